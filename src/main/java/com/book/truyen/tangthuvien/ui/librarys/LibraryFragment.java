/*
 * Builds the library home screen: five story rows, each a GroupView whose RecyclerView adapter is
 * backed by one of the ArrayList fields, plus a banner carousel and buttons that open other
 * screens. initView creates the presenter, and setupListeners then builds the adapters and asks
 * that presenter for banners, so it relies on initView having run first. onViewReady, onLoadData
 * and a swipe refresh all call presenter.showLoading, and the presenter answers through
 * showStories, showBanners and hideLoading. showStories refills the shared backing lists in place
 * and notifies each adapter. Story taps hand the chosen Story to the detail activity through the
 * application cache.
 */
package com.book.truyen.tangthuvien.ui.librarys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.component.widget.GLImageView;
import com.book.truyen.tangthuvien.constants.FilterStories;
import com.book.truyen.tangthuvien.constants.Mode;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.VersionModel;
import com.book.truyen.tangthuvien.models.api.Banner;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.librarys.all.SeeAllFragment;
import com.book.truyen.tangthuvien.ui.librarys.categories.AdvanceFragment;
import com.book.truyen.tangthuvien.ui.librarys.filter.AdvanceFilterFragment;
import com.book.truyen.tangthuvien.ui.librarys.news.NewsFrag;
import com.book.truyen.tangthuvien.ui.search.SearchStoryAct;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.book.truyen.tangthuvien.widgets.GroupView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import app.ui.adapter.StoryAdapter;
import app.config.AppConstants;
import library.home.LibraryDataView;
import library.home.LibraryPresenter;
import library.home.LibraryView;
import app.tracking.DisplayUtil;
import app.tracking.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseFragment implements LibraryDataView, SwipeRefreshLayout.OnRefreshListener, GroupView.SeeAllListener {

    @BindView(R.id.gv_new_update)
    GroupView gvNewUpdate;
    @BindView(R.id.gv_full)
    GroupView gvFull;
    @BindView(R.id.gv_new)
    GroupView gvNew;
    @BindView(R.id.gv_view)
    GroupView gvView;
    @BindView(R.id.gv_voted)
    GroupView gvVoted;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.carouselView)
    CarouselView carouselView;
    /**
     * Placeholder artwork for carousel pages; a page index is reduced modulo the array length, so
     * with 5 covers page 7 shows cover index 2.
     */
    private int[] coverImages = {R.drawable.cover1, R.drawable.cover2, R.drawable.cover3, R.drawable.cover4, R.drawable.cover5};

    /**
     * Each adapter is created in its setup method only when its GroupView returns a RecyclerView,
     * and it holds a reference to the matching list below.
     */
    private StoryAdapter newUpdateAdapter, fullAdapter, newAdapter, viewAdapter, votedAdapter;
    private LibraryView presenter;

    /**
     * The adapters keep these exact list objects, so they are only cleared and refilled, never
     * reassigned; a new list would leave its adapter showing stale data.
     */
    private ArrayList<Story> newUpdateStories = new ArrayList<>();
    private ArrayList<Story> fullStories = new ArrayList<>();
    private ArrayList<Story> newStories = new ArrayList<>();
    private ArrayList<Story> viewStories = new ArrayList<>();
    private ArrayList<Story> votedStories = new ArrayList<>();
    /**
     * Null until the first showBanners call; the carousel image listener draws nothing while it is
     * null.
     */
    private List<Banner> banners;

    public LibraryFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle is empty; it is attached so that getArguments is non-null for code that
     * reads it later.
     */
    public static LibraryFragment newInstance() {

        Bundle args = new Bundle();
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.btn_filter)
    public void showAdvanceFilter() {
        // The click can arrive after the fragment has lost its activity, and then it is ignored.
        if (!isActivityAvailable()) {
            return;
        }

        // The filter screen is pushed onto the callback parent fragment, and nothing happens when
        // no such parent is found.
        BaseFragment fragment = findCallbackParent();
        if (fragment != null) {
            fragment.addFragment(AdvanceFilterFragment.newInstance());
        }
    }

    @Override
    public void showBanners(List<Banner> banners) {
        // A null result leaves the previous banners and page count as they were.
        if (banners == null)
            return;
        this.banners = banners;

        // Setting the page count makes the carousel draw its pages, which calls
        // setImageForPosition once for each index from 0 to size minus 1.
        carouselView.setPageCount(banners.size());
    }

    @Override
    public void hideLoading() {
        // The presenter may call back after the view is gone, so the spinner is stopped only while
        // the activity is still available.
        if (isActivityAvailable()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void initView() {
        presenter = new LibraryPresenter(this);
    }

    @Override
    public void setupListeners(View view) {
        // Every row gets its adapter before the carousel asks for banners and before swipe refresh
        // is enabled, so any later showStories call finds the adapters it notifies.
        setupNewUpdateList();
        setupFullList();
        setupNewList();
        setupViewList();
        setupVotedList();
        setupCarousel();
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        // First data load for a freshly created view; the result comes back through showStories.
        presenter.showLoading();
    }

    private void openStoryDetail(Story story) {
        // The Intent carries no extras; the story reaches the detail screen only through the
        // application cache under the key STORY, so each tap overwrites the previous entry.
        Intent open = new Intent(getContext(), StoryDetailAct.class);
        ApplicationTVV.getInstance().putCached("STORY", story);

        startActivity(open);
    }

    private void setupCarousel() {
        ((LibraryPresenter) presenter).loadBanners();
        // The carousel is half the screen height; on a 1920 px tall screen it is 960 px high.
        carouselView.getLayoutParams().height = DisplayUtil.getScreenHeight(ApplicationTVV.getInstance()) / 2;
        carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                if (banners == null)
                    return;

                // local covers are reused when there are more banners than covers
                imageView.setImageResource(coverImages[position % coverImages.length]);
                // The position is within range because the page count was set from banners.size().
                Banner banner = banners.get(position);
                // Glide replaces the local cover with the remote banner image and shows cover1
                // until that image has loaded.
                RequestBuilder<Drawable> request = Glide.with(getActivity()).load(banner.getImage());
                request.placeholder(R.drawable.cover1);
                request.into(imageView);
            }
        });
        carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // The banner link is opened by any app that handles ACTION_VIEW for its URI.
                Banner banner = banners.get(position);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(banner.getLink()));
                startActivity(i);
            }
        });
    }

    @Override
    public void showStories(List<Story> newUpdateList, List<Story> viewList, List<Story> fullList, List<Story> newList, List<Story> votedList) {
        // Results that arrive after the fragment has lost its activity are dropped, leaving the
        // lists unchanged.
        if (!isActivityAvailable()) {
            return;
        }
        // The cached VersionModel supplies getBq, a list of story ids to hide from the voted and
        // view rows; if it is not cached, an empty list is used, so nothing is hidden.
        VersionModel versionModel = (VersionModel) ApplicationTVV.getInstance().getCached(AppConstants.versionKey);
        if (versionModel == null) {
            versionModel = new VersionModel();
            versionModel.setBq(new ArrayList<>());
        }
        // The full, new and recently updated rows take their input whole; a null or empty input
        // leaves that row empty.
        fullStories.clear();
        if (ListUtil.isNotEmpty(fullList))
            fullStories.addAll(fullList);
        newStories.clear();
        if (ListUtil.isNotEmpty(newList))
            newStories.addAll(newList);
        newUpdateStories.clear();
        if (ListUtil.isNotEmpty(newUpdateList))
            newUpdateStories.addAll(newUpdateList);
        votedStories.clear();
        // The voted row keeps at most 4 stories, skipping any whose id is in getBq; with 6 input
        // stories where only the second is hidden, it keeps the 1st, 3rd, 4th and 5th.
        if (ListUtil.isNotEmpty(votedList)) {
            for (Story story : votedList) {
                // The loop runs over the whole input even after 4 stories are kept, but it adds
                // nothing more.
                if(votedStories.size() < 4 && !versionModel.getBq().contains(story.getId()))
                    votedStories.add(story);
            }
        }
        viewStories.clear();
        // The same rule as the voted row: at most 4 stories, in input order, with hidden ids
        // skipped.
        if (ListUtil.isNotEmpty(viewList)) {
            for (Story story : viewList) {
                if(viewStories.size() < 4 && !versionModel.getBq().contains(story.getId()))
                    viewStories.add(story);
            }
        }

        // Adapters are notified only after all five lists have been refilled, so each one rebinds
        // once against its final contents.
        fullAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
        newUpdateAdapter.notifyDataSetChanged();
        viewAdapter.notifyDataSetChanged();
        votedAdapter.notifyDataSetChanged();
    }

    private void setupFullList() {
        RecyclerView recyclerView = gvFull.getRecyclerView();
        // This row is tagged with a filter value rather than a mode, and GroupView passes it on to
        // onSeeAll when "see all" is tapped.
        gvFull.setFilter(FilterStories.FINISH.toString());
        gvFull.setSeeAllListener(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The row's size changes with the item count, and nested scrolling is turned off so
            // that the outer layout handles scrolling.
            recyclerView.setHasFixedSize(false);
            recyclerView.setNestedScrollingEnabled(false);

            // A GroupView type of 2 selects horizontal cards; any other value selects the list
            // style.
            GLImageView.ModeView mode = gvFull.getType() == 2 ? GLImageView.ModeView.HORIZONTAL : GLImageView.ModeView.LIST;
            fullAdapter = new StoryAdapter(getContext(), fullStories, mode);

            fullAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The position is read from the same list the adapter displays, so it points
                    // to the story that was tapped.
                    openStoryDetail(fullStories.get(position));
                }

                @Override
                public void onRemoveClick(int position) {

                }
            });

            recyclerView.setAdapter(fullAdapter);
        }
    }

    private void setupNewList() {
        RecyclerView recyclerView = gvNew.getRecyclerView();
        gvNew.setMode(Mode.NEW.toString());
        gvNew.setSeeAllListener(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(false);

            recyclerView.setNestedScrollingEnabled(false);

            GLImageView.ModeView mode = gvNew.getType() == 2 ? GLImageView.ModeView.HORIZONTAL : GLImageView.ModeView.LIST;
            newAdapter = new StoryAdapter(getContext(), newStories, mode);

            newAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    openStoryDetail(newStories.get(position));
                }

                @Override
                public void onRemoveClick(int position) {

                }
            });

            recyclerView.setAdapter(newAdapter);
        }
    }


    @Override
    public void onLoadData() {
        super.onLoadData();
        // Reloads through the same presenter path as the initial load.
        presenter.showLoading();
    }

    private void setupNewUpdateList() {
        RecyclerView recyclerView = gvNewUpdate.getRecyclerView();
        gvNewUpdate.setMode(Mode.UPDATE.toString());
        gvNewUpdate.setSeeAllListener(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(false);

            recyclerView.setNestedScrollingEnabled(false);

            GLImageView.ModeView mode = gvNewUpdate.getType() == 2 ? GLImageView.ModeView.HORIZONTAL : GLImageView.ModeView.LIST;
            newUpdateAdapter = new StoryAdapter(getContext(), newUpdateStories, mode);

            newUpdateAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    openStoryDetail(newUpdateStories.get(position));
                }

                @Override
                public void onRemoveClick(int position) {

                }
            });

            recyclerView.setAdapter(newUpdateAdapter);
        }
    }

    private void setupViewList() {
        RecyclerView recyclerView = gvView.getRecyclerView();
        gvView.setMode(Mode.HOTMONTH.toString());
        gvView.setSeeAllListener(this);
        if (recyclerView != null) {
            // Unlike the three rows above, the view and voted rows scroll vertically, and each
            // shows at most 4 items because of the cap in showStories.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(false);

            recyclerView.setNestedScrollingEnabled(false);

            GLImageView.ModeView mode = gvView.getType() == 2 ? GLImageView.ModeView.HORIZONTAL : GLImageView.ModeView.LIST;
            viewAdapter = new StoryAdapter(getContext(), viewStories, mode);

            viewAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    openStoryDetail(viewStories.get(position));
                }

                @Override
                public void onRemoveClick(int position) {

                }
            });

            recyclerView.setAdapter(viewAdapter);
        }
    }

    private void setupVotedList() {
        RecyclerView recyclerView = gvVoted.getRecyclerView();
        gvVoted.setMode(Mode.NOMINATED_MONTH.toString());
        gvVoted.setSeeAllListener(this);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(false);

            recyclerView.setNestedScrollingEnabled(false);

            GLImageView.ModeView mode = gvVoted.getType() == 2 ? GLImageView.ModeView.HORIZONTAL : GLImageView.ModeView.LIST;
            votedAdapter = new StoryAdapter(getContext(), votedStories, mode);

            votedAdapter.setOnItemClickListener(new StoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    openStoryDetail(votedStories.get(position));
                }

                @Override
                public void onRemoveClick(int position) {

                }
            });

            recyclerView.setAdapter(votedAdapter);
        }
    }

    @OnClick(R.id.btn_right)
    public void clickRight() {
        SearchStoryAct.start(getActivity());
    }

    @Override
    public void onSeeAll(String title, String mode, String filter) {
        // Navigation only runs when the host is a MainActivity, because it goes through that
        // activity's controller.
        if (!isActivityAvailable() || !(getBaseActivity() instanceof MainActivity)) {
            return;
        }

        // The parent fragment must exist, but the screen switch itself is done by the activity
        // controller, tagged with the simple name of the target class.
        BaseFragment fragment = findCallbackParent();
        if (fragment != null) {
            getControllerFromActivity().switchFragment(SeeAllFragment.newInstance(title, mode, filter), buildFragmentOptions(SeeAllFragment.class.getSimpleName()));
        }
    }

    @OnClick({R.id.btn_cate})
    public void showStoriesByCategories() {
        if (!isActivityAvailable() || !(getBaseActivity() instanceof MainActivity)) {
            return;
        }

        BaseFragment fragment = findCallbackParent();
        if (fragment != null) {
            // The categories button opens AdvanceFragment with argument 1; the rank button below
            // opens it with 2.
            getControllerFromActivity().switchFragment(AdvanceFragment.newInstance(1), buildFragmentOptions(AdvanceFragment.class.getSimpleName()));
        }
    }

    @OnClick({R.id.btn_rank})
    public void showStoriesByRank() {
        if (!isActivityAvailable() || !(getBaseActivity() instanceof MainActivity)) {
            return;
        }
        BaseFragment fragment = findCallbackParent();
        if (fragment != null) {
            getControllerFromActivity().switchFragment(AdvanceFragment.newInstance(2), buildFragmentOptions(AdvanceFragment.class.getSimpleName()));
        }
    }

    @OnClick(R.id.btn_news)
    public void onNews() {
        if (!isActivityAvailable()) {
            return;
        }

        BaseFragment fragment = findCallbackParent();
        if (fragment != null) {
            // Unlike the "see all" and category screens, the news screen is added to the parent
            // fragment and not switched through the activity controller.
            fragment.addFragment(new NewsFrag());
        }
    }

    @OnClick(R.id.btNu)
    public void onNu() {
        // The dialog cannot be dismissed by tapping outside it, so the user must choose Yes or No.
        new AlertDialog.Builder(getActivity())
                .setTitle("TTV")
                .setMessage("Tải ứng dụng TTV Ngôn Tình để đọc")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final String appPackageName = "com.book.ngontinh.tangthuvien";
                        // getLaunchIntentForPackage returns null when the package is not installed
                        // or has no launcher activity.
                        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(appPackageName);
                        if(i == null) {
                            // In that case the app's store web page is opened with ACTION_VIEW
                            // instead.
                            i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            startActivity(i);
                        }else {
                            //launch the other app
                            startActivity(i);
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }

    @Override public void onPause() {
        super.onPause();
        // Stops the carousel's automatic paging while the fragment is not visible; onResume starts
        // it again.
        carouselView.pauseCarousel();
    }

    @Override public void onRefresh() {
        // The null check keeps a refresh that arrives before initView from calling a missing
        // presenter.
        if (presenter != null)
            presenter.showLoading();
    }

    @Override public void onResume() {
        super.onResume();
        carouselView.playCarousel();
    }
}
