/*
 * Hosts a tabbed pager of category pages under a header whose title depends on the advance type
 * given at creation. initData reads that type from the arguments, and setupListeners then sets the
 * title, icon and pager. Tapping the right header icon flips the shared grid/list preference,
 * updates the icon and sends the new value as a local broadcast so that listeners can change their
 * layout.
 */
package com.book.truyen.tangthuvien.ui.librarys.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.google.android.material.tabs.TabLayout;

import ui.fragment.LoadingView;
import library.category.CategoryPagerAdapter;
import app.tracking.PrefsHelper;

public class AdvanceFragment extends BaseFragment<LoadingView> implements HeaderViewStyle2.Callback {

    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;

    @BindView(R.id.tabs)
    public TabLayout tabLayout;

    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    public CategoryPagerAdapter pagerAdapter;

    public boolean gridMode = true;

    /**
     * 1 and 2 select the two header titles; any other value leaves the title unset but is still
     * passed to the pager adapter.
     */
    public int advanceType = 1;

    public static AdvanceFragment newInstance(int advanceType) {

        Bundle args = new Bundle();
        args.putInt("KEY_ADVANCE_TYPE", advanceType);
        AdvanceFragment fragment = new AdvanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stories_by_categories;
    }

    @Override
    public void setupListeners(View view) {
        switch (advanceType) {
            case 1:
                headerView.setTitle("Thể loại");
                break;
            case 2:
                headerView.setTitle("Bảng xếp hạng");
                break;
        }
        headerView.setCallBack(this);

        // Same preference key that SeeAllFragment reads, so both screens open in the same layout.
        gridMode = PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true);
        headerView.setIconRight(gridMode? R.drawable.ic_list_2: R.drawable.ic_mode_grid);

        // Uses the child fragment manager, so the pages are owned by this fragment rather than by
        // the activity.
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), advanceType);
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from the pager adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
        super.initData();

        final Bundle extras = getArguments();
        if (extras != null) {
            // Without the key, advanceType keeps its default of 1.
            if (extras.containsKey("KEY_ADVANCE_TYPE")) {
                advanceType = extras.getInt("KEY_ADVANCE_TYPE");
            }
        }
    }

    @Override
    public void onExtraAction() {

    }

    @Override
    public void onBackClick() {
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) getBaseActivity().onBackPressed();
    }

    @Override
    public void onSecondaryAction() {

    }

    @Override
    public void onRightIconClick() {
        gridMode = !gridMode;
        PrefsHelper.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode? R.drawable.ic_list_2: R.drawable.ic_mode_grid);
        // tell the category pages to switch their layout
        Intent intent = new Intent("ACTION_MODE_VIEW");
        // The extra is true for grid and false for list.
        intent.putExtra("KEY_MODE_VIEW_BROADCAST", gridMode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
