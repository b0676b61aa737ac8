/*
 * Binds the review fragment's XRecyclerView to its recyclerView field after the base binding has
 * run. unbind clears that field and then unbinds the base. A second unbind call throws
 * IllegalStateException.
 */
package com.book.truyen.tangthuvien.ui.wall.review;

import android.view.View;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ReviewFragment_ViewBinding extends BaseFragment_ViewBinding {

    public ReviewFragment target;

    public ReviewFragment_ViewBinding(ReviewFragment target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ReviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
