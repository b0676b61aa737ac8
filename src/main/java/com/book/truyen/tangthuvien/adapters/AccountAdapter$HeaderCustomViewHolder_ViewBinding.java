/*
 * ButterKnife binding for AccountAdapter.HeaderCustomViewHolder: the constructor finds the title,
 * user name and avatar views in the row view and assigns them to the holder, and unbind releases
 * them.
 */
package com.book.truyen.tangthuvien.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountAdapter$HeaderCustomViewHolder_ViewBinding implements Unbinder {
    public AccountAdapter.HeaderCustomViewHolder target;

    public AccountAdapter$HeaderCustomViewHolder_ViewBinding(AccountAdapter.HeaderCustomViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        // The avatar is looked up by R.id.ivAvatar and must be a CircleImageView.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'avatar'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        AccountAdapter.HeaderCustomViewHolder target = this.target;
        // Because target is cleared on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvUserName = null;
        target.avatar = null;
    }
}
