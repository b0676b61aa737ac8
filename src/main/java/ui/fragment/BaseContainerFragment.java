/*
 * Renders a container layout and, the first time its activity is ready, adds the subclass's
 * content fragment into that container without animation or a back-stack entry. The contentLoaded
 * flag stops later calls from adding it again. popChildFragment pops the child fragment manager's
 * back stack.
 */
package ui.fragment;

import android.view.View;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;

import app.navigation.FragmentSwitcher;
import app.tracking.DebugLog;

public abstract class BaseContainerFragment extends BaseFragment {
    
    public boolean contentLoaded;

    @Override public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override public int getContainerId() {
        return R.id.container;
    }

    @Override public void initData() {
    }

    @Override public void initView() {
    }

    @Override public void onViewReady(View rootView) {
    }

    @Override public void onActivityReady(){
        if (!contentLoaded) {
            contentLoaded = true;
            DebugLog.logMessage("Container Fragment > GO");

            FragmentSwitcher.SwitchOptions.Builder builder = new FragmentSwitcher.SwitchOptions.Builder();
            // getContentFragment is called twice, once for the tag and once for the fragment that
            // is actually added.
            builder.setTag(getContentFragment().getClass().getSimpleName());
            builder.setAnimated(false);
            builder.addToBackStack(false);

            FragmentSwitcher.SwitchOptions options = builder.build();
            addFragmentInternal(getContentFragment(), options);
        }
    }

    public abstract BaseFragment getContentFragment();

    public boolean popChildFragment() {
        DebugLog.logMessage("Pop fragment: " + getChildFragmentManager().getBackStackEntryCount());
        // Returns true only when there was an entry to pop; popBackStack itself runs
        // asynchronously.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }

        return false;
    }
}
