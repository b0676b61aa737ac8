/*
 * Binds SearchStoryFrag's two mode buttons. The constructor finds and casts each required view,
 * stores it in the target's field and routes debounced clicks to onName or onAuthor. unbind undoes
 * this once, then lets the base class unbind its own views.
 */
package com.book.truyen.tangthuvien.ui.search;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class SearchStoryFrag_ViewBinding extends BaseFragment_ViewBinding {
  public SearchStoryFrag target;

  public View btNameView;

  public View btAuthorView;

  public SearchStoryFrag_ViewBinding(final SearchStoryFrag target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source view; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btName, "field 'btName' and method 'onName'");
    target.btName = Utils.castView(view, R.id.btName, "field 'btName'", Button.class);
    btNameView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers one mode switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btAuthor, "field 'btAuthor' and method 'onAuthor'");
    target.btAuthor = Utils.castView(view, R.id.btAuthor, "field 'btAuthor'", Button.class);
    btAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthor();
      }
    });
  }

  @Override
  public void unbind() {
    SearchStoryFrag target = this.target;
    // A second unbind throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btName = null;
    target.btAuthor = null;

    // Removing the listeners means the buttons no longer call into the fragment after unbinding.
    btNameView.setOnClickListener(null);
    btNameView = null;
    btAuthorView.setOnClickListener(null);
    btAuthorView = null;

    super.unbind();
  }
}
