/*
 * Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), which the registry does not serve.
 * A RecyclerView that wraps its adapter with a refresh header row at position 0 (so item views
 * see adapter positions shifted by one) and a load-more footer row at the end. Pulling down at the
 * top calls LoadingListener.onRefresh; scrolling to the end calls onLoadMore. Written from the
 * app's calls.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;

    private final FrameLayout header;
    private final ImageView arrow;
    private final ProgressBar headerProgress;
    private final FrameLayout footer;
    private final int triggerHeight;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int headerHeight;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new FrameLayout(context);
        arrow = new ImageView(context);
        header.addView(arrow, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        header.addView(headerProgress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        footer = new FrameLayout(context);
        footer.addView(new ProgressBar(context), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** The indicator is a platform ProgressBar whatever the style number. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The indicator is a platform ProgressBar whatever the style number. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrow.setImageResource(resId);
    }

    public void refreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        arrow.setRotation(0);
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setRowHeight(footer, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || loadingListener == null || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) lastY = e.getRawY();
                float dy = (e.getRawY() - lastY) / 2;
                lastY = e.getRawY();
                boolean atTop = header.getParent() == this && header.getTop() >= getPaddingTop();
                if (atTop && (dy > 0 || headerHeight > 0)) {
                    setHeaderHeight(Math.max(0, headerHeight + (int) dy));
                    arrow.setRotation(headerHeight > triggerHeight ? 180 : 0);
                    if (headerHeight > 0) return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (headerHeight > triggerHeight) {
                    refreshing = true;
                    arrow.setVisibility(GONE);
                    headerProgress.setVisibility(VISIBLE);
                    setHeaderHeight(triggerHeight);
                    loadingListener.onRefresh();
                } else if (headerHeight > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more here needs a LinearLayoutManager (GridLayoutManager extends it), so a
        // StaggeredGridLayoutManager never triggers onLoadMore in this stub, unlike XRecyclerView,
        // which also reads the last visible positions of a staggered grid.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || refreshing
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (getAdapter().getItemCount() > 2 && last >= getAdapter().getItemCount() - 2) {
            loadingMore = true;
            setRowHeight(footer, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        setRowHeight(header, height);
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = height;
        row.setLayoutParams(lp);
    }

    /** The app's adapter with the header row before it and the footer row after it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + 1, count, payload);
                }

                @Override public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override public void onItemRangeMoved(int from, int to, int count) {
                    notifyItemMoved(from + 1, to + 1);
                }
            });
        }

        @Override public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override public int getItemViewType(int position) {
            if (position == 0) return TYPE_HEADER;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? header : footer) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isRow(holder)) inner.onBindViewHolder(holder, position - 1);
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isRow(holder)) inner.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isRow(holder)) inner.onViewRecycled(holder);
        }

        private boolean isRow(ViewHolder holder) {
            return holder.itemView == header || holder.itemView == footer;
        }
    }
}
