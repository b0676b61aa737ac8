/*
 * Loads story lists for a stories screen and reports them to a StoriesView. getStories requests
 * carry a salted SHA-256 token and a JSON body; getStoriesByConverter requests take a sort key and
 * an integer page. First-page methods call onLoadStart and replace the list, while page methods
 * append. Every response handler checks for a missing body first and falls back to showEmpty.
 */
package library.stories;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.StoriesOPO;

import app.network.api.JsonBodies;
import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;
import app.tracking.HashUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoriesPresenter implements StoriesLoader {

    /**
     * The callbacks read this field when each response arrives, so it must remain valid while
     * requests are pending.
     */
    public StoriesView view;
    
    public StoriesPresenter(StoriesView view) {
        this.view = view;
    }
    
    /**
     * Required by LoadingView but left empty; loading starts only through the load methods.
     */
    @Override
    public void showLoading() {
        // nothing
    }

    @Override
    public void loadStories(String category, int page, String sortType, int advanceType) {
        // Called before the request is queued, so it always precedes every view call made by the
        // callback.
        view.onLoadStart();

        // request token: hash of the parameters followed by the API salt
        String hashInput = category + String.valueOf(page) + sortType + String.valueOf(advanceType) + "YOUR_API_SALT";
        // The token hashes the body's four values, joined with no separators in the order
        // category, page, sortType, advanceType. For example, category "12", page 1, sortType
        // "new" and advanceType 2 give "121new2YOUR_API_SALT". The order and the values must stay
        // in step with the body built below.
        String token = HashUtil.sha256(hashInput);
        String data = JsonBodies.progressSyncBody(category, page, sortType, advanceType, token);
        DebugLog.logMessage("GetStories | Params: " + data);
        ApplicationTVV.getInstance().getApi().getStories(data).enqueue(new ResponseCallback<StoriesOPO>() {
            @Override
            public void handleResponse(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // A null body returns before hideLoading, so this path ends with showEmpty alone.
                if (response.body() == null) {
                    view.showEmpty();
                    return;
                }

                // Status 1 replaces the list and reports success. Any other status calls
                // onLoadEmpty only when a non-empty message is present, and then hideLoading runs
                // in every case.
                if (response.body().getStatus() == 1) {
                    StoriesOPO storiesOPO = response.body();
                    DebugLog.logMessage("Status: " + storiesOPO.getStatus());
                    DebugLog.logMessage("Message: " + storiesOPO.getMessage());
                    DebugLog.logMessage("Size story: " + storiesOPO.getListStories().size());
                    view.showStories(storiesOPO.getListStories());
                    view.onLoadSuccess();
                } else {
                    if (CommonUtil.isNotEmptyText(response.body().getMessage())) {
                        view.onLoadEmpty();
                    }
                }
                view.hideLoading();
            }

            @Override
            public void handleError(Call<StoriesOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.hideLoading();
                view.onLoadEmpty();
            }
        });
    }

    /**
     * Same token and body as loadStories, but appends instead of replacing. It never calls
     * onLoadStart, hideLoading or onLoadSuccess, so it belongs after a first load.
     */
    @Override
    public void loadMoreStories(String category, int page, String sortType, int advanceType) {
        DebugLog.logMessage("Load more");
        String hashInput = category + String.valueOf(page) + sortType + String.valueOf(advanceType) + "YOUR_API_SALT";
        String token = HashUtil.sha256(hashInput);
        String data = JsonBodies.progressSyncBody(category, page, sortType, advanceType, token);
        DebugLog.logMessage("GetStories | Params: " + data);
        // With a plain Retrofit Callback, HTTP error responses also arrive in onResponse with a
        // null body, which ends in showEmpty.
        ApplicationTVV.getInstance().getApi().getStories(data).enqueue(new Callback<StoriesOPO>() {


            @Override
            public void onFailure(Call<StoriesOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.showEmpty();
            }

            @Override
            public void onResponse(Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() == null) {
                    view.showEmpty();
                    return;
                }

                if (response.body().getStatus() == 1) {
                    StoriesOPO storiesOPO = response.body();
                    DebugLog.logMessage("Status: " + storiesOPO.getStatus());
                    DebugLog.logMessage("Message: " + storiesOPO.getMessage());
                    DebugLog.logMessage("Size story: " + storiesOPO.getListStories().size());
                    view.appendStories(storiesOPO.getListStories());
                } else {
                    CommonUtil.isNotEmptyText(response.body().getMessage());
                    view.showEmpty();
                }
            }
        });
    }


    /**
     * Appends the given page for sortKey without onLoadStart or hideLoading. A missing body, a
     * non-1 status and an error all end in showEmpty.
     */
    @Override
    public void loadStoriesBySort(int page, String sortKey) {
        // The fixed first argument and the page go as ints here, whereas getStoriesByType in the
        // category presenter takes strings.
        ApplicationTVV.getInstance().getApi().getStoriesByConverter(30, page, sortKey).enqueue(new ResponseCallback<StoriesOPO>() {
            @Override
            public void handleResponse(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                if (response.body() == null) {
                    view.showEmpty();
                    return;
                }

                if (response.body().getStatus() == 1) {
                    StoriesOPO storiesOPO = response.body();
                    DebugLog.logMessage("Status: " + storiesOPO.getStatus());
                    DebugLog.logMessage("Message: " + storiesOPO.getMessage());
                    DebugLog.logMessage("Size story: " + storiesOPO.getListStories().size());
                    view.appendStories(storiesOPO.getListStories());
                } else {
                    CommonUtil.isNotEmptyText(response.body().getMessage());
                    view.showEmpty();
                }
            }

            @Override
            public void handleError(Call<StoriesOPO> call, Throwable t) {
                view.showEmpty();
            }
        });
    }

    /**
     * Restarts the sort-key list at page 0 and replaces the shown list; loadStoriesBySort with
     * later pages then appends to it.
     */
    @Override
    public void loadFilteredStories(String sortKey) {
        view.onLoadStart();
        ApplicationTVV.getInstance().getApi().getStoriesByConverter(30, 0, sortKey).enqueue(new ResponseCallback<StoriesOPO>() {
            @Override
            public void handleResponse(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // As in loadStories, a null body returns before hideLoading, leaving only
                // showEmpty.
                if (response.body() == null) {
                    view.showEmpty();
                    return;
                }

                if (response.body().getStatus() == 1) {
                    StoriesOPO storiesOPO = response.body();
                    DebugLog.logMessage("Status: " + storiesOPO.getStatus());
                    DebugLog.logMessage("Message: " + storiesOPO.getMessage());
                    DebugLog.logMessage("Size story: " + storiesOPO.getListStories().size());
                    view.showStories(storiesOPO.getListStories());
                    view.onLoadSuccess();
                } else {
                    if (CommonUtil.isNotEmptyText(response.body().getMessage())) {
                        view.onLoadEmpty();
                    }
                }
                view.hideLoading();
            }

            @Override
            public void handleError(Call<StoriesOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.hideLoading();
                view.onLoadEmpty();
            }
        });
    }
}
