/*
 * Attaches the history RecyclerView from an inflated fragment view to HistoryFrag's field, and
 * clears it on unbind.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class HistoryFrag_ViewBinding extends BaseFragment_ViewBinding {
  private HistoryFrag target;

  @UiThread
  public HistoryFrag_ViewBinding(HistoryFrag target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name if the layout lacks this id or the view is not a RecyclerView.
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryFrag target = this.target;
    // Guards against unbinding twice; the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;

    super.unbind();
  }
}
