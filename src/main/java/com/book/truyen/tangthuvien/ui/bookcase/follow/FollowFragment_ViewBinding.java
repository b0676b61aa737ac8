/*
 * Binds FollowFragment's RecyclerView and its sync button from the given root view, routes button
 * clicks to onSync, and removes both bindings on unbind.
 */
package com.book.truyen.tangthuvien.ui.bookcase.follow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class FollowFragment_ViewBinding extends BaseFragment_ViewBinding {
  public FollowFragment target;

  public View btSyncView;

  public FollowFragment_ViewBinding(final FollowFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btSync, "method 'onSync'");
    btSyncView = view;
    // Butterknife's debouncing listener drops clicks that come right after an accepted one, so a
    // quick double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSync(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // Unbinding twice throws. The click listener is cleared before the view reference is dropped,
    // so the button no longer calls back into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    btSyncView.setOnClickListener(null);
    btSyncView = null;

    super.unbind();
  }
}
