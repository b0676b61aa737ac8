/*
 * Binds the six views of one forum row into a ForumAdapter.ViewHolder and nulls them again on
 * unbind. Unlike the fragment bindings it implements Unbinder directly and has no base binding to
 * chain to. A second unbind throws.
 */
package com.book.truyen.tangthuvien.ui.wall.forum;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class ForumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ForumAdapter.ViewHolder target;

  public ForumAdapter$ViewHolder_ViewBinding(ForumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
    // rootView is fetched as a plain View with no cast; the ViewHolder attaches its click listener
    // to it.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    ForumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvUserName = null;
    target.tvReply = null;
    target.tvDateTime = null;
    target.rootView = null;
  }
}
