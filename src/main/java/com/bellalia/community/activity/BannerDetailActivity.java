/*
 * Shows a banner's web page in a full-width WebView built in code, taking the address from the
 * "h5Url" intent extra and reporting a banner click through CommunityClick. A static initializer
 * prepares the onCreate join point, and onCreate passes it to the ActivityStartTimeTrack aspect
 * before any other setup. initWebView must run before loadUrl so the client and settings apply to
 * the first page.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.community.http.action.CommunityClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Banner详情
 */
public class BannerDetailActivity extends Activity {
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    static {
        initStaticParts();
    }

    // Describes onCreate for the start time tracking aspect
    private static void initStaticParts() {
        Factory factory = new Factory("BannerDetailActivity.java", BannerDetailActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.community.activity.BannerDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 27);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // The view is created before the intent is checked, so the screen still shows an empty
        // base view when no address is given.
        WebView webView = new WebView(getBaseContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(UIHelper.createBaseView(this, webView).getImplView());

        webView.setPadding(0, 0, 0, 0);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        String h5Url = getIntent().getStringExtra("h5Url");
        // A null or empty extra ends setup here: no settings are applied, no page is loaded and no
        // click is reported.
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }

        initWebView(webView);
        webView.loadUrl(h5Url);
        CommunityClick.onClick(Cts.getContext(), CommunityClick.pg_banner);
    }

    private void initWebView(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView instead of
                // handing it to another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());

        // TEXT_AUTOSIZING exists only from KitKat (API 19), so older devices fall back to the
        // NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
    }
}
