/*
 * Callbacks reporting a content load's start, success, empty result, error and retry.
 */
package ui.fragment;

public interface ContentCallback {
    void onLoadStart();

    void onLoadSuccess();

    void onLoadEmpty();

    void onLoadError(String message);

    void onRetry();
}
