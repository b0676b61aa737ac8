/*
 * Fetches filtered stories through the shared API client and reports to FilterView, passing 20
 * with each request. The first load asks for page 0, brackets the request with onLoadStart and
 * hideLoading, and appends the results. The page load asks for the caller's page, skips the
 * loading callbacks and replaces the shown list. On failure or a status other than 1 it calls
 * showEmpty.
 */
package app.story.filter;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.FilterOPO;

import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FilterPresenterImpl implements FilterPresenter {
    public FilterView view;

    public FilterPresenterImpl(FilterView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadFilteredStories(ArrayList<Integer> category, int gender, int status, int sort, int quantity, int type) {
        view.onLoadStart();
        ApplicationTVV.getInstance().getApi().getFilteredStories(category, gender,
                status, sort, quantity, type,20,0).enqueue(new ResponseCallback<FilterOPO>() {
            @Override
            public void handleError(Call<FilterOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.hideLoading();
                view.onLoadEmpty();
            }

            @Override
            public void handleResponse(String tag, Call<FilterOPO> call, Response<FilterOPO> response) {
                // Status-1 results are appended to the view's list; a status other than 1 without
                // a message gives no empty report, only hideLoading.
                if (response.body().getStatus() == 1) {
                    FilterOPO opo = response.body();
                    view.appendStories(opo.getStories());
                    view.onLoadSuccess();
                } else {
                    if(CommonUtil.isNotEmptyText(response.body().getMessage())) {
                        view.onLoadEmpty();
                    }
                }

                view.hideLoading();
            }
        });
    }

    @Override
    public void loadFilteredStoriesPage(ArrayList<Integer> category, int gender, int status, int sort, int quantity, int type, int page) {
        ApplicationTVV.getInstance().getApi().getFilteredStories(category, gender,
                status, sort, quantity, type,20,page).enqueue(new ResponseCallback<FilterOPO>() {
            @Override
            public void handleError(Call<FilterOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.showEmpty();
            }

            @Override
            public void handleResponse(String tag, Call<FilterOPO> call, Response<FilterOPO> response) {
                if (response.body().getStatus() == 1) {
                    FilterOPO opo = response.body();
                    DebugLog.logMessage("Status: "+opo.getStatus());
                    DebugLog.logMessage("Message: "+opo.getMessage());
                    // Page results replace the current list rather than being appended.
                    view.replaceStories(opo.getStories());
                } else {
                    // Any status other than 1 shows the empty state, whether or not a message was
                    // sent.
                    if(CommonUtil.isNotEmptyText(response.body().getMessage())) {
                        view.showEmpty();
                    } else {
                        view.showEmpty();
                    }
                }
            }
        });
    }
}
