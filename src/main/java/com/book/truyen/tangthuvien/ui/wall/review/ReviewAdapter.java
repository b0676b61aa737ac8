/*
 * Shows review feed items, each pairing a feed post and its author with the story it refers to. It
 * passes taps on parts of a row to a listener. The adapter keeps the list object it is given, so
 * the owner changes that same list and then calls a notify method. Each row holds two text views
 * with the same content. The feed's showMore flag decides which one is visible, and tapping the
 * row flips the flag and swaps them in place. Click handlers read the adapter's list and listener
 * through the private getters at the end of the class.
 */
package com.book.truyen.tangthuvien.ui.wall.review;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Feed;
import com.book.truyen.tangthuvien.models.Feeds;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.User;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for wall feed items
 * of type review
 *
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    public Context context;
    /**
     * The initial empty list is replaced by whatever the constructor receives, which may be null.
     * getItemCount copes with that.
     */
    public List<Feeds> feeds = new ArrayList<>();
    public OnItemActionListener listener;

    public ReviewAdapter(Context c, List<Feeds> feeds) {
        this.context = c;
        this.feeds = feeds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_review, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The local name shadows the field; from here on, feeds means the single item at this
        // position.
        Feeds feeds = this.feeds.get(position);
        // A null entry leaves the recycled row's views showing whatever they were last bound to.
        if (feeds != null) {
            Feed feed = feeds.getFeed();
            Story story = feeds.getStory();
            // Feed, story and user are all used without null checks, so each item must carry all
            // three.
            User user = feed.getUser();
            holder.tvLikeCount.setText(String.format("%s thích", String.valueOf(feed.getCount_like())));
            // The like count comes from the feed, while the comment count comes from the story.
            holder.tvCommentCount.setText(String.format("%s bình luận", String.valueOf(story.getCount_comment())));
            holder.tvStoryName.setText(story.getName());
            holder.tvContent.setText(feed.getContent());
            // Both text views receive the same text; the showMore flag below decides which one is
            // shown.
            holder.contentLayout.setText(feed.getContent());
            // The toggle label appears only above 600 characters. A 601-character review shows it;
            // a review of exactly 600 does not.
            if (feed.getContent().length() > 600) {
                holder.tvShowMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvShowMore.setVisibility(View.GONE);
            }
            // A flag of 0 means collapsed, and any other value counts as expanded. This matches
            // the toggle in onClick, which writes only 0 or 1.
            if (feed.getShowMore() == 0) {
                holder.contentLayout.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.tvShowMore.setText("Xem thêm");
            } else {
                holder.tvContent.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.tvShowMore.setText("Thu gọn");
            }
            // The placeholder and dontAnimate options are set on the same builder before into()
            // starts loading the avatar into the round image view.
            RequestBuilder<Drawable> request = Glide.with(context).load(user.getAvatar_link());
            request.placeholder(R.drawable.default_avatar);
            request.dontAnimate();
            request.into(holder.ivAvatar);

            // The author line prefers the rank, rendered as HTML. It then falls back to the plain
            // user title, and last to a fixed default text.
            if(user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
                holder.tvUserLevel.setText(Html.fromHtml(user.getRank()));
            } else if(user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase(""))  {
                holder.tvUserLevel.setText(user.getUsertitle());
            } else {
                holder.tvUserLevel.setText("Bá Tánh Bình Dân");
            }


            holder.tvUserName.setText(user.getFullName());
            // When an open tag is present, the name is wrapped in the open and close tags and
            // rendered as HTML. For example, open tag <b>, name An and close tag </b> give
            // <b>An</b>, shown bold.
            if (user.getOpentag()!= null && !user.getOpentag().equalsIgnoreCase("")){
                String name = String.format("%s%s%s",user.getOpentag(),user.getFullName(),user.getClosetag());
                holder.tvUserName.setText(Html.fromHtml(name));
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list, allowed by the constructor, counts as zero rows instead of throwing.
        if (feeds == null) return 0;
        return this.feeds.size();
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the whole item, so the receiver can reach both the feed and its story.
     */
    public interface OnItemActionListener {

        void onReportClick(Feeds feeds);

        void onLikeCountClick(Feeds feeds);

        void onCommentCountClick(Feeds feeds);

        void onStoryClick(Feeds feeds);
    }

    /**
     * Non-static, so that onClick can reach the adapter's list and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_avatar)
        public CircleImageView ivAvatar;

        @BindView(R.id.tv_user_name)
        public TextView tvUserName;

        @BindView(R.id.tv_user_level)
        public TextView tvUserLevel;

        @BindView(R.id.tv_content)
        public TextView tvContent;

        @BindView(R.id.tv_story_name)
        public TextView tvStoryName;

        @BindView(R.id.tv_like_count)
        public TextView tvLikeCount;

        @BindView(R.id.tv_comment_count)
        public TextView tvCommentCount;

        @BindView(R.id.btn_report)
        public View btnReport;

        @BindView(R.id.root_view)
        public View rootView;

        @BindView(R.id.tvShowMore)
        public TextView tvShowMore;

        @BindView(R.id.content)
        public TextView contentLayout;

        @BindView(R.id.footer)
        public View footer;

        public ViewHolder(View itemView) {
            super(itemView);

            // Binding must come before the listener calls below, since the view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, itemView);
            btnReport.setOnClickListener(this);
            rootView.setOnClickListener(this);
            footer.setOnClickListener(this);
            tvStoryName.setOnClickListener(this);
            tvCommentCount.setOnClickListener(this);
            tvLikeCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // the list's first row is a header, so adapter positions are shifted by one
            Feeds feeds = getFeeds().get(getAdapterPosition() - 1);
            // Report and row taps check for a listener first. Like, comment, story-name and footer
            // taps call it directly, so setListener must have been called before those views can
            // be tapped.
            switch (v.getId()) {
                case R.id.btn_report:
                    if(getListener() != null)
                        getListener().onReportClick(feeds);
                    break;
                case R.id.tv_like_count:
                    getListener().onLikeCountClick(feeds);
                    break;
                case R.id.tv_comment_count:
                    getListener().onCommentCountClick(feeds);
                    break;
                case R.id.tv_story_name:
                    getListener().onStoryClick(feeds);
                    break;
                case R.id.root_view:
                    // The row toggle needs a listener to be set even though it never calls it. The
                    // new flag value is stored on the feed, so a later rebind of this item shows
                    // the same state.
                    if(getListener() != null){
                        if(feeds.getFeed().getShowMore() == 1){
                            feeds.getFeed().setShowMore(0);
                            contentLayout.setVisibility(View.GONE);
                            tvContent.setVisibility(View.VISIBLE);
                            tvShowMore.setText("Xem thêm");
                        } else {
                            tvContent.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                            feeds.getFeed().setShowMore(1);
                            tvShowMore.setText("Thu gọn");
                        }
                    }
                    break;
                // A footer tap is reported exactly like a tap on the story name.
                case R.id.footer:
                    getListener().onStoryClick(feeds);
                    break;
            }
        }
    }

    private List<Feeds> getFeeds() {
        return feeds;
    }

    private OnItemActionListener getListener() {
        return listener;
    }

}
