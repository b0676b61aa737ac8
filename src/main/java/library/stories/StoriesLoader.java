package library.stories;

import ui.fragment.LoadingView;

/**
 * Loader contract for story lists, adding first-page, next-page, sorted and filtered loads to
 * LoadingView.
 */
public interface StoriesLoader extends LoadingView {
	void loadStories(String category, int sort, String key, int type);
	void loadMoreStories(String category1, int i, String key, int type);
	void loadStoriesBySort(int page, String sortKey);
	void loadFilteredStories(String day);
}
