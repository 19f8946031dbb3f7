package com.bellalia.common.lightbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets a web view up for the app's pages: scripts and storage on, and the app's client. */
public class LightWebHelper {

    /** What a page tells its screen: its title, and that it wants the user to pick a file. */
    public interface ILightWebCallback {
        void onReceivedTitle(String title);

        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    /** Passes the page's title and file requests on to the callback. */
    public static class LightAppWebChromeClient extends WebChromeClient {
        private final ILightWebCallback callback;

        public LightAppWebChromeClient(ILightWebCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (callback != null && title != null && !title.startsWith("http")) callback.onReceivedTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (callback == null) return false;
            callback.onShowFileChooser(filePathCallback);
            return true;
        }
    }

    private final WebView webView;

    public LightWebHelper(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(LightAppWebViewClient<?> client) {
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(client);
    }
}
