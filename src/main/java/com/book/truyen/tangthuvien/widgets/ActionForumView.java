/*
 * Shows a forum pager bar whose buttons and page box only forward requests to a PageCallback, and
 * clicking never changes the view's own page. The host supplies the callback through setCallBack
 * and, after loading a page, pushes the new zero-based index back through setPage. setPage also
 * refreshes the one-based number in the text box. Every constructor calls initView to inflate and
 * bind, so etPage is bound before any setter can run.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;

public class ActionForumView extends LinearLayout {

    /**
     * Null until setCallBack is called; every handler checks it and does nothing while it is
     * unset.
     */
    public PageCallback callBack;
    /**
     * Zero-based; the text box shows page + 1, so page 0 reads as "1".
     */
    public int page = 0;

    @BindView(R.id.et_page)
    public EditText etPage;

    public interface PageCallback {
        void onNextPage(int currentPage);

        void onPageSelected(int currentPage);

        void onPrevPage(int currentPage);

        void onFirstPage();

        void onLastPage();
    }

    public ActionForumView(Context context) {
        super(context);
        initView(null, 0, 0);
    }

    public ActionForumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0, 0);
    }

    public ActionForumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr, 0);
    }

    public final void initView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_forum_action, this, true);
        ButterKnife.bind(this);
        etPage.clearFocus();
        etPage.setText(String.valueOf(page + 1));
        // Only the Go key is handled and consumed; other editor actions return false so the
        // default handling still runs.
        etPage.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (callBack != null) {
                    int currentPage = page;
                    try {
                        // Converts the typed one-based number back to zero-based, so "3" gives 2.
                        // There is no range check, so "0" gives -1. Empty or non-numeric text
                        // restores the box and reports the current page instead.
                        currentPage = Integer.valueOf(etPage.getText().toString()) - 1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        etPage.setText(String.valueOf(page + 1));
                    }
                    callBack.onPageSelected(currentPage);
                }
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.btn_next)
    public void nextPage() {
        if (callBack != null) {
            callBack.onNextPage(page);
        }
    }

    @OnClick(R.id.btn_prev)
    public void prevPage() {
        if (callBack != null) {
            callBack.onPrevPage(page);
        }
    }

    public void setPage(int page) {
        this.page = page;
        etPage.setText(String.valueOf(page + 1));
    }

    public void setCallBack(PageCallback callBack) {
        this.callBack = callBack;
    }

    @OnClick(R.id.btn_first)
    public void goFirstPage() {
        if (callBack != null) {
            callBack.onFirstPage();
        }
    }

    @OnClick(R.id.btn_last)
    public void goLastPage() {
        if (callBack != null) {
            callBack.onLastPage();
        }
    }
}
