/*
 * Binds StoriesFragment's RecyclerView and SwipeRefreshLayout from the inflated root after the
 * base binding, and clears them again on unbind; the lookups fail if either view is missing or of
 * another type.
 */
package com.book.truyen.tangthuvien.ui.librarys.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class StoriesFragment_ViewBinding extends BaseFragment_ViewBinding {
    public StoriesFragment target;

    public StoriesFragment_ViewBinding(StoriesFragment target, View view) {
        super(target, view);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StoriesFragment target = this.target;
        // A second unbind throws, since the first one cleared target; the fragment's fields are
        // nulled before the base class unbinds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefresh = null;

        super.unbind();
    }
}
