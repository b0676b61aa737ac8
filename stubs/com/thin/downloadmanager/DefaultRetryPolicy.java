/*
 * Stand-in for ThinDownloadManager's DefaultRetryPolicy (com.mani:ThinDownloadManager), which the
 * registry does not serve: a 5 s connect/read timeout, tried again once (with twice the timeout)
 * when the connection fails.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    final int timeoutMs = 5000;
    final int maxRetries = 1;
    final float backoffMultiplier = 2f;

    public DefaultRetryPolicy() {
    }
}
