/*
 * Binds the header, tab strip and pager of AdvanceFragment by id into its public fields, failing
 * when a required view is missing or of another type, and clears them on unbind.
 */
package com.book.truyen.tangthuvien.ui.librarys.categories;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.google.android.material.tabs.TabLayout;

public class AdvanceFragment_ViewBinding extends BaseFragment_ViewBinding {
  public AdvanceFragment target;

  public AdvanceFragment_ViewBinding(AdvanceFragment target, View source) {
    super(target, source);

    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AdvanceFragment target = this.target;
    // Throws on a second unbind; the fields are nulled before super.unbind, so the base binding's
    // cleanup runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
