/*
 * Loads the URL from the "url" intent extra in a WebView with JavaScript enabled, caching off and
 * a default WebChromeClient, and clears the inherited title.
 */
package com.bellalia.community.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.bellalia.community.R;

public class WebActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_web);
        initView();
        String url = getIntent().getStringExtra("url");
        webview.loadUrl(url);
    }

    private void initView() {
        tv_title.setText("");
        webview = (WebView) getViewById(R.id.webview);
        webview.setWebViewClient(new MyWebviewclient());
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient());// alert提示框
        // TEXT_AUTOSIZING exists from API 19; older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    private class MyWebviewclient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each navigated URL itself instead of handing
            // it to the host.
            return false;
        }
    }
}
