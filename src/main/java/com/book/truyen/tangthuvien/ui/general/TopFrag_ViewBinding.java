/*
 * Binds TopFrag's required XRecyclerView after the base binding runs. unbind clears it and the
 * target before delegating to the base unbind, and a second call throws IllegalStateException.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.view.View;

import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TopFrag_ViewBinding extends BaseFragment_ViewBinding
{
  public TopFrag target;

  public TopFrag_ViewBinding(TopFrag target, View source)
  {
    super(target, source);
    this.target = target;
    target.rvTop = Utils.findRequiredViewAsType(source, R.id.rvTop, "field 'rvTop'", XRecyclerView.class);
  }

  @Override
  public void unbind()
  {
    TopFrag target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call fail the check above.
    this.target = null;
    target.rvTop = null;
    super.unbind();
  }
}
