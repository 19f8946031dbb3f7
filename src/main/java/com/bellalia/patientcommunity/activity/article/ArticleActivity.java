package com.bellalia.patientcommunity.activity.article;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.dialog.CommnetDialog;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.ArticleResponse;
import com.bellalia.patientcommunity.model.ContentModel;

/**
 * A post: its title, author and body (the post's page when it has one), with its comments a tap
 * away. Extra "id" is the post id.
 */
@Route(path = "/activity/article/articleActivity")
public class ArticleActivity extends BaseActivity {

    private TextView titleText;
    private TextView authorText;
    private TextView bodyText;
    private WebView webView;
    private Button commentButton;
    private ArticleModel article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleText.setTextColor(Color.parseColor("#333333"));
        content.addView(titleText);

        authorText = new TextView(this);
        authorText.setTextColor(Color.parseColor("#999999"));
        authorText.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(authorText);

        bodyText = new TextView(this);
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bodyText.setTextColor(Color.parseColor("#333333"));
        content.addView(bodyText);

        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.GONE);
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        commentButton = new Button(this);
        commentButton.setText("评论");
        commentButton.setEnabled(false);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article != null) {
                    new CommnetDialog(ArticleActivity.this, article).show();
                }
            }
        });
        content.addView(commentButton);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);

        loadArticle(getIntent().getStringExtra("id"));
    }

    private void loadArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast(this, "参数异常");
            finish();
            return;
        }
        String uri = LoginHelper.isGuest() ? "dap-basepost/guest/post/getDetails" : "dap-basepost/post/getDetails";
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", id)
                .request(Cts.API_BASE_COMMUNITY_URL + uri, ArticleResponse.class, new QuiclyHttpUtils.Callback<ArticleResponse>() {
                    @Override
                    public void call(boolean success, ArticleResponse response, String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        if (!success || response == null || response.getData() == null) {
                            ToastUtil.showToast(ArticleActivity.this, TextUtils.isEmpty(msg) ? "请求数据失败！" : msg);
                            return;
                        }
                        showArticle(response.getData());
                    }
                });
    }

    private void showArticle(ArticleModel model) {
        article = model;
        commentButton.setEnabled(true);
        if (model.getAuthor() != null) {
            authorText.setText(model.getAuthor().getName());
        }
        ContentModel content = model.getContent();
        if (content == null) {
            return;
        }
        titleText.setText(content.getTitle());
        if (!TextUtils.isEmpty(content.getHtmlUrl())) {
            bodyText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(content.getHtmlUrl());
        } else {
            bodyText.setText(content.getBody());
        }
    }
}
