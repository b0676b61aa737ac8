/*
 * Shows a paged story list for one category or rank and keeps it in step with a presenter.
 * newInstance stores the list index and source type in the arguments, initData turns them into the
 * category key, setupListeners builds the adapter, both layout managers and the load-more
 * listener, and onViewReady posts the first load and registers the view-mode receiver. The
 * presenter answers through showStories, appendStories, showEmpty and hideLoading, which all write
 * to the one stories list that every adapter instance reads. Loading more appends a null row as
 * the loading indicator, which appendStories or showEmpty later removes, and page counts the pages
 * requested.
 */
package com.book.truyen.tangthuvien.ui.librarys.categories;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.constants.CateUtils;
import com.book.truyen.tangthuvien.constants.FilterStories;
import com.book.truyen.tangthuvien.constants.RankUtils;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;

import app.ui.adapter.StoryAdapter;
import library.category.CategoryLoader;
import library.category.CategoryPresenter;
import library.category.CategoryView;
import ui.fragment.LoadingView;
import app.ui.scroll.EndlessScrollListener;
import app.tracking.DebugLog;
import app.tracking.ListUtil;
import app.tracking.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stories for one category or rank. advanceType 1 loads through
 * loadFilteredStories/loadStoriesPage; any other value through loadStories/loadMoreStories. Grid
 * or list mode comes from the preference and can be switched later by broadcast.
 */
public class StoriesFragment extends BaseFragment<LoadingView>
        implements CategoryView,
        StoryAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout) public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView) public RecyclerView recyclerView;

    /**
     * Index into CateUtils when advanceType is 1 or into RankUtils when it is 2, read from the
     * arguments in initData.
     */
    public int position;
    public String category;
    /**
     * Zero-based page last requested: onLoadMore increments it, showEmpty steps it back and
     * onRefresh resets it to 0.
     */
    public int page = 0;
    /**
     * sortType and filterMode only reach the presenter when advanceType is not 1, and nothing in
     * this class changes them.
     */
    public int sortType = 0;
    public String filterMode = FilterStories.ALL.toString();

    public StoryAdapter adapter;
    /**
     * Shared by reference with each StoryAdapter built here, so swapping the adapter in
     * switchViewMode keeps the loaded stories; a null entry marks the loading row.
     */
    public List<Story> stories = new ArrayList<>();
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public CategoryLoader presenter;
    public EndlessScrollListener loadMoreListener;
    public boolean gridMode = true;
    /**
     * Stays 1 when the arguments carry no KEY_ADVANCE_TYPE.
     */
    public int advanceType = 1;

    public static StoriesFragment newInstance(int position, int advanceType) {
        Bundle args = new Bundle();
        args.putInt("KEY_POSITION", position);
        args.putInt("KEY_ADVANCE_TYPE", advanceType);
        StoriesFragment fragment = new StoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stories;
    }

    @Override
    public void initView() {
        presenter = new CategoryPresenter(this);
    }

    @Override
    public void setupListeners(View rootView) {
        swipeRefresh.setOnRefreshListener(this);
        // A missing preference means grid mode.
        gridMode = PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true);
        if (gridMode) {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID, advanceType);
        } else {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST, advanceType);
        }
        adapter.setOnItemClickListener(this);
        // Both layout managers are built once and reused by switchViewMode; the grid has 3
        // columns.
        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The lookup reads the adapter field at call time, so it follows whichever adapter
        // switchViewMode has installed.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The loading row spans the whole grid width
                return adapter.isLoadingPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                DebugLog.logMessage("onLoadMore");
                // A page that was not full means there is nothing more to load
                if (stories.size() < (page + 1) * 20) {
                    return;
                }
                // Worked check: with page 0 and 20 stories, 20 < 20 is false, so a null loading
                // row goes in (size 21) and page 1 is requested; with 15 stories the method
                // returns. The check assumes pages of 20 and counts without a loading row, because
                // appendStories removes that row first.
                stories.add(null);
                adapter.notifyItemInserted(stories.size() - 1);
                page++;
                if (advanceType == 1) {
                    presenter.loadStoriesPage(page, category);
                } else {
                    presenter.loadMoreStories(category, page, filterMode, sortType);
                }
            }

            @Override
            public void onShowControls() {

            }

            @Override
            public void onHideControls() {

            }
        };

        // The scroll listener is attached to the RecyclerView once, so it stays in place across
        // adapter swaps.
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle args = getArguments();
        if (args != null) {
            // Position is read before the type because the category lookup below needs it.
            if (args.containsKey("KEY_POSITION")) {
                position = args.getInt("KEY_POSITION");
            }
            if (args.containsKey("KEY_ADVANCE_TYPE")) {
                advanceType = args.getInt("KEY_ADVANCE_TYPE");
                if (advanceType == 1) {
                    category = CateUtils.getCateByPosition(position).getMode().toString();
                } else {
                    // Values other than 1 and 2 leave category null.
                    if (advanceType == 2) {
                        category = RankUtils.getRankByPosition(position).getMode().toString();
                    }

                }
            }
        }
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // Handler() uses the calling thread's looper, so the first request runs there 500 ms
        // later, while page is still 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (advanceType == 1) {
                    presenter.loadFilteredStories(category);
                } else {
                    presenter.loadStories(category, page, filterMode, sortType);
                }
            }
        }, 500);

        // Registered here and unregistered in onDestroy; view-mode changes arrive as local
        // broadcasts with action ACTION_MODE_VIEW.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("ACTION_MODE_VIEW"));
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The field is updated before switching; a missing extra selects grid mode.
            gridMode = intent.getBooleanExtra("KEY_MODE_VIEW_BROADCAST", true);
            DebugLog.logMessage("LocalBroadcastReceiver: "+gridMode);
            switchViewMode(gridMode);
        }
    };

    /**
     * Builds a fresh adapter over the same stories list for the chosen mode, attaches the click
     * listener again, then sets the layout manager before the adapter.
     */
    public void switchViewMode(boolean gridMode) {
        if (gridMode) {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID, advanceType);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST, advanceType);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoading() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        // Undoes onLoadMore: drops the last entry (the loading row), notifies at its old index,
        // which equals the new size, lets the scroll listener fire again and steps page back.
        // Example: page 1 with 21 entries becomes page 0 with 20.
        stories.remove(stories.size() - 1);
        adapter.notifyItemRemoved(stories.size());
        loadMoreListener.resetLoading();
        page--;
    }

    @Override
    public void showStories(List<Story> mListStory) {
        // Replaces the whole list; a null or empty result or an unavailable activity leaves the
        // current stories as they are.
        if (isActivityAvailable() && ListUtil.isNotEmpty(mListStory)) {
            this.stories.clear();
            this.stories.addAll(mListStory);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendStories(List<Story> mListStory) {
        if (isActivityAvailable() && ListUtil.isNotEmpty(mListStory)) {
            // Removes the loading row added by onLoadMore before adding the new page; the guard
            // skips removal when the list is empty.
            if (stories.size() >= 1) {
                stories.remove(stories.size() - 1);
            }
            adapter.notifyItemRemoved(stories.size());
            this.stories.addAll(mListStory);
            DebugLog.logMessage("mListStory: (2) "+this.stories.size());
            // The full refresh follows the item-removed notice, and resetLoading lets load-more
            // fire again. An empty result or unavailable activity skips all of this, so the
            // loading row stays.
            adapter.notifyDataSetChanged();
            loadMoreListener.resetLoading();
        }
    }

    @Override
    public void onItemClick(int pos, View view) {
        final Story story = stories.get(pos);

        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // The story is handed over through ApplicationTVV's cache under the key STORY; the intent
        // carries no extras.
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int pos) {
        //do nothing
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onReload() {
        // Reload takes the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page. loadFilteredStories takes no page argument, so the
        // reset only affects the rank path and later load-more counts.
        page = 0;
        if (advanceType == 1) {
            presenter.loadFilteredStories(category);
        } else {
            presenter.loadStories(category, page, filterMode, sortType);
        }
    }
}
