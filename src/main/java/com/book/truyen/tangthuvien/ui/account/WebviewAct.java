/*
 * Reads the "URL" extra, opens it in a FinestWebView screen with URL bar, pull-to-refresh and icon
 * menu hidden, then finishes itself.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.book.truyen.tangthuvien.R;
import com.thefinestartist.finestwebview.FinestWebView;

public class WebviewAct extends AppCompatActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);

    LinearLayout container = findViewById(R.id.container);

    String url = getIntent().getStringExtra("URL");

    new FinestWebView.Builder(this).theme(R.style.FinestWebViewTheme)
        .showUrl(false)
        .showSwipeRefreshLayout(false)
        .showIconMenu(false)
        .show(url);

    // Finishing at once leaves only the web view screen, so back skips this one.
    finish();

  }
}
