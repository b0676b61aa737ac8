/*
 * Connects a LibraryFragment to its inflated layout. The constructor finds each required view by
 * id, stores the views in the fragment's fields, and gives six buttons click listeners that call
 * the matching fragment methods. It keeps each button view so that unbind can remove those
 * listeners. unbind clears the fragment fields and listeners, marks the binding as cleared, and
 * then lets the base class clear its own bindings.
 */
package com.book.truyen.tangthuvien.ui.librarys;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.widgets.GroupView;
import com.synnapps.carouselview.CarouselView;

public class LibraryFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private LibraryFragment target;

  /**
   * These button views are kept only so that unbind can remove their click listeners.
   */
  private View btnRightView;

  private View btnCateView;

  private View btnRankView;

  private View btnFilterView;

  private View btnNewsView;

  private View btNuView;

  public LibraryFragment_ViewBinding(final LibraryFragment target, View source) {
    // The base class binds its own views first, before this class fills in the library fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type; the quoted text names the field in that error.
    target.gvNewUpdate = Utils.findRequiredViewAsType(source, R.id.gv_new_update, "field 'gvNewUpdate'", GroupView.class);
    target.gvFull = Utils.findRequiredViewAsType(source, R.id.gv_full, "field 'gvFull'", GroupView.class);
    target.gvNew = Utils.findRequiredViewAsType(source, R.id.gv_new, "field 'gvNew'", GroupView.class);
    target.gvView = Utils.findRequiredViewAsType(source, R.id.gv_view, "field 'gvView'", GroupView.class);
    target.gvVoted = Utils.findRequiredViewAsType(source, R.id.gv_voted, "field 'gvVoted'", GroupView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'clickRight'");
    btnRightView = view;
    // DebouncingOnClickListener ignores a second tap that comes before the first has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cate, "method 'showStoriesByCategories'");
    btnCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStoriesByCategories();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rank, "method 'showStoriesByRank'");
    btnRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStoriesByRank();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'showAdvanceFilter'");
    btnFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAdvanceFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_news, "method 'onNews'");
    btnNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.btNu, "method 'onNu'");
    btNuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNu();
      }
    });
  }

  @Override
  public void unbind() {
    LibraryFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvNewUpdate = null;
    target.gvFull = null;
    target.gvNew = null;
    target.gvView = null;
    target.gvVoted = null;
    target.refreshLayout = null;
    target.carouselView = null;

    // Each listener holds a reference to the fragment, so it is removed before the view reference
    // is dropped.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnCateView.setOnClickListener(null);
    btnCateView = null;
    btnRankView.setOnClickListener(null);
    btnRankView = null;
    btnFilterView.setOnClickListener(null);
    btnFilterView = null;
    btnNewsView.setOnClickListener(null);
    btnNewsView = null;
    btNuView.setOnClickListener(null);
    btNuView = null;

    // The base bindings are cleared last, after this class has cleared its own.
    super.unbind();
  }
}
