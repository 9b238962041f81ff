/*
 * Opens the web page named in the intent's "url" extra inside an embedded WebView, with JavaScript
 * turned on.
 */
package com.renrilio.kisanbandi.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.R;

public class WebviewActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview);
        // JavaScript is off by default in a WebView, so pages that need scripts would not run
        // without this line.
        webView.getSettings().setJavaScriptEnabled(true);
        // open the site's links in this screen, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
