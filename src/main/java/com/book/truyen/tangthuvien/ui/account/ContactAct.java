/*
 * Shows the contact screen, whose only set-up work is writing a fixed version label into its text
 * view.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.widget.TextView;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;

public class ContactAct extends BaseActivity {

  @BindView(R.id.tvVersion) TextView tvVersion;

  @Override public void initView() {
  }

  @Override public void setupListeners() {

  }

  @Override public void initData() {
    // The version shown is a literal here, not read from the package info.
    tvVersion.setText("Phiên bản " + "2.1.9");
  }

  @Override public int getLayoutId() {
    return R.layout.activity_contact;
  }
}
