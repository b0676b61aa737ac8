/*
 * Loads the library home screen. showLoading fetches the five home story lists and loadBanners
 * fetches banners; each runs independently and asynchronously, and both report to the
 * LibraryDataView.
 */
package library.home;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.Wrapper;
import com.book.truyen.tangthuvien.models.api.Banner;

import java.util.ArrayList;
import java.util.List;

import app.network.api.ResponseCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LibraryPresenter implements LibraryView {
	
	public LibraryDataView view;
	public LibraryPresenter(LibraryDataView view) {
		this.view = view;
	}
	
	/**
	 * Starts the home request. onLoadStart comes first, then onLoadSuccess as soon as a response
	 * is handled, before the lists are read, and hideLoading last. An error gives onLoadEmpty
	 * followed by hideLoading.
	 */
	@Override
	public void showLoading() {
		view.onLoadStart();
		ApplicationTVV.getInstance().getApi().getHomeStories().enqueue(new ResponseCallback<Wrapper<Story>>() {
			@Override
			public void handleResponse(String tag, Call<Wrapper<Story>> call, Response<Wrapper<Story>> response) {
				view.onLoadSuccess();

				Wrapper<Story> data = response.body();
				ArrayList<Story> newest = data.getStory_news();
				ArrayList<Story> hotMonth = data.getStory_hot_months();
				ArrayList<Story> finish = data.getStory_finish();
				ArrayList<Story> starts = data.getStory_starts();
				ArrayList<Story> nominateds = data.getStory_nominateds();

				view.showStories(newest, hotMonth, finish, starts, nominateds);
				view.hideLoading();
			}
			
			@Override
			public void handleError(Call<Wrapper<Story>> call, Throwable t) {
				view.onLoadEmpty();
				view.hideLoading();
			}
		});
	}

	public void loadBanners() {
		// With a plain Retrofit Callback, an HTTP error response reaches onResponse with a null
		// body, which is passed on unchanged; network failures do nothing.
		ApplicationTVV.getInstance().getApi().getBanners().enqueue(new Callback<List<Banner>>() {
			@Override
			public void onResponse(Call<List<Banner>> call, Response<List<Banner>> response) {
				List<Banner> data = response.body();
				view.showBanners(data);
			}

			@Override
			public void onFailure(Call<List<Banner>> call, Throwable t) {
			}
		});
	}
}
