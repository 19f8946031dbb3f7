/*
 * Shows a patient's profile screen for the patient id and avatar URL passed in the launch intent:
 * a collapsing app bar header above two tabbed pages, a post list and a video list. onCreate runs
 * init (reads extras, builds the adapter, both fragments and the background list), then initView
 * (finds views), then setupView (sizes the title bar, loads the avatar, links pager and tabs,
 * picks a background, registers listeners). The app bar offset listener switches the title bar
 * between a transparent and a white state and allows pull-to-refresh in both fragments only while
 * the header is fully expanded. Follow clicks post to the follow endpoint, flip mFollowStatus,
 * update both follow icons and broadcast EventBus events.
 */
package com.bellalia.patientcommunity.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.fragment.PatientOperatingPostFragment;
import com.bellalia.patientcommunity.fragment.PatientOperatingVideoFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PatientOperatingActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    private AppBarLayout appbarLayout;
    private ConstraintLayout titleBarLayout;
    private ImageView backBtn;
    private TextView appbarTitleTv,toolbarTitleTv;
    private TabLayout articleVideoTl;
    private CircleImageView titleImg;
    private ImageView avatarAppBarIv;
    private ImageView appbarBackgroundIv;
    private ImageView toolbarFollowIv;
    private ImageView appbarFollowIv;
    private Group toolbarGroup;

    private InnerAdapter innerAdapter;
    private ViewPager viewPager;

    public static final String PATIENT_ID = "patient_id";
    public static final String USER_AVATAR = "user_avatar";
    private String userAvatar;
    private String patientId;
    private String[] articleVideoList;
    private PatientOperatingPostFragment operatingPostFragment;
    private PatientOperatingVideoFragment operatingVideoFragment;
    /**
     * True while both fragments have refresh enabled; the offset listener uses it to disable
     * refresh once per collapse instead of on every offset callback.
     */
    private boolean setupRefresh = true;
    private Context mContext;
    /**
     * Starts false and changes only when a follow or cancel request succeeds; onClick reads it to
     * choose between cancelling and following.
     */
    private boolean mFollowStatus;
    /**
     * Five header backgrounds; setupView picks one at random each time the activity is created.
     */
    private int[] imgList;

    /**
     * Puts the avatar URL and patient id into extras under USER_AVATAR and PATIENT_ID, the same
     * keys init reads back.
     */
    public static Intent createIntent(Context context,String userAvatar,String patientId) {
        Intent intent = new Intent(context,PatientOperatingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(USER_AVATAR,userAvatar);
        bundle.putString(PATIENT_ID,patientId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_operating);
        // Starts with the status bar light mode set to false, matching the transparent title bar
        // shown while the header is expanded. init must run before setupView, which uses the
        // adapter, fragments and image list that init builds.
        StatusBarUtil.setStatusBarModeLightFullScreen(this,false);
        init();
        initView();
        setupView();
    }

    private void init() {
        Intent intent = getIntent();
        // A missing intent or missing extras leaves userAvatar and patientId null; the video
        // fragment is then created with a null id.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userAvatar = bundle.getString(USER_AVATAR);
                patientId = bundle.getString(PATIENT_ID);
            }
        }
        mContext = this;
        // The fragments created below are the ones getItem hands to the pager on first display.
        innerAdapter = new InnerAdapter(getSupportFragmentManager());
        articleVideoList = mContext.getResources().getStringArray(R.array.article_video);
        operatingPostFragment = new PatientOperatingPostFragment();
        operatingVideoFragment = PatientOperatingVideoFragment.newInstance(patientId);
        imgList = new int[]{R.drawable.patient_doctor_info_bg_1,R.drawable.patient_doctor_info_bg_2,R.drawable.patient_doctor_info_bg_3,R.drawable.patient_doctor_info_bg_4,R.drawable.patient_doctor_info_bg_5};
    }

    private void initView() {
        articleVideoTl = findViewById(R.id.article_video_tl);
        viewPager = findViewById(R.id.article_video_pager);
        backBtn = findViewById(R.id.back_btn);
        titleBarLayout = findViewById(R.id.title_layout);
        appbarLayout = findViewById(R.id.appbar_layout);
        titleImg = findViewById(R.id.title_img);
        avatarAppBarIv = findViewById(R.id.avatar_img);
        appbarBackgroundIv = findViewById(R.id.bg_pic);
        appbarTitleTv = findViewById(R.id.appbar_title_tv);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        toolbarFollowIv = findViewById(R.id.toolbar_follow_iv);
        appbarFollowIv = findViewById(R.id.appbar_follow_iv);
        toolbarGroup = findViewById(R.id.toolbar_group);
    }

    private void setupView() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        // The cast requires the title bar's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
        // Adds the status bar height to the toolbar height so the title bar content sits below the
        // status bar in full-screen mode.
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.cm_toolbar_height) + statusBarHeight;

        // Follow icons and the toolbar group start hidden; the offset listener shows the toolbar
        // group once the header is mostly collapsed.
        toolbarFollowIv.setVisibility(View.GONE);
        appbarFollowIv.setVisibility(View.GONE);
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.translate));
        toolbarGroup.setVisibility(View.GONE);
        backBtn.setImageResource(R.drawable.title_icon_back02);
        // The avatar loads into both the toolbar and header images only when the URL is non-empty;
        // otherwise the layout's own images stay.
        if (!StringUtils.isEmpty(userAvatar)) {
            GlideUtils.loadCircle(this,userAvatar,titleImg,R.drawable.doctor_default);
            GlideUtils.loadCircle(this,userAvatar,avatarAppBarIv,R.drawable.doctor_default);
        }
        toolbarTitleTv.setText("医患之家");
        appbarTitleTv.setText("医患之家");
        viewPager.setAdapter(innerAdapter);
        articleVideoTl.setupWithViewPager(viewPager);

        Random r = new Random();
        // nextInt(5) yields 0 to 4, always a valid index into imgList.
        int index = r.nextInt(imgList.length);
        appbarBackgroundIv.setBackgroundResource(imgList[index]);

        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and grows more negative as it
                // collapses, so num is the pixels scrolled away.
                int num = Math.abs(verticalOffset);
                if (num == 0) {
                    if (operatingPostFragment != null) {
                        operatingPostFragment.setRefreshEnable(true);
                        setupRefresh = true;
                    }
                    if (operatingVideoFragment != null) {
                        operatingVideoFragment.setRefreshEnable(true);
                        setupRefresh = true;
                    }
                    setTranslateTitle();
                }else if (num > 0 && num < 500){
                    // The switch point is num 250: num 100 gives 0.2 and keeps the transparent
                    // title, num 300 gives 0.6 and shows it, and num 500 or more always shows it.
                    float percent = Float.valueOf(num + 0) / 500;
                    if(percent < 0.5){
                        //设置透明背景
                        setTranslateTitle();
                    }else {
                        setShowTitle();
                    }
                } else {
                    //设置显示标题
                    setShowTitle();
                }

                // Once the header leaves the expanded position, refresh is turned off in both
                // fragments; clearing setupRefresh skips repeat calls until a return to offset 0
                // re-enables refresh.
                if (num != 0 && setupRefresh) {
                    if (operatingPostFragment != null) {
                        operatingPostFragment.setRefreshEnable(false);
                        setupRefresh = false;
                    }
                    if (operatingVideoFragment != null) {
                        operatingVideoFragment.setRefreshEnable(false);
                        setupRefresh = false;
                    }
                }
            }
        });
        backBtn.setOnClickListener(this);
        toolbarFollowIv.setOnClickListener(this);
        appbarFollowIv.setOnClickListener(this);
    }

    /**
     * Collapsed state: white bar, back icon title_icon_back, visible toolbar title group and light
     * status bar mode on. setTranslateTitle undoes each of these changes.
     */
    private void setShowTitle() {
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        backBtn.setImageResource(R.drawable.title_icon_back);
        toolbarGroup.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarModeLightFullScreen(PatientOperatingActivity.this, true);
    }

    private void setTranslateTitle() {
        titleBarLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.translate));
        backBtn.setImageResource(R.drawable.title_icon_back02);
        toolbarGroup.setVisibility(View.GONE);
        StatusBarUtil.setStatusBarModeLightFullScreen(PatientOperatingActivity.this, false);
    }

    /**
     * Serves exactly two pages and records in the activity's fields the fragment instances the
     * pager actually shows.
     */
    public class InnerAdapter extends FragmentStatePagerAdapter{
        /**
         * Holds the fragment the pager last reported as its primary item.
         */
        public Fragment curFragment;

        public InnerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            curFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 0 is cast to the post fragment and any other position to the video
            // fragment, which holds because getCount is 2.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                operatingPostFragment = (PatientOperatingPostFragment) fragment;
            } else {
                operatingVideoFragment = (PatientOperatingVideoFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // These are the instances created in init(); instantiateItem keeps the fields on
                // the fragments the pager shows, so setRefreshEnable calls from the offset
                // listener reach them.
                return operatingPostFragment;
            } else {
                return operatingVideoFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the article_video string array, which needs at least two entries;
            // any other position returns an empty string.
            switch (position) {
                case 0:
                    return articleVideoList[0];
                case 1:
                    return articleVideoList[1];
                default:
                    break;
            }
            return "";
        }
    }

    //关注
    public void followAdd(){
        // Sends the patient id with action "follow" as a POST to the follow endpoint; the progress
        // dialog shown in onClick is dismissed first in the callback.
        Map<String, Object> map = new HashMap<>();
        map.put("patientId",patientId);
        map.put("action","follow");
        QuiclyHttpUtils.createMap(map).post().request(Cts.API_COMMON_BASE_URL + "health/follow/followPatient", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse obj, String errMsg) {
            ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    ToastUtil.showToast(PatientOperatingActivity.this, "关注成功");
                    // On success the screen is marked followed, both icons switch to the go-follow
                    // image, and two events are posted: a refresh and a follow success.
                    mFollowStatus = true;
                    unFollowStatus();
                    EventBus.getDefault().post(new SendEvent("refresh_attention_patient"));
                    EventBus.getDefault().post(new SendEvent("attention_patient_success"));
                } else {
                    ToastUtil.showToast(PatientOperatingActivity.this, "关注失败");
                    // On failure both icons show the follow image again and mFollowStatus is left
                    // unchanged.
                    followStatus();
                }
            }
        });
    }

    //取消关注
    public void followCancel(){
        // Mirrors followAdd on the same endpoint with action "cancel"; success clears
        // mFollowStatus and posts a refresh and a cancel-success event, and failure restores the
        // go-follow icons.
        Map<String, Object> map = new HashMap<>();
        map.put("patientId",patientId);
        map.put("action","cancel");
        QuiclyHttpUtils.createMap(map).post().request(Cts.API_COMMON_BASE_URL + "health/follow/followPatient", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse obj, String errMsg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    ToastUtil.showToast(PatientOperatingActivity.this, "取消关注成功");
                    mFollowStatus = false;
                    followStatus();
                    EventBus.getDefault().post(new SendEvent("refresh_attention_patient"));
                    EventBus.getDefault().post(new SendEvent("cancel_attention_patient_success"));
                } else {
                    ToastUtil.showToast(PatientOperatingActivity.this, "取消关注失败");
                    unFollowStatus();
                }
            }
        });
    }

    /**
     * Both icons always change together so the toolbar and header never disagree; this image marks
     * the not-followed state.
     */
    private void followStatus() {
        toolbarFollowIv.setImageResource(R.drawable.patient_btn_follow);
        appbarFollowIv.setImageResource(R.drawable.patient_btn_follow);
    }

    private void unFollowStatus() {
        toolbarFollowIv.setImageResource(R.drawable.patient_btn_gofollow);
        appbarFollowIv.setImageResource(R.drawable.patient_btn_gofollow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.appbar_follow_iv || v.getId() == R.id.toolbar_follow_iv) {
            // Guests are sent to the login screen and no request is made; otherwise the dialog is
            // shown here and dismissed in the request callback.
            if(LoginHelper.isGuest()){
                startActivity(new Intent(this, LoginActivity.class));
            }else {
                ProgressDialogUtil.show(mDialog);
                if (mFollowStatus) {
                    followCancel();
                } else {
                    followAdd();
                }
            }
        }
    }

    /**
     * Returns false so the base activity's status bar customization hook stays off; this screen
     * sets the status bar mode itself through StatusBarUtil.
     */
    @Override
    protected boolean isStatusBarCustomizeEnable() {
        return false;
    }
}
