/*
 * Butter Knife binding for DecuFrag. It looks up the ranking list and the labels, and wires the
 * btPhieu and btPush clicks to onPhieu and onPush through debouncing listeners. unbind clears the
 * fields and detaches both listeners.
 */
package com.book.truyen.tangthuvien.ui.decu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DecuFrag_ViewBinding extends BaseFragment_ViewBinding {
  public DecuFrag target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View phieuView;

  public View pushView;

  public DecuFrag_ViewBinding(final DecuFrag target, View source) {
    super(target, source);

    this.target = target;

    target.rvDecu = Utils.findRequiredViewAsType(source, R.id.rvDecu, "field 'rvDecu'", XRecyclerView.class);
    View view;
    // btPhieu is both a bound field and a click target, so it is found once as a plain View, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btPhieu, "field 'btPhieu' and method 'onPhieu'");
    target.btPhieu = Utils.castView(view, R.id.btPhieu, "field 'btPhieu'", Button.class);
    phieuView = view;
    // The debouncing listener drops clicks that follow the previous one too quickly, so one tap
    // does not start two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhieu(p0);
      }
    });
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    // btPush is bound only for its click, so DecuFrag has no field for it.
    view = Utils.findRequiredView(source, R.id.btPush, "method 'onPush'");
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPush(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DecuFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDecu = null;
    target.btPhieu = null;
    target.tvMonth = null;
    target.tvAll = null;

    // Listeners are detached before the views are dropped, so a late click cannot reach the
    // unbound fragment.
    phieuView.setOnClickListener(null);
    phieuView = null;
    pushView.setOnClickListener(null);
    pushView = null;

    super.unbind();
  }
}
