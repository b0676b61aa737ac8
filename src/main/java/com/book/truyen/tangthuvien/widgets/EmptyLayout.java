/*
 * Covers a screen with a white layer holding a centred spinner and a centred error message, only
 * one of them visible at a time. Callers switch it with setEmptyStatus and remove it with hide.
 * emptyStatus remembers the state so a tap can tell whether to retry.
 */
package com.book.truyen.tangthuvien.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Status layer over a screen's content: status 1 shows a progress spinner, status 2 an error text
 * that reloads on tap. hide() takes the layer away.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    public interface OnRetryListener {
        void onRetry();
    }

    public ProgressBar progressBar;
    public TextView tvError;
    public OnRetryListener retryListener;
    /**
     * 0 while hidden, otherwise the last status given to setEmptyStatus.
     */
    public int emptyStatus;

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        // The opaque background hides the content below while the layer is shown.
        setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvError = new TextView(getContext());
        tvError.setText("Lỗi tải dữ liệu, bạn hãy tải lại");
        tvError.setTextColor(Color.DKGRAY);
        tvError.setGravity(Gravity.CENTER);
        addView(tvError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The layer takes every tap so the content underneath is not touched; only the error
        // status turns a tap into a retry.
        setOnClickListener(this);
        // Starts hidden, so a new layout shows nothing until a status is set.
        hide();
    }

    /**
     * 1 shows loading, 2 shows the error text.
     */
    public void setEmptyStatus(int status) {
        emptyStatus = status;
        // A status other than 1 or 2, such as 3, shows the white layer with neither child.
        progressBar.setVisibility(status == 1 ? VISIBLE : GONE);
        tvError.setVisibility(status == 2 ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void hide() {
        emptyStatus = 0;
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading do nothing. The layer stays in status 2 until the caller changes it.
        if (emptyStatus == 2 && retryListener != null) {
            retryListener.onRetry();
        }
    }
}
