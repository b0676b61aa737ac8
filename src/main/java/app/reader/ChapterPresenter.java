/*
 * Sends like and chapter-list requests through the application's shared API client and passes
 * successful results to the ChapterView given to the constructor. Both calls are asynchronous. The
 * view is called only when the response body reports status 1, and for the list only when it holds
 * at least one chapter. showLoading does nothing.
 */
package app.reader;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.ChapterOPO;

import ui.fragment.LoadingView;
import app.config.AppConstants;
import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.HashUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends chapter likes and loads chapter lists; failures on either call are ignored.
 */
public class ChapterPresenter implements LoadingView {
    /**
     * Set once by the constructor; likeChapter returns early when it is null.
     */
    public ChapterView view;

    public ChapterPresenter(ChapterView view) {
        this.view = view;
    }

    /**
     * likeBody is sent unchanged, so the caller must build the complete request body.
     */
    public void likeChapter(String likeBody){
        ApplicationTVV.getInstance().getApi().postLikeUnlike(likeBody).enqueue(new Callback<BaseOPO>() {
            @Override
            public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {

                if (view == null)
                    return;

                // Retrofit gives a null body for non-success HTTP codes, and that case ends the
                // callback without any view call.
                if (response.body() == null)
                    return;

                BaseOPO opo = response.body();
                if (opo.getStatus() == 1)
                    view.showLikeResult(opo);


            }

            @Override
            public void onFailure(Call<BaseOPO> call, Throwable t) {

            }
        });
    }

    public void loadChapterList(String bookId) {
        // The request is signed with a hash of the token key, the book id, the query values and a salt
        String jsonBody = JsonBodies.historyBody(bookId,"0","all", HashUtil.sha256(AppConstants.rememberTokenKey + bookId + "0" + "all" + "YOUR_API_SALT"));
        ApplicationTVV.getInstance().getApi().getChapters(jsonBody).enqueue(new ResponseCallback<ChapterOPO>() {
            @Override
            public void handleError(Call<ChapterOPO> call, Throwable t) {

            }

            @Override
            public void handleResponse(String requestTag, Call<ChapterOPO> call, Response<ChapterOPO> response) {
                // Only status 1 counts as success; any other status is dropped without telling the
                // view.
                if (response.body().getStatus() == 1) {
                    ChapterOPO opo = response.body();
                    // An empty chapter list is treated like no result, and the view is not called.
                    if (opo != null && opo.getChapters().size() > 0) {
                        view.showChapterList(opo);
                    }
                }
            }
        });
    }


    @Override
    public void showLoading() {

    }

}
