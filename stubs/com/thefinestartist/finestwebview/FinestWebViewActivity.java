/*
 * Stand-in for FinestWebView's screen (com.thefinestartist:finestwebview), which the registry does
 * not serve: a toolbar with the page title (and the address when showUrl), a WebView that keeps
 * links inside it, pull-to-reload when showSwipeRefreshLayout, and a Refresh / Open in browser
 * menu when showIconMenu. Back goes back in the page history, then closes.
 */
package com.thefinestartist.finestwebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FinestWebViewActivity extends AppCompatActivity {

    private static final int MENU_REFRESH = 1;
    private static final int MENU_BROWSER = 2;

    private WebView webView;
    private boolean showUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(FinestWebView.EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        showUrl = intent.getBooleanExtra(FinestWebView.EXTRA_SHOW_URL, true);

        // No progress bar is shown while a page loads, unlike the real FinestWebView screen, which
        // shows one under the toolbar.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(-1, -2));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        View content = webView;
        if (intent.getBooleanExtra(FinestWebView.EXTRA_SWIPE_REFRESH, true)) {
            final SwipeRefreshLayout swipe = new SwipeRefreshLayout(this);
            swipe.addView(webView);
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webView.reload();
                }
            });
            webView.setWebViewClient(new PageClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    swipe.setRefreshing(false);
                }
            });
            content = swipe;
        } else {
            webView.setWebViewClient(new PageClient());
        }
        root.addView(content, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        webView.loadUrl(intent.getStringExtra(FinestWebView.EXTRA_URL));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra(FinestWebView.EXTRA_ICON_MENU, true)) {
            // Only Refresh and Open in browser are offered here. The real library's menu also has
            // entries such as share and copy link.
            menu.add(0, MENU_REFRESH, 0, "Refresh");
            menu.add(0, MENU_BROWSER, 0, "Open in browser");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_REFRESH:
                webView.reload();
                return true;
            case MENU_BROWSER:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** Keeps navigation inside the WebView and puts the page title (and address) in the toolbar. */
    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (showUrl) getSupportActionBar().setSubtitle(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            getSupportActionBar().setTitle(view.getTitle());
        }
    }
}
