/*
 * A container fragment whose content is a new LibraryFragment; it registers no listeners of its
 * own.
 */
package library.home;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.librarys.LibraryFragment;

import ui.fragment.BaseContainerFragment;

public class LibraryPage extends BaseContainerFragment {

    @Override
    public void setupListeners(View root) {

    }

    @Override
    public BaseFragment getContentFragment() {
        return LibraryFragment.newInstance();
    }

}
