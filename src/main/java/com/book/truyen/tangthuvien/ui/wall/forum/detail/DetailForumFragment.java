/*
 * Shows one forum thread as pages of up to 20 comments and lets the user page through them, post
 * new comments, and quote, give wine to or report a comment. Loading and posting go through a
 * CommentPresenter, which reports back through showComments, showNewComment, showCommentCount and
 * onLoadError. The comments field is the same list object the adapter holds, so every update edits
 * it in place and then notifies the adapter. page is zero-based, and countPost, taken first from
 * the arguments and later from showCommentCount, sets the last page index used by the header and
 * footer page bars.
 */
package com.book.truyen.tangthuvien.ui.wall.forum.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.book.truyen.tangthuvien.widgets.ActionForumView;
import com.book.truyen.tangthuvien.widgets.HeaderViewStyle2;
import com.thefinestartist.finestwebview.FinestWebView;
import com.vdurmont.emoji.EmojiParser;

import ui.dialog.ReportDialog;
import app.wall.comment.CommentPresenter;
import app.wall.comment.CommentPresenterImpl;
import app.wall.comment.CommentView;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;
import app.tracking.ListUtil;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;
import app.tracking.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class DetailForumFragment extends BaseFragment implements
        CommentView, HeaderViewStyle2.HeaderCallBack, SwipeRefreshLayout.OnRefreshListener, ActionForumView.PageCallback {
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    public HeaderViewStyle2 headerView;
    @BindView(R.id.edComment)
    public EditText edComment;
    @BindView(R.id.nest_scroll_view)
    public NestedScrollView nestedScrollView;
    @BindView(R.id.action_header)
    public ActionForumView actionHeader;
    @BindView(R.id.action_footer) public ActionForumView actionFooter;

    public DetailForumAdapter adapter;

    public CommentPresenter presenter;
    public int threadId;
    public int countPost;
    public String subject;
    public List<Comment> comments = new ArrayList<>();
    /**
     * Zero-based index of the page last requested. Every paging handler sets it before calling
     * loadComments and, except onPageSelected, pushes it to both page bars.
     */
    public int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_thread_detail;
    }

    @Override
    public void initView() {
        // onViewReady calls the presenter without a null check, so the presenter has to be created
        // before that callback.
        presenter = new CommentPresenterImpl(this);
    }

    @Override
    public void setupListeners(View view) {

        headerView.setTitle(subject);
        headerView.setCallBack(this);

        refreshLayout.setOnRefreshListener(this);

        actionHeader.setCallBack(this);
        actionFooter.setCallBack(this);
        // Both page bars start hidden; showComments reveals them once a full page arrives.
        actionFooter.setVisibility(View.GONE);
        actionHeader.setVisibility(View.GONE);

        // The adapter receives the comments field itself, not a copy, which is why showComments
        // clears and refills that list instead of assigning a new one.
        adapter = new DetailForumAdapter(getContext(), comments);
        adapter.setListener(new DetailForumAdapter.ItemActionListener() {
            @Override
            public void onQuote(int position) {
                quoteFromAdapter(comments.get(position));
            }

            @Override
            public void onWine(int position) {

                User user = readCurrentUser();
                if (user != null) {
                    Comment comment = comments.get(position);
                    // requestLikeComment must run before the local flip because it derives the
                    // value it sends from the status still stored in the comment.
                    requestLikeComment(user, comment);
                    // The count and status change locally without waiting for a reply: count 5
                    // with status 0 sends status 1 and then shows count 6 with status 1; a second
                    // tap sends 0 and returns to 5.
                    int countLike = comment.getCountLike();
                    int statusLike = comment.getStatusLike();
                    if (statusLike == 0) {
                        countLike++;
                    } else {
                        countLike--;
                    }
                    comment.setCountLike(countLike);
                    comment.setStatusLike(statusLike == 0 ? 1 : 0);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReport() {
                showReportDialog();
            }

            @Override
            public void onLinkClick(String link) {
                if (link != null) {
                    new FinestWebView.Builder(getActivity())
                            .theme(R.style.FinestWebViewTheme)
                            .showUrl(false)
                            .showSwipeRefreshLayout(false)
                            .showIconMenu(false)
                            .show(link);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // Scrolling is left to nestedScrollView, which showComments and showNewComment move to the
        // top and the bottom.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // newInstance writes the arguments under the same three keys; a missing key leaves the
        // field at 0 or null.
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("KEY_THREAD_ID")) {
                threadId = bundle.getInt("KEY_THREAD_ID");
            }
            if (bundle.containsKey("KEY_COUNT_POST")) {
                countPost = bundle.getInt("KEY_COUNT_POST");
            }
            if (bundle.containsKey("KEY_SUBJECT")) {
                subject = bundle.getString("KEY_SUBJECT");
            }
        }
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        presenter.loadComments(threadId, 0);
    }

    @Override
    public void showComments(List<Comment> comments) {
        // Responses that arrive after the activity is gone are dropped.
        if (isActivityAvailable()) {
            stopRefreshing();
            // The list is cleared even when the response is empty, so an empty page shows no rows
            // instead of the previous page.
            this.comments.clear();
            if (ListUtil.isNotEmpty(comments)) {
                this.comments.addAll(comments);
                // More than 19 comments means a full page of 20, so more pages may exist and the
                // page bars are shown; nothing in this method hides them again.
                if (this.comments.size() > 19) {
                    actionFooter.setVisibility(View.VISIBLE);
                    actionHeader.setVisibility(View.VISIBLE);
                }
            }

            adapter.notifyDataSetChanged();
            // Posting the scroll lets it run after the RecyclerView has laid out the new rows; the
            // TimerTask is used only as a Runnable.
            nestedScrollView.post(new TimerTask() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_UP);
                }
            });
            CommonUtil.hideKeyboard(getBaseActivity());
        }
    }

    @Override
    public void showNewComment(Comment comment) {
        // Appends the posted comment to the current page without reloading, then scrolls to the
        // bottom so it is visible.
        if (comment != null) {
            this.comments.add(comment);
            adapter.notifyDataSetChanged();
            nestedScrollView.post(new TimerTask() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    public void onDataEmpty() {

    }

    /**
     * Reads the saved user from preferences; when none is found it opens the login screen and
     * returns null, so callers must stop their action.
     */
    public final User readCurrentUser() {
        User user =
                (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());

        if (user != null) {
            return user;
        } else {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return null;
        }
    }

    @OnClick(R.id.btn_send_comment)
    public void sendComment() {
        String comment = edComment.getText().toString();
        // Empty input does nothing. Emoji are sent as text aliases, the reverse of the
        // parseToUnicode used for display.
        if (!StringUtil.isEmpty(comment)) {
            User loadUser = readCurrentUser();
            if (loadUser != null) {
                String emojiFormat = EmojiParser.parseToAliases(comment);
                DebugLog.logMessage("Post: " + emojiFormat);
                // The loading dialog is shown before the request goes out, and the input is
                // cleared as soon as the request is sent rather than on success.
                LoadingDialog.getInstance().show(getContext());
                presenter.postComment(loadUser.getId(), threadId, emojiFormat);
                edComment.setText(null);
            }
        }
    }

    public final void requestLikeComment(User user, Comment comment) {
        if (user != null && comment != null) {
            // Sends the target status: 1 when the comment's status is 0, and 0 otherwise.
            presenter.inviteFriend(user.getId(), comment.getId(), comment.getStatusLike() == 0 ? 1 : 0);
        }
    }

    public void showReportDialog() {
        User user = (User) PrefsHelper.getInstance()
                .getObject("KEY_USER", null, new User());
        // A null user goes to login instead of opening the dialog.
        if (user == null) {
            LoginAct.startLogin(getActivity());
            return;
        }
        ReportDialog reportDialog = new ReportDialog(getActivity(), user.getId(), 1000000, 10000000,
                getString(R.string.report_comment));
        reportDialog.setListener(new ReportDialog.ReportListener() {
            @Override
            public void onSendClick() {
                CommonUtil.hideKeyboard(getActivity());
            }

            @Override
            public void onReportSuccess(String message) {
                // Success and failure show the same confirmation text.
                showSnackbar(getString(R.string.str_response_report));
            }

            @Override
            public void onReportFail(String message) {
                showSnackbar(getString(R.string.str_response_report));
            }
        });
        reportDialog.setCancelable(false);
        reportDialog.show();
    }

    /**
     * Replaces any draft with a quote block: a header line with the author's name, then the
     * content between runs of marker characters, then a newline. The cursor is moved to the end so
     * the reply follows the quote.
     */
    public final void quoteFromAdapter(Comment comment) {
        edComment.setText("");
        String textString = "Trích " + comment.getFullName() + "\n";
        textString += "«««««" + EmojiParser.parseToUnicode(comment.getContent()) + " »»»»»\n";
        edComment.setText(EmojiParser.parseToUnicode(textString));

        edComment.requestFocus();
        edComment.setSelection(edComment.getText().length());
        CommonUtil.showKeyboard(getBaseActivity(), edComment);
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public static DetailForumFragment newInstance(int threadId, String subject, int countPost) {

        Bundle args = new Bundle();
        args.putInt("KEY_THREAD_ID", threadId);
        args.putInt("KEY_COUNT_POST", countPost);
        args.putString("KEY_SUBJECT", subject);
        DetailForumFragment fragment = new DetailForumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLastPage() {
        // The last page index is ceil(countPost / 20) - 1: 45 posts give ceil(2.25) - 1 = 2,
        // exactly 40 give 1, and a countPost of 0 gives -1.
        this.page = (int) Math.ceil((double) countPost / 20) - 1;
        if (presenter != null) {
            presenter.hideLoading();
            presenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onNextPage(int page) {
        // Moves one page forward from the page passed in, but never past the last page: with 45
        // posts (last index 2), page 1 becomes 2 and page 2 stays 2.
        this.page = (int) Math.ceil((double) countPost / 20) - 1;
        if (page < this.page) {
            this.page = page + 1;
        }
        if (presenter != null) {
            presenter.hideLoading();
            presenter.loadComments(threadId, this.page);
        }
        actionFooter.setPage(this.page);
        actionHeader.setPage(this.page);
    }

    @Override
    public void onPrevPage(int page) {
        // Moves one page back, clamped at 0: page 3 becomes 2, while page 1 or 0 becomes 0.
        this.page = 0;
        if (page > 1) {
            this.page = page - 1;
        }
        if (presenter != null) {
            presenter.hideLoading();
            presenter.loadComments(threadId, this.page);
        }
        actionFooter.setPage(this.page);
        actionHeader.setPage(this.page);
    }

    @Override
    public void onFirstPage() {
        this.page = 0;
        if (presenter != null) {
            presenter.hideLoading();
            presenter.loadComments(threadId, this.page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void goBack() {
        if (isActivityAvailable()) {
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Jumps straight to the chosen index without clamping, and without updating the page bars.
        this.page = position;
        if (presenter != null) {
            presenter.loadComments(threadId, page);
        }
    }

    @Override
    public void showCommentCount(int count) {
        // Keeps the total used by onLastPage and onNextPage in step with the presenter's count
        // instead of the count passed in at launch.
        this.countPost = count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Asks the presenter to hide its loading indicator so that none outlives the fragment.
            presenter.hideLoading();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads page 0, not the page being viewed.
        this.page = 0;
        if (presenter != null) {
            presenter.hideLoading();
            presenter.loadComments(threadId, page);
        }
        actionFooter.setPage(page);
        actionHeader.setPage(page);
    }

    @Override
    public void onLoadError(String message) {
        if (isActivityAvailable()) {
            // The refresh spinner stops on errors as well as on success, so a failed
            // pull-to-refresh does not keep spinning.
            stopRefreshing();
            showErrorMessage(message);
        }
    }

    public void onRetry4() {

    }
}
