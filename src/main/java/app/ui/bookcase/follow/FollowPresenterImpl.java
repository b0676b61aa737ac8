/*
 * Connects the follow tab to the main API. loadStories fetches followed stories and hands any list
 * it gets to the view. sendFollowList posts added and removed entries and only logs the outcome.
 * Each call is kept in a field, which the next call of the same kind replaces. A failure is never
 * reported to the view.
 */
package app.ui.bookcase.follow;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.BaseOPO;
import com.book.truyen.tangthuvien.models.api.StoriesOPO;

import app.network.api.ResponseCallback;
import app.tracking.LogUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FollowPresenterImpl implements FollowPresenter {
    private FollowView view;
    private Call<StoriesOPO> loadCall;
    private Call<BaseOPO> sendCall;

    public FollowPresenterImpl(FollowView view) {
        this.view = view;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void loadStories(String last_updated_at) {
        loadCall = ApplicationTVV.getInstance().getApi().getFollowedStories(last_updated_at);
        loadCall.enqueue(new ResponseCallback<StoriesOPO>() {
            @Override
            public void handleResponse(String tag, Call<StoriesOPO> call, Response<StoriesOPO> response) {
                // A missing body or a missing list ends silently, so the view keeps what it
                // already showed. An empty list still reaches showStories.
                if (response.body() == null) return;
                StoriesOPO result = response.body();
                if (result == null || result.getListStories() == null) return;
                view.showStories(result.getListStories());
            }

            @Override
            public void handleError(Call<StoriesOPO> call, Throwable t) {

            }
        });
    }

    @Override
    public void sendFollowList(String listAdded, ArrayList<String> listRemoved) {
        // Added entries go as one string and removed ones as a list. The view is not updated
        // either way.
        sendCall = ApplicationTVV.getInstance().getApi().followStories(listAdded, listRemoved);
        sendCall.enqueue(new ResponseCallback<BaseOPO>() {
            @Override
            public void handleResponse(String tag, Call<BaseOPO> call, Response<BaseOPO> response) {
                LogUtil.debug("sendListStoryFollow","apiSendStoryFollow > Success");
            }

            @Override
            public void handleError(Call<BaseOPO> call, Throwable t) {
                LogUtil.debug("sendListStoryFollow","apiSendStoryFollow > Fail");
            }
        });
    }
}
