/*
 * Connects ChapterFrag's recyclerView and btSort fields to the views with ids recyclerView and
 * fab. Clicks on fab are routed to onSort through a DebouncingOnClickListener, which drops taps
 * that follow too closely. unbind clears both fields, removes the click listener from the stored
 * view, then calls super. A second unbind throws IllegalStateException.
 */
package com.book.truyen.tangthuvien.ui.chapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ChapterFrag_ViewBinding extends BaseFragment_ViewBinding {
    public ChapterFrag target;

    public View btSortView;

    public ChapterFrag_ViewBinding(final ChapterFrag target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.fab, "field 'btSort' and method 'onSort'");
        target.btSort = Utils.castView(view, R.id.fab, "field 'btSort'", FloatingActionButton.class);
        // Kept so unbind can remove the click listener after target's fields are cleared.
        btSortView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSort();
            }
        });
    }

    @Override
    public void unbind() {
        ChapterFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btSort = null;

        btSortView.setOnClickListener(null);
        btSortView = null;

        super.unbind();
    }
}
