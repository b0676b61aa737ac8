/*
 * Presenter contract for creating a thread from a title and content.
 */
package app.thread.create;

import ui.fragment.LoadingView;

public interface CreateThreadPresenter extends LoadingView {
  void createThread(String title, String content);
}
