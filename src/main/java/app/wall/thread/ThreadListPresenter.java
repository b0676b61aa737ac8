/*
 * Extends LoadingView with loadPage, which fetches one page of threads.
 */
package app.wall.thread;

import ui.fragment.LoadingView;

public interface ThreadListPresenter extends LoadingView {

    void loadPage(int page);
}
