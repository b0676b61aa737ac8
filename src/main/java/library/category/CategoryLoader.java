package library.category;

import ui.fragment.LoadingView;

/**
 * Loader contract for category lists, adding first-page, next-page, filtered and paged loads to
 * LoadingView.
 */
public interface CategoryLoader extends LoadingView {
	void loadStories(String category, int sort, String key, int type);
	void loadMoreStories(String category1, int i, String key, int type);
	void loadFilteredStories(String day);
	void loadStoriesPage(int page, String type);
}
