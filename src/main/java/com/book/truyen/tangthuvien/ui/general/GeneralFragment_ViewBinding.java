/*
 * Wires up GeneralFragment's views: it looks up the required recycler view and attaches debouncing
 * click listeners to the game and shop buttons, which call onClickGame and onClickShop. unbind
 * clears those fields and listeners before running the base binding's unbind, and a second call
 * throws IllegalStateException.
 */
package com.book.truyen.tangthuvien.ui.general;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;

public class GeneralFragment_ViewBinding extends BaseFragment_ViewBinding
{
  public GeneralFragment target;
  /**
   * The button references are kept so that unbind can detach their listeners.
   */
  public View btnGameView;
  public View btnShopView;

  public GeneralFragment_ViewBinding(final GeneralFragment target, View source)
  {
    super(target, source);
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_game, "method 'onClickGame'");
    this.btnGameView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop, "method 'onClickShop'");
    this.btnShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClickShop();
      }
    });
  }

  @Override
  public void unbind()
  {
    GeneralFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    this.btnGameView.setOnClickListener(null);
    this.btnGameView = null;
    this.btnShopView.setOnClickListener(null);
    this.btnShopView = null;
    super.unbind();
  }
}
