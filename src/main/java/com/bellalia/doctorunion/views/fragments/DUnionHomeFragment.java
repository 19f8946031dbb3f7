/*
 * Shows one union's home page for a doctor. The page has a header with cover, counters,
 * introduction, master, members, service tiles and notice, and two content tabs below it. When
 * there is no union it shows an empty layout, and when the union is dissolved it shows a dissolved
 * panel. Loading runs as a chain through the presenter: refreshData settles the union id,
 * requestData asks for dissolve info, and a null answer to getDissolveUnionInfo builds or
 * refreshes the tabs and calls loadData. The three loadData answers come back through
 * updateUnionInfo, updateServiceList and getInvitationCount, and info, isLeader and the role check
 * then gate most visibility and click targets.
 */
package com.bellalia.doctorunion.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.AppConfig;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.interfaces.DerivedRefreshInterface;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.common.widget.GuideContentViewV2;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.SendEntrancePopupWindow;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.CircleInUnionListActivity;
import com.bellalia.doctorunion.activity.CreateSimplerSuccessActivity;
import com.bellalia.doctorunion.activity.DUnionListActivity;
import com.bellalia.doctorunion.activity.ModifyServiceActivity;
import com.bellalia.doctorunion.activity.MyselfManagePatientListActivity;
import com.bellalia.doctorunion.activity.UnionBasicManagerActivity;
import com.bellalia.doctorunion.activity.UnionNoticeDetailActivity;
import com.bellalia.doctorunion.activity.UnionPatientListPartActivity;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.GetUnionIdHelper;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.DoctorUnionHomeContract;
import com.bellalia.doctorunion.model.bean.DiseaseLabel;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UserStatusModel;
import com.bellalia.doctorunion.mutual.QaEvent;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.doctorunion.presenter.DoctorUnionHomePresenter;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.adapters.UnionDMemberAdapter;
import com.bellalia.router.DcRouter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class is the presenter's view and the click handler for every clickable view. It also takes
 * pull-down and pull-up gestures, receives the refresh callbacks of its tab fragments, and
 * restyles the title bar as the app bar collapses.
 */
public class DUnionHomeFragment extends UnionBaseFragment<DoctorUnionHomeContract.IPresenter> implements
        DoctorUnionHomeContract.IView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>,
        OnRefreshCallBack, AppBarLayout.OnOffsetChangedListener {

    protected Button backBtn;   //返回按钮

    protected TextView title;   //标题

    protected ImageView moreImg;    //更多

    protected View vPopAnchor;
    protected RelativeLayout titleBarLayout;    //标题栏布局

    protected PullToRefreshCoordinatorView ptrRefreshView;  //刷新布局

    //解散布局

    protected ImageView dissolveLabelImg;   //已解散

    protected TextView dissolveTipTxt;  //文字提示

    protected TextView dissolveUnionNameTxt;    //解散圈名称

    protected TextView dissolveInfoTxt; //解散信息

    protected RelativeLayout dissolveLayout;    //解散布局

    //整体布局

    protected View topLine; //上线

    protected ImageView unionImg;   // 圈头像

    protected ImageView coverImg;   //封面

    protected ImageView coverShadeImg;

    protected TextView nameTxt; //名称

    protected TextView editTxt; //编辑

    protected LinearLayout editorLayout;    //编辑布局

    protected TextView consultTxt;  //预约咨询 文本

    protected TextView fansTxt; //粉丝文本

    protected TextView dynamicTxt;  //动态文本

    private ImageView drugChoicenessIv;      //精选图标

    protected ExpandTextView descriptionTxt;  //描述文本

    protected RecyclerView memberRecyclerView;  //成员列表

    protected TextView healthCareTipTxt;    //健康关怀，文字提示

    protected TextView healthCarePriceTxt;  //健康关怀，价格

    protected LinearLayout healthCareLayout;    //健康关怀布局

    protected TextView consultTipTxt;   //复诊提醒，文字提示

    protected TextView consultPriceTxt; //复诊提醒，价格

    protected LinearLayout consultLayout;   //复诊提醒布局

    protected TextView serviceBagTipTxt;    //服务包，文字提示

    protected TextView serviceBagPriceTxt;  //服务包，价格

    protected LinearLayout serviceBagLayout;    //服务包布局

    protected TextView patientTxt;  //患者文本

    protected TextView patientsText;//客户/患者

    protected TextView patientCheckTxt; //患者查看文本

    protected LinearLayout memberLayout;    //成员布局

    protected TextView serviceSetTxt;    //服务设置文本

    protected RecyclerView serviceRecyclerView; //服务列表

    protected LinearLayout circleCheckTxt;  //圈子查看文本

    protected AppBarLayout appbarLayout;

    private CollapsingToolbarLayout collapsingToolbarLayout;

    protected PagerSlidingTabStrip slidingTab;

    protected View tabLine;

    protected LinearLayout topicTabLayout;

    protected ViewPager vpPager;

    protected RefreshCoordinatorLayout coordinator;

    protected ImageView healthCareImg;

    protected ImageView consultImg;

    protected ImageView serviceBagImg;

    protected ImageView sendTopicImg;

    protected TextView noticeTxt;   //公告文本

    protected LinearLayout noticeLayout;    //公告布局

    protected TextView invitationTxt;   //邀请 文本

    protected TextView invitationRedPointTxt;   //邀请小红点

    protected TextView changeTxt;   //切换圈 文本

    protected LinearLayout changeLayout; //切换布局

    protected TextView tvEmpty; //去创建

    protected TextView createUnionBtn;  //创建圈按钮

    protected LinearLayout llEmpty; //空布局

    protected TextView sayHelloTxt; //早安/午安

    protected View transparentView; //透明图

    protected ImageView patientTipImg;  //患者 小红点

    protected LinearLayout patientRightLayout;  //患者 右边布局

    protected ImageView chatTipImg; //群聊 小红点

    protected TextView chatCountTxt;    //群聊 数量

    protected TextView chatCheckTxt;    //群聊 查看

    protected LinearLayout chatRightLayout; //群聊 右边布局

    protected ImageView guideImg;   //指南

    protected ImageView settingImg; //设置

    protected TextView moneyCheckTxt;   //查看文本

    protected LinearLayout moneyLayout; //统计费用布局

    protected LinearLayout leftTitleLayout; //左边文字布局

    protected RelativeLayout topLayout;

    protected ImageView unionShadeImg;  //头像阴影

    protected LinearLayout llTopContent;

    protected CircleImageView masterImg;

    protected TextView masterNameTxt;

    protected RelativeLayout imgLayout;

    protected TextView departmentTxt;

    protected TextView memberTxt;

    protected TextView isGoodTxt;

    protected TextView goodAtTxt;

    protected LinearLayout doctorNameLayout;

    protected View lineView;

    protected LinearLayout unionMasterLayout;   //圈主布局

    protected ImageView myselfManageImg;    //自己管/主动服务

    protected TextView myselfManageTipTxt;  //自己管/主动服务

    protected TextView myselfManagePriceTxt;    //自己管/主动服务

    protected LinearLayout myselfManageLayout;  //自己管/主动服务布局

    protected ImageView continueMedicineImg;    //续方

    protected TextView continueMedicineTipTxt;  //续方

    protected TextView continueMedicinePriceTxt;    //续方

    protected LinearLayout continueMedicineLayout;  //续方布局

    protected LinearLayout doctorGroupLayout;   //医生群聊

    protected LinearLayout aboutCircleDoctorLayout; //圈中医生

    protected RelativeLayout hotValueLayout;    //热度值布局

    protected TextView hotValueTxt; //热度值

    protected TextView howGetHotValueTxt;   //如何获得热度值


    /**
     * Set to true in initData during onCreateView. setUserVisibleHint refreshes only once this is
     * set, so a visibility change that arrives before the views exist never reaches refreshData,
     * which touches changeTxt and appbarLayout.
     */
    private boolean hasData; //是否有数据

    /**
     * Makes getNormalUnionId open the introduction page at most once per fragment instance. Later
     * empty results only switch to the empty layout.
     */
    private boolean hasJumpCreateIntroduce; //是否已跳转过圈介绍页

    /**
     * Mirrors the last setUserVisibleHint value. onResume reloads only while it is true.
     */
    private boolean isVisibleToUser; //当前页是否对用户可见

    /**
     * Last count reported by the presenter. setInvitationRedPoint shows the dot only when this is
     * above zero and the user is the leader or has role 1; for example, a count of 3 for a leader
     * shows it, and 0 hides it.
     */
    private int invitationDoctorCount;

    /**
     * Starts true in initData when the tab is hidden; otherwise it changes only through
     * setForeground. Every guide call in updateView requires it to be true.
     */
    private boolean isFragmentVisible;  //当前Activity是否显示

    /**
     * True by default and when the argument is absent. False means a specific union was passed in,
     * so the helper's id is not read, the helper is not destroyed, the back button is shown and
     * the switch link is hidden.
     */
    private boolean isShowTab = true;   //是否显示切换圈tab

    /**
     * Filled from the arguments, from setUnionId, from the helper in refreshData, or from the
     * presenter's getNormalUnionId answer. Every presenter request, tab fragment and outgoing page
     * uses it.
     */
    private String unionId; //圈ID

    private UnionDMemberAdapter memberAdapter;  //成员列表适配器

    /**
     * Taken in initData. It is read in refreshData and destroyed in onDestroy only when isShowTab
     * is true.
     */
    private GetUnionIdHelper helper;    //获取圈信息助手

    /**
     * Null until updateUnionInfo first receives a non-null result. Click branches that need it
     * check for null and do nothing before then, and a later null result keeps the previous value.
     */
    private DoctorUnionInfo info; //圈信息

    /**
     * Null until initFragments runs, then holds the two tab fragments. onEventMainThread returns
     * early while it is null.
     */
    private List<Fragment> fragmentList;

    private String[] titlesArray;

    /**
     * Kept from the last setService entry with pack type 6. The service bag click passes it on as
     * is, so it is still null if no such entry has arrived.
     */
    private UnionServiceInfo serviceBagInfo;    //服务包服务信息

    private UnionServiceInfo consultInfo;   //复诊提醒服务信息

    private UnionServiceInfo healthCareInfo;    //健康关怀服务信息

    /**
     * Recomputed on each updateUnionInfo. It controls the finance row, the settings and invitation
     * entries, and the manager flag passed to service and patient pages.
     */
    private boolean isLeader;   //是否是圈主角色

    /**
     * Set when the service settings page is opened. Together with the stored guide flag checked in
     * updateView, it lets createGuideViewAsk run on a later refresh while in the foreground.
     */
    private boolean jumpToServiceManager = false;   //是否跳服务管理

    /**
     * Set by jumpToGuide after the guide page starts. updateView uses it to decide on
     * createGuideViewPatientGroup.
     */
    private boolean jumpToGuideActivity = false; //是否跳转到指南界面

    private GuideContentViewV2 guideAskDialog; //问诊指引图

    /**
     * Hidden by setForeground when the fragment is sent to the background.
     */
    private GuideContentViewV2 guideDialog;  //整体指引图

    private GuideContentViewV2 guidePatientGroupDialog; //患者群指引图

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. initData must set isShowTab before initView decides the back
        // button and switch link visibility, and initView must create memberAdapter before
        // setClick attaches its item listener.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.union_d_home_layout, container, false);
        // Starts with the transparent status bar style that matches the expanded header.
        titleBarStatus(true);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance before onDestroy unregisters it, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
        initView(view);
        setClick();
        return view;
    }

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Names DoctorUnionHomePresenter as the presenter class for this view; the requests below
        // go through mPresenter.
        return DoctorUnionHomePresenter.class;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ptrRefreshView != null) {
            ptrRefreshView.isRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the page is visible to the user, so changes made on pages
        // opened from here appear when the user returns.
        if (isVisibleToUser) {
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Both flags are needed. hasData blocks a refresh before onCreateView has run, and the
        // visible check avoids loading for an off-screen page.
        if (isVisibleToUser && hasData) {
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the offset listener that refreshData adds, so a paused page no longer restyles the
        // title bar; the next refreshData adds it again. Video playback is suspended and voice
        // playback stopped as well.
        appbarLayout.removeOnOffsetChangedListener(this);
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    @Override
    public void onStop() {
        // Stopping goes further than pausing: the video player is released, not just suspended.
        super.onStop();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is destroyed only in tab mode, the same condition under which refreshData
        // reads from it.
        if (isShowTab) {
            if (helper != null) {
                helper.onDestroy();
            }
        }
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    private void refreshData() {
        // In tab mode the helper's current id replaces unionId on each refresh. When the helper is
        // null the previous id stays.
        if (isShowTab) {
            if (helper != null) {
                unionId = helper.getUnionId();
            }
        }
        changeTxt.setVisibility(isShowTab ? View.VISIBLE : View.GONE);
        // Reattaches the listener removed in onPause before requestData starts the load chain.
        appbarLayout.addOnOffsetChangedListener(this);
        requestData();
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int getTopImageHeight() {
        // Half the screen width, rounded; on a 1080 px wide screen this gives 540 px, which
        // initView uses as the cover shade height.
        return Math.round(getScreenWidth() * 0.50f);
    }

    @Override
    public void updateUnionInfo(DoctorUnionInfo d) {
        // Loading and the pull gesture are ended before the null check, so an empty answer still
        // stops the spinner while leaving the previous info and views in place.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        if (d == null)
            return;
        this.info = d;
        // isLeader is true only when a master doctor exists and that doctor's id equals the
        // signed-in user's id.
        isLeader = null != info.getMasterDoctor() && info.getMasterDoctor().getDoctorId().equals(DcUserDB.getUserId());
        // updateView reads info, isLeader and the role, so it must run after both assignments.
        updateView();
    }

    @Override
    public void dissolveUnionSuccess() {
    }

    @Override
    public void getUserStatus(UserStatusModel model) {
    }

    @Override
    public void getDissolveUnionInfo(DissolveInfo dissolveInfo) {
        // This is the second step of the load chain, after the union id is known.
        llEmpty.setVisibility(View.GONE);
        // A null answer means the union is active. The content is shown, the tabs are built or
        // refreshed, and loadData fetches info, services and the invitation count. Any non-null
        // answer shows the dissolved panel instead, and nothing more is requested.
        if (dissolveInfo == null) {
            dissolveLayout.setVisibility(View.GONE);
            ptrRefreshView.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
            leftTitleLayout.setVisibility(View.VISIBLE);
            // The tabs are built once. Later passes reuse the existing fragments and pass the
            // current unionId through onRefresh instead of recreating the pager adapter.
            if (fragmentList == null || fragmentList.size() == 0 || vpPager.getAdapter() == null) {
                initFragments();
            } else {
                getMutualData(true);
            }
            loadData();
        } else {
            hideLoading();
            showDissolveInfo(dissolveInfo);
        }
    }

    @Override
    public void getNormalUnionId(String unionId) {
        // An empty id means the user has no union. The introduction page opens once, and the empty
        // layout replaces the content with the solid title style and no back button, switch link
        // or left title.
        if (TextUtils.isEmpty(unionId)) {
            hideLoading();
            if (!hasJumpCreateIntroduce) {
                hasJumpCreateIntroduce = true;
                CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.UnionInformation.getWebUnionIntroduce()).start(getContext());
            }
            llEmpty.setVisibility(View.VISIBLE);
            dissolveLayout.setVisibility(View.GONE);
            ptrRefreshView.setVisibility(View.GONE);
            setShowTitle();
            backBtn.setVisibility(View.GONE);
            changeTxt.setVisibility(View.GONE);
            leftTitleLayout.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            // A non-empty id is stored and goes straight into the dissolve check, which continues
            // the normal load chain.
            this.unionId = unionId;
            mPresenter.getDissolveUnionInfo(unionId);
        }
    }

    @Override
    public void nothingUnion() {
    }

    @Override
    public void exitUnionSuccess() {
    }

    @Override
    public void updateServiceList(List<UnionServiceInfo> list) {
        setService(list);
    }

    @Override
    public void getInvitationCount(int count) {
        // This answer may arrive before or after updateUnionInfo. updateView also calls
        // setInvitationRedPoint, so the dot ends up right in either order.
        this.invitationDoctorCount = count;
        setInvitationRedPoint();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Without a listener set through setOnFinishListener the back button does nothing.
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        } else if (v.getId() == R.id.left_title) {
            if (info != null) {
                Intent intent = new Intent(getContext(), CreateSimplerSuccessActivity.class);
                intent.putExtra("extra_info", info);
                intent.putExtra("extra_boolean", isShowTab);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.edit_txt) {
            if (info != null) {
                Intent intent = new Intent(getContext(), UnionBasicManagerActivity.class);
                intent.putExtra("extra_id", unionId);
                intent.putExtra("extra_boolean", isLeader);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.patient_check_txt) {
            // Leaders and role 1 members open the union-wide patient list. Everyone else opens the
            // partial list filtered by their own user id.
            if (isLeader || checkRole()) {
                UnionPaths.ActivityUnionPatientList.create().setUnionId(unionId).start(getContext());
            } else {
                UnionPatientListPartActivity.jump(getActivity(), unionId, DcUserDB.getUserId());
            }
        } else if (v.getId() == R.id.service_set_txt) {
            if (info != null && info.isJoin()) {
                // Set before starting the page, so the updateView that runs on return can consider
                // the service guide.
                jumpToServiceManager = true;
                UnionPaths.ActivityServiceSettingForManager.create()
                        .setKey_union_id(info.getId())
                        .setKey_union_name(info.getName())
                        .start(getContext());
            }
        } else if (v.getId() == R.id.circle_check_txt) {
            //圈子查看
            if (info != null && info.isJoin()) {
                // A null column list or exactly one column opens that circle's home by
                // info.getCircleId(). Zero columns or two or more open the list of circles in the
                // union.
                if (info.getColumnList() != null && info.getColumnList().size() != 1) {

                    Intent intent = new Intent(getContext(), CircleInUnionListActivity.class);
                    intent.putExtra("extra_union_id", info.getId());
                    startActivity(intent);

                } else {
                    MedicalPaths.ActivityCircleHome.create()
                            .setExtra_id(info.getCircleId())
                            .start(getContext());
                }
            }
        } else if (v.getId() == R.id.health_care_layout) {
            if (info != null && info.isJoin()) {
                // The three service-list branches differ only in the type values passed. This one
                // sets no status type, while the next two pass status type 0.
                MedicalPaths.ActivityDoctorPatientServiceList.create()
                        .setKey_is_manager(isLeader || checkRole())
                        .setKey_service_type(2)
                        .setKey_union_id(unionId)
                        .setKey_union_name(info.getName())
                        .start(getContext());
            }
        } else if (v.getId() == R.id.consult_layout) {
            if (info != null && info.isJoin()) {
                MedicalPaths.ActivityDoctorPatientServiceList.create()
                        .setKey_is_manager(isLeader || checkRole())
                        .setKey_service_status_type(0)
                        .setKey_service_type(1)
                        .setKey_union_id(unionId)
                        .setKey_union_name(info.getName())
                        .start(getContext());
            }
        } else if (v.getId() == R.id.continue_medicine_layout) {
            if (info != null && info.isJoin()) {
                MedicalPaths.ActivityDoctorPatientServiceList.create()
                        .setKey_is_manager(isLeader || checkRole())
                        .setKey_service_status_type(0)
                        .setKey_service_type(9)
                        .setKey_union_id(unionId)
                        .setKey_union_name(info.getName())
                        .start(getContext());
            }
        } else if (v.getId() == R.id.service_bag_layout) {
            // Unlike the other service tiles, this one needs only the manager check and not info,
            // and it passes serviceBagInfo as last set by setService.
            if (isLeader || checkRole()) {
                Intent intent = new Intent(getContext(), ModifyServiceActivity.class);
                intent.putExtra("extra_data", serviceBagInfo);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.send_topic_img) {
            if (info != null) {
                // The popup offers two actions. The column action opens the routed send page with
                // a fixed platform value. The video action starts the image picker through the
                // host activity with request code 1006, so the result goes to the activity's
                // onActivityResult, not to this fragment.
                SendEntrancePopupWindow window = new SendEntrancePopupWindow(getContext());
                window.setListener(new SendEntrancePopupWindow.OnItemClickListener() {
                    @Override
                    public void gotoCreateArticle() {
                        //发表专栏
                        DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity")
                                .withInt("plateformType", 3)
                                .navigation();
                    }

                    @Override
                    public void gotoCreateVideo() {
                        //发表视频
                        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                        intent.putExtra("extras_mode", 1);
                        getActivity().startActivityForResult(intent, 1006);
                    }
                });
                window.showPopupWindow();
            }
        } else if (v.getId() == R.id.notice_layout) {
            // Opens only when a first notice exists; updateView also disables the layout when that
            // notice has no content.
            if (info != null && info.getFirstUnionInform() != null) {
                Intent intent = new Intent(getContext(), UnionNoticeDetailActivity.class);
                intent.putExtra("extra_data", info.getFirstUnionInform());
                intent.putExtra("extra_int", 1);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.invitation_txt) {
            if (info != null) {
                UnionPaths.ActivityUnionInvitation.create().setUnionId(unionId).start(getContext());
            }
        } else if (v.getId() == R.id.change_txt) {
            // Opens the union list. In tab mode the next refreshData reads the id again from the
            // helper.
            Intent intent = new Intent(getContext(), DUnionListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.create_union_btn) {
            CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.UnionInformation.getWebUnionIntroduce()).start(getContext());
        } else if (v.getId() == R.id.chat_check_txt) {
            if (info != null) {
                UnionPaths.ActivityPatientGroupList.create()
                        .setType(2)
                        .setUnionId(unionId)
                        .setUnionName(info.getName())
                        .setIsShowCreateBtn(checkRole() || isLeader)
                        .start(getContext());
            }
        } else if (v.getId() == R.id.guide_img) {
            jumpToGuide();
        } else if (v.getId() == R.id.setting_img) {
            if (info != null) {

                Intent intent = new Intent(getContext(), UnionBasicManagerActivity.class);
                intent.putExtra("extra_id", unionId);
                intent.putExtra("extra_boolean", isLeader);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.money_layout) {
            if (info != null) {
                MedicalPaths.ActivityUnionFinanceManagement.create()
                        .setKey_union_id(unionId)
                        .start(getActivity());
            }
        } else if (v.getId() == R.id.union_master_layout) {
            // Needs a master doctor with a non-empty id, which becomes the friend id of the doctor
            // info page.
            if (info != null && info.getMasterDoctor() != null && !TextUtils.isEmpty(info.getMasterDoctor().getDoctorId())) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create()
                        .setFriendId(info.getMasterDoctor().getDoctorId())
                        .start(getActivity());
            }
        } else if (v.getId() == R.id.myself_manage_layout) {
            if (info != null && info.isJoin()) {
                Intent intent = new Intent(getContext(), MyselfManagePatientListActivity.class);
                intent.putExtra("extra_union_id", unionId);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.doctor_group_layout) {
            if (info != null && info.isJoin()) {
                // Joined members with an IM group id enter that group chat. Joined members without
                // one get a toast, and non-members get nothing.
                if (info.getGroupVo() != null && !TextUtils.isEmpty(info.getGroupVo().imGroupId)) {
                    DoctorUnionBase.ins().mHelperAction.goChatGroup(getContext(), info.getGroupVo().imGroupId);
                } else {
                    showToastMsg(getString(R.string.union_doctor_union_group_none_str));
                }
            }
        } else if (v.getId() == R.id.hot_value_txt) {//热度值明细
            UnionPaths.ActivityHotValueDetail.create().setUnionId(unionId).start(getContext());
        } else if (v.getId() == R.id.how_get_hot_value_txt) {//如何获取热度值
            CommonPaths.ActivityLightApp.create().setUrl(UnionConstants.getHotValueNoteUrl()).start(getContext());
        } else if (v.getId() == R.id.iv_drug_choiceness) {
            // The page url is the current server base plus a path filled, in order, with the fixed
            // word doctor, the user's token and unionId. A tracking event then records the user
            // and union ids, serialized to JSON with fastjson.
            String url = AppConfig.getCurIp().url + String.format("/doctor-choiceness-h5/web/dist/#/choicenessList/%1s/%2s/%3s", "doctor", DcUserDB.getToken(), unionId);
            CommonPaths.ActivityLightApp.create().setUrl(url).start(getContext());
            //诊所/圈 首页 精选的点击
            Map<String, String> params = new HashMap<>();
            params.put("doctorId", DcUserDB.getUserId());
            params.put("unionId", unionId);
            TrackProcessKt.trackInfo("家园页", "精选的点击数/点击人数", getClass().getName(), JSON.toJSONString(params));
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int offsetAbs = Math.abs(offset);
        if (offsetAbs == 0) {
            setTranslateTitle();
        } else if (offsetAbs > 0 && offsetAbs < 500) {
            float coo = (float) offsetAbs / 500;
            if (coo < 0.5) {
                setTranslateTitle();
            } else {
                setShowTitle();
            }
        } else {
            setShowTitle();
        }
    }

    @Override
    public void afterRefresh(Map<String, Object> map) {
        // A tab fragment calls this after a refresh. It ends the gesture and switches pull-up back
        // on, in case afterLoadMore turned it off.
        ptrRefreshView.onRefreshComplete();
        ptrRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void afterLoadMore(Map<String, Object> map) {
        ptrRefreshView.onRefreshComplete();
        // A null map is taken to mean there are no more pages, so pull-up stays disabled until the
        // next afterRefresh.
        if (map == null) {
            ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> pullToRefreshBase) {
        // Pull-down reloads the header data and refreshes every tab with the current unionId.
        loadData();
        getMutualData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> pullToRefreshBase) {
        // Pull-up asks every tab fragment for its next page, not only the selected one.
        getMutualData(false);
    }

    private void requestData() {
        showLoading();

        // In tab mode without a known id, the id is fetched first, and getNormalUnionId continues
        // the chain. Otherwise the chain starts directly at the dissolve check.
        if (isShowTab && TextUtils.isEmpty(unionId)) {
            mPresenter.getNormalUnionId();
        } else {
            mPresenter.getDissolveUnionInfo(unionId);
        }
    }

    private void initData() {
        // Set here so that setUserVisibleHint, which can be called before onCreateView, refreshes
        // only once the views exist.
        hasData = true;
        helper = GetUnionIdHelper.getHelper();
        if (getArguments() != null) {
            // With no arguments, unionId keeps any value set through setUnionId and isShowTab
            // stays true.
            unionId = getArguments().getString("extra_string");
            isShowTab = getArguments().getBoolean("extra_boolean", true);
            if (!isShowTab) {
                // With the tab hidden, the page counts as in the foreground from the start, so the
                // guide checks in updateView can pass without a setForeground call.
                isFragmentVisible = true;
            }
        }
    }

    private void initView(View v) {
        backBtn = (Button) v.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = (TextView) v.findViewById(R.id.title);

        moreImg = (ImageView) v.findViewById(R.id.more_img);

        vPopAnchor = v.findViewById(R.id.v_pop_anchor);

        titleBarLayout = (RelativeLayout) v.findViewById(R.id.title_bar_layout);

        ptrRefreshView = (PullToRefreshCoordinatorView) v.findViewById(R.id.ptr_refresh_view);
        ptrRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrRefreshView.setOnRefreshListener(this);

        dissolveLabelImg = (ImageView) v.findViewById(R.id.dissolve_label_img);

        dissolveTipTxt = (TextView) v.findViewById(R.id.dissolve_tip_txt);

        dissolveUnionNameTxt = (TextView) v.findViewById(R.id.dissolve_union_name_txt);

        dissolveInfoTxt = (TextView) v.findViewById(R.id.dissolve_info_txt);

        dissolveLayout = (RelativeLayout) v.findViewById(R.id.dissolve_layout);

        topLine = v.findViewById(R.id.top_line);

        unionImg = (ImageView) v.findViewById(R.id.union_img);

        coverImg = (ImageView) v.findViewById(R.id.cover_img);

        coverShadeImg = (ImageView) v.findViewById(R.id.cover_shade_img);

        nameTxt = (TextView) v.findViewById(R.id.name_txt);

        editTxt = (TextView) v.findViewById(R.id.edit_txt);
        editTxt.setOnClickListener(this);

        editorLayout = (LinearLayout) v.findViewById(R.id.editor_layout);

        consultTxt = (TextView) v.findViewById(R.id.consult_txt);

        fansTxt = (TextView) v.findViewById(R.id.fans_txt);

        dynamicTxt = (TextView) v.findViewById(R.id.dynamic_txt);

        drugChoicenessIv = (ImageView) v.findViewById(R.id.iv_drug_choiceness);

        descriptionTxt = (ExpandTextView) v.findViewById(R.id.description_txt);

        // The description width is the screen width less 50 dp. At a scale where 50 dp is 150 px,
        // a 1080 px screen gives 930 px.
        int width = CommonUtils.getScreenWidth(getContext()) - CommonUtils.dip2px(getContext(), 50);
        descriptionTxt.initWidth(width);

        memberRecyclerView = (RecyclerView) v.findViewById(R.id.member_recycler_view);
        // Five columns match setMember, which hands the adapter at most five cells: four members
        // plus one appended item.
        memberRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        memberAdapter = new UnionDMemberAdapter(getContext(), null, 0, true);
        memberRecyclerView.setAdapter(memberAdapter);

        healthCareTipTxt = (TextView) v.findViewById(R.id.health_care_tip_txt);

        healthCarePriceTxt = (TextView) v.findViewById(R.id.health_care_price_txt);

        healthCareLayout = (LinearLayout) v.findViewById(R.id.health_care_layout);
        healthCareLayout.setOnClickListener(this);

        consultTipTxt = (TextView) v.findViewById(R.id.consult_tip_txt);

        consultPriceTxt = (TextView) v.findViewById(R.id.consult_price_txt);

        consultLayout = (LinearLayout) v.findViewById(R.id.consult_layout);
        consultLayout.setOnClickListener(this);

        serviceBagTipTxt = (TextView) v.findViewById(R.id.service_bag_tip_txt);

        serviceBagPriceTxt = (TextView) v.findViewById(R.id.service_bag_price_txt);

        serviceBagLayout = (LinearLayout) v.findViewById(R.id.service_bag_layout);
        serviceBagLayout.setOnClickListener(this);

        patientTxt = (TextView) v.findViewById(R.id.patient_txt);
        patientsText = (TextView) v.findViewById(R.id.patientsText);

        patientCheckTxt = (TextView) v.findViewById(R.id.patient_check_txt);
        patientCheckTxt.setOnClickListener(this);
        //成员查看更多
        memberLayout = (LinearLayout) v.findViewById(R.id.member_layout);
        //服务设置
        serviceSetTxt = (TextView) v.findViewById(R.id.service_set_txt);
        serviceSetTxt.setOnClickListener(this);

        serviceRecyclerView = (RecyclerView) v.findViewById(R.id.service_recycler_view);

        circleCheckTxt = (LinearLayout) v.findViewById(R.id.circle_check_txt);
        circleCheckTxt.setOnClickListener(this);

        slidingTab = (PagerSlidingTabStrip) v.findViewById(R.id.sliding_tab);
        slidingTab.setIndicatorinFollowerTv(true);
        slidingTab.setTabBackground(R.color.bg_color);

        tabLine = v.findViewById(R.id.tab_line);

        topicTabLayout = (LinearLayout) v.findViewById(R.id.topic_tab_layout);

        collapsingToolbarLayout = (CollapsingToolbarLayout) v.findViewById(R.id.collaps_toolbar);

        appbarLayout = (AppBarLayout) v.findViewById(R.id.appbar_layout);

        vpPager = (ViewPager) v.findViewById(R.id.vp_pager);

        coordinator = (RefreshCoordinatorLayout) v.findViewById(R.id.coordinator);

        healthCareImg = (ImageView) v.findViewById(R.id.health_care_img);

        consultImg = (ImageView) v.findViewById(R.id.consult_img);

        serviceBagImg = (ImageView) v.findViewById(R.id.service_bag_img);

        sendTopicImg = (ImageView) v.findViewById(R.id.send_topic_img);
        sendTopicImg.setOnClickListener(this);

        drugChoicenessIv.setOnClickListener(this);

        noticeTxt = (TextView) v.findViewById(R.id.notice_txt);

        noticeLayout = (LinearLayout) v.findViewById(R.id.notice_layout);
        noticeLayout.setOnClickListener(this);

        invitationTxt = (TextView) v.findViewById(R.id.invitation_txt);
        invitationTxt.setOnClickListener(this);

        invitationRedPointTxt = (TextView) v.findViewById(R.id.invitation_red_point_txt);

        changeTxt = (TextView) v.findViewById(R.id.change_txt);
        // Paint.setFlags replaces every flag with underline only, so antialiasing has to be turned
        // back on in the next line.
        changeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeTxt.getPaint().setAntiAlias(true);
        changeTxt.setOnClickListener(this);

        changeLayout = (LinearLayout) v.findViewById(R.id.change_layout);

        tvEmpty = (TextView) v.findViewById(R.id.tv_empty);

        createUnionBtn = (TextView) v.findViewById(R.id.create_union_btn);
        createUnionBtn.setOnClickListener(this);

        llEmpty = (LinearLayout) v.findViewById(R.id.ll_empty);

        sayHelloTxt = (TextView) v.findViewById(R.id.say_hello_txt);

        transparentView = v.findViewById(R.id.transparent_view);

        patientTipImg = (ImageView) v.findViewById(R.id.patient_tip_img);

        patientRightLayout = (LinearLayout) v.findViewById(R.id.patient_right_layout);

        chatTipImg = (ImageView) v.findViewById(R.id.chat_tip_img);

        chatCountTxt = (TextView) v.findViewById(R.id.chat_count_txt);

        chatCheckTxt = (TextView) v.findViewById(R.id.chat_check_txt);
        chatCheckTxt.setOnClickListener(this);

        chatRightLayout = (LinearLayout) v.findViewById(R.id.chat_right_layout);

        guideImg = (ImageView) v.findViewById(R.id.guide_img);
        guideImg.setOnClickListener(this);

        settingImg = (ImageView) v.findViewById(R.id.setting_img);
        settingImg.setOnClickListener(this);

        leftTitleLayout = (LinearLayout) v.findViewById(R.id.left_title_layout);

        topLayout = (RelativeLayout) v.findViewById(R.id.top_layout);

        moneyCheckTxt = (TextView) v.findViewById(R.id.money_check_txt);

        moneyLayout = (LinearLayout) v.findViewById(R.id.money_layout);
        moneyLayout.setOnClickListener(this);

        unionShadeImg = (ImageView) v.findViewById(R.id.union_shade_img);

        llTopContent = (LinearLayout) v.findViewById(R.id.ll_top_content);

        masterImg = (CircleImageView) v.findViewById(R.id.master_img);

        masterNameTxt = (TextView) v.findViewById(R.id.master_name_txt);

        imgLayout = (RelativeLayout) v.findViewById(R.id.img_layout);

        departmentTxt = (TextView) v.findViewById(R.id.department_txt);

        memberTxt = (TextView) v.findViewById(R.id.member_txt);

        isGoodTxt = (TextView) v.findViewById(R.id.is_good_txt);

        goodAtTxt = (TextView) v.findViewById(R.id.good_at_txt);

        doctorNameLayout = (LinearLayout) v.findViewById(R.id.doctor_name_layout);

        lineView = v.findViewById(R.id.line_view);

        unionMasterLayout = (LinearLayout) v.findViewById(R.id.union_master_layout);
        unionMasterLayout.setOnClickListener(this);

        myselfManageImg = (ImageView) v.findViewById(R.id.myself_manage_img);

        myselfManageTipTxt = (TextView) v.findViewById(R.id.myself_manage_tip_txt);

        myselfManagePriceTxt = (TextView) v.findViewById(R.id.myself_manage_price_txt);

        myselfManageLayout = (LinearLayout) v.findViewById(R.id.myself_manage_layout);
        myselfManageLayout.setOnClickListener(this);

        continueMedicineImg = (ImageView) v.findViewById(R.id.continue_medicine_img);

        continueMedicineTipTxt = (TextView) v.findViewById(R.id.continue_medicine_tip_txt);

        continueMedicinePriceTxt = (TextView) v.findViewById(R.id.continue_medicine_price_txt);

        continueMedicineLayout = (LinearLayout) v.findViewById(R.id.continue_medicine_layout);
        continueMedicineLayout.setOnClickListener(this);

        doctorGroupLayout = (LinearLayout) v.findViewById(R.id.doctor_group_layout);
        doctorGroupLayout.setOnClickListener(this);

        aboutCircleDoctorLayout = (LinearLayout) v.findViewById(R.id.about_circle_doctor_layout);

        hotValueLayout = (RelativeLayout) v.findViewById(R.id.hot_value_layout);

        hotValueTxt = (TextView) v.findViewById(R.id.hot_value_txt);
        hotValueTxt.setOnClickListener(this);

        howGetHotValueTxt = (TextView) v.findViewById(R.id.how_get_hot_value_txt);
        howGetHotValueTxt.setOnClickListener(this);

        backBtn.setText(getString(R.string.back));
        // 从个人主页切换圈过来的 需要显示返回按钮 和隐藏切换布局
        backBtn.setVisibility(isShowTab ? View.GONE : View.VISIBLE);
        changeTxt.setVisibility(isShowTab ? View.VISIBLE : View.GONE);
        // The greeting is formatted with the current time string when the view is created and is
        // not updated on refresh.
        sayHelloTxt.setText(String.format(getString(R.string.union_time_str_tip_str), TimeUtils.getCurrentTimeStr()));

        // The cover and the transparent view both get 90% of the screen width as height, 972 px on
        // a 1080 px screen, while the shade gets half the width. The casts require these views to
        // sit in RelativeLayout parents.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImg.getLayoutParams();
        params.height = Math.round(getScreenWidth() * 0.90f);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverImg.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) transparentView.getLayoutParams();
        paramsView.height = Math.round(getScreenWidth() * 0.90f);
        paramsView.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        transparentView.setLayoutParams(paramsView);

        RelativeLayout.LayoutParams paramsShade = (RelativeLayout.LayoutParams) coverShadeImg.getLayoutParams();
        paramsShade.height = getTopImageHeight();
        paramsShade.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverShadeImg.setLayoutParams(paramsShade);
    }

    private void setClick() {
        // The tapped position and member are ignored. Every cell, including the one setMember
        // appends, opens the same member management page built from info, isLeader and the circle
        // fields.
        memberAdapter.setOnItemListener(new UnionDMemberAdapter.OnItemListener() {
            @Override
            public void onItemSelected(int pos, UnionMemberInfo memberInfo) {
                UnionPaths.ActivityUnionMemberManage.create().setUnionId(info.getId())
                        .setIsJoin(info.isJoin())
                        .setMyRole(info.getMyRole())
                        .setIsCircleMaster(isLeader)
                        .setCircleId(info.getCircleId())
                        .setCircleName(info.getCircleName())
                        .start(getContext());
            }
        });
    }

    private void setShowTitle() {
        // This is the collapsed style: a white bar with dark text, a top line and dark back icon,
        // used also by the empty and dissolved states.
        setTitleLayout(View.VISIBLE, true, R.drawable.title_icon_back, getString(R.string.back), R.color.color_444444);
    }

    private void setTranslateTitle() {
        // This is the expanded style over the cover: a transparent bar, white text, light icons
        // and no top line.
        setTitleLayout(View.GONE, false, R.drawable.title_back, getString(R.string.back), R.color.white);
    }

    /**
     * The visibility argument applies only to topLine. isShowTitle chooses the white or
     * transparent background, the status bar style, the title color and the _s icon variants,
     * while colorId colors the back button and the switch link.
     */
    private void setTitleLayout(int visibility, boolean isShowTitle, int retId, String backStr, int colorId) {
        topLine.setVisibility(visibility);

        titleBarLayout.setBackgroundColor(isShowTitle ? getResources().getColor(R.color.white) : getResources().getColor(R.color.translate));
        // Inverted on purpose: a solid title passes false, which adds the light status bar flag so
        // the status icons turn dark against white.
        titleBarStatus(!isShowTitle);

        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(retId), null, null, null);
        backBtn.setText(backStr);

        int color = getResources().getColor(colorId);
        title.setTextColor(isShowTitle ? getResources().getColor(R.color.color_171717) : color);
        changeTxt.setTextColor(color);
        guideImg.setImageDrawable(isShowTitle ? getResources().getDrawable(R.drawable.union_title_icon_guide_s) : getResources().getDrawable(R.drawable.union_title_icon_guide));
        settingImg.setImageDrawable(isShowTitle ? getResources().getDrawable(R.drawable.union_title_icon_setting_s) : getResources().getDrawable(R.drawable.union_title_icon_setting));

        backBtn.setTextColor(color);
    }

    private void loadData() {
        // These three requests are independent, and their answers arrive through separate view
        // callbacks in any order.
        mPresenter.getUnionInfo(unionId);
        mPresenter.getServiceList(unionId);
        mPresenter.getInvitationCount(unionId);
    }

    private void initFragments() {
        // Both tabs are instances of the same routed fragment, told apart only by the type
        // argument, 1 or 2, and both receive unionId.
        Fragment fragment1 = (Fragment) DcRouter.build("/union_mutual_list_fragment_1851996298/fragment/unionMutualListFragment").navigation();
        Bundle bundle1 = new Bundle();
        bundle1.putString("unionId", unionId);
        bundle1.putInt("type", 1);
        fragment1.setArguments(bundle1);
        // Only fragments that implement RefreshInterface get this fragment as their callback;
        // these are the only ones that can reach afterRefresh and afterLoadMore.
        if (fragment1 instanceof RefreshInterface) {
            ((RefreshInterface) fragment1).setCallBack(this);
        }

        Fragment fragment2 = (Fragment) DcRouter.build("/union_mutual_list_fragment_1851996298/fragment/unionMutualListFragment").navigation();
        Bundle bundle2 = new Bundle();
        bundle2.putString("unionId", unionId);
        bundle2.putInt("type", 2);
        fragment2.setArguments(bundle2);
        if (fragment2 instanceof RefreshInterface) {
            ((RefreshInterface) fragment2).setCallBack(this);
        }

        fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);

        titlesArray = new String[]{getResources().getString(R.string.union_all_content_tip_str), getResources().getString(R.string.union_fans_weal_content_tip_str)};

        ProxyTabPagerAdapter adapter = new ProxyTabPagerAdapter(getChildFragmentManager(), vpPager);
        adapter.setTitles(titlesArray);
        adapter.setFragments(fragmentList);

        vpPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so the pager keeps both tabs alive rather than
        // destroying the one not shown.
        vpPager.setOffscreenPageLimit(fragmentList.size());
        // Marks the first page as selected, since the pager sends no selection event for its
        // initial page.
        adapter.onPageSelected(0);

        slidingTab.setViewPager(vpPager);
        // Styles the tabs as if the first is selected, which matches the pager's starting page.
        slidingTab.updateTabStyles(0);
        slidingTab.notifyDataSetChanged();
    }

    private void showDissolveInfo(DissolveInfo dissolveInfo) {
        // The dissolved panel replaces all content. It forces the solid title and hides the switch
        // link, then fills the tip, the union name, and a line combining the name from
        // getDeletedName with the update time formatted as a day.
        setShowTitle();
        dissolveLayout.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);
        ptrRefreshView.setVisibility(View.GONE);
        leftTitleLayout.setVisibility(View.GONE);
        changeTxt.setVisibility(View.GONE);
        dissolveTipTxt.setText(dissolveInfo.getTitleTip());
        dissolveUnionNameTxt.setText(dissolveInfo.getName());
        dissolveInfoTxt.setText(String.format(getString(R.string.union_dissolve_info_str),
                dissolveInfo.getDeletedName(), TimeUtils.getTimeDay3(dissolveInfo.getUpdateTime())));
    }

    private void updateView() {
        // The coordinator is made visible before the null check, so it shows even when no info is
        // set.
        coordinator.setVisibility(View.VISIBLE);

        if (info == null)
            return;

        sendTopicImg.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);
        guideImg.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);

        GlideUtils.loadCornerPic(getContext(), unionImg, info.getLogoUrl(), R.drawable.union_icon_default_image, 6);
        Glide.with(this)
                .load(info.getUnionCover())
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.union_patient_home_bg)
                .placeholder(R.drawable.union_patient_home_bg)
                .into(coverImg);

        nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        hotValueLayout.setVisibility(info.isHeatingEnabled() ? View.VISIBLE : View.GONE);
        // Counters go through numberToW, and a missing rank or count object shows "0" instead.
        hotValueTxt.setText(info.getHeatingRank() == null ? "0" : com.bellalia.common.utils.CommonUtils.numberToW(info.getHeatingRank().getScore()));
        consultTxt.setText(info.getUnionCountVO() == null ? "0" : com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getOrderCount()));
        fansTxt.setText(info.getUnionCountVO() == null ? "0" : com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getAttentionCount()));
        dynamicTxt.setText(info.getUnionCountVO() == null ? "0" : com.bellalia.common.utils.CommonUtils.numberToW(info.getUnionCountVO().getDynamicsCount()));
        //对于 “介绍” 部分：改为两行,第一次点击展开,再次点击收起
        descriptionTxt.setMaxLines(2);
        descriptionTxt.setCloseText(TextUtils.isEmpty(info.getIntroduction()) ? getString(R.string.nothing_str) : info.getIntroduction());

        moneyLayout.setVisibility(isLeader ? View.VISIBLE : View.GONE);

        // May hide or show the master row and drop the first entry of the list it is given.
        setMember(info.getAllMemberList());

        patientTxt.setText(String.valueOf(info.getPayMemberCount()));

        chatCountTxt.setText(String.valueOf(info.getUnionGroupCount()));

        // Computed once here. The later visibility choices use this value and isLeader, both taken
        // from the info just stored.
        boolean isRole = checkRole();

        settingImg.setVisibility((isRole || isLeader) ? View.VISIBLE : View.GONE);

        // Joined members who are neither leader nor role 1 see the "my patients" label. Leaders,
        // role 1 members and non-members see the "all patients" label.
        patientsText.setText(getString(!(isRole || isLeader) && info.isJoin() ? R.string.union_my_patient_tip_str : R.string.union_all_patient_tip_str));

        patientCheckTxt.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);
        chatCheckTxt.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);

        invitationTxt.setVisibility((isRole || isLeader) ? View.VISIBLE : View.GONE);
        // Repeated here because the invitation count may have arrived before info, when the role
        // was still unknown.
        setInvitationRedPoint();

        serviceSetTxt.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);

        boolean hasNotice = info.getFirstUnionInform() != null && !TextUtils.isEmpty(info.getFirstUnionInform().getContent());

        noticeTxt.setText(hasNotice ? info.getFirstUnionInform().getContent() : getString(R.string.nothing_str));
        // With no notice content the layout is disabled, so onClick never opens an empty notice.
        noticeLayout.setEnabled(hasNotice);

        initAppBarStatus();

        boolean isShowGuide = false;
        if (isRole || isLeader) {
            isShowGuide = true;
        }

        // Each guide call needs the page in the foreground, the named flag from GuideViewSpUtil,
        // and the matching page to have been opened from here.
        if (isFragmentVisible &&
                GuideViewSpUtil.isHaveShow(getActivity(), "guide_mask_doctor_patient_home_ask19") &&
                jumpToGuideActivity) {
            createGuideViewPatientGroup(getActivity());
        }

        if (isFragmentVisible &&
                GuideViewSpUtil.isHaveShow(getActivity(), "guide_mask_doctor_patient_home19") &&
                jumpToServiceManager) {
            createGuideViewAsk(getActivity());
        }

        // Only leaders and role 1 members in the foreground reach createGuideView. In every other
        // case the send button's visibility is set again from isJoin.
        if (isFragmentVisible && isShowGuide) {
            createGuideView(getActivity());
        } else {
            if (info != null) {
                sendTopicImg.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);
            }
        }


    }

    private void initAppBarStatus() {
        // The casts require the app bar to sit in a CoordinatorLayout with an
        // AppBarLayout.Behavior. A callback that always returns true lets the user drag the header
        // itself, even when the content below cannot scroll, and it is set again on each
        // updateView.
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) p.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    private void setMember(List<UnionMemberInfo> memberList) {
        // A null or empty list returns at once, so the master row and the member grid keep
        // whatever they showed before.
        if (memberList == null || memberList.size() == 0) {
            return;
        }

        // 首位为圈主时单独展示
        UnionMemberInfo master = memberList.get(0);
        // Only a first entry with role 2 is taken as master. It is removed from the given list so
        // it does not also appear in the grid.
        if (master != null && 2 == master.getRole()) {
            unionMasterLayout.setVisibility(View.VISIBLE);
            setMaster(master);
            memberList.remove(0);
        } else {
            unionMasterLayout.setVisibility(View.GONE);
        }

        ArrayList<UnionMemberInfo> list = new ArrayList<>();
        // Caps the grid at four members. For example, seven members with the master first leave
        // six, of which the first four plus the appended item make five cells; three members with
        // no master make four cells.
        if (memberList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                list.add(memberList.get(i));
            }
        } else {
            list.addAll(memberList);
        }
        // An empty member is always appended as the last cell, so even a list with only a master
        // gives the adapter one cell.
        list.add(new UnionMemberInfo());
        memberAdapter.setmDoctorList(list);
    }

    private void setMaster(UnionMemberInfo master) {
        // The avatar is center-cropped with a 2 dp colored ring, and the default doctor picture is
        // used while loading and on error.
        Glide.with(getContext())
                .load(master.getHeadPicFileName())
                .placeholder(R.drawable.doctor_default)
                .error(R.drawable.doctor_default)
                .transform(new CenterCrop(),
                        new GlideCircleHoopTransform(getContext(), true,
                                com.bellalia.common.utils.CommonUtils.dip2px(getContext(), 2), Color.rgb(255, 231, 141)))
                .into(masterImg);

        masterNameTxt.setText(TextUtils.isEmpty(master.getName()) ? "" : master.getName());

        String department = "";
        if (!TextUtils.isEmpty(master.getTitle())) {
            department = master.getTitle();
        }
        departmentTxt.setText(department);

        String name = "";
        // Department and hospital are joined only when at least one of them is non-empty;
        // otherwise the line stays blank.
        if (!(TextUtils.isEmpty(master.getDepartments()) && TextUtils.isEmpty(master.getHospital()))) {
            name = com.bellalia.common.utils.CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style), master.getDepartments(), master.getHospital());
        }
        memberTxt.setText(name);

        String skillStr = "";
        String skill = getSkill(master.getDiseaseInfo());

        if (TextUtils.isEmpty(skill)) {
            skillStr = getContext().getResources().getString(R.string.nothing_str);
        } else {
            skillStr = skill;
        }

        goodAtTxt.setText(String.format(getContext().getString(R.string.union_good_at_str), skillStr));
        goodAtTxt.setVisibility(2 == master.getRole() ? View.VISIBLE : View.GONE);
        // The badge shows only when getHospitalIs3A() returns exactly 1.
        isGoodTxt.setVisibility(1 == master.getHospitalIs3A() ? View.VISIBLE : View.GONE);
    }

    private String getSkill(List<DiseaseLabel> skillList) {
        // A null or empty list gives "", which setMaster replaces with the "nothing" text.
        if (skillList == null || skillList.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < skillList.size(); i++) {
            DiseaseLabel tag = skillList.get(i);
            // Commas go between names only. For example, labels a, b and c give "a,b,c", and a
            // single label gives just its name.
            if (i == skillList.size() - 1) {
                sb.append(tag.name);
            } else {
                sb.append(tag.name);
                sb.append(",");
            }
        }

        return sb.toString();
    }

    private void setService(List<UnionServiceInfo> serviceList) {

        String tip = getString(R.string.union_no_open_tip_str);

        // An empty or null list greys the health care, consult and self-manage icons. The service
        // bag and continue-medicine icons keep whatever they showed before.
        if (serviceList == null || serviceList.size() == 0) {
            healthCareImg.setImageDrawable(getResources().getDrawable(R.drawable.union_d_health_care_h));
            consultImg.setImageDrawable(getResources().getDrawable(R.drawable.union_d_consult_h));
            myselfManageImg.setImageDrawable(getResources().getDrawable(R.drawable.union_d_myself_manager_h));
        } else {
            // Each entry sets only its own tile, colored when enabled and greyed when not. Pack
            // types without an entry keep their previous icon, and other pack types are ignored.
            // When a type appears twice, the later entry wins.
            for (int i = 0; i < serviceList.size(); i++) {
                UnionServiceInfo serviceInfo = serviceList.get(i);

                String money = String.format(getString(R.string.union_money_unit_str),
                        serviceInfo.getRegion() == null ? "0" : com.bellalia.common.utils.CommonUtils.getNormalMoney(String.valueOf(serviceInfo.getRegion().getMin())));

                // 1 在线问诊 2 健康关怀 6 服务包 8 主动服务 9 续方
                switch (serviceInfo.getPackType()) {
                    case 2:
                        healthCareInfo = serviceInfo;
                        healthCareImg.setImageDrawable(serviceInfo.isEnable() ? getResources().getDrawable(R.drawable.union_d_health_care) : getResources().getDrawable(R.drawable.union_d_health_care_h));
                        break;
                    case 1:
                        consultInfo = serviceInfo;
                        consultImg.setImageDrawable(serviceInfo.isEnable() ? getResources().getDrawable(R.drawable.union_d_consult) : getResources().getDrawable(R.drawable.union_d_consult_h));
                        break;
                    case 6:
                        serviceBagInfo = serviceInfo;
                        serviceBagImg.setImageDrawable(serviceInfo.isEnable() ? getResources().getDrawable(R.drawable.union_d_service_bag) : getResources().getDrawable(R.drawable.union_d_service_bag_h));
                        break;
                    case 8:
                        myselfManageImg.setImageDrawable(serviceInfo.isEnable() ? getResources().getDrawable(R.drawable.union_d_myself_manger) : getResources().getDrawable(R.drawable.union_d_myself_manager_h));
                        break;
                    case 9:
                        continueMedicineImg.setImageDrawable(serviceInfo.isEnable() ? getResources().getDrawable(R.drawable.union_d_continue_medicine) : getResources().getDrawable(R.drawable.union_d_continue_medicine_h));
                        break;
                }
            }
        }
    }

    private void setInvitationRedPoint() {
        // Both the role and a positive count are needed. For example, a role 1 member with count 2
        // sees the dot, while a leader with count 0 or a plain member with count 5 does not.
        boolean isShow = checkRole() || isLeader;
        invitationRedPointTxt.setVisibility(!isShow || invitationDoctorCount <= 0 ? View.GONE : View.VISIBLE);
    }

    private boolean checkRole() {
        // Before info loads the role is unknown, so this returns false and the user is treated as
        // neither role 1 nor a manager.
        if (info == null) {
            return false;
        }
        return info.getMyRole() == 1;
    }

    private void getMutualData(boolean isRefresh) {
        // The loop dereferences fragmentList, so initFragments must have run first. Only fragments
        // implementing RefreshInterface are reached, and refreshes pass the current unionId.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof RefreshInterface) {
                if (isRefresh) {
                    ((RefreshInterface) fragment).onRefresh(unionId);
                } else {
                    ((RefreshInterface) fragment).onLoadMore();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QaEvent event) {
        // Events that arrive before the tabs exist are dropped.
        if (fragmentList == null) {
            return;
        }
        // Code 90002 refreshes every tab. Code 11001 asks each tab implementing
        // DerivedRefreshInterface to remove the item whose id is the event value. Other codes are
        // ignored.
        if (event.getWhat() == 90002) {
            getMutualData(true);
        } else if (event.getWhat() == 11001) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DerivedRefreshInterface) {
                    ((DerivedRefreshInterface) fragment).removeItemById(event.getValue());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // Only the PAUSE_AUDIO type is handled, by stopping voice playback; any other SendEvent is
        // ignored.
        if ("PAUSE_AUDIO".equals(event.type)) {
            VoicePlayImpl.onStop();
        }
    }

    /**
     * The back button reports here instead of finishing anything itself; the host decides what
     * finishing means.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    private void titleBarStatus(boolean isShow) {
        // From API 23 the status bar is transparent with the layout drawn beneath it, and isShow
        // false adds the light status bar flag for dark icons. On API 21 and 22, where that flag
        // is unavailable, isShow false tints the bar instead. Below 21 nothing changes, and the
        // fragment must be attached to an activity.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(isShow
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(isShow ? Color.TRANSPARENT : Color.parseColor("#66000000"));
        }
    }

    public void setUnionId(String unionId) {
        // Takes effect on the next request. In tab mode with a helper present, refreshData
        // overwrites it with the helper's id.
        this.unionId = unionId;
    }

    private void jumpToGuide() {
        if (info == null) {
            return;
        }
        // The guide url is built from the user's role and the union's id, name, column id and
        // column name. The flag is set only after the page starts, which lets updateView consider
        // the patient group guide on return.
        CommonPaths.ActivityLightApp.create()
                .setUrl(UnionConstants.getUnionGuideUrl(info.getMyRole(),
                        info.getId(),
                        info.getName(),
                        info.getColumnId(),
                        info.getColumnName()))
                .start(getContext());
        jumpToGuideActivity = true;
    }

    public void setForeground(boolean isFragmentVisible) {
        // Hides the overall guide when the page leaves the foreground, and stores the flag that
        // the guide checks in updateView read.
        if (!isFragmentVisible && guideDialog != null) {
            guideDialog.hide();
        }
        this.isFragmentVisible = isFragmentVisible;
    }

    public void createGuideView(Context context) {

    }

    public void createGuideViewAsk(Context context) {

    }

    public void createGuideViewPatientGroup(Context context) {

    }

}
