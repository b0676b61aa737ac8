/*
 * Stand-in for FinestWebView (com.thefinestartist:finestwebview), which the registry does not
 * serve. Builder(...).show(url) opens FinestWebViewActivity, a WebView screen, with the chosen
 * theme and options. Written from the app's calls.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class FinestWebView {

    static final String EXTRA_URL = "url";
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_SHOW_URL = "showUrl";
    static final String EXTRA_SWIPE_REFRESH = "showSwipeRefreshLayout";
    static final String EXTRA_ICON_MENU = "showIconMenu";

    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            intent = new Intent(activity, FinestWebViewActivity.class);
        }

        public Builder theme(int theme) {
            intent.putExtra(EXTRA_THEME, theme);
            return this;
        }

        public Builder showUrl(boolean show) {
            intent.putExtra(EXTRA_SHOW_URL, show);
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            intent.putExtra(EXTRA_SWIPE_REFRESH, show);
            return this;
        }

        public Builder showIconMenu(boolean show) {
            intent.putExtra(EXTRA_ICON_MENU, show);
            return this;
        }

        public void show(String url) {
            activity.startActivity(new Intent(intent).putExtra(EXTRA_URL, url));
        }
    }
}
