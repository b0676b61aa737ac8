/*
 * Shows a paged list of stories that match the category, rank, date, finish, type and chapter
 * filters passed in as arguments. The list is shown as a grid or a list, and the user's choice is
 * saved in preferences. initData copies the arguments into fields, setupListeners builds the
 * adapter, both layout managers and the scroll listener, and onViewReady starts the first load
 * after a short delay. The FilterView callbacks (appendStories, replaceStories, showEmpty,
 * hideLoading) receive the results. Scrolling adds a null placeholder and requests the next page,
 * and the callbacks remove that last entry before adding results. Every adapter this fragment
 * builds shares the same stories list.
 */
package com.book.truyen.tangthuvien.ui.librarys.filter;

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
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;

import app.ui.adapter.StoryAdapter;
import ui.fragment.LoadingView;
import app.ui.scroll.EndlessScrollListener;
import app.story.filter.FilterPresenter;
import app.story.filter.FilterPresenterImpl;
import app.story.filter.FilterView;
import app.tracking.DebugLog;
import app.tracking.ListUtil;
import app.tracking.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class StoriesFilterFragment extends BaseFragment<LoadingView>
                                   implements FilterView, StoryAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HeaderViewStyle2.CallBack {
    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Filter values are read from the arguments in initData and sent with every load; typeFilter
     * is the only one remapped there.
     */
    public int rankFilter;
    public int typeFilter;
    public int dateFilter;
    public int finishFilter;
    public int chapFilter;
    /**
     * Backing list shared with the adapter; a null entry at the end stands for the loading row
     * while the next page is requested.
     */
    public List<Story> stories = new ArrayList<>();
    public StoryAdapter adapter;
    /**
     * Zero-based index of the last page requested: onRefresh sets it to 0, onLoadMore increments
     * it and showEmpty rolls it back.
     */
    public int page;
    /**
     * Both managers are kept so that toggling the view mode can switch between them without
     * rebuilding them.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;

    public boolean gridMode = true; //^ Default is grid display type.
    public EndlessScrollListener loadMoreListener;
    public ArrayList<Integer> categoriesFilter = new ArrayList<>();
    public FilterPresenter presenter;

    /**
     * Packs the filters into the argument bundle under the keys that initData reads back, so a
     * fragment recreated by the system still gets its filters.
     */
    public static StoriesFilterFragment newInstance(ArrayList<Integer> categoriesFilter, int rankFilter, int finishFilter, int dateFilter, int typeFilter, int chapFilter) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("KEY_CATEGORIES_FILTER", categoriesFilter);
        args.putInt("KEY_RANK_FILTER", rankFilter);
        args.putInt("KEY_FINISH_FILTER", finishFilter);
        args.putInt("KEY_DATE_FILTER", dateFilter);
        args.putInt("KEY_TYPE_FILTER", typeFilter);
        args.putInt("KEY_CHAP_FILTER", chapFilter);

        StoriesFilterFragment fragment = new StoriesFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }
    

    @Override
    public int getLayoutId() {
        return R.layout.fragment_see_all;
    }

    @Override
    public void initView() {
        presenter = new FilterPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {

        // Sets the header title and routes the header callbacks to this fragment.
        headerView.setTitle("L\u1ecdc truy\u1ec7n");
        headerView.setCallBack(this);
        
        //^ Get view mode from preferences.
        gridMode = PrefsHelper.getInstance().getBoolean("KEY_MODE_VIEW", true);
        // The icon is chosen by the current mode, with the same choice that toggleViewMode makes
        // after each switch.
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);        

        swipeRefresh.setOnRefreshListener(this);
        
        if (gridMode) {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.GRID);
        } else {
            adapter = new StoryAdapter(getContext(), stories, GLImageView.ModeView.LIST);
        }
        
        adapter.setOnItemClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Three stories per row in grid mode.
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //^ Loading items take the whole row.
                return adapter.isLoadingPosition(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        
        loadMoreListener = new EndlessScrollListener() {
            @Override public void onLoadMore() {
                DebugLog.logMessage("onLoadMore");
                // Only asks for another page when the current one came back full at 20 items: with
                // page 0 and 20 stories, 20 >= 20 and loading goes on; with 15 stories it stops.
                if (stories.size() < (page + 1) * 20) return;
                // This null placeholder stays the last entry until replaceStories or showEmpty
                // removes it.
                stories.add(null);
                adapter.notifyItemInserted(stories.size() - 1);
                // page is bumped before the request so the presenter receives the next index, e.g.
                // 0 becomes 1.
                page++;
                presenter.loadFilteredStoriesPage(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter, page);
            }
            @Override public void onShowControls() {  }
            @Override public void onHideControls() {  }
        };
        
        recyclerView.addOnScrollListener(loadMoreListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridMode ? gridLayoutManager : linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Each value is taken only if its key is present, so a missing key leaves the field
        // default of 0 or an empty category list.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("KEY_CATEGORIES_FILTER")) {
                categoriesFilter = args.getIntegerArrayList("KEY_CATEGORIES_FILTER");
            }
            if (args.containsKey("KEY_RANK_FILTER")) {
                rankFilter = args.getInt("KEY_RANK_FILTER");
            }
            if (args.containsKey("KEY_DATE_FILTER")) {
                dateFilter = args.getInt("KEY_DATE_FILTER");
            }
            if (args.containsKey("KEY_FINISH_FILTER")) {
                finishFilter = args.getInt("KEY_FINISH_FILTER");
            }
            if (args.containsKey("KEY_TYPE_FILTER")) {
                typeFilter = args.getInt("KEY_TYPE_FILTER");
                //^ Type 3 is requested as type 4.
                if (typeFilter == 3) typeFilter = 4;
            }
            if (args.containsKey("KEY_CHAP_FILTER")) {
                chapFilter = args.getInt("KEY_CHAP_FILTER");
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // The first load is posted to the current thread's looper and runs 500 ms later; onRefresh
        // loads without this delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //^ Fetch filter story by filter type conditions.
                presenter.loadFilteredStories(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter);
            }
        }, 500L);
    }

    /**
     * Builds a fresh adapter in the chosen mode over the same stories list, so loaded items and
     * any placeholder carry over. The click listener must be set again on each new adapter. The
     * span lookup reads the adapter field, so it sees the new adapter.
     */
    public void setViewMode(boolean isModeGrid) {
        if (isModeGrid) {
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

    public void onFilterEmpty() {
        
    }

    @Override
    public void hideLoading() {
        // Only stops the pull-to-refresh spinner.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        // Drops the trailing placeholder added by onLoadMore, so it expects at least one entry.
        // page-- undoes that method's increment, so the next scroll asks for the same page again,
        // and resetLoading lets the scroll listener fire again.
        stories.remove(stories.size() - 1);
        adapter.notifyItemRemoved(stories.size());
        loadMoreListener.resetLoading();
        page--;
    }

    @Override
    public void appendStories(List<Story> stories) {
        // Returns early when the activity is gone or the result is empty, so an empty result keeps
        // the previous list on screen.
        if (!isActivityAvailable()) return;
        if (!ListUtil.isNotEmpty(stories)) return;

        // Replaces the whole list rather than appending to it, and any placeholder goes with it.
        this.stories.clear();
        this.stories.addAll(stories);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void replaceStories(List<Story> stories) {
        if (!isActivityAvailable()) return;
        if (!ListUtil.isNotEmpty(stories)) return;

        // Removes the trailing entry, expected to be the load-more placeholder, then reports it
        // removed at the new size, the index it held: 21 entries become 20, so index 20 is
        // reported.
        if (this.stories.size() >= 1) {
            this.stories.remove(this.stories.size() - 1);
        }
        adapter.notifyItemRemoved(this.stories.size());
        // Appends the new page after the existing stories; resetLoading then re-arms the scroll
        // listener for the next page.
        this.stories.addAll(stories);

        DebugLog.logMessage("mListStory: (2) " + this.stories.size());

        adapter.notifyDataSetChanged();
        loadMoreListener.resetLoading();
    }

    @Override public void onRemoveClick(int position) { }

    @Override
    public void onItemClick(int position, View view) {
        // The story reaches the detail screen through the application-wide cache under the key
        // STORY, not as an intent extra.
        Story story = stories.get(position);
        Intent intent = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putCached("STORY", story);
        startActivity(intent);
    }

    public void onFilterError() {
    }

    @Override
    public void goBack() {
        if (!isActivityAvailable()) return;
        // Back is passed on only when the host is MainActivity; other hosts ignore the tap.
        if (getBaseActivity() instanceof MainActivity) {
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onReload() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets paging to the first page and reloads with the same filters; hideLoading stops the
        // swipe spinner.
        page = 0;
        //^ Refresh filter story by filter type conditions.
        presenter.loadFilteredStories(categoriesFilter, rankFilter, dateFilter, finishFilter, typeFilter, chapFilter);
    }

    @Override
    public void toggleViewMode() {
        gridMode = !gridMode;
        // Saves the choice under the same key that setupListeners reads, so this screen opens in
        // this mode next time.
        PrefsHelper.getInstance().putBoolean("KEY_MODE_VIEW", gridMode);
        headerView.setIconRight(gridMode ? R.drawable.ic_list_2 : R.drawable.ic_mode_grid);
        setViewMode(gridMode);
    }
    
}
