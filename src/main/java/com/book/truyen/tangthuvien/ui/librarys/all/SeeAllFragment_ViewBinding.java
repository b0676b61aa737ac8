/*
 * Wires the three views of SeeAllFragment: the constructor looks each one up by id in the inflated
 * view and assigns it to the fragment's public field, failing when a view is missing or of another
 * type. unbind clears them again before the base binding does its own cleanup.
 */
package com.book.truyen.tangthuvien.ui.librarys.all;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

public class SeeAllFragment_ViewBinding extends BaseFragment_ViewBinding {
  public SeeAllFragment target;

  public SeeAllFragment_ViewBinding(SeeAllFragment target, View source) {
    super(target, source);

    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeeAllFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.recyclerView = null;
    target.swipeRefresh = null;

    super.unbind();
  }
}
