/*
 * Binds BillingAct's rvItem by id on construction and nulls it on unbind; the required lookup
 * throws if the layout lacks that id.
 */
package com.book.truyen.tangthuvien.ui.account.IAP;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity_ViewBinding;

public class BillingAct_ViewBinding extends BaseActivity_ViewBinding {
  public BillingAct target;

  public BillingAct_ViewBinding(BillingAct target, View source) {
    super(target, source);

    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BillingAct target = this.target;
    // A second unbind throws, since the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;

    super.unbind();
  }
}
