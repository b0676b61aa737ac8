/*
 * Fetches forum threads for a ThreadListView in two modes. showLoading requests page 0 and hands
 * the result to showThreads, while loadPage requests a given page and hands it to appendThreads.
 * Both send the same fixed first two arguments, 1 and 20, so only the page differs. First-load
 * failures call showError and then onLoadEmpty, but page failures call only showLoadMoreError, so
 * the two kinds of failure reach the view separately.
 */
package app.wall.thread;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.ThreadsOPO;

import app.network.api.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class ThreadListPresenterImpl implements ThreadListPresenter {

    /**
     * Callbacks use this field without a null check, so it has to stay set until replies arrive.
     */
    public ThreadListView view;

    public ThreadListPresenterImpl(ThreadListView view) {
        this.view = view;
    }


    @Override
    public void loadPage(final int page) {
        // A status other than 1 and a transport failure both end in showLoadMoreError; neither
        // calls onLoadEmpty.
        ApplicationTVV.getInstance().getApi().getThreads(1, 20, page).enqueue(new ResponseCallback<ThreadsOPO>() {
            @Override
            public void handleResponse(final String apiTag, final Call<ThreadsOPO> call, final Response<ThreadsOPO> response) {


                ThreadsOPO body = response.body();
                if (body.getStatus() == 1) {
                    view.appendThreads(body.getThreads());
                } else {
                    view.showLoadMoreError();
                }
            }

            @Override
            public void handleError(final Call<ThreadsOPO> call, final Throwable t) {
                view.showLoadMoreError();
            }
        });
    }

    @Override
    public void showLoading() {
        view.onLoadStart();
        ApplicationTVV.getInstance().getApi().getThreads(1, 20, 0).enqueue(new ResponseCallback<ThreadsOPO>() {
            @Override
            public void handleResponse(final String apiTag, final Call<ThreadsOPO> call, final Response<ThreadsOPO> response) {
                ThreadsOPO body = response.body();
                if (body.getStatus() == 1) {
                    // Success relies on showThreads alone; only the error paths call
                    // onLoadEmpty.
                    view.showThreads(body.getThreads());
                } else {
                    view.showError();
                    view.onLoadEmpty();
                }
            }

            @Override
            public void handleError(final Call<ThreadsOPO> call, final Throwable t) {
                view.showError();
                view.onLoadEmpty();
            }
        });
    }
}
