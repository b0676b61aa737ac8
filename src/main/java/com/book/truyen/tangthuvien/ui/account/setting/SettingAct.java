/*
 * A settings screen with one switch. The switch stores, under the preference key
 * "KEY_OPEN_READ_SCREEN", whether the last remembered story should reopen automatically, and
 * FollowFragment reads the same key. start opens the screen with a slide-in transition, and
 * initData loads the stored value into the switch and writes every change back.
 */
package com.book.truyen.tangthuvien.ui.account.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

import app.tracking.PrefsHelper;

public class SettingAct extends BaseActivity {

    /**
     * The context must be an Activity, because it is cast to one to apply the transition after the
     * screen is started.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingAct.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setToolbarTitle("Cài đặt");

        SwitchButton sbDefault = findViewById(R.id.sb_default);

        boolean showScreen = PrefsHelper.getInstance().getBoolean("KEY_OPEN_READ_SCREEN", false);
        // The checked state is set before the listener is attached, so this initial load doesn't
        // write the value back to preferences.
        sbDefault.setChecked(showScreen);

        sbDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.getInstance().putBoolean("KEY_OPEN_READ_SCREEN", isChecked);
            }
        });
    }

    @Override
    public void setupListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dialog_setting;
    }

}
