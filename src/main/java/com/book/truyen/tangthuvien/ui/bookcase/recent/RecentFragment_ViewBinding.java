/*
 * Attaches RecentFragment's recyclerView field to the view with id recyclerView and detaches it in
 * unbind. findRequiredViewAsType fails if that view is missing or has another type. unbind works
 * once; a second call throws IllegalStateException because target has already been cleared.
 */
package com.book.truyen.tangthuvien.ui.bookcase.recent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class RecentFragment_ViewBinding extends BaseFragment_ViewBinding {
    public RecentFragment target;

    public RecentFragment_ViewBinding(RecentFragment target, View source) {
        super(target, source);

        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RecentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
