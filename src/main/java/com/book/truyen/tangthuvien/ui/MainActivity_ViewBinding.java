/*
 * Attaches the tab host from an inflated activity view to MainActivity's field, and clears it
 * again on unbind.
 */
package com.book.truyen.tangthuvien.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.base.BaseActivity_ViewBinding;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming the field if the layout has no view with this id, or if that view
    // is not a FragmentTabHost.
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabHost = null;

    super.unbind();
  }
}
