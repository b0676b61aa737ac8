/*
 * Declares the story-list operations for a category screen: first loads, appended pages, and lists
 * filtered or paged by sort key.
 */
package library.category;

import ui.fragment.LoadingView;

public interface CategoryLoader extends LoadingView {
	void loadStories(String category, int page, String sortType, int advanceType);
	void loadMoreStories(String category, int page, String sortType, int advanceType);
	void loadFilteredStories(String sortKey);
	void loadStoriesPage(int page, String key);
}
