/*
 * Shows a doctor's own home page: profile header, the services the doctor has opened, the groups
 * they belong to, and a single-tab pager holding their article list. On every resume and on
 * pull-down, getData asks the presenter for everything tied to the logged-in user, and the results
 * come back through the IView callbacks getDoctorInfo, getDoctorService and getGroupServiceList,
 * or requestDataFailed on error. The refresh spinner ends when the doctor info or the failure
 * callback arrives. The services section keeps two lists, the full list and a copy of at most
 * three items, and the more/less toggle switches the adapter between them. EventBus messages can
 * trigger a refresh of the article fragment or open the same post-entry popup as the send button,
 * and a video picked from that popup returns through onActivityResult.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.SendEntrancePopupWindow;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionDoctorInfoContract;
import com.bellalia.doctorunion.model.bean.DoctorOpenService;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.doctorunion.mutual.QaEvent;
import com.bellalia.doctorunion.presenter.UnionDoctorInfoPresenter;
import com.bellalia.doctorunion.views.adapters.DoctorAllServiceAdapter;
import com.bellalia.doctorunion.views.adapters.MyUnionListAdapter;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.router.DcRouter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.mutual.proxy.MutualPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Router entry for this screen; other modules open it by this exact path string, so changing it
 * breaks navigation to the page.
 */
@Route(path = "/activityuniondoctorinfo1189165933/activity/UnionDoctorInfoActivity")
public class UnionDoctorInfoActivity extends MVPBaseActivity<UnionDoctorInfoContract.IPresenter> implements UnionDoctorInfoContract.IView, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>, View.OnClickListener, OnRefreshCallBack {

    // 埋点切面使用的静态连接点
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    /**
     * Built once in the static initializer from the onCreate and onClick signatures, so each call
     * only wraps its own arguments in a join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * View references bound in initView; all of them are null until onCreate has run it.
     */
    protected LinearLayout llTopContent;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected LinearLayout rightLayout;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected AppBarLayout appbarLayout;
    protected RelativeLayout topImgLayout;
    protected CircleImageView doctorImg;
    protected Button editBtn;
    protected TextView nameTxt;
    protected TextView titleTxt;
    protected View middleMarkTxt;
    protected TextView departmentsTxt;
    protected TextView goodsTxt;
    protected LinearLayout detailInfoLayout;
    protected RelativeLayout infoLayout;
    protected TextView setTxt;
    protected RecyclerView unionRecyclerView;
    protected LinearLayout unionLayout;
    protected TextView allArticle;
    protected ViewPager vpPager;
    protected PagerSlidingTabStrip slidingTab;
    protected View tabLine;
    protected LinearLayout tabBarLayout;
    protected RefreshCoordinatorLayout coordinator;
    protected ImageView sendTopic;
    protected RecyclerView serviceRecyclerView;
    protected TextView nowSetTxt;
    protected LinearLayout serviceEmptyLayout;
    protected View serviceMoreLineView;
    protected TextView serviceMoreTxt;
    protected LinearLayout serviceMoreLayout;
    protected LinearLayout serviceLayout;
    /**
     * Pages of the pager; it holds only the article fragment, and both refresh paths walk it to
     * forward onRefresh.
     */
    private List<Fragment> fragmentList;
    /**
     * Tab titles, kept parallel to fragmentList by index.
     */
    private String[] titlesArray;
    /**
     * Adapter for the services list; its contents are replaced wholesale by updateServiceList.
     */
    private DoctorAllServiceAdapter serviceAdapter;
    /**
     * Adapter for the horizontal group list; its contents are replaced wholesale by setUnionList.
     */
    private MyUnionListAdapter unionAdapter;
    /**
     * True while the full service list is shown; setMyService resets it to false on each new
     * non-empty result.
     */
    private boolean showMore;
    /**
     * The first at most three entries of serviceList, rebuilt by setMyService; shown while
     * showMore is false.
     */
    private List<DoctorOpenService> shortServiceList;
    /** 完整的列表集合 */
    private List<DoctorOpenService> serviceList;
    //医生信息实体
    private UnionDoctorInfo info;

    static {
        // Runs once at class load, so the static join-point descriptions exist before any instance
        // calls onCreate or onClick.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UnionDoctorInfoActivity.java", UnionDoctorInfoActivity.class);
        // Describes onCreate so the start-time tracker can identify which method the join point
        // came from.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionDoctorInfoActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 136);
        // Describes onClick for the click-tracking aspect called at the end of onClick.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionDoctorInfoActivity",
                        "android.view.View", "view", "", "void"), 196);
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Supplies the presenter class that the base activity works with; getData calls getAllData
        // through mPresenter.
        return UnionDoctorInfoPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is handed to the start-time tracker before super.onCreate, so tracking
        // starts ahead of layout inflation and data setup.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_doctor_patient_home);
        // Registering before initView is fine because both handlers run on the main thread. They
        // cannot fire until onCreate returns, and by then initFragments has set fragmentList.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Guarding with isRegistered avoids unregistering a subscriber that is not on the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 获取最新的数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every return to the screen, for example after editing basic info or
        // services. The loading dialog shown here is hidden in getDoctorInfo or requestDataFailed.
        showDilog();
        getData();
    }

    @Override
    public void getDoctorInfo(UnionDoctorInfo info) {
        // Doctor info is the point where loading ends: the dialog is hidden and a running
        // pull-down refresh is stopped. Services and groups are rendered on their own as they
        // arrive.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        this.info = info;
        setDoctorInfo();
    }

    @Override
    public void getDoctorService(List<DoctorOpenService> list) {
        // The full list is stored so the "more" toggle can show it later; setMyService then
        // rebuilds the three-item copy and resets the toggle.
        this.serviceList = list;
        setMyService(list);
    }

    @Override
    public void getGroupServiceList(List<DoctorUnionInfo> list) {
        setUnionList(list);
    }

    @Override
    public void requestDataFailed() {
        // On failure the dialog and spinner are still cleared, but the views keep whatever data
        // they showed before.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code both popup listeners use when they open the picker in video
        // mode.
        switch (requestCode) {
            case 1006:
                // Navigation depends only on data being non-null; a null result, as when the
                // picker returns nothing, is ignored.
                if (data != null) {
                    MutualPaths.UNION_SEND_VIDEO_ACTIVITY.create()
                            .setExtra_video_path(data.getStringExtra("extra_result_video"))
                            .build().navigation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The join point is built before the branches so the finally block can always pass it to
        // the click tracker, even if a branch throws.
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            if (v.getId() == R.id.back_btn) {
                finish();
            } else if (v.getId() == R.id.edit_btn) {
                MedicalPaths.ActivityBasicInfo.create().start(this);
            } else if (v.getId() == R.id.set_txt) {
                jumpSetService();
            } else if (v.getId() == R.id.send_topic) {
                // Each tap builds a new popup. Article creation routes to the send-set screen with
                // plateformType 3. Video creation opens the image grid in mode 1 and waits for the
                // 1006 result.
                SendEntrancePopupWindow sendEntrancePopupWindow = new SendEntrancePopupWindow(this.getContext());
                sendEntrancePopupWindow.setListener(new SendEntrancePopupWindow.OnItemClickListener() {
                    @Override
                    public void gotoCreateArticle() {
                        DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity").withInt("plateformType", 3).navigation();
                    }

                    @Override
                    public void gotoCreateVideo() {
                        Intent intent = new Intent(UnionDoctorInfoActivity.this, ImageGridActivity.class);
                        intent.putExtra("extras_mode", 1);
                        startActivityForResult(intent, 1006);
                    }
                });
                sendEntrancePopupWindow.showPopupWindow();
            } else if (v.getId() == R.id.now_set_txt) {
                jumpSetService();
            } else if (v.getId() == R.id.service_more_layout) {
                // Flipping showMore first lets isShowMore pick the matching label and arrow. The
                // adapter then gets the full serviceList or the three-item copy. Example: with 5
                // services, the first tap shows 5 and the next tap shows 3 again.
                showMore = !showMore;
                isShowMore();
                updateServiceList(showMore ? serviceList : shortServiceList);
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * 设置我的服务
     */
    private void jumpSetService() {
        // When the medical service's check returns false, checkSecondAuthDialog returns true and
        // navigation to the group service screen is skipped.
        if (checkSecondAuthDialog()) {
            return;
        }
        UnionPaths.ActivityUnionGroupService.create().start(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> pullToRefreshBase) {
        // Pull-down reloads the activity's data and also tells each fragment that implements
        // RefreshInterface to reload its own list. The spinner stops when getDoctorInfo or
        // requestDataFailed runs.
        getData();
        //下拉刷新fragment里面的数据
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RefreshInterface) {
                ((RefreshInterface) fragment).onRefresh();
            }
        }
    }

    /**
     * Left empty because initView sets the view to PULL_FROM_START, so pull-up never happens.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> pullToRefreshBase) {

    }

    @Override
    public void afterRefresh(Map<String, Object> map) {
        // Called by the article fragment through the callback set in initFragments. The label
        // changes only when the map carries a non-empty "total" string, so a result without one
        // leaves the previous count shown.
        if (map != null && !TextUtils.isEmpty((String) map.get("total"))) {
            setArticleCount((String) map.get("total"));
        }
    }

    /**
     * Loading more articles does not change the total, so nothing is updated here.
     */
    @Override
    public void afterLoadMore(Map<String, Object> map) {

    }

    /**
     * 获取最新的数据
     */
    private void getData() {
        // Everything on the page is keyed to the logged-in user's id, the same id passed to the
        // article fragment.
        mPresenter.getAllData(DcUserDB.getUserId());
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        ptrRefreshView = findViewById(R.id.ptr_refresh_view);
        doctorImg = findViewById(R.id.doctor_img);
        editBtn = findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(this);
        rightLayout = findViewById(R.id.right_layout);
        nameTxt = findViewById(R.id.name_txt);
        titleTxt = findViewById(R.id.title_txt);
        middleMarkTxt = findViewById(R.id.middle_mark_txt);
        departmentsTxt = findViewById(R.id.departments_txt);
        goodsTxt = findViewById(R.id.goods_txt);
        detailInfoLayout = findViewById(R.id.detail_info_layout);
        infoLayout = findViewById(R.id.info_layout);
        topImgLayout = findViewById(R.id.top_img_layout);
        setTxt = findViewById(R.id.set_txt);
        setTxt.setOnClickListener(this);
        unionRecyclerView = findViewById(R.id.union_recycler_view);
        unionLayout = findViewById(R.id.union_layout);
        allArticle = findViewById(R.id.all_article);
        llTopContent = findViewById(R.id.ll_top_content);
        slidingTab = findViewById(R.id.sliding_tab);
        tabLine = findViewById(R.id.tab_line);
        tabBarLayout = findViewById(R.id.tab_bar_layout);
        appbarLayout = findViewById(R.id.appbar_layout);
        vpPager = findViewById(R.id.vp_pager);
        coordinator = findViewById(R.id.coordinator);
        sendTopic = findViewById(R.id.send_topic);
        sendTopic.setOnClickListener(this);
        serviceRecyclerView = findViewById(R.id.service_recycler_view);
        nowSetTxt = findViewById(R.id.now_set_txt);
        nowSetTxt.setOnClickListener(this);
        serviceEmptyLayout = findViewById(R.id.service_empty_layout);
        serviceMoreLineView = findViewById(R.id.service_more_line_view);
        serviceMoreTxt = findViewById(R.id.service_more_txt);
        serviceMoreLayout = findViewById(R.id.service_more_layout);
        serviceMoreLayout.setOnClickListener(this);
        serviceLayout = findViewById(R.id.service_layout);
        title.setText(getResources().getString(R.string.union_d_p_tip_str));
        backBtn.setText(getString(R.string.back));
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);
        // Created here once and only cleared and refilled afterwards, so setMyService can rely on
        // it being non-null.
        shortServiceList = new ArrayList<>();
        //设置我的服务
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the service list scrolls with the surrounding refreshable
        // coordinator instead of on its own.
        serviceRecyclerView.setNestedScrollingEnabled(false);
        serviceAdapter = new DoctorAllServiceAdapter(this, 2);
        serviceRecyclerView.setAdapter(serviceAdapter);
        //参与群组
        unionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        unionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        unionAdapter = new MyUnionListAdapter(this);
        unionRecyclerView.setAdapter(unionAdapter);
        // Must come after the view lookups, because it uses vpPager, slidingTab and tabBarLayout.
        initFragments();
    }

    private void initFragments() {
        // The article fragment is created through the router with the current user's id, so the
        // page lists this user's own articles.
        Fragment doctorArticleFragment = (Fragment) MutualPaths.DoctorArticleFragment2.create().setId(DcUserDB.getUserId()).start(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(doctorArticleFragment);
        //全部文章
        titlesArray = new String[]{getResources().getString(R.string.all)};
        //给ViewPager添加相应的布局
        ProxyTabPagerAdapter proxyPagerAdapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), vpPager);
        proxyPagerAdapter.setTitles(titlesArray);
        proxyPagerAdapter.setFragments(fragmentList);
        vpPager.setAdapter(proxyPagerAdapter);
        // The limit equals the page count, here 1, so no page is destroyed when another is
        // selected.
        vpPager.setOffscreenPageLimit(fragmentList.size());
        // Marks the first page as selected up front, because ViewPager does not report the initial
        // page on its own.
        proxyPagerAdapter.onPageSelected(0);
        slidingTab.setShouldExpand(true);
        slidingTab.setViewPager(vpPager);
        slidingTab.setIndicatorinFollowerTv(true);
        slidingTab.setTabBackground(R.color.bg_color);
        // With only one tab the strip is hidden; the pager still shows the article fragment.
        tabBarLayout.setVisibility(View.GONE);
        //回调
        if (doctorArticleFragment instanceof RefreshInterface) {
            ((RefreshInterface) doctorArticleFragment).setCallBack(this);
        }
    }

    /**
     * 设置文章数量
     */
    private void setArticleCount(String count) {
        // An empty or null count is shown as "0" in the formatted label. Example: "12" is inserted
        // as is, while "" becomes "0".
        allArticle.setText(String.format(getString(R.string.union_all_article_str), TextUtils.isEmpty(count) ? "0" : count));
    }

    /**
     * 设置医生信息
     */
    private void setDoctorInfo() {
        // Nothing is drawn until the first successful load sets info, so the views keep their
        // layout defaults.
        if (info == null) {
            return;
        }
        // The avatar is center-cropped and then ringed by the hoop transform, using a width of 2dp
        // converted to pixels. The default doctor drawable is shown while loading and when the URL
        // fails.
        Glide.with(this).load(info.getLogoUrl()).placeholder(R.drawable.doctor_default)
                .error(R.drawable.doctor_default).transform(new CenterCrop(), new GlideCircleHoopTransform(this, true, CommonUtils.dip2px(this, 2.0F), 0x33FFFFFF)).into(doctorImg);
        // Missing text fields are set to an empty string so old values from a previous load do not
        // remain.
        nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        titleTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        departmentsTxt.setText(!TextUtils.isEmpty(info.getDepartments()) ? info.getDepartments() : "");
        // Skill always goes through the "good at" format; when it is empty the "nothing" string
        // fills the slot instead.
        String str = String.format(getString(R.string.union_good_at_str), TextUtils.isEmpty(info.getSkill()) ? getString(R.string.nothing_str) : info.getSkill());
        goodsTxt.setText(str);
    }

    /**
     * 设置我的服务
     */
    private void setMyService(List<DoctorOpenService> list) {
        // A null or empty list switches to the empty state: the list, the set button and the more
        // row with its divider are hidden.
        if (list == null || list.size() == 0) {
            serviceRecyclerView.setVisibility(View.GONE);
            serviceEmptyLayout.setVisibility(View.VISIBLE);
            setTxt.setVisibility(View.GONE);
            serviceMoreLayout.setVisibility(View.GONE);
            serviceMoreLineView.setVisibility(View.GONE);
        } else {
            if (shortServiceList != null && shortServiceList.size() > 0) {
                shortServiceList.clear();
            }
            serviceRecyclerView.setVisibility(View.VISIBLE);
            serviceEmptyLayout.setVisibility(View.GONE);
            setTxt.setVisibility(View.VISIBLE);
            // Each new result starts collapsed, whatever the user had expanded before.
            showMore = false;
            isShowMore();
            // The more row appears only when there are more than 3 services, and the divider
            // follows its visibility. Example: 4 services shows the row, 3 hides it.
            serviceMoreLayout.setVisibility(list.size() > 3 ? View.VISIBLE : View.GONE);
            serviceMoreLineView.setVisibility(serviceMoreLayout.getVisibility());
            // Copies min(size, 3) items into the short list. Example: 5 services copies indices 0
            // to 2, and 2 services copies both.
            for (int i = 0, len = list.size() > 3 ? 3 : list.size(); i < len; i++) {
                shortServiceList.add(list.get(i));
            }
            updateServiceList(shortServiceList);
        }
    }

    /**
     * 刷新服务列表数据
     */
    private void updateServiceList(List<DoctorOpenService> list) {
        // The adapter's own list is cleared before the new items are added, so the list is
        // replaced rather than appended to.
        if (serviceAdapter != null && serviceAdapter.getList() != null && serviceAdapter.getList().size() > 0) {
            serviceAdapter.getList().clear();
        }
        serviceAdapter.addData(list);
        serviceAdapter.notifyDataSetChanged();
    }

    /**
     * 设置是否显示更多
     */
    private void isShowMore() {
        // Label and trailing arrow both follow showMore, so this must run after showMore changes.
        serviceMoreTxt.setText(getString(showMore ? R.string.union_pack_up_tip : R.string.union_spread_more_tip));
        serviceMoreTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, showMore ? getResources().getDrawable(R.drawable.union_arrow_green_down) : getResources().getDrawable(R.drawable.union_arrow_green_up), null);
    }

    /**
     * 设置参与的群组列表
     */
    private void setUnionList(List<DoctorUnionInfo> list) {
        // The group section is hidden entirely when the user belongs to no groups.
        if (list == null || list.size() == 0) {
            unionLayout.setVisibility(View.GONE);
        } else {
            unionLayout.setVisibility(View.VISIBLE);
            // As with services, the old items are cleared before adding, so a reload replaces the
            // group list instead of growing it.
            if (unionAdapter != null && unionAdapter.getList() != null && unionAdapter.getList().size() > 0) {
                unionAdapter.getList().clear();
            }
            unionAdapter.addData(list);
            unionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread. Only events whose what equals 90002 refresh the fragments; any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QaEvent event) {
        if (event.getWhat() == 90002) {
            //刷新fragment里面的数据
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof RefreshInterface) {
                    ((RefreshInterface) fragment).onRefresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        //显示发布入口弹窗
        if ("show_post_entrance_window".equals(event.type) && "1".equals(event.value)) {
            SendEntrancePopupWindow sendEntrancePopupWindow = new SendEntrancePopupWindow(this);
            sendEntrancePopupWindow.setListener(new SendEntrancePopupWindow.OnItemClickListener() {
                @Override
                public void gotoCreateArticle() {
                    DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity").withInt("plateformType", 3).navigation();
                }

                @Override
                public void gotoCreateVideo() {
                    // Uses the same 1006 request code as the click path, so the chosen video is
                    // handled by the same onActivityResult branch.
                    Intent intent = new Intent(getContext(), ImageGridActivity.class);
                    intent.putExtra("extras_mode", 1);
                    startActivityForResult(intent, 1006);
                }
            });
            sendEntrancePopupWindow.showPopupWindow();
        }
    }
    /**
     * Inverts the medical service's result: true means the caller must stop and not open the
     * service settings.
     */
    private boolean checkSecondAuthDialog(){
        return !MedicalPaths.SERVICES_MEDICAL_COMMON.navigation().checkSecondAuthDialog();
    }
}
