/*
 * Shows a titled web page inside an activity. onCreate sets the layout, then initView binds the
 * views and enables JavaScript, and initData reads the "title" and "url" extras and loads the
 * page. initView must run before initData, which uses the views it binds. onCreate and onClick
 * each build a join point and pass it to a tracking aspect.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.Cts;
import com.bellalia.mediecinelibraryrealize.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    private WebView mWebView;
    private String mUrl,title;
    private RelativeLayout rl_back;
    private TextView mTitleTv;

    // Join point descriptors handed to the start-time and click tracking aspects
    static {
        Factory factory = new Factory("WebActivity.java", WebActivity.class);
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.bellalia.mediecinelibraryrealize.activity.WebActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 24);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.mediecinelibraryrealize.activity.WebActivity",
                "android.view.View", "v", "", "void"), 49);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState);
        // Start-time tracking is notified before super.onCreate, so the time it records includes
        // layout and page setup.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_medicie);
        initView();
        initData();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.web);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is switched on here, before initData calls loadUrl.
        settings.setJavaScriptEnabled(true);
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // The extra is appended with no separator added, so "a/b" becomes the base plus "a/b"; a
        // missing extra appends the text "null".
        mUrl = Cts.API_BASE_COMMUNITY_URL + url;
        mTitleTv.setText(title);
        mWebView.loadUrl(mUrl);
    }

    @Override public void onClick( View v) {
        JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, v);
        try {
            // Clicks on any other view do nothing here but are still reported.
            if (v.getId() == R.id.rl_back) {
                finish();
            }
        } finally {
            // Because this call sits in finally, the click is reported after handling, even if the
            // code above throws.
            ViewTrack.aspectOf().onClick(point);
        }
    }
}
