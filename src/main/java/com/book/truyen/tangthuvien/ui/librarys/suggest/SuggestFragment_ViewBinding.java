/*
 * Fills the fragment's header, list and refresh views from the inflated layout and clears them
 * again on unbind. Each lookup uses findRequiredViewAsType, which fails at once when the id is
 * absent or the view has the wrong type.
 */
package com.book.truyen.tangthuvien.ui.librarys.suggest;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

public class SuggestFragment_ViewBinding extends BaseFragment_ViewBinding {
    public SuggestFragment target;

    public SuggestFragment_ViewBinding(SuggestFragment target, View source) {
        super(target, source);
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderViewStyle2.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SuggestFragment target = this.target;
        // A second unbind throws, since target is cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its views once they are destroyed.
        target.headerView = null;
        target.recyclerView = null;
        target.swipeRefresh = null;

        super.unbind();
    }
}
