/*
 * Binds the row's name TextView onto a GeneralAdapter.ViewHolder when constructed, and clears it
 * in unbind. Each binding can be unbound once; a second call throws IllegalStateException.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class GeneralAdapter$ViewHolder_ViewBinding implements Unbinder
{
  public GeneralAdapter.ViewHolder target;

  public GeneralAdapter$ViewHolder_ViewBinding(GeneralAdapter.ViewHolder target, View source)
  {
    this.target = target;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind()
  {
    GeneralAdapter.ViewHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;
    target.tvName = null;
  }
}
