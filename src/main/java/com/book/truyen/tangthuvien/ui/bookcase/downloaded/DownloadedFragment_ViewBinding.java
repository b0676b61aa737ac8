/*
 * Binds DownloadedFragment's RecyclerView from the given root view, with the base binding handling
 * shared fields, and clears it on unbind.
 */
package com.book.truyen.tangthuvien.ui.bookcase.downloaded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class DownloadedFragment_ViewBinding extends BaseFragment_ViewBinding {
  public DownloadedFragment target;

  public DownloadedFragment_ViewBinding(DownloadedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DownloadedFragment target = this.target;
    // Unbinding twice throws because target is nulled the first time. A missing or mistyped
    // recyclerView fails earlier, in the constructor.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
