/*
 * Binds WalletFrag's history list and two balance labels by id and routes the gold and xu buttons
 * to onGold and onXu. The button views are kept in fields so unbind can detach their listeners;
 * every lookup is required and throws if the layout lacks the id.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class WalletFrag_ViewBinding extends BaseFragment_ViewBinding {
  public WalletFrag target;

  public View goldView;

  public View xuView;

  public WalletFrag_ViewBinding(final WalletFrag target, View source) {
    super(target, source);

    this.target = target;

    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rvHistory, "field 'rvHistory'", RecyclerView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tvGold, "field 'tvGold'", TextView.class);
    target.tvXu = Utils.findRequiredViewAsType(source, R.id.tvXu, "field 'tvXu'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btXU, "method 'onXu'");
    xuView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
    // posts, so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXu(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btGold, "method 'onGold'");
    goldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGold(v);
      }
    });
  }

  @Override
  public void unbind() {
    WalletFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.tvGold = null;
    target.tvXu = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the unbound fragment.
    xuView.setOnClickListener(null);
    xuView = null;
    goldView.setOnClickListener(null);
    goldView = null;

    super.unbind();
  }
}
