/*
 * Assigns the FlowLayout and group-name fields of a FilterGroupView from its inflated layout and
 * sets them back to null on unbind. The lookups throw if either id is missing or has the wrong
 * type.
 */
package com.book.truyen.tangthuvien.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.nex3z.flowlayout.FlowLayout;

public class FilterGroupView_ViewBinding implements Unbinder {
  public FilterGroupView target;

  public FilterGroupView_ViewBinding(FilterGroupView target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_view, "field 'flowLayout'", FlowLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterGroupView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.tvGroupName = null;
  }
}
