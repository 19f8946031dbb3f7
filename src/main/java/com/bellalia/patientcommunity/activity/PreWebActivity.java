package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.patientcommunity.R;

public class PreWebActivity extends BaseActivity
{
    private Button btn_left;
    private TextView tv_title;

    private WebView mWebView;
    private String mUrl;
    private WebSettings mWebSettings;
    private View view_error;
    /**
     * Read from the "preview" extra, false by default; it switches the title bar to the fixed
     * "文章预览" label.
     */
    private boolean preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_community_pre_web);
        initViews();
    }

    void initViews() {
        tv_title = (TextView) getViewById(R.id.tv_title);
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // The user agent is set before any page is loaded, so the first request already uses it.
        TBSWebViewUtils.setAndroidWebViewUserAgent(mWebView);
        view_error = findViewById(R.id.view_error);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//启用js脚本支持
        // LOAD_NO_CACHE makes every load fetch from the network instead of the local cache.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Null when the extra is absent.
        mUrl = getIntent().getStringExtra("url");
        preview = getIntent().getBooleanExtra("preview", false);

        // This is the same settings object as mWebSettings, so JavaScript and the cache mode are
        // set on it a second time here.
        WebSettings settings = mWebView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("jsbridge://")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls dismissDialog once a page finishes loading, including pages reached
                // through in-place links.
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error view takes the WebView's place; nothing in this class makes the
                // WebView visible again.
                view_error.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // In preview mode the page's own title is ignored and the label stays fixed.
                if (preview) {
                    tv_title.setText("文章预览");
                } else {
                    tv_title.setText(title);
                }
            }
        });
        // Loading starts only after both clients are installed, so the first page already triggers
        // their callbacks.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
