/*
 * Declares story-list loading: first loads and appended pages by category, plus sort-key requests
 * for a given page or a new first page.
 */
package library.stories;

import ui.fragment.LoadingView;

public interface StoriesLoader extends LoadingView {
	void loadStories(String category, int page, String sortType, int advanceType);
	void loadMoreStories(String category, int page, String sortType, int advanceType);
	void loadStoriesBySort(int page, String sortKey);
	void loadFilteredStories(String sortKey);
}
