/*
 * Container fragment whose content is a new WallFragment built on each getContentFragment call; it
 * registers no listeners on its root view.
 */
package app.wall;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.wall.WallFragment;

import ui.fragment.BaseContainerFragment;

public class WallPageFragment extends BaseContainerFragment {

    @Override
    public BaseFragment getContentFragment() {
        return WallFragment.newInstance();
    }

    @Override
    public void setupListeners(final View rootView) {

    }
}
