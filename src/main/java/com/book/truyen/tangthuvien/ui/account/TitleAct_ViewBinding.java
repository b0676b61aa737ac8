/*
 * Binds TitleAct's rvTitle by id when constructed and nulls it on unbind; a missing view makes the
 * lookup throw.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity_ViewBinding;

public class TitleAct_ViewBinding extends BaseActivity_ViewBinding {
  public TitleAct target;

  public TitleAct_ViewBinding(TitleAct target, View source) {
    super(target, source);

    this.target = target;

    target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rvTitle, "field 'rvTitle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TitleAct target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTitle = null;

    super.unbind();
  }
}
