/*
 * Hosts the login flow as a full-screen activity whose container starts with LoginFrag. Entry from
 * elsewhere goes through startLogin, which also plays a slide-in animation. Further fragment
 * changes use the FragmentSwitcher registered here.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;

import app.navigation.FragmentSwitcher;

public class LoginAct extends BaseActivity {

    @Override public void initView() {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so both calls come ahead
        // of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupListeners() {
        FragmentSwitcher.SwitchOptions.Builder optionsBuilder = new FragmentSwitcher.SwitchOptions.Builder();
        optionsBuilder.setTag(LoginFrag.class.getSimpleName());
        optionsBuilder.setAnimated(false);
        // LoginFrag is kept off the back stack, so pressing back leaves the activity instead of
        // showing an empty container.
        optionsBuilder.addToBackStack(false);
        FragmentSwitcher.SwitchOptions loginOption = optionsBuilder.build();
        FragmentSwitcher fragmentSwitcher =
            new FragmentSwitcher(getSupportFragmentManager(),R.id.container);
        fragmentSwitcher.switchToClass(LoginFrag.class, loginOption);
        setFragmentController(fragmentSwitcher);
    }

    @Override public void initData() {

    }

    @Override public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The context is cast to Activity for the transition, so callers must pass an Activity. The
     * new screen slides in from the right while the current one holds still.
     */
    public static void startLogin(Context context){
        context.startActivity(new Intent(context, LoginAct.class));
        ((Activity)context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }
}
