/*
 * Binds the story detail fragment's views. The constructor looks up each required view in the
 * given root and stores it in a field of the target fragment. It also wires the share and report
 * buttons to the fragment's onShare and onReport through debouncing click listeners. unbind
 * reverses this: it nulls every view field it set, detaches both click listeners, then lets the
 * base binding undo its own part. The base constructor runs before any of this and the base unbind
 * after, so the base binding's work encloses this one's. An instance can be unbound once; a second
 * call throws.
 */
package com.book.truyen.tangthuvien.ui.storydetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment_ViewBinding;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.techery.properratingbar.ProperRatingBar;

public class StoryDetailFrag_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment that receives the views; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  public StoryDetailFrag target;

  /**
   * The share button has no field in the fragment, so the view is kept here only so unbind can
   * remove the listener attached to it.
   */
  public View shareView;

  /**
   * Kept for the same reason as shareView, for the report button.
   */
  public View reportView;

  /**
   * Every lookup is required: if an id is absent from source, or a typed lookup finds a view of
   * another class, the Utils call throws, using the quoted text to name the field or method
   * involved.
   */
  public StoryDetailFrag_ViewBinding(final StoryDetailFrag target, View source) {
    super(target, source);

    this.target = target;

    // btRead is fetched as a plain View with no cast, so any view type under that id is accepted.
    target.btRead = Utils.findRequiredView(source, R.id.btRead, "field 'btRead'");
    target.btDownLoad = Utils.findRequiredViewAsType(source, R.id.btDownLoad, "field 'btDownLoad'", Button.class);
    target.btNoti = Utils.findRequiredViewAsType(source, R.id.btNoti, "field 'btNoti'", Button.class);
    target.btLike = Utils.findRequiredViewAsType(source, R.id.btLike, "field 'btLike'", LinearLayout.class);
    target.btComment = Utils.findRequiredViewAsType(source, R.id.btComment, "field 'btComment'", LinearLayout.class);
    target.btDiscuss = Utils.findRequiredViewAsType(source, R.id.btDiscuss, "field 'btDiscuss'", LinearLayout.class);
    target.btDecu = Utils.findRequiredViewAsType(source, R.id.btDecu, "field 'btDecu'", LinearLayout.class);
    target.tvDecu = Utils.findRequiredViewAsType(source, R.id.tvDecu, "field 'tvDecu'", TextView.class);
    target.btBookmark = Utils.findRequiredViewAsType(source, R.id.btBookmark, "field 'btBookmark'", RelativeLayout.class);
    target.btListChap = Utils.findRequiredViewAsType(source, R.id.btListChap, "field 'btListChap'", RelativeLayout.class);
    target.ivBookmark = Utils.findRequiredViewAsType(source, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TtvTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TtvTextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TtvTextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TtvTextView.class);
    target.tvTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tvTimeUpdate, "field 'tvTimeUpdate'", TtvTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TtvTextView.class);
    // The field is tvIntro but the layout id is tvIntroduce.
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntroduce, "field 'tvIntro'", TtvTextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tvLike, "field 'tvLike'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tvRate, "field 'tvRate'", TtvTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", ProperRatingBar.class);
    // The field is mDataRv but the layout id is recycleAuthor.
    target.mDataRv = Utils.findRequiredViewAsType(source, R.id.recycleAuthor, "field 'mDataRv'", RecyclerView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    target.tvTitleLike = Utils.findRequiredViewAsType(source, R.id.tvTitleLike, "field 'tvTitleLike'", TextView.class);
    target.tvNumberRate = Utils.findRequiredViewAsType(source, R.id.tvNumberRate, "field 'tvNumberRate'", TextView.class);
    target.tvNumberComment = Utils.findRequiredViewAsType(source, R.id.tvNumberComment, "field 'tvNumberComment'", TextView.class);
    target.tvChapName = Utils.findRequiredViewAsType(source, R.id.tvChapName, "field 'tvChapName'", TextView.class);
    View view;
    // The description names the method, so a missing btShare is reported as the onShare binding
    // rather than as a field.
    view = Utils.findRequiredView(source, R.id.btShare, "method 'onShare'");
    shareView = view;
    // The debouncing listener ignores a click that arrives before clicks are re-enabled after the
    // previous one, so a fast double tap calls onShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the constructor's final parameter, not the field, so this call does not depend on
        // the field, which unbind clears.
        target.onShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btReport, "method 'onReport'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled straight away while the old target is still cleared
    // below.
    StoryDetailFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btRead = null;
    target.btDownLoad = null;
    target.btNoti = null;
    target.btLike = null;
    target.btComment = null;
    target.btDiscuss = null;
    target.btDecu = null;
    target.tvDecu = null;
    target.btBookmark = null;
    target.btListChap = null;
    target.ivBookmark = null;
    target.tvAuthor = null;
    target.tvName = null;
    target.tvNo = null;
    target.tvCategory = null;
    target.tvTimeUpdate = null;
    target.tvStatus = null;
    target.tvIntro = null;
    target.tvLike = null;
    target.tvRate = null;
    target.ratingBar = null;
    target.mDataRv = null;
    target.ivCover = null;
    target.backdrop = null;
    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.tvTitleLike = null;
    target.tvNumberRate = null;
    target.tvNumberComment = null;
    target.tvChapName = null;

    // Removing the listeners drops the anonymous objects that hold the fragment, so the buttons no
    // longer reference it.
    shareView.setOnClickListener(null);
    shareView = null;
    reportView.setOnClickListener(null);
    reportView = null;

    // The base binding is undone last, in the reverse of the constructor's order.
    super.unbind();
  }
}
