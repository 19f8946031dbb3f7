/*
 * Deprecated screen that shows a web page whose URL, header title and title-follow flag come from
 * intent extras. The page loads with JavaScript enabled; MyWebviewclient shows the progress dialog
 * when a page starts and closes it when it finishes, and reveals the close button whenever the
 * loading URL differs from the one first passed in. Back steps through the WebView history and
 * finishes at its first entry, while the close button finishes at once. When
 * INTENT_WEB_RECEIVE_TITLE is true, each non-empty page title replaces the header text.
 */
package com.bellalia.patient.login.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.patient.login.R;

/********************************************************************************
 * 1、通过intent传入数据
 * 2、INTENT_WEB_TITLE和INTENT_WEB_URL，Intent参数必须传入
 * 3、接收h5的Title信息，将intent参数INTENT_WEB_RECEIVE_TITLE设置为true，反之为false
 * 4、如果需要带参数登录的网页，将带有参数的url传入INTENT_WEB_URL即可
 * ********************************************************************************
 */
@Deprecated
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys callers must use; title and URL are strings, the receive-title flag a
     * boolean defaulting to false.
     */
    public static final String INTENT_WEB_TITLE = "webTitle";
    public static final String INTENT_WEB_URL = "webUrl";
    public static final String INTENT_WEB_RECEIVE_TITLE = "webReceiveTitle";

    private WebView mWebView;
    private String mURL;
    private Button mCloseBtn;
    private String mCurrentUrl;
    private TextView webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_web_layout);
        initView();
        // The client is installed before initData calls loadUrl, so the first onPageStarted
        // already sees mURL set.
        mWebView.setWebViewClient(new MyWebviewclient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        initData();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mCloseBtn = (Button) getViewById(R.id.btn_close);
        webTitle = (TextView) getViewById(R.id.title_text);
        mWebView = (WebView) getViewById(R.id.webview);
        getViewById(R.id.back_btn).setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * 业务逻辑
     */
    private void initData() {
        Intent intent = getIntent();
        // Kept as the starting URL that onPageStarted compares against to decide the close button.
        mURL = getIntent().getStringExtra(INTENT_WEB_URL);
        String title = intent.getStringExtra(INTENT_WEB_TITLE);
        boolean receiveTitle = intent.getBooleanExtra(INTENT_WEB_RECEIVE_TITLE, false);
        webTitle.setText(title);
        mWebView.loadUrl(mURL);
        // 检查是否接受h5传过来的title
        if (receiveTitle) {
            // Without this call the header keeps the title from the intent for every page.
            setPageTitle();
        }
    }

    /**
     * 设置网页的Title
     */
    private void setPageTitle() {
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    webTitle.setText(title);
                }
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // A history of one entry, e.g. [A], finishes at once; with [A, B] while on B, goBack
        // returns to A.
        WebBackForwardList backForwardList = mWebView.copyBackForwardList();
        if (backForwardList == null) {
            finish();
        } else if (backForwardList != null && backForwardList.getSize() == 1) {
            finish();
        }else{
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.btn_close) {
            finish();
        }
    }

    private class MyWebviewclient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with dismiss in onPageFinished; each started page shows the dialog once.
            mDialog.show();
            mCurrentUrl = url;
            // 离开初始页面后显示关闭按钮
            if (!mCurrentUrl.equals(mURL)) {
                mCloseBtn.setVisibility(View.VISIBLE);
            } else {
                mCloseBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mDialog.dismiss();
        }
    }
}
