/*
 * Hosts the bookcase tabs: a ViewPager filled by BookCasePagerAdapter, a tab strip bound to it,
 * and a header whose right icon toggles an edit mode. initView injects the presenter and shows
 * loading, and setupListeners then wires the pager, tab strip and header callback. Edit mode
 * reaches the current tab through setRefreshing, which the downloaded and followed tabs use to
 * switch their lists into remove mode. A page change turns remove mode off on the newly shown tab.
 * onResume shows the stored badge count on the header.
 */
package com.book.truyen.tangthuvien.ui.bookcase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.ui.bookcase.recent.RecentFragment;
import com.book.truyen.tangthuvien.ui.librarys.categories.AdvanceFragment;
import com.book.truyen.tangthuvien.ui.search.SearchStoryAct;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.book.truyen.tangthuvien.widgets.NavigationTabStrip;

import app.tracking.DebugLog;
import app.tracking.PrefsHelper;
import app.ui.bookcase.BookCasePagerAdapter;
import app.ui.bookcase.BookCaseView;
import app.ui.bookcase.base.BaseBookCaseFragment;
import app.ui.bookcase.notify.NotifyPage;
import ui.inject.BookCaseInjectorImpl;
import ui.module.BookCaseModule;
import ui.fragment.LoadingView;

public class BookCaseFragment extends BaseFragment<LoadingView> implements BookCaseView, HeaderViewStyle2.Callback {

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.nts_top)
    public NavigationTabStrip nts;
    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerViewStyle2;

    /**
     * Flipped by toggleEditMode and passed to the current tab. A page change clears the tab's
     * remove mode but leaves this flag as it is.
     */
    public boolean editMode = false;
    public BookCasePagerAdapter pagerAdapter;

    public static BookCaseFragment newInstance() {
        Bundle args = new Bundle();
        BookCaseFragment fragment = new BookCaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Injection runs first because presenter is used right after it.
        BookCaseInjectorImpl.Builder builder = BookCaseInjectorImpl.builder();
        builder.setModule(new BookCaseModule(this));
        builder.build().inject(this);
        presenter.showLoading();
    }

    @Override
    public void setupListeners(View view) {
        // The adapter uses the child fragment manager, so the tab fragments belong to this
        // fragment rather than to the activity.
        pagerAdapter = new BookCasePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        nts.setViewPager(mViewPager, 0);
        headerViewStyle2.setIconRight(R.drawable.ic_edit_black_24dp);
        nts.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The fragment the adapter reports as current gets setRefreshing(false), so a
                // newly shown tab starts outside remove mode.
                Fragment fragment = pagerAdapter.getCurrentFragment();
                if (fragment instanceof BaseBookCaseFragment) {
                    ((BaseBookCaseFragment) fragment).setRefreshing(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        headerViewStyle2.setCallBack(this);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void afterDestroyView() {
        super.afterDestroyView();
    }


    @Override
    public void showAdvanceFragment() {
        // Switches only while the activity is available and a callback parent exists. The page
        // shown is NotifyPage, with options built from AdvanceFragment's simple name.
        if (isActivityAvailable() && findCallbackParent() != null) {
            getControllerFromActivity().switchFragment(new NotifyPage(), buildFragmentOptions(AdvanceFragment.class.getSimpleName()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The count stored under "KEY_BAGDE" defaults to 0 and is reread on every resume. For
        // example, 3 shows a badge reading 3, while 0 or a negative value hides the badge.
        int badge = PrefsHelper.getInstance().getInt("KEY_BAGDE", 0);
        DebugLog.logMessage("BADGE: " + badge);
        if(badge > 0) {
            headerViewStyle2.setBadgeVisibility(View.VISIBLE);
            headerViewStyle2.setBadge(badge);
        } else {
            headerViewStyle2.setBadgeVisibility(View.GONE);
        }
    }

    @Override
    public void openSearch() {
        SearchStoryAct.start(getActivity());
    }

    @Override
    public void toggleEditMode() {
        editMode = !editMode;
        DebugLog.logMessage("Delete");
        // The new flag goes to whichever tab is current: BaseBookCaseFragment tabs get it through
        // setRefreshing. The history tab also receives a local "ACTION_DELETE" broadcast carrying
        // the flag under "KEY_DELETE_BROADCAST".
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if(fragment instanceof  BaseBookCaseFragment) {
            ((BaseBookCaseFragment) fragment).setRefreshing(editMode);
        }
        // On the history tab, turning the mode on also offers to clear the whole history.
        if (fragment instanceof RecentFragment) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_DELETE").putExtra("KEY_DELETE_BROADCAST", editMode));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_case;
    }

    public void onRefresh() {

    }
}
