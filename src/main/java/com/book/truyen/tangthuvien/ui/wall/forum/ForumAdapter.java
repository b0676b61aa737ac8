/*
 * Shows forum threads in a RecyclerView. Each row is inflated from item_forum and filled with the
 * reply count, subject, update time, a Glide-loaded avatar and the user name, which can be wrapped
 * in opening and closing tags and rendered as HTML. Row taps go from the ViewHolder to an
 * OnItemClickListener. The constructor keeps the list it is given, so a caller that changes that
 * list must call a notify method itself.
 */
package com.book.truyen.tangthuvien.ui.wall.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Thread;
import com.book.truyen.tangthuvien.models.api.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor argument; if that argument is null,
     * getItemCount reports 0 rows.
     */
    public List<Thread> threads = new ArrayList<>();
    public OnItemClickListener listener;
    public Context context;

    public ForumAdapter(Context context, List<Thread> threads) {
        this.context = context;
        this.threads = threads;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_forum,
            viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Thread thread = threads.get(position);
        // A null entry leaves the row showing whatever a recycled holder last displayed.
        if (thread != null) {
            User user = thread.getUser();
            // For example, a count of 12 is shown as "Trả lời: 12".
            holder.tvReply.setText(String.format("Trả lời: %s", String.valueOf(thread.getCountPost())));
            holder.tvTitle.setText(thread.getSubject());
            holder.tvDateTime.setText(thread.getUpdatedAt());

            // The placeholder avatar shows while the image loads or if none arrives; dontAnimate
            // switches off Glide's transition.
            RequestBuilder<Drawable> imageRequest = Glide.with(context).load(user.getAvatar_link());
            imageRequest.placeholder(R.drawable.default_avatar);
            imageRequest.dontAnimate();
            imageRequest.into(holder.ivAvatar);

            // The plain name is set first and is replaced below only when an opening tag exists.
            holder.tvUserName.setText(user.getFullName());
            // With opentag "<b>", name "Reader" and closetag "</b>", the text becomes
            // "<b>Reader</b>" and is shown in bold; a null or empty opentag keeps the plain name.
            if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
                String userName = String.format("%s%s%s", user.getOpentag(), user.getFullName(), user.getClosetag());
                holder.tvUserName.setText(Html.fromHtml(userName));
            }
        }
    }

    @Override
    public int getItemCount() {
        return threads == null ? 0 : threads.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_reply)
        public TextView tvReply;
        @BindView(R.id.tv_date_time)
        public TextView tvDateTime;
        @BindView(R.id.root_view)
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only rootView gets the listener, so onClick handles just that id.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_view:
                    if (listener != null) {
                        // the list has a header row, so positions are shifted by one
                        listener.onThreadClick(threads.get(getAdapterPosition() - 1));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onThreadClick(Thread item);
    }
}
