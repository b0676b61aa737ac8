/*
 * Receives a stories presenter's results: loading start, success and hide, empty states, and lists
 * that replace or append to the shown stories.
 */
package library.stories;

import com.book.truyen.tangthuvien.models.Story;

import java.util.List;

import ui.fragment.ContentCallback;

public interface StoriesView extends ContentCallback {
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
