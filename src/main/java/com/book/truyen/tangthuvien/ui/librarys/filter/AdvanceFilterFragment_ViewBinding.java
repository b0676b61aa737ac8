/*
 * Connects AdvanceFilterFragment's six FilterGroupView fields and its Back and Done buttons to the
 * inflated view, and undoes it all in unbind. Each button gets a butterknife
 * DebouncingOnClickListener, which ignores rapid repeated clicks, and forwards to back() or
 * filterChoiceDone(). The lookups fail if a view is missing or of another type.
 */
package com.book.truyen.tangthuvien.ui.librarys.filter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.FilterGroupView;

public class AdvanceFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
    public AdvanceFilterFragment target;

    /**
     * Kept so unbind can detach their click listeners.
     */
    public View viewBack;
    public View viewDone;

    public AdvanceFilterFragment_ViewBinding(final AdvanceFilterFragment target, View view) {
        super(target, view);
        this.target = target;

        target.filterStatus = Utils.findRequiredViewAsType(view, R.id.filter_status, "field 'filterStatus'", FilterGroupView.class);
        target.filterCategory = Utils.findRequiredViewAsType(view, R.id.filter_category, "field 'filterCategory'", FilterGroupView.class);
        target.filterRank = Utils.findRequiredViewAsType(view, R.id.filter_rank, "field 'filterRank'", FilterGroupView.class);
        target.filterTime = Utils.findRequiredViewAsType(view, R.id.filter_time, "field 'filterTime'", FilterGroupView.class);
        target.filterType = Utils.findRequiredViewAsType(view, R.id.filter_type, "field 'filterType'", FilterGroupView.class);
        target.filterChap = Utils.findRequiredViewAsType(view, R.id.filter_chap, "field 'filterChap'", FilterGroupView.class);

        viewBack = Utils.findRequiredView(view, R.id.btn_back, "method 'back'");
        // The listeners capture the constructor's target parameter, not the field, so clearing the
        // field would not stop them; unbind removes them instead.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });

        viewDone = Utils.findRequiredView(view, R.id.btn_done, "method 'filterChoiceDone'");
        viewDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filterChoiceDone();
            }
        });
    }

    @Override
    public void unbind() {
        AdvanceFilterFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filterStatus = null;
        target.filterCategory = null;
        target.filterRank = null;
        target.filterTime = null;
        target.filterType = null;
        target.filterChap = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDone.setOnClickListener(null);
        viewDone = null;

        super.unbind();
    }
}
