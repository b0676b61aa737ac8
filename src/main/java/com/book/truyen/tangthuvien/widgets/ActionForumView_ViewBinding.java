/*
 * Connects an inflated ActionForumView layout to its fields and click handlers. The constructor
 * assigns etPage and wires the four buttons to nextPage, prevPage, goFirstPage and goLastPage,
 * keeping each button so unbind can detach it. unbind undoes all of this once, and a second call
 * throws.
 */
package com.book.truyen.tangthuvien.widgets;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class ActionForumView_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null as its already-cleared marker.
   */
  public ActionForumView target;

  public View viewNext;

  public View viewPrev;

  public View viewFirst;

  public View viewLast;

  public ActionForumView_ViewBinding(final ActionForumView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or, here, is not an EditText, so a layout
    // without these views fails at bind time rather than on first use.
    target.etPage = Utils.findRequiredViewAsType(source, R.id.et_page, "field 'etPage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'nextPage'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'prevPage'");
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.prevPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_first, "method 'goFirstPage'");
    viewFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goFirstPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last, "method 'goLastPage'");
    viewLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goLastPage();
      }
    });
  }

  @Override
  public void unbind() {
    ActionForumView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPage = null;

    // Removing the listeners drops their references to the target, so the buttons no longer call
    // into the cleared view.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewFirst.setOnClickListener(null);
    viewFirst = null;
    viewLast.setOnClickListener(null);
    viewLast = null;
  }
}
