/*
 * Contract for fetching stories that match filter choices, either as a first load with loading
 * callbacks or as one requested page without them.
 */
package app.story.filter;

import java.util.ArrayList;

import ui.fragment.LoadingView;

public interface FilterPresenter extends LoadingView {

    void loadFilteredStories(final ArrayList<Integer> category, final int gender, final int status,
                                    final int sort, final int quantity, final int type);

    void loadFilteredStoriesPage(final ArrayList<Integer> category, final int gender, final int status,
                                    final int sort, final int quantity, final int type, final int page);
}
