/*
 * Shows a doctor's profile screen to a patient: a header with avatar, name, title, department and
 * hospital, introduction and fan count, the doctor's open services (collapsible to three), the
 * unions the doctor belongs to, and a tabbed pager of content fragments. onCreate reads the doctor
 * id from the intent, binds views and listeners, and asks the presenter for the tab definitions.
 * onResume, a pull-down refresh and an OK result from the membership list each call getData. The
 * presenter answers through the IView callbacks, which store results in fields and redraw the
 * matching section. Actions that need an account first pass through checkLogin, while share data
 * and upgrade info are fetched here directly with DcNet.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.doctorunion.model.bean.UpgradeInfo;
import com.bellalia.doctorunion.views.adapters.DoctorAllServiceAdapter;
import com.bellalia.doctorunion.views.adapters.MyUnionListAdapter;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.dialog.ShareDoctorDialog;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.doctorunion.views.fragments.EmptyUpdateFragment;
import com.bellalia.imsdk.activities.ImMemberSetActivity;
import com.bellalia.imsdk.entity.event.GroupFinishEvent;
import com.bellalia.live.fragment.BusinessLiveFragment;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.DoctorInfoContract;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;
import com.bellalia.patientcircle.presenter.DoctorInfoPresenter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Router path under which this screen is registered; callers that navigate by path must use
 * exactly this string.
 */
@Route(path = "/activitynewdoctorinfoactivity1610430061/activity/newDoctorInfoActivity")
public class DoctorInfoActivity extends MVPBaseActivity<DoctorInfoContract.IPresenter>
        implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>, DoctorInfoContract.IView, OnRefreshCallBack {

    /**
     * Request code passed by jumpMemberList to startForResult; onActivityResult only acts on a
     * RESULT_OK carrying this code.
     */
    private static final int REQUEST_CODE_FOR_NEXT=101;
    protected RelativeLayout topLayout;
    protected LinearLayout unionLayout;
    protected LinearLayout introduceLayout;
    protected Button backBtn;
    protected ImageView bgImg;
    protected TextView title;
    protected ImageView moreImg;
    protected CircleImageView doctorImg;
    protected TextView isGoodTxt;
    protected TextView nameTxt;
    protected TextView departmentsTxt;
    protected TextView hospitalTxt;
    protected LinearLayout serviceLayout;
    protected LinearLayout detailInfoLayout;
    protected ExpandTextView introduceTxt;
    protected TextView introduceDetailTxt;
    protected TextView healthCarePriceTxt;
    protected TextView patientReportLabelTxt;
    protected RecyclerView unionRecyclerView;
    protected RecyclerView serviceRecyclerView;
    protected LinearLayout topicTabLayout;
    protected ViewPager vpPager;
    protected TextView unionCountTxt;
    protected PagerSlidingTabStrip slidingTab;
    protected View tabLine;
    protected Button operationFollowBtn;
    protected RelativeLayout infoLayout;
    protected RelativeLayout titleBarLayout;
    protected View serviceMoreLineView;
    protected View titleLineView;
    protected TextView serviceMoreTxt;
    protected Button titleOperationFollowBtn;
    protected LinearLayout serviceMoreLayout;
    protected LinearLayout titleByInfoLayout;
    protected CircleImageView titleImg;
    protected ImageView titleMoreImg;
    protected AppBarLayout appbarLayout;
    protected RefreshCoordinatorLayout coordinator;
    protected TextView fansTxt;
    protected RelativeLayout patientGuideLayerLayout;
    protected TextView leftTitle;
    // 标记详情界面的类型，2 时显示群设置入口
    private int mType;
    private TextView top_title_set;
    /**
     * Read from the intent only when mType is 2 and handed to the group settings screen; stays
     * null otherwise, when that entry is hidden.
     */
    private String groupId;
    protected LinearLayout llTopContent;
    /**
     * Written by the presenter callback and reset to false when the membership list returns OK,
     * before data is reloaded.
     */
    private boolean hasMembership;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    /**
     * Parallel to fragmentList: entry i is the title of tab i, both built in initFragments from
     * the same TabBarInfo list.
     */
    private String[] titlesArray;
    /**
     * Null until the presenter delivers the tab list, which is why onPullDownToRefresh checks it
     * before looping.
     */
    private List<Fragment> fragmentList;
    /**
     * Full service list from the last presenter answer, shown when showMore is true.
     */
    private List<DoctorOpenService> serviceList;
    /**
     * First three (or fewer) entries of the service list, rebuilt by setService on each load;
     * allocated in initData so it is never null.
     */
    private List<DoctorOpenService> shortServiceList;
    private DoctorUnionInfo unionInfo;
    /**
     * Taken from the intent extras in initData; used as the key for every presenter request,
     * tracking parameter and navigation target.
     */
    private String doctorId;
    /**
     * Starts false, so the collapsed three-item service list is shown first; flipped by the more
     * button.
     */
    private boolean showMore;
    /**
     * Whether the current user follows this doctor; picks "cancel" or "follow" in
     * operationFollowBtn and the background of both follow buttons.
     */
    private boolean isAttention;
    /**
     * Latest profile from the presenter; setDoctorInfo does nothing while it is null.
     */
    private PatientDoctorInfo info;
    /**
     * Header background drawables; setImgBg picks one at random on each call.
     */
    private int[] imgList;
    private MyUnionListAdapter unionAdapter;
    private DoctorAllServiceAdapter serviceAdapter;
    private UnionBaseDialog dialog;
    /**
     * Passed to the service screens; null until the first profile arrives.
     */
    private String doctorName;
    /**
     * Doctor name turned into an empty string when missing; used for both name views and passed to
     * the share dialog.
     */
    private String mUnionName;
    private boolean isJumpLogin;
    private boolean isGuest;
    /**
     * Cached share payload: null makes moreDialog fetch it first, and a pull-down refresh clears
     * it so the next share fetches fresh data.
     */
    private ShareInfo shareInfo;


    /**
     * Names DoctorInfoPresenter as the presenter class for the MVP base activity; mPresenter below
     * is typed by DoctorInfoContract.IPresenter.
     */
    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return DoctorInfoPresenter.class;
    }

    /**
     * Order matters: initData sets doctorId and imgList before initView uses imgList in setImgBg,
     * and setListener needs the adapters and app bar that initView creates. Profile data is not
     * requested here but in onResume, which also runs after the first onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.doctor_info_new);
        // Starts in the non-collapsed status bar mode, the same call setTranslateTitle makes for
        // an expanded app bar.
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        initData();
        initView();
        setListener();
        // Tabs are requested once per creation; only their fragments refresh later, not the tab
        // list.
        mPresenter.getFragments(doctorId);
    }

    /**
     * Calls showDilog and getData on every return to the foreground, so follow state, services and
     * report state are requested again after coming back from login or service screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showDilog();
        getData();
    }

    /**
     * Non-OK results are ignored; only REQUEST_CODE_FOR_NEXT resets the membership flag and
     * reloads, and any other code falls through to the empty default.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!= Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_FOR_NEXT:
                hasMembership = false;
                showDilog();
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取到专家信息后调用该方法
     *
     * @param info
     */
    @Override
    public void getDoctorInfo(PatientDoctorInfo info) {
        hideLoading();
        setImgBg();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        this.info = info;
        setDoctorInfo();
    }

    /**
     * 获取到专家服务信息后调用该方法
     *
     * @param serviceList
     */
    @Override
    public void getDoctorService(List<DoctorOpenService> serviceList) {
        // Kept in a field so the more toggle can later switch between the full list and
        // shortServiceList without another request.
        this.serviceList = serviceList;
        setService(serviceList);
    }

    /**
     * 获取到已经加入的群组列表后调用该方法
     *
     * @param list
     */
    @Override
    public void updateJoinUnionData(List<DoctorUnionInfo> list) {
        // Hides the union section on a null or empty list; otherwise replaces the adapter's
        // contents.
        setUnionList(list);
    }

    /**
     * 刷新失败后调用该方法
     */
    @Override
    public void requestDataFailed() {
        // Only stops the loading state and refresh indicator; views keep whatever data they showed
        // before.
        hideLoading();
        /*视图停止刷新*/
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
    }

    /**
     * 获取到关注状态后调用
     * @param isAttention
     */
    @Override
    public void isAttention(boolean isAttention) {
        // Repaints both the header and title-bar follow buttons from the new state.
        this.isAttention = isAttention;
        setOperationFollowBtn();
    }

    /**
     * 调用关注、取消关注方法成功后调用, 发出通知其他界面刷新
     */
    @Override
    public void success(boolean isAttention) {
        // Unlike isAttention, this also posts the "refresh_attention_doctor" event, the string
        // subscribers match on to reload their lists.
        this.isAttention = isAttention;
        setOperationFollowBtn();
        EventBus.getDefault().post(new SendEvent("refresh_attention_doctor"));
    }

    @Override
    public void hasMembership(boolean hasMembership) {
        // Only stores the flag; nothing else is redrawn here.
        this.hasMembership = hasMembership;
    }

    /**
     * 获取到Fragment的tab名称和类型后回调该方法
     *
     * @param list TabBarInfo 类型
     */
    @Override
    public void getFragments(List<TabBarInfo> list) {
        // A null list is ignored, so the tab area stays hidden because only initFragments makes
        // topicTabLayout visible.
        if (list == null) {
            return;
        }
        List<TabBarInfo> tabBarInfos = list;
        initFragments(tabBarInfos);
    }

    /**
     * 是否已有患者报告, 来控制报告标签和引导层的显示
     */
    @Override
    public void patientHasReport(boolean hasNew) {
        // The label and the guide layer are mutually exclusive: true shows the report label, false
        // shows the guide layer, whose click opens the report form.
        patientReportLabelTxt.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        patientGuideLayerLayout.setVisibility(hasNew ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click registered in initView by view id; each branch compares the id
        // independently.
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.introduce_detail_txt) {
            // Selected state doubles as the expanded flag for the introduction, toggled on each
            // tap.
            introduceDetailTxt.setSelected(introduceDetailTxt.isSelected() ? false : true);
            // 100 lines acts as the expanded height, 2 lines the collapsed one, matching the two
            // lines setIntroduce starts with.
            introduceTxt.setMaxLines(introduceDetailTxt.isSelected() ? 100 : 2);
            introduceDetailTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    introduceDetailTxt.isSelected() ? getResources().getDrawable(R.drawable.patient_share_icon_stop) :
                            getResources().getDrawable(R.drawable.patient_share_icon_open), null);
        } else if (view.getId() == R.id.title_operation_follow_btn) {
            // The title-bar follow button also records a tracking event with the doctor id; the
            // header follow button below does not.
            operationFollowBtn();
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("doctorId", doctorId);
            TrackProcessKt.trackInfo(view,"医生个人主页","关注",params);
        } else if (view.getId() == R.id.operation_follow_btn) {
            operationFollowBtn();
        } else if (view.getId() == R.id.video_layout || view.getId() == R.id.service_package_layout) {
        } else if (view.getId() == R.id.title_more_img) {
            // Both share icons record the same tracking event and open moreDialog; only one of
            // them is visible at a time, depending on the app bar state.
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("doctorId", doctorId);
            TrackProcessKt.trackInfo(view,"医生个人主页","分享",params);
            moreDialog();
        } else if (view.getId() == R.id.more_img) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("doctorId", doctorId);
            TrackProcessKt.trackInfo(view,"医生个人主页","分享",params);
            moreDialog();
        } else if (view.getId() == R.id.service_more_layout || view.getId() == R.id.service_more_txt) {
            // Toggles the flag, updates the label and arrow, then swaps adapter contents; with
            // five services, expanding shows all five and collapsing shows the first three.
            showMore = !showMore;
            isShowMore();
            updateServiceList(showMore ? serviceList : shortServiceList);
        } else if (view.getId() == R.id.top_title_set) {
            // 跳转到群聊设置界面
            Intent intent = new Intent(this, ImMemberSetActivity.class);
            // groupId is only set when mType is 2, the only case in which this entry is visible.
            intent.putExtra("intent_extra_group_id", groupId);
            intent.putExtra("userId", doctorId);
            startActivity(intent);
        } else if (view.getId() == R.id.patient_guide_layer_layout) {
            // checkLogin returns true for guests it sends to login, so the report page opens only
            // for a logged-in user.
            if (!checkLogin()) {
                CommonPaths.ActivityLightApp.create()
                        .setUrl(ExtrasConstants.PatientReport.commitData(doctorId, "patientReport"))
                        .start(this);
            }
        }

    }

    /**
     * Clears the cached share info, reloads profile data and asks every tab fragment implementing
     * RefreshInterface to refresh; other fragments are left as they are.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        shareInfo = null;
        getData();
        // Tabs have not arrived yet, so there is nothing to refresh beyond getData.
        if (fragmentList==null){
            return;
        }
        for (Object fragment:fragmentList){
            if (fragment instanceof RefreshInterface){
                ((RefreshInterface) fragment).onRefresh();
            }

        }
    }
    /**
     * Only pull from the start is enabled in initView, so this is not expected to fire.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
    }

    /**
     * This activity is registered as the article fragment's refresh callback in initFragments.
     */
    @Override
    public void afterLoadMore(Map<String, Object> map) {
    }

    @Override
    public void afterRefresh(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        if (TextUtils.isEmpty((String) map.get("total"))) {

        }
    }

    /**
     * Reads the guest flag once, so a later login on another screen does not update isGuest for
     * this instance.
     */
    private void initData() {
        shortServiceList = new ArrayList<>();
        isGuest = LoginHelper.isGuest();
        // The doctor id arrives as the friend id in the router extras of this screen.
        doctorId = MedicalPaths.ActivityNewDoctorInfoActivity.with(getIntent().getExtras()).getFriendId();
        // Five backgrounds, so setImgBg picks an index from 0 to 4.
        imgList = new int[]{R.drawable.patient_doctor_info_bg_1,
                R.drawable.patient_doctor_info_bg_2,
                R.drawable.patient_doctor_info_bg_3,
                R.drawable.patient_doctor_info_bg_4,
                R.drawable.patient_doctor_info_bg_5};
    }

    /**
     * Both requests are keyed by doctorId; the report check also needs the current user's id from
     * DcUserDB.
     */
    private void getData() {
        mPresenter.getAllData(doctorId);
        // 判断有没有患者报告
        mPresenter.patientHasReport(doctorId, DcUserDB.getUserId());
    }

    /**
     * Binds every view, wires click listeners and builds both RecyclerView adapters before
     * setListener attaches item listeners to them.
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        top_title_set = (TextView) getViewById(R.id.top_title_set);
        top_title_set.setOnClickListener(this);
        leftTitle = findViewById(R.id.left_title);
        llTopContent = findViewById(R.id.ll_top_content);
        appbarLayout = findViewById(R.id.appbar_layout);
        coordinator = findViewById(R.id.coordinator);
        titleBarLayout = findViewById(R.id.title_layout);
        bgImg = findViewById(R.id.bg_img);
        nameTxt = findViewById(R.id.name_txt);
        departmentsTxt = findViewById(R.id.departments_txt);
        hospitalTxt = findViewById(R.id.hospital_txt);
        isGoodTxt = findViewById(R.id.is_good_txt);
        detailInfoLayout = findViewById(R.id.detail_info_layout);
        infoLayout = findViewById(R.id.info_layout);
        topLayout = findViewById(R.id.top_layout);
        doctorImg = findViewById(R.id.doctor_img);
        ptrRefreshView = (PullToRefreshCoordinatorView) findViewById(R.id.ptr_refresh_view);
        // Only pulling down from the top triggers onPullDownToRefresh.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);
        serviceLayout = findViewById(R.id.service_layout);
        introduceDetailTxt = findViewById(R.id.introduce_detail_txt);
        introduceDetailTxt.setOnClickListener(this);
        introduceTxt = findViewById(R.id.introduce_txt);
        // Available text width is the screen width minus 30dp, given to ExpandTextView for its
        // line measuring; for example a 1080 px screen at density 3 gives 1080 - 90 = 990 px.
        int maxWidth = CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 30);
        introduceTxt.initWidth(maxWidth);
        introduceLayout = findViewById(R.id.introduce_layout);
        unionCountTxt = findViewById(R.id.union_count_txt);
        unionRecyclerView = findViewById(R.id.union_recycler_view);
        // Unions scroll horizontally in a single row.
        unionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        unionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        unionAdapter = new MyUnionListAdapter(this);
        unionRecyclerView.setAdapter(unionAdapter);
        // Nested scrolling is off so the list does not scroll separately from the coordinator
        // layout around it.
        unionRecyclerView.setNestedScrollingEnabled(false);
        unionLayout = findViewById(R.id.union_layout);
        titleMoreImg = findViewById(R.id.title_more_img);
        titleMoreImg.setOnClickListener(this);
        moreImg = findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        healthCarePriceTxt = findViewById(R.id.health_care_price_txt);
        slidingTab = findViewById(R.id.sliding_tab);
        slidingTab.setTitleShowAll(true);
        slidingTab.setIndicatorinFollowerTv(true);
        tabLine = findViewById(R.id.tab_line);
        topicTabLayout = findViewById(R.id.topic_tab_layout);
        vpPager = findViewById(R.id.vp_pager);
        titleByInfoLayout = findViewById(R.id.title_by_info_layout);
        titleImg = findViewById(R.id.title_img);
        titleLineView = findViewById(R.id.title_line_view);
        titleOperationFollowBtn = findViewById(R.id.title_operation_follow_btn);
        titleOperationFollowBtn.setOnClickListener(this);
        operationFollowBtn = findViewById(R.id.operation_follow_btn);
        operationFollowBtn.setOnClickListener(this);
        serviceRecyclerView = findViewById(R.id.service_recycler_view);
        serviceMoreLineView = findViewById(R.id.service_more_line_view);
        serviceMoreTxt = findViewById(R.id.service_more_txt);
        serviceMoreTxt.setOnClickListener(this);
        serviceMoreLayout = findViewById(R.id.service_more_layout);
        serviceMoreLayout.setOnClickListener(this);
        fansTxt = findViewById(R.id.fans_txt);
        patientGuideLayerLayout = findViewById(R.id.patient_guide_layer_layout);
        patientGuideLayerLayout.setOnClickListener(this);
        patientReportLabelTxt = findViewById(R.id.patient_report_label_txt);

        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceRecyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new DoctorAllServiceAdapter(this);
        serviceRecyclerView.setAdapter(serviceAdapter);

        // Header image height is half the screen width, rounded: 1080 px wide gives 540 px; width
        // -1 equals MATCH_PARENT.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImg.getLayoutParams();
        layoutParams.height = getTopImageHeight();
        layoutParams.width = -1;
        bgImg.setLayoutParams(layoutParams);
        // Shows a first background before any profile data arrives.
        setImgBg();
        // The "type" extra defaults to 0; only the value 2 reads a group id and shows the group
        // settings entry.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 2) {
            groupId = getIntent().getStringExtra("intent_extra_group_id");
            top_title_set.setVisibility(View.VISIBLE);
        } else {
            top_title_set.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // Switches between the transparent title over the header and the solid title bar as the
        // app bar collapses.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // With absZoomTopPos fixed at 0, the switch happens at 250 px, half of the 500 px
                // range.
                int absZoomTopPos = 0;
                int absVerticalOffset = Math.abs(verticalOffset);
                if (absVerticalOffset == 0) {
                    setTranslateTitle();
                } else if (absVerticalOffset > 0 && absVerticalOffset < absZoomTopPos + 500) {
                    if ((float) (absVerticalOffset - absZoomTopPos) / (float) 500 < 0.5) {
                        setTranslateTitle();
                    } else {
                        setShowTitle();
                    }
                } else {
                    setShowTitle();
                }
            }
        });
        unionAdapter.setOnItemSelectedListener(new MyUnionListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Ignores a position past the end of the adapter list, e.g. a tap delivered after
                // the list was replaced with fewer items.
                if (unionAdapter == null || position > unionAdapter.getList().size() - 1) {
                    return;
                }
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("doctorId", doctorId);
                TrackProcessKt.trackInfo(view,"医生个人主页","医患之家入口",params);
                // Kept in the unionInfo field; a null entry opens nothing.
                unionInfo = unionAdapter.getList().get(position);
                if (unionInfo == null) {
                    return;
                }
                // 跳转到医患之家病友版首页
                UnionPaths.ActivityUnionPatientHome.create()
                        .setUnionId(unionInfo.getId())
                        .start(DoctorInfoActivity.this);

            }
        });
        serviceAdapter.setOnItemSelected(new DoctorAllServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, DoctorOpenService doctorOpenService) {
                // Guests are redirected to login and no service screen opens.
                if (checkLogin()) {
                    return;
                }
                if (doctorOpenService == null) {
                    return;
                }
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("doctorId", doctorId);
                TrackProcessKt.trackInfo(view,"医生个人主页","服务入口",params);
                // Pack types 1, 2, 6 and 9 open the same service screen with the same arguments;
                // 1, 2 and 9 also record a type-specific tracking event, and any other type leads
                // to the upgrade prompt.
                switch (doctorOpenService.getPackType()) {
                    case 1://图文咨询服务
                        CommonActivityUtil.startDoctorServiceActivity(DoctorInfoActivity.this,
                                doctorOpenService.getPackType(),
                                doctorName, doctorId, doctorOpenService.getUnionId(), doctorOpenService.getId());
                        TrackProcessKt.trackInfo(view,"医生个人主页","图文咨询",params);
                        break;
                    case 2://健康关怀
                        CommonActivityUtil.startDoctorServiceActivity(DoctorInfoActivity.this,
                                doctorOpenService.getPackType(),
                                doctorName, doctorId, doctorOpenService.getUnionId(), doctorOpenService.getId());
                        TrackProcessKt.trackInfo(view,"医生个人主页","健康关怀",params);
                        break;
                    case 6:
                        CommonActivityUtil.startDoctorServiceActivity(DoctorInfoActivity.this,
                                doctorOpenService.getPackType(),
                                doctorName, doctorId, doctorOpenService.getUnionId(), doctorOpenService.getId());
                        break;
                    case 9://续药服务
                        CommonActivityUtil.startDoctorServiceActivity(DoctorInfoActivity.this,
                                doctorOpenService.getPackType(),
                                doctorName, doctorId, doctorOpenService.getUnionId(), doctorOpenService.getId());
                        TrackProcessKt.trackInfo(view,"医生个人主页","续药服务",params);
                        break;
                    default:
                        // 不支持的服务类型，提示升级
                        requestUpdateInfo();
                        break;
                }
            }
        });
    }

    /**
     * Collapsed state: shows the solid title bar and its line, switches the status bar mode, swaps
     * the back icon and moves the share icon into the title bar.
     */
    private void setShowTitle() {
        showTitleLayout(true);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, true);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_icon_back), null, null, null);
        showMoreImg(false);
    }

    /**
     * Expanded state, the exact inverse of setShowTitle.
     */
    private void setTranslateTitle() {
        showTitleLayout(false);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_back), null, null, null);
        showMoreImg(true);
    }

    private void showTitleLayout(boolean isShow) {
        titleBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

        titleLineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one of the two share icons is visible: the header one when expanded, the title-bar
     * one otherwise.
     */
    private void showMoreImg(boolean isZoom) {
        moreImg.setVisibility(isZoom ? View.VISIBLE : View.GONE);
        titleMoreImg.setVisibility(isZoom ? View.GONE : View.VISIBLE);
    }

    /**
     * Both follow buttons always mirror isAttention: the unfollow background while following, the
     * follow background otherwise.
     */
    private void setOperationFollowBtn() {
        operationFollowBtn.setBackground(isAttention ? getResources().getDrawable(R.drawable.union_unfollow_btn) :
                getResources().getDrawable(R.drawable.union_follow_btn));
        titleOperationFollowBtn.setBackground(isAttention ? getResources().getDrawable(R.drawable.union_unfollow_btn) :
                getResources().getDrawable(R.drawable.union_follow_btn));
    }

    /**
     * A new Random per call; returns a value in 0 to arrayLength - 1, and nextInt throws
     * IllegalArgumentException if arrayLength is not positive.
     */
    private int getRandomPosition(int arrayLength) {
        return new Random().nextInt(arrayLength);
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Half the screen width in pixels, rounded to the nearest int.
     */
    private int getTopImageHeight() {
        return Math.round(getScreenWidth() * 0.5f);
    }

    private void setImgBg() {
        bgImg.setImageResource(imgList[getRandomPosition(imgList.length)]);
    }

    /**
     * Every text view gets an empty string instead of a null value when a field is missing.
     */
    private void setDoctorInfo() {
        if (info == null) {
            return;
        }
        doctorName = info.getName();
        mUnionName = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        GlideUtils.loadCircle(this, info.getLogoUrl(), doctorImg, R.drawable.doctor_default);
        GlideUtils.loadCircle(this, info.getLogoUrl(), titleImg, R.drawable.doctor_default);
        nameTxt.setText(mUnionName);
        title.setText(mUnionName);
        departmentsTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());

        // The line is empty only when both department and hospital are empty; otherwise both go
        // through the union_doctor_middle_style string resource.
        String des = TextUtils.isEmpty(info.getDepartments()) && TextUtils.isEmpty(info.getHospital()) ? "" :
                com.bellalia.common.utils.CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style), info.getDepartments(), info.getHospital());
        hospitalTxt.setText(des);
        // The badge is shown only when getIs3A returns 1; any other value hides it.
        isGoodTxt.setVisibility(1 == info.getIs3A() ? View.VISIBLE : View.GONE);

        setIntroduce();
        // Fan count passes through numberToW before display.
        fansTxt.setText(com.bellalia.common.utils.CommonUtils.numberToW(info.getFans()));
    }

    /**
     * Reads info without a null check, so it must only run after setDoctorInfo's check; it
     * collapses the text to two lines on every reload and falls back to nothing_str when skill is
     * empty.
     */
    private void setIntroduce() {
        introduceLayout.setVisibility(View.VISIBLE);
        introduceTxt.setMaxLines(2);
        introduceTxt.setCloseText(TextUtils.isEmpty(info.getSkill()) ? getString(R.string.nothing_str) : info.getSkill());
    }

    private void setService(List<DoctorOpenService> mList) {
        // The section is hidden for a null or empty list, and also whenever marketReviewFailed
        // returns true, whatever the list holds.
        if (mList == null || mList.size() == 0 || PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            serviceLayout.setVisibility(View.GONE);
            return;
        }
        if (shortServiceList != null && shortServiceList.size() > 0) { //为防止刷新时 shortServiceList 多 double个
            shortServiceList.clear();
        }
        serviceLayout.setVisibility(View.VISIBLE);
        // The more toggle and its divider appear only with more than three services.
        serviceMoreLayout.setVisibility(mList.size() > 3 ? View.VISIBLE : View.GONE);
        serviceMoreLineView.setVisibility(mList.size() > 3 ? View.VISIBLE : View.GONE);

        // Copies the first min(size, 3) entries: five services give indices 0, 1 and 2, two
        // services give 0 and 1.
        for (int i = 0; i < (mList.size() > 3 ? 3 : mList.size()); i++) {
            shortServiceList.add(mList.get(i));
        }
        // Keeps the user's expanded or collapsed choice across refreshes.
        updateServiceList(showMore ? mList : shortServiceList);
    }

    /**
     * Clears the list returned by getList before addData, so a refresh replaces the shown services
     * instead of appending to them.
     */
    private void updateServiceList(List<DoctorOpenService> list) {
        if (serviceAdapter != null && serviceAdapter.getList() != null
                && serviceAdapter.getList().size() > 0) {  //为防止刷新时 data多 double个
            serviceAdapter.getList().clear();
        }
        serviceAdapter.addData(list);
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * Label and arrow both follow showMore: the collapse text with an up arrow when expanded, the
     * expand text with a down arrow otherwise.
     */
    private void isShowMore() {
        serviceMoreTxt.setText(getString(showMore ? R.string.patient_pack_up_tip : R.string.patient_spread_more_tip));

        serviceMoreTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                showMore ? getResources().getDrawable(R.drawable.patient_arrow_up_blue) :
                        getResources().getDrawable(R.drawable.patient_arrow_down_blue), null);
    }

    /**
     * Same clear-then-add pattern as updateServiceList, so repeated loads do not pile up entries.
     */
    private void setUnionList(List<DoctorUnionInfo> list) {
        if (list == null || list.size() == 0) {
            unionLayout.setVisibility(View.GONE);
        } else {
            unionLayout.setVisibility(View.VISIBLE);
            if (unionAdapter != null && unionAdapter.getList() != null
                    && unionAdapter.getList().size() > 0) {  //为防止刷新时 data多double个
                unionAdapter.getList().clear();
            }
            unionAdapter.addData(list);
            unionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the article, video and live fragments up front, then walks the tabs in order, picking
     * one by type string; an unknown type gets an EmptyUpdateFragment, so titlesArray and
     * fragmentList stay the same length.
     */
    private void initFragments(List<TabBarInfo> tabBars) {
        Fragment articleFragment = (Fragment) PatientCommunityPaths.DoctorArticleFragment.create()
                .setId(doctorId)
                .setPointPageName("医生个人主页")
                .setPointEventName("内容item")
                .start(this);
        Fragment videoFragment = (Fragment) PatientCommunityPaths.VideoArticleFragment.create()
                .setPointPageName("医生个人主页")
                .setDoctorId(doctorId)
                .setType(2).start(this);
        Fragment busLiveFragment = null;
        busLiveFragment = BusinessLiveFragment.getInstanceForDoctor(doctorId, "医生个人主页");

        fragmentList = new ArrayList<>();
        titlesArray = new String[tabBars.size()];
        for (int i = 0; i < tabBars.size(); i++) {
            TabBarInfo tabBarInfo = tabBars.get(i);
            titlesArray[i] = tabBarInfo.title;
            switch (tabBarInfo.type) {
                case "article":
                    fragmentList.add(articleFragment);
                    break;
                case "wonderful_video":
                    fragmentList.add(videoFragment);
                    break;
                case "live":
                    fragmentList.add(busLiveFragment);
                    break;
                default:
                    EmptyUpdateFragment update = new EmptyUpdateFragment();
                    fragmentList.add(update);
                    break;
            }
        }
        ProxyTabPagerAdapter adp = new ProxyTabPagerAdapter(getSupportFragmentManager(), vpPager);
        adp.setTitles(titlesArray);
        adp.setFragments(fragmentList);
        vpPager.setAdapter(adp);
        // The offscreen limit equals the tab count, so every tab's fragment is kept alive while
        // switching.
        vpPager.setOffscreenPageLimit(fragmentList.size());
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Indexes the same tabBars list the fragments were built from, so position maps to
                // the matching tab type.
                TabBarInfo tabBarInfo = tabBars.get(position);
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("doctorId", doctorId);
                switch (tabBarInfo.type) {
                    case "article":
                        TrackProcessKt.trackInfo("医生个人主页","文章tab",getClass().getName(), JSON.toJSONString(params));
                        break;
                    case "wonderful_video":
                        TrackProcessKt.trackInfo("医生个人主页","精彩视频tab",getClass().getName(), JSON.toJSONString(params));
                        break;
                    case "live":
                        TrackProcessKt.trackInfo("医生个人主页","直播tab",getClass().getName(), JSON.toJSONString(params));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tells the adapter that page 0 is selected, since the ViewPager does not report its
        // initial page to listeners.
        adp.onPageSelected(0);
        slidingTab.setViewPager(vpPager);
        slidingTab.updateTabStyles(0);
        slidingTab.notifyDataSetChanged();
        // The tab area becomes visible only once fragments exist.
        topicTabLayout.setVisibility(View.VISIBLE);
        // Only the article fragment, if it implements RefreshInterface, gets this activity as its
        // refresh callback.
        if (articleFragment instanceof RefreshInterface) {
            ((RefreshInterface) articleFragment).setCallBack(this);
        }
    }



    /**
     * Returns true when checkGuestLogin returns true and flags isJumpLogin; callers treat true as
     * a reason to stop, so the result reads as blocked, not as logged in.
     */
    private boolean checkLogin() {
        if (LoginHelper.checkGuestLogin(this)) {
            isJumpLogin = true;
            return true;
        }
        return false;
    }

    /**
     * Sends "cancel" while following and "follow" otherwise; the new state comes back through
     * success.
     */
    private void operationFollowBtn() {
        if (checkLogin()) {
            return;
        }
        mPresenter.operationDoctor(doctorId, isAttention ? "cancel" : "follow");
    }

    /**
     * Without cached share info the tap only starts getShareData, whose success opens the dialog,
     * so the dialog appears after one tap in both cases.
     */
    private void moreDialog() {
        if (checkLogin()) {
            return;
        }
        if (shareInfo == null) {
            getShareData(doctorId);
            return;
        }
        showShareDialog();
    }

    /**
     * Needs a non-null shareInfo; its title is placed into the union_doctor_work_station_str
     * format string.
     */
    private void showShareDialog() {
        String unionName = String.format(getString(R.string.union_doctor_work_station_str), shareInfo.getTitle());
        ShareDoctorDialog dialog = new ShareDoctorDialog(DoctorInfoActivity.this, shareInfo, doctorId, "", unionName, mUnionName, 2);
        dialog.show();
    }

    /**
     * 进入到会员列表
     */
    private void jumpMemberList() {
        PatientCirclePaths.ActivityMembershipList
                .create()
                .setId(doctorId)
                .setType(2)
                .startForResult(this,REQUEST_CODE_FOR_NEXT);
    }

    /**
     * The loading indicator is dismissed in onFinish whatever the outcome; a failure shows errMsg
     * or the data_failed fallback, and a null payload leaves shareInfo null so the next tap
     * fetches again.
     */
    private void getShareData(String docotorId) {
        showLoading();
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setMethod("GET")
                        .setUrl(UnionConstants.GET_SHARE_DOCTOR_URL)
                        .putParam("doctorId", docotorId),
                new NormalResponseCallback<ShareInfo>() {
                    @Override
                    public void onFailure(int errCode, String errMsg, String errTitle, ResponseBean<ShareInfo> originRsp) {
                        DcToastUtil.showToast(DoctorInfoActivity.this, TextUtils.isEmpty(errMsg) ?
                                getResources().getString(R.string.data_failed) : errMsg);

                    }

                    @Override
                    public void onSuccessful(String msg, ShareInfo data) {
                        shareInfo = data;
                        if (shareInfo == null) {
                            return;
                        }
                        showShareDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }


    /**
     * Closes this screen whenever a GroupFinishEvent is delivered, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupFinishEvent event) {
        finish();
    }

    /**
     * Reached for service pack types this screen does not handle; fetches upgrade info and shows
     * the upgrade suggestion with its text and download URL, does nothing on null data and shows a
     * toast on failure.
     */
    private void requestUpdateInfo(){
        showLoading();
        DcNet.with(this).doAsynRequest(com.bellalia.net.bean.RequestBean.builder()
                        .setUrl(UnionConstants.GET_UPGRADE_INFO)
                        .setMethod("GET")
                , new NormalResponseCallback<UpgradeInfo>() {
                    @Override
                    public void onSuccessful(String code, UpgradeInfo data) {
                        if (data == null){
                            return;
                        }
                        CommonUiTools.sugesstUpgradeDialog(DoctorInfoActivity.this, data.info, data.downloadUrl);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, String errTitle, ResponseBean<UpgradeInfo> originRsp) {
                        DcToastUtil.showToast(DoctorInfoActivity.this, TextUtils.isEmpty(errMsg) ?
                                getResources().getString(R.string.data_failed) : errMsg);
                    }
                });
    }
}
