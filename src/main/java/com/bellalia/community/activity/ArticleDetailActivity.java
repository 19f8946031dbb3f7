/*
 * Shows one community topic: the author header, counters for views, comments, likes and collects,
 * the topic body in a WebView, and a paged list of comments below it. Every server call goes
 * through request(code). doInBackground maps each code to an mAction call, and onSuccess or
 * onFailure switch on the same code to update the views. Fields such as pageIndex, mTopicType,
 * zanId, deleteId and mSharePlatform are written just before request and read inside
 * doInBackground, so they must be set first. The detail request runs first; its success handler
 * builds the comment adapter and only then asks for the first comment page. The public methods
 * commentLike, deleteReply and replyUser each act on a single comment row.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ArticleCommentAdapter;
import com.bellalia.community.data.impl.local.CmmHomeLocalImpl;
import com.bellalia.community.model.CommentPageData;
import com.bellalia.patientcircle.http.bean.GetPatientSessionResponse;
import com.bellalia.community.model.ReplyListResponse;
import com.bellalia.community.model.ShareModel;
import com.bellalia.community.model.TopicDetailModel;
import com.bellalia.community.model.TopicDetailResponse;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.community.views.CommunityShareDialog;
import com.bellalia.community.views.TopicEditDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks, pull-down and pull-up refresh of the scroll view, and the share dialog's
 * callback that records a finished share.
 */
public class ArticleDetailActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ScrollView> , CommunityShareDialog.ShareCountListener {

    /**
     * The 6004–6009 values and 1000, 1001 and 2023 are request keys matched in doInBackground,
     * onSuccess and onFailure, so each must stay distinct. The 88xx values are
     * startActivityForResult codes, and onActivityResult checks only REQUEST_JUMP_COMMENT.
     */
    private static final int GET_SHARE_COUNT = 1001;
    private static final int GET_SHARE_URL = 1000;
    private static final int REQUEST_JUMP_COMMENT = 8804;
    private static final int REQUEST_JUMP_GUIDCHAT = 8803;
    private static final int REQUEST_JUMP_DOCTORINFO = 8802;
    private static final int GOPATIENTCUSTOMERSESSION = 2023;
    private static final int REQUEST_JUMP_LOGIN = 8801;
    private final int GET_ARTICLE_DETAIL = 6004;
    private final int GET_REPLY_LIST = 6005;
    private final int REQ_ZAN = 6006;
    private final int REQ_DELETE = 6007;
    private final int REQ_COLLECTE = 6008;
    private final int REQ_CANCEL_COLLECTE = 6009;
    private CircleImageView avater_img;
    private TextView name_txt;
    private ImageView position_img;
    private TextView postion_txt;
    private TextView group_txt;
    private TextView time_txt;
    private TextView subject_txt;
    private ImageView report_img;
    private ImageView account_img;
    private TextView browse_txt;
    private TextView comment_txt;
    private TextView zan_txt;
    private TextView collect_txt;
    private RelativeLayout article_doctor_lay;
    private CircleImageView doctor_avater_img;
    private TextView doctor_name_txt;
    private TextView doctor_title_txt;
    private TextView doctor_department_txt;
    private TextView doctor_hospital_txt;
    private Button zixun_btn;
    private RelativeLayout article_patient_lay;
    private Button contact_doctor_btn;
    private TextView comment_count;
    private NoScrollerListView comment_list;
    private LinearLayout comment_empty_lay;
    private LinearLayout doctor_info_lay;
    private PullToRefreshScrollView refreshScrollView;
    private WebView webview;
    private RelativeLayout comment_ray;
    private View view;
    private ArticleCommentAdapter mAdapter;
    private List<CommentPageData> pageData;
    /**
     * Zero-based comment page. It is raised before a load-more and lowered again when that page
     * comes back empty or fails, so it keeps pointing at the last page actually shown.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private String mTopicId;
    /**
     * Holds an empty string when nobody is logged in. It is refreshed in onCreate and onResume so
     * a login made on another screen is picked up, and it is sent with likes, collects and share
     * counts.
     */
    private String mUserId = "";
    /**
     * Stays null until the detail request succeeds; click handlers check it before using topic
     * data.
     */
    private TopicDetailModel topicData = null;
    private CommentPageData mCommentPageData;
    /**
     * Read by doInBackground to pick the topic id or the comment id, and sent to the server as the
     * string "0" or "1". onSuccess reads it again to decide which view to update.
     */
    private int mTopicType = 0;//0: 主题点赞 1:评论点赞
    /**
     * Id of the comment being liked. After a successful like it is used to find that row in the
     * adapter's data.
     */
    private String zanId;
    /**
     * Set by the delete confirmation just before REQ_DELETE is requested.
     */
    private String deleteId;
    private String mDoctorId;
    private LinearLayout patient_lay;
    private View split_view1;
    private View split_view2;
    private View split_view3;
    private String deleteFrom;
    /**
     * Decides whether a collect click sends collect or cancel. It starts from the server's value
     * in the detail response and is flipped only after a successful request.
     */
    private int mCollectStatus = 0;//0 未收藏，1收藏
    /**
     * Platform reported by the share dialog, sent with GET_SHARE_COUNT.
     */
    private String mSharePlatform;
    /**
     * Kept as a field so the share-count success handler can close the dialog.
     */
    private CommunityShareDialog dialog;


    /**
     * Extra keys passed to the guide chat screen opened after a session request succeeds.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";

    /**
     * Builds the views first, then reads the topic id and the login state. It shows the progress
     * dialog before requesting the detail; the detail's result handlers dismiss that dialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initView();
        // openUI never starts this screen with an empty id, but other launch paths can leave this
        // null.
        mTopicId = getIntent().getStringExtra("topicId");

        if (JumpHelper.method.isLogin()) {
            mUserId = JumpHelper.method.getUserId();
        } else {
            mUserId = "";
        }

        mDialog.show();
        request(GET_ARTICLE_DETAIL);

    }

    /**
     * Merges the new extras into the current intent, then finishes and restarts. A new topicId
     * replaces the old one because putExtras overwrites matching keys, and the restarted screen
     * reloads everything through onCreate instead of reusing the old state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent intentTemp = getIntent();
        intentTemp.putExtras(intent);
        finish();
        startActivity(intentTemp);
    }

    private void initView() {
        tv_title.setText("帖子详情");
        // The share button shows when logged in, or when the app name resource equals one specific
        // name; otherwise it is gone and rightImgClick cannot fire.
        if(JumpHelper.method.isLogin() || "玄关健康".equals(getResources().getString(R.string.app_name))){
            img_right.setVisibility(View.VISIBLE);
        }else{
            img_right.setVisibility(View.GONE);
        }
        avater_img = getViewById(R.id.avater_img);
        avater_img.setOnClickListener(this);
        name_txt = getViewById(R.id.name_txt);
        position_img = getViewById(R.id.position_img);
        postion_txt = getViewById(R.id.postion_txt);
        group_txt = getViewById(R.id.group_txt);
        time_txt = getViewById(R.id.time_txt);
        subject_txt = getViewById(R.id.subject_txt);
        report_img = getViewById(R.id.report_img);
        report_img.setOnClickListener(this);
        account_img = getViewById(R.id.account_img);
        browse_txt = getViewById(R.id.browse_txt);
        comment_txt = getViewById(R.id.comment_txt);
        comment_txt.setOnClickListener(this);
        zan_txt = getViewById(R.id.zan_txt);
        zan_txt.setOnClickListener(this);
        collect_txt = getViewById(R.id.collect_txt);
        collect_txt.setOnClickListener(this);
        article_doctor_lay = getViewById(R.id.article_doctor_lay);
        doctor_avater_img = getViewById(R.id.doctor_avater_img);
        doctor_name_txt = getViewById(R.id.doctor_name_txt);
        doctor_title_txt = getViewById(R.id.doctor_title_txt);
        doctor_department_txt = getViewById(R.id.doctor_department_txt);
        doctor_hospital_txt = getViewById(R.id.doctor_hospital_txt);
        zixun_btn = getViewById(R.id.zixun_btn);
        zixun_btn.setOnClickListener(this);
        article_patient_lay = getViewById(R.id.article_patient_lay);
        contact_doctor_btn = getViewById(R.id.contact_doctor_btn);
        contact_doctor_btn.setOnClickListener(this);
        comment_count = getViewById(R.id.comment_count);
        comment_list = getViewById(R.id.comment_list);
        comment_empty_lay = getViewById(R.id.comment_empty_lay);
        doctor_info_lay = getViewById(R.id.doctor_info_lay);
        refreshScrollView = getViewById(R.id.refreshScrollView);
        // Starts with pull-down only. The reply-list handler switches to BOTH once the server
        // reports any comments, so load-more appears only when there is something to page through.
        refreshScrollView.setMode(Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        webview = getViewById(R.id.webview);
        webview.setWebViewClient(new MyWebviewclient());
        WebSettings settings = webview.getSettings();
        //不使用缓存，每次从网络加载页面
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient());
        // TEXT_AUTOSIZING exists from KitKat on; older devices fall back to NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        comment_list = getViewById(R.id.comment_list);
        comment_ray = getViewById(R.id.comment_ray);
        comment_ray.setOnClickListener(this);
        split_view1 = getViewById(R.id.split_view1);
        split_view2 = getViewById(R.id.split_view2);
        split_view3 = getViewById(R.id.split_view3);
        patient_lay = getViewById(R.id.patient_lay);
        // The patient app shows the patient bar and its separators, and the doctor app hides them.
        // Any other app type keeps the layout's defaults.
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.PATEIN)) {
            patient_lay.setVisibility(View.VISIBLE);
            split_view1.setVisibility(View.VISIBLE);
            split_view2.setVisibility(View.VISIBLE);
            split_view3.setVisibility(View.VISIBLE);
        } else if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
            patient_lay.setVisibility(View.GONE);
            split_view1.setVisibility(View.GONE);
            split_view2.setVisibility(View.GONE);
            split_view3.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to the first page and reloads both the topic and its comments. The detail's success
     * handler also requests page 0 of the comments.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 0;
        request(GET_ARTICLE_DETAIL);
        request(GET_REPLY_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex++;
        request(GET_REPLY_LIST);
    }

    /**
     * Called by the share dialog after a share. The platform is stored first because
     * doInBackground reads it when it builds the share-count call.
     */
    @Override
    public void addShareCount(String platform) {
        this.mSharePlatform = platform;
        request(GET_SHARE_COUNT);
    }

    private class MyWebviewclient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                error) {
            handler.cancel(); //证书校验失败时中止加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //加载开始
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //加载完成
            super.onPageFinished(view, url);
        }

        /**
         * Every link tapped inside the topic body opens in WebActivity instead of navigating this
         * WebView. Returning true tells the WebView the load was handled. The first loadUrl call
         * does not pass through here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(ArticleDetailActivity.this, WebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            return true;
        }

    }

    @Override
    public void onClick(View view) {
        // The reply bar and the comment counter both open the comment composer.
        if (view.getId() == R.id.comment_ray) {//点击回复按钮，跳转发表评论页面
            commentMethod();
        } else if (view.getId() == R.id.comment_txt) {
            commentMethod();
        } else if (view.getId() == R.id.zixun_btn) {//点击咨询，跳转医生信息页面
            Intent intent = new Intent();
            // mDoctorId is set only when the author has user type 3, the same case that shows this
            // button.
            intent.putExtra("friendId", mDoctorId);
            JumpHelper.jump(this,intent,"DoctorInfoActivity",REQUEST_JUMP_DOCTORINFO);
        } else if (view.getId() == R.id.contact_doctor_btn) {//点击联系医生
            // Contacting a doctor needs a login. Without one the login screen opens with a from
            // marker, and this screen does not handle that request code on return.
            if (JumpHelper.method.isLogin()) {
                mDialog.show();
                request(GOPATIENTCUSTOMERSESSION);
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", "CommunityLib");
                JumpHelper.jump(this,intent,"LoginActivity",REQUEST_JUMP_LOGIN);
            }
        } else if (view.getId() == R.id.zan_txt) {
            // mTopicType is reset to 0 here because a previous comment like left it at 1. A topic
            // already liked (like == 1) ignores the click, and there is no unlike path.
            mTopicType = 0;
            if (topicData != null && topicData.getLike() == 0) {
                mDialog.show();
                request(REQ_ZAN);
            }
        } else if (view.getId() == R.id.collect_txt) {
            // Chooses collect or cancel from mCollectStatus; not being logged in leads to the
            // login screen instead.
            if (JumpHelper.method.isLogin()) {
                mDialog.show();
                if (mCollectStatus == 0) {
                    request(REQ_COLLECTE);
                } else {
                    request(REQ_CANCEL_COLLECTE);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("from", "CommunityLib");
                JumpHelper.jump(this,intent,"LoginActivity",REQUEST_JUMP_LOGIN);
            }
        }else if(view.getId() == R.id.report_img){
            if(topicData != null){
                // The author id is turned into a string by concatenation. A successful delete
                // closes this screen because the topic no longer exists.
                TopicEditDialog.create(this).setData(topicData.getId(), "" + topicData.getCreateUserId(),topicData.getCreateUserName(),topicData.getTitle())
                        .setListener(new TopicEditDialog.OnEditListener() {
                            @Override
                            public void onDelete(boolean success, String arg) {
                                if (success) {
                                    ToastUtil.showToast(ArticleDetailActivity.this, "删除成功");
                                    finish();
                                } else {
                                    ToastUtil.showToast(ArticleDetailActivity.this, "删除失败");
                                }
                            }
                        }).show();
            }
        }else if(view.getId() == R.id.subject_txt){
            // This listener is attached only after the detail loads, and the view is disabled when
            // the column is unknown locally, so disabled views never reach here.
            if(topicData != null){
                JumpHelper.jumpToCommunity(this,"community",topicData.getColumnId());
            }
        }else if(view.getId() == R.id.avater_img){
            if(topicData != null){
                // Authors with user type 4 get no personal homepage, so their avatar ignores
                // clicks.
                if(topicData.getUserType() != 4) {
                    Intent intent = new Intent(this, PersonalHomepageActivity.class);
                    intent.putExtra("friendId", topicData.getCreateUserId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * In the doctor app the composer opens only if isIdentification returns true; other app types
     * open it directly. Returning with RESULT_OK reloads comment page 0 through onActivityResult.
     */
    private void commentMethod() {
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
            boolean isCertified = JumpHelper.method.isIdentification(true, ArticleDetailActivity.this);
            if (isCertified) {
                Intent intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("from", "Comment");
                intent.putExtra("topicId", mTopicId);
                startActivityForResult(intent, REQUEST_JUMP_COMMENT);
            }
        } else {
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("from", "Comment");
            intent.putExtra("topicId", mTopicId);
            startActivityForResult(intent, REQUEST_JUMP_COMMENT);
        }
    }

    @Override
    public void rightImgClick(View view) {
        mDialog.show();
        request(GET_SHARE_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (JumpHelper.method.isLogin()) {
            mUserId = JumpHelper.method.getUserId();
        } else {
            mUserId = "";
        }
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case GET_ARTICLE_DETAIL:
                return mAction.getTopicDetail(mTopicId);
            case GET_REPLY_LIST:
                return mAction.getReplyList(mTopicId, pageIndex, pageSize);
            case REQ_ZAN: {
                String id;
                // For a comment like, the id comes from mCommentPageData, which commentLike stores
                // before requesting.
                if (mTopicType == 0) {
                    id = mTopicId;
                } else {
                    id = mCommentPageData.getId();
                }
                return mAction.like(id, mUserId, "" + mTopicType);
            }
            case REQ_DELETE:
                return mAction.deleteReply(deleteId);
            case REQ_COLLECTE: {
                return mAction.collect(mTopicId, mUserId);
            }
            case REQ_CANCEL_COLLECTE: {
                return mAction.cancelCollect(mTopicId, mUserId);
            }
            case GOPATIENTCUSTOMERSESSION: {
                return mAction.goPatientCustomerSession();
            }
            case GET_SHARE_URL: {
                return mAction.getShareUrl(mTopicId);
            }
            case GET_SHARE_COUNT: {
                return mAction.addShareCount(mTopicId,mUserId,mSharePlatform);
            }
        }
        return super.doInBackground(what);
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case GET_ARTICLE_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // A null result leaves the screen as it was, but the refresh animation still ends
                // below.
                if (result != null) {
                    TopicDetailResponse response = (TopicDetailResponse) result;
                    if (response.isSuccess() && response.getData() != null) {
                        topicData = response.getData();
                        // The adapter is rebuilt on every detail load and is given the author id.
                        // The reply-list handler uses mAdapter, so the first comment page is
                        // requested only from this branch, after the adapter exists.
                        mAdapter = new ArticleCommentAdapter(this, this, topicData.getCreateUserId());
                        comment_list.setAdapter(mAdapter);
                        // Type 4 authors get a fixed local avatar; everyone else loads from a URL.
                        if(topicData.getUserType() == 4){
                            avater_img.setImageResource(R.drawable.icon_commonity_avater);
                        }else {
                            // Empty or failing avatar URLs show the default head, and loaded
                            // images are cached in memory and on disk.
                            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_head) // resource
                                    .showImageOnFail(R.drawable.ic_default_head) // resource or drawable
                                    .cacheInMemory(true).cacheOnDisk(true).build();
                            ImageLoader.getInstance().displayImage(topicData.getCreateUserHeadUrl(), avater_img, options);
                        }
                        name_txt.setText(topicData.getCreateUserName());
                        // Seeds the collect toggle from the server so the first click sends the
                        // right request.
                        mCollectStatus = topicData.getCollect();
                        browse_txt.setText(topicData.getPageView() + "");
                        // This count is replaced by the total from the comment list once it loads.
                        comment_txt.setText(topicData.getRepleyCount() + "");
                        zan_txt.setText(topicData.getLikeCount() + "");
                        collect_txt.setText(topicData.getCollectCount() + "");
                        // A filled icon means already liked, an outline means not liked. setBounds
                        // is needed because setCompoundDrawables draws nothing without bounds.
                        if (topicData.getLike() == 1) {
                            Drawable drawable = getResources().getDrawable(R.drawable.zan_face_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zan_txt.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.zan_line_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zan_txt.setCompoundDrawables(drawable, null, null, null);
                        }
                        if (topicData.getCollect() == 1) {
                            Drawable drawable = getResources().getDrawable(R.drawable.collect_face_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collect_txt.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = getResources().getDrawable(R.drawable.collect_line_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            collect_txt.setCompoundDrawables(drawable, null, null, null);
                        }
                        time_txt.setText(TimeUtils.f_long_3_str(topicData.getCreateTime()));
                        subject_txt.setText(topicData.getColumnName());
                        // Doctors get the doctor card with the consult button, their title in the
                        // header, and their id saved for the consult click.
                        if (topicData.getUserType() == 3) {//医生
                            mDoctorId = topicData.getCreateUserId();
                            article_doctor_lay.setVisibility(View.VISIBLE);
                            article_patient_lay.setVisibility(View.GONE);
                            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_default_head) // resource
                                    .showImageOnFail(R.drawable.ic_default_head) // resource or drawable
                                    .cacheInMemory(true).cacheOnDisk(true).build();
                            ImageLoader.getInstance().displayImage(topicData.getCreateUserHeadUrl(), doctor_avater_img, options);
                            group_txt.setText(topicData.getGroupName());
                            postion_txt.setText(topicData.getJobTitle());
                            position_img.setVisibility(View.VISIBLE);
                            doctor_name_txt.setText(topicData.getCreateUserName());
                            doctor_title_txt.setText(topicData.getJobTitle());
                            doctor_department_txt.setText(topicData.getDepartment());
                            doctor_hospital_txt.setText(topicData.getHospitalName());
                            doctor_info_lay.setVisibility(View.VISIBLE);
                        } else if (topicData.getUserType() == 4) {//导医
                            article_doctor_lay.setVisibility(View.GONE);
                            article_patient_lay.setVisibility(View.VISIBLE);
                            account_img.setVisibility(View.VISIBLE);
                            doctor_info_lay.setVisibility(View.GONE);
                            position_img.setImageResource(R.drawable.icon_community_v);
                            position_img.setVisibility(View.VISIBLE);
                        } else {//市民 或者无usertype
                            article_doctor_lay.setVisibility(View.GONE);
                            article_patient_lay.setVisibility(View.VISIBLE);
                            doctor_info_lay.setVisibility(View.GONE);
                        }
                        // The body loads only when the topic has a content URL; otherwise the
                        // WebView stays blank.
                        if (!TextUtils.isEmpty(topicData.getContentUrl())) {
                            webview.loadUrl(topicData.getContentUrl());
                        }

                        // The column name links to its community only when the local column list
                        // contains the id. A disabled view receives no clicks even with the
                        // listener set.
                        boolean containId = CmmHomeLocalImpl.isContainId(topicData.getColumnId());
                        subject_txt.setOnClickListener(this);
                        if(containId){
                            subject_txt.setClickable(true);
                            subject_txt.setEnabled(true);
                            subject_txt.setTextColor(getResources().getColor(R.color.head_title_bg_color));
                        }else{
                            subject_txt.setClickable(false);
                            subject_txt.setEnabled(false);
                            subject_txt.setTextColor(getResources().getColor(R.color.gray_999999));
                        }
                        // Chained here so the comment list loads only after the adapter above
                        // exists.
                        request(GET_REPLY_LIST);
                    } else {
                        Toast.makeText(this, response.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Ends the pull-down animation whether or not the load succeeded.
                refreshScrollView.onRefreshComplete();
                break;
            case GET_REPLY_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    ReplyListResponse response = (ReplyListResponse) result;
                    if (response.isSuccess()) {
                        // A successful response is assumed to carry a data object. Only the page
                        // list inside it is checked for null.
                        List<CommentPageData> pageData = response.getData().getPageData();
                        if (pageData == null) {
                            pageData = new ArrayList<>();
                        }
                        if (pageData != null && pageData.size() > 0) {
                            // The total comes from the first row. Example: page 0 returns 10 rows,
                            // each with total 23, so the header reads 23 and the counter is set to
                            // 23.
                            comment_count.setText("全部评论（" + pageData.get(0).getTotal() + "）");
                            comment_txt.setText(pageData.get(0).getTotal() + "");
                        } else {
                            // An empty first page sets both counts to zero. An empty later page
                            // leaves them unchanged.
                            if (pageIndex == 0 && pageData.size() == 0) {
                                comment_count.setText("全部评论（0）");
                                comment_txt.setText("0");
                            }
                        }
                        // Page 0 replaces the rows, so a refresh or delete never duplicates them;
                        // later pages are appended.
                        if (pageIndex == 0) {
                            mAdapter.resetData(pageData);
                        } else {
                            mAdapter.addData(pageData);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Uses the response-level total, not the row count, to enable load-more
                        // and show the list.
                        if (response.getData().getTotal() > 0) {
                            refreshScrollView.setMode(Mode.BOTH);
                            comment_empty_lay.setVisibility(View.GONE);
                            comment_list.setVisibility(View.VISIBLE);
                        }
                        if (pageData.isEmpty()) {
                            // On page 0, the empty layout appears only if the adapter holds no
                            // rows. On later pages an empty result just means the end was reached.
                            if (pageIndex == 0) {
                                if (mAdapter.getDataSet().size() == 0) {
                                    refreshScrollView.setMode(Mode.PULL_FROM_START);
                                    comment_empty_lay.setVisibility(View.VISIBLE);
                                    comment_list.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
                            }
                            // Rolls back the page that came back empty so the next pull-up asks
                            // for it again.
                            if (pageIndex > 0) {
                                pageIndex--;
                            }
                        }
                    } else {
                        // A rejected page is rolled back the same way, so it can be retried.
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                        Toast.makeText(this, response.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                refreshScrollView.onRefreshComplete();
                break;
            case REQ_ZAN:
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtil.showToast(this, "点赞成功");
                        // The new count is the loaded like count plus one. topicData is marked as
                        // liked, so further topic-like clicks are ignored.
                        if (mTopicType == 0) {
                            Drawable drawable = getResources().getDrawable(R.drawable.zan_face_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zan_txt.setCompoundDrawables(drawable, null, null, null);
                            int count = topicData.getLikeCount() + 1;
                            zan_txt.setText("" + count);
                            topicData.setLike(1);
                        } else {
                            // Finds the liked row by zanId, sets it to liked and adds one to its
                            // count, then pushes the list back into the adapter and redraws. The
                            // loop stops at the first match.
                            List<CommentPageData> commentPageData = mAdapter.getDataSet();
                            for (int i = 0; i < commentPageData.size(); i++) {
                                if (commentPageData.get(i).getId().equals(zanId)) {
                                    commentPageData.get(i).setLike("1");
                                    int likecount = commentPageData.get(i).getLikeCount();
                                    commentPageData.get(i).setLikeCount(likecount + 1);
                                    break;
                                }
                            }
                            mAdapter.resetData(commentPageData);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(this, "点赞失败");
                    }
                }
                break;
            case REQ_DELETE:
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    // A successful delete reloads comment page 0. That handler dismisses the
                    // progress dialog, which is why only the failure branch dismisses it here.
                    if (response.isSuccess()) {
                        ToastUtil.showToast(this, "删除成功");
                        pageIndex = 0;
                        request(GET_REPLY_LIST);

                    } else {
                        ToastUtil.showToast(this, "删除失败");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
                break;
            case REQ_COLLECTE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtil.showToast(this, "收藏成功");
                        Drawable drawable = getResources().getDrawable(R.drawable.collect_face_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                .getMinimumHeight());
                        collect_txt.setCompoundDrawables(drawable, null, null, null);
                        // Count and state are updated locally instead of reloading, and
                        // mCollectStatus becomes 1 so the next click cancels.
                        int colectCount = topicData.getCollectCount() + 1;
                        collect_txt.setText(colectCount + "");
                        topicData.setCollect(1);
                        topicData.setCollectCount(colectCount);
                        mCollectStatus = 1;
                    } else {
                        ToastUtil.showToast(this, "收藏失败");
                    }
                }
                break;
            case REQ_CANCEL_COLLECTE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtil.showToast(this, "取消收藏成功");
                        Drawable drawable = getResources().getDrawable(R.drawable.collect_line_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                                .getMinimumHeight());
                        collect_txt.setCompoundDrawables(drawable, null, null, null);
                        // Mirror of collect: the count drops by one and mCollectStatus returns to
                        // 0 so the next click collects again.
                        int colectCount = topicData.getCollectCount() - 1;
                        collect_txt.setText(colectCount + "");
                        topicData.setCollect(0);
                        topicData.setCollectCount(colectCount);
                        mCollectStatus = 0;
                    } else {
                        ToastUtil.showToast(this, "取消收藏失败");
                    }
                }
                break;
            case GOPATIENTCUSTOMERSESSION:
                // The session result is used only while the progress dialog is still showing. It
                // then opens the guide chat in a new task with the group id from the response.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    GetPatientSessionResponse sessionResponse = (GetPatientSessionResponse) result;
                    if (sessionResponse.isSuccess()) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(INTENT_EXTRA_GROUP_NAME, "导医");
                        intent.putExtra(INTENT_EXTRA_GROUP_ID, sessionResponse.getData().getGid());
                        intent.putExtra("from", "CommunityLib");
                        JumpHelper.jump(this,intent,"Patient2GuideChatActivity",REQUEST_JUMP_GUIDCHAT);
                    } else {
                        ToastUtil.showToast(this, sessionResponse.getResultMsg());
                    }
                }
                break;
            case GET_SHARE_URL:
                if(mDialog!=null && mDialog.isShowing())
                    mDialog.dismiss();
                if(result!=null){
                    ShareModel mShareModel = (ShareModel) result;
                    // The share is built only for result code 1 once the topic has loaded. Its
                    // image is the first image URL in the share data; if that list is null, one
                    // app name uses a fixed remote logo and any other uses the local PNG from
                    // initImagePath, which may be null.
                    if(mShareModel.getResultCode()==1 && topicData != null){
                        if("玄关医生".equals(getResources().getString(R.string.app_name))){
                            if (mShareModel.getData().getImgUrls() == null) {
                                mShareModel.setCertPath("http://files.example/share_logo?imageView2/1/w/200/h/200");
                            } else {
                                mShareModel.setCertPath(mShareModel.getData().getImgUrls().get(0));
                            }
                        }else{
                            if(mShareModel.getData().getImgUrls() == null){
                                mShareModel.setCertPath(initImagePath());
                            }else{
                                mShareModel.setCertPath(mShareModel.getData().getImgUrls().get(0));
                            }
                        }
                        // The share title is the topic title and its introduction is the content
                        // URL.
                        mShareModel.setShareName(topicData.getTitle());
                        mShareModel.setIntroduction(topicData.getContentUrl());
                        dialog = new CommunityShareDialog(this,mShareModel);
                        dialog.show();
                        // Registering this screen means addShareCount runs after a share, which
                        // leads to the GET_SHARE_COUNT request.
                        dialog.setShareCountListener(this);
                    }
                }
                break;
            case GET_SHARE_COUNT:
                if(mDialog!=null && mDialog.isShowing())
                    mDialog.dismiss();
                if(result!=null){
                    BaseResponse baseResponse = (BaseResponse) result;
                    // The share dialog closes only once the server has accepted the share count.
                    if(baseResponse.isSuccess()){
                        dialog.dismiss();
                    }
                }
                break;

        }
    }

    @Override
    public void onFailure(int what, int error, Object result) {
        super.onFailure(what, error, result);
        switch (what) {
            case GET_ARTICLE_DETAIL:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case GET_REPLY_LIST:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Same rollback as the success path, so the next pull-up retries the failed page.
                if (pageIndex > 0) {
                    pageIndex --;
                }
                refreshScrollView.onRefreshComplete();
                break;
            case REQ_ZAN:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case REQ_DELETE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    //对评论 点赞
    public void commentLike(CommentPageData mCommentPageData) {
        // Only a comment not yet liked ("0") triggers a request. The type, id and row are stored
        // first because doInBackground and the success branch read them.
        if (mCommentPageData.getLike().equals("0")) {
            mTopicType = 1;
            zanId = mCommentPageData.getId();
            this.mCommentPageData = mCommentPageData;
            mDialog.show();
            request(REQ_ZAN);
        }
    }

    /**
     * Asks for confirmation, using the comment text as the message. Only the second button
     * deletes; the first just closes the dialog.
     */
    public void deleteReply(final String id, final String content) {
        MessageDialog messageDialog = new MessageDialog(ArticleDetailActivity.this, null, "取消", "删除", content);//使用文本信息对话框
        messageDialog.setBtn2ClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                // Stored before the request because doInBackground reads deleteId when it builds
                // the delete call.
                deleteId = id;
                mDialog.show();
                request(REQ_DELETE);

            }
        });
        messageDialog.setBtn1ClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * Opens the composer as a reply, passing the comment and user being answered. It uses the same
     * doctor certification check as commentMethod.
     */
    public void replyUser(String from, String topicId, String replyId, String toReplyId, String toUserId, String userName) {
        if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
            boolean isCertified = JumpHelper.method.isIdentification(true, ArticleDetailActivity.this);
            if (isCertified) {
                Intent intent = new Intent(this, SendCommentActivity.class);
                intent.putExtra("from", from);
                intent.putExtra("topicId", topicId);
                intent.putExtra("replyId", replyId);
                intent.putExtra("toReplyId", toReplyId);
                intent.putExtra("toUserId", toUserId);
                intent.putExtra("userName", userName);
                startActivityForResult(intent, REQUEST_JUMP_COMMENT);
            }
        } else {
            Intent intent = new Intent(this, SendCommentActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("topicId", topicId);
            intent.putExtra("replyId", replyId);
            intent.putExtra("toReplyId", toReplyId);
            intent.putExtra("toUserId", toUserId);
            intent.putExtra("userName", userName);
            startActivityForResult(intent, REQUEST_JUMP_COMMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the composer matters. It reloads comment page 0 with the progress
        // dialog so the new comment shows.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_JUMP_COMMENT) {
                mDialog.show();
                pageIndex = 0;
                request(GET_REPLY_LIST);
            }
        }
    }
    /**
     * Builds a cache path ending in app_logo.png. If that file is missing, it creates it and
     * writes the logo bitmap as PNG (quality 100, which PNG ignores); an existing file is reused
     * without being rewritten. Any Throwable makes it return null, and the share then has no local
     * image.
     */
    private String initImagePath() {
        String path = null;
        try {
            path = com.mob.tools.utils.R.getCachePath(this, null) + "app_logo.png";
            File file = new File(path);
            if (!file.exists())
            {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_patient);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch(Throwable t) {
            t.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * Static entry point for opening a topic. An empty or null id shows a toast instead of
     * starting. A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static final void openUI(Context context, String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("topicId", topicId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            ToastUtil.showToast(context, "帖子id为空");
        }
    }

}
