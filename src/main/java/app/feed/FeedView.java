/*
 * Callbacks a feed presenter drives: showFeeds replaces the first page, appendFeeds adds later
 * pages, and showLoadError and showEmpty report failures.
 */
package app.feed;

import com.book.truyen.tangthuvien.models.Feeds;

import ui.fragment.ContentCallback;

import java.util.List;

public interface FeedView extends ContentCallback {
  void showLoadError();
  void showFeeds(List<Feeds> feeds);
  void showEmpty();
  void appendFeeds(List<Feeds> feeds);

  @Override
  void onLoadStart();

  @Override
  void onLoadSuccess();
}
