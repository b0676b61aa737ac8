/*
 * ButterKnife binding for AccountAdapter.ItemViewHolder that assigns the title TextView and icon
 * ImageView from the row view, then nulls both and the target on unbind.
 */
package com.book.truyen.tangthuvien.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class AccountAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    public AccountAdapter.ItemViewHolder target;

    public AccountAdapter$ItemViewHolder_ViewBinding(AccountAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Both lookups are required, so a row layout without title or img fails as soon as the
        // holder is created.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        AccountAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.img = null;
    }
}
