/*
 * Receives a category presenter's results: loading-state changes, empty states, and story lists
 * that either replace or extend the shown list.
 */
package library.category;

import com.book.truyen.tangthuvien.models.Story;

import java.util.List;

import ui.fragment.ContentCallback;

public interface CategoryView extends ContentCallback {
	@Override
	void onLoadStart();

	@Override
	void onLoadSuccess();
	
	void hideLoading();

	@Override
	void onLoadEmpty();

	void showEmpty();
	
	void showStories(List<Story> stories);
	void appendStories(List<Story> stories);
}
