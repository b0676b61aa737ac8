/*
 * Binds Comment items into item_comment rows: author, content, like count and icon, reply label,
 * avatar and a rank title. Each row can expand or collapse its text, and that choice is stored in
 * the Comment's showMore field, so the click handler set once per holder in setupItem and
 * bindItem, run for each position, agree, and a recycled row shows the state of its own comment.
 */
package app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.models.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

import ui.adapter.SimpleRecyclerAdapter;
import ui.adapter.ViewHelper;
import app.tracking.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class CommentAdapter extends SimpleRecyclerAdapter<Comment> {

	public CommentAdapter(RecyclerView recyclerView) {
		super(recyclerView, R.layout.item_comment);

	}

	@Override
	public void setupItem(final ViewHelper holder) {
		holder.setClickable(R.id.btLike);
		holder.setClickable(R.id.btReply);
		holder.setClickable(R.id.btReport);
		// Toggles between the short and the full comment text.
		holder.findView(R.id.lnContent).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.debug("lnContent", holder.getPosition() + "");
				// The list sits in an XRecyclerView, whose refresh header takes position 0, so item i
				// is at holder position i + 1. The holder position can be past the list if items
				// changed after binding; this stops an out-of-range get.
				if (holder.getPosition() - 1 >= items.size()) {
					return;
				}

				// Writing the new state into the Comment lets a later bindItem redraw the same
				// expanded or collapsed view.
				Comment comment = items.get(holder.getPosition() - 1);
				if (comment.getShowMore() == 1) {
					comment.setShowMore(0);
					holder.findView(R.id.content).setVisibility(View.GONE);
					holder.findView(R.id.tvContent).setVisibility(View.VISIBLE);
					holder.getTextView(R.id.tvShowMore).setText("Xem thêm");
				} else {
					holder.findView(R.id.tvContent).setVisibility(View.GONE);
					holder.findView(R.id.content).setVisibility(View.VISIBLE);
					comment.setShowMore(1);
					holder.getTextView(R.id.tvShowMore).setText("Thu gọn");
				}
			}
		});
	}

	@Override
	public void bindItem(ViewHelper holder, int position, Comment item) {
		holder.setText(R.id.tvAuthor, item.getFullName());
		holder.setText(R.id.tvContent, item.getContent());
		holder.setText(R.id.content, item.getContent());
		holder.setText(R.id.tvLike, item.getCountLike() + "");
		holder.setText(R.id.tvTime, item.getTimePost());
		// With replies the button shows their count, e.g. three replies give "Xem 3 trả lời"; type
		// 0 comments show the button and other types hide it.
		if (item.getComments().size() > 0)
			holder.setText(R.id.btReply, "Xem " + item.getComments().size() + " trả lời");
		else
			holder.setText(R.id.btReply, "Trả lời");
		if (item.getStatusLike() == 0) {
			holder.getImageView(R.id.imgLike).setImageResource(R.drawable.ic_like_black);
		} else {
			holder.getImageView(R.id.imgLike).setImageResource(R.drawable.ic_liked_black);
		}
		if (item.getType() == 0) {
			holder.findView(R.id.btReply).setVisibility(View.VISIBLE);
		} else {
			holder.findView(R.id.btReply).setVisibility(View.GONE);
		}
		RequestBuilder<Drawable> imageRequest = Glide.with(context)
				.load(item.getAvatar_link());
		imageRequest.placeholder(R.drawable.ic_logo);
		// dontAnimate has Glide put the image straight into the CircleImageView with no
		// transition; ic_logo shows until the avatar loads.
		imageRequest.dontAnimate();
		imageRequest.into((CircleImageView) holder.findView(R.id.imgAvatar));
		// The title comes from the rank, parsed as HTML, when it is non-empty, otherwise from the
		// user title, otherwise from a fixed default text.
		if (item.getRank() != null && !item.getRank().equalsIgnoreCase("")) {

			holder.setText(R.id.tvTitle, Html.fromHtml(item.getRank()));

		} else if (item.getUsertitle() != null && !item.getUsertitle().equalsIgnoreCase("")) {
			holder.setText(R.id.tvTitle, item.getUsertitle());
		} else {
			holder.setText(R.id.tvTitle, "Bá Tánh Bình Dân");
		}
		// The show-more label appears only past 600 characters: 601 shows it, 600 hides it.
		if (item.getContent().length() > 600) {
			holder.findView(R.id.tvShowMore).setVisibility(View.VISIBLE);
		} else {
			holder.findView(R.id.tvShowMore).setVisibility(View.GONE);
		}
		// showMore 0 shows tvContent with "Xem thêm" and any other value shows content with "Thu
		// gọn", the same pairs the click toggle sets.
		if (item.getShowMore() == 0) {
			holder.findView(R.id.content).setVisibility(View.GONE);
			holder.findView(R.id.tvContent).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tvShowMore).setText("Xem thêm");
		} else {
			holder.findView(R.id.tvContent).setVisibility(View.GONE);
			holder.findView(R.id.content).setVisibility(View.VISIBLE);
			holder.getTextView(R.id.tvShowMore).setText("Thu gọn");
		}

		// A non-empty open tag replaces the plain author name set above with the open tag, name
		// and close tag joined and parsed as HTML.
		if (item.getOpentag() != null && !item.getOpentag().equalsIgnoreCase("")) {
			holder.setText(R.id.tvAuthor, Html.fromHtml(String.format("%s%s%s", item.getOpentag(), item.getFullName(), item.getClosetag())));
		}
	}

	public void onItemSwiped(int actualPosition) {

	}
}
