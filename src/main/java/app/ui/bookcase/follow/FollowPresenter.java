/*
 * Contract for the follow tab: load followed stories by a last-updated value, and send added and
 * removed follows.
 */
package app.ui.bookcase.follow;

import java.util.ArrayList;

import ui.fragment.LoadingView;

public interface FollowPresenter extends LoadingView {
    void loadStories(String last_updated_at);

    void sendFollowList(String listAdded, ArrayList<String> listRemoved);
}
