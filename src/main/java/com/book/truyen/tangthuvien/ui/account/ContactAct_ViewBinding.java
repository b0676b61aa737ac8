/*
 * Attaches the contact screen's version TextView from an inflated activity view to ContactAct's
 * field, and clears it on unbind.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity_ViewBinding;

public class ContactAct_ViewBinding extends BaseActivity_ViewBinding {
  private ContactAct target;

  @UiThread
  public ContactAct_ViewBinding(ContactAct target, View source) {
    super(target, source);

    this.target = target;

    // Throws with the field's name if the layout lacks this id or the view is not a TextView.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactAct target = this.target;
    // Guards against unbinding twice; the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    super.unbind();
  }
}
