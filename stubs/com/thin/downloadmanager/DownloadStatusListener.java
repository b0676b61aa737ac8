/*
 * Stand-in for ThinDownloadManager's DownloadStatusListener (com.mani:ThinDownloadManager), which
 * the registry does not serve. Called on the main thread.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    /** errorCode is the HTTP status the server answered with, or 0 when no answer came. */
    void onDownloadFailed(int id, int errorCode, String errorMessage);

    /** progress is the percentage done, or -1 while the size is unknown. */
    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
