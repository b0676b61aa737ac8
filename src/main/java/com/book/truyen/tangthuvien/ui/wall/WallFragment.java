/*
 * Hosts the wall screen: a header, a tab strip and a view pager whose pages come from
 * WallPagerAdapter. setupListeners clears a cache through CacheUtil, links the pager to the tab
 * strip at index 0, and shows the header's right edit icon only when a page other than the first
 * is selected. Tapping that icon asks the callback parent fragment to add a NewThreadFragment on
 * top. The title, search and back callbacks do nothing here.
 */
package com.book.truyen.tangthuvien.ui.wall;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.wall.forum.new_thread.NewThreadFragment;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.book.truyen.tangthuvien.widgets.NavigationTabStrip;

import app.wall.WallPagerAdapter;
import app.tracking.CacheUtil;

public class WallFragment extends BaseFragment implements HeaderViewStyle2.Callback {

    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;
    @BindView(R.id.nts_top)
    public NavigationTabStrip nts;
    @BindView(R.id.view_pager)
    public ViewPager viewPager;
    /**
     * Created in setupListeners; its page fragments live in this fragment's child fragment
     * manager, so they are nested under this fragment.
     */
    public WallPagerAdapter pagerAdapter;


    /**
     * Attaches an empty argument Bundle; no arguments are read here.
     */
    public static WallFragment newInstance() {
        Bundle bundle = new Bundle();
        WallFragment fragment = new WallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wall;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setupListeners(View view) {
        CacheUtil.clearVideoCache();
        headerView.setCallBack(this);

        pagerAdapter = new WallPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        nts.setViewPager(viewPager,0);
        // Hidden from the start because the strip begins at page 0, matching the rule in
        // onPageSelected.
        headerView.setVisibilityIconRight(View.INVISIBLE);
        headerView.setIconRight(R.drawable.ic_edit_black_24dp);
        // Registered on the tab strip rather than on the view pager; only page selection is
        // handled, the other two callbacks are empty.
        nts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // the right icon (new thread) is hidden on the first page
                headerView.setVisibilityIconRight(position==0? View.INVISIBLE:View.VISIBLE);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onRightIconClick() {
        // Does nothing when the activity is unavailable or no callback parent is found.
        if (isActivityAvailable()) {
            BaseFragment callbackParent = findCallbackParent();
            if (callbackParent != null) {
                callbackParent.addFragment(NewThreadFragment.newInstance());
            }
        }
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onBackClick() {

    }
}
