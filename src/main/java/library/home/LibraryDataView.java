/*
 * Receives the library home data: banners, the end of loading, and five story lists in a fixed
 * parameter order.
 */
package library.home;

import com.book.truyen.tangthuvien.models.Story;
import com.book.truyen.tangthuvien.models.api.Banner;

import java.util.List;

import ui.fragment.ContentCallback;

public interface LibraryDataView extends ContentCallback{
	void showBanners(List<Banner> banners);
	void hideLoading();
	void showStories(List<Story> story_news, List<Story> story_hot_months, List<Story> story_finish, List<Story> story_starts, List<Story> story_nominateds);
}
