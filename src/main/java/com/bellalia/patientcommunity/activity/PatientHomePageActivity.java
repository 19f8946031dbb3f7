/*
 * Shows a patient's home page: a header with name, location, avatar and a random background,
 * optional union and disease-community cards, a follow toggle, and a three-tab pager of article,
 * operating-video and comment fragments. onCreate builds the three fragments around the intent's
 * patient id and wires the views. It then sends two GET requests, one for the profile and one for
 * the follow state, whose callbacks fill the header. Pull-down refresh asks the current tab's
 * fragment to reload, and the fragments report back through afterRefresh, which ends the refresh
 * animation. EventBus delivers refresh and group-finish events between the register in onCreate
 * and the unregister in onDestroy.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.fragment.PatientCommentFragment;
import com.bellalia.common.Cts;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.imsdk.activities.ImMemberSetActivity;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.fragment.DoctorArticleFragment;
import com.bellalia.patientcommunity.fragment.PatientOperatingVideoFragment;
import com.bellalia.patientcommunity.model.DiseaseCommunityData;
import com.bellalia.patientcommunity.model.DoctorUnion;
import com.bellalia.patientcommunity.model.PatientInfoResponse;
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.patientcommunity.model.UserModel;
import com.bellalia.patientcommunity.utils.StatusBarHeightView;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides hosting the page, the activity is the click handler for the header and title views, the
 * pull-to-refresh listener, and the OnRefreshCallBack that all three child fragments report to.
 */
public class PatientHomePageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>, OnRefreshCallBack {
    protected RefreshCoordinatorLayout coordinator;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    private PagerSlidingTabStrip mPagerTabStrip;
    private ViewPager mViewPager;
    private ImageView title_attention;

    private InnerAdapter innerAdapter;
    /**
     * Tab titles loaded from R.array.article_comment; getPageTitle reads indexes 0 to 2, so the
     * array needs at least three entries.
     */
    private String[] articleCommentList;

    private ImageView send_article;
    private LinearLayout lay_union, lay_community, ll_doctor_union_lay, top_lay;
    private CircleImageView union_iv_cover;
    private ImageView community_iv_cover, iv_map, avater_img;
    private TextView union_tv_name, union_tv_desp, top_title_name, txt_position, txt_name, txt_load_more, toolbar_back, top_title_set, community_tv_name, community_tv_desp;

    StatusBarHeightView status_view;
    private AppBarLayout appbar_layout;
    private RelativeLayout address_ray, toolbar;
    private ImageView bg_pic, iv_attention, title_avater;
    /**
     * Five background drawables; setImgBg shows one of them, chosen at random.
     */
    private int[] imgList;
    /**
     * Filled only by a successful getPatientInfo that includes the union or community section, and
     * null until then; the click handlers pass these ids on as they are.
     */
    private String mUnionId, mCommunityId;
    private View union_split_line;
    private List<DoctorUnion> unions = new ArrayList<>();
    /**
     * Read from the intent extra "type", default 0; the value 2 shows the group settings entry and
     * reads the group id.
     */
    private int mType;
    /**
     * Patient id from the intent; it is sent with every request here and handed to all three
     * fragments.
     */
    private String mId;
    private String mPlatformId = "";
    private String mPlatformName = "";
    private String groupId; // 群ID
    private String diseaseIds = "";
    /**
     * Set by existFollow and by the follow and cancel callbacks; onClick reads it to decide which
     * request to send. It starts false until existFollow answers.
     */
    private boolean mFollowStatus;//true 关注      false未关注

    /**
     * Created once in init and returned as-is by InnerAdapter.getItem, so the activity can call
     * their reload methods directly on refresh or on events.
     */
    DoctorArticleFragment fragment;
    PatientCommentFragment commentFragment;
    PatientOperatingVideoFragment operatingVideoFragment;

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        // Returns false; the status bar is instead set by StatusBarUtil in onCreate and later by
        // setShowTitle and setTranslateTitle.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_homepage);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        // Order matters: init creates the adapter and fragments, initView finds the views, and
        // setupView needs both, because setListener calls setCallBack on the fragments and binds
        // views.
        init();
        initView();
        setupView();
        // Shown before the profile request and dismissed in its callback; existFollow never
        // dismisses it.
        ProgressDialogUtil.show(mDialog);
        getPatientInfo();
        existFollow();
        EventBus.getDefault().register(this);
    }

    private void init() {
        articleCommentList = mContext.getResources().getStringArray(R.array.article_comment);
        innerAdapter = new InnerAdapter(getSupportFragmentManager());
        // Android returns null for an absent string extra, so mId and mPlatformId are null when
        // the caller omits them; mPlatformId loses its "" default in that case.
        mId = getIntent().getStringExtra("id");
        mPlatformId = getIntent().getStringExtra("platformId");
        mType = getIntent().getIntExtra("type", 0);
        fragment = new DoctorArticleFragment();
        commentFragment = new PatientCommentFragment();
        // The video fragment gets the id through its factory together with the value 2, while the
        // article and comment fragments receive it through the bundle below.
        operatingVideoFragment = PatientOperatingVideoFragment.newInstance(mId, 2);

        // One Bundle holding the patient id under "id" is shared by the article and comment
        // fragments.
        Bundle bundle = new Bundle();
        bundle.putString("id", mId);
        fragment.setArguments(bundle);
        commentFragment.setArguments(bundle);
    }

    private void initView() {
        address_ray = (RelativeLayout) getViewById(R.id.address_ray);
        status_view = (StatusBarHeightView) getViewById(R.id.status_view);
        bg_pic = (ImageView) getViewById(R.id.bg_pic);
        ll_doctor_union_lay = (LinearLayout) getViewById(R.id.ll_doctor_union_lay);
        top_title_set = (TextView) getViewById(R.id.top_title_set);
        lay_union = (LinearLayout) getViewById(R.id.lay_union);
        union_iv_cover = (CircleImageView) getViewById(R.id.union_iv_cover);
        union_tv_name = (TextView) getViewById(R.id.union_tv_name);
        union_tv_desp = (TextView) getViewById(R.id.union_tv_desp);
        union_split_line = getViewById(R.id.union_split_line);
        lay_community = (LinearLayout) getViewById(R.id.lay_community);
        community_iv_cover = (ImageView) getViewById(R.id.community_iv_cover);
        community_tv_name = (TextView) getViewById(R.id.community_tv_name);
        community_tv_desp = (TextView) getViewById(R.id.community_tv_desp);
        mPagerTabStrip = (PagerSlidingTabStrip) getViewById(R.id.patient_homepage_ts);
        mViewPager = (ViewPager) getViewById(R.id.patient_homepage_vp);
        coordinator = (RefreshCoordinatorLayout) getViewById(R.id.coordinator);
        ptrRefreshView = (PullToRefreshCoordinatorView) getViewById(R.id.ptr_refresh_view);
        // Only pull-down is enabled, so onPullDownToRefresh is the only refresh entry.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);

        // The background image takes the full screen width and half of it as height; a 1080 px
        // wide screen gives a 1080 by 540 image.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        final int imageHeight = (int) (screenWidth / 2f);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(screenWidth, imageHeight);
        bg_pic.setLayoutParams(linearParams);

        // setImgBg runs right after this, so each creation of the activity may show a different
        // background.
        imgList = new int[]{R.drawable.patient_doctor_info_bg_1, R.drawable.patient_doctor_info_bg_2, R.drawable.patient_doctor_info_bg_3, R.drawable.patient_doctor_info_bg_4, R.drawable.patient_doctor_info_bg_5};
        setImgBg();

        avater_img = (ImageView) getViewById(R.id.avater_img);
        iv_attention = (ImageView) getViewById(R.id.iv_attention);
        txt_name = (TextView) getViewById(R.id.txt_name);
        txt_position = (TextView) getViewById(R.id.txt_position);

        iv_map = (ImageView) getViewById(R.id.iv_map);
        top_lay = (LinearLayout) getViewById(R.id.top_lay);
        txt_load_more = (TextView) getViewById(R.id.txt_load_more);
        toolbar = (RelativeLayout) getViewById(R.id.toolbar);
        toolbar_back = (TextView) getViewById(R.id.toolbar_back);
        title_avater = (ImageView) getViewById(R.id.title_avater);
        title_attention = (ImageView) getViewById(R.id.title_attention);
        // title_attention gets its listener here; the other clickable views get theirs in
        // setListener.
        title_attention.setOnClickListener(this);
        top_title_name = (TextView) getViewById(R.id.top_title_name);
        send_article = (ImageView) getViewById(R.id.send_article);

        appbar_layout = (AppBarLayout) getViewById(R.id.appbar_layout);
    }

    private void setupView() {
        // Type 2 opens the page from a group: the group id is read and the settings entry shown,
        // and onClick later passes that id to ImMemberSetActivity.
        if (mType == 2){
            groupId = getIntent().getStringExtra("intent_extra_group_id");
            top_title_set.setVisibility(View.VISIBLE);
        }else {
            top_title_set.setVisibility(View.GONE);
        }
        mPagerTabStrip.setIndicatorinFollowerTv(true);
        // The adapter is set before setViewPager so the tab strip can read the page count and
        // titles from it.
        mViewPager.setAdapter(innerAdapter);
        mPagerTabStrip.setViewPager(mViewPager);
        setListener();
    }

    private void setListener() {
        appbar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset reaches zero or below as the app bar collapses; its absolute value is
                // the distance scrolled. The title turns solid once alpha reaches 0.5, that is at
                // 250 px: an offset of 200 gives 0.4 and keeps it transparent, and 300 gives 0.6
                // and shows it.
                int offset = Math.abs(verticalOffset);

                if (offset == 0) {
                    setTranslateTitle();
                } else if (offset > 0 && offset < 500) {  // 滚动幅度0-500
                    float alpha = (float) offset / 500;
                    if (alpha < 0.5) {
                        setTranslateTitle();
                    } else {
                        setShowTitle();
                    }
                } else {
                    setShowTitle();
                }
            }
        });
        // The fragments call afterRefresh and afterLoadMore on this activity when their loading
        // finishes.
        fragment.setCallBack(PatientHomePageActivity.this);
        commentFragment.setCallBack(PatientHomePageActivity.this);
        operatingVideoFragment.setCallBack(PatientHomePageActivity.this);
        top_title_set.setOnClickListener(this);
        lay_union.setOnClickListener(this);
        union_iv_cover.setOnClickListener(this);
        iv_attention.setOnClickListener(this);
        lay_community.setOnClickListener(this);
        community_iv_cover.setOnClickListener(this);
        txt_load_more.setOnClickListener(this);
        toolbar_back.setOnClickListener(this);
        send_article.setOnClickListener(this);
    }

    public void getPatientInfo() {
        // The endpoint path depends on LoginHelper.isGuest; both variants are appended to
        // Cts.API_COMMON_BASE_URL and sent the same id parameter.
        String url = "";
        if (LoginHelper.isGuest()) {
            url = "/health/guest/user/getPatientHomePage";// 游客获取用户详情
        } else {
            url = "health/user/getPatientHomePage";// 医生获取用户详情
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", mId);
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + url, PatientInfoResponse.class, new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
            @Override
            public void call(boolean success, PatientInfoResponse result, String errorMsg) {
                // Dismissed before the success check so the dialog also closes when the request
                // fails.
                ProgressDialogUtil.dismiss(mDialog);
                if (!success) {
                    // On failure only a toast is shown and the header keeps its layout defaults.
                    QuiclyHttpUtils.toast(mContext, result);
                    return;
                }
                UserModel userModel = result.getData().getUser();
                // When the profile is the signed-in user's own, both follow buttons are hidden.
                if(userModel.getId().equals(UserSp.getUserId(""))){
                    iv_attention.setVisibility(View.GONE);
                    title_attention.setVisibility(View.GONE);
                }
                txt_name.setText(userModel.getName());
                top_title_name.setText(userModel.getName());
                // Builds "province city" with a space only after the province: "A" and "B" give "A
                // B", a city alone gives "B", a province alone gives "A ". Only when both are
                // empty are the map icon and the address row hidden.
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(userModel.getProvince()))
                    sb.append(userModel.getProvince() + " ");
                if (!TextUtils.isEmpty(userModel.getCity()))
                    sb.append(userModel.getCity());
                if (TextUtils.isEmpty(sb.toString())) {
                    txt_position.setText("");
                    iv_map.setVisibility(View.GONE);
                    address_ray.setVisibility(View.GONE);
                } else {
                    txt_position.setText(sb.toString());
                    iv_map.setVisibility(View.VISIBLE);
                    address_ray.setVisibility(View.VISIBLE);
                }
                // The same head picture fills the collapsed title-bar avatar and the large header
                // avatar.
                GlideUtils.loadCircleHead(mContext, userModel.getHeadPicFileName(), title_avater);
                GlideUtils.loadCircleHead(mContext, userModel.getHeadPicFileName(), avater_img);
                // The whole section is hidden only when both the union and the community are
                // missing; otherwise each card is shown or hidden on its own.
                if (result.getData().getUnion() == null && result.getData().getDiseaseCommunityInfo() == null) {
                    ll_doctor_union_lay.setVisibility(View.GONE);
                } else {
                    ll_doctor_union_lay.setVisibility(View.VISIBLE);
                    if (result.getData().getUnion() != null) {
                        UnionInfo info = result.getData().getUnion();
                        lay_union.setVisibility(View.VISIBLE);
                        union_tv_name.setText(info.getName());
                        info.setUnionCountTip(mContext, union_tv_desp);
                        // Kept for toUnionDetail, which opens the union page with this id.
                        mUnionId = info.getId();
                        GlideUtils.loadCircleHead(mContext, info.getLogoUrl(), union_iv_cover, R.drawable.union_icon_default_image);
                    } else {
                        lay_union.setVisibility(View.GONE);
                    }
                    // 相关疾病圈
                    if (result.getData().getDiseaseCommunityInfo() != null) {
                        // The divider is made visible only when both cards are present, so it sits
                        // between them.
                        if (result.getData().getUnion() != null) {
                            union_split_line.setVisibility(View.VISIBLE);
                        }
                        lay_community.setVisibility(View.VISIBLE);
                        DiseaseCommunityData mCommunityInfo = result.getData().getDiseaseCommunityInfo();
                        mCommunityId = mCommunityInfo.getId();
                        community_tv_name.setText(mCommunityInfo.getName());
                        // The text is the prefix "关注 " followed by the community's ordinary-user
                        // count.
                        community_tv_desp.setText("关注 " + mCommunityInfo.getOrdinaryUserCount());
                        GlideUtils.loadCircleHead(mContext, result.getData().getDiseaseCommunityInfo().getImage(), community_iv_cover);
                    } else {
                        lay_community.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /*是否关注
         * */
    public void existFollow() {
        // The follow state is read from the response data: only the exact string "true" counts as
        // followed. Any other value, including null, shows the not-followed image and leaves
        // mFollowStatus unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("patientId", mId);
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + "health/follow/existsFollow", CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
            @Override
            public void call(boolean success, CommonResponse result, String errorMsg) {
                if ("true".equals(result.getData())) {
                    mFollowStatus = true;
                    unFollowStatus();
                } else {
                    followStatus();
                }
            }
        });
    }

    /**
     * Puts the patient_btn_follow image on both follow buttons; it is used whenever the patient is
     * not followed.
     */
    private void followStatus(){
        title_attention.setImageResource(R.drawable.patient_btn_follow);
        iv_attention.setImageResource(R.drawable.patient_btn_follow);
    }

    /*关注接口
         * */
    public void followAdd() {
        // Sends a POST with action "follow"; onClick shows the progress dialog beforehand and this
        // callback dismisses it.
        Map<String, String> params = new HashMap<>();
        params.put("patientId", mId);
        params.put("action", "follow");
        QuiclyHttpUtils.createMap(params).post().request(Cts.API_COMMON_BASE_URL + "health/follow/followPatient", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse result, String errorMsg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    ToastUtil.showToast(PatientHomePageActivity.this, "关注成功");
                    mFollowStatus = true;
                    unFollowStatus();
                    // Both follow and cancel post "refresh_attention_patient"; the second event
                    // tells listeners which of the two succeeded.
                    EventBus.getDefault().post(new SendEvent("refresh_attention_patient")); //关注更新
                    EventBus.getDefault().post(new SendEvent("attention_patient_success"));
                } else {
                    ToastUtil.showToast(PatientHomePageActivity.this, "关注失败");
                    // On failure the not-followed image is restored and mFollowStatus stays false.
                    followStatus();
                }
            }
        });
    }

    /*取消关注
     * */
    public void followCancel() {
        // Same endpoint as followAdd with action "cancel"; on success the state and image flip
        // back to not-followed.
        Map<String, String> params = new HashMap<>();
        params.put("patientId", mId);
        params.put("action", "cancel");
        QuiclyHttpUtils.createMap(params).post().request(Cts.API_COMMON_BASE_URL + "health/follow/followPatient", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse result, String errorMsg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    ToastUtil.showToast(PatientHomePageActivity.this, "取消关注成功");
                    mFollowStatus = false;
                    followStatus();
                    EventBus.getDefault().post(new SendEvent("refresh_attention_patient")); //关注更新
                    EventBus.getDefault().post(new SendEvent("cancel_attention_patient_success"));
                } else {
                    ToastUtil.showToast(PatientHomePageActivity.this, "取消关注失败");
                    // On failure the followed image is put back and mFollowStatus stays true.
                    unFollowStatus();
                }
            }
        });
    }

    /**
     * 已关注
     */
    private void unFollowStatus() {
        // Puts the patient_btn_gofollow image on both follow buttons, matching mFollowStatus being
        // true.
        title_attention.setImageResource(R.drawable.patient_btn_gofollow);
        iv_attention.setImageResource(R.drawable.patient_btn_gofollow);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; a registered view whose id matches no branch does
        // nothing.
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.iv_attention || id == R.id.title_attention) {
            // Follow or cancel runs only when LoginHelper.checkGuestLogin returns false.
            if (!LoginHelper.checkGuestLogin(this)) {
                ProgressDialogUtil.show(mDialog);
                // mFollowStatus chooses the request: true sends cancel, false sends follow.
                if (mFollowStatus) {
                    followCancel();
                } else {
                    followAdd();
                }
            }
        } else if (id == R.id.txt_load_more) {
            // Opens the attention list for this patient, passing the patient id as "userId".
            Intent intent = new Intent(this, PatientAttentionActivity.class);
            intent.putExtra("userId", mId);
            startActivity(intent);
        } else if (id == R.id.lay_union) {
            toUnionDetail();
        } else if (id == R.id.lay_community) {
            Intent intent = new Intent(mContext, CommunityDetailActivity.class);
            intent.putExtra("id", mCommunityId);
            mContext.startActivity(intent);
        } else if (id == R.id.top_title_set) {
            // Opens the group member settings with the group id read in setupView; it is reached
            // only when mType is 2, since that is the only case that shows the entry.
            Intent intent = new Intent(this, ImMemberSetActivity.class);
            intent.putExtra("intent_extra_group_id", groupId);
            intent.putExtra("userId", mId);
            startActivity(intent);
        }
    }

    /**
     * Opens CommunityDetailActivity with mCommunityId, the same target as the lay_community click
     * branch.
     */
    private void toCommunityDetail() {
        Intent intent = new Intent(PatientHomePageActivity.this, CommunityDetailActivity.class);
        intent.putExtra("id", mCommunityId);
        startActivity(intent);
    }

    private void toUnionDetail() {
        // Opens the union's patient home through the router with mUnionId, which stays null until
        // the profile response includes a union.
        UnionPaths.ActivityUnionPatientHome.create().setUnionId(mUnionId).start(this);
    }

    /**
     * Solid title state: the toolbar is shown, the status area turns white, and the title text and
     * back icon switch to dark variants. It runs on every offset change past the threshold, so
     * repeated calls reapply the same state.
     */
    private void setShowTitle() {
        toolbar.setVisibility(View.VISIBLE);
        status_view.setBackgroundColor(getResources().getColor(R.color.white));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23 and gives dark status icons on the white
        // bar; on API 21 and 22 a gray status bar is used instead.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = this.getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.GRAY);
        } else if (Build.VERSION.SDK_INT >= 16) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        top_title_set.setTextColor(getResources().getColor(R.color.color_222222));
        Drawable drawable = getResources().getDrawable(R.drawable.title_icon_back);
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Transparent title state: the toolbar is hidden and the status bar is drawn over the header
     * image, with white title text and a white back icon.
     */
    private void setTranslateTitle() {
        toolbar.setVisibility(View.GONE);
        status_view.setBackgroundColor(getResources().getColor(R.color.translate));
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            View decor = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decor.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // setStatusBarColor needs API 21, so API 19 and 20 use the translucent status flag
            // instead.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        top_title_set.setTextColor(Color.WHITE);
        Drawable drawable = getResources().getDrawable(R.drawable.title_back);
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    //设置随机自定义背景
    private void setImgBg() {
        // getRandomPosition returns an index from 0 to length minus 1, so any of the five images
        // can be shown.
        bg_pic.setImageResource(imgList[getRandomPosition(imgList.length)]);
    }

    // 生成随机位置
    private int getRandomPosition(int length) {
        Random random = new Random();
        return random.nextInt(length);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // The tab index maps to the same fragments as InnerAdapter.getItem: 0 is articles, 1 is
        // videos, and any other index is comments. The two must stay in step.
        int index = mViewPager.getCurrentItem();
        if (index == 0) {
            if (fragment != null) {
                fragment.refersh();
            }
        } else if (index == 1) {
            if (operatingVideoFragment != null) {
                operatingVideoFragment.requestList();
            }
        } else {
            if (commentFragment != null) {            // 让commentFragment重新请求数据
                commentFragment.loadData(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // Only REFRESH_COMMUNITY_DETAIL is handled, and it reloads the article tab; any other
        // event value is ignored here.
        if (sendEvent.what == SendEvent.REFRESH_COMMUNITY_DETAIL) {            // 让文章的Fragment重新请求数据
            fragment.refersh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

    }

    /**
     * Hands out the three fragments built in init instead of new ones, so when the state adapter
     * asks for an item again it gets the same instance the activity refreshes.
     */
    public class InnerAdapter extends FragmentStatePagerAdapter {
        /**
         * Updated in setPrimaryItem and holds the page currently shown.
         */
        public Fragment curFragment;

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            if (index == 0) {
                return fragment;
            } else if (index == 1) {
                return operatingVideoFragment;
            } else {
                return commentFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the string array for positions 0 to 2; any other position gets an
            // empty title.
            switch (position) {
                case 0:
                    return articleCommentList[0];
                case 1:
                    return articleCommentList[1];
                case 2:
                    return articleCommentList[2];
                default:
                    return "";
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object obj) {
            // The current fragment is recorded before the base class updates its own primary item.
            curFragment = (Fragment) obj;
            super.setPrimaryItem(container, position, obj);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus no longer delivers events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFinishEvent event) {
        // Any GroupFinishEvent closes this page.
        finish();
    }

    @Override
    public void afterRefresh(Map<String, Object> param) {
        // Called by whichever fragment finished reloading; it stops the pull-down animation
        // started in onPullDownToRefresh.
        ptrRefreshView.onRefreshComplete();
    }

    @Override
    public void afterLoadMore(Map<String, Object> param) {}
}
