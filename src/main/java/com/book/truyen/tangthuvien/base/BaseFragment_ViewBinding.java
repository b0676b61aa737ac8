/*
 * Connects a BaseFragment to the views in its root view. The constructor optionally looks up the
 * empty layout, title and back button into the fragment's fields and wires a debouncing click on
 * the back button to onBack. unbind clears those fields and the listener once, and a second call
 * throws IllegalStateException.
 */
package com.book.truyen.tangthuvien.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.widgets.EmptyLayout;

public class BaseFragment_ViewBinding implements Unbinder {
    public BaseFragment target;

    /**
     * Kept so unbind can detach the click listener; it stays null when the layout has no back
     * button.
     */
    public View btBackView;

    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;

        // Optional lookups, so a layout lacking these ids leaves the fields null; the fragment's
        // state methods check for that.
        target.mEmptyLayout = Utils.findOptionalViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        view = source.findViewById(R.id.btBack);
        target.btBack = Utils.castView(view, R.id.btBack, "field 'btBack'", ImageView.class);
        if (view != null) {
            btBackView = view;
            // The debouncing listener filters rapid repeat clicks before calling onBack.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBack();
                }
            });
        }
    }

    @Override
    public void unbind() {
        BaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as released, so a repeated unbind hits the
        // exception above.
        this.target = null;

        target.mEmptyLayout = null;
        target.tvTitle = null;
        target.btBack = null;

        if (btBackView != null) {
            btBackView.setOnClickListener(null);
            btBackView = null;
        }
    }
}
