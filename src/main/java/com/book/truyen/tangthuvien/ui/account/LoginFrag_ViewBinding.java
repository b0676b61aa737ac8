package com.book.truyen.tangthuvien.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class LoginFrag_ViewBinding extends BaseFragment_ViewBinding {
  public LoginFrag target;

  public View view7;

  public View view8;

  public LoginFrag_ViewBinding(final LoginFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btSkip, "method 'onSkip'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btRegister, "method 'onRegister'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegister(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;

    super.unbind();
  }
}
