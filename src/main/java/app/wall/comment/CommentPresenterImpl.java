/*
 * Drives a comment screen. loadComments fetches a page of comments, postComment sends a signed new
 * comment, and inviteFriend sends a like-style request whose result is only logged. Each request's
 * Call is kept in its own field, so hideLoading can cancel all three together. The load and post
 * error handlers stay silent when their call was cancelled. Successful load and post replies both
 * pass the post count to the view through showCommentCount.
 */
package app.wall.comment;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.CommentOPO;
import com.book.truyen.tangthuvien.models.api.User;

import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.DebugLog;
import app.tracking.HashUtil;
import app.tracking.ListUtil;
import app.tracking.LoadingDialog;
import app.tracking.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentPresenterImpl implements CommentPresenter {

    public CommentView view;

    /**
     * Each field holds only the latest call of its kind; starting another request overwrites it,
     * so hideLoading cancels just the most recent one.
     */
    public Call<CommentOPO> loadCall;
    public Call<CommentOPO> postCall;
    public Call<BaseOPO> inviteCall;

    public CommentPresenterImpl(CommentView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void postComment(final int threadId, final int postId, final String message) {

        // The signature is SHA-256 over one string built from the token key, message, post id,
        // thread id and a fixed suffix, in that order, with the ints as decimal text; for example,
        // message "hi", postId 5 and threadId 12 give "...hi512...".
        String hash = HashUtil.sha256(AppConstants.rememberTokenKey + message + postId + threadId + "SIGNING_SALT_PLACEHOLDER");

        // Post id goes before thread id here, and the fixed values 0, 4 and 0 are sent unchanged
        // with every comment.
        String requestBody = JsonBodies.commentBody(message, String.valueOf(postId), String.valueOf(threadId),
                String.valueOf(0), String.valueOf(4),
                String.valueOf(0), hash);
        postCall = ApplicationTVV.getInstance().getApi().postComment(requestBody);
        postCall.enqueue(new ResponseCallback<CommentOPO>() {
            @Override
            public void handleResponse(final String apiTag, final Call<CommentOPO> call, final Response<CommentOPO> response) {
                CommentOPO body = response.body();
                if (body.getStatus() == 1) {
                    view.showNewComment(body.getComment());
                    view.showCommentCount(body.getCountPost());
                } else {
                    view.onLoadError(body.getMessage());
                }
            }

            @Override
            public void handleError(final Call<CommentOPO> call, final Throwable t) {
                // A call cancelled through hideLoading does not show the generic error message.
                if (!call.isCanceled()) {
                    view.onLoadError("Xảy ra lỗi");
                }

            }
        });
    }

    @Override
    public void inviteFriend(final int postId, final int threadId, final int userId) {
        // Reuses the like endpoint body, with thread id before post id, the user id third, and
        // fixed "4" and "0" values.
        String requestBody = JsonBodies.likeBody(String.valueOf(threadId), String.valueOf(postId),
                String.valueOf(userId), "4", "0");
        inviteCall = ApplicationTVV.getInstance().getApi().postLikeUnlike(requestBody);
        inviteCall.enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(final Call<BaseOPO> call, final retrofit2.Response<BaseOPO> response) {
                BaseOPO body = response.body();
                if (body != null && body.getStatus() == 1) {
                    DebugLog.logTrace("Mời rượu success");
                } else {
                    DebugLog.logTrace("Mời rượu fail");
                }
            }

            @Override
            public void onFailure(final Call<BaseOPO> call, final Throwable t) {
                DebugLog.logTrace("Mời rượu fail");
            }
        });
    }

    @Override
    public void hideLoading() {
        if (loadCall != null) {
            loadCall.cancel();
        }
        if (postCall != null) {
            postCall.cancel();
        }
        if (inviteCall != null) {
            inviteCall.cancel();
        }


    }

    @Override
    public void loadComments(final int threadId, final int page) {
        // Shows the shared loading dialog before any request, using the view's Context, so the
        // view must be able to supply one.
        LoadingDialog.getInstance().show(view.getContext());
        User user = null;
        // A failure reading the stored user is only printed: user stays null and the request falls
        // back to user id "2", while a stored id of 57 would be sent as "57".
        try {
            user = (User) PrefsHelper.getInstance().getObject("KEY_USER", "", new User());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userId;
        if (user != null) {
            userId = String.valueOf(user.getId());
        } else {
            userId = "2";
        }

        String body = JsonBodies.readingDeltaBody(String.valueOf(threadId), String.valueOf(page), String.valueOf(4), userId);
        loadCall = ApplicationTVV.getInstance().getApi().getComments(body);
        loadCall.enqueue(new ResponseCallback<CommentOPO>() {
            @Override
            public void handleResponse(final String apiTag, final Call<CommentOPO> call, final Response<CommentOPO> response) {
                CommentOPO commentOPO = response.body();
                if (commentOPO.getStatus() == 1) {
                    // With status 1 but no comments, the API message is shown as an error, yet the
                    // post count still goes to showCommentCount.
                    if (ListUtil.isNotEmpty(commentOPO.getComments())) {
                        view.showComments(commentOPO.getComments());
                    } else {
                        view.onLoadError(commentOPO.getMessage());
                    }

                    view.showCommentCount(commentOPO.getCountPost());
                } else {
                    view.onLoadError(commentOPO.getMessage());
                }

            }

            @Override
            public void handleError(final Call<CommentOPO> call, final Throwable t) {
                if (!call.isCanceled()) {
                    view.onLoadError("Xảy ra lỗi");
                }
            }
        });
    }
}
