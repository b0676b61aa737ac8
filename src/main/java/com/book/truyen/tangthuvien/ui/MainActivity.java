/*
 * Hosts the app's five bottom tabs and the back-button behaviour around them. On data setup it
 * clears a cache, builds each tab with an inflated icon-and-title indicator, and opens the login
 * screen when no stored user can be read. Back presses try three things in turn: the activity's
 * own fragment back stack, then the current tab's inner child stack, and only then an exit
 * confirmation. The tab host is bound from the layout before these methods use it. Fragment
 * switching in the main container goes through a FragmentSwitcher registered with the base
 * activity.
 */
package com.book.truyen.tangthuvien.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.widgets.FragmentTabHost;
import com.book.truyen.tangthuvien.widgets.TabView;

import app.navigation.FragmentSwitcher;
import ui.fragment.BaseContainerFragment;
import app.ui.bookcase.BookCasePage;
import library.home.LibraryPage;
import app.shop.GeneralTab;
import app.wall.WallPageFragment;
import app.ui.account.AccountPage;
import app.tracking.CacheUtil;
import app.tracking.PrefsHelper;

public class MainActivity extends BaseActivity {

    @BindView(android.R.id.tabhost) FragmentTabHost mTabHost;

    /**
     * Shows a confirmation that cannot be dismissed by tapping outside. "Yes" finishes the
     * activity, and "No" only cancels the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Bạn muốn thoát ứng dụng?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Falls through the levels in order, so a tab's nested screens close before the app offers to
     * exit.
     */
    @Override public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            super.onBackPressed();
        else {
            // Each tab's container fragment is looked up under the same tag its tab spec was
            // given, so the tag strings in initData must match.
            String currentTabTag = mTabHost.getCurrentTabTag();
            BaseContainerFragment currentFragment =
                    (BaseContainerFragment) getSupportFragmentManager().findFragmentByTag(
                            currentTabTag);
            // popChildFragment returns false when the tab's container has nothing left to pop,
            // which is the only case that asks to exit.
            if (!currentFragment.popChildFragment()) {
                showExitDialog();
            }
        }
    }

    @Override public void initView() {

    }

    @Override public void setupListeners() {
        setFragmentController(
                new FragmentSwitcher(getSupportFragmentManager(), R.id.main_container));
    }

    /**
     * Order matters here: setup must bind the tab host to the fragment manager and content area
     * before any addTab call.
     */
    @Override public void initData() {
        CacheUtil.clearCache();
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Passing null removes the divider drawn between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);
        // The five tabs are added in display order: book case, library, general, wall and account.
        // None of them gets fragment arguments.
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec("TAB_BOOK_CASE"), "Tủ sách",
                R.drawable.selector_book_case), BookCasePage.class,
                null);
        mTabHost.addTab(
                createTabIndicator(this, mTabHost.newTabSpec("TAB_LIBRARY"), "Thư viện",
                        R.drawable.selector_library), LibraryPage.class,
                null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec("TAB_GENERAL"), "Thương phố",
                R.drawable.selector_general), GeneralTab.class, null);
        mTabHost.addTab(createTabIndicator(this, mTabHost.newTabSpec("TAB_WALL"), "Tường",
                R.drawable.selector_wall), WallPageFragment.class, null);
        mTabHost.addTab(
                createTabIndicator(this, mTabHost.newTabSpec("TAB_ACCOUNT"), "Tài khoản",
                        R.drawable.selector_account), AccountPage.class,
                null);
        // Any exception while reading the stored user is swallowed, which leaves user null. That
        // null is treated the same as "not logged in".
        User user = null;
        try {
            user =
                    (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {

        }
        if (user == null) {
            // The login activity is started on top, so MainActivity stays underneath and is shown
            // again once login is closed.
            startActivity(new Intent(MainActivity.this, LoginAct.class));
        }
    }

    /**
     * Inflates a fresh indicator view for each call and fills in its title and icon selector. It
     * returns the same spec with that view set as its indicator, so the result can go straight
     * into addTab.
     */
    public final TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tabSpec, String text,
            int src) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab_indicator, null);
        TabView tabView = view.findViewById(R.id.tab_view);
        tabView.setTitle(text);
        tabView.setSrc(src);
        return tabSpec.setIndicator(view);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_main;
    }
}
