/*
 * ButterKnife binding that assigns the section header row's TextView with id title to
 * HeaderViewHolder.tvTitle, and clears it on unbind.
 */
package com.book.truyen.tangthuvien.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class AccountAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    public AccountAdapter.HeaderViewHolder target;

    public AccountAdapter$HeaderViewHolder_ViewBinding(AccountAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountAdapter.HeaderViewHolder target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException rather than
        // clear the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
    }
}
