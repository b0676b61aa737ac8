/*
 * Binds BookCaseFragment's pager, tab strip and header fields to views found under the given root
 * view and clears them again on unbind. The base binding handles the fields declared higher up.
 */
package com.book.truyen.tangthuvien.ui.bookcase;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.book.truyen.tangthuvien.widgets.NavigationTabStrip;

public class BookCaseFragment_ViewBinding extends BaseFragment_ViewBinding {
  public BookCaseFragment target;

  public BookCaseFragment_ViewBinding(BookCaseFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes Butterknife throw
    // with the field name in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.nts = Utils.findRequiredViewAsType(source, R.id.nts_top, "field 'nts'", NavigationTabStrip.class);
    target.headerViewStyle2 = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerViewStyle2'", HeaderViewStyle2.class);
  }

  @Override
  public void unbind() {
    BookCaseFragment target = this.target;
    // A second unbind throws because target was nulled by the first. The fields are cleared before
    // the base class unbinds its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.nts = null;
    target.headerViewStyle2 = null;

    super.unbind();
  }
}
