/*
 * Shows a doctor's profile inside a union, with doctor details, the union card, the follow state,
 * the doctor's services and tabbed content pages. onCreate reads unionId and doctorId from the
 * intent, binds views and asks the presenter for page data and the tab list. The presenter answers
 * through the view callbacks (getDoctorInfo, getUnionInfo, isAttention, getDoctorService,
 * getFragments, patientHasReport), which fill the views. Scrolling the app bar switches the title
 * bar between transparent and opaque. Guest-gated taps may send the user to login, after which
 * onResume reloads if the guest state changed. Sharing fetches share info once, shows a dialog,
 * then sends to WeChat on a background thread or forwards to an IM group.
 */
package com.bellalia.patientcircle.ui.doctor;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.utils.MoreActionManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.actionsheet.SDFileHelper;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.TabBarInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.model.bean.UpgradeInfo;
import com.bellalia.doctorunion.views.adapters.DoctorAllServiceAdapter;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.fragments.EmptyUpdateFragment;
import com.bellalia.live.fragment.BusinessLiveFragment;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.contract.PatientUnionDoctorContract;
import com.bellalia.patientcircle.model.bean.PatientDoctorInfo;
import com.bellalia.patientcircle.presenter.PatientUnionDoctorPresenter;
import com.bellalia.patientcommunity.Constants;
import com.bellalia.patientcommunity.model.GetShareInfoResponse;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 医生在家园主页
 */
@Route(path = "/activitypatientuniondoctor686922264/activity/PatientUnionDoctorActivity")
public class PatientUnionDoctorActivity extends MVPBaseActivity<PatientUnionDoctorContract.IPresenter> implements PatientUnionDoctorContract.IView, View.OnClickListener, OnRefreshCallBack, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout> {

    private ImageView iv_share;
    protected ImageView bgImg;
    protected ImageView doctorImg;
    protected TextView doctorNameTxt;
    protected TextView departmentTxt;
    protected TextView labelTxt;
    protected TextView hospitalTxt;
    protected TextView isGoodTxt;
    protected ExpandTextView doctorIntroduceTxt;
    protected LinearLayout llTopContent;
    protected AppBarLayout appbarLayout;
    protected RecyclerView serviceRecyclerView;
    protected View serviceMoreLineView;
    protected TextView serviceMoreTxt;
    protected LinearLayout serviceMoreLayout;
    protected LinearLayout serviceLayout;
    protected RefreshCoordinatorLayout coordinator;
    protected CircleImageView titleImg;
    protected TextView title;
    protected LinearLayout titleByInfoLayout;
    protected RelativeLayout titleLayout;
    protected Button backBtn;
    protected Button titleOperationFollowBtn;
    protected View titleLineView;

    protected CircleImageView unionImg;
    protected TextView unionNameTxt;
    protected TextView unionCountTxt;
    protected TextView unionIntroduceTxt;
    protected CircleImageView unionCardImg;
    protected TextView unionCardNameTxt;
    protected TextView unionCardCountTxt;
    protected TextView unionCardIntroduceTxt;
    protected LinearLayout unionCardNameLayout;
    protected RelativeLayout unionCardInfoLayout;
    protected LinearLayout unionCardLayout;
    protected PagerSlidingTabStrip slidingTab;
    protected View tabLine;
    protected ViewPager vpPager;

    protected PullToRefreshCoordinatorView ptrRefreshView;
    /**
     * Read from the route bundle in initData and passed to nearly every request, tracking map and
     * screen launch on this page.
     */
    private String unionId;
    private String doctorId;
    protected LinearLayout infoLayout;
    protected RelativeLayout topLayout;
    /**
     * Current follow state; only presenter callbacks change it, and each follow tap asks for its
     * opposite.
     */
    private boolean isAttention = false;
    /**
     * Filled by setDoctorInfo and passed to service screens and as the forwarded message content;
     * never null once set, because empty names become "".
     */
    private String doctorName;
    private String unionName;
    private DoctorAllServiceAdapter serviceAdapter;
    /**
     * Whether the service list is expanded; it survives refreshes, so setService shows the full or
     * short list according to the last toggle.
     */
    private boolean showMore = false;
    /**
     * Full service list from the last presenter callback, kept so expand/collapse can swap lists
     * without a new request.
     */
    private List<DoctorOpenService> serviceList;
    /**
     * First three entries of serviceList at most, rebuilt by setService on every update; created
     * in initData so it is never null.
     */
    private List<DoctorOpenService> shortServiceList;
    protected LinearLayout topicTabLayout;
    /**
     * One fragment per tab, in the same order as titlesArray and the tab list; the pull-to-refresh
     * handler walks it to refresh each page.
     */
    private List<Fragment> fragmentList;
    /**
     * Guest state taken once in initData; onResume compares it with the live state after a login
     * trip.
     */
    private boolean isGuest;
    /**
     * Set by checkLogin when a guest is sent to login, and cleared by onResume, so a reload is
     * only checked after such a trip.
     */
    private boolean isJumpLogin;
    protected RelativeLayout patientGuideLayerLayout;
    protected ImageView patientReportLabelImg;
    private String[] titlesArray;
    /**
     * Cached share payload; null until the first successful getShareInfo, after which share taps
     * open the dialog straight away.
     */
    private GetShareInfoResponse.ShareInfo shareInfo;


    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Names the presenter class paired with this view; every mPresenter call below goes
        // through PatientUnionDoctorContract.
        return PatientUnionDoctorPresenter.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_union_doctor_info);
        StatusBarUtil.setStatusBarModeLightFullScreen(this,false);
        // initData must run before initView, because initView puts doctorId and unionId into a
        // tracking map. initView must run before setListener, which attaches to appbarLayout and
        // serviceAdapter created there.
        initData();
        initView();
        setListener();
        showDilog();
        getData();

        // The tab list is requested only here; pull-to-refresh and the onResume reload fetch page
        // data but never rebuild the tabs.
        mPresenter.getFragments(unionId, doctorId);

    }


    @Override
    protected void onResume() {
        super.onResume();
        //判断是否去过登录
        if (isJumpLogin) {
            isJumpLogin = false;
            // Reloads only when the user's guest status actually changed during the login trip,
            // e.g. guest before and logged in now; cancelling login leaves the page as it was.
            if (isGuest != LoginHelper.isGuest()) {
                showDilog();
                getData();
            }
        }
    }

    @Override
    public void getDoctorInfo(PatientDoctorInfo info) {
        // The doctor-info response is what ends both the loading dialog and the pull-to-refresh
        // spinner; requestDataFailed does the same on failure.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        setDoctorInfo(info);
    }

    @Override
    public void getUnionInfo(DoctorUnionInfo info) {
        setUnionInfo(info);
    }

    @Override
    public void isAttention(boolean attention) {
        isAttention = attention;
        setOperationFollowBtn();
    }


    /**
     * 关注状态
     *
     * @param attention
     */
    @Override
    public void success(boolean attention) {
        // Reply to a follow toggle; besides updating the button it posts the
        // "refresh_attention_doctor" event so other EventBus subscribers can reload followed
        // doctors.
        isAttention = attention;
        setOperationFollowBtn();
        EventBus.getDefault().post(new SendEvent("refresh_attention_doctor"));
    }

    @Override
    public void getDoctorService(List<DoctorOpenService> serviceList) {
        // Keeps the full list so that later expand/collapse taps can switch lists without another
        // request.
        this.serviceList = serviceList;
        setService(serviceList);
    }

    @Override
    public void requestDataFailed() {
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
    }

    @Override
    public void getFragments(final List<TabBarInfo> tabList) {
        // A null tab list leaves the pager without an adapter, so no content tabs appear.
        if (tabList == null) return;
        initFragments(tabList);
    }

    @Override
    public void patientHasReport(boolean hasReport) {
        // The report label and the guide layer are mutually exclusive: a patient with a report
        // sees the label, and one without sees the tappable guide.
        patientReportLabelImg.setVisibility(hasReport ? View.VISIBLE : View.GONE);
        patientGuideLayerLayout.setVisibility(hasReport ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        shortServiceList = new ArrayList<>();
        isGuest = LoginHelper.isGuest();
        Bundle bundle = getIntent().getExtras();
        // Reads the route's extras bundle to recover the ids this page was opened with; both may
        // be null if the caller left them out.
        UnionPaths.ActivityPatientUnionDoctor create = UnionPaths.ActivityPatientUnionDoctor.with(bundle);
        unionId = create.getUnionId();
        doctorId = create.getDoctorId();
    }

    /**
     * 加载数据
     */
    private void getData() {
        // Shared by onCreate, the onResume reload and pull-to-refresh; it requests the combined
        // page data and, separately, whether the current user has a report for this doctor.
        mPresenter.getAllData(unionId, doctorId);
        mPresenter.patientHasReport(doctorId, DcUserDB.getUserId());
    }

    private void initView() {
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        bgImg = findViewById(R.id.bg_img);
        unionImg = findViewById(R.id.union_img);
        unionNameTxt = findViewById(R.id.union_name_txt);
        unionIntroduceTxt = findViewById(R.id.union_introduce_txt);
        infoLayout = findViewById(R.id.info_layout);
        topLayout = findViewById(R.id.top_layout);
        doctorImg = findViewById(R.id.doctor_img);
        doctorNameTxt = findViewById(R.id.doctor_name_txt);
        departmentTxt = findViewById(R.id.department_txt);
        labelTxt = findViewById(R.id.label_txt);
        hospitalTxt = findViewById(R.id.hospital_txt);
        isGoodTxt = findViewById(R.id.is_good_txt);
        doctorIntroduceTxt = findViewById(R.id.doctor_introduce_txt);
        // Text width available to the expandable intro, so it can count lines: screen width minus
        // 70dp. For example, on a 1080px-wide screen where 70dp is 210px, it gets 870px.
        int width = CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 70.0F);
        doctorIntroduceTxt.initWidth(width);
        llTopContent = findViewById(R.id.ll_top_content);
        appbarLayout = findViewById(R.id.appbar_layout);
        serviceRecyclerView = findViewById(R.id.service_recycler_view);
        serviceMoreLineView = findViewById(R.id.service_more_line_view);
        serviceMoreTxt = findViewById(R.id.service_more_txt);
        serviceMoreLayout = findViewById(R.id.service_more_layout);
        serviceMoreLayout.setOnClickListener(this);
        serviceLayout = findViewById(R.id.service_layout);
        coordinator = findViewById(R.id.coordinator);
        titleImg = findViewById(R.id.title_img);
        title = findViewById(R.id.title);
        titleByInfoLayout = findViewById(R.id.title_by_info_layout);
        titleLayout = findViewById(R.id.title_layout);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        titleOperationFollowBtn = findViewById(R.id.title_operation_follow_btn);
        titleOperationFollowBtn.setOnClickListener(this);
        titleLineView = findViewById(R.id.title_line_view);

        unionCountTxt = findViewById(R.id.union_count_txt);
        unionCardImg = findViewById(R.id.union_card_img);
        unionCardNameTxt = findViewById(R.id.union_card_name_txt);
        unionCardCountTxt = findViewById(R.id.union_card_count_txt);
        unionCardIntroduceTxt = findViewById(R.id.union_card_introduce_txt);
        unionCardNameLayout = findViewById(R.id.union_card_name_layout);
        unionCardInfoLayout = findViewById(R.id.union_card_info_layout);
        // Attaches the doctor and union ids to the union card's tracking info; the ids already
        // exist because initData ran first.
        ArrayMap<String, String> mapUnion = new ArrayMap<>();
        mapUnion.put("doctorId", doctorId);
        mapUnion.put("unionId", unionId);
        TrackProcessKt.trackInfo(unionCardInfoLayout, "医生在家的主页", "医患之家入口", mapUnion);
        unionCardInfoLayout.setOnClickListener(this);
        unionCardLayout = findViewById(R.id.union_card_layout);
        slidingTab = findViewById(R.id.sliding_tab);
        // Tab strip setup: the indicator follows the title text, full titles are shown and tabs
        // use the page background colour.
        slidingTab.setIndicatorinFollowerTv(true);
        slidingTab.setTitleShowAll(true);
        slidingTab.setTabBackground(R.color.bg_color);
        tabLine = findViewById(R.id.tab_line);
        topicTabLayout = findViewById(R.id.topic_tab_layout);
        topicTabLayout.setVisibility(View.VISIBLE);
        vpPager = findViewById(R.id.vp_pager);
        patientGuideLayerLayout = findViewById(R.id.patient_guide_layer_layout);
        patientGuideLayerLayout.setOnClickListener(this);
        patientReportLabelImg = findViewById(R.id.patient_report_label_img);
        ptrRefreshView = findViewById(R.id.ptr_refresh_view);
        // Only pulling down from the top refreshes; onPullUpToRefresh is left empty to match.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the service list doesn't scroll on its own and moves with the
        // coordinator and app bar instead.
        serviceRecyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new DoctorAllServiceAdapter(this);
        serviceRecyclerView.setAdapter(serviceAdapter);
    }

    private void setListener() {
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when expanded and grows negative while collapsing, so the
                // absolute value measures distance scrolled. 0 gives a transparent title. 1–499
                // gives ratio offset/500, and below 0.5 (under 250px) stays transparent. 250px and
                // beyond show the opaque title; e.g. -300 gives 0.6, which is opaque. The ratio is
                // only a threshold and is never applied as alpha.
                int verticalOffsetValue = Math.abs(verticalOffset);
                if (verticalOffsetValue == 0) {
                    setTranslateTitle();
                } else if (verticalOffsetValue > 0 && verticalOffsetValue < 500) {
                    float alpha = (verticalOffsetValue + 0f) / 500;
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
        //点击事件
        serviceAdapter.setOnItemSelected(new DoctorAllServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, DoctorOpenService obj) {
                // A guest tap is redirected to login and does nothing else; checkLogin also arms
                // the onResume reload.
                if (checkLogin()) {
                    return;
                }
                if (obj != null) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("doctorId", doctorId);
                    map.put("unionId", unionId);
                    TrackProcessKt.trackInfo(view, "医生在家的主页", "服务入口", map);
                    // Pack types 6, 9, 1 and 2 all open the same service screen with their own
                    // pack type and id; 9, 1 and 2 also log a type-specific tracking event. Any
                    // other type fetches upgrade info, so an unknown service asks the user to
                    // update the app.
                    switch (obj.getPackType()) {
                        case 6:
                            CommonActivityUtil.startDoctorServiceActivity(PatientUnionDoctorActivity.this, obj.getPackType(), doctorName, doctorId, unionName, unionId, obj.getId(), "");
                            break;
                        case 9:  //续药服务
                            TrackProcessKt.trackInfo(view, "医生在家园的主页", "续药服务", map);
                            CommonActivityUtil.startDoctorServiceActivity(PatientUnionDoctorActivity.this, obj.getPackType(), doctorName, doctorId, unionName, unionId, obj.getId(), "");
                            break;
                        case 1:  //图文服务
                            TrackProcessKt.trackInfo(view, "医生在家园的主页", "图文咨询服务", map);
                            CommonActivityUtil.startDoctorServiceActivity(PatientUnionDoctorActivity.this, obj.getPackType(), doctorName, doctorId, unionName, unionId, obj.getId(), "");
                            break;
                        case 2:  //健康关怀服务
                            TrackProcessKt.trackInfo(view, "医生在家园的主页", "健康关怀服务", map);
                            CommonActivityUtil.startDoctorServiceActivity(PatientUnionDoctorActivity.this, obj.getPackType(), doctorName, doctorId, unionName, unionId, obj.getId(), "");
                            break;
                        default:
                            requestUpdateInfo();
                            break;
                    }

                }
            }
        });

    }

    /**
     * 展示title
     */
    private void setShowTitle() {
        // Opaque title state: full title bar and divider, dark status-bar icons, and black back
        // and share icons over the light bar. It runs on every offset change past the threshold.
        titleLayout.setAlpha(1f);
        titleLineView.setAlpha(1f);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, true);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_icon_back), null, null, null);
        iv_share.setImageResource(R.drawable.union_share_black);
    }

    /**
     * 透明title
     */
    private void setTranslateTitle() {
        // Transparent title state over the header image: title bar and divider hidden by alpha,
        // light status bar, and white back and share icons.
        titleLayout.setAlpha(0f);
        titleLineView.setAlpha(0f);
        StatusBarUtil.setStatusBarModeLightFullScreen(this, false);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_back), null, null, null);
        iv_share.setImageResource(R.drawable.union_share_white);
    }

    /**
     * Creates the article, video and live fragments first, whether or not the tab list asks for
     * them. Each tab then takes the fragment matching its type, and an unrecognised type gets a
     * new EmptyUpdateFragment. If two tabs share a type, the same fragment instance is added
     * twice.
     */
    private void initFragments(final List<TabBarInfo> tabList) {
        //文章
        Fragment articleFragment = (Fragment) PatientCommunityPaths.DoctorArticleFragment.create()
                .setPointPageName("医生在家园的主页")
                .setPointEventName("内容item")
                .setId(doctorId)
                .setType(1)
                .setUnionId(unionId)
                .start(this);
        //精彩视频
        Fragment videoFragment = (Fragment) PatientCommunityPaths.VideoArticleFragment.create()
                .setPointPageName("医生在家园的主页")
                .setDoctorId(doctorId)
                .setPlatformId(unionId)
                .setType(2)
                .start(this);

        //直播
        BusinessLiveFragment businessLiveFragment = BusinessLiveFragment.getInstanceForDoctor(doctorId, "医生在家园的主页");
        fragmentList = new ArrayList<>();
        // Titles are stored by tab index, so titlesArray[i] always labels fragmentList[i].
        titlesArray = new String[tabList.size()];
        for (int i = 0; i < tabList.size(); i++) {
            TabBarInfo value = tabList.get(i);
            titlesArray[i] = value.title;
            String type = value.type;
            switch (type) {
                case "article":
                    fragmentList.add(articleFragment);
                    break;
                case "wonderful_video":
                    fragmentList.add(videoFragment);
                    break;
                case "live":
                    fragmentList.add(businessLiveFragment);
                    break;
                default:
                    EmptyUpdateFragment emptyUpdateFragment = new EmptyUpdateFragment();
                    fragmentList.add(emptyUpdateFragment);
            }
        }

        ProxyTabPagerAdapter pagerAdapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), vpPager);
        pagerAdapter.setTitles(titlesArray);
        pagerAdapter.setFragments(fragmentList);
        vpPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every page alive, so switching
        // tabs never recreates a fragment or loses its scroll state.
        vpPager.setOffscreenPageLimit(fragmentList.size());
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager position equals the tab-list index because exactly one fragment was added
                // per tab, so the tab type can be looked up directly for tracking.
                TabBarInfo tabBarInfo = tabList.get(position);
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("doctorId", doctorId);
                switch (tabBarInfo.type) {
                    case "article":
                        TrackProcessKt.trackInfo("医生在家园的主页", "文章tab", getClass().getName(), JSON.toJSONString(map));
                        break;
                    case "live":
                        TrackProcessKt.trackInfo("医生在家园的主页", "直播tab", getClass().getName(), JSON.toJSONString(map));
                        break;
                    case "wonderful_video":
                        TrackProcessKt.trackInfo("医生在家园的主页", "精彩视频tab", getClass().getName(), JSON.toJSONString(map));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not call the page-change listener for the page shown first, so the
        // adapter is told about page 0 by hand; no tab tracking is logged for that first page.
        pagerAdapter.onPageSelected(0);
        slidingTab.setViewPager(vpPager);
        slidingTab.updateTabStyles(0);
        slidingTab.notifyDataSetChanged();
        // Lets the article page report back through afterRefresh and afterLoadMore when it
        // refreshes or loads more.
        if (articleFragment instanceof RefreshInterface) {
            ((RefreshInterface) articleFragment).setCallBack(this);
        }
    }

    private void setDoctorInfo(PatientDoctorInfo info) {
        if (info == null) {
            return;
        }
        // Doctor avatar with a corner radius of 3 and a default doctor picture while loading or on
        // failure.
        GlideUtils.loadCornerPic(getContext(), doctorImg, info.getLogoUrl(), R.drawable.doctor_default, 3);

        // Empty names become "", so doctorName is safe to pass to service screens and to forward
        // as message content.
        doctorName = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        doctorNameTxt.setText(doctorName);
        departmentTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        // Department and hospital are joined through the union_doctor_middle_style format; if both
        // are empty the line is blank. If only one is present, the join still gets the other as
        // empty or null.
        String hosBus = (TextUtils.isEmpty(info.getDepartments()) && TextUtils.isEmpty(info.getHospital())) ? "" : com.bellalia.common.utils.CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style)
                , info.getDepartments(), info.getHospital());
        hospitalTxt.setText(hosBus);
        // The badge shows only when is3A is exactly 1; any other value hides it.
        isGoodTxt.setVisibility(1 == info.getIs3A() ? View.VISIBLE : View.GONE);
        // The intro collapses to two lines. Its text is the "good at" template filled with the
        // skill, or with nothing_str when no skill is given.
        doctorIntroduceTxt.setMaxLines(2);
        String skill = String.format(getString(R.string.patient_good_at), (TextUtils.isEmpty(info.getSkill()) ? getString(R.string.nothing_str) : info.getSkill()));
        doctorIntroduceTxt.setCloseText(skill);
    }

    private void setUnionInfo(DoctorUnionInfo info) {
        if (info == null) {
            return;
        }
        // Union logo, centre-cropped and then drawn in a circle with a 2dp hoop in colour
        // 0x33FFFFFF (white at about 20% opacity); the default image covers both loading and
        // error.
        Glide.with(this)
                .load(info.getLogoUrl())
                .placeholder(R.drawable.union_icon_default_image)
                .error(R.drawable.union_icon_default_image)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(this, true
                        , com.bellalia.common.utils.CommonUtils.dip2px(this, 2.0F), 0x33FFFFFF))
                .into(unionImg);
        GlideUtils.loadCircleHead(this, info.getLogoUrl(), titleImg, R.drawable.union_icon_default_image);
        unionName = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        unionNameTxt.setText(unionName);
        title.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        // The disease summary is built once and shared by the header intro (wrapped in the "good
        // at" template) and the union card (shown bare).
        String disease = setGoodAt(info);
        GlideUtils.loadCircleHead(this, info.getLogoUrl(), unionCardImg, R.drawable.union_icon_default_image);
        unionCardNameTxt.setText(unionName);
        unionIntroduceTxt.setText(String.format(getString(R.string.patient_good_at), disease));
        // The member count is turned into a string and put into the union_member_count_str format.
        unionCardCountTxt.setText(String.format(getResources().getString(R.string.union_member_count_str), String.valueOf(info.getMemberCount())));
        unionCardIntroduceTxt.setText(disease);

    }

    /**
     * Joins disease names with commas, then adds the supplementary disease text. Example: diseases
     * A and B with supplement C give "A,B,C"; supplement C alone gives "C"; nothing at all gives
     * nothing_str.
     */
    private String setGoodAt(DoctorUnionInfo info) {
        StringBuffer goodAt = new StringBuffer();
        List<UnionDiseaseInfo> unionDiseaseInfos = info.getDiseaseList();
        if (unionDiseaseInfos != null && unionDiseaseInfos.size() > 0) {
            for (int i = 0; i < unionDiseaseInfos.size(); i++) {
                UnionDiseaseInfo unionDiseaseInfo = unionDiseaseInfos.get(i);
                // The last disease gets no trailing comma, so the list never ends with a separator
                // before the supplement check.
                if (i == unionDiseaseInfos.size() - 1) {
                    goodAt.append(unionDiseaseInfo.getDiseaseName());
                } else {
                    goodAt.append(unionDiseaseInfo.getDiseaseName());
                    goodAt.append(",");
                }

            }
        }
        if (!TextUtils.isEmpty(info.getSupplementDisease())) {
            // A comma is added only when something precedes the supplement, so a lone supplement
            // has no leading comma.
            if (goodAt.length() > 0)
                goodAt.append(",");
            goodAt.append(info.getSupplementDisease());
        }
        return TextUtils.isEmpty(goodAt.toString()) ? getResources().getString(R.string.nothing_str) : goodAt.toString();
    }

    private void setOperationFollowBtn() {
        // Picks the button background from isAttention; the drawable is the only visible sign of
        // the follow state.
        titleOperationFollowBtn.setBackground(isAttention ? getResources().getDrawable(R.drawable.union_share_btn_gofollow)
                : getResources().getDrawable(R.drawable.union_share_btn_follow));
    }

    /**
     * 设置服务显示
     *
     * @param serviceList
     */
    private void setService(List<DoctorOpenService> serviceList) {
        // The whole service block is hidden when there are no services, or when the patient-circle
        // provider reports marketReviewFailed, even if services exist.
        if (serviceList == null || serviceList.size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            // The short list is emptied before refilling, so repeated callbacks don't add
            // duplicates.
            if (shortServiceList != null && shortServiceList.size() > 0) {
                shortServiceList.clear();
            }
            serviceLayout.setVisibility(View.VISIBLE);
            // The expand control and its divider appear only with more than three services.
            // Example: 5 services show the control and keep 3 in the short list; 2 services hide
            // it and keep both.
            serviceMoreLayout.setVisibility(serviceList.size() > 3 ? View.VISIBLE : View.GONE);
            serviceMoreLineView.setVisibility(serviceList.size() > 3 ? View.VISIBLE : View.GONE);
            int length = serviceList.size() > 3 ? 3 : serviceList.size();
            for (int i = 0; i < length; i++) {
                shortServiceList.add(serviceList.get(i));
            }
            // Respects the current expand state, so a refresh while expanded still shows the full
            // list.
            updateServiceList(showMore ? serviceList : shortServiceList);
        }
    }

    /**
     * 刷新服务列表 个数有变化
     *
     * @param serviceList
     */
    private void updateServiceList(List<DoctorOpenService> serviceList) {
        // Empties the adapter's own list before adding, so the adapter's contents are replaced
        // rather than appended; the caller decides between the full and short list.
        if (serviceAdapter != null && serviceAdapter.getList() != null && serviceAdapter.getList().size() > 0) {
            serviceAdapter.getList().clear();
        }
        serviceAdapter.addData(serviceList);
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * 是否展开
     */
    private void isShowMore() {
        // Only updates the label and arrow (collapse/up when expanded, expand/down when
        // collapsed); the caller swaps the list itself.
        serviceMoreTxt.setText(showMore ? getString(R.string.patient_pack_up_tip) : getString(R.string.patient_spread_more_tip));
        serviceMoreTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, showMore ? getResources().getDrawable(R.drawable.patient_arrow_up_blue) : getResources().getDrawable(R.drawable.patient_arrow_down_blue), null);
    }

    private boolean checkLogin() {
        // Returns true when LoginHelper.checkGuestLogin reports a guest who must log in; callers
        // then abandon the action, and the flag lets onResume reload once login returns.
        if (LoginHelper.checkGuestLogin(PatientUnionDoctorActivity.this)) {
            isJumpLogin = true;  // 记录去过登录
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.title_operation_follow_btn) {
            if (!checkLogin()) {
                // Requests the opposite of the current state; isAttention and the button change
                // only when the presenter answers through success.
                mPresenter.operationAttention(doctorId, unionId, !isAttention);
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("doctorId", doctorId);
                TrackProcessKt.trackInfo(view, "医生在家园的主页", "关注", map);
            }
        } else if (id == R.id.service_more_layout) {   //服务显示展开 收起
            // Flips the expand state, then updates the label and arrow and swaps between the full
            // and three-item list.
            showMore = !showMore;
            isShowMore();
            updateServiceList(showMore ? serviceList : shortServiceList);
        } else if (id == R.id.union_card_info_layout) {
            UnionPaths.ActivityUnionPatientHome.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (id == R.id.iv_share) {
            // Calls LoginHelper directly rather than checkLogin, so a guest sent to login from
            // here does not arm the onResume reload.
            if (!LoginHelper.checkGuestLogin(this)) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("doctorId", doctorId);
                TrackProcessKt.trackInfo(view, "医生在家园的主页", "分享", map);
                // The first share tap fetches share info, and the dialog opens from that callback;
                // later taps reuse the cached info.
                if (shareInfo == null) {
                    getShareInfo();
                } else {
                    operateMoreDialog();
                }
            }
        } else if (id == R.id.patient_guide_layer_layout) {
            if (checkLogin()) {
                return;
            }
            // Opens the patient-report web page built from doctorId with the "patientReport" tag.
            CommonPaths.ActivityLightApp.create()
                    .setUrl(ExtrasConstants.PatientReport.commitData(doctorId, "patientReport"))
                    .start(this);
        }
    }

    @Override
    public void afterRefresh(Map<String, Object> resultMap) {
        if (resultMap != null) {
            String count = (String) resultMap.get("total");
            if (TextUtils.isEmpty(count)) {
            }
        }

    }

    @Override
    public void afterLoadMore(Map<String, Object> resultMap) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Reloads doctor and union data and tells every refreshable tab fragment to refresh; the
        // tab list itself is not fetched again.
        getData();
        if (fragmentList != null) {
            for (Object f : fragmentList) {
                if (f instanceof RefreshInterface) {
                    ((RefreshInterface) f).onRefresh();
                }
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

    }

    private void requestUpdateInfo() {
        // GETs the app upgrade info and, when data arrives, shows the upgrade dialog with its
        // message and download URL. onFinish closes the dialog whatever the outcome, and null data
        // or failure shows nothing.
        showLoading();
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder().setUrl(UnionConstants.GET_UPGRADE_INFO).setMethod("GET"),
                new NormalResponseCallback<UpgradeInfo>() {
                    @Override
                    public void onSuccessful(String message, UpgradeInfo data) {
                        if (data == null) {
                            return;
                        }
                        CommonUiTools.sugesstUpgradeDialog(PatientUnionDoctorActivity.this, data.info, data.downloadUrl);
                    }

                    @Override
                    public void onFailure(int code, String error, String message, ResponseBean<UpgradeInfo> responseBean) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }


    /**
     * 转发操作dialog列表
     */
    private void operateMoreDialog() {
        // Action keys are built from the titles in the same order, so a tapped position maps back
        // to its title, and doMoreAction works from that title.
        final ArrayList<String> titles = getMoreActionClickItems();
        final ArrayList<String> actions = getShowingActions(titles);
        MoreActionManager moreActionManager = new MoreActionManager(PatientUnionDoctorActivity.this, actions, new MoreActionManager.CallBack() {
            @Override
            public void onItemClick(int position) {
                doMoreAction(titles.get(position));
            }
        });
        moreActionManager.showShareDialog();
    }

    public ArrayList<String> getMoreActionClickItems() {
        // Fixed order of the three share labels; getShowingActions and doMoreAction both match on
        // these exact strings.
        ArrayList<String> moreActionItems = new ArrayList<String>();
        moreActionItems.add("朋友圈");
        moreActionItems.add("微信");
        moreActionItems.add("转发至消息");
        return moreActionItems;
    }

    /**
     * 得到显示的操作列表
     *
     * @param showings
     * @return
     */
    private ArrayList<String> getShowingActions(List<String> showings) {
        ArrayList<String> actions = new ArrayList<>();
        // Each label maps to its action key. All three labels from getMoreActionClickItems have a
        // case, so titles and actions stay the same length and order.
        for (Object show : showings) {
            String item = show.toString();
            switch (item) {
                case "微信":
                    actions.add("action_share_wechat_n");
                    break;
                case "朋友圈":
                    actions.add("action_share_wechat_circle_n");
                    break;
                case "转发至消息":
                    actions.add("action_foward_msg");
                    break;
            }
        }

        return actions;
    }

    /**
     * 点击更多操作项
     */
    private void doMoreAction(String action) {
        // Checks guest state again at the moment of the action, since the dialog can outlive a
        // logout; guests go straight to LoginActivity.
        if (LoginHelper.isGuest()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // WeChat chat and Moments use the same doShare path and differ only in the share-type key.
        if ("微信".equals(action)) {
            doShare("action_share_wechat_n");
        } else if ("朋友圈".equals(action)) {
            doShare("action_share_wechat_circle_n");
        } else if ("转发至消息".equals(action)) {
            // 转发至IM消息界面
            Map<String, String> params = new HashMap<>();
            // Forwarding carries the union and doctor ids, type "3" and the doctor's name as
            // content to the group-chat picker.
            params.put("unionId", unionId);
            params.put("doctorId", doctorId);
            params.put("type", "3");
            params.put("content", doctorName);
            PatientCirclePaths.ActivityShareToIMGroup.create()
                    .setType("type_to_group_chat")
                    .setParams((Serializable) params)
                    .start(getContext());
        }
    }

    private void getShareInfo() {
        // GETs the share payload for this doctor in this union. On success it caches the payload
        // and opens the share dialog. A failed response with a body shows the server's message,
        // and a null response shows nothing.
        String shareUrl = Constants.GET_DOCTOR_IN_UNION_SHARE_INFO;
        HashMap<String, Object> params = new HashMap<>();
        params.put("unionId", unionId);
        params.put("doctorId", doctorId);
        QuiclyHttpUtils.createMap(params).get().request(shareUrl, GetShareInfoResponse.class, new QuiclyHttpUtils.Callback<GetShareInfoResponse>() {
            @Override
            public void call(boolean isOK, GetShareInfoResponse response, String msg) {
                if (isOK && response != null) {
                    shareInfo = response.getData();
                    operateMoreDialog();
                } else if (response != null) {
                    ToastUtil.showToast(PatientUnionDoctorActivity.this, response.getResultMsg());
                }
            }
        });
    }

    private void doShare(final String shareType) {
        // Runs off the main thread because it may download the cover image and write image files
        // before sending.
        new Thread() {
            public void run() {
                super.run();
                // Uses the cover only when it is non-empty and starts with "http", which also
                // matches https. Otherwise it saves and shares the bundled default share picture.
                if (!TextUtils.isEmpty(shareInfo.getCover()) && shareInfo.getCover().startsWith("http")) {
                    String imgName = SDFileHelper.getPicName(shareInfo.getCover());
                    // If the cover download fails, the default bitmap is saved and its file name
                    // replaces the cover's, so the share always has an image.
                    if (!SDFileHelper.downloadShareNetImage(imgName, shareInfo.getCover())) {
                        // 远程图片下载失败时，使用本地默认图片替换
                        Bitmap bitmap = SDFileHelper.getLocalResource(PatientUnionDoctorActivity.this, R.drawable.app_share_patient, false);
                        imgName = SDFileHelper.saveMyShareDefaultBitmap(bitmap);
                    }
                    // Sends the page URL, the description ("" when empty), the title, the saved
                    // image file name and the share-type key that picks chat or Moments.
                    BellaLiaApplication.getCallBackInstance().sendWechat(PatientUnionDoctorActivity.this, shareInfo.getUrl(), TextUtils.isEmpty(shareInfo.getDesc()) ? "" : shareInfo.getDesc(), shareInfo.getTitle(), imgName, shareType);
                } else {
                    Bitmap bitmap = SDFileHelper.getLocalResource(PatientUnionDoctorActivity.this, R.drawable.app_share_patient, false);
                    // 如果无图片地址则使用本地图片进行分享
                    String localImgName = SDFileHelper.saveMyShareDefaultBitmap(bitmap);
                    BellaLiaApplication.getCallBackInstance().sendWechat(PatientUnionDoctorActivity.this, shareInfo.getUrl(), TextUtils.isEmpty(shareInfo.getDesc()) ? "" : shareInfo.getDesc(), shareInfo.getTitle(), localImgName, shareType);
                }
            }


        }.start();
    }

}
