/*
 * Shows a grid or list of stories for one category, with the group name as header title and the
 * category mode given to newInstance. The presenter created in initView fetches the list for that
 * mode after a 500 ms delay, on every resume and on each pull-to-refresh, and hands it back
 * through showStories. The grid/list choice is saved in preferences and switched from the header.
 * Tapping a story stores it in the application cache under "STORY" and opens the detail screen.
 */
package com.book.truyen.tangthuvien.ui.librarys.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

import app.story.category.CategoryPresenter;
import app.story.category.CategoryPresenterImpl;
import app.story.category.CategoryView;
import app.tracking.DebugLog;
import app.tracking.ListUtil;
import app.tracking.PrefsHelper;
import app.ui.adapter.StoryAdapter;
import app.ui.scroll.EndlessScrollListener;
import ui.fragment.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SuggestFragment extends BaseFragment<LoadingView> implements CategoryView, StoryAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HeaderViewStyle2.Callback {


    /**
     * Rebuilt by switchLayoutManager on each view-mode toggle, so its click listener is set again
     * every time.
     */
    public StoryAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Both layout managers are built once in setupListeners and reused when the view mode is
     * toggled.
     */
    public GridLayoutManager gridLayoutManager;

    public CategoryPresenter presenter;
    /**
     * The one list given to every adapter built here; it is only changed in place (clear and
     * addAll), never reassigned, so an adapter keeps seeing the current stories.
     */
    public List<Story> stories = new ArrayList<>();
    public EndlessScrollListener loadMoreListener;
    /**
     * Starts true but is overwritten in setupListeners from the saved "KEY_MODE_VIEW" preference,
     * which itself defaults to true.
     */
    public boolean gridView = true;
    public String groupName;
    /**
     * Category mode passed on each presenter.loadStoriesByCategory call; stays 0 if the arguments
     * hold no "KEY_MODE".
     */
    public int mode;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefresh;

    /**
     * The argument keys here must match the ones initData reads back.
     */
    public static SuggestFragment newInstance(String groupName, int mode) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP_NAME", groupName);
        args.putInt("KEY_MODE", mode);
        SuggestFragment fragment = new SuggestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_all;
    }

    @Override
    public void initView() {
        presenter = new CategoryPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {
        // Expects groupName to have been read from the arguments by initData; otherwise the title
        // is null.
        headerView.setTitle(groupName);
        headerView.setCallBack(this);
        gridView = PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true);
        // The icon shows the mode a tap switches to: the list icon while in grid mode, the grid
        // icon while in list mode.
        headerView.setIconRight(gridView ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        swipeRefresh.setOnRefreshListener(this);
        if (gridView) {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID);
        } else {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        }
        adapter.setOnItemClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getContext());
        // Three columns per row; see the span lookup below for the loading row.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The loading item spans the whole row
                return adapter.isLoadingPosition(i) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onShowControls() {

            }

            @Override
            public void onHideControls() {

            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        // Picks the manager that matches the adapter's mode, for example gridView false gives the
        // LIST adapter on the linear manager.
        recyclerView.setLayoutManager(gridView ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_GROUP_NAME")) {
                groupName = bundle.getString("KEY_GROUP_NAME");
            }

            if (bundle.containsKey("KEY_MODE")) {
                mode = bundle.getInt("KEY_MODE");
            }
        }


    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // The first load waits 500 ms after the view is ready; onResume also loads, so the list
        // can be fetched twice at start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadStoriesByCategory(mode);
            }
        }, 500);
    }

    /**
     * Swaps in a new adapter instead of changing the old one's mode, since the mode is fixed when
     * a StoryAdapter is built; the shared stories list keeps the shown data.
     */
    public void switchLayoutManager(boolean state) {
        if (state) {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
            adapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again on every return to the screen, so the list is refreshed after coming back
        // from a story.
        presenter.loadStoriesByCategory(mode);
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner once the presenter is done.
        swipeRefresh.setRefreshing(false);
    }

    public void onEmpty() {

    }

    @Override
    public void onItemClick(int pos, View view) {
        // pos indexes the shared stories list, which matches the adapter's data because both use
        // the same list.
        Story story = stories.get(pos);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        // The story goes through the application cache under "STORY" instead of as an intent
        // extra.
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onRemoveClick(int position) {

    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    /**
     * A null or empty result changes nothing. Otherwise the new list replaces the shown one, as
     * the first load, onResume and a refresh each fetch the whole list again.
     */
    @Override
    public void showStories(List<Story> storyList) {
        if (isActivityAvailable() && ListUtil.isNotEmpty(storyList)) {
            stories.clear();
            stories.addAll(storyList);
            DebugLog.logMessage("mListStory: (2) " + stories.size());
            adapter.notifyDataSetChanged();
            // Lets the scroll listener fire again for the new list.
            loadMoreListener.resetLoading();
        }
    }

    @Override
    public void goBack() {
        // Header back button; relies on the fragment still being attached to an activity.
        getActivity().onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Refresh fetches the whole list for the same mode again.
        presenter.loadStoriesByCategory(mode);
    }

    @Override
    public void toggleViewMode() {
        // Example: from grid (true) a tap gives false, saves it, shows the grid icon and switches
        // to the list layout.
        gridView = !gridView;
        // Saved so the next setupListeners opens in the same mode.
        PrefsHelper.getInstance().putBoolean("KEY_MODE_VIEW", gridView);
        headerView.setIconRight(gridView ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        switchLayoutManager(gridView);
    }
}
