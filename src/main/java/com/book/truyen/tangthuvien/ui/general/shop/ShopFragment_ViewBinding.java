/*
 * Connects ShopFragment's recyclerView field to its view and clears it again on unbind.
 */
package com.book.truyen.tangthuvien.ui.general.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class ShopFragment_ViewBinding extends BaseFragment_ViewBinding
{
  public ShopFragment target;

  public ShopFragment_ViewBinding(ShopFragment target, View source)
  {
    super(target, source);
    this.target = target;
    // Throws when recycler_view is missing or is not a RecyclerView, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind()
  {
    ShopFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    super.unbind();
  }
}
