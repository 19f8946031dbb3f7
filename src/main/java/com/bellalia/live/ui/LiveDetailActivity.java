/*
 * Shows one live meeting's detail screen. It reads a meeting id from the launching intent and
 * fetches the meeting detail on every resume and on pull-to-refresh. The meeting status then
 * selects the header: a countdown with a reservation button, a live cover that joins the room, or
 * recorded playback or a cover carousel for other states. When tabs are not built yet, or on
 * refresh, a second request loads banner models and initTab rebuilds the pager with a profile tab,
 * a chat tab and one web tab per banner. The fields liveDetail, hasInitTab and the fragment
 * references connect these network callbacks to the click, refresh and page handlers.
 */
package com.bellalia.live.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.utils.DensityUtil;
import com.bellalia.live.R;
import com.bellalia.live.fragment.BusinessLiveWebFragment;
import com.bellalia.live.fragment.LiveChatFragment;
import com.bellalia.live.fragment.LiveProfileFragment;
import com.bellalia.live.model.LiveMeetingBannerModel;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.utils.GlideImageLoader;
import com.bellalia.live.utils.LiveShareUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xiao.nicevideoplayer.NicePlayBiz;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reachable through this router path as well as start(). The activity is also the pager's page
 * listener and the one click listener for the back views, the share icon, the live cover and the
 * reservation button.
 */
@Route(path = "/livedetailactivity1034861228/activity/LiveDetailActivity")
public class LiveDetailActivity extends BellaLiaBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    // 启动参数
    public static final String KEY_LIVE_ID = "key_live_id";
    /**
     * Read in onCreate with a default of 0 and applied in initTab; start() does not put it, so
     * those callers open on the first tab.
     */
    public static final String KEY_TAB_INDEX = "key_tab_index";
    /**
     * Re-applied on every initTab call, so a pull-to-refresh that rebuilds the tabs jumps back to
     * this tab rather than staying on the one the user picked.
     */
    private int tabIndex = 0;

    /**
     * 跳转到直播详情界面
     */
    public static void start(Context context, String liveId){
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(KEY_LIVE_ID, liveId);
        // The caller's simple class name travels as "from" and is handed to
        // LiveProfileFragment.getInstance when the tabs are built.
        intent.putExtra("from",context.getClass().getSimpleName());
        context.startActivity(intent);
    }

    private FrameLayout emptyLayout;
    private SwipeRefreshLayout srl;
    private RelativeLayout headLayout;
    private TextView backTv;
    private ImageView rightIv;
    private Banner banner;
    private NiceVideoPlayer nice_video_player;
    private TxVideoPlayerController controller;
    /**
     * Index into liveDetail.recordList of the recording in the player; starts at 0 for the first
     * recording and advances in the controller's completion callback.
     */
    private int currentPlayIndex = 0;
    /**
     * Set once the player and controller are configured, so later detail loads in the finished
     * state (one per onResume) leave the running playback alone.
     */
    private boolean isPlayerInit = false;
    /**
     * Created on the thread that constructs the activity and used for delayed autoplay; onDestroy
     * clears its pending callbacks before releasing the player.
     */
    private final Handler playHandler = new Handler();
    private ConstraintLayout video_layout;
    private ImageView iv_live;

    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;
    private List<String> titles;
    /**
     * True once initTab has run; while false, the next successful detail load requests banners and
     * rebuilds every tab instead of just pushing new data.
     */
    private boolean hasInitTab = false;
    private LiveProfileFragment profileFragment;
    private LiveChatFragment liveChatFragment;
    private LiveShareUtil shareUtil = new LiveShareUtil();
    /**
     * Latest detail from requestLiveDetail, read by the banner click, share, reservation and
     * player code; null until the first response arrives, and a null response stores null here
     * too.
     */
    private MeetingInfoPushVO liveDetail;
    private List<LiveMeetingBannerModel> liveMeetingBannerModels;

    /**
     * Guest flag captured in onCreate and compared in onResume to notice that the user logged in
     * while this screen was behind another.
     */
    private boolean mIsGuestModel = false;

    private String liveId;
    private View rl_live;
    private View notice_layout;
    private TextView wait_time_tv;
    private TextView reversion_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_live_detail);

        // Sent unchanged as the meetingId parameter of every request on this screen.
        liveId = getIntent().getStringExtra(KEY_LIVE_ID);
        tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);

        emptyLayout = (FrameLayout) getViewById(R.id.fl_empty);
        srl = (SwipeRefreshLayout) getViewById(R.id.srl);
        // Starts with refresh on and load-more off to suit tab 0; onPageSelected and the profile
        // fragment's scroll callback change both later.
        srl.setRefreshEnabled(true);
        setLoadMoreEnabled(false);

        headLayout = (RelativeLayout) getViewById(R.id.layout_head);
        backTv = (TextView) getViewById(R.id.tv_back);
        backTv.setOnClickListener(this);
        rightIv = (ImageView) getViewById(R.id.iv_right);
        rightIv.setOnClickListener(this);
        banner = (Banner) getViewById(R.id.banner);

        nice_video_player = (NiceVideoPlayer) getViewById(R.id.nice_video_player);
        video_layout = (ConstraintLayout) getViewById(R.id.video_constraint_layout);
        rl_live = getViewById(R.id.rl_live);
        iv_live = (ImageView) getViewById(R.id.iv_live);
        rl_live.setOnClickListener(this);

        notice_layout = getViewById(R.id.notice_layout);
        wait_time_tv = (TextView) getViewById(R.id.wait_time_tv);
        reversion_tv = (TextView) getViewById(R.id.reversion_tv);
        reversion_tv.setOnClickListener(this);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) getViewById(R.id.container);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        mTabLayout.setTabSpaceEqual(true);
        // Tab clicks are routed to onTabSelect below, which moves the pager itself after the guest
        // check.
        mTabLayout.setInterceptTabSwitch(true);

        mIsGuestModel = CommentAppLike.getEntryAdapter().isGuest();
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(final int position) {
                // Tab 0 is open to everyone; for other tabs checkGuestLogin runs first, and a true
                // result stops the switch.
                if (position == 0) {
                    viewPager.setCurrentItem(position);
                } else {
                    if (CommentAppLike.getEntryAdapter().checkGuestLogin(mThis)) {
                        return;
                    }
                    viewPager.setCurrentItem(position);
                    // 点击广告位标签，上报埋点
                    Map<String, String> trackMap = new HashMap<>();
                    trackMap.put("meetId", liveId);
                    // titles and fragmentList are appended in the same order in initTab, so the
                    // position indexes the right title, e.g. position 2 is the first banner's
                    // title.
                    trackMap.put("title", titles.get(position));
                    TrackProcessKt.trackInfo("直播详情页", "广告位点击", getClass().getName(), JSON.toJSONString(trackMap));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Lays content under a transparent status bar before any data has loaded.
        switchTitleMode(true);
        setListener();
    }

    private void setListener() {
        getViewById(R.id.back_btn).setOnClickListener(this);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 默认刷新简介tab
                if (viewPager.getCurrentItem() == 0) {
                    requestLiveDetail(true);
                } else {
                    srl.setRefreshing(false);
                }
                // 通知其他页面刷新
                if (fragmentList == null || fragmentList.size() == 0) {
                    return;
                }
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof BusinessLiveWebFragment) {
                        // Fragments not yet attached are skipped before reloadWebView is called.
                        if (!fragment.isAdded()) {
                            continue;
                        }
                        BusinessLiveWebFragment webFragment = (BusinessLiveWebFragment) fragment;
                        webFragment.reloadWebView();
                    }
                }
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more pages comments in the profile fragment; on other tabs, or before tabs
                // exist, the spinner is stopped immediately.
                if (viewPager.getCurrentItem() == 0 && profileFragment != null) {
                    profileFragment.loadComment(false);
                } else {
                    setLoadingMore(false);
                }
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                // Opens the image viewer over liveDetail.coverList at the tapped index, using
                // whatever detail is stored at click time.
                bundle.putStringArrayList("imageUrls", liveDetail.coverList);

                RoutePaths.ActivityMultiImageViewer.with(bundle)
                        .setPosition(position)
                        .start(LiveDetailActivity.this);
            }
        });
    }

    /**
     * 设置加载更多状态
     */
    public void setLoadingMore(boolean loadingMoreEnabled) {
        // Public so code outside this class can end or start the shared layout's load-more
        // spinner.
        srl.setLoadingMore(loadingMoreEnabled);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        srl.setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only a guest-to-member change acts: clearing hasInitTab makes the
        // requestLiveDetail(false) below rebuild the tabs from the member banner endpoint. A
        // member-to-guest change updates nothing here.
        if (mIsGuestModel != CommentAppLike.getEntryAdapter().isGuest()) {
            if (!CommentAppLike.getEntryAdapter().isGuest()) {
                // 访客身份，在当前页面切换成正式身份，需要刷新页面
                mIsGuestModel = false;
                hasInitTab = false;
            }
        }

        // Runs on every resume, the first one after onCreate included, so returning from login,
        // the player or a shared screen reloads the header state.
        requestLiveDetail(false);
    }

    private void switchTitleMode(boolean fullScreenMode) {
        // On API 21 and above, full-screen plus stable layout flags let content draw beneath a
        // transparent status bar; API 19 and 20 use the translucent status flag; lower levels get
        // neither.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 调整 headLayout 的上边距
        if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and above the header is pushed down 32dp with new params built from
                // the current ones.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headLayout.getLayoutParams());
                layoutParams.setMargins(0, DensityUtil.dp2px(32), 0, 0);
                headLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化标签页：简介、互动以及各广告横幅页面
     */
    private void initTab(List<LiveMeetingBannerModel> bannerModels) {
        // Kept so onPageSelected can attach each banner's bannerType to its tracking event.
        this.liveMeetingBannerModels = bannerModels;

        // 清空旧的页面
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            // Empties the adapter's previous fragment list before the new lists are assigned.
            pagerAdapter.getFragments().clear();
        }
        titles = new ArrayList<>();
        fragmentList = new ArrayList<>();

        profileFragment = LiveProfileFragment.getInstance(getIntent().getStringExtra("from"));
        profileFragment.setData(liveDetail);
        profileFragment.setLiveProfileListener(new LiveProfileFragment.LiveProfileListener() {
            @Override
            public void onScroll(int type) {
                // The profile fragment reports a scroll type: 1 enables refresh only, 3 enables
                // load-more only, and any other value disables both.
                srl.setRefreshEnabled(type == 1);
                srl.setLoadMoreEnabled(type == 3);
            }
        });
        fragmentList.add(profileFragment);

        // Reads liveDetail.status, so it depends on the detail load that triggered the banner
        // request having stored a non-null detail.
        liveChatFragment = LiveChatFragment.getInstance(liveId, liveDetail.status);
        fragmentList.add(liveChatFragment);

        titles.add("简介");
        titles.add("互动");
        // Each banner adds a title and a web fragment in step, so tab n (n >= 2) shows banner n -
        // 2; e.g. two banners give five tabs.
        if (!MiscUitl.isEmpty(liveMeetingBannerModels)) {
            for (LiveMeetingBannerModel bannerModel : liveMeetingBannerModels) {
                titles.add(bannerModel.title);
                fragmentList.add(BusinessLiveWebFragment.Companion.newStartInstance(bannerModel.jumpUrl));
            }
        }

        String[] titleArray = new String[titles.size()];
        titles.toArray(titleArray);
        
        pagerAdapter.setTitles(titleArray);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();
        // Removed before being added so repeated rebuilds register this activity only once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // The limit equals the page count, keeping every tab's fragment alive during swipes; e.g.
        // five tabs give a limit of 5.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        viewPager.setCurrentItem(tabIndex);
        mTabLayout.setCurrentTab(tabIndex);
        hasInitTab = true;
    }

    /**
     * isRefresh true forces a tab rebuild through getMeetingBannerList even when tabs exist; false
     * reuses built tabs.
     */
    private void requestLiveDetail(final boolean isRefresh){
        showDilog();
        // 区分访客与正式用户接口
        String url;
        // Guest status is checked on each call, so a login between calls switches to the member
        // endpoint.
        if (CommentAppLike.getEntryAdapter().isGuest()) {
            url = "/patient-meeting/guest/meeting/pushDetailByMeetingId";
        } else {
            url = "/patient-meeting/meeting/pushDetailByMeetingId";
        }
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("meetingId", liveId);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<MeetingInfoPushVO>(){
            @Override
            public void onFinish() {
                // Runs after either outcome, hiding the dialog and ending a pull-to-refresh
                // spinner.
                super.onFinish();
                dismissDialog();
                srl.setRefreshing(false);//结束刷新
            }

            @Override
            public void onSuccessful(String message, MeetingInfoPushVO liveDetail) {
                LiveDetailActivity.this.liveDetail = liveDetail;
                // 数据为空或已删除，显示空页面
                if (null == LiveDetailActivity.this.liveDetail || LiveDetailActivity.this.liveDetail.deleted == 1) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    srl.setVisibility(View.GONE);
                    switchTitleMode(false);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    srl.setVisibility(View.VISIBLE);

                    // 已初始化标签页时只刷新数据，否则请求横幅列表并重建标签页
                    if (hasInitTab && !isRefresh) {
                        profileFragment.refreshData(LiveDetailActivity.this.liveDetail);
                        if (liveChatFragment != null) {
                            liveChatFragment.setData(LiveDetailActivity.this.liveDetail.status);
                        }
                    } else {
                        getMeetingBannerList();
                    }

                    // Status 8 shows the notice layout, 1 or 2 show the live cover, and every
                    // other value goes to setFinishMeet.
                    int status = LiveDetailActivity.this.liveDetail.status;
                    // 预告状态
                    if (status == 8) {
                        setNoticeData();
                    } else if (status == 1 || status == 2) {
                        // 正在直播
                        banner.setVisibility(View.GONE);
                        video_layout.setVisibility(View.GONE);
                        notice_layout.setVisibility(View.GONE);
                        rl_live.setVisibility(View.VISIBLE);
                        // With no covers an empty URL is loaded; the default cover is set as both
                        // placeholder and error image.
                        String imageUrl = "";
                        if (!MiscUitl.isEmpty(LiveDetailActivity.this.liveDetail.coverList)) {
                            imageUrl = LiveDetailActivity.this.liveDetail.coverList.get(0);
                        }
                        Glide.with(LiveDetailActivity.this)
                                .load(imageUrl)
                                .dontAnimate()
                                .error(R.drawable.bg_default_cover)
                                .placeholder(R.drawable.bg_default_cover)
                                .into(iv_live);
                    } else {
                        setFinishMeet();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, String resultJson, ResponseBean<MeetingInfoPushVO> bean) {
                // Failure only shows the server message; views keep whatever state they had.
                ToastUtil.show(getApplicationContext(), message);
            }
        });
    }

    private void setNoticeData() {
        video_layout.setVisibility(View.GONE);
        rl_live.setVisibility(View.GONE);
        notice_layout.setVisibility(View.VISIBLE);

        // isReservation == 1 shows the reserved state; otherwise the button stays enabled and the
        // text depends on whether beginTime has passed.
        if (liveDetail.isReservation == 1) {
            setReservationStatus();
        } else if (liveDetail.beginTime < System.currentTimeMillis()) {
            wait_time_tv.setText("马上开始，敬请期待");
            reversion_tv.setEnabled(true);
            reversion_tv.setText("预约观看");
            reversion_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_white_icon_arrow, 0, 0, 0);
        } else {
            // The remaining milliseconds are formatted by the profile fragment, e.g. beginTime
            // 90,000 ms ahead passes 90000.
            wait_time_tv.setText(LiveProfileFragment.formatDateTime(liveDetail.beginTime - System.currentTimeMillis()));
            reversion_tv.setEnabled(true);
            reversion_tv.setText("预约观看");
            reversion_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_white_icon_arrow, 0, 0, 0);
        }
        // The notice state also shows coverList as a carousel that rotates every 3000 ms; start()
        // must come after the other banner setters.
        banner.setVisibility(View.VISIBLE);
        banner.setVisibility(View.VISIBLE);
        // 设置banner样式
        banner.setBannerStyle(1);
        //设置banner图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(liveDetail.coverList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播图片间隔时间
        banner.setDelayTime(3000);
        //设置指示器的位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    private void setReservationStatus() {
        // Called from setNoticeData and after a successful reservation; a beginTime already
        // reached shows the starting-soon text instead of a countdown.
        if ((liveDetail.beginTime - System.currentTimeMillis()) <= 0) {
            wait_time_tv.setText("马上开始，敬请期待");
        } else {
            wait_time_tv.setText(LiveProfileFragment.formatDateTime(liveDetail.beginTime - System.currentTimeMillis()));
        }
        // The disabled button is what blocks a repeat tap here, since liveDetail.isReservation
        // keeps its old value until the next detail load.
        reversion_tv.setEnabled(false);
        reversion_tv.setText("已经预约");
        reversion_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_gray_icon_arrow, 0, 0, 0);
    }

    private void setFinishMeet() {
        notice_layout.setVisibility(View.GONE);
        // Playback is used only when recordingProcess == 1 and at least one recording exists;
        // otherwise the cover carousel is shown.
        if (liveDetail.recordingProcess == 1 && !MiscUitl.isEmpty(liveDetail.recordList)) {
            banner.setVisibility(View.GONE);
            video_layout.setVisibility(View.VISIBLE);
            rl_live.setVisibility(View.GONE);

            // The player, controller and first recording are set up once per activity instance;
            // later calls only fix visibility.
            if (isPlayerInit) {
                // 已经存在播放器则不需要重新
                return;
            }
            isPlayerInit = true;

            MeetingInfoPushVO.RecordListBean recordListBean = liveDetail.recordList.get(0);
            // The NicePlayBiz gets liveId for both of its first two arguments plus the recording's
            // id.
            nice_video_player.setUp(recordListBean.recordUrl, null, new NicePlayBiz(liveId, liveId, recordListBean.id));

            controller = new TxVideoPlayerController(this) {
                @Override
                protected void onPlayStateChanged(int playState) {
                    super.onPlayStateChanged(playState);
                    //完成
                    if (playState == 7) {
                        nice_video_player.release();

                        // 有多个回放时，自动播放下一个
                        currentPlayIndex ++;
                        if (currentPlayIndex < liveDetail.recordList.size()) {
                            ToastUtil.showToast(LiveDetailActivity.this, "已自动给您播放下一个录播");
                            MeetingInfoPushVO.RecordListBean recordListBean = liveDetail.recordList.get(currentPlayIndex);
                            nice_video_player.setUp(recordListBean.recordUrl, null, new NicePlayBiz(liveId, liveId, recordListBean.id));
                            // 延迟一秒播放
                            playHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    controller.autoPlayIfWifi();
                                }
                            }, 1000);
                        }
                    }
                }
            };
            controller.setTitle("");
            controller.setLenght(0);
            ImageView imageView = controller.imageView();

            if (!MiscUitl.isEmpty(liveDetail.coverList)) {
                Glide.with(this)
                        .load(liveDetail.coverList.get(0))
                        .into(imageView);
                nice_video_player.setVideoBackGround(liveDetail.coverList.get(0));
            }
            // false starts each recording from its beginning instead of a saved position.
            nice_video_player.continueFromLastPosition(false);
            nice_video_player.setController(controller);

            // Guests do not autoplay the first recording, though the completion callback above
            // still autoplays later ones.
            if (!CommentAppLike.getEntryAdapter().isGuest()) {
                //延时播放
                playHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        controller.autoPlayIfWifi();
                    }
                }, 1000);
            }
        } else {
            // 仅有封面的情况
            banner.setVisibility(View.VISIBLE);
            // Cover-only case: the carousel rotates coverList every 3000 ms, like the notice
            // state.
            video_layout.setVisibility(View.GONE);
            rl_live.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            // 设置banner样式
            banner.setBannerStyle(1);
            //设置banner图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(liveDetail.coverList);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播图片间隔时间
            banner.setDelayTime(3000);
            //设置指示器的位置
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }
    }

    /**
     * 在请求直播详情后，请求会议的横幅列表，用于生成额外的标签页
     */
    public void getMeetingBannerList() {
        String url;
        if (CommentAppLike.getEntryAdapter().isGuest()) {
            // Picks the guest or member banner endpoint at call time.
            url = "patient-meeting/guest/banner/meetingBannerList";
        } else {
            url = "patient-meeting/banner/meetingBannerList";
        }

        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("meetingId", liveId);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<List<LiveMeetingBannerModel>>() {
            @Override
            public void onSuccessful(String message, List<LiveMeetingBannerModel> meetingBannerModels) {
                // Success builds the tabs from the returned banner list.
                initTab(meetingBannerModels);
            }

            @Override
            public void onFailure(int errorCode, String message, String resultJson, ResponseBean<List<LiveMeetingBannerModel>> bean) {
                ToastUtil.show(getApplicationContext(), message);
                // On failure the tabs are still built with an empty list, giving just the profile
                // and chat tabs.
                initTab(new ArrayList<LiveMeetingBannerModel>());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back works for everyone; every other view goes through checkGuestLogin, and a true
        // result drops the click.
        if (id == R.id.tv_back || id == R.id.back_btn) {
            finish();
        } else {
            if (CommentAppLike.getEntryAdapter().checkGuestLogin(mThis)) {
                return;
            }

            if (id == R.id.iv_right) {
                ArrayMap<String, String> trackShareMap = new ArrayMap<>();
                trackShareMap.put("liveId", liveId);
                TrackProcessKt.trackInfo(v, "直播详情", "分享", trackShareMap);
                // The share sheet opens only after the tabs exist, since profileFragment is set in
                // initTab.
                if(null != profileFragment){
                    shareUtil.showBottomShareDialog(this, liveDetail);
                }
            } else if (id == R.id.rl_live) {
                joinMeeting(liveId);
            } else if (id == R.id.reversion_tv) {
                if (liveDetail != null) {
                    // Status 8 with no reservation sends a reservation request; status 1 joins the
                    // room; any other combination does nothing.
                    if (liveDetail.status == 8 && liveDetail.isReservation == 0) {
                        requestAddAppointment(liveId);
                        ArrayMap<String, String> trackReservationMap = new ArrayMap<>();
                        trackReservationMap.put("liveId", liveId);
                        TrackProcessKt.trackInfo(v, "直播详情", "预约观看", trackReservationMap);
                    } else if (liveDetail.status == 1) {
                        joinMeeting(liveId);
                    }
                }
            }
        }
    }

    public void requestAddAppointment(String meetingId) {
        // mDialog is shown here and dismissed in onFinish.
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/patient-meeting/reservation/addReservation")
                .putParam("meetingId", meetingId);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onSuccessful(String message, Object applyCount) {
                // Success shows the confirmation dialog and switches the button to the reserved
                // state without reloading the detail.
                showAppointmentDialog();
                setReservationStatus();
            }

            @Override
            public void onFailure(int errorCode, String message, String resultJson, ResponseBean<Object> bean) {
                ToastUtil.show(getApplication(), message);
            }
        });
    }

    private void showAppointmentDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                // Both callbacks only dismiss the dialog.
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.setMessage("预约成功，会在开始后通知您观看～");
        builder.setPositive("确定");
        builder.create().show();
    }

    private void joinMeeting(String meetingId){
        // Success needs no action here; errors are shown as a toast.
        VMeetingUtils.joinRoomV3(meetingId, this, new SimpleResultListenerV2(){

            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(LiveDetailActivity.this, msg);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only tab 0 allows refresh; load-more is switched off on every tab, and the profile
        // fragment's scroll callback may turn it back on.
        if (position == 0) {
            srl.setRefreshEnabled(true);
            setLoadMoreEnabled(false);
        } else {
            srl.setRefreshEnabled(false);
            setLoadMoreEnabled(false);
        }
        // Positions 2 and 3 are the first and second banner tabs; each attaches that banner's
        // bannerType when the list is long enough, and later tabs are not tracked.
        if (position == 2) {
            ArrayMap<String, String> trackConferenceMap = new ArrayMap<>();
            trackConferenceMap.put("liveId", liveId);
            if (!MiscUitl.isEmpty(liveMeetingBannerModels) && liveMeetingBannerModels.size() > 0) {
                trackConferenceMap.put("bannerType", "" + liveMeetingBannerModels.get(0).bannerType);
            }
            TrackProcessKt.trackInfo("直播详情", "广告1tab", getClass().getName(), JSON.toJSONString(trackConferenceMap));
        } else if (position == 3) {
            ArrayMap<String, String> trackConferenceMap = new ArrayMap<>();
            trackConferenceMap.put("liveId", liveId);
            if (!MiscUitl.isEmpty(liveMeetingBannerModels) && liveMeetingBannerModels.size() > 1) {
                trackConferenceMap.put("bannerType", "" + liveMeetingBannerModels.get(1).bannerType);
            }
            TrackProcessKt.trackInfo("直播详情", "广告2tab", getClass().getName(), JSON.toJSONString(trackConferenceMap));
        }
    }

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        // Returns false to the base class hook, while status bar flags are set here in
        // switchTitleMode.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground.
        if (nice_video_player != null) {
            nice_video_player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending autoplay callbacks before releasing the player so none run against a
        // released player.
        playHandler.removeCallbacksAndMessages(null);
        if (nice_video_player != null) {
            nice_video_player.release();
        }
    }
}
