/*
 * Butter Knife binding that looks up the four required views of CommentFrag in the inflated layout
 * and assigns them to its fields, then nulls those fields again on unbind.
 */
package com.book.truyen.tangthuvien.ui.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommentFrag_ViewBinding extends BaseFragment_ViewBinding {
  public CommentFrag target;

  public CommentFrag_ViewBinding(CommentFrag target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.rlFooter = Utils.findRequiredViewAsType(source, R.id.rlFooter, "field 'rlFooter'", RelativeLayout.class);
    target.btSend = Utils.findRequiredViewAsType(source, R.id.btSend, "field 'btSend'", ImageView.class);
    target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
    target.mDataRv = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mDataRv'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    CommentFrag target = this.target;
    // The binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFooter = null;
    target.btSend = null;
    target.edComment = null;
    target.mDataRv = null;

    // The base binding's fields are released after this class's own fields.
    super.unbind();
  }
}
