/*
 * Renders forum thread comments as RecyclerView rows, filling each row from a Comment: text with
 * emoji aliases turned into Unicode and web links made tappable, a 1-based position label, the
 * wine button and count, post time, avatar, rank, and a user name that may be styled with HTML.
 * The adapter keeps the list it is given rather than a copy, so the owner changes rows by editing
 * that list and then calling a notify method. Row taps and link taps go to the single
 * ItemActionListener set through setListener.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Comment;
import com.vdurmont.emoji.EmojiParser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class DetailForumAdapter extends RecyclerView.Adapter<DetailForumAdapter.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument, which may be null;
     * getItemCount treats null as zero rows.
     */
    public List<Comment> comments = new ArrayList<>();
    public Context context;

    public ItemActionListener listener;

    public DetailForumAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Quote and wine receive the row's adapter position, report receives nothing, and link clicks
     * receive the tapped URL.
     */
    public interface ItemActionListener {
        void onQuote(int position);

        void onWine(int position);

        void onReport();

        void onLinkClick(String link);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_forum_thread, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        Comment comment = comments.get(i);
        if (comment != null) {
            String content = comment.getContent();
            viewHolder.tvContent.setText(EmojiParser.parseToUnicode(content));

            // linkify scans text that is already set and installs a movement method on this
            // TextView, so it has to follow setText. Link clicks go to the listener, and the
            // long-click handler returns true so a long press is consumed and does nothing.
            BetterLinkMovementMethod aLink = BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, viewHolder.tvContent);
            aLink.setOnLinkClickListener((textView, url) -> handleLinkClick(textView, url));
            aLink.setOnLinkLongClickListener((textView, url) -> true);

            // The label counts from one within the current list, e.g. index 0 shows "#1", so it
            // restarts on every page the fragment loads.
            viewHolder.tvPosition.setText(String.format("#%s", String.valueOf(i + 1)));
            // A statusLike of 0 shows the first label and any other value shows the second; the
            // fragment flips this status when the button is tapped.
            viewHolder.btnWine.setText(comment.getStatusLike() == 0 ? "Mời rượu" : "Phạt rượu");
            viewHolder.tvCountWine.setText(String.format("Có %s đạo hữu mời rượu", String.valueOf(comment.getCountLike())));
            viewHolder.tvDateTime.setText(comment.getTimePost());
            RequestBuilder<Drawable> req = Glide.with(context)
                    .load(comment.getAvatar_link());
            req.placeholder(R.drawable.default_avatar);
            req.dontAnimate();
            req.into(viewHolder.ivAvatar);
            // Rank takes precedence over the user title and is parsed as HTML; a null or empty
            // value of either falls through, ending at a fixed default title.
            if (comment.getRank() != null && !comment.getRank().equalsIgnoreCase("")) {
                viewHolder.tvUserLevel.setText(Html.fromHtml(comment.getRank()));
            } else if (comment.getUsertitle() != null && !comment.getUsertitle().equalsIgnoreCase("")) {
                viewHolder.tvUserLevel.setText(comment.getUsertitle());
            } else viewHolder.tvUserLevel.setText("Bá Tánh Bình Dân");

            // When an open tag is present, the name is placed between the open and close tags and
            // parsed as HTML, so the tag pair can style it; otherwise the plain name is shown.
            if (comment.getOpentag() != null && !comment.getOpentag().equalsIgnoreCase("")) {
                String formatHtml = String.format("%s%s%s", comment.getOpentag(), comment.getFullName(), comment.getClosetag());
                viewHolder.tvUserName.setText(Html.fromHtml(formatHtml));
            } else {
                viewHolder.tvUserName.setText(comment.getFullName());
            }
        }
    }

    /**
     * Returning true tells the movement method that the click was handled, so it does not open the
     * URL on its own.
     */
    private boolean handleLinkClick(TextView textView, String text) {
        listener.onLinkClick(text);
        return true;
    }

    @Override
    public int getItemCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    /**
     * Non-static so its click handlers can reach the adapter's listener; each handler does nothing
     * while no listener is set.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_user_level)
        public TextView tvUserLevel;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_date_time)
        public TextView tvDateTime;
        @BindView(R.id.btn_wine)
        public TextView btnWine;
        @BindView(R.id.btn_quote)
        public TextView btnQuote;
        @BindView(R.id.tv_position)
        public TextView tvPosition;
        @BindView(R.id.tv_count_wine)
        public TextView tvCountWine;
        @BindView(R.id.btReport)
        public ImageView btReport;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_quote)
        public void quote() {
            if (listener != null) {
                // The position is read at tap time rather than stored at bind time, so it follows
                // the row when items shift.
                listener.onQuote(getAdapterPosition());
            }
        }

        @OnClick(R.id.btn_wine)
        public void clickWine() {
            if (listener != null) listener.onWine(getAdapterPosition());
        }

        @OnClick(R.id.btReport)
        public void onReport() {
            if (listener != null) listener.onReport();
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
