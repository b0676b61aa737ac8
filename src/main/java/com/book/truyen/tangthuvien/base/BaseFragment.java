/*
 * Provides the base lifecycle, loading states and child navigation for the app's fragments.
 * onCreate runs initData and then creates a child FragmentSwitcher when getContainerId is
 * non-zero. onCreateView inflates and binds the layout once and then calls initView and
 * setupListeners. onViewCreated and onActivityCreated hand over to the onViewReady and
 * onActivityReady hooks. The ContentCallback methods switch the optional EmptyLayout between
 * states, and errors also show a snackbar. Fragments are added through the child switcher, and the
 * activity's switcher is reached through BaseActivity.
 */
package com.book.truyen.tangthuvien.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.widgets.EmptyLayout;
import com.google.android.material.snackbar.Snackbar;

import ui.fragment.BaseContainerFragment;
import ui.fragment.ContentCallback;
import ui.fragment.LoadingView;
import app.navigation.FragmentSwitcher;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;

import javax.inject.Inject;

/**
 * T is the type of the injected presenter.
 */
public abstract class BaseFragment<T extends LoadingView> extends Fragment implements ContentCallback, EmptyLayout.OnRetryListener {

    @BindView(R.id.empty_layout)
    public EmptyLayout mEmptyLayout;
    @BindView(R.id.btBack)
    public ImageView btBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * showMessageDialog uses this builder as it is, so it must be assigned before that method is
     * called.
     */
    public AlertDialog.Builder dialog;
    /**
     * Filled by field injection, with the type fixed by T.
     */
    @Inject
    public T presenter;

    /**
     * Stays null unless getContainerId returns non-zero by the time onCreate runs.
     */
    public FragmentSwitcher childFragmentController = null;
    /**
     * When true, onCreateView inflates and binds a fresh view even though rootView is already
     * cached.
     */
    public boolean forceRebind = false;
    public Unbinder unbinder;
    /**
     * Kept after onDestroyView, so returning to this fragment reuses the same view rather than
     * inflating it again.
     */
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void setupListeners(View view);

    public void initData() {

    }

    /**
     * The default of 0 means no child switcher, so addFragment on such a fragment throws.
     */
    public int getContainerId() {
        return 0;
    }

    public void onViewAttached(View view) {
    }

    public void onViewReady(View view) {
    }

    public void onActivityReady() {
    }

    /**
     * With a container id of 0 no switcher is created, so addFragment later throws.
     */
    public final void setupChildFragmentController() {
        // Runs in onCreate after initData, before any view exists, so an override must not depend
        // on views.
        int containerId = getContainerId();
        if (containerId != 0) {
            childFragmentController = new FragmentSwitcher(getChildFragmentManager(), containerId);
        }
    }


    /**
     * A retry tap on the error state reloads the screen through whichever reload hook it overrides.
     */
    @Override
    public void onRetry() {
        // All three hooks run in this order; each is empty by default, so only the overridden ones
        // do anything.
        onReload();
        onLoadData();
        reloadData();
    }

    public void onReload() {
    }

    public void onLoadData() {
    }

    public void reloadData() {
    }

    @Override
    public void onLoadStart() {
        // Goes through showLoading and showContent, which subclasses may override, unlike
        // onLoadEmpty.
        showLoading();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    /**
     * Sets the error state itself rather than through showError, which a screen may override
     * (ForumFragment ends its refresh there).
     */
    @Override
    public void onLoadEmpty() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(2);
            mEmptyLayout.setRetryListener(this);
        }
    }

    @Override
    public void onLoadError(String message) {
        onLoadEmpty();
        // An error shows the status-2 state, then hides the keyboard and shows the message in a
        // snackbar.
        showErrorMessage(message);
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public boolean isCacheEnabled() {
        return false;
    }

    public boolean isActivityAvailable() {
        // getBaseActivity returns null once the fragment is detached, and isFinishing covers an
        // activity that is closing.
        return getBaseActivity() != null && !getBaseActivity().isFinishing();
    }

    public FragmentSwitcher getControllerFromActivity() {
        // Requires an attached BaseActivity host; otherwise getBaseActivity returns null and this
        // call throws.
        return getBaseActivity().getFragmentController();
    }

    public void onAnimationEnded() {
        DebugLog.logMessage("onAnimationEnd");
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void onFragmentBackPressed() {

    }

    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }


    public FragmentSwitcher getChildFragmentController() {
        return childFragmentController;
    }

    public void showMessageDialog(String message) {
        // Each call sets the title, message and OK button on the shared builder and shows a new
        // dialog; OK just cancels it.
        dialog.setTitle(getString(R.string.app_info));
        dialog.setMessage(message)
                .setCancelable(true)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog.show();
    }

    /**
     * The tag is the fragment's simple class name, so a ForumFragment is switched in with the tag
     * "ForumFragment"; the other options are the builder's defaults.
     */
    public void addFragment(BaseFragment fragment) throws NullPointerException {
        if (fragment == null) {
            throw new NullPointerException("Instance fragment is null");
        }
        FragmentSwitcher.SwitchOptions.Builder fragmentOptions = new FragmentSwitcher.SwitchOptions.Builder();
        fragmentOptions.setTag(fragment.getClass().getSimpleName());
        addFragmentInternal(fragment, fragmentOptions.build());
    }

    public final void addFragmentInternal(BaseFragment fragment, FragmentSwitcher.SwitchOptions options) throws NullPointerException {
        // Without a usable activity the request is only logged and dropped. With a container id of
        // 0 there is no switcher, and a NullPointerException is thrown.
        if (isActivityAvailable()) {
            FragmentSwitcher controller = getChildFragmentController();
            if (controller == null) {
                throw new NullPointerException("Fragment controller null");
            } else {
                controller.switchFragment(fragment, options);
            }
        } else {
            DebugLog.logTrace("Activity unavailable");
        }
    }

    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setEmptyStatus(1);
        }
    }

    public void showError() {
        if (mEmptyLayout != null) {
            // Same state as onLoadEmpty; a retry tap then reaches onRetry.
            mEmptyLayout.setEmptyStatus(2);
            mEmptyLayout.setRetryListener(this);
        }
    }

    public void hideLoading() {
        // hideLoading and showContent behave the same, both hiding the empty layout.
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    public void showContent() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    @Optional
    @OnClick(R.id.btBack)
    public void onBack() {
        // With a BaseActivity host, this first notifies the fragment that FragmentUtil reports as
        // current.
        getActivity().onBackPressed();
    }

    public void showSnackbar(CharSequence message) {
        @ColorInt final int textColor = Color.WHITE;
        View root = getView();
        // getView is null before the view is created or after it is destroyed, and then nothing is
        // shown.
        if (root != null) {
            Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG);
            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            // The text colour is set on the snackbar's own text view, looked up by snackbar_text.
            snackTextView.setTextColor(textColor);
            snackbar.setText(message);
            snackbar.show();
        }
    }


    public void showErrorMessage(String error) {
        CommonUtil.hideKeyboard(getBaseActivity());
        showSnackbar(error);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the child fragment switcher exists and before any view is created.
        initData();
        setupChildFragmentController();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // The default returns null even when the transaction names an animation resource. Loading
        // it here lets a listener be attached, so onAnimationEnded fires for these transitions
        // too.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    BaseFragment.this.onAnimationEnded();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return animation;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused unless a rebind is forced
        if (rootView == null || forceRebind) {
            // A layout id of -1 skips inflation: rootView stays null (or keeps a previous view),
            // and that value is what onViewAttached gets and the method returns.
            if (getLayoutId() != -1) {
                rootView = inflater.inflate(getLayoutId(), container, false);
                unbinder = ButterKnife.bind(this, rootView);
                initView();
                setupListeners(rootView);
            }
        }
        // Runs on every call, including when the cached view is reused without rebinding.
        onViewAttached(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView and the bindings are left in place here; subclasses clean up in
        // afterDestroyView.
        afterDestroyView();
    }

    public void afterDestroyView() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consume touches so they don't reach views underneath this fragment
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch as handled by this view.
                return true;
            }
        });
        onViewReady(view);
    }

    public BaseContainerFragment findCallbackParent() {
        // Climbs through BaseFragment parents to the first BaseContainerFragment. For container A
        // holding fragment B holding C, C returns A. The search returns null at a parent of any
        // other type or at the top.
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof BaseContainerFragment) {
                return (BaseContainerFragment) parent;
            } else if (parent instanceof BaseFragment) {
                return ((BaseFragment) parent).findCallbackParent();
            }
        }
        return null;
    }

    public FragmentSwitcher.SwitchOptions buildFragmentOptions(String tag) {
        // Options for an animated add that keeps the fragments underneath and can be popped with
        // back.
        FragmentSwitcher.SwitchOptions.Builder fragmentOptions = new FragmentSwitcher.SwitchOptions.Builder();
        fragmentOptions.setTag(tag);
        fragmentOptions.setAnimated(true);
        fragmentOptions.addToBackStack(true);
        fragmentOptions.setReplace(false);
        return fragmentOptions.build();
    }

    public void hideBackButton() {
        // INVISIBLE keeps the button's space in the layout. The button must exist in the layout,
        // or the field is null.
        btBack.setVisibility(View.INVISIBLE);
    }
}
