/*
 * Shows one group of stories in a paged, pull-to-refresh list drawn either as a three-column grid
 * or as a single-column list. initData reads the group name, mode and filter from the arguments,
 * setupListeners builds the adapter, both layout managers and an endless-scroll listener, and
 * onViewReady starts the first load. The presenter reports back through showStories,
 * appendStories, showEmpty and hideLoading. All of these change the one stories list that every
 * adapter built here wraps. A mode of STORY_BY_CONVERTER sends loads to the filter- and sort-based
 * presenter calls instead of the mode-based ones.
 */
package com.book.truyen.tangthuvien.ui.librarys.all;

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
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

import app.ui.adapter.StoryAdapter;
import app.ui.scroll.EndlessScrollListener;
import app.tracking.DebugLog;
import app.tracking.PrefsHelper;
import app.tracking.ListUtil;
import library.stories.StoriesLoader;
import library.stories.StoriesPresenter;
import library.stories.StoriesView;
import ui.fragment.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SeeAllFragment extends BaseFragment<LoadingView> implements StoriesView, StoryAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HeaderViewStyle2.Callback {

    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Replaced on each layout switch; the span lookup and the scroll listener read this field each
     * time they run, so they always use the current adapter.
     */
    public StoryAdapter storyAdapter;

    public String groupName;

    public GridLayoutManager gridLayoutManager;

    public LinearLayoutManager linearLayoutManager;

    /**
     * Zero-based index of the last page requested; onLoadMore treats each page as 20 stories when
     * deciding whether more may exist.
     */
    public int page = 0;

    /**
     * Stays 0 when no saved user or user id is found.
     */
    public int userId = 0;

    /**
     * Never null after initData, so the equals calls on it cannot throw.
     */
    public String mode = "";

    public String filter;

    public StoriesLoader storiesPresenter;

    /**
     * Backing list shared by every StoryAdapter built here; a trailing null entry marks the
     * loading footer while the next page is fetched.
     */
    public List<Story> stories = new ArrayList<>();

    public boolean gridMode = true;

    public EndlessScrollListener loadMoreListener;

    public User user;

    /**
     * Packs the three values into the arguments bundle, where initData reads them back under the
     * same keys.
     */
    public static SeeAllFragment newInstance(String groupName, String mode, String filter) {
        Bundle args = new Bundle();
        args.putString("KEY_GROUP_NAME", groupName);
        args.putString("KEY_MODE", mode);
        args.putString("KEY_FILTER", filter);
        SeeAllFragment fragment = new SeeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        storiesPresenter = new StoriesPresenter(this);
    }

    @Override
    public void setupListeners(View view) {
        // Relies on groupName having been filled by initData.
        headerView.setTitle(groupName);
        headerView.setCallBack(this);

        try {
            // Any failure reading the saved user is swallowed, leaving userId at 0 for every later
            // load.
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
            if (user != null && user.getId() != null) {
                userId = user.getId();
            }
        } catch (Exception ignored) {
        }
        // Grid is the default when the preference has never been written; the header icon is
        // chosen from the current mode.
        gridMode = PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);

        swipeRefresh.setOnRefreshListener(this);

        if (gridMode) storyAdapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID);
        else storyAdapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        storyAdapter.setOnItemClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getContext());
        // Three columns in grid mode; the lookup below calls storyAdapter on every layout pass, so
        // it follows the adapter swapped in by switchLayout.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // the loading footer spans the whole row in grid mode
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return storyAdapter.isLoadingPosition(position)
                        ? gridLayoutManager.getSpanCount()
                        : 1;
            }
        });

        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onShowControls() {
            }

            @Override
            public void onLoadMore() {
                DebugLog.logMessage("onLoadMore");
                // Fewer items than full pages so far means the last page came back short, so
                // nothing more is requested; e.g. page 0 with 20 stories goes on to page 1, while
                // page 0 with 15 stops.
                if (stories.size() < (page + 1) * 20) {
                    return;
                }
                // a null item stands for the loading footer
                stories.add(null);
                storyAdapter.notifyItemInserted(stories.size() - 1);
                // The page is bumped before the request; showEmpty rolls it back if nothing comes.
                page++;

                // Matches case-insensitively, and for STORY_BY_CONVERTER uses the sort-based call
                // rather than the filter call used by the first load.
                if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) storiesPresenter.loadStoriesBySort(page, filter);
                else storiesPresenter.loadMoreStories(mode, page, filter, userId);
            }

            @Override
            public void onHideControls() {

            }
        };

        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(storyAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("KEY_GROUP_NAME")) {
                groupName = extras.getString("KEY_GROUP_NAME");
            }
            if (extras.containsKey("KEY_MODE")) {
                mode = extras.getString("KEY_MODE");
                if (mode == null) mode = "";
            }
            if (extras.containsKey("KEY_FILTER")) {
                filter = extras.getString("KEY_FILTER");
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // The first load is posted 500 ms later on a Handler tied to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mode.equals("STORY_BY_CONVERTER")) {
                    storiesPresenter.loadFilteredStories(filter);
                } else {
                    storiesPresenter.loadStories(mode, page, filter, userId);
                }
            }
        }, 500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_all;
    }

    /**
     * Builds a fresh adapter over the same stories list, so loaded items and the page counter
     * survive the switch; the click listener is set again because the old adapter held it.
     */
    public void switchLayout(boolean isGrid) {
        if (isGrid) {
            storyAdapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID);
            storyAdapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            storyAdapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
            storyAdapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setAdapter(storyAdapter);
    }

    @Override
    public void onReload() {
        super.onReload();
        if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) storiesPresenter.loadFilteredStories(filter);
        else {
            storiesPresenter.loadStories(mode, page, filter, userId);
        }
    }

    @Override
    public void hideLoading() {
        // Only stops the pull-to-refresh spinner; the footer entry is removed by appendStories or
        // showEmpty.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Treats the last entry as the loading footer: drops it, notifies its old index (which after
     * removal equals size()), lets the scroll listener fire again and rolls page back to the last
     * loaded page.
     */
    @Override
    public void showEmpty() {
        if (!isActivityAvailable()) return;

        stories.remove(stories.size() - 1);
        storyAdapter.notifyItemRemoved(stories.size());

        loadMoreListener.resetLoading();

        page--;
    }

    @Override
    public void showStories(List<Story> stories) {
        if (!isActivityAvailable()) return;

        // An empty result leaves the current list on screen.
        if (ListUtil.isNotEmpty(stories)) {
            this.stories.clear();
            this.stories.addAll(stories);
            storyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendStories(List<Story> stories) {
        if (!isActivityAvailable()) return;

        if (ListUtil.isNotEmpty(stories)) {
            // Removes the footer added by onLoadMore before appending the new page; after the
            // removal, size() is the footer's former index.
            if (this.stories.size() >= 1) this.stories.remove(this.stories.size() - 1);
            storyAdapter.notifyItemRemoved(this.stories.size());

            this.stories.addAll(stories);
            DebugLog.logMessage("mListStory: (2) " + this.stories.size());
            storyAdapter.notifyDataSetChanged();

            // The scroll listener is re-armed only when items arrived.
            loadMoreListener.resetLoading();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // The chosen story reaches StoryDetailAct through the application cache under STORY, not
        // through intent extras.
        Story story = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    @Override
    public void onExtraAction() {

    }

    @Override
    public void onRemoveClick(int position) {

    }

    @Override
    public void onBackClick() {
        // Acts only when hosted by MainActivity.
        if (isActivityAvailable() && getBaseActivity() instanceof MainActivity) getBaseActivity().onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 0, and showStories then replaces the whole list.
        page = 0;
        if (mode.equalsIgnoreCase("STORY_BY_CONVERTER")) storiesPresenter.loadFilteredStories(filter);
        else {
            storiesPresenter.loadStories(mode, page, filter, userId);
        }
    }

    @Override
    public void onRightIconClick() {
        // Flips the mode, saves it under KEY_MODE_VIEW, which AdvanceFragment also reads, updates
        // the icon and rebuilds the adapter.
        gridMode = !gridMode;
        PrefsHelper.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        switchLayout(gridMode);
    }

    @Override
    public void onSecondaryAction() {

    }
}
