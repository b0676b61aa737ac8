/*
 * Assigns the icon and title fields of a ButtonActionView from its inflated layout and clears them
 * on unbind. The lookups throw if either id is missing or has the wrong view type.
 */
package com.book.truyen.tangthuvien.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class ButtonActionView_ViewBinding implements Unbinder {
  public ButtonActionView target;

  public ButtonActionView_ViewBinding(ButtonActionView target, View source) {
    this.target = target;

    target.mImageViewIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageViewIcon'", ImageView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ButtonActionView target = this.target;
    // Calling unbind a second time fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageViewIcon = null;
    target.mTextViewTitle = null;
  }
}
