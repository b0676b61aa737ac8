/*
 * Attaches LoginFrag's skip and register buttons to onSkip and onRegister through debouncing click
 * listeners, and keeps the found views so that unbind can detach them. unbind clears target first,
 * so calling it a second time throws, and then lets the base binding release its own bindings.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class LoginFrag_ViewBinding extends BaseFragment_ViewBinding {
  public LoginFrag target;

  public View skipView;

  public View registerView;

  public LoginFrag_ViewBinding(final LoginFrag target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id; the string names the bound method for
    // that failure message.
    view = Utils.findRequiredView(source, R.id.btSkip, "method 'onSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkip(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btRegister, "method 'onRegister'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegister(p0);
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    skipView.setOnClickListener(null);
    skipView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    super.unbind();
  }
}
