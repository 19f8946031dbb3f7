/*
 * Shows one community column's detail screen: a collapsible header with the column cover, avatar,
 * name and introduction, a patient group card with rotating chat previews, up to two recommended
 * unions, and four feed tabs in a ViewPager. onCreate reads the column id from the intent, builds
 * the tabs and fires three independent header requests. Each request fills its own part of the
 * header when it returns. A pull-down refresh repeats those requests and asks each feed fragment
 * to reload. As the AppBarLayout collapses, switchTitleMode swaps between a transparent status bar
 * with a white back icon and a white bar showing the column name.
 */
package com.bellalia.patientcommunity.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.Cts;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.JointTextView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.Constants;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.CommunityHomeUnionAdapter;
import com.bellalia.common.adapter.TabPagerAdapter;
import com.bellalia.patientcommunity.adapter.TopSetAdapter;
import com.bellalia.patientcommunity.base.HelperBase;
import com.bellalia.imsdk.entity.event.GroupInfoEvent;
import com.bellalia.patientcommunity.fragment.CommunityArticleFragment;
import com.bellalia.patientcommunity.fragment.VideoArticleFragment;
import com.bellalia.patientcommunity.model.ColumnInfoData;
import com.bellalia.patientcommunity.model.ColumnInfoResonse;
import com.bellalia.patientcommunity.model.GroupVO;
import com.bellalia.patientcommunity.model.JoinGroupResponse;
import com.bellalia.patientcommunity.model.JoinGroupVo;
import com.bellalia.patientcommunity.model.MsgInfo;
import com.bellalia.patientcommunity.model.PatientGroupInfo;
import com.bellalia.patientcommunity.model.PatientGroupResponse;
import com.bellalia.patientcommunity.model.UnionColumnResponse;
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.patientcommunity.utils.StatusBarHeightView;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as a router destination, so other modules open it by this path. Callers must supply a
 * columnId extra and may add columnName.
 */
@Route(path = "/largecommunityactivity1244609597/activity/LargeCommunityActivity")
public class LargeCommunityActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>{
    /**
     * Outer wrapper for the patient group card. Hidden together with patient_group_lay when the
     * server returns no group.
     */
    protected LinearLayout patientGroupLayout;//患友圈
    private LinearLayout patient_group_lay;//患友圈
    protected ImageView patientGroupImg;
    protected TextView patientGroupNameTxt;
    protected TextView patientGroupJoinTxt;
    protected TextView patientGroupChatContentTxt;
    protected ViewFlipper viewFlipper;
    protected LinearLayout patientGroupContentLayout;
    protected RelativeLayout patientGroupInfoLayout;
    private RelativeLayout hot_activity_view;
    protected RefreshCoordinatorLayout coordinator;
    private Button btn_left;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_more;
    private LinearLayout top_lay;
    private TextView tv_patient_group_more;
    private ImageView iv_send;
    private LinearLayout home_union_lay;
    private NoScrollerListView home_union_list;
    private CommunityHomeUnionAdapter mCommunityHomeUnionAdapter;
    private TopSetAdapter mTopAdapter;
    private SlidingTabLayout mTabLayout;
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Collapsed two-line introduction. Its close listener opens IntroduceActivity with the full
     * text kept in mDiscussContent.
     */
    private JointTextView tv_count;//简介
    private ImageView iv_avatar;
    private ImageView community_cover;
    /**
     * Holds the pages in tab order. onPageSelected and titles rely on that order: new posts, hot
     * posts, live, videos.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab positions whose fragment has already had initViews called. Each page is initialised at
     * most once.
     */
    private HashSet<Integer> hashset = new HashSet<>();
    /**
     * Column id from the intent. It is sent with every request and passed to every fragment and
     * child screen.
     */
    private String mColumnId;
    /**
     * Seeded from the intent, then overwritten by getColumnInfo. It is shown in the collapsed
     * title and passed to the post composer.
     */
    private String mColumnName;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    private AppBarLayout appBarLayout;
    /**
     * Last group info from getGroupInfo. It stays null until that request succeeds with data, and
     * group taps do nothing for logged-in users until then.
     */
    private PatientGroupInfo mPatientGroupInfo;
    private String patientGroupId;
    private String patientGroupImId;
    private Fragment liveFragment;
    /**
     * Full introduction text. It is empty until getColumnInfo succeeds, so opening the
     * introduction earlier shows an empty page.
     */
    private String mDiscussContent = "";
    private StatusBarHeightView status_view;
    /**
     * Screen width in pixels. onOffsetChanged uses it to decide when the header counts as
     * collapsed.
     */
    private int widthPixels;
    /**
     * Tab labels. Their order must match the fragments added in initColumnTab.
     */
    private String[] titles = new String[] {"新帖", "热帖", "直播", "精彩视频"};
    CommunityArticleFragment fragment1,fragment2;
    VideoArticleFragment fragment3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up views.
        setContentView(R.layout.activity_large_community);
        initView();
        // Must run before initColumnTab and the requests, because all of them read mColumnId.
        initIntent();
        initColumnTab();
        getColumnInfo();
        getDoctorPatientHome();
        getGroupInfo();
        // Starts in expanded mode: transparent status bar, empty title, white back icon.
        switchTitleMode(false);
        // EventBus accepts this registration only because the class declares a @Subscribe method.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        patientGroupLayout = (LinearLayout)getViewById(R.id.patient_group_layout);
        patientGroupImg = (ImageView)getViewById(R.id.patient_group_img);
        patientGroupNameTxt = (TextView)getViewById(R.id.patient_group_name_txt);
        patientGroupChatContentTxt = (TextView)getViewById(R.id.patient_group_chat_content_txt);
        viewFlipper = (ViewFlipper)getViewById(R.id.view_flipper);
        patientGroupContentLayout = (LinearLayout)getViewById(R.id.patient_group_content_layout);
        patientGroupJoinTxt = (TextView)getViewById(R.id.patient_group_join_txt);
        patientGroupInfoLayout = (RelativeLayout)getViewById(R.id.patient_group_info_layout);
        patientGroupInfoLayout.setOnClickListener(this);
        hot_activity_view=(RelativeLayout) getViewById(R.id.hot_activity_view);
        hot_activity_view.setOnClickListener(this);
        btn_left = (Button) getViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_more = (TextView) getViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        top_lay = (LinearLayout) getViewById(R.id.top_lay);
        patient_group_lay = (LinearLayout) getViewById(R.id.patient_group_lay);
        tv_patient_group_more = (TextView) getViewById(R.id.patient_group_check_more);
        tv_patient_group_more.setOnClickListener(this);
        home_union_lay = (LinearLayout) getViewById(R.id.home_union_lay);
        coordinator = (RefreshCoordinatorLayout) getViewById(R.id.coordinator);
        ptrRefreshView = (PullToRefreshCoordinatorView) getViewById(R.id.ptr_refresh_view);
        // Only pull-down is enabled, so onPullUpToRefresh never fires.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);
        mTabLayout = (SlidingTabLayout) getViewById(R.id.tabs);
        community_cover = (ImageView) getViewById(R.id.community_cover);
        iv_send = (ImageView)getViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);
        pagerAdapter =new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) getViewById(R.id.container);
        tv_count = (JointTextView)getViewById(R.id.tv_count);
        // Gives the introduction view the screen width less 100dp. On a 1080px screen at density
        // 3, that is 1080 - 300 = 780px.
        int width = getDeviceWidth() - CommonUtils.dip2px(this,100);
        tv_count.initWidth(width);
        iv_avatar = (ImageView)getViewById(R.id.iv_avatar);
        status_view = (StatusBarHeightView) getViewById(R.id.status_view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        home_union_list = (NoScrollerListView) getViewById(R.id.home_union_list);
        mCommunityHomeUnionAdapter = new CommunityHomeUnionAdapter(this);
        home_union_list.setAdapter(mCommunityHomeUnionAdapter);
        home_union_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnionInfo info = mCommunityHomeUnionAdapter.getItem(position);
                // Opens the tapped union's home page with its id and name.
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(info.getId()).setUnionName(info.getName()).start(mContext);
            }
        });
        appBarLayout = (AppBarLayout) getViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the header is fully expanded and grows more negative as it
                // collapses.
                if (i == 0) {
                    switchTitleMode(false);
                } else if (Math.abs(i) >= widthPixels * 0.4 - 66.0) {
                    switchTitleMode(true);
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    switchTitleMode(true);
                } else {
                    switchTitleMode(false);
                }
            }
        });

        tv_count.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IntroduceActivity.class);
                intent.putExtra("content", mDiscussContent);
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        // Null when the extra is absent. The requests then send a null columnId.
        mColumnId = getIntent().getStringExtra("columnId");
        if (getIntent().hasExtra("columnName")) {
            mColumnName = getIntent().getStringExtra("columnName");
        }
    }

    private void initColumnTab() {
        // Clearing the adapter's list and fragmentList first keeps a rebuild from doubling the
        // pages.
        if (pagerAdapter !=null && pagerAdapter.getFragments() !=null) {
            pagerAdapter.getFragments().clear();
        }
        if (fragmentList!=null){
            fragmentList.clear();
        }
        fragment1 = new CommunityArticleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("columnId", mColumnId);
        // Both article fragments share a class and are told apart only by this index value, 1 here
        // and 3 for hot posts.
        bundle1.putInt("index", 1);
        bundle1.putString("pointPageName", "社区详情页");
        bundle1.putString("pointEventName", "Feed流-新帖item");
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);

        fragment2 = new CommunityArticleFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("columnId", mColumnId);
        bundle2.putInt("index", 3);
        bundle2.putString("pointPageName", "社区详情页");
        bundle2.putString("pointEventName", "Feed流-热帖item");
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        // The live page comes from the business-live service rather than being built here. It gets
        // the same column id and tracking names.
        liveFragment = BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation().getBusinessLiveFragment(this,mColumnId,"社区详情页","Feed流-直播item");
        fragmentList.add(liveFragment);

        fragment3 = new VideoArticleFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("columnId", mColumnId);
        // Type value read by VideoArticleFragment.
        bundle3.putInt("type", 1);
        bundle3.putString("pointPageName", "社区详情页");
        bundle3.putString("pointEventName", "Feed流-精彩视频item");
        fragment3.setArguments(bundle3);
        fragmentList.add(fragment3);

        pagerAdapter.setTitles(titles);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.notifyDataSetChanged();

        // Adding the listener before setAdapter lets tab switches drive onPageSelected's tracking
        // and lazy initialisation.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(viewPager);
        // Keeps all four pages alive. The casts in onPageSelected and the refresh calls in
        // onPullDownToRefresh rely on those fragments staying attached.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        mTabLayout.setCurrentTab(0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_send) {
            // The composer opens only when checkGuestLogin returns false. A tracking event with
            // the community id is logged first.
            if (!LoginHelper.checkGuestLogin(this)) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("communityId", mColumnId);
                TrackProcessKt.trackInfo(v, "社区详情页", "发帖按钮", map);
                PatientCommunityPaths.SEND_ARTICLE_ACTIVITY.create()
                        .setEXTRA_FROM_TYPE(0)
                        .setEXTRA_COLUMN_ID(mColumnId)
                        .setEXTRA_COLUMN_NAME(mColumnName)
                        .start(mContext);
            }
        } else if (i == R.id.btn_left) {
            finish();
        } else if (i == R.id.patient_group_check_more) {
            if (!LoginHelper.checkGuestLogin(this)) {
                Intent intent = new Intent(mContext, AllGroupChatActivity.class);
                intent.putExtra("communityId", mColumnId);
                startActivity(intent);
            }
        } else if (i == R.id.tv_more) {
            PatientCirclePaths.ActivityDoctorUnions.create().setColumnId(mColumnId).start(mContext);
        } else if (i == R.id.patient_group_info_layout) {
            // Guests see the group detail page by its id. patientGroupId is still null if
            // getGroupInfo has not returned.
            if (LoginHelper.isGuest()) {
                PatientCommunityPaths.CommunityGroupDetailActivity.create()
                        .setGid(patientGroupId)
                        .start(this);
            } else {
                // Logged-in users need both the IM group id and the stored info from
                // setPatientGroupView. Before that, the tap is ignored.
                if (TextUtils.isEmpty(patientGroupImId) || mPatientGroupInfo == null) {
                    return;
                }
                // Chooses the tracking label from the join state, so the event tells sending a
                // message apart from joining.
                String point = mPatientGroupInfo.hasJoin == 1 ? "患友群-发消息" : "患友群-加入群聊";
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId", mPatientGroupInfo.imGroupId);
                TrackProcessKt.trackInfo(v, "社区详情页", point, map);
                // Members go straight into the chat. Others go through the join request, which may
                // open the chat, the detail page or an audit notice.
                if (1 == mPatientGroupInfo.hasJoin) {
                    HelperBase.ins().mHelperAction.goChatGroup(mContext,mPatientGroupInfo.imGroupId);
                } else {
                    addGroupChat(mPatientGroupInfo.imGroupId, mPatientGroupInfo.id);
                }
            }
        } else if (i == R.id.hot_activity_view) {
            TrackProcessKt.trackInfo(v, "社区详情页", "热门活动");
            Intent intent = new Intent(this, CommunityHotActivity.class);
            intent.putExtra("columnId", mColumnId);
            startActivity(intent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //埋点-feed流tab切换
        String event = position == 0 ? "Feed流-新帖tab" :
                position == 1 ? "Feed流-热帖tab" :
                        position == 2 ? "Feed流-直播tab" :
                                position == 3 ? "Feed流-精彩视频tab" : "";
        TrackProcessKt.trackInfo("社区详情页", event, getClass().getName(), "");
        // Each tab's fragment is initialised only the first time it is selected. Later visits skip
        // initViews.
        if (!hashset.contains(position)) {
            hashset.add(position);

            // The live page needs no initViews call here.
            if(position==2){
                //直播页无需初始化
            }else {
                // These casts depend on initColumnTab's order: index 3 is the
                // VideoArticleFragment, and 0 and 1 are CommunityArticleFragment.
                if (position == 3){
                    ((VideoArticleFragment) fragmentList.get(position)).initViews();
                }else {
                    ((CommunityArticleFragment) fragmentList.get(position)).initViews();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /** 获取患友圈信息 */
    private void getGroupInfo() {
        // Guests and logged-in users hit different endpoints with the same columnId parameter.
        String api = LoginHelper.isGuest() ? "patient-chat/guest/detailByColumnId" : "patient-chat/group/union/detailByColumnId";
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", mColumnId);
        QuiclyHttpUtils.createMap(map).get().request(api, PatientGroupResponse.class, new QuiclyHttpUtils.Callback<PatientGroupResponse>() {
            @Override
            public void call(boolean success, PatientGroupResponse response, String errorMsg) {
                // Stops the pull-to-refresh spinner whatever the result, so a failed refresh does
                // not leave it spinning.
                ptrRefreshView.onRefreshComplete();
                if (success) {
                    // Data may be null, and setPatientGroupView then hides the group card.
                    setPatientGroupView(response.getData());
                } else {
                    ToastUtil.showToast(mContext, response.getResultMsg());
                }
            }
        });
    }

    /** 获取综合主页 */
    public void getColumnInfo() {
        // Guests use the guest column endpoint. Others use the shared constant.
        String api = LoginHelper.isGuest() ? "dap-basepost/guest/column/getColumnInfo" : Constants.URL_GET_COLUMN_INFO;
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", mColumnId);
        QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + api, ColumnInfoResonse.class, new QuiclyHttpUtils.Callback<ColumnInfoResonse>() {
            @Override
            public void call(boolean success, ColumnInfoResonse resonse, String errorMsg) {
                // Either this callback or getGroupInfo's may finish the refresh first. Calling
                // onRefreshComplete twice just ends the same refresh.
                ptrRefreshView.onRefreshComplete();
                if (success) {
                    if (resonse.getData() != null) {
                        ColumnInfoData columnInfoData = resonse.getData();
                        // Keeps the full text so the introduction page can show what the two-line
                        // view truncates.
                        mDiscussContent = columnInfoData.getIntroduction();
                        tv_count.setCloseText(columnInfoData.getIntroduction());
                        tv_count.setMaxLines(2);
                        // Replaces the intent's column name with the server's. Later collapses and
                        // new posts use this value.
                        mColumnName = columnInfoData.getName();
                        tv_name.setText(mColumnName);
                        GlideUtils.loadCircle(mContext, columnInfoData.getHeadImage(), iv_avatar);
                        // Loads the header cover. The same background drawable shows while loading
                        // and on error, and DiskCacheStrategy.DATA caches the original downloaded
                        // image.
                        Glide.with(mContext).load(columnInfoData.getImage())
                                .dontAnimate()
                                .centerCrop()
                                .placeholder(R.drawable.patient_doctor_info_bg_3)
                                .error(R.drawable.patient_doctor_info_bg_3)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .into(community_cover);
                    }
                } else {
                    ToastUtil.showToast(mContext, resonse.getResultMsg());
                }
            }
        });
    }

    /** 首页推荐联盟 */
    public void getDoctorPatientHome() {
        String api = LoginHelper.isGuest() ? "doctor-union/guest/getUnionByColumnId" : "doctor-union/unions/getUnionByColumnId";
        HashMap<String, String> map = new HashMap<>();
        map.put("columnId", mColumnId);
        // Asks only for the first page of two unions. The total decides whether a link to the full
        // list appears.
        map.put("pageIndex", "0");
        map.put("pageSize", "2");
        QuiclyHttpUtils.createMap(map).get().request(Cts.API_COMMON_BASE_URL + api
                , UnionColumnResponse.class, new QuiclyHttpUtils.Callback<UnionColumnResponse>() {
            @Override
            public void call(boolean success, UnionColumnResponse response, String errorMsg) {
                // Branches on the response's own success flag rather than the callback's success
                // argument. This callback does not stop the refresh spinner.
                if (response.isSuccess()) {
                    // A missing page hides the whole union section before the adapter is touched.
                    if (response.getData() == null || response.getData().getPageData() == null) {
                        home_union_lay.setVisibility(View.GONE);
                        return;
                    }
                    mCommunityHomeUnionAdapter.setDataSet(response.getData().getPageData());
                    mCommunityHomeUnionAdapter.notifyDataSetChanged();
                    // With total 0 the section stays hidden even if an empty page came back.
                    if(response.getData().getTotal()==0){
                        home_union_lay.setVisibility(View.GONE);
                    }else {
                        home_union_lay.setVisibility(View.VISIBLE);

                        // The "more" link shows only when the server has more than the two shown.
                        // For example, total 5 shows the link and total 2 hides it.
                        if (response.getData().getTotal() > 2) {
                            tv_more.setVisibility(View.VISIBLE);
                        } else {
                            tv_more.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, response.getResultMsg());
                }
            }
        });
    }

    private void switchTitleMode(boolean mode) {
        // Collapsed mode sets a white status bar background and a dark back icon.
        if (mode) {
            status_view.setBackgroundColor(getResources().getColor(R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 and up can draw dark status bar icons over the white background.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21–22 cannot darken the icons, so the bar is given a solid grey instead.
                getWindow().setStatusBarColor(0xff888888);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // mColumnName may still hold the intent value, or be null, if getColumnInfo has not
            // returned.
            tv_title.setText(mColumnName);
            Drawable nav_up = mContext.getResources().getDrawable(R.drawable.title_icon_back);
            if (nav_up != null) {
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are
                // taken from the drawable's minimum size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                btn_left.setCompoundDrawables(nav_up, null, null, null);
            }
        } else {
            status_view.setBackgroundColor(getResources().getColor(R.color.translate));
            tv_title.setText("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Expanded mode lets content draw behind a fully transparent status bar, so the
                // cover image fills the top.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KitKat has no status bar colour API, so a translucent status bar is used
                // instead.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            Drawable nav_up = mContext.getResources().getDrawable(R.drawable.title_icon_white);
            if (nav_up != null) {
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                btn_left.setCompoundDrawables(nav_up, null, null, null);
            }
        }
    }
    public void groupClick(GroupVO vo) {
        LoginHelper.checkGuestLogin(mContext);
    }

    //点击加入患友群聊
    public void addGroupChat(final String gid, final String id) {
        HashMap<String, String> map = new HashMap<>();
        // Joins by IM group id on behalf of the current user's id.
        map.put("imGroupId", gid);
        map.put("patientId", JumpHelper.method.getUserId());
        QuiclyHttpUtils.createMap(map).request(Cts.API_COMMON_BASE_URL + "patient-chat/group/joinGroup", JoinGroupResponse.class, new QuiclyHttpUtils.Callback<JoinGroupResponse>() {
            @Override
            public void call(boolean success, JoinGroupResponse response, String errorMsg) {
                if (response != null && response.isSuccess()) {
                    JoinGroupVo vo = response.getData();
                    // Result 1 means joined. The chat opens, hasJoin is updated so later taps go
                    // straight to the chat, and the card label switches to "send message".
                    if (vo.resultCode == 1) {
                        HelperBase.ins().mHelperAction.goChatGroup(mContext,gid);
                        mPatientGroupInfo.hasJoin = 1;
                        patientGroupJoinTxt.setText(getString(R.string.community_send_msg_tip_str));
                    } else if (vo.resultCode == 2) {
                        PatientCommunityPaths.CommunityGroupDetailActivity.create()
                                .setGid(id)
                                .start(mContext);
                    } else if (vo.resultCode == 0) {
                        // Result 0 means the join awaits approval, so a notice dialog is shown.
                        joinStatusByAuditing();
                    }
                } else if (response != null) {
                    ToastUtil.showToast(mContext, response.getResultMsg());
                }
            }
        });
    }

    private void joinStatusByAuditing() {
        String str = getString(R.string.union_group_audition_tip_str);
        // A notice with a single confirm button that only dismisses it. The button is tinted blue
        // before showing.
        final MessageDialog msg = new MessageDialog(this, getString(R.string.common__confirm), null, str);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.btn1.setTextColor(getResources().getColor(R.color.color_007AFF));
        msg.show();
    }

    @Override
    protected boolean isStatusBarCustomizeEnable() {
        // Returns false. The status bar here is managed by switchTitleMode as the header scrolls.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Reloads all three header sections. The spinner stops when getColumnInfo or getGroupInfo
        // returns.
        getColumnInfo();
        getDoctorPatientHome();
        getGroupInfo();
        // The null checks cover a pull before initColumnTab has created the fragments.
        if (fragment1!=null){
            fragment1.dataRefresh();
        }
        if (fragment2!=null){
            fragment2.dataRefresh();
        }
        if (fragment3!=null){
            fragment3.refreshData();
        }
        int position = viewPager.getCurrentItem();
        // The live page is refreshed only while it is the visible tab. The other pages are
        // refreshed even when off screen.
        if (liveFragment!=null && position == 2) {
            BusinessLivePaths.SERVICE_BUSINESS_LIVE.navigation().refreshBusinessLiveFragment(liveFragment);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
    }

    /**
     * Returns the same full display width that initView stores in widthPixels.
     */
    private int getDeviceWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Receives GroupInfoEvent posts on the main thread. Its presence is what makes the EventBus
     * registration in onCreate valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoEvent event) {

    }

    /** 患友圈 */
    private void setPatientGroupView(PatientGroupInfo patientGroupInfo) {
        // No group for this column hides both group containers and keeps any earlier
        // mPatientGroupInfo.
        if (patientGroupInfo == null) {
            patientGroupLayout.setVisibility(View.GONE);
            patient_group_lay.setVisibility(View.GONE);
            return;
        }
        // Stores the ids that onClick needs to open, join or chat in the group.
        mPatientGroupInfo = patientGroupInfo;
        patientGroupId = patientGroupInfo.id;
        patientGroupImId = patientGroupInfo.imGroupId;
        patientGroupLayout.setVisibility(View.VISIBLE);
        patient_group_lay.setVisibility(View.VISIBLE);
        patientGroupNameTxt.setText(TextUtils.isEmpty(patientGroupInfo.name) ? "" : patientGroupInfo.name);

        // A hasJoin of 1 shows the "send message" label. Any other value shows "join".
        patientGroupJoinTxt.setText(getString(1 == patientGroupInfo.hasJoin ? R.string.community_send_msg_tip_str : R.string.community_join_tip_str));
        // With no messages, both the static line and the flipper are hidden, but the group card
        // stays visible.
        if (patientGroupInfo.msgList == null || patientGroupInfo.msgList.size() == 0) {
            viewFlipper.setVisibility(View.GONE);
            patientGroupChatContentTxt.setVisibility(View.GONE);
            return;
        }
        getLooperMsg(patientGroupInfo.msgList);
    }

    private void getLooperMsg(List<MsgInfo> mIsGroupList) {
        if (mIsGroupList == null || mIsGroupList.size() == 0) {
            return;
        }
        final int groupSize = mIsGroupList.size();
        // A single message is shown as static text with no animation.
        if (groupSize == 1) {
            MsgInfo msg = mIsGroupList.get(0);
            patientGroupChatContentTxt.setText(getPatientGroupChatContent(msg.uname, msg.showText));
            patientGroupChatContentTxt.setVisibility(View.VISIBLE);
            viewFlipper.setVisibility(View.GONE);
        } else {
            patientGroupChatContentTxt.setVisibility(View.GONE);
            viewFlipper.setVisibility(View.VISIBLE);
            // Old children are removed first so a refresh replaces the rotating lines instead of
            // adding to them.
            if (viewFlipper != null && viewFlipper.getChildCount() > 0) {
                viewFlipper.removeAllViews();
            }

            // At most five messages rotate. Eight messages give five views, and three give three.
            int total = mIsGroupList.size() > 5 ? 5 : mIsGroupList.size();
            for (int i = 0; i < total; i++) {
                MsgInfo msg = mIsGroupList.get(i);
                TextView txtView = new TextView(this);
                txtView.setTextColor(getResources().getColor(R.color.black_666666));
                txtView.setTextSize(12);
                txtView.setSingleLine(true);
                txtView.setEllipsize(TextUtils.TruncateAt.END);
                txtView.setText(getPatientGroupChatContent(msg.uname, msg.showText));
                viewFlipper.addView(txtView);
            }
            viewFlipper.setInAnimation(this, R.anim.community_push_up_in);
            viewFlipper.setOutAnimation(this, R.anim.community_push_up_out);
            // Flips through the added lines using the push-up animations.
            viewFlipper.startFlipping();
        }
    }

    private String getPatientGroupChatContent(String uname, String showText) {
        // Puts the sender name and message text into the string resource's two placeholders. Null
        // or empty values become "", so "null" never appears.
        return String.format(getString(R.string.community_instructions_tip_str), TextUtils.isEmpty(uname) ? "" : uname,
                TextUtils.isEmpty(showText) ? "" : showText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets EventBus release its reference to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
