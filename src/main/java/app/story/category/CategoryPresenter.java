/*
 * Contract for loading the stories of one category and reporting loading state.
 */
package app.story.category;

import ui.fragment.LoadingView;

public interface CategoryPresenter extends LoadingView {

    void loadStoriesByCategory(int categoryId);
}
