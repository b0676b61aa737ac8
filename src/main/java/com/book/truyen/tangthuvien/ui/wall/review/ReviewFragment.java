/*
 * Hosts the review list in a refreshable, load-more recycler view. It acts as both the adapter's
 * click listener and the feed presenter's view. The fragment owns the feeds list that the adapter
 * displays. showFeeds replaces the list's contents and appendFeeds adds to them, and both notify
 * the adapter. The page field tracks paging: refresh resets it to 0, load-more raises it before
 * requesting, and a load error steps it back. Like and comment taps open a comment screen in a
 * parent fragment. Story taps open the story detail screen.
 */
package com.book.truyen.tangthuvien.ui.wall.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Feeds;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.MainActivity;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailAct;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.feed.FeedPresenter;
import app.feed.FeedPresenterImpl;
import app.feed.FeedView;
import app.tracking.CommonUtil;
import app.tracking.ListUtil;
import app.tracking.PrefsHelper;
import ui.fragment.LoadingView;
import ui.dialog.ReportDialog;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends BaseFragment<LoadingView>
        implements ReviewAdapter.OnItemActionListener, FeedView, XRecyclerView.LoadingListener {

    @BindView(R.id.recycler_view)
    public XRecyclerView recyclerView;

    public ReviewAdapter adapter;
    public FeedPresenter presenter;
    /**
     * The adapter is given this exact list object, so it must only be changed in place and never
     * reassigned.
     */
    public List<Feeds> feeds = new ArrayList<>();
    /**
     * Number of the last page requested; it stays 0 after a refresh until load-more asks for the
     * next page.
     */
    public int page = 0;

    public static ReviewFragment newInstance() {
        Bundle args = new Bundle();
        ReviewFragment fragment = new ReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_review;
    }

    @Override
    public void setupListeners(View rootView) {
        // The adapter's listener is this fragment, so every row tap ends up in the on...Click
        // methods below.
        adapter = new ReviewAdapter(getContext(), feeds);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLoadingListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        presenter = new FeedPresenterImpl(this);
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // The first load is started once the view is ready; later loads come from refresh and
        // load-more.
        presenter.showLoading();
    }

    @Override
    public void onCommentCountClick(final Feeds feeds) {
        // Nothing happens outside MainActivity, or when no parent fragment is found to host the
        // comment screen.
        if (isActivityAvailable()) {
            if (getBaseActivity() instanceof MainActivity) {
                BaseFragment parentFragment = findCallbackParent();
                if (parentFragment != null) {
                    // The only difference from onLikeCountClick is the second argument, 0 here and
                    // 1 there. Both open the comment screen for the item's story id.
                    final BaseFragment fragment = CommentFrag.newInstance(null, 0, feeds.getStory().getId());
                    parentFragment.addFragmentInternal(fragment, buildFragmentOptions(CommentFrag.class.getSimpleName()));
                }
            }
        }
    }

    @Override
    public void onLikeCountClick(Feeds feeds) {
        if (isActivityAvailable()) {
            if (getBaseActivity() instanceof MainActivity) {
                BaseFragment parentFragment = findCallbackParent();
                if (parentFragment != null) {
                    final BaseFragment fragment = CommentFrag.newInstance(null, 1, feeds.getStory().getId());
                    parentFragment.addFragmentInternal(fragment, buildFragmentOptions(CommentFrag.class.getSimpleName()));
                }
            }
        }
    }

    @Override
    public void appendFeeds(List<Feeds> items) {
        if (isActivityAvailable()) {
            // A null or empty page leaves the list unchanged, but showEmpty still runs to stop the
            // loading indicators.
            if (ListUtil.isNotEmpty(items)) {
                feeds.addAll(items);
                adapter.notifyDataSetChanged();
            }
            showEmpty();
        }
    }

    @Override
    public void showFeeds(List<Feeds> items) {
        if (isActivityAvailable()) {
            // The list is cleared before the check, so a null or empty result leaves the list
            // empty.
            feeds.clear();
            if (ListUtil.isNotEmpty(items)) {
                feeds.addAll(items);
            }
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    @Override
    public void onStoryClick(Feeds feeds) {
        if (isActivityAvailable()) {
            Intent intent = new Intent(getContext(), StoryDetailAct.class);
            // The story reaches the detail screen through the app-wide cache under the key STORY,
            // not as an intent extra. It is cached before the activity starts.
            ApplicationTVV.getInstance().putCached("STORY", feeds.getStory());
            startActivity(intent);
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // A full reload is handled the same way as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void showEmpty() {
        // Every load path ends here: it hides the loading view and stops both the refresh and the
        // load-more indicators.
        hideLoading();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void showLoadError() {
        recyclerView.loadMoreComplete();
        // This undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. For example, at page 2 a load-more requests 3; if that fails, page returns to 2,
        // and the retry requests 3 again.
        page--;
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 means the next load-more after a refresh requests page 1.
        page = 0;
        presenter.showLoading();
    }

    @Override
    public void onLoadMore() {
        // The pre-increment updates page before the request, so from 0 this asks for page 1.
        presenter.loadFeeds(++page);
    }

    @Override
    public void onReportClick(Feeds feeds) {
        // A null default is passed here with no exception handling; when no user is stored, the
        // login screen opens and no dialog is shown.
        User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
        if (user == null) {
            LoginAct.startLogin(getActivity());
            return;
        }
        ReportDialog reportDialog = new ReportDialog(getActivity(), user.getId(), 1000000, 10000000, getString(R.string.report_comment));
        reportDialog.setListener(new ReportDialog.ReportListener() {

            @Override
            public void onSendClick() {
                CommonUtil.hideKeyboard(getActivity());
            }

            @Override
            public void onReportSuccess(String message) {
                showToast(getString(R.string.str_response_report));
            }

            @Override
            public void onReportFail(String message) {
                showToast(getString(R.string.str_response_report));
            }
        });
        // The dialog cannot be dismissed with back or an outside tap, so it has to be closed
        // through its own controls.
        reportDialog.setCancelable(false);
        reportDialog.show();
    }

}
