/*
 * Lists forum threads with pull-to-refresh and load-more on an XRecyclerView, fed by a
 * ThreadListPresenter. The fragment owns the threads list and gives that same list to
 * ForumAdapter. showThreads replaces its contents and appendThreads adds to it, each followed by
 * notifyDataSetChanged. page tracks the last page asked for: onRefresh resets it, onLoadMore
 * increments it before loading, and showLoadMoreError steps it back. Tapping a thread opens
 * DetailForumAct with the thread's id, subject and post count.
 */
package com.book.truyen.tangthuvien.ui.wall.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Thread;
import com.book.truyen.tangthuvien.ui.wall.forum.detail.DetailForumAct;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import ui.fragment.LoadingView;
import app.wall.thread.ThreadListPresenter;
import app.wall.thread.ThreadListPresenterImpl;
import app.wall.thread.ThreadListView;
import app.tracking.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends BaseFragment<LoadingView> implements ThreadListView, XRecyclerView.LoadingListener, ForumAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    public XRecyclerView recyclerView;
    public ForumAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place with clear and addAll and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    public List<Thread> threads = new ArrayList<>();
    public ThreadListPresenter presenter;
    /**
     * 0 is the first page; onLoadMore asks for the next one.
     */
    public int page = 0;

    public static ForumFragment newInstance() {
        Bundle bundle = new Bundle();
        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_forum;
    }

    @Override
    public void initView() {
        // The presenter is created here and used by onViewReady, onRefresh and onLoadMore, so it
        // must exist before any of them runs.
        presenter = new ThreadListPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {
        adapter = new ForumAdapter(getContext(), threads);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady(View root) {
        super.onViewReady(root);
        // Starts the first load through the presenter once the view is ready.
        presenter.showLoading();
    }

    @Override
    public void onThreadClick(Thread item) {
        // A null item is ignored and nothing is opened.
        if (item != null) {
            Intent intent = new Intent(getContext(), DetailForumAct.class);
            intent.putExtra("KEY_THREAD_ID", item.getId());
            intent.putExtra("KEY_SUBJECT", item.getSubject());
            intent.putExtra("KEY_COUNT_POST", item.getCountPost());
            startActivity(intent);
        }
    }

    @Override
    public void showThreads(List<Thread> threads) {
        if (isActivityAvailable()) {
            this.threads.clear();
            if (ListUtil.isNotEmpty(threads)) {
                this.threads.addAll(threads);
            }
            adapter.notifyDataSetChanged();
            // showError is called on success too; it hides the loading view and ends both the
            // refresh and load-more spinners.
            showError();
        }
    }
    @Override
    public void onReload() {
        super.onReload();
        // A reload restarts from page 0 in the same way as a pull-to-refresh.
        onRefresh();
    }
    @Override
    public void appendThreads(List<Thread> threads) {
        if (isActivityAvailable()) {
            // An empty or null page leaves the list unchanged but still ends the spinners.
            if (ListUtil.isNotEmpty(threads)) {
                this.threads.addAll(threads);
                adapter.notifyDataSetChanged();
            }
            showError();
        }
    }

    @Override
    public void showError() {
        hideLoading();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void showLoadMoreError() {
        recyclerView.loadMoreComplete();
        // If loading page 2 fails, page drops back to 1, so the next load-more asks for 2 again.
        page -= 1;
    }

    @Override
    public void onLoadMore() {
        // After a refresh sets page to 0, the first load-more requests page 1.
        page++;
        presenter.loadPage(page);
    }

    @Override
    public void onRefresh() {
        // Resetting first makes the next load-more request page 1 again.
        page = 0;
        presenter.showLoading();
    }

}
