/*
 * Binds WallFragment's header, tab strip and view pager from the root view in the constructor and
 * nulls them in unbind. The base binding does its part before them and undoes it after. A second
 * unbind throws because target is already null.
 */
package com.book.truyen.tangthuvien.ui.wall;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.book.truyen.tangthuvien.widgets.NavigationTabStrip;

public class WallFragment_ViewBinding extends BaseFragment_ViewBinding {
  public WallFragment target;

  public WallFragment_ViewBinding(WallFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
    target.nts = Utils.findRequiredViewAsType(source, R.id.nts_top, "field 'nts'", NavigationTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a later unbind hits the guard above.
    this.target = null;

    target.headerView = null;
    target.nts = null;
    target.viewPager = null;

    super.unbind();
  }
}
