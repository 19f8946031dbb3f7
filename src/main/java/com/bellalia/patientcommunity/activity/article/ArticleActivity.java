/*
 * Builds the whole post screen in code inside a scroll view, then fetches the post named by the id
 * extra and fills it in. The comment button stays disabled until a post arrives. The fetched post
 * is kept in article and feeds the comments sheet, whose write and delete callbacks come back here
 * and open the sheet again. A post with an HTML page shows that page in the WebView in place of
 * the body text and pictures, and the vote block appears only when the post has a voting module.
 */
package com.bellalia.patientcommunity.activity.article;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.widget.dialog.CommentAddDialog;
import com.bellalia.common.Cts;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.dialog.CommnetDialog;
import com.bellalia.patientcommunity.interfaces.TikTopAddCommentCallback;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.ArticleResponse;
import com.bellalia.patientcommunity.model.ContentModel;
import com.bellalia.patientcommunity.view.CommunityVoteLayout;

/**
 * A post: its title, author, body and pictures (the post's page when it has one), with its comments a tap
 * away. Extra "id" is the post id.
 */
@Route(path = "/articleactivity1682474501/activity/article/articleActivity")
public class ArticleActivity extends BaseActivity implements TikTopAddCommentCallback {

    private TextView titleText;
    private TextView authorText;
    private TextView bodyText;
    private LinearLayout picsLayout;
    private WebView webView;
    private Button commentButton;
    private FrameLayout voteContainer;
    private ArticleModel article;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts 15 dp to pixels; half of this value spaces the author line and the pictures.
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

        picsLayout = new LinearLayout(this);
        picsLayout.setOrientation(LinearLayout.VERTICAL);
        picsLayout.setPadding(0, padding / 2, 0, 0);
        content.addView(picsLayout);

        webView = new WebView(this);
        // A plain WebViewClient keeps links on the page loading inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setVisibility(View.GONE);
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Holds the vote block; it is emptied and refilled each time a post is shown.
        voteContainer = new FrameLayout(this);
        content.addView(voteContainer);

        commentButton = new Button(this);
        commentButton.setText("评论");
        // Stays disabled until showArticle runs; the null check in the listener guards the same
        // case.
        commentButton.setEnabled(false);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (article != null) {
                    showComments();
                }
            }
        });
        content.addView(commentButton);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);

        // A missing or empty id shows a toast and closes the screen instead of sending a request.
        loadArticle(getIntent().getStringExtra("id"));
    }

    /**
     * Creates a fresh comments sheet each time, with this activity as its write and delete
     * callback.
     */
    private void showComments() {
        CommnetDialog dialog = new CommnetDialog(this, article);
        dialog.setmTopAddCommentCallback(this);
        dialog.show();
    }

    /** "Write a comment" on the comments sheet: the comment input, then the sheet again with the new comment. */
    @Override
    public void onCallBack(ArticleModel articleModel) {
        // Reached both from the comments sheet and from the vote block's publish action. The 1 and
        // the post id are passed to the input dialog as they are.
        CommentAddDialog addDialog = new CommentAddDialog(this);
        addDialog.setCommentAddCallback(response -> showComments());
        addDialog.showAddDialog(1, articleModel.getId());
    }

    @Override
    public void onDeleteCallBack(ArticleModel articleModel) {
        // Opens a fresh comments sheet after a delete, built again from the kept post.
        showComments();
    }

    private void loadArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast(this, "参数异常");
            finish();
            return;
        }
        // Guests use the guest path of the same service; both paths take the id as a parameter of
        // a GET request.
        String uri = LoginHelper.isGuest() ? "dap-basepost/guest/post/getDetails" : "dap-basepost/post/getDetails";
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", id)
                .request(Cts.API_BASE_COMMUNITY_URL + uri, ArticleResponse.class, new QuiclyHttpUtils.Callback<ArticleResponse>() {
                    @Override
                    public void call(boolean success, ArticleResponse response, String msg) {
                        // Answers that arrive after the activity has begun finishing are dropped,
                        // so the views of a closing screen are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        if (!success || response == null || response.getData() == null) {
                            // Shows the failure to the user; response may be null at this point.
                            QuiclyHttpUtils.toast(ArticleActivity.this, response);
                            return;
                        }
                        showArticle(response.getData());
                    }
                });
    }

    private void showArticle(ArticleModel model) {
        article = model;
        // Enabled as soon as a post arrives, even one without content.
        commentButton.setEnabled(true);
        if (model.getAuthor() != null) {
            authorText.setText(model.getAuthor().getName());
        }
        ContentModel content = model.getContent();
        // Without content, only the author line is filled; the title, body, pictures and vote
        // block stay empty.
        if (content == null) {
            return;
        }
        titleText.setText(content.getTitle());
        // Cleared first so that showing a post a second time does not stack two vote blocks.
        voteContainer.removeAllViews();
        if (model.votingModuleVO != null) {
            CommunityVoteLayout vote = new CommunityVoteLayout(this);
            vote.setupView(model.votingModuleVO, CommunityVoteLayout.PLACE_DETAIL, model.getId());
            // Publishing from the vote block opens the same comment input as the sheet's write
            // action.
            vote.setOnPublishClick(() -> onCallBack(model));
            voteContainer.addView(vote);
        }
        // The HTML page takes priority: the body text is hidden and no pictures are added.
        if (!TextUtils.isEmpty(content.getHtmlUrl())) {
            bodyText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(content.getHtmlUrl());
        } else {
            bodyText.setText(content.getBody());
            showPics(content);
        }
    }

    /** The post's pictures under its body, as the feed's item shows its first one. */
    private void showPics(ContentModel content) {
        // A null picture list adds nothing. Each url gets a full-width image whose height follows
        // the picture's aspect ratio, because of adjustViewBounds.
        if (content.getPics() == null) {
            return;
        }
        int defaultImg = R.drawable.ic_default_bg_photo;
        for (String url : content.getPics()) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            picsLayout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The default picture shows while an image loads and stays if loading fails.
            Glide.with(this).load(url).error(defaultImg).placeholder(defaultImg).into(image);
        }
    }
}
