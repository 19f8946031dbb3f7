/*
 * Shows one group question with its pictures and first answer, and lets the viewer answer, edit or
 * delete their own answer and toggle a favorite. onCreate reads the question id and viewer
 * identity from saved state or the launching intent, binds the views, then fetches the question;
 * each load that has data runs setupQuestionDetail, which fills the header and then the picture
 * grid and the answer block. Answering, editing and deleting do not redraw the page themselves: on
 * success they post a QuestionEvent that this activity also receives over EventBus, and that event
 * triggers a fresh fetch. Unsent answer text is kept in mAnswerHistoryContent between dialog
 * openings and is cleared after a successful write. Pull-down refresh reuses the same fetch.
 */
package com.bellalia.groupquestion.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.common.ui.StatusBarUtil;
import com.bellalia.common.utils.DcDisplayUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.groupquestion.GQManager;
import com.bellalia.groupquestion.QuestionEvent;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.GqResponseCallBack;
import com.bellalia.groupquestion.http.bean.AnswerQuestionInfo;
import com.bellalia.groupquestion.http.bean.AnswerQuestionResult;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;
import com.bellalia.groupquestion.http.bean.QuestionDoctorInfo;
import com.bellalia.groupquestion.http.bean.QuestionUserInfo;
import com.bellalia.groupquestion.utils.GQUtils;
import com.bellalia.groupquestion.utils.GroupQuestionUtils;
import com.bellalia.groupquestion.utils.MenuCommitClickListener;
import com.bellalia.groupquestion.utils.MenuItemClickListener;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.OnImSdkListener;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other modules can open the page by route;
 * createIntent builds the same extras from code.
 */
@Route(path = "/activitygroupquestiondetail835428487/ui/QuestionDetailActivity")
public class QuestionDetailActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    public static final String TAG = QuestionDetailActivity.class.getSimpleName();

    /**
     * Key for the question id in both the launch extras and the saved state; createIntent, init,
     * onSaveInstanceState and onRestoreInstanceState must all use the same key.
     */
    public static final String QUESTION_ID = "question_id";
    /**
     * Key for the viewer identity, shared by the extras and the saved state in the same way as
     * QUESTION_ID.
     */
    public static final String USER_IDENTITY = "user_identity";
    public static final String ITEM_EDIT = "编辑";
    public static final String ITEM_DEL = "删除";

    private Context mContext;
    private View noDoctorAnswerView;
    private View allowLookPictureView;
    private TextView titleTv;
    private TextView detailTv;
    private TextView helpTv;
    private TextView userInfoTv;
    private TextView timeTv;
    private ImageView repliedMoreIv;
    private TextView questionRepliedDetailTv;
    private TextView questionRepliedTimeTv;
    private LinearLayout doctorAnswerContainer;
    private GridLayout questionImgContainer;
    private ImageView patientAvatarTv;
    private ImageView doctorAvatarIv;
    private TextView doctorNameTv;
    private TextView doctorPositionTv;
    private TextView doctorHospitalDepartmentTv;
    private ImageView questionCollectionIv;
    private LinearLayout questionReplyContainer;
    /**
     * Id sent with every request on this page: detail, answer delete, favorite and reply. It is
     * set in init and again in onRestoreInstanceState.
     */
    private String questionId;
    private String groupId;
    private PullToRefreshScrollView scrollView;
    private TextView doctorAnswerTitleTv;
    /**
     * Draft answer text kept while the commit dialog is closed: onDialogDismiss stores what was
     * typed, the next dialog opens with it, and a successful reply, edit or delete resets it to
     * the empty string.
     */
    private String mAnswerHistoryContent;
    /**
     * Stays null when ImSdk or its listener is absent, and avatar taps then do nothing.
     */
    private ImMsgHandler msgHandler;
    private View emptyView;
    /**
     * Last question loaded with data; a later response without data leaves it in place.
     */
    private GroupQuestionItem groupQuestionItem;
    private String mType;
    private String mReason;
    private String mTopicId;
    /**
     * Viewer identity, 1 when the intent gives none. Value 1 shows the favorite star and turns on
     * phone masking for other users' questions; value 3 shows the answer entry when there is no
     * answer yet; any value other than 1 restyles the position badge.
     */
    private int userIdentity = 1;
    /**
     * Set to true by setupQuestionDetail when masking applies; nothing in this class sets it back,
     * so it holds for the rest of the activity's life.
     */
    private boolean doPrivateInfoOption = false;
    private int screenW;
    /**
     * Local favorite state. Each load seeds it from the server, and a star tap flips it before the
     * request result is known.
     */
    private boolean hasCollection = false;
    private int statusBarH;
    private int screenH;
    /**
     * Lower bound for the no-answer placeholder height, 300dp converted to pixels.
     */
    private int minNoDoctorViewH;
    /**
     * 10dp in pixels, left free below the no-answer placeholder when it is sized to the screen.
     */
    private int mBottomMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gq_activity_question_detail);
        // init must run first: it reads the question id that getQuestionDetail sends and registers
        // for events. The loading dialog opened just before the fetch is closed by both fetch
        // callbacks.
        init(savedInstanceState);
        initView();
        setupView();
        showDilog();
        getQuestionDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in init. Without it the bus keeps a reference to this
        // activity and keeps delivering events after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it ends in view updates. Any of the three actions reloads
     * the detail, whoever posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final QuestionEvent event) {
        if ("answer_question".equals(event.action)
                || "edit_question".equals(event.action)
                || "delete_question".equals(event.action)) {
            getQuestionDetail();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(TAG, "onSaveInstanceState");
        // Saves the id and identity so that a recreated activity reloads the same question with
        // the same role.
        outState.putString(QUESTION_ID, questionId);
        outState.putInt(USER_IDENTITY, userIdentity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(TAG, "onRestoreInstanceState");
        // Reapplies the values that init already read from this same bundle during recreation.
        questionId = savedInstanceState.getString(QUESTION_ID);
        userIdentity = savedInstanceState.getInt(USER_IDENTITY);
    }

    /**
     * Builds the launch intent whose extras init reads. init falls back to identity 1 only when
     * the extra is missing.
     */
    public static Intent createIntent(Context context, String questionId, int userIdentity) {
        Bundle bundle = new Bundle();
        bundle.putString(QUESTION_ID, questionId);
        bundle.putInt(USER_IDENTITY, userIdentity);

        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    public void init(Bundle savedInstanceState) {
        mContext = this;
        // Screen size and dp conversions are cached once here; the picture grid and the
        // placeholder sizing rely on them.
        screenW = DcDisplayUtil.getDeviceWidth(this);
        screenH = DcDisplayUtil.getDeviceHeight(this);
        statusBarH = StatusBarUtil.getStatusBarHeight(mContext);
        minNoDoctorViewH = DcDisplayUtil.dip2px(mContext, 300);
        mBottomMargin = DcDisplayUtil.dip2px(mContext, 10);
        // Saved state takes priority over the intent so that a recreated activity keeps its
        // question. With neither present, questionId stays null and userIdentity stays 1.
        if (savedInstanceState != null) {
            questionId = savedInstanceState.getString(QUESTION_ID);
            userIdentity = savedInstanceState.getInt(USER_IDENTITY);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    questionId = bundle.getString(QUESTION_ID);
                    userIdentity = bundle.getInt(USER_IDENTITY, 1);
                }
            }
        }
        // The message handler is optional; a missing SDK or listener leaves msgHandler null.
        ImSdk instance = ImSdk.getInstance();
        if (instance != null) {
            OnImSdkListener listener = instance.getImSdkListener();
            if (listener != null) {
                msgHandler = listener.makeMsgHandler(this, new DefaultMsgUiModel());
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view field. It must run before setupView and before any network callback touches
     * these fields.
     */
    public void initView() {
        titleTv = (TextView) findViewById(R.id.question_title_tv);
        detailTv = (TextView) findViewById(R.id.question_detail_tv);
        helpTv = (TextView) findViewById(R.id.question_help_tv);
        userInfoTv = (TextView) findViewById(R.id.user_info_tv);
        timeTv = (TextView) findViewById(R.id.question_time_tv);
        repliedMoreIv = (ImageView) findViewById(R.id.question__replied_more_iv);
        patientAvatarTv = (ImageView) findViewById(R.id.avatar_iv);
        doctorAvatarIv = (ImageView) findViewById(R.id.doctor_avatar_iv);
        doctorNameTv = (TextView) findViewById(R.id.doctor_name_tv);
        doctorPositionTv = (TextView) findViewById(R.id.doctor_position_tv);
        doctorHospitalDepartmentTv = (TextView) findViewById(R.id.doctor_hospital_department_tv);
        questionRepliedDetailTv = (TextView) findViewById(R.id.question_replied_detail_tv);
        questionRepliedTimeTv = (TextView) findViewById(R.id.question_replied_time_tv);
        questionCollectionIv = (ImageView) findViewById(R.id.question_collection_iv);
        questionImgContainer = (GridLayout) findViewById(R.id.question_img_container);
        questionReplyContainer = (LinearLayout) findViewById(R.id.ask_question_container);
        doctorAnswerContainer = (LinearLayout) findViewById(R.id.doctor_answer_container);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
        doctorAnswerTitleTv = (TextView) findViewById(R.id.doctor_answer_title_tv);
    }

    public void setupView() {
        // The answer entry starts hidden; only setupDoctorReplyInfo shows it.
        questionReplyContainer.setVisibility(View.GONE);
        // Only pull-down is handled, and it reruns the full detail fetch; both fetch callbacks
        // call onRefreshComplete to stop the indicator.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getQuestionDetail();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        questionReplyContainer.setOnClickListener(this);
        questionCollectionIv.setOnClickListener(this);
        findViewById(R.id.actionbar_more_iv).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        repliedMoreIv.setOnClickListener(this);
    }

    /**
     * Replaces the content with the empty state. A ViewStub can be inflated only once, so the
     * first call inflates it and later calls just show the kept view; a fetch that has data hides
     * it again.
     */
    public void showEmptyView() {
        scrollView.setVisibility(View.GONE);
        questionReplyContainer.setVisibility(View.GONE);
        if (emptyView == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.question_detail_empty_vs);
            emptyView = vs.inflate();
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            GroupQuestionUtils.hideSoftKeyboard(this);
            finish();
        } else if (v.getId() == R.id.actionbar_more_iv) {

        } else if (v.getId() == R.id.question__replied_more_iv) {
            // The overflow icon next to the answer is shown only when the signed-in user wrote
            // that answer, so edit and delete here act on the user's own reply.
            GQManager.getInstance().showMenuDialog(mContext, new MenuItemClickListener() {
                @Override
                public void editItem() {
                    final String detail = questionRepliedDetailTv.getText().toString().trim();
                    // Edit pre-fills the dialog with the unsent draft if there is one, and
                    // otherwise with the answer text on screen.
                    GQManager.getInstance().showCommitDialog(mContext, !TextUtils.isEmpty(mAnswerHistoryContent) ?
                            mAnswerHistoryContent : detail, new MenuCommitClickListener() {
                        @Override
                        public void onCommit(String content) {
                            // true makes answerQuestion call the update endpoint and post
                            // "edit_question".
                            answerQuestion(content, true);
                        }

                        @Override
                        public void onDialogDismiss(String content) {
                            // Keeps what was typed so that reopening the dialog restores it.
                            mAnswerHistoryContent = content;
                        }
                    });
                }

                @Override
                public void deleteItem() {
                    deleteRepliedQuestion();
                }
            });
        } else if (v.getId() == R.id.ask_question_container) {
            // 立即回答
            if (groupQuestionItem != null) {
                // Reached only after a question has loaded. The tracking call records the tap with
                // the question id as JSON before the dialog opens.
                HashMap<String, String> params = new HashMap<>();
                params.put("questionId", questionId);
                TrackProcessKt.trackInfo("群提问详情页", "立即回答", this.getClass().getName(), JSON.toJSONString(params));
                GQManager.getInstance().showCommitDialog(mContext, mAnswerHistoryContent, new MenuCommitClickListener() {
                    @Override
                    public void onCommit(String content) {
                        // false makes answerQuestion call the first-reply endpoint and post
                        // "answer_question".
                        answerQuestion(content, false);
                    }

                    @Override
                    public void onDialogDismiss(String content) {
                        mAnswerHistoryContent = content;
                    }
                });
            }
        } else if (v.getId() == R.id.question_collection_iv) {
            // The flag and icon flip before the request runs. The icon is disabled while a request
            // is in flight, and the callbacks only toast and re-enable it.
            if (hasCollection) {
                hasCollection = false;
                questionCollectionIv.setImageResource(R.drawable.gq_ic_star_grey);
                deleteCollect();
            } else {
                hasCollection = true;
                questionCollectionIv.setImageResource(R.drawable.gq_ic_star_light);
                addCollection();
            }
        }
    }

    // Loads the question detail and refreshes the page
    public void getQuestionDetail() {
        // GET request whose only parameter is the question id.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.GET)
                .setUrl("dap-basepost/groupQuestion/groupQuestion")
                .putParam("id", questionId);
        DcNet.with(this).doAsynRequest(builder, new SimpleResponseCallback<GroupQuestionItem>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<GroupQuestionItem> bean) {
                // A response without data keeps the previous item, so on success the empty view
                // appears only if nothing has loaded yet.
                if (bean != null && bean.data != null) {
                    groupQuestionItem = bean.data;
                }
                if (groupQuestionItem != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    // Copies the group id from the item on each load.
                    groupId = groupQuestionItem.groupId;
                    setupQuestionDetail();
                } else {
                    showEmptyView();
                }
                // Both callbacks end by closing the loading dialog and the refresh indicator, so
                // neither stays on screen whatever the outcome.
                dismissDialog();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String status, String tag, ResponseBean<GroupQuestionItem> bean) {
                // Any failure swaps the page for the empty view, even after an earlier successful
                // load.
                showEmptyView();
                dismissDialog();
                scrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Renders groupQuestionItem; it is called only after a non-null item is set.
     */
    public void setupQuestionDetail() {
        String title = groupQuestionItem.title;
        String content = groupQuestionItem.content;
        String userId = groupQuestionItem.userId;
        String loginUserId = ImUtils.getLoginUserId();
        // Masking applies when the identity is 1 and the question belongs to someone else,
        // including when it has no user id. Title and content then go through
        // GQUtils.telephonePrivateOption, and doPrivateInfoOption later hides the pictures.
        if (userIdentity == 1 && (userId == null || !userId.equals(loginUserId))) {
            doPrivateInfoOption = true;
            title = GQUtils.telephonePrivateOption(title);
            content = GQUtils.telephonePrivateOption(content);
        }
        SpannableString s = new SpannableString(mContext.getString(R.string.gq_format_question_des, content));
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(Color.parseColor("#bbbbbb"));
        // Colors the first five characters of the formatted description. The end offset depends on
        // the leading text of the format resource, so changing that text may need a new offset.
        s.setSpan(fgSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (!GQUtils.isEmpty(groupQuestionItem.questionType)) {
            SpannableString helpSs = new SpannableString(mContext.getString(R.string.gq_format_question_help, groupQuestionItem.questionType));
            // Reuses the same span object on the help line, here over its first seven characters;
            // the help line is hidden when questionType is empty.
            helpSs.setSpan(fgSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helpTv.setText(helpSs);
            helpTv.setVisibility(View.VISIBLE);
        } else {
            helpTv.setVisibility(View.GONE);
        }
        // Each load resets the favorite state from the server, replacing any local toggle.
        hasCollection = groupQuestionItem.hasCollection;
        // Identity 1 gets the star in its saved state; every other identity loses the star and
        // gets the alternate badge background and text color instead.
        if (userIdentity == 1) {
            questionCollectionIv.setImageResource(hasCollection ? R.drawable.gq_ic_star_light : R.drawable.gq_ic_star_grey);
            questionCollectionIv.setVisibility(View.VISIBLE);
        } else {
            questionCollectionIv.setVisibility(View.GONE);
            doctorPositionTv.setBackgroundResource(R.drawable.gq_rect_corner_green_alpha);
            doctorPositionTv.setTextColor(ContextCompat.getColor(mContext, R.color.gq_color_accent_doctor));
        }
        titleTv.setText(title);
        detailTv.setText(s);
        timeTv.setText(GQUtils.getTimeStampNoClock(groupQuestionItem.createTime));
        userInfoTv.setText(GQUtils.getUserInfo(groupQuestionItem.userVO));
        // The avatar and its tap handler are set only when userVO exists; a tap opens the asker
        // through the IM handler with user type 1.
        if (groupQuestionItem.userVO != null) {
            GlideUtils.loadCircleHead(mContext, groupQuestionItem.userVO.headPicFileName, patientAvatarTv);
            patientAvatarTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgHandler != null) {
                        GroupInfo2Bean.Data.UserInfo userInfo = new GroupInfo2Bean.Data.UserInfo();
                        userInfo.userType = 1;
                        userInfo.id = groupQuestionItem.userId;
                        msgHandler.clickUserItem(userInfo);
                    }
                }
            });
        }
        // Runs after the masking decision above, because setupQuestionPic reads
        // doPrivateInfoOption.
        setupQuestionPic(groupQuestionItem.pics, groupQuestionItem.userId);
        setupDoctorReplyInfo(groupQuestionItem.answerQuestions, groupQuestionItem.userId);
    }

    /**
     * Deletes the viewer's answer, addressed by the question id. The server message is toasted
     * whatever the result code.
     */
    public void deleteRepliedQuestion() {
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.POST)
                .setUrl("dap-basepost/groupQuestion/deleteReplyQuestion")
                .putParam("id", questionId);
        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<String> bean) {
                if (bean != null) {
                    ToastUtil.show(mContext, bean.resultMsg);
                    // A rejected or failed delete keeps the draft. As with answering, the reload
                    // happens through the event this activity subscribes to.
                    if (bean.resultCode == 1) {
                        mAnswerHistoryContent = "";
                        EventBus.getDefault().post(new QuestionEvent("delete_question"));
                    }
                }
                dismissDialog();
            }
        });
    }

    /**
     * Rebuilds the picture grid on each load. It is hidden and emptied first, so a question with
     * no pictures leaves it hidden.
     */
    public void setupQuestionPic(String[] questionPicList, String userId) {
        questionImgContainer.setVisibility(View.GONE);
        questionImgContainer.removeAllViews();
        if (questionPicList != null && questionPicList.length > 0) {
            // When masking applies, no pictures are added: the allow-look stub is inflated once
            // and kept, and the grid stays hidden.
            if (doPrivateInfoOption) {
                if (allowLookPictureView == null) {
                    ViewStub lookPictureVs = (ViewStub) findViewById(R.id.allow_look_picture_vs);
                    allowLookPictureView = lookPictureVs.inflate();
                }
                return;
            }
            int w= DcDisplayUtil.dip2px(mContext, 40);
            // Three columns share the screen width minus 40dp. For example, 1080px at density 3
            // gives (1080 - 120) / 3 = 320px squares.
            int eachImageW = (screenW - w) / 3;

            for (int i = 0; i < questionPicList.length; i++) {
                RoundedImageView imageIv = new RoundedImageView(mContext);
                Glide.with(mContext).load(questionPicList[i]).into(imageIv);

                // Maps index to cell: i = 4 goes to row 1, column 1, and i = 7 to row 2, column 1.
                int col = i % 3;
                int row = i / 3;

                GridLayout.Spec rowSpec = GridLayout.spec(row);
                GridLayout.Spec colSpec = GridLayout.spec(col);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, colSpec);
                layoutParams.width = eachImageW;
                layoutParams.height = eachImageW;
                // The left and middle columns get a 5dp right gap. The left column rounds its left
                // corners and the right column its right corners, so a full row looks like one
                // rounded strip.
                if (col == 0) {
                    layoutParams.rightMargin = DcDisplayUtil.dip2px(mContext, 5);
                    imageIv.setCornerRadius(4, 0, 4, 0);
                } else if (col == 1) {
                    layoutParams.rightMargin = DcDisplayUtil.dip2px(mContext, 5);
                } else {
                    imageIv.setCornerRadius(0, 4, 0, 4);
                }
                // Only rows 0 and 1 get a 5dp bottom gap, so row 2 and any row after it gets none.
                if (row == 0 || row == 1) {
                    layoutParams.bottomMargin = DcDisplayUtil.dip2px(mContext, 5);
                }

                imageIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Captures the index so that the viewer opens on the tapped picture.
                final int currentPos = i;
                imageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the full URL list so the viewer can page through every picture,
                        // starting at the tapped one.
                        List<String> imgList = Arrays.asList(questionPicList);
                        Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                        intent.putExtra("position", currentPos);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putStringArrayListExtra("imageUrls", new ArrayList<>(imgList));
                        mContext.startActivity(intent);
                    }
                });
                questionImgContainer.addView(imageIv, layoutParams);
            }
            questionImgContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setupDoctorReplyInfo(ArrayList<AnswerQuestionInfo> answerQuestionList, String userId) {
        if (answerQuestionList == null || answerQuestionList.size() == 0) {
            // Only identity 3 gets the answer entry, and only while no answer exists.
            if (userIdentity == 3) {
                questionReplyContainer.setVisibility(View.VISIBLE);
            }
            doctorAnswerContainer.setVisibility(View.GONE);
            // The placeholder stub is inflated once, and later calls only show it again; its
            // height is set after layout so that it can fill the rest of the screen.
            if (noDoctorAnswerView == null) {
                ViewStub vsNoDoctorStub = (ViewStub) findViewById(R.id.no_doctor_answer_vs);
                if (vsNoDoctorStub != null) {
                    noDoctorAnswerView = vsNoDoctorStub.inflate();
                    // post defers the measurement until the title has been laid out, so
                    // getLocationOnScreen returns its real position.
                    doctorAnswerTitleTv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (doctorAnswerTitleTv == null) {
                                return;
                            }
                            int []location= new int[2];
                            doctorAnswerTitleTv.getLocationOnScreen(location);
                            // The height runs from the title's top to the screen bottom minus
                            // 10dp, but never goes below 300dp. With screenH 2000px, the title at
                            // y 900 and a 30px margin, the height is 1070px; with the title at y
                            // 1800, the 170px result is raised to the floor (900px at density 3).
                            int h = screenH - location[1] - mBottomMargin;
                            if (h < minNoDoctorViewH) {
                                h = minNoDoctorViewH;
                            }

                            if (noDoctorAnswerView != null) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) noDoctorAnswerView.getLayoutParams();
                                lp.height = h;
                                noDoctorAnswerView.setLayoutParams(lp);
                            }
                        }
                    });
                }
            } else {
                noDoctorAnswerView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // todo 这里只取显示数组的第一个，要显示多个话，需要动态添加view
        if (noDoctorAnswerView != null) {
            // The answered state hides the placeholder and the answer entry; the overflow icon
            // stays hidden unless the author check below passes.
            noDoctorAnswerView.setVisibility(View.GONE);
        }
        questionReplyContainer.setVisibility(View.GONE);
        repliedMoreIv.setVisibility(View.GONE);
        doctorAnswerContainer.setVisibility(View.VISIBLE);

        // Only the first answer in the list is shown.
        final AnswerQuestionInfo answerQuestionInfo = answerQuestionList.get(0);
        if (answerQuestionInfo != null) {
            String loginUserId = ImUtils.getLoginUserId();
            // The edit and delete menu is offered only to the author of the shown answer.
            if (loginUserId != null && loginUserId.equals(answerQuestionInfo.userId)) {
                repliedMoreIv.setVisibility(View.VISIBLE);
            }

            // createTime is divided by 1000 before TimeUtils formats it into a relative
            // description.
            String timeStr = mContext.getString(R.string.gq_format_answer_time,
                    TimeUtils.getFriendlyTimeDesc(mContext, answerQuestionInfo.createTime / 1000));
            questionRepliedTimeTv.setText(timeStr);

            questionRepliedDetailTv.setText(answerQuestionInfo.content);
            QuestionUserInfo userVO = answerQuestionInfo.userVO;
            if (userVO != null) {
                doctorNameTv.setText(userVO.name);
                GlideUtils.loadCircleHead(mContext, userVO.headPicFileName, doctorAvatarIv);
                // A tap opens the answerer through the IM handler with user type 3.
                doctorAvatarIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msgHandler != null) {
                            GroupInfo2Bean.Data.UserInfo userInfo = new GroupInfo2Bean.Data.UserInfo();
                            userInfo.userType = 3;
                            userInfo.id = answerQuestionInfo.userId;
                            msgHandler.clickUserItem(userInfo);
                        }
                    }
                });
                // The position badge is shown only when a title exists.
                QuestionDoctorInfo doctorVO = userVO.doctor;
                if (doctorVO != null) {
                    if (!GQUtils.isEmpty(doctorVO.title)) {
                        doctorPositionTv.setText(doctorVO.title);
                        doctorPositionTv.setVisibility(View.VISIBLE);
                    } else {
                        doctorPositionTv.setVisibility(View.GONE);
                    }
                    // Builds "departments / hospital" and drops the separator when one side is
                    // empty: "A" and "B" give "A / B", only "B" gives "B", and neither gives an
                    // empty string.
                    StringBuilder strBuf = new StringBuilder();
                    if (!GQUtils.isEmpty(doctorVO.departments)) {
                        strBuf.append(doctorVO.departments);
                    }
                    if (!GQUtils.isEmpty(doctorVO.hospital)) {
                        if (GQUtils.isEmpty(doctorVO.departments)) {
                            strBuf.append(doctorVO.hospital);
                        } else {
                            strBuf.append(" / ").append(doctorVO.hospital);
                        }
                    }
                    doctorHospitalDepartmentTv.setText(strBuf.toString());
                }
            }
        }
    }

    /**
     * Adds the favorite with a JSON body of targetId, type 7, and source and userType chosen by
     * identity: identity 3 sends source 1 and userType 3, and any other identity sends 2 and 1.
     */
    public void addCollection() {
        questionCollectionIv.setEnabled(false);
        final JSONObject jsonParam = new JSONObject();
        jsonParam.put("targetId", questionId);
        jsonParam.put("type", 7);
        jsonParam.put("source", userIdentity == 3 ? 1 : 2);
        jsonParam.put("userType", userIdentity == 3 ? 3 : 1);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.POST)
                .setUrl("collection/myCollection/add")
                .putParamJson(jsonParam);
        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<String> bean) {
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        ToastUtil.show(mContext, getString(R.string.gq_tips_favorite_success));
                    } else {
                        ToastUtil.show(mContext, bean.resultMsg);
                    }
                }
                // Re-enables the star whatever the result code; the success toast appears only for
                // code 1.
                questionCollectionIv.setEnabled(true);
                dismissDialog();
            }
        });
    }

    /**
     * Removes the favorite by target id with a GET, disabling the star until the response arrives.
     */
    public void deleteCollect() {
        questionCollectionIv.setEnabled(false);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.GET)
                .setUrl("collection/myCollection/deleteByTargetId")
                .putParam("targetId", questionId);
        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<String>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<String> bean) {
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        ToastUtil.show(mContext, getString(R.string.gq_tips_cancel_favorite_success));
                    } else {
                        ToastUtil.show(mContext, bean.resultMsg);
                    }
                }
                // Posted after every successful response, including one where the server rejects
                // the removal; adding a favorite posts nothing.
                EventBus.getDefault().post(new SendEvent("restore_state_changed"));
                questionCollectionIv.setEnabled(true);
                dismissDialog();
            }
        });
    }

    /**
     * Sends the answer text with the question id. isEditQuestion chooses the update endpoint over
     * the first-reply one and also decides which QuestionEvent is posted.
     */
    public void answerQuestion(String content, final boolean isEditQuestion) {
        showDilog();
        final JSONObject jsonParam = new JSONObject();
        jsonParam.put("content", content);
        jsonParam.put("id", questionId);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod(RequestBean.Method.POST)
                .setUrl(isEditQuestion? "dap-basepost/groupQuestion/updateReplyQuestion" : "dap-basepost/groupQuestion/replyQuestion")
                .putParamJson(jsonParam);
        DcNet.with(this).doAsynRequest(builder, new GqResponseCallBack<AnswerQuestionResult>() {
            @Override
            public void onSuccessful(String tag, ResponseBean<AnswerQuestionResult> bean) {
                if (bean != null) {
                    if (bean.resultCode == 1) {
                        AnswerQuestionResult result = bean.data;
                        // A positive heatingValue gets its own toast from GQUtils; missing data or
                        // a value of zero or less falls back to the plain success message.
                        long l = result != null ? result.heatingValue : 0;
                        if (l > 0) {
                            GQUtils.showToast(mContext, l);
                        } else {
                            ToastUtil.show(mContext, getString(R.string.gq_tips_reply_success));
                        }
                        // Success clears the draft and posts the event that makes
                        // onEventMainThread reload. Any other code only shows the server message
                        // and keeps the draft for the next attempt.
                        mAnswerHistoryContent = "";
                        EventBus.getDefault().post(new QuestionEvent(isEditQuestion ?
                                "edit_question" : "answer_question"));
                    } else {
                        ToastUtil.show(mContext, bean.resultMsg);
                    }
                }
                // Closes the dialog opened at the start of this method once the response has been
                // handled.
                dismissDialog();
            }
        });
    }
}
