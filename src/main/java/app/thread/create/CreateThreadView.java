package app.thread.create;

import ui.fragment.ContentCallback;

/**
 * View for the thread form; every message reaches it as a plain string.
 */
public interface CreateThreadView extends ContentCallback {

  @Override
  void onLoadError(String error);

  /**
   * Called only after the server reports status 1.
   */
  void back();
}
