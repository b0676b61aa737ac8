/*
 * Shows the comments of a post, or the replies of one parent comment, and lets the user post,
 * like, report and open replies. newInstance stores parentComment, mode and postId. initView
 * builds the adapter and presenter through CommentInjectorImpl and schedules the first
 * loadComments. Each request becomes a JSON body handed to the CommentPresenter cast of presenter,
 * which answers through showComments, showComment, showLikeSuccess or showError. The shared page
 * field decides whether a result replaces the list or is appended to it.
 */
package com.book.truyen.tangthuvien.ui.comment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseFragment;
import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;
import com.book.truyen.tangthuvien.models.api.User;
import com.book.truyen.tangthuvien.ui.account.LoginAct;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.comment.CommentListView;
import app.comment.CommentPresenter;
import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.tracking.CommonUtil;
import app.tracking.HashUtil;
import app.tracking.PrefsHelper;
import app.ui.adapter.CommentAdapter;
import ui.adapter.ChildClickListener;
import ui.adapter.ItemClickListener;
import ui.dialog.ReportDialog;
import ui.fragment.LoadingView;
import ui.inject.CommentInjectorImpl;
import ui.module.CommentModule;

import javax.inject.Inject;

public class CommentFrag extends BaseFragment<LoadingView> implements CommentListView, ChildClickListener, ItemClickListener, View.OnClickListener {


    @BindView(R.id.btSend)
    public ImageView btSend;
    @BindView(R.id.edComment)
    public EditText edComment;
    @BindView(R.id.rlFooter)
    public RelativeLayout rlFooter;
    @BindView(R.id.recyclerview)
    public XRecyclerView mDataRv;
    @Inject
    public CommentAdapter adapter;
    /**
     * Holds the most recent list response; showComments replaces it on every page.
     */
    public CommentOPO commentData;
    public Comment parentComment;
    /**
     * Zero-based page index sent with every list request. onRefresh resets it to 0, where the
     * result replaces the list. onLoadMore increments it, where the result is appended.
     */
    public int page;
    /**
     * Sent in every request body. It picks the screen title, and when there is no parent comment
     * it also decides whether the input footer is shown: only mode 0 shows it.
     */
    public int mode;
    public int postId;

    /**
     * The arguments go straight into fields through initArgs rather than into an argument Bundle.
     */
    public static CommentFrag newInstance(Comment comment, int mode, int postId) {
        CommentFrag fragment = new CommentFrag();
        fragment.initArgs(comment, mode, postId);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_comment;
    }


    @Override
    public void initView() {
        CommentInjectorImpl.builder()
                .setModule(new CommentModule(this, "", mDataRv, parentComment))
                .build()
                .inject(this);

        // Runs loadComments 500 ms later on this thread's Handler. The delay is not tied to the
        // view lifecycle, so showComments checks isActivityAvailable before touching views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadComments();
            }
        }, 500);
    }

    @Override
    public void setupListeners(View view) {
        if (mode == 1) {
            setTitleText("Đánh giá");
        } else {
            setTitleText(getString(R.string.binh_luan));
        }

        btSend.setOnClickListener(this);

        adapter.setOnItemClickListener(this);
        mDataRv.setAdapter(adapter);
        // With a parent comment, the list starts with that comment's replies, and no refresh or
        // load-more listener is set, so page stays 0. The delayed loadComments still runs, and its
        // page-0 result clears and replaces this list. The footer visibility is not set here, so
        // it keeps the layout's value.
        if (parentComment != null) {
            adapter.clear();
            adapter.setItems(parentComment.getComments());
        } else {
            mDataRv.setLoadingListener(new XRecyclerView.LoadingListener() {


                @Override
                public void onLoadMore() {
                    page++;
                    loadComments();
                }

                @Override
                public void onRefresh() {
                    page = 0;
                    loadComments();
                }
            });
            if (mode == 0) {
                rlFooter.setVisibility(View.VISIBLE);
            } else {
                rlFooter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Every case reads the adapter at position - 1, so callback position 1 selects adapter
        // item 0.
        switch (view.getId()) {
            case R.id.btLike:
                likeComment(adapter.getItem(position - 1), parent, position);
                break;
            case R.id.btReport:
                reportComment(adapter.getItem(position - 1));
                break;
            case R.id.btReply:
                // Opens a new CommentFrag with the tapped comment as its parent, mode 0 and the
                // same postId. Its options are tagged with the class name plus "1".
                getControllerFromActivity().switchFragment(CommentFrag.newInstance(adapter.getItems().get(position - 1), 0, postId), buildFragmentOptions(CommentFrag.class.getSimpleName() + 1));
                break;
        }
    }

    /**
     * A child click removes the row through the adapter's swipe handling.
     */
    @Override
    public void onChildClick(ViewGroup parent, View view, int position) {
        adapter.onItemSwiped(position);
    }

    /**
     * Reads the stored user with a null default. A null user is sent to login instead of seeing
     * the dialog. Success and failure both show the same snackbar text.
     */
    public void reportComment(Comment comment) {
        User user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
        if (user == null) {
            LoginAct.startLogin(getActivity());
        } else {
            ReportDialog reportDialog = new ReportDialog(getActivity(), user.getId(), postId, comment.getId(), getString(R.string.report_comment));
            reportDialog.setListener(new ReportDialog.ReportListener() {
                @Override
                public void onSendClick() {
                    CommonUtil.hideKeyboard(getActivity());
                }

                @Override
                public void onReportSuccess(String result) {
                    showSnackbar(getString(R.string.str_response_report));
                }

                @Override
                public void onReportFail(String errorMessage) {
                    showSnackbar(getString(R.string.str_response_report));
                }
            });
            reportDialog.setCancelable(false);
            reportDialog.show();
        }
    }


    /**
     * Re-enables the send button that sendComment disabled, so a failed post can be retried.
     */
    @Override
    public void showError(String message) {
        btSend.setEnabled(true);
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public final void initArgs(Comment parentComment, int mode, int postId) {
        this.parentComment = parentComment;
        this.mode = mode;
        this.postId = postId;
    }

    /**
     * Page 0 replaces the adapter contents and any later page appends to them. Both indicator
     * calls run because either a refresh or a load-more may have started this request.
     */
    @Override
    public void showComments(CommentOPO comments) {
        if (!isActivityAvailable()) return;
        this.commentData = comments;
        if (page == 0) {
            adapter.clear();
            adapter.setItems(commentData.getComments());
        } else {
            adapter.addAll(comments.getComments());
        }
        mDataRv.refreshComplete();
        mDataRv.loadMoreComplete();
    }

    /**
     * The posted comment goes to the end of the list. Clearing the input and re-enabling the
     * button finishes the send cycle begun in sendComment.
     */
    @Override
    public void showComment(CommentOPO comment) {
        if (!isActivityAvailable()) return;
        adapter.add(comment.getComment());
        edComment.setText("");
        btSend.setEnabled(true);
    }

    /**
     * Flips statusLike between 0 and 1 and moves the count by one in the same direction. For
     * example, status 0 with count 4 becomes status 1 with count 5. Because the row position is
     * not tracked here, the whole list is redrawn.
     */
    @Override
    public void showLikeSuccess(BaseOPO base, Comment comment) {
        if (!isActivityAvailable()) return;
        if (comment.getStatusLike() == 0) {
            comment.setStatuslike(1);
            comment.setCountLike(comment.getCountLike() + 1);
        } else {
            comment.setStatuslike(0);
            comment.setCountLike(comment.getCountLike() - 1);
        }
        comment.setStatuslike(comment.getStatusLike());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReload() {
        loadComments();
    }

    /**
     * The user is read with an empty-string default. Any exception is printed and leaves user
     * null, and a null user sends "2" in the user-id slot. postId, page and mode all go into the
     * body as strings.
     */
    public final void loadComments() {
        String body;
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user == null)
            body = JsonBodies.readingDeltaBody(String.valueOf(postId), String.valueOf(page), String.valueOf(mode), "2");
        else
            body = JsonBodies.readingDeltaBody(String.valueOf(postId), String.valueOf(page), String.valueOf(mode), String.valueOf(user.getId()));
        ((CommentPresenter) presenter).loadComments(body);

    }

    /**
     * Sends the requested new state: "1" when the comment is not yet liked, "0" otherwise. The
     * local like state changes only later, in showLikeSuccess. A missing user opens LoginAct
     * instead.
     */
    public final void likeComment(Comment comment, ViewGroup parent, int position) {
        String body;
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {

        }
        if (user == null) {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return;
        }
        if (comment.getStatusLike() == 0) {
            body = JsonBodies.likeBody("" + comment.getId(), "" + user.getId(), "1", String.valueOf(mode), String.valueOf(postId));
        } else {
            body = JsonBodies.likeBody("" + comment.getId(), "" + user.getId(), "0", String.valueOf(mode), String.valueOf(postId));
        }
        ((CommentPresenter) presenter).likeComment(body, comment);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btSend:
                sendComment();
                break;
        }
    }


    /**
     * Returns without feedback when there is no user (opening login) or when the input is empty.
     * Otherwise the send button stays disabled until showComment or showError re-enables it.
     */
    public final void sendComment() {
        User user = null;
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {

        }
        if (user == null) {
            startActivity(new Intent(getActivity(), LoginAct.class));
            return;
        }


        if (edComment.getText().length() < 1) return;

        // Stays 0 for a top-level comment and holds the parent's id when replying.
        int parentCommentId = 0;
        if (parentComment != null)
            parentCommentId = parentComment.getId();
        btSend.setEnabled(false);
        // request signature: hash of the request fields followed by the shared secret
        String textSign = AppConstants.rememberTokenKey + edComment.getText().toString() + postId + user.getId() + parentCommentId + mode + "0";
        String sign = HashUtil.sha256(textSign + "SIGN_SECRET_PLACEHOLDER");

        // The body carries the same text, postId, user id, parentCommentId, mode and "0" that went
        // into the signed string, plus the hash.
        String body = JsonBodies.commentBody(edComment.getText().toString(), String.valueOf(postId), String.valueOf(user.getId()), String.valueOf(parentCommentId), String.valueOf(mode), "0", sign);
        ((CommentPresenter) presenter).postComment(body);
    }


    /**
     * Also stops both list indicators, so a load that ends without showComments does not leave a
     * spinner running.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        mDataRv.refreshComplete();
        mDataRv.loadMoreComplete();
    }

}
