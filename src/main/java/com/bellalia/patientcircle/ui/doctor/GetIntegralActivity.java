/*
 * Shows a single web page in a WebView under a header with a back button. onCreate inflates the
 * layout, binds the annotated fields and click method with ButterKnife, then initView configures
 * the WebView and loads the page. Any link the page tries to follow is handed to WebActivity, so
 * this WebView stays on its first page. The header button closes the screen.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.common.BaseActivity;
import com.bellalia.community.activity.WebActivity;
import com.bellalia.patientcircle.R;

public class GetIntegralActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.layout_head)
    RelativeLayout mLayoutHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_integral);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout. initView then depends on mWebview having been set here.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mWebview.setWebViewClient(new MyWebviewclient());
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load skip the HTTP cache and fetch the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.setWebChromeClient(new WebChromeClient());
        // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWebview.loadUrl("https://test.integral.example/drug/web/dev/content/htmlPages/scoreInstruction/instruction.html");
    }

    /**
     * 点击s 返回按钮 ， 限制 WebView 返回到上一层，只能返回到当前这层
     */
    @OnClick(R.id.btn_left)
    public void onClick() {
        this.finish();
    }

    /**
     * The page start and finish overrides only call super. All of this client's effect comes from
     * shouldOverrideUrlLoading.
     */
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
            // every link is opened in a separate WebActivity
            Intent it = new Intent(GetIntegralActivity.this, WebActivity.class);
            it.putExtra("url", url);
            startActivity(it);
            // Returning true tells the WebView the URL has been handled, so it does not load the
            // link itself.
            return true;
        }
    }
}
