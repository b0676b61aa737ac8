/*
 * Container page for the account tab. The base container fragment hosts whatever
 * getContentFragment returns, which here is a new AccountFragment on each call.
 */
package app.ui.account;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.account.AccountFragment;

import ui.fragment.BaseContainerFragment;

public class AccountPage extends BaseContainerFragment {
    @Override
    public BaseFragment getContentFragment() {
        return AccountFragment.newInstance();
    }

    @Override
    public void setupListeners(View root) {

    }
}
