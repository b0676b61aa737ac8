/*
 * Shows one notification type as a paged XRecyclerView list, asking the presenter for 20 items at
 * a time. The presenter calls back showNotifies for a first page or a refresh, appendNotifies for
 * later pages and showEmpty for an empty page. notifies is the single list the adapter draws.
 * onLoadMore raises page and showEmpty lowers it again.
 */
package com.book.truyen.tangthuvien.ui.bookcase.notify;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Notify;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.tracking.ListUtil;
import app.tracking.PrefsHelper;
import app.ui.bookcase.notify.NotifyAdapter;
import app.ui.bookcase.notify.NotifyPresenter;
import app.ui.bookcase.notify.NotifyPresenterImpl;
import app.ui.bookcase.notify.NotifyView;
import ui.fragment.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notifications of the given type, 20 per page. A tap marks the notification read.
 */
public class NotifyFragment extends BaseFragment<LoadingView>
        implements NotifyView, NotifyAdapter.OnNotifyClickListener, XRecyclerView.LoadingListener {

    public XRecyclerView recyclerView;
    public NotifyAdapter adapter;
    public NotifyPresenter presenter;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    public List<Notify> notifies = new ArrayList<>();
    /**
     * Read from the KEY_TYPE argument and sent with every presenter call. It stays 0 when no
     * arguments were set.
     */
    public int type;
    /**
     * Index of the last page requested; a refresh resets it to 0.
     */
    public int page = 0;

    /**
     * The type goes into the arguments so it is still there when the fragment is recreated.
     */
    public static NotifyFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        NotifyFragment fragment = new NotifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("KEY_TYPE");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_notify;
    }

    @Override
    public void initView() {
        presenter = new NotifyPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The adapter gets the notifies list itself, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new NotifyAdapter(getContext(), notifies);
        adapter.setOnNotifyClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        presenter.loadNotifies(type, 0, 20);
    }

    @Override
    public void showNotifies(List<Notify> notifyList) {
        // Answers that arrive after the activity is gone are dropped. A null or empty answer
        // leaves an empty list.
        if (isActivityAvailable()) {
            notifies.clear();
            if (ListUtil.isNotEmpty(notifyList)) {
                notifies.addAll(notifyList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendNotifies(List<Notify> notifyList) {
        if (isActivityAvailable() && ListUtil.isNotEmpty(notifyList)) {
            notifies.addAll(notifyList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Both indicators are stopped because this one method ends refreshes and load-mores alike.
        super.hideLoading();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showEmpty() {
        // Stops the refresh or load-more indicator before the page counter moves back. For
        // example, an empty page 3 leaves page at 2.
        hideLoading();
        // Steps page back so the next load more asks for the same page again.
        page--;
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        // The badge count is stored under this exact key, so readers must use the same spelling.
        PrefsHelper.getInstance().putInt("KEY_BAGDE", badgeCount);
    }

    @Override
    public void onItemClick(int position, View view) {
        // The list's first row is the refresh header, so adapter positions are shifted by one.
        position--;
        if (position < 0 || position >= notifies.size()) {
            return;
        }
        Notify notify = notifies.get(position);
        // Only an unread notification is marked, since each mark lowers the badge by one.
        if (notify != null && notify.getIs_read() != 1) {
            // The local flag is set too, so a second tap on the same row sends no second request.
            presenter.markAsRead(notify.getId(), type, 0);
            notify.setIs_read(1);
        }
    }

    @Override
    public void onReload() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 0;
        presenter.loadNotifies(type, page, 20);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: page is 0 after a refresh, so the first load more asks for page 1.
        presenter.loadMoreNotifies(type, ++page, 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the fragment is destroyed before initView has run.
        if (presenter != null) {
            presenter.hideLoading();
        }
    }
}
