/*
 * Builds the notification screen once its view exists. It sets the title, fills a ViewPager
 * through NotifyPagerAdapter and ties the tab strip to the pager.
 */
package com.book.truyen.tangthuvien.ui.bookcase.notify;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.widgets.NavigationTabStrip;

import app.ui.bookcase.notify.NotifyPagerAdapter;

/**
 * Notification screen: the three notification pages in a pager under a tab strip.
 */
public class NotifyRootFragment extends BaseFragment {

    public ViewPager viewPager;
    public NavigationTabStrip nts;
    public NotifyPagerAdapter pagerAdapter;

    public static NotifyRootFragment newInstance() {
        Bundle args = new Bundle();
        NotifyRootFragment fragment = new NotifyRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notify_root;
    }

    /**
     * Nothing to prepare before the view exists; all setup happens in setupListeners.
     */
    @Override
    public void initView() {

    }

    @Override
    public void setupListeners(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        nts = view.findViewById(R.id.nts_top);
        setTitleText("Thông báo");

        // The child fragment manager makes the pages belong to this fragment.
        pagerAdapter = new NotifyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Links the strip to the pager and starts on the first tab, index 0.
        nts.setViewPager(viewPager, 0);
    }
}
