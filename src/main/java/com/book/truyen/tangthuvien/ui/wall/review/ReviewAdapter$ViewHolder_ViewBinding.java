/*
 * Binds the twelve views of one review row to the matching public fields of
 * ReviewAdapter.ViewHolder. It implements Unbinder directly rather than extending the fragment
 * base binding. Most views are looked up with a type check. btnReport, rootView and footer are
 * fetched as plain View, so any view type is accepted for those ids. The layout id content is
 * bound to the field contentLayout as a TextView. No click listeners are set here; the ViewHolder
 * registers its own. That is why unbind only nulls the fields. Calling unbind a second time
 * throws.
 */
package com.book.truyen.tangthuvien.ui.wall.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ReviewAdapter.ViewHolder target;

  public ReviewAdapter$ViewHolder_ViewBinding(ReviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStoryName = Utils.findRequiredViewAsType(source, R.id.tv_story_name, "field 'tvStoryName'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    // No type is given, so this lookup only checks that the id exists in the row layout.
    target.btnReport = Utils.findRequiredView(source, R.id.btn_report, "field 'btnReport'");
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tvShowMore, "field 'tvShowMore'", TextView.class);
    // The field name differs from the id: the TextView with id content fills contentLayout.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", TextView.class);
    target.footer = Utils.findRequiredView(source, R.id.footer, "field 'footer'");
  }

  @Override
  public void unbind() {
    ReviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any further unbind call fail at the guard.
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvUserLevel = null;
    target.tvContent = null;
    target.tvStoryName = null;
    target.tvLikeCount = null;
    target.tvCommentCount = null;
    target.btnReport = null;
    target.rootView = null;
    target.tvShowMore = null;
    target.contentLayout = null;
    target.footer = null;
  }
}
