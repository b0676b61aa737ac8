/*
 * Binds DownloadAct's progress button from the inflated layout view and clears that reference
 * again on unbind.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import android.view.View;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity_ViewBinding;
import com.fenjuly.library.ArrowDownloadButton;

public class DownloadAct_ViewBinding extends BaseActivity_ViewBinding {
  public DownloadAct target;

  public DownloadAct_ViewBinding(DownloadAct target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no arrow_download_button or if that view is not an
    // ArrowDownloadButton.
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.arrow_download_button, "field 'downloadProgressView'", ArrowDownloadButton.class);
  }

  @Override
  public void unbind() {
    DownloadAct target = this.target;
    // The first unbind clears target, so a second call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadProgressView = null;

    super.unbind();
  }
}
