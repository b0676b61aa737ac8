/*
 * Binds ForumFragment's XRecyclerView from recycler_view in the constructor and nulls it in
 * unbind. The base binding's setup comes before it and its teardown after. A second unbind throws
 * because target is already null.
 */
package com.book.truyen.tangthuvien.ui.wall.forum;

import android.view.View;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ForumFragment_ViewBinding extends BaseFragment_ViewBinding {
  public ForumFragment target;

  public ForumFragment_ViewBinding(ForumFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if recycler_view is missing or is not an XRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
