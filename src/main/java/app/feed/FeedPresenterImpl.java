/*
 * Fetches feed pages of 20 items through the app's API and passes the results to a FeedView.
 * showLoading fetches offset 0 and replaces the list through showFeeds, while loadFeeds fetches a
 * later offset and appends through appendFeeds. A response counts as success only when its status
 * is 1.
 */
package app.feed;

import app.network.api.ResponseCallback;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.api.FeedOPO;

import retrofit2.Call;
import retrofit2.Response;

public class FeedPresenterImpl implements FeedPresenter {

  public FeedView view;

  public FeedPresenterImpl(FeedView view) {
    this.view = view;
  }


  @Override
  public void loadFeeds(int offset) {
    // The page size is fixed at 20, and both numbers go to the API as strings. The caller supplies
    // the next offset, for example 20 after the first page.
    ApplicationTVV.getInstance().getApi().getFeed(String.valueOf(20), String.valueOf(offset)).enqueue(new ResponseCallback<FeedOPO>() {
      @Override
      public void handleError(Call<FeedOPO> call, Throwable t) {
        view.showLoadError();
      }

      @Override
      public void handleResponse(String tag, Call<FeedOPO> call,
          Response<FeedOPO> response) {
        FeedOPO feedOPO = response.body();
        // Any status other than 1 is reported the same way as a network failure.
        if (feedOPO.getStatus() == 1) {
          view.appendFeeds(feedOPO.getFeeds());
        } else {
          view.showLoadError();
        }
      }
    });
  }

  @Override
  public void showLoading() {
    view.onLoadStart();
    ApplicationTVV.getInstance().getApi().getFeed(String.valueOf(20), String.valueOf(0)).enqueue(new ResponseCallback<FeedOPO>() {
      @Override
      public void handleError(Call<FeedOPO> call, Throwable t) {
        // On failure the empty state is shown and onLoadEmpty puts up the retry state.
        view.showEmpty();
        view.onLoadEmpty();
      }

      @Override
      public void handleResponse(String tag, Call<FeedOPO> call,
          Response<FeedOPO> response) {
        FeedOPO feedOPO = response.body();
        if (feedOPO.getStatus() == 1) {
          view.showFeeds(feedOPO.getFeeds());
        } else {
          view.showEmpty();
          view.onLoadEmpty();
        }
      }
    });
  }
}
