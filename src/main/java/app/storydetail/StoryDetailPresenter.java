/*
 * Loads one story's data for a StoryDetailView and sends follow and like requests through the
 * application's shared API client. showLoading is the entry point for loading: it signals
 * onLoadStart and enqueues the request. Its callback then reports either showStory followed by
 * onLoadSuccess, or onLoadError followed by onLoadEmpty. Each callback that uses the view field
 * reads it again when the reply arrives, so setting it to null before then keeps that reply off
 * the screen. followStories only logs its outcome and never touches the view.
 */
package app.storydetail;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.AllModel;
import com.book.truyen.tangthuvien.models.api.BaseOPO;

import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.LogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ui.fragment.LoadingView;

public class StoryDetailPresenter implements LoadingView {

    /**
     * Public and mutable; the callbacks check this field for null when a reply arrives, not when
     * the request starts.
     */
    public StoryDetailView view;

    public String storyId;

    public StoryDetailPresenter(StoryDetailView view, String storyId) {
        this.view = view;
        this.storyId = storyId;
    }

    @Override
    public void showLoading() {
        // Without a story id or a view, nothing is requested and onLoadStart is not signalled, so
        // the view never enters a loading state.
        if (storyId == null) {
            return;
        }

        if (view == null) {
            // returns if view is null
            return;
        }

        view.onLoadStart();

        // The storyId is passed as the argument of getAuthorStories, and replies arrive through
        // ResponseCallback's handleResponse and handleError hooks.
        ApplicationTVV.getInstance().getApi().getAuthorStories(storyId).enqueue(new ResponseCallback<AllModel>() {
            @Override
            public void handleResponse(final String apiTag, final Call<AllModel> call, final Response<AllModel> response) {
                if (view == null) {
                    // returns if view is null
                    return;
                }
                // An empty body reports an error, then calls onLoadEmpty to leave the retry state
                // up.
                if (response.body() == null) {
                    view.onLoadError("Lỗi tải dữ liệu, bạn hãy tải lại: response null");
                    view.onLoadEmpty();
                } else if (response.body().getStatus() == 1) {
                    // On status 1 the story is shown, then onLoadSuccess is signalled.
                    AllModel allModel = response.body();
                    if (allModel != null) {
                        view.showStory(allModel);
                    }
                    view.onLoadSuccess();
                } else {
                    // Message return from API
                    if (CommonUtil.isNotEmptyText(response.body().getMessage())) {
                        view.onLoadError(response.body().getMessage());
                        view.onLoadEmpty();
                    }
                }
            }

            @Override
            public void handleError(final Call<AllModel> call, final Throwable t) {
                if (view == null) {
                    // returns if view is null
                    return;
                }

                view.onLoadError("Lỗi tải dữ liệu, bạn hãy tải lại: onMyFailure");
                view.onLoadEmpty();
            }
        });
    }

    /**
     * The follow flag and the id list go straight to the API, and both outcomes only write a debug
     * log, so callers get no result back.
     */
    public void followStories(String followOrUnfollow, ArrayList<String> listStoryId) {


        ApplicationTVV.getInstance().getApi().followStories(followOrUnfollow, listStoryId).enqueue(new ResponseCallback<BaseOPO>() {
            @Override
            public void handleResponse(String apiTag, Call<BaseOPO> call, Response<BaseOPO> response) {
                LogUtil.debug("sendListStoryFollow", "apiSendStoryFollow > Success");
            }

            @Override
            public void handleError(Call<BaseOPO> call, Throwable t) {
                LogUtil.debug("sendListStoryFollow", "apiSendStoryFollow > Fail");
            }
        });
    }

    /**
     * Sends the given like body; the storyId field is not used. Only status-1 replies reach the
     * view; failures and other statuses are silent.
     */
    public void likeStory(String likeBody) {
        ApplicationTVV.getInstance().getApi().postLikeUnlike(likeBody).enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(final Call<BaseOPO> call, final Response<BaseOPO> response) {
                BaseOPO body = response.body();
                if (view != null && body != null && body.getStatus() == 1) {
                    view.showLikeResult(body);
                }
            }

            @Override
            public void onFailure(final Call<BaseOPO> call, final Throwable t) {

            }
        });
    }
}
