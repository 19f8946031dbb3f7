/*
 * Hosts one X5 web view that loads the URL passed in the "url" extra and copies each page title
 * the view reports into the title bar; the back button finishes the activity.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.view.MyX5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private MyX5WebView webview;
    private Button btn_left;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        initView();
    }




    /**
     * Created with the activity and attached in initView; onReceivedTitle writes into tv_title,
     * which initView looks up before any page loads, and progress updates are ignored.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            tv_title.setText(title);
        }

    };

    private void initView() {
        webview = getViewById(R.id.webview);
        btn_left = getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = getViewById(R.id.tv_title);

        String url =  getIntent().getStringExtra("url");
        // The client is set before loading so that the first page's title already reaches the
        // title bar.
        webview.setWebChromeClient(chromeClient);
        // A missing or empty url leaves the web view blank.
        if(!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {//标题栏左边
            finish();
        }
    }
}
