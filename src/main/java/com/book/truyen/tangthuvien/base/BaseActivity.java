/*
 * Provides the shared startup, loading-state and back-navigation behaviour for the app's
 * activities. onCreate may request full screen, inflates getLayoutId(), and, when the activity is
 * rebuilt from saved state, hands off to SplashAct instead of initialising. Otherwise it binds
 * views, runs initView, setupListeners and initData in that order, and then sets a white status
 * bar. The ContentCallback methods drive the optional EmptyLayout. Back presses first notify the
 * current BaseFragment, and fragments reach the shared FragmentSwitcher through
 * getFragmentController.
 */
package com.book.truyen.tangthuvien.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.ui.splash.SplashAct;
import com.book.truyen.tangthuvien.widgets.EmptyLayout;
import com.jaeger.library.StatusBarUtil;

import ui.fragment.ContentCallback;
import ui.fragment.LoadingView;
import app.navigation.FragmentSwitcher;
import app.tracking.CommonUtil;
import app.tracking.FragmentUtil;

public abstract class BaseActivity<T extends LoadingView> extends AppCompatActivity implements ContentCallback, EmptyLayout.OnRetryListener {
    @BindView(R.id.btBack)
    public ImageView btBack;
    @BindView(R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * Stays null until setFragmentController is called; BaseFragment.getControllerFromActivity
     * returns whatever is stored here.
     */
    public FragmentSwitcher fragmentController;

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the transition applies to this closing activity: the incoming
        // screen holds still while this one slides out to the right.
        overridePendingTransition(R.anim.hold, R.anim.slide_right_exit);
    }

    /**
     * Walks the whole view tree below view. Each non-EditText view gets a listener that hides the
     * keyboard and returns false, so the touch still reaches that view's own handling. EditText
     * views are skipped so tapping a field keeps the keyboard open. The new listener replaces any
     * touch listener already set on a view.
     */
    public final void hideKeyboardWhenTapOut(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    CommonUtil.hideKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }

        // A ViewGroup both gets the listener above and has each of its children visited in turn.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideKeyboardWhenTapOut(innerView);
            }
        }
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void setupListeners();

    public FragmentSwitcher getFragmentController() {
        return fragmentController;
    }

    @Override
    public void onLoadStart() {
        // The empty layout is bound optionally, so every state method checks for null; a layout
        // without it makes these callbacks do nothing visible.
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(1);
        }
    }

    @Override
    public void onLoadSuccess() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Override
    public void onLoadEmpty() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(2);
            // Retry taps are routed to onRetry, which does nothing here unless a subclass
            // overrides it.
            mEmptyLayout.setRetryListener(this);
        }
    }

    @Override
    public void onLoadError(String message) {
        // An error shows the same status-2 state as an empty result, plus a short toast carrying
        // the message.
        onLoadEmpty();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRetry() {
    }

    public void enableFullScreen() {
        // Runs only below API 23. FEATURE_NO_TITLE must be requested before content is set, which
        // is why onCreate calls this before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Optional
    @OnClick(R.id.btBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The current fragment is notified first, and default back handling then runs whatever the
        // fragment did.
        Fragment fragment = FragmentUtil.getCurrentFragment(this);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onFragmentBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        enableFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (savedInstanceState != null) {
            // Recreated from saved state: restart the app from the splash screen
            Intent intent = new Intent(this, SplashAct.class);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            finish();
            // Returning here skips binding and every init hook, so the recreated instance never
            // runs initView, setupListeners or initData.
            return;
        }
        // Binding must come first so the fields that initView and setupListeners use are already
        // filled.
        ButterKnife.bind(this);
        initView();
        setupListeners();
        initData();
        // Colours the status bar white; the last argument is the alpha passed to StatusBarUtil.
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setFragmentController(FragmentSwitcher fragmentController) {
        this.fragmentController = fragmentController;
    }

    public void setToolbarTitle(String title) {
        // Needs a layout containing tvTitle; the binding leaves the field null otherwise.
        tvTitle.setText(title);
    }

}
