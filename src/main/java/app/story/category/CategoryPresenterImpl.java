/*
 * Loads a category's stories through the shared API client and reports progress to CategoryView.
 * onLoadStart is called before the request is sent. A failed request reports empty and hides the
 * loading indicator, and a status-1 response shows the list and reports success.
 */
package app.story.category;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.StoriesOPO;

import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.DebugLog;

import retrofit2.Call;
import retrofit2.Response;

public class CategoryPresenterImpl implements CategoryPresenter {
    public CategoryView view;

    public CategoryPresenterImpl(CategoryView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadStoriesByCategory(int categoryId) {
        view.onLoadStart();
        ApplicationTVV.getInstance().getApi().getSuggestedStories(categoryId).enqueue(new ResponseCallback<StoriesOPO>() {
            @Override
            public void handleError(Call<StoriesOPO> call, Throwable t) {
                DebugLog.logMessage("GetStories fail");
                view.hideLoading();
                view.onLoadEmpty();
            }

            @Override
            public void handleResponse(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {

                // A missing body reports empty and returns before hideLoading is reached.
                if(response.body() == null) {
                    view.onLoadEmpty();
                    return;
                }
                if (response.body().getStatus() == 1) {
                    StoriesOPO opo = response.body();
                    view.showStories(opo.getListStories());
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


}
