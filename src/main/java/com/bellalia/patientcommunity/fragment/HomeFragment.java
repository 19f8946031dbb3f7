package com.bellalia.patientcommunity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.AppConfig;
import com.bellalia.common.Cts;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.BackgroudDrawableUtil;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.Constants;
import com.bellalia.patientcommunity.PatientCommunityAppLike;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.activity.CommunitySearchActivity;
import com.bellalia.patientcommunity.activity.LargeCommunityActivity;
import com.bellalia.patientcommunity.activity.PatientAllCommunityActivity;
import com.bellalia.patientcommunity.activity.WebActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.adapter.AttentionDoctorRecycleAdapter;
import com.bellalia.patientcommunity.adapter.AttentionHomeUnionRecycleAdapter;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.patientcommunity.common.BaseFragment;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.interfaces.IFragmentActive;
import com.bellalia.patientcommunity.model.AttentionUnionResponse;
import com.bellalia.patientcommunity.model.AttentionUserResponse;
import com.bellalia.patientcommunity.model.BannerInfoVO;
import com.bellalia.patientcommunity.model.BannerResponse;
import com.bellalia.patientcommunity.model.CommunityModel;
import com.bellalia.patientcommunity.model.CommunityTabResponse;
import com.bellalia.patientcommunity.model.CouponInfoModel;
import com.bellalia.patientcommunity.model.HealthCareInfoModel;
import com.bellalia.patientcommunity.model.ShowIconResponse;
import com.bellalia.patientcommunity.utils.StatusBarHeightView;
import com.bellalia.patientcommunity.view.CustomHorizontalScrollView;
import com.bellalia.patientcommunity.view.DispatchTouchRelativeLayout;
import com.bellalia.patientcommunity.view.GlideImageLoader;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Serves as click listener for the header and attention views, page-change listener for the column
 * ViewPager, and refresh listener for the pull-to-refresh coordinator; of the refresh callbacks,
 * only pull-down does any work.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener,
        PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>{
    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Root container whose IFragmentActive hide and show callbacks call fragmentScrollChange,
     * sliding the bottom activity layer out or back in.
     */
    private DispatchTouchRelativeLayout content_ray;

    protected PullToRefreshCoordinatorView ptrRefreshView;
    private FrameLayout fragmentLayout;
    private StatusBarHeightView status_view;

    private LinearLayout add_doctor_ray;
    private TextView tv_add_doctor;
    private LinearLayout add_home_union_ray;
    private TextView tv_add_home_union;
    private TextView tv_attention_more;
    private ConstraintLayout continueDrugView;
    private ConstraintLayout find_doctor_view;
    private ConstraintLayout health_heart_view;
    private ConstraintLayout bannerContainer;
    private Banner banner;
    /**
     * Holds the last non-empty banner response in server order; the carousel's image list is built
     * in the same order, so a click position indexes this list directly.
     */
    private List<BannerInfoVO> bannerList;
    private RelativeLayout search_ray;
    private ImageView iv_scan;
    private ImageView iv_scan_code;
    private ImageView publishArticleIv;

    private RecyclerView recycler_doctor;
    private AttentionDoctorRecycleAdapter doctorRecycleAdapter;
    private RecyclerView recycler_home_union;
    private AttentionHomeUnionRecycleAdapter homeUnionRecycleAdapter;
    /**
     * Totals reported by the server rather than the number of loaded items; the list callbacks
     * compare them with the page sizes 8 and 4 to decide whether the "more" link is shown.
     */
    private int mDoctorCount;
    private int mHomeUnionCount;
    private AppBarLayout appBarLayout;
    private LinearLayout bottom_activity_lay;
    private LinearLayout user_attention_lay;
    private View service_split_view;//活动 分割线
    private View home_service_linear;

    private RelativeLayout tab_doctor;
    private TextView attention_doctor;
    private View doctor_selected;

    private RelativeLayout tab_home_union;
    private TextView attention_home_union;
    private View home_union_selected;

    private RelativeLayout icon_coupon_ray;
    private ImageView iv_coupon;
    private TextView tv_price;
    private TextView tv_coupon_des;

    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Values for currentSelectTab; each attention list callback only updates the visible views
     * when currentSelectTab equals its own tab value.
     */
    private final int SELECT_UNION_HOME_TAB = 1;
    private final int SELECT_DOCTOR_TAB = 2;
    private View fragmentView;
    private View communitySplitView;
    /**
     * Set by getActivityIcon and getCouponInfoData; while both are false, fragmentScrollChange
     * returns at once and the bottom layer is not animated.
     */
    private boolean isShowIcon = false;
    private boolean isShowCoupon = false;

    public static final String APP_LITTER = "lightapp://";
    public static final String APP_LITTERS = "lightapps://";

    /**
     * Visibility flags written by the request callbacks; requestBannerList also reads
     * showCommunityTab to decide whether the service split line stays visible when there is no
     * banner.
     */
    private boolean showBanner;
    private boolean showCommunityTab;
    private boolean showDoctorList;
    private boolean showHomeUnionList;
    /**
     * Starts true and is cleared by the first successful followed-doctor response.
     */
    private boolean requestData = true;
    private View diseaseIndicatorView;
    private LinearLayout diseaseCommunityLayout;
    private CustomHorizontalScrollView diseaseCommunityScrollview;
    private FrameLayout diseaseIndicatorContainer;

    private int currentSelectTab = SELECT_UNION_HOME_TAB;

    /**
     * Records which title mode switchTitleMode last applied.
     */
    private boolean status_view_white = false;
    /**
     * isFirstLoad lets onResume skip the coupon request once; isLeftOut and isRightOut remember
     * which slide ran last, so repeated show or hide calls do not restart the same animation.
     */
    private boolean isFirstLoad = true;
    private boolean isLeftOut = false;
    private boolean isRightOut = false;


    /**
     * The first pager page, kept so refresh paths can call refresh() on it directly.
     */
    private ColumnFragment mFragment;

    /**
     * Tab titles in pager order; initColumnTab adds the column, video and live fragments in the
     * same order, so title i labels fragmentList entry i, and onPageSelected maps positions 0, 1
     * and 2 to tracking names the same way.
     */
    private String[] titles = new String[]{"推荐","精彩视频","直播"};
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Positions of pager pages selected at least once; a HashSet ignores duplicates, so the
     * contains check before adding does not change the result.
     */
    private HashSet<Integer> hashset = new HashSet<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_tab_home_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run first: initColumnTab uses the pagerAdapter, viewPager and mTabLayout
        // it creates, and the callbacks started by initData write to the views it binds.
        super.onActivityCreated(savedInstanceState);
        initView();
        // When the patient-circle provider reports marketReviewFailed, the service shortcut row is
        // hidden before any data is loaded.
        boolean marketReviewFailed = PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed();
        if (marketReviewFailed){
            home_service_linear.setVisibility(View.GONE);
        }
        initColumnTab();
        initData();
        // Each community item is two ninths of the screen width in pixels; for example, 1080 px
        // gives 1080 * 2 / 9 = 240 px per item, so 4.5 items span the screen width.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        communityItemWidth = widthPixels * 2/9;
        // Starts in white title mode: white status view, white-mode system UI flags and the
        // title_icon_scan2 scan icon.
        switchTitleMode(true);
    }

    /**
     * Shared by first load and pull-down refresh. It hides the attention section each time and
     * does not fetch coupon data, which callers request separately.
     */
    private void initData(){
        //社区
        requestCommunityList();
        requestBannerList();
        user_attention_lay.setVisibility(View.GONE);
        getActivityIcon();
    }

    private void initView(){
        // mContext is assigned here before any listener or callback below uses it for resources,
        // inflation and navigation.
        mContext = getActivity();
        bottom_activity_lay = getViewById(R.id.bottom_activity_lay);
        icon_coupon_ray = getViewById(R.id.icon_coupon_ray);
        icon_coupon_ray.setOnClickListener(this);
        iv_coupon = getViewById(R.id.iv_coupon);
        tv_price = getViewById(R.id.tv_price);
        tv_coupon_des = getViewById(R.id.tv_coupon_des);

        content_ray = (DispatchTouchRelativeLayout) getViewById(R.id.content_ray);
        content_ray.setActive(new IFragmentActive() {
            @Override
            public void hide() {
                fragmentScrollChange(false);
            }

            @Override
            public void show() {
                fragmentScrollChange(true);
            }
        });
        service_split_view = getViewById(R.id.service_split_view);
        ptrRefreshView = getViewById(R.id.ptr_refresh_view);
        // Only pulling from the start is enabled, so only a pull-down starts a refresh.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);

        banner = (Banner) getViewById(R.id.banner);
        banner.setBannerStyle(1);
        // Navigates and reports through onBannerItemClick first, then sends a tracking event with
        // the banner id, or with an empty id when the list entry is null.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerList != null) {
                    onBannerItemClick(position, bannerList);
                    BannerInfoVO bannerInfoVO = bannerList.get(position);
                    String bannerId = "";
                    if(bannerInfoVO!=null){
                        bannerId = bannerInfoVO.getId();
                    }
                    ArrayMap<String,String> arrayMap = new ArrayMap<>();
                    arrayMap.put("bannerId",bannerId);
                    TrackProcessKt.trackInfo("社区页","banner广告",this.getClass().getName(),JSON.toJSONString(arrayMap));
                }
            }
        });

        status_view = getViewById(R.id.status_view);
        tv_add_doctor = getViewById(R.id.tv_add_doctor);
        tv_add_doctor.setOnClickListener(this);
        tv_add_home_union = getViewById(R.id.tv_add_home_union);
        tv_add_home_union.setOnClickListener(this);
        add_doctor_ray = getViewById(R.id.add_doctor_ray);
        add_home_union_ray = getViewById(R.id.add_home_union_ray);
        tv_attention_more = getViewById(R.id.tv_attention_more);
        tv_attention_more.setOnClickListener(this);

        home_service_linear = getViewById(R.id.home_service_linear);
        continueDrugView = getViewById(R.id.continue_drug_view);
        find_doctor_view = getViewById(R.id.find_doctor_view);
        health_heart_view = getViewById(R.id.health_heart_view);
        bannerContainer = getViewById(R.id.banner_container);
        continueDrugView.setOnClickListener(this);
        find_doctor_view.setOnClickListener(this);
        health_heart_view.setOnClickListener(this);

        search_ray = getViewById(R.id.search_ray);
        search_ray.setOnClickListener(this);
        iv_scan = getViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        iv_scan_code = getViewById(R.id.iv_scan_code);
        publishArticleIv = getViewById(R.id.iv_send);
        iv_scan_code.setOnClickListener(this);
        publishArticleIv.setOnClickListener(this);
        iv_scan_code.setVisibility(View.GONE);

        tab_doctor = getViewById(R.id.tab_doctor);
        tab_doctor.setOnClickListener(this);
        attention_doctor = getViewById(R.id.attention_doctor);
        doctor_selected = getViewById(R.id.doctor_selected);

        tab_home_union = getViewById(R.id.tab_home_union);
        tab_home_union.setOnClickListener(this);
        attention_home_union = getViewById(R.id.attention_home_union);
        home_union_selected = getViewById(R.id.home_union_selected);

        diseaseCommunityLayout = getViewById(R.id.disease_community_layout);
        diseaseCommunityScrollview = getViewById(R.id.disease_community_scrollview);
        diseaseIndicatorView = getViewById(R.id.disease_indicator_view);
        diseaseIndicatorContainer = getViewById(R.id.disease_indicator_container);
        communitySplitView = getViewById(R.id.community_split_view);
        // The indicator track is a grey rounded shape with a 2 dp radius; the indicator itself is
        // a blue linear gradient with the same radius.
        diseaseIndicatorContainer.setBackground(BackgroudDrawableUtil.
                createGradientDrawable(DisplayUtil.dip2px(mContext, 2), 0xFFEEEEEE));
        diseaseIndicatorView.setBackground(BackgroudDrawableUtil.
                createLinearGradientDrawable(DisplayUtil.dip2px(mContext,2),0xFF2696FF,0xFF3462FF));

        // The community strip, its indicator and split line start hidden; requestCommunityList
        // shows them only when at least one community item is added.
        diseaseCommunityLayout.setVisibility(View.GONE);
        diseaseCommunityScrollview.setVisibility(View.GONE);
        diseaseIndicatorContainer.setVisibility(View.GONE);
        communitySplitView.setVisibility(View.GONE);

        // The banner is two fifths of the device width high, and the attention area ends at three
        // fifths of it. The banner container gets their difference as a negative top margin; for a
        // 1080 px width, 648 - 432 = 216, so topMargin is -216 and the banner is pulled up by 216
        // px.
        int bannerHeight = DisplayUtil.getDeviceWidth(getActivity())*2/5;
        int userAttentionBottom = DisplayUtil.getDeviceWidth(getActivity())*3/5;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerContainer.getLayoutParams();
        layoutParams.topMargin = -(userAttentionBottom - bannerHeight);

        // Snaps the community strip on a fling. A rightward finger motion (down X smaller than
        // current X) scrolls back to the first partly visible item; a leftward one moves forward
        // to the second visible item. The strip then scrolls so that item's left edge sits at the
        // start, and returning true marks the fling as handled.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
                // Without both events or the strip views there is nothing to snap, so the default
                // handling applies and the fling is not consumed.
                if (downEvent == null || currentEvent == null || diseaseCommunityScrollview == null ||
                        diseaseCommunityLayout == null) {
                    return super.onFling(downEvent, currentEvent, velocityX, velocityY);
                }

                if (downEvent.getX() < currentEvent.getX()) {
                    currPosition = getVisibleViews("left");
                } else {
                    currPosition = getVisibleViews("right");
                }
                View view = diseaseCommunityLayout.getChildAt(currPosition);
                if (view != null) {
                    diseaseCommunityScrollview.smoothScrollTo(view.getLeft(), 0);
                }
                return true;
            }
        });

        //横向滑动手势监听，计算indicator移动距离
        diseaseCommunityScrollview.setOnCustomScrollChangeListener(new CustomHorizontalScrollView.OnCustomScrollChangeListener() {
            @Override
            public void onScrollChange(@Nullable View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Moves the indicator in proportion to the strip's scroll. scrollViewDistance is
                // the farthest the content can scroll, and indicatorDistance is the free space to
                // the right of the indicator. For example, with 600 px of scroll range, 40 px of
                // room and scrollX 300, the shift is 40 * 300 / 600 = 20 px. Multiplying before
                // dividing keeps integer precision, and the positive check avoids dividing by zero
                // when the content fits.
                if (diseaseCommunityScrollview != null && diseaseIndicatorView != null) {
                    //横向滑动最大距离
                    int scrollViewDistance = diseaseCommunityScrollview.getChildAt(0).getRight() - diseaseCommunityScrollview.getWidth();
                    int indicatorDistance = diseaseIndicatorContainer.getWidth() - diseaseIndicatorView.getRight();
                    DcLog.d(TAG, "onScroll change,scrollX:" + scrollX + ",scrollViewDistance:" + scrollViewDistance + ",indicatorDistance:" + indicatorDistance);
                    if (scrollViewDistance > 0) {
                        diseaseIndicatorView.setTranslationX(indicatorDistance * scrollX / scrollViewDistance);
                    }
                }
            }
        });

        // Passes every touch on the strip to the gesture detector; when it reports a handled fling
        // the event is consumed, and otherwise the scroll view scrolls normally.
        diseaseCommunityScrollview.setOnTouchListener((view,event)->{
            if (gestureDetector.onTouchEvent(event)){
                return true;
            }
            return false;
        });

        //我关注的医生界面布局
        user_attention_lay = getViewById(R.id.user_attention_lay);

        appBarLayout = (AppBarLayout) getViewById(R.id.appBarLayout);
        // The Behavior comes from the CoordinatorLayout's layout params and may not be set before
        // layout, so the lookup is posted and null-checked; a drag callback returning true lets
        // the app bar be dragged by touches on it.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior != null) {
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return true;
                        }
                    });
                }
            }
        });

        mTabLayout = getViewById(R.id.tabs);
        // Uses the child fragment manager, so the pager pages are owned by this fragment rather
        // than by the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager = getViewById(R.id.container);

        recycler_doctor = getViewById(R.id.recycler_doctor);
        recycler_doctor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        doctorRecycleAdapter = new AttentionDoctorRecycleAdapter(getActivity());
        recycler_doctor.setAdapter(doctorRecycleAdapter);
        recycler_doctor.setFocusable(false);
        recycler_doctor.setFocusableInTouchMode(false);
        // Opens the doctor page using the id of the adapter item at the clicked position, so the
        // position must index the adapter's current data.
        doctorRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorRecycleAdapter.getData().get(position).getId()).start(mContext);
            }
        });

        recycler_home_union = getViewById(R.id.recycler_home_union);
        recycler_home_union.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        homeUnionRecycleAdapter = new AttentionHomeUnionRecycleAdapter(getActivity());
        recycler_home_union.setAdapter(homeUnionRecycleAdapter);
        recycler_home_union.setFocusable(false);
        recycler_home_union.setFocusableInTouchMode(false);
        // Horizontal spacing in dp. A single item gets 15 on both sides. With several items, the
        // first gets 15 left and 12 right, the last gets 15 right only, and each middle item gets
        // 12 right, so neighbours sit 12 apart and the row ends have 15.
        recycler_home_union.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (homeUnionRecycleAdapter != null && homeUnionRecycleAdapter.getData() != null) {
                    if (homeUnionRecycleAdapter.getData().size() == 1) {
                        outRect.set(DisplayUtil.dip2px(parent.getContext(), 15), 0, DisplayUtil.dip2px(parent.getContext(), 15), 0);
                    } else if (homeUnionRecycleAdapter.getData().size() > 1) {
                        if (parent.getChildAdapterPosition(view) == 0) {//第一个
                            outRect.set(DisplayUtil.dip2px(parent.getContext(), 15), 0, DisplayUtil.dip2px(parent.getContext(), 12), 0);
                        } else if (parent.getChildAdapterPosition(view) == homeUnionRecycleAdapter.getData().size() - 1) {//最后一个
                            outRect.set(0, 0, DisplayUtil.dip2px(parent.getContext(), 15), 0);
                        } else {
                            outRect.set(0, 0, DisplayUtil.dip2px(parent.getContext(), 12), 0);
                        }
                    }
                }
            }
        });
        // Opens the team home page with the id of the team at the clicked adapter position.
        homeUnionRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(homeUnionRecycleAdapter.getData().get(position).getId()).start(mContext);
            }
        });
    }

    /**
     * Clears both the adapter's fragment list and fragmentList before rebuilding, so a repeated
     * call does not append duplicate pages. The pages are the column fragment, the video fragment
     * (type 0, with the page name used for tracking) and the live fragment supplied by the
     * business-live service.
     */
    private void initColumnTab() {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            pagerAdapter.getFragments().clear();
        }

        if (fragmentList != null) {
            fragmentList.clear();
        }
        mFragment = new ColumnFragment();
        fragmentList.add(mFragment);

        fragmentVideo = new VideoArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",0);
        bundle.putString("pointPageName","社区页");
        fragmentVideo.setArguments(bundle);
        fragmentList.add(fragmentVideo);

        liveFragment = BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation().getBusinessLiveFragment(getActivity(),"","社区页","直播item");
        fragmentList.add(liveFragment);

        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // Setting the offscreen limit to the page count (3) keeps every page created while
        // switching tabs; setCurrentItem(0) and setCurrentTab(0) keep the pager and the tab strip
        // on the same first page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * 适配沉浸式状态栏
     */
    private void setStatusBar() {
        // Applies light full-screen status bar mode to the host activity through StatusBarUtil.
        StatusBarUtil.setStatusBarModeLightFullScreen(getActivity(), true);
    }

    /**
     * Set by loginStatusChange() and consumed once, the next time onHiddenChanged shows the
     * fragment.
     */
    private boolean loginStatusChange;

    private int widthPixels;
    /**
     * Stays 0 until onActivityCreated derives it from the screen width; every community item added
     * by requestCommunityList uses it as a fixed width.
     */
    private int communityItemWidth = 0;
    /**
     * Child index most recently chosen by the fling handler through getVisibleViews.
     */
    private int currPosition = 0;
    VideoArticleFragment fragmentVideo;
    private Fragment liveFragment;

    /**
     * On show, restores white title mode and reloads banners and coupon info. A pending login
     * change is reset first, so its extra work runs once per change: it clears the followed lists
     * for guests or when market review failed, hides the attention section, reloads communities,
     * and refreshes the column and video pages. On hide, coupon rotation stops.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            switchTitleMode(true);
            requestBannerList();
            getCouponInfoData();
            if (loginStatusChange) {
                loginStatusChange = false;
                if (LoginHelper.isGuest() || PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
                    doctorRecycleAdapter.clear();
                    homeUnionRecycleAdapter.clear();
                    showDoctorList = false;
                    showHomeUnionList = false;
                }
                user_attention_lay.setVisibility(View.GONE);
                requestCommunityList();
                if (mFragment != null) {
                    mFragment.refresh();
                }
                if (fragmentVideo != null) {
                    fragmentVideo.refreshData();
                }
            }
        } else {
            removeCouponHandler();
        }
    }


    /**
     * COUPON_CHANGE_CODE is the message what-value the coupon Handler reacts to; any other
     * what-value is ignored by handleMessage.
     */
    private static final int BY_CONSULTING = 1;
    private static final int HEALTH_CARE = 2;
    private static final int SERVICE_PACKAGE = 6;//随访
    private static final int DRUG_SERVICE = 9;//续药
    private static final int COUPON_CHANGE_CODE = 101;

    /**
     * Dispatches on the clicked view's id. Most branches send a tracking event before navigating,
     * and posting an article goes ahead only when checkGuestLogin returns false.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scan) {
            TrackProcessKt.trackInfo(view,"社区页","扫一扫");
            CommonPaths.ActivityQRCodeScannerUI.create().start(getActivity());
        } else if (id == R.id.iv_scan_code) {
            CommonPaths.ActivityLightApp.create().setUrl(AppConfig.getCurIp().url + "/drugPromotion/web/#/router/scanCode")
                    .start(getActivity());
        }else if (id == R.id.search_ray) {
            TrackProcessKt.trackInfo(view,"社区页","搜索");
            Intent searchIntent = new Intent(getActivity(), CommunitySearchActivity.class);
            startActivity(searchIntent);
        } else if (id == R.id.find_doctor_view) {
            TrackProcessKt.trackInfo(view,"社区页","问医生");
            PatientCirclePaths.ActivitySearchDoctor.create().start(mContext);
        } else if (id == R.id.health_heart_view) {
            TrackProcessKt.trackInfo(view,"社区页","健康关怀");
            PatientCirclePaths.ActivityHealthCareAd.create().start(mContext);
        } else if (id == R.id.icon_coupon_ray) {
            jumpUseCoupon();
        } else if (id == R.id.continue_drug_view) {
            TrackProcessKt.trackInfo(view,"社区页","续药服务");
            // The drug service page URL is the current host's base url plus
            // Constants.WEB_DRUG_SERVICE formatted with an empty argument.
            String url = AppConfig.getCurIp().url + String.format(Constants.WEB_DRUG_SERVICE, "");
            CommonPaths.ActivityLightApp.create().setUrl(url).start(getContext());
        }else if (id == R.id.iv_send) {
            TrackProcessKt.trackInfo(view,"社区页","发帖");
            if (!LoginHelper.checkGuestLogin(mContext)) {
                PatientCommunityPaths.SEND_ARTICLE_ACTIVITY.create().setEXTRA_FROM_TYPE(1).start(mContext);
            }
        }
    }

    /**
     * Passing true gives attention_doctor the dark colour, shows doctor_selected and dims the home
     * union tab; passing false reverses both labels and both underlines.
     */
    private void resetTabSelect(boolean isUnion) {
        if (isUnion) {
            attention_doctor.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
            doctor_selected.setVisibility(View.VISIBLE);
            attention_home_union.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            home_union_selected.setVisibility(View.GONE);
        } else {
            attention_doctor.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            doctor_selected.setVisibility(View.GONE);
            attention_home_union.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
            home_union_selected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guests and logged-in users call different endpoints. The callback rebuilds the strip from
     * scratch: it dismisses mDialog, resets the scroll position and indicator offset to the start,
     * and removes all children before inflating new ones, so repeated refreshes do not stack
     * items.
     */
    public void requestCommunityList() {
        String url = "";
        if (LoginHelper.isGuest()) {
            url = "dap-basepost/guest/column/getAllDefaultColumn";
        } else {
            url = "dap-basepost/column/getAllDefaultColumn";
        }
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL + url, CommunityTabResponse.class, new QuiclyHttpUtils.Callback<CommunityTabResponse>() {
                    @Override
                    public void call(boolean success, CommunityTabResponse result, String resultMsg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        diseaseCommunityScrollview.scrollTo(0, 0);
                        diseaseCommunityLayout.removeAllViews();
                        if (diseaseIndicatorView != null) {
                            diseaseIndicatorView.setTranslationX(0);
                        }

                        if (result.isSuccess() && result.getData() != null && result.getData().size() > 0) {
                            for (CommunityModel bean : result.getData()) {
                                // Each community becomes one fixed-width item. A non-empty
                                // shortName takes precedence over name for the label, and the
                                // image is centre-cropped into a circle, with a grey placeholder
                                // while loading and on error.
                                View view = LayoutInflater.from(mContext).inflate(R.layout.community_item_community, null);
                                TextView communityTitle = (TextView) view.findViewById(R.id.community_title_tv);
                                ImageView communityImg = (ImageView) view.findViewById(R.id.community_image_iv);
                                if (!TextUtils.isEmpty(bean.getShortName())) {
                                    communityTitle.setText(bean.getShortName());
                                } else {
                                    communityTitle.setText(bean.getName());
                                }
                                Glide.with(mContext)
                                        .load(bean.getHeadImage())
                                        .placeholder(R.drawable.corner_circle_grey_bg)
                                        .error(R.drawable.corner_circle_grey_bg)
                                        .transform(new CenterCrop(), new GlideCircleHoopTransform(mContext))
                                        .into(communityImg);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ArrayMap<String,String> arrayMap = new ArrayMap<>();
                                        arrayMap.put("communityId",bean.getId());
                                        TrackProcessKt.trackInfo(v,"社区页","社区",arrayMap);
                                        if (bean.getType() == 2) {
                                            //类型2不做跳转
                                        } else if (bean.getType() == 3) {
                                            //跳转到所有圈子列表
                                            startActivity(new Intent(getActivity(),PatientAllCommunityActivity.class));
                                        } else {
                                            //跳转到疾病圈 内部
                                            if (!TextUtils.isEmpty(bean.getId())) {
                                                Intent intent = new Intent(mContext, LargeCommunityActivity.class);
                                                intent.putExtra("columnId", bean.getId());
                                                intent.putExtra("columnName", bean.getName());
                                                startActivity(intent);
                                            }
                                        }

                                    }
                                });
                                diseaseCommunityLayout.addView(view, new LinearLayout.LayoutParams(communityItemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
                            }
                        }
                        // Visibility is decided from the child count rather than the response, so
                        // an empty or failed result hides the whole section. The indicator is
                        // shown only for more than four items; with four or fewer it is INVISIBLE,
                        // so it keeps its layout space.
                        if (diseaseCommunityLayout != null && diseaseCommunityLayout.getChildCount() > 0) {
                            showCommunityTab = true;
                            diseaseCommunityLayout.setVisibility(View.VISIBLE);
                            diseaseCommunityScrollview.setVisibility(View.VISIBLE);
                            communitySplitView.setVisibility(View.VISIBLE);
                            if (diseaseCommunityLayout.getChildCount() > 4) {
                                diseaseIndicatorContainer.setVisibility(View.VISIBLE);
                            } else {
                                diseaseIndicatorContainer.setVisibility(View.INVISIBLE);
                            }
                        } else {//没有疾病圈时 隐藏社区配置
                            showCommunityTab = false;
                            diseaseCommunityLayout.setVisibility(View.GONE);
                            diseaseCommunityScrollview.setVisibility(View.GONE);
                            diseaseIndicatorContainer.setVisibility(View.GONE);
                            communitySplitView.setVisibility(View.GONE);

                    }
                    }
                });
    }

    //轮播优惠券描述
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUPON_CHANGE_CODE) {
                if (couponDescIndex == couponDescCount - 1) {
                    couponDescIndex = 0;
                } else {
                    couponDescIndex++;
                }
                tv_coupon_des.setText(couponInfo.desc.get(couponDescIndex));
                mHandler.sendEmptyMessageDelayed(COUPON_CHANGE_CODE, 2000);
            }
        }
    };
    private int couponDescIndex;
    private int couponDescCount;
    private CouponInfoModel couponInfo;

    //获得当前可以展示的view位置
    public int getVisibleViews(String direction) {
        int currPosition = 0;
        int count = 0;
        Rect rectTmp = new Rect();
        if (direction.equals("left")) {//取第一个可见的view
            for (int i = 0; i < diseaseCommunityLayout.getChildCount(); i++) {
                View child = diseaseCommunityLayout.getChildAt(i);
                if (child.getLocalVisibleRect(rectTmp)) {
                    currPosition = i;
                    break;
                }
            }
        } else if (direction.equals("right")) {//取第二个可见的view

            for (int i = 0; i < diseaseCommunityLayout.getChildCount(); i++) {
                View child = diseaseCommunityLayout.getChildAt(i);
                if (child.getLocalVisibleRect(rectTmp)) {
                    count++;
                    if (count == 2) {
                        currPosition = i;
                        break;
                    } else {
                        currPosition = i;
                    }
                }
            }
        }
        return currPosition;
    }

    private GestureDetector gestureDetector;

    /**
     * Uses a no-login endpoint. A showIcon value of 1 shows the scan-code icon and sets
     * isShowIcon; any other value hides it and clears the flag; an unsuccessful call leaves both
     * unchanged.
     */
    public void getActivityIcon() {
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL+"drug/activityStatistic/nologin/showActivityIcon", ShowIconResponse.class, new QuiclyHttpUtils.Callback<ShowIconResponse>() {
                    @Override
                    public void call(boolean success, ShowIconResponse bean, String resultMsg) {
                        if (success) {
                            if (bean.getShowIcon() == 1) {
                                isShowIcon = true;
                                iv_scan_code.setVisibility(View.VISIBLE);
                            } else {
                                isShowIcon = false;
                                iv_scan_code.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Slides bottom_activity_lay horizontally over 1500 ms. Show moves it in from one own width to
     * the right; hide moves it one width to the right. The two flags make each direction run once
     * until the other direction runs, so two hide calls in a row animate only once.
     */
    public void fragmentScrollChange(boolean showView) {
        if (!isShowIcon && !isShowCoupon) {
            return;
        }
        if (showView) {
            if (isLeftOut) {
                return;
            }
            isLeftOut = true;
            isRightOut = false;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f);
            animation.setDuration(1500);
            bottom_activity_lay.startAnimation(animation);
            bottom_activity_lay.setVisibility(View.VISIBLE);
        } else {
            if (isRightOut) {
                return;
            }
            isLeftOut = false;
            isRightOut = true;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f);
            animation.setDuration(1500);
            bottom_activity_lay.startAnimation(animation);
            bottom_activity_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the shared video player whenever the fragment stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * 刷新关注
     */
    public void onRefreshAttention() {
        // Skipped entirely for guests; otherwise refreshes both followed lists.
        if (!LoginHelper.isGuest()) {
            onRefreshDoctorAttention();
            onRefreshHomeUnionAttention();
        }
    }

    public void onRefreshDoctorAttention() {
    }

    public void onRefreshHomeUnionAttention() {
    }


    @Override
    public void onResume() {
        super.onResume();
        isHidden();
        // The first resume only clears isFirstLoad; later resumes reload coupon info, whose
        // rotation onPause stopped.
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            getCouponInfoData();
        }
    }


    public void loginStatusChange(boolean isLoginChange) {
        // Only records that the login state changed; the refresh itself waits until
        // onHiddenChanged shows the fragment.
        this.loginStatusChange = true;
    }

    /**
     * Guests and logged-in users use different banner URLs from Constants. The callback always
     * ends the pull-to-refresh indicator first, whatever the response holds.
     */
    public void requestBannerList() {
        String url = "";
        if (LoginHelper.isGuest()) {
            url = Constants.URL_BANNER_LIST_GUEST;
        } else {
            url = Constants.URL_BANNER_LIST;
        }
        QuiclyHttpUtils.createMap().get()
                .request(Cts.API_COMMON_BASE_URL + url, BannerResponse.class, new QuiclyHttpUtils.Callback<BannerResponse>() {
                    @Override
                    public void call(boolean success, BannerResponse response, String resultMsg) {
                        ptrRefreshView.onRefreshComplete();
                        // With entries, picture URLs are collected in bannerList order and the
                        // carousel is configured and started, autoplaying every 3000 ms. With
                        // none, the banner is hidden and the old list emptied. The split line then
                        // stays only if showCommunityTab is true at the moment this response
                        // arrives.
                        if (response.getData() != null && response.getData().size() > 0) {
                            service_split_view.setVisibility(View.VISIBLE);//显示
                            showBanner = true;
                            banner.setVisibility(View.VISIBLE);
                            bannerList = response.getData();
                            List<String> imageList = new ArrayList<>();
                            if (bannerList != null) {
                                for (int i = 0; i < bannerList.size(); i++) {
                                    imageList.add(bannerList.get(i).getPicUrl());
                                }
                                banner.setBannerStyle(1);
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(imageList);
                                banner.setBannerAnimation(Transformer.Default);
                                banner.isAutoPlay(true);
                                banner.setDelayTime(3000);
                                banner.setIndicatorGravity(6);
                                banner.start();
                            }
                        } else {
                            showBanner = false;
                            if (showCommunityTab) {
                                service_split_view.setVisibility(View.VISIBLE);//显示
                            }else {
                                service_split_view.setVisibility(View.GONE);
                            }
                            banner.setVisibility(View.GONE);
                            if (bannerList != null) {
                                bannerList.clear();
                            }
                        }
                    }
                });
    }

    /**
     * Reports the click when the banner has a link object, then navigates through clickBanner.
     */
    private void onBannerItemClick(int position, List<BannerInfoVO> bannerList) {
        if (bannerList.get(position).getBannerLink() != null) {
            bannerInc(bannerList.get(position).getBannerLink().getBannerId());
        }
        clickBanner(mContext, bannerList.get(position));
    }

    /**
     * Static, so it needs only a context and the banner. A banner marked isLoginShow "true" stops
     * here when checkGuestLogin returns true. Otherwise bannerType selects the target: 1 opens
     * WebActivity with richUrl, 2 opens linkUrl in the light-app screen, 3 goes to
     * onClickBannerType3, 4 handles web and custom-scheme links, and 5 opens live meetings. Any
     * other type shows the update prompt dialog.
     */
    public static void clickBanner(Context mContext, BannerInfoVO bannerInfo) {
        if (!TextUtils.isEmpty(bannerInfo.getIsLoginShow())) {
            if ("true".equals(bannerInfo.getIsLoginShow())) {
                if (LoginHelper.checkGuestLogin(mContext)) {
                    return;
                }
            }
        }

        if (bannerInfo.getBannerType() == 1) {//1 H5链接
            Intent webIntent = new Intent(mContext, WebActivity.class);
            if (bannerInfo.getBannerLink() != null) {
                webIntent.putExtra("url", bannerInfo.getBannerLink().getRichUrl());
                mContext.startActivity(webIntent);
            }
        } else if (bannerInfo.getBannerType() == 2) {//2，小程序
            if (bannerInfo.getBannerLink() != null)
                CommonPaths.ActivityLightApp.create().setUrl(bannerInfo.getBannerLink().getLinkUrl())
                        .start(mContext);
        } else if (bannerInfo.getBannerType() == 3) {//3,app内部跳转链接
            onClickBannerType3(mContext, bannerInfo);
        } else if (bannerInfo.getBannerType() == 4) {//4网址链接
            if (bannerInfo.getBannerLink() != null) {
                String linkUrl = bannerInfo.getBannerLink().getLinkUrl();
                if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
                    CommonPaths.ActivityLightApp.create().setUrl(linkUrl)
                            .start(mContext);
                    return;
                }
                if (linkUrl.startsWith(APP_LITTER)) {
                    String[] split = linkUrl.split("://");
                    linkUrl = "http://" + split[1];
                } else if (linkUrl.startsWith(APP_LITTERS)) {
                    String[] split = linkUrl.split("://");
                    linkUrl = "https://" + split[1];
                }
                PatientCirclePaths.ActivityLitterApp.create().setUrls(linkUrl)
                        .start(mContext);
            }
        } else if (bannerInfo.getBannerType() == 5) {//5 app内部跳转直播间
            // url defaults to empty, so a missing or empty link falls through to the update
            // dialog. A joinMeetingRightNow link passes its id and groupId query values to the
            // entry adapter's onClickMeet; a meetingWithBanner link opens the live detail page for
            // its id.
            String url = "";
            if (bannerInfo.getBannerLink() != null && !TextUtils.isEmpty(bannerInfo.getBannerLink().getLinkUrl()))
                url = bannerInfo.getBannerLink().getLinkUrl();
            if (url.startsWith("app://joinMeetingRightNow")) {
                Map<String, String> urlParams = UrlUtil.getUrlParams(url);
                String liveId = urlParams.get("id");
                String groupId = urlParams.get("groupId");
                PatientCommunityAppLike.getEntryAdapter().onClickMeet(mContext, liveId, groupId);
            } else if (url.startsWith("app://meetingWithBanner")) {
                Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
                String liveId = paramsMap.get("id");
                BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(liveId).start(mContext);
            } else DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);

        } else {
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        }
    }

    private static void onClickBannerType3(Context mContext, BannerInfoVO bannerInfo) {
        String url = bannerInfo.getBannerLink().getAppUrl();
        if (url.startsWith("app://post")) {
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String postIdStr = paramsMap.get("postId");
            Intent intent = new Intent(mContext, ArticleActivity.class);
            intent.putExtra("id", postIdStr);
            mContext.startActivity(intent);
        } else if (url.startsWith("app://doctor-union")) {//跳转到（患者）医生团队详情
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String unionId = paramsMap.get("unionId");
            UnionPaths.ActivityUnionPatientHome.create().setUnionId(unionId).start(mContext);
        } else if (url.startsWith("app://doctor")) {//跳转到（患者）医生详情
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String doctorId = paramsMap.get("doctorId");
            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(mContext);
        } else if (url.startsWith("app://disease-community")) {//跳转到疾病圈
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String communityIdStr = paramsMap.get("diseaseCommunityId");
            Intent intent = new Intent(mContext, CommunityDetailActivity.class);
            intent.putExtra("id", communityIdStr);
            mContext.startActivity(intent);
        } else if (url.startsWith("app://union-doctor")) {//跳转到（患者）团队医生详情
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String unionId = paramsMap.get("unionId");
            String doctorId = paramsMap.get("doctorId");
            UnionPaths.ActivityPatientUnionDoctor.create().setDoctorId(doctorId).setUnionId(unionId).start(mContext);
        } else if (url.startsWith("app://union-group")) {
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String groupId = paramsMap.get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(groupId).start(mContext);
        } else if (url.startsWith("app://community-group")) {
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String groupId = paramsMap.get("groupId");
            PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(groupId).start(mContext);
        } else if (url.startsWith("app://community")) {
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String communityId = paramsMap.get("communityId");
            PatientCommunityPaths.LargeCommunityActivity.create().setColumnId(communityId).start(mContext);
        } else if (url.startsWith("app://service")) {
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String serviceKey = paramsMap.get("serviceKey");
            int intValue = -1;
            // Maps serviceKey "1" to "5" onto cases 0 to 4. A null key becomes "", so a missing or
            // unknown key leaves -1 and shows the update dialog. For example, "5" gives 4, which
            // opens doctor search with the twzx flag, and "1" gives 0, which opens plain doctor
            // search.
            switch (serviceKey == null ? "" : serviceKey) {
                case "1":
                    intValue = 0;
                    break;
                case "2":
                    intValue = 1;
                    break;
                case "3":
                    intValue = 2;
                    break;
                case "4":
                    intValue = 3;
                    break;
                case "5":
                    intValue = 4;
                    break;
            }

            switch (intValue) {
                case 0:
                    PatientCirclePaths.ActivitySearchDoctor.create().start(mContext);
                    break;
                case 1:
                    PatientCirclePaths.ActivityDoctorUnions.create().start(mContext);
                    break;
                case 2:
                    PatientCirclePaths.ActivityHealthCareAd.create().start(mContext);
                    break;
                case 3:
                    ServicePackPaths.ActivityPatientTeamServicePacksList.create().start(mContext);
                    break;
                case 4:
                    PatientCirclePaths.ActivitySearchDoctor.create().setKey_is_from_twzx(true).start(mContext);
                    break;
                default:
                    DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
                    break;
            }
        } else if (url.startsWith("app://healthbean")) {//健康豆充值 需要登录
            // The healthbean, invite, coupon, medicalrecord and drugbox targets return early when
            // checkGuestLogin is true; task, family and patient-meeting open without that check.
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            PatientLibraryPaths.ACTIVITY_HEALTHY_BEAN_RECHARGE.create().start(mContext);
        } else if (url.startsWith("app://invite")) {//去邀请好友
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            String urlH5 = Cts.API_BASE_COMMUNITY_URL + "/patientWechat/web/#/invite?VNK=0cbd4360";
            CommonPaths.ActivityLightApp.create().setUrl(urlH5).start(mContext);
        } else if (url.startsWith("app://task")) {//健康豆领取
            PatientCirclePaths.ActivityHealthBean.create().start(mContext);
        } else if (url.startsWith("app://coupon")) {//优惠券详情
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            PatientCirclePaths.ActivityCoupon.create().start(mContext);
        } else if (url.startsWith("app://family")) {//添加家庭成员
            PatientCirclePaths.ActivityMaintainPatientInfo.create().start(mContext);
        } else if (url.startsWith("app://medicalrecord")) {//病历夹
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            String medicalRecordUrl = Cts.API_BASE_COMMUNITY_URL + "medicalRecords/web/#/router/patientMedicalRecord";
            CommonPaths.ActivityLightApp.create().setUrl(medicalRecordUrl).start(mContext);
        } else if (url.startsWith("app://drugbox")) {//健康卡包
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            HealthPlanPaths.ActivityDrugBoxHome.create().start(mContext);
        } else if (url.startsWith("app://patient-meeting")) {//进入直播详情
            Map<String, String> paramsMap = UrlUtil.getUrlParams(url);
            String meetingId = paramsMap.get("meetingId");
            BusinessLivePaths.LiveDetailActivity.create().setKey_live_id(meetingId).start(mContext);
        } else {
            DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
        }
    }

    /**
     * banner item 点击上报
     */
    public void bannerInc(String bannerId) {
        // Click report sent to the guest or logged-in banner endpoint with the bannerId parameter;
        // the callback ignores the response.
        String url = "";
        if (LoginHelper.isGuest()) {
            url = "dap-community/guest/banner/inc";
        } else {
            url = "dap-community/banner/inc";
        }
        QuiclyHttpUtils.createMap().put("bannerId", bannerId).request(Cts.API_COMMON_BASE_URL + url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse response, String resultMsg) {

            }
        });
    }

    /**
     * 切换标题模式
     * @param isWhite true 白色  false 透明
     */
    private void switchTitleMode(boolean isWhite) {
        // White mode sets a white status view and the title_icon_scan2 icon. By API level it sets
        // decor flags together with layout full screen on 23+, a black status bar colour on 21–22,
        // and layout full screen on 16–20. Transparent mode sets a transparent status view and the
        // title_icon_scan02 icon, then uses the 0x00000400 flag with layout stable and a
        // transparent bar colour on 21+, or the translucent status flag on 19–20.
        if (isWhite) {
            status_view_white = true;
            status_view.setBackgroundColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0x00002000 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
                getActivity().getWindow().setStatusBarColor(0xFF000000);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//16
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            iv_scan.setImageResource(R.drawable.title_icon_scan2);
        } else {
            status_view_white = false;
            status_view.setBackgroundColor(getResources().getColor(R.color.translate));
            iv_scan.setImageResource(R.drawable.title_icon_scan02);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0x00000400 |View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 请求团队列表
     */
    public void requestHomeUnionList() {
        // Requests the first page of four followed teams. Success replaces the adapter contents,
        // and showHomeUnionList is set from the server total. Failure shows a toast and keeps the
        // old items; the pull-to-refresh indicator ends either way.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(0));
        params.put("pageSize", String.valueOf(4));
        QuiclyHttpUtils.createMap(params).get().request(Cts.API_COMMON_BASE_URL + "member-manage/unionAuthMember/attentionUnionList", AttentionUnionResponse.class, new QuiclyHttpUtils.Callback<AttentionUnionResponse>() {
            @Override
            public void call(boolean success, AttentionUnionResponse response, String resultMsg) {
                ptrRefreshView.onRefreshComplete();
                if (response.isSuccess()) {
                    homeUnionRecycleAdapter.clear();
                    if (response.getData() != null) {
                        homeUnionRecycleAdapter.addData(response.getData().getPageData());
                        mHomeUnionCount = response.getData().getTotal();
                        if (mHomeUnionCount > 0) {
                            showHomeUnionList = true;
                        } else {
                            showHomeUnionList = false;
                        }
                    } else {
                        showHomeUnionList = false;
                    }
                } else {
                    ToastUtil.show(mContext, response.getResultMsg());
                }
                // Only the selected tab touches the views. The "more" link appears when the total
                // exceeds the page size, so a total of 6 shows it and 4 hides it. The doctor list
                // is then hidden so the two lists never show together.
                if (currentSelectTab == SELECT_UNION_HOME_TAB) {
                    if (mHomeUnionCount > 4) {
                        tv_attention_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_attention_more.setVisibility(View.GONE);
                    }
                    showHomeUnionLayout();
                    recycler_doctor.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows either the team list or the add-team prompt, never both, based on showHomeUnionList.
     */
    private void showHomeUnionLayout() {
        if (showHomeUnionList) {
            recycler_home_union.setVisibility(View.VISIBLE);
            add_home_union_ray.setVisibility(View.GONE);
        } else {
            recycler_home_union.setVisibility(View.GONE);
            add_home_union_ray.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 我关注的医生
     */
    public void requestAttentionDoctorList() {
        // Works like requestHomeUnionList with a page size of eight. A successful response clears
        // requestData and replaces the adapter items, and a failure shows a toast. Unlike the team
        // request, it does not end the pull-to-refresh indicator.
        QuiclyHttpUtils.createMap()
                .get()
                .put("pageIndex", "0")
                .put("pageSize", "8")
                .request(Cts.API_COMMON_BASE_URL + "health/follow/myFollowDoctor", AttentionUserResponse.class,
                        new QuiclyHttpUtils.Callback<AttentionUserResponse>() {
                            @Override
                            public void call(boolean success,
                                             AttentionUserResponse body,
                                             String errorMsg) {
                                if (body.isSuccess()) {
                                    requestData = false;
                                    doctorRecycleAdapter.clear();
                                    if (body.getData() != null) {
                                        doctorRecycleAdapter.addData(body.getData().getPageData());
                                        doctorRecycleAdapter.notifyDataSetChanged();
                                        mDoctorCount = body.getData().getTotal();
                                        if (mDoctorCount > 0) {
                                            showDoctorList = true;
                                        } else {
                                            showDoctorList = false;
                                        }
                                    } else {
                                        showDoctorList = false;
                                    }
                                } else {
                                    ToastUtil.show(mContext, body.getResultMsg());
                                }
                                // "More" is shown only when more than eight doctors are followed;
                                // for example, 9 shows it and 8 hides it. The team list is then
                                // hidden.
                                if (currentSelectTab == SELECT_DOCTOR_TAB) {
                                    if (mDoctorCount > 8) {
                                        tv_attention_more.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_attention_more.setVisibility(View.GONE);
                                    }
                                    showDoctorLayout();
                                    recycler_home_union.setVisibility(View.GONE);
                                }

                            }
                        });
    }

    /**
     * Shows either the doctor list or the add-doctor prompt, never both, based on showDoctorList.
     */
    private void showDoctorLayout() {
        if (showDoctorList) {
            recycler_doctor.setVisibility(View.VISIBLE);
            add_doctor_ray.setVisibility(View.GONE);
        } else {
            recycler_doctor.setVisibility(View.GONE);
            add_doctor_ray.setVisibility(View.VISIBLE);
        }
    }




    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Pending coupon messages are removed first. Each successful getCouponInfoData posts a new
        // rotation message, and each handled message reposts itself, so without this two chains
        // would run and the text would advance twice per interval. The refresh indicator ends when
        // a callback such as requestBannerList's calls onRefreshComplete.
        removeCouponHandler();
        initData();
        getCouponInfoData();
        if (mFragment != null) {
            mFragment.refresh();
        }
        if (fragmentVideo != null) {
            fragmentVideo.refreshData();
        }
        // The live page is refreshed through the business-live service only when it is the current
        // page, index 2.
        int currentItem = viewPager.getCurrentItem();
        if (liveFragment != null && currentItem == 2) {
            BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation().refreshBusinessLiveFragment(liveFragment);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

    }

    /**
     * Guests get no coupon request. Failure clears couponInfo, hides the badge and clears
     * isShowCoupon. A non-null result shows the formatted price and the badge, and when
     * descriptions exist it shows the first one and starts the two-second rotation. A null result
     * hides the badge.
     */
    private void getCouponInfoData() {
        if (LoginHelper.isGuest()) {
            return;
        }
        DcNet.with(this).doAsynRequest(
                RequestBean.builder().setUrl("/discount-coupon/couponRecord/getLatestCanUseCouponByUserId").setMethod("GET"), new NormalResponseCallback<CouponInfoModel>() {
                    @Override
                    public void onFailure(int code, String message, String original, ResponseBean<CouponInfoModel> response) {
                        couponInfo = null;
                        icon_coupon_ray.setVisibility(View.GONE);
                        isShowCoupon = false;
                    }

                    @Override
                    public void onSuccessful(String message, CouponInfoModel couponInfoModel) {
                        if (couponInfoModel != null) {
                            isShowCoupon = true;
                            couponInfo = couponInfoModel;
                            tv_price.setText(CommonUtils.getNormalMoney(couponInfoModel.price));
                            icon_coupon_ray.setVisibility(View.VISIBLE);
                            if (couponInfoModel.desc != null && couponInfoModel.desc.size() > 0) {
                                couponDescCount = couponInfoModel.desc.size();
                                couponDescIndex = 0;
                                tv_coupon_des.setText(couponInfoModel.desc.get(0));
                                mHandler.sendEmptyMessageDelayed(COUPON_CHANGE_CODE, 2000);
                            }
                        } else {
                            isShowCoupon = false;
                            icon_coupon_ray.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //跳转优惠券相关打开界面逻辑
    private void jumpUseCoupon() {
        ProgressDialogUtil.show(mDialog);
        DcNet.with(this).doAsynRequest(
                RequestBean.builder().setUrl("pack/getPack").setMethod("GET")
                        .putParam("packType", couponInfo.packType).putParam("doctorId", couponInfo.doctorId)
                        .putParam("unionId", couponInfo.unionId), new NormalResponseCallback<HealthCareInfoModel>() {
                            @Override
                            public void onFailure(int code, String message, String original, ResponseBean<HealthCareInfoModel> response) {
                                ToastUtil.show(mContext, TextUtils.isEmpty(message) ? getResources().getString(R.string.data_failed) : message);
                            }

                            @Override
                            public void onSuccessful(String message, HealthCareInfoModel healthCareInfoModel) {
                                //跳服务列表 修改医生弹框
                                if (healthCareInfoModel != null && healthCareInfoModel.isOpen()) {
                                    CommonActivityUtil.startDoctorServiceActivity((Activity) getContext(), healthCareInfoModel.getPackType(),
                                            healthCareInfoModel.getName(), healthCareInfoModel.getUserId(), healthCareInfoModel.getUnionName(),
                                            healthCareInfoModel.getUnionId(), healthCareInfoModel.getId(), "");

                                } else {
                                    doctorModifyRangeDialog();
                                }
                            }

                            @Override
                            public void onFinish() {
                                ProgressDialogUtil.dismiss(mDialog);
                                super.onFinish();
                            }
                        });
    }

    /**
     * 修改医生提示
     */
    private void doctorModifyRangeDialog() {
        // Shows a one-button message dialog with the range tip; the button is recoloured and only
        // dismisses the dialog.
        String string = getString(R.string.community_coupon_doctor_range_tip_str);
        MessageDialog msg = new MessageDialog(getContext(), getString(R.string.community_union_know_tip_str), null, string);
        msg.btn1.setTextColor(getContext().getResources().getColor(R.color.color_3462FF));
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.show();
    }


    private void removeCouponHandler() {
        if (mHandler != null) {
            // Passing null removes every pending message and callback on mHandler, which stops the
            // coupon rotation until the next successful coupon response posts a message again.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the coupon rotation while the fragment is paused; onResume fetches the coupon
        // again, which restarts it.
        removeCouponHandler();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the selected page position, then tracks the matching tab name; positions outside
        // 0 to 2 send an empty name.
        if (!hashset.contains(position)) {
            hashset.add(position);
        }
        TrackProcessKt.trackInfo("社区页", position == 0 ? "推荐tab" : position == 1 ? "精彩视频tab" : position == 2 ? "直播tab" : "", this.getClass().getName(), "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
