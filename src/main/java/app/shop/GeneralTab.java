/*
 * Tab container whose content is a new GeneralFragment; it registers no listeners of its own.
 */
package app.shop;

import android.view.View;

import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.general.GeneralFragment;

import ui.fragment.BaseContainerFragment;

public class GeneralTab extends BaseContainerFragment {
    @Override
    public void setupListeners(View rootView) {

    }

    @Override
    public BaseFragment getContentFragment() {
        return GeneralFragment.newInstance();
    }
}
