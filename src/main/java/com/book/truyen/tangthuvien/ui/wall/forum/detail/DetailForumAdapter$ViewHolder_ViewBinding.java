/*
 * Connects each view of a forum comment row to its DetailForumAdapter.ViewHolder field and routes
 * taps on the wine, quote and report views to the holder's clickWine, quote and onReport methods.
 * The constructor resolves every id with required-view lookups, which fail with an error naming
 * the field when an id is absent or has the wrong type. The three clickable views are also kept
 * here so that unbind can detach their listeners and drop every reference, after which this
 * binding cannot be used again.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.book.truyen.tangthuvien.R;

public class DetailForumAdapter$ViewHolder_ViewBinding implements Unbinder {
    public DetailForumAdapter.ViewHolder target;
    public View viewBtnWine;
    public View viewBtnQuote;
    public View viewBtReport;

    @UiThread
    public DetailForumAdapter$ViewHolder_ViewBinding(final DetailForumAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewHolder.tvUserName = Utils.findRequiredViewAsType(view, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        viewHolder.tvUserLevel = Utils.findRequiredViewAsType(view, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
        viewHolder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        viewHolder.tvDateTime = Utils.findRequiredViewAsType(view, R.id.tv_date_time, "field 'tvDateTime'", TextView.class);
        // Views that have a click handler are looked up untyped first, so the same View can both
        // receive the listener and be cast into the holder's field; the description string names
        // the field and the method for the error message.
        View wineView = Utils.findRequiredView(view, R.id.btn_wine, "field 'btnWine' and method 'clickWine'");
        viewHolder.btnWine = Utils.castView(wineView, R.id.btn_wine, "field 'btnWine'", TextView.class);
        this.viewBtnWine = wineView;
        // DebouncingOnClickListener ignores further taps until the main thread has finished
        // dispatching the current one, so a quick double tap does not call clickWine twice.
        wineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.clickWine();
            }
        });
        View quoteView = Utils.findRequiredView(view, R.id.btn_quote, "field 'btnQuote' and method 'quote'");
        viewHolder.btnQuote = Utils.castView(quoteView, R.id.btn_quote, "field 'btnQuote'", TextView.class);
        this.viewBtnQuote = quoteView;
        quoteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.quote();
            }
        });
        viewHolder.tvPosition = Utils.findRequiredViewAsType(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
        viewHolder.tvCountWine = Utils.findRequiredViewAsType(view, R.id.tv_count_wine, "field 'tvCountWine'", TextView.class);
        View reportView = Utils.findRequiredView(view, R.id.btReport, "field 'btReport' and method 'onReport'");
        viewHolder.btReport = Utils.castView(reportView, R.id.btReport, "field 'btReport'", ImageView.class);
        this.viewBtReport = reportView;
        reportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onReport();
            }
        });
    }

    /**
     * Clears the holder's view fields and removes the three listeners so that neither side keeps
     * the row's views alive. target doubles as the bound flag: a second call finds it null and
     * throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        DetailForumAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder != null) {
            this.target = null;
            viewHolder.ivAvatar = null;
            viewHolder.tvUserName = null;
            viewHolder.tvUserLevel = null;
            viewHolder.tvContent = null;
            viewHolder.tvDateTime = null;
            viewHolder.btnWine = null;
            viewHolder.btnQuote = null;
            viewHolder.tvPosition = null;
            viewHolder.tvCountWine = null;
            viewHolder.btReport = null;
            this.viewBtnWine.setOnClickListener(null);
            this.viewBtnWine = null;
            this.viewBtnQuote.setOnClickListener(null);
            this.viewBtnQuote = null;
            this.viewBtReport.setOnClickListener(null);
            this.viewBtReport = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
