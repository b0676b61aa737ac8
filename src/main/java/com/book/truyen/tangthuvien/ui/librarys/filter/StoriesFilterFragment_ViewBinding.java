/*
 * Binds the fragment's header, list and pull-to-refresh views from the inflated layout into its
 * public fields, and clears them again on unbind. The constructor calls the base binding first,
 * then looks up each view by id; a missing or mistyped view makes the lookup fail with a message
 * naming the field.
 */
package com.book.truyen.tangthuvien.ui.librarys.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

public class StoriesFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
    public StoriesFilterFragment target;

    public StoriesFilterFragment_ViewBinding(StoriesFilterFragment target, View source) {
        super(target, source);

        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StoriesFilterFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.recyclerView = null;
        target.swipeRefresh = null;

        super.unbind();
    }
}
