/*
 * Runs the comment screen's network calls for posting, loading and liking a comment, each enqueued
 * asynchronously with results sent to CommentListView. Loading also drives the view's start,
 * empty, retry and success states, and sends no request when a comment was supplied at
 * construction.
 */
package app.comment;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.Comment;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;

import ui.fragment.LoadingView;
import app.network.api.ResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenter implements LoadingView {
    public CommentListView view;
    public boolean loaded;
    /**
     * When non-null, loadComments reports success without fetching anything.
     */
    public Comment comment;

    public CommentPresenter(CommentListView view, String idChap, Comment comment) {
        this.view = view;
        this.comment = comment;
    }

    /**
     * Success needs a non-null body with status 1; any other body shows its message, while a null
     * body or a network failure shows "Fail".
     */
    public void postComment(String body) {
        Call<CommentOPO> call = ApplicationTVV.getInstance().getApi().postComment(body);
        call.enqueue(new Callback<CommentOPO>() {

            @Override
            public void onResponse(Call<CommentOPO> call, Response<CommentOPO> response) {
                CommentOPO opo = response.body();
                if (view == null) {
                    return;
                }
                if (opo != null && opo.getStatus() == 1) {
                    view.showComment(opo);
                } else {
                    view.showError(opo != null ? opo.getMessage() : "Fail");
                }
            }

            @Override
            public void onFailure(Call<CommentOPO> call, Throwable t) {
                view.showError("Fail");
            }
        });
    }

    public void loadComments(String id) {
        if (!loaded) {
            view.onLoadStart();
        }
        // With a comment present, onLoadSuccess follows onLoadStart at once and loaded stays
        // false, so every later call raises onLoadStart again.
        if (comment != null) {
            view.onLoadSuccess();
            return;
        }
        // Set before enqueueing, so a second call skips onLoadStart even while this request is
        // still pending.
        loaded = true;
        Call<CommentOPO> getComments = ApplicationTVV.getInstance().getApi().getComments(id);
        getComments.enqueue(new ResponseCallback<CommentOPO>() {

            @Override
            public void handleResponse(String tag, Call<CommentOPO> call, Response<CommentOPO> response) {
                CommentOPO commentOPO = response.body();
                if (view == null) {
                    return;
                }
                // Any non-null body is shown whatever its status, unlike postComment.
                if (commentOPO != null) {
                    view.showComments(commentOPO);
                } else {
                    // A null body shows the empty state once loaded, otherwise a retry prompt;
                    // onLoadSuccess still follows below.
                    if (loaded) {
                        view.onLoadEmpty();
                    } else {
                        view.onRetry();
                    }
                }
                view.onLoadSuccess();
            }

            @Override
            public void handleError(Call<CommentOPO> call, Throwable t) {
                if (view == null) {
                    return;
                }
                // Failures make the same empty-or-retry choice as a null body but do not call
                // onLoadSuccess.
                if (loaded) {
                    view.onLoadEmpty();
                } else {
                    view.onRetry();
                }

            }
        });
    }

    /**
     * Only the body is sent. The comment argument is passed back to the view on status 1; other
     * statuses and failures produce no callback.
     */
    public void likeComment(String body, Comment comment) {

        Call<BaseOPO> call = ApplicationTVV.getInstance().getApi().postLikeUnlike(body);
        call.enqueue(new Callback<BaseOPO>() {

            @Override
            public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {
                BaseOPO opo = response.body();
                if (view == null) {
                    return;
                }
                if (opo != null && opo.getStatus() == 1) {
                    view.showLikeSuccess(opo, comment);
                }
            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {
            }
        });
    }

    @Override
    public void showLoading() {

    }
}
