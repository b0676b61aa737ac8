/*
 * Feed presenter contract: an initial load plus paged loading from an offset.
 */
package app.feed;

import ui.fragment.LoadingView;

public interface FeedPresenter extends LoadingView {
  void loadFeeds(int offset);
}
