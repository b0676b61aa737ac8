/*
 * Container page for notifications. The base container fragment hosts whatever getContentFragment
 * returns, which here is a new NotifyRootFragment on each call.
 */
package app.ui.bookcase.notify;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.bookcase.notify.NotifyRootFragment;

import ui.fragment.BaseContainerFragment;

public class NotifyPage extends BaseContainerFragment {
    @Override
    public BaseFragment getContentFragment() {
        return NotifyRootFragment.newInstance();
    }

    @Override
    public void setupListeners(View root) {

    }
}
