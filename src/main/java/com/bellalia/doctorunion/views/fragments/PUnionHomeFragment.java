/*
 * Drives a patient-facing home page for one union, identified by a union id. The page shows the
 * union's header, services, doctors, a patient group, an optional coupon badge and three child
 * tabs, or a dissolved-union screen instead. Loading starts in requestData, which asks the
 * presenter for dissolve info first; only a null result reveals the normal content and triggers
 * the full data load. The presenter's results come back through the IView callbacks, which fill in
 * the sections. Several of those callbacks also count toward a one-time guide overlay. A
 * main-thread Handler rotates the coupon text, and an app bar offset listener switches the title
 * bar between translucent and solid.
 */
package com.bellalia.doctorunion.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.DialogQueueEvent;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.GuideViewSpUtil;
import com.bellalia.common.utils.TextJustification;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.GuideContentViewV2;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.TagLimitLineLayout;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.MyBodyManageActivity;
import com.bellalia.doctorunion.activity.PChangeUnionActivity;
import com.bellalia.doctorunion.activity.PatientUnionMemberActivity;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.doctorunion.business.JumpCouponAction;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.contract.PUnionHomeContract;
import com.bellalia.doctorunion.interfaces.IFragmentActive;
import com.bellalia.doctorunion.model.bean.CouponDialogInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorByTypeInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.MsgInfo;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;
import com.bellalia.doctorunion.model.bean.UnionDynamicInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.doctorunion.presenter.PUnionHomePresenter;
import com.bellalia.doctorunion.views.DispatchTouchFrameLayout;
import com.bellalia.doctorunion.views.adapters.GoodAtLabelAdapter;
import com.bellalia.doctorunion.views.adapters.PUnionMyDoctorAdapter;
import com.bellalia.doctorunion.views.adapters.PatientGroupByUnionAdapter;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.adapters.UnionPServiceAdapter;
import com.bellalia.doctorunion.views.dialog.ShareDoctorDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs in two modes chosen by the "extra_boolean" argument. In tab mode, data loads once in
 * onCreateView, the coupon badge is fetched and rotated, search and switch are shown, and the back
 * button is hidden. In standalone mode, data reloads on every onResume and the back button reports
 * to onFinishListener.
 */
public class PUnionHomeFragment extends UnionBaseFragment<PUnionHomeContract.IPresenter> implements PUnionHomeContract.IView, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>, AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    protected View rootView;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected RelativeLayout dissolveLayout;
    /**
     * Latest union details from getUnionInfo. It stays null until the first successful load, so
     * updateView, getSkill and setDescriptionTxt are only reached after it is set.
     */
    private DoctorUnionInfo info;

    protected RefreshCoordinatorLayout coordinator;
    protected AppBarLayout appbarLayout;
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    //dissolve
    protected ImageView dissolveLabelImg;
    protected TextView dissolveTipTxt;
    protected TextView dissolveUnionNameTxt;
    protected TextView dissolveInfoTxt;

    //title
    protected Button backBtn;
    protected Button searchBtn;
    protected TextView title;
    protected TextView changeTxt;
    protected LinearLayout changeLayout;
    protected ImageView moreImg;
    protected RelativeLayout titleBarLayout;

    //content
    protected ImageView bgImg;
    protected ConstraintLayout topLayout;
    protected ImageView unionImg;
    protected RelativeLayout unionImgLayout;
    protected TextView nameTxt;
    protected Button operationFollowBtn;
    protected TextView consultCountTxt;
    protected TextView fansCountTxt;
    protected TextView moveCountTxt;
    protected TagLimitLineLayout goodsTag;
    protected TextView goodsTxt;
    protected TextView descriptionTxt;
    protected ImageView expandImg;
    protected LinearLayout descriptionLayout;

    //center
    protected ImageView consultImg;
    protected TextView consultTxt;
    protected TextView consultTipTxt;
    protected RelativeLayout consultLayout;

    protected ImageView healthCareImg;
    protected TextView healthCareTxt;
    protected TextView healthCareCommendTxt;
    protected LinearLayout healthCareTxtLayout;
    protected TextView healthCareTipTxt;
    protected RelativeLayout healthCareLayout;

    protected LinearLayout serviceLayout;
    protected TextView doctorTipTxt;
    protected TextView memberCountTxt;
    protected TextView commendCheckMore;
    protected RecyclerView myDoctorRecyclerView;
    protected LinearLayout doctorLayout;

    protected TextView patientGroupTipTxt;
    protected TextView patientGroupMemberCountTxt;
    protected TextView patientGroupCheckMore;
    protected RecyclerView patientGroupRecyclerView;
    protected LinearLayout patientGroupLayout;

    protected RecyclerView serviceRecyclerView;
    private UnionPServiceAdapter serviceAdapter;

    protected PagerSlidingTabStrip slidingTab;
    protected View tabLine;

    protected ViewPager vpPager;
    private List<Fragment> fragmentList;
    private String[] titlesArray;

    /**
     * Starts true, but initData replaces it whenever arguments exist, defaulting to false. Read it
     * after initData has run, because initView and onCreateView branch on it.
     */
    private boolean isShowTab = true;
    protected DispatchTouchFrameLayout unionHomeAllLayout;
    protected View topLine;
    protected RelativeLayout myselfManageInfoLayout;
    protected LinearLayout myselfManageLayout;
    protected CircleImageView masterImg;
    protected TextView masterNameTxt;
    protected ImageView masterLabelImg;
    protected TextView masterTitleTxt;
    protected ConstraintLayout unionMasterLayout;

    protected ImageView patientGroupImg;
    protected TextView patientGroupNameTxt;
    protected TextView patientGroupChatContentTxt;
    protected ViewFlipper viewFlipper;
    protected LinearLayout patientGroupContentLayout;
    protected TextView patientGroupJoinTxt;
    protected RelativeLayout patientGroupInfoLayout;
    protected TextView serviceTipTxt;
    protected ImageView subscribeAddImg;
    protected TextView subscribeAddTxt;
    protected TextView subscribeAddTipTxt;
    protected RelativeLayout subscribeAddLayout;
    protected ImageView subscribeCheckImg;
    protected TextView subscribeCheckTxt;
    protected TextView subscribeCheckTipTxt;
    protected RelativeLayout subscribeCheckLayout;
    protected ImageView continueMedicineImg;
    protected TextView continueMedicineTxt;
    protected TextView continueMedicineTipTxt;
    protected RelativeLayout continueMedicineLayout;
    protected LinearLayout careServiceLayout;

    //自我管理
    protected TextView myselfManageTitleTipTxt;
    protected ImageView myselfManageImg;
    protected TextView myselfManageTxt;
    protected LinearLayout myselfManageTxtLayout;
    protected TextView myselfManageTipTxt;
    /**
     * Self-management record id taken from the service item with pack type 8. While it is empty, a
     * tap on the self-management entry opens the first-time setup page instead of
     * MyBodyManageActivity.
     */
    private String patientId;

    //progress guide
    protected RelativeLayout guideAttentionLayout;
    protected TextView guideAttentionTxt;
    protected ImageView guideAttentionClosed;
    /**
     * Set once the user taps the attention guide text or its close icon. setOperationFollowBtn
     * then keeps the guide banner hidden for the rest of this fragment's life.
     */
    private boolean isGuideAttentionClosed;

    protected RelativeLayout couponDialogLayout;
    protected ImageView couponImg;
    protected TextView couponMoneyTxt;
    protected TextView couponTipTxt;
    /**
     * Message code for the coupon text rotation. Every scheduled rotation step uses this code, so
     * removeMessages with it cancels the pending step before a new one is queued.
     */
    private static final int COUPON_CHANGE_CODE = 101;
    private CouponDialogInfo couponDialogInfo;
    /**
     * Index into couponDialogInfo.desc for the text currently shown. It wraps to 0 after
     * couponDescCount - 1.
     */
    private int couponDescIndex;
    /**
     * Number of coupon descriptions. Zero means no rotation, so onResume does not restart the
     * handler and the badge keeps its first text.
     */
    private int couponDescCount;


    protected RelativeLayout patientGuideLayerLayout;
    private LinearLayout activity_layout;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Tells the base fragment which presenter class to create for mPresenter.
        return PUnionHomePresenter.class;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initData must run before initView, because initView reads isShowTab and
        // initFragments passes unionId to the child tabs. setListener needs the adapters that
        // initView creates.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.union_p_union_home, container, false);
        // Starts with a transparent status bar and no light-status-bar flag, which matches the
        // translucent title drawn over the cover image.
        titleBarStatus(true);
        initData();
        initView(view);
        setListener();
        // In tab mode the first load happens here, once per view creation. Standalone mode waits
        // for onResume so that returning to the page reloads it.
        if (isShowTab) {
            refreshData();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Standalone mode reloads every time the page resumes. Tab mode only re-attaches the
        // offset listener removed in onPause and restarts the coupon rotation that onPause
        // stopped.
        super.onResume();
        if (!isShowTab) {
            refreshData();
        } else {
            appbarLayout.addOnOffsetChangedListener(this);
            if (couponDialogInfo != null && couponDescCount > 0) {
                // Removes any pending step first, so a resume that follows another resume never
                // queues two rotation loops.
                handler.removeMessages(COUPON_CHANGE_CODE);
                handler.sendEmptyMessageDelayed(COUPON_CHANGE_CODE, 2000);
            }
        }

        // Resets the refresh coordinator's own scroll to the top on every resume.
        coordinator.scrollTo(0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isShowTab) {
            removeCouponHandler();
        }
        // Stop title bar updates while paused. refreshData or onResume adds the listener again.
        appbarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared video player and stops voice playback, so nothing plays after the
        // page is gone. The final line drops every pending coupon step and delayed guide runnable.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getUnionInfo(DoctorUnionInfo info) {
        // Always ends the loading state and the pull-to-refresh spinner, even when info is null. A
        // null result keeps the previous info on screen.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        if (info == null) {
            return;
        }
        this.info = info;
        updateView();
        // 展示引导弹窗
        showGuideDialog();
    }


    @Override
    public void isAttention(boolean isAttention) {
        // Only updates the follow button state. Unlike success, it does not post an event.
        this.isAttention = isAttention;
        setOperationFollowBtn();
    }

    @Override
    public void success(boolean isAttention) {
        this.isAttention = isAttention;
        setOperationFollowBtn();
        // Posts the new follow state so other screens listening on EventBus for
        // "union_attention_status" can update.
        EventBus.getDefault().post(new SendEvent("union_attention_status", isAttention));
    }

    @Override
    public void requestDataFailed() {
        // Failure path for the loads. It clears loading and the refresh spinner and leaves the
        // current content as it is.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
    }

    //dissolve view layout
    @Override
    public void getDissolveUnionInfo(DissolveInfo info) {
        // A null DissolveInfo means the union is not dissolved. The normal content is restored and
        // the full data load starts; loading stays visible until getUnionInfo or requestDataFailed
        // arrives.
        if (info == null) {
            dissolveLayout.setVisibility(View.GONE);
            ptrRefreshView.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            moreImg.setVisibility(View.VISIBLE);
            getData();
            return;
        }
        // Dissolved branch: hides the share icon and divider, forces the solid title bar with the
        // dark back icon, and swaps the content for the dissolve panel.
        topLine.setVisibility(View.GONE);
        moreImg.setVisibility(View.GONE);
        titleBarLayout.setVisibility(View.VISIBLE);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.title_icon_back), null, null, null);
        hideLoading();
        showDissolveInfo(info);
    }

    @Override
    public void getShareUnionInfo(ShareInfo shareInfo) {
        // Caches the share payload, so later share taps reuse it until a pull-to-refresh clears
        // it. A null payload shows nothing.
        this.shareInfo = shareInfo;
        if (shareInfo == null) {
            return;
        }
        showShareDialog();
    }

    @Override
    public void getDoctorList(DoctorByTypeInfo info) {
        setCommendDoctor(info);
        // 展示引导弹窗
        showGuideDialog();
    }

    @Override
    public void getPatientGroupList(PatientGroupInfo info, int size) {
        setPatientGroupView(info);
        // 展示引导弹窗
        showGuideDialog();
    }

    @Override
    public void getJoinGroupStatus(JoinGroupInfo info) {
        jumpPatientGroup(info);
    }

    @Override
    public void updateServiceList(List<UnionServiceInfo> dataList) {
        setService(dataList);
    }

    @Override
    public void showActivityIcon(boolean hasOpen) {
        showActivity(hasOpen);
        // 展示引导弹窗
        showGuideDialog();
    }

    @Override
    public void isDoctorInUnion(boolean inUnion) {
        // Result of the invite check started from the patient guide layer. When the inviting
        // doctor is in this union, the report light app opens with that doctor's invite id.
        // Otherwise the user picks a doctor from the list.
        if (!inUnion) {
            jumpChoiceDoctorListActivity();
        } else {
            CommonPaths.ActivityLightApp.create().setUrl(ExtrasConstants.PatientReport.commitData(CommonPaths.Services_Login.navigation().getDoctorInviteId(), "patientReport")).start(getContext());
        }
    }

    @Override
    public void unionHasOpenReport(boolean hasOpen) {
        // The report guide layer starts hidden in initView and is shown only when the presenter
        // reports the union has the report open.
        patientGuideLayerLayout.setVisibility(hasOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Track which way the coupon badge last slid, so repeated show or hide signals do not restart
     * the same animation.
     */
    private boolean isLeftOut = false;
    private boolean isRightOut = false;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Maps collapse distance to title style using a 500 px range and a 0.5 cut. For example,
        // an offset of -300 gives 300/500 = 0.6, so the solid title shows. An offset of -200 gives
        // 0.4, so the title stays translucent. At 0 or below 250 px it is translucent; at 250 px
        // or more it is solid.
        int absVerticalOffset = Math.abs(verticalOffset);
        if (absVerticalOffset == 0) {
            setTranslateTitle();
        } else if (absVerticalOffset > 0 && absVerticalOffset < 500) {
            absVerticalOffset += 0;
            float alpha = (float) absVerticalOffset / 500;
            if (alpha < 0.5) {
                setTranslateTitle();
            } else {
                setShowTitle();
            }
        } else {
            setShowTitle();
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Clears the cached share data so the next share tap fetches fresh content. It also stops
        // the coupon rotation, because requestDissolveUnionInfo refetches the coupon in tab mode.
        // Unlike requestData, it shows no loading overlay.
        shareInfo = null;
        removeCouponHandler();
        requestDissolveUnionInfo();
        refreshFragments();
    }

    /**
     * Only PULL_FROM_START is enabled in initView, so this is left empty.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of every registered click target. Many branches send a
        // trackInfo event with the union id before acting, and branches that need an account
        // return early when checkLogin reports a guest.
        if (v.getId() == R.id.back_btn) {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        } else if (v.getId() == R.id.search_btn) {
            TrackProcessKt.trackInfo(v, "家园页", "搜索");
            PatientCommunityPaths.CommunitySearchActivity.create().start(getActivity());
        } else if (v.getId() == R.id.change_txt) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "切换", map);
            Intent intent = new Intent(getActivity(), PChangeUnionActivity.class);
            intent.putExtra("extra_union_id", unionId);
            startActivity(intent);
        } else if (v.getId() == R.id.more_img) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "分享", map);
            requestShowShare();
        } else if (v.getId() == R.id.operation_follow_btn) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "关注", map);
            operationFollowBtn();
        } else if (v.getId() == R.id.expand_img) {
            // Toggles between a collapsed header, where the skills text is held to one line and
            // the description is hidden, and an expanded header with up to 100 lines and the
            // description shown. The arrow drawable follows the selected state.
            expandImg.setSelected(!expandImg.isSelected());
            expandImg.setImageDrawable(getResources().getDrawable(expandImg.isSelected() ? R.drawable.union_arrow_up_p : R.drawable.union_arrow_down_p));
            goodsTxt.setMaxLines(expandImg.isSelected() ? 100 : 1);
            descriptionTxt.setVisibility(expandImg.isSelected() ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.consult_layout) {
            // The layout's selected state doubles as the "service enabled" flag that
            // showConsultView sets. An unselected entry only shows the service-not-open toast.
            if (consultLayout.isSelected()) {
                if (checkLogin()) return;
                PatientCirclePaths.ActivityChoiceConsultType.create()
                        .setUnionId(unionId)
                        .start(getContext());
            } else {
                showToastMsg(getString(R.string.union_no_open_service_tip_str));
            }
        } else if (v.getId() == R.id.health_care_layout) {
            if (healthCareLayout.isSelected()) {
                PatientCirclePaths.ActivityDoctorService.create()
                        .setType(2)
                        .setUnionId(unionId)
                        .start(getContext());
            } else {
                showToastMsg(getString(R.string.union_no_open_service_tip_str));
            }
        } else if (v.getId() == R.id.commend_check_more) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "查看更多医生", map);
            Intent intent = new Intent(getActivity(), PatientUnionMemberActivity.class);
            intent.putExtra("extra_id", unionId);
            intent.putExtra("extra_boolean", true);
            startActivity(intent);
        } else if (v.getId() == R.id.patient_group_check_more) {
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "患友群查看更多", map);
            PatientCommunityPaths.AllGroupChatActivity.create().setUnionId(unionId).start(getContext());
        } else if (v.getId() == R.id.myself_manage_info_layout) {//跳转至自我管理
            if (checkLogin()) {
                return;
            }
            // An empty patientId sends the user to first-time setup with isFirst true. Otherwise
            // the body management screen opens with both ids.
            if (TextUtils.isEmpty(patientId)) {
                UnionPaths.ActivitySetMyselfManage.create()
                        .setUnionId(unionId)
                        .setPatientId(patientId)
                        .setIsFirst(true)
                        .start(getContext());
            } else {
                Intent intent = new Intent(getContext(), MyBodyManageActivity.class);
                intent.putExtra("unionId", unionId);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.coupon_dialog_layout) {//latest Coupon
            // The badge is only visible after a non-null coupon has loaded, and a failed load
            // hides it again. The jump also needs a BellaLiaBaseActivity host.
            if (getActivity() instanceof BellaLiaBaseActivity)
                JumpCouponAction.jumpUseCoupon((BellaLiaBaseActivity) getActivity(), couponDialogInfo.packType, couponDialogInfo.doctorId, couponDialogInfo.unionId);
        } else if (v.getId() == R.id.union_master_layout) {//跳转至家主
            // Nothing happens until the union info has loaded with a master doctor that has an id.
            if (info == null || info.getMasterDoctor() == null || TextUtils.isEmpty(info.getMasterDoctor().getDoctorId())) {
                return;
            }
            UnionPaths.ActivityPatientUnionDoctor.create()
                    .setDoctorId(info.getMasterDoctor().getDoctorId())
                    .setUnionId(unionId)
                    .start(getContext());
        } else if (v.getId() == R.id.patient_group_info_layout) {
            //跳转至群聊
            if (checkLogin()) {
                return;
            }
            // patientGroupImId comes from setPatientGroupView. The join status result arrives in
            // getJoinGroupStatus, which routes through jumpPatientGroup.
            if (TextUtils.isEmpty(patientGroupImId)) {
                return;
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", unionId);
            TrackProcessKt.trackInfo(v, "家园页", "患友群\"" + patientGroupJoinTxt.getText() + "\"", map);
            mPresenter.getJoinGroupStatus(patientGroupImId);
        } else if (v.getId() == R.id.subscribe_add_layout) {
            showToastMsg(getString(R.string.union_no_open_service_tip_str));
        } else if (v.getId() == R.id.subscribe_check_layout) {
            showToastMsg(getString(R.string.union_no_open_service_tip_str));
        } else if (v.getId() == R.id.guide_attention_txt) {
            // Tapping the guide text both closes the guide for good and toggles the follow state
            // through the same path as the follow button.
            isGuideAttentionClosed = true;
            operationFollowBtn();
        } else if (v.getId() == R.id.guide_attention_closed) {
            isGuideAttentionClosed = true;
            guideAttentionLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.activity_layout) {
            //跳转活动
            String url = AppConfig.getHtmlEnvi() + UnionConstants.URL_PASORIASIS + unionId;
            CommonPaths.ActivityLightApp.create()
                    .setUrl(url)
                    .start(getActivity());
        } else if (v.getId() == R.id.continue_medicine_layout) {
            //续药服务
            if (continueMedicineLayout.isSelected()) {
                if (checkLogin()) return;
                // WEB_DRUG_SERVICE is a format string that receives the union id. The result is
                // appended to the current server base URL.
                String url = AppConfig.getCurIp().url + String.format(UnionConstants.WEB_DRUG_SERVICE, unionId);
                CommonPaths.ActivityLightApp.create()
                        .setUrl(url)
                        .start(getContext());
            } else {
                showToastMsg(getString(R.string.union_no_open_service_tip_str));
            }
        } else if (v.getId() == R.id.patient_guide_layer_layout) {
            // 患者由医生邀请时，先检查邀请医生是否在当前家园，否则跳转到选择医生列表
            if (CommonPaths.Services_Login.navigation().patientSourceIsDoctorInvite()) {
                String doctorInviteId = CommonPaths.Services_Login.navigation().getDoctorInviteId();
                if (!TextUtils.isEmpty(doctorInviteId)) {
                    mPresenter.isDoctorInUnion(unionId, doctorInviteId);
                } else {
                    jumpChoiceDoctorListActivity();
                }
            } else {
                jumpChoiceDoctorListActivity();
            }

        }
    }

    private String unionId;

    /**
     * Reads the union id and the tab-mode flag from the arguments. Without arguments, unionId
     * stays null and isShowTab keeps its initial true.
     */
    private void initData() {
        if (getArguments() != null) {
            unionId = getArguments().getString("extra_string");
            isShowTab = getArguments().getBoolean("extra_boolean", false);
        }
    }

    /**
     * Public entry for switching unions after the view exists, because it touches expandImg. It
     * collapses the expand arrow and pushes the new id to the loaded child tabs. It also stops the
     * coupon rotation before the fresh load restarts it.
     */
    public void setUnionId(String unionId) {
        this.unionId = unionId;
        expandImg.setVisibility(View.GONE);
        refreshFragments();
        removeCouponHandler();
        refreshData();
    }

    public void otherTabClick() {
        // Lets the host stop the coupon rotation when another tab is chosen. This has effect only
        // in tab mode.
        removeCouponHandler();
    }

    private void refreshData() {
        // refreshData and the tab-mode onResume add the offset listener. Any caller that skips it
        // leaves the title bar fixed in its last state.
        appbarLayout.addOnOffsetChangedListener(this);
        requestData();
    }


    private void requestData() {
        // The loading overlay stays until getUnionInfo, requestDataFailed, the dissolved branch or
        // a guide builder hides it.
        showLoading();
        requestDissolveUnionInfo();
    }

    private void requestDissolveUnionInfo() {
        // Resets the guide gate, so the overlay waits for four new counting callbacks after each
        // reload.
        requestCount = 0;
        mPresenter.getDissolveUnionInfo(unionId);
        // Asks whether the report entry is open. The answer arrives in unionHasOpenReport.
        mPresenter.unionHasOpenReport();
        if (isShowTab) {
            // The coupon index and count are zeroed before the fetch. A failed or empty coupon
            // response therefore leaves the rotation stopped.
            couponDescCount = 0;
            couponDescIndex = 0;
            getCouponDialogData();
        }
    }

    private void getData(){
        // The full content load, reached only after getDissolveUnionInfo reports a union that is
        // not dissolved.
        mPresenter.getAllData(unionId);
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("unchecked")
    private void initView(View view) {
        activity_layout = view.findViewById(R.id.activity_layout);
        activity_layout.setOnClickListener(this);
        unionHomeAllLayout = view.findViewById(R.id.union_home_all_layout);
        ptrRefreshView = view.findViewById(R.id.ptr_refresh_view);
        // Allows only pull-down refresh. Pull-up is never triggered, which is why
        // onPullUpToRefresh is empty.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);
        collapsingToolbarLayout = view.findViewById(R.id.collaps_toolbar);

        dissolveLabelImg = (ImageView) view.findViewById(R.id.dissolve_label_img);
        dissolveTipTxt = (TextView) view.findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = (TextView) view.findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = (TextView) view.findViewById(R.id.dissolve_info_txt);
        dissolveLayout = view.findViewById(R.id.dissolve_layout);

        backBtn = (Button) view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        searchBtn = view.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        title = view.findViewById(R.id.title);
        changeTxt = view.findViewById(R.id.change_txt);
        // Draws the switch label underlined and anti-aliased through its Paint flags.
        changeTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        changeTxt.getPaint().setAntiAlias(true);

        changeTxt.setOnClickListener(this);
        changeLayout = view.findViewById(R.id.change_layout);
        moreImg = view.findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        titleBarLayout = view.findViewById(R.id.title_bar_layout);

        bgImg = view.findViewById(R.id.bg_img);
        topLayout = view.findViewById(R.id.top_layout);
        unionImg = view.findViewById(R.id.union_img);
        unionImgLayout = view.findViewById(R.id.union_img_layout);
        nameTxt = view.findViewById(R.id.name_txt);
        operationFollowBtn = view.findViewById(R.id.operation_follow_btn);
        operationFollowBtn.setOnClickListener(this);
        consultCountTxt = view.findViewById(R.id.consult_count_txt);
        fansCountTxt = view.findViewById(R.id.fans_count_txt);
        moveCountTxt = view.findViewById(R.id.move_count_txt);
        goodsTag = (TagLimitLineLayout) view.findViewById(R.id.goods_tag);
        goodsTxt = (TextView) view.findViewById(R.id.goods_txt);
        descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        expandImg = (ImageView) view.findViewById(R.id.expand_img);
        expandImg.setOnClickListener(this);
        descriptionLayout = view.findViewById(R.id.description_layout);

        consultImg = view.findViewById(R.id.consult_img);
        consultTxt = (TextView) view.findViewById(R.id.consult_txt);
        consultTipTxt = (TextView) view.findViewById(R.id.consult_tip_txt);
        consultLayout = (RelativeLayout) view.findViewById(R.id.consult_layout);
        consultLayout.setOnClickListener(this);

        healthCareImg = view.findViewById(R.id.health_care_img);
        healthCareTxt = (TextView) view.findViewById(R.id.health_care_txt);
        healthCareCommendTxt = (TextView) view.findViewById(R.id.health_care_commend_txt);
        healthCareTxtLayout = view.findViewById(R.id.health_care_txt_layout);
        healthCareTipTxt = (TextView) view.findViewById(R.id.health_care_tip_txt);
        healthCareLayout = (RelativeLayout) view.findViewById(R.id.health_care_layout);
        healthCareLayout.setOnClickListener(this);

        serviceLayout = view.findViewById(R.id.service_layout);
        doctorTipTxt = (TextView) view.findViewById(R.id.doctor_tip_txt);
        memberCountTxt = (TextView) view.findViewById(R.id.member_count_txt);
        commendCheckMore = (TextView) view.findViewById(R.id.commend_check_more);
        commendCheckMore.setOnClickListener(this);
        myDoctorRecyclerView = (RecyclerView) view.findViewById(R.id.my_doctor_recycler_view);
        // Horizontal single-row list of doctors. Nested scrolling is turned off below so that
        // swiping it sideways does not drive the app bar.
        myDoctorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        myDoctorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        myDoctorAdapter = new PUnionMyDoctorAdapter(getContext());
        myDoctorRecyclerView.setAdapter(myDoctorAdapter);
        myDoctorRecyclerView.setNestedScrollingEnabled(false);

        doctorLayout = view.findViewById(R.id.doctor_layout);

        patientGroupTipTxt = (TextView) view.findViewById(R.id.patient_group_tip_txt);
        patientGroupMemberCountTxt = (TextView) view.findViewById(R.id.patient_group_member_count_txt);
        patientGroupCheckMore = (TextView) view.findViewById(R.id.patient_group_check_more);
        patientGroupCheckMore.setOnClickListener(this);
        patientGroupRecyclerView = (RecyclerView) view.findViewById(R.id.patient_group_recycler_view);
        patientGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        patientGroupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        groupAdapter = new PatientGroupByUnionAdapter(getContext());
        patientGroupRecyclerView.setAdapter(groupAdapter);
        patientGroupLayout = view.findViewById(R.id.patient_group_layout);

        serviceRecyclerView = (RecyclerView) view.findViewById(R.id.service_recycler_view);
        // Services are laid out three per row.
        serviceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        serviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        serviceAdapter = new UnionPServiceAdapter(getContext());
        serviceRecyclerView.setAdapter(serviceAdapter);

        slidingTab = (PagerSlidingTabStrip) view.findViewById(R.id.sliding_tab);
        // Tabs stretch to fill the strip's width, and the indicator follows the text of the
        // selected tab.
        slidingTab.setShouldExpand(true);
        slidingTab.setIndicatorinFollowerTv(true);
        slidingTab.setTabBackground(R.color.bg_color);
        tabLine = view.findViewById(R.id.tab_line);

        appbarLayout = view.findViewById(R.id.appbar_layout);
        vpPager = (ViewPager) view.findViewById(R.id.vp_pager);
        coordinator = (RefreshCoordinatorLayout) view.findViewById(R.id.coordinator);
        topLine = view.findViewById(R.id.top_line);
        myselfManageInfoLayout = view.findViewById(R.id.myself_manage_info_layout);
        myselfManageInfoLayout.setOnClickListener(this);
        myselfManageLayout = view.findViewById(R.id.myself_manage_layout);

        masterImg = view.findViewById(R.id.master_img);
        masterNameTxt = (TextView) view.findViewById(R.id.master_name_txt);
        masterLabelImg = (ImageView) view.findViewById(R.id.master_label_img);
        masterTitleTxt = (TextView) view.findViewById(R.id.master_title_txt);
        unionMasterLayout = (ConstraintLayout) view.findViewById(R.id.union_master_layout);
        unionMasterLayout.setOnClickListener(this);

        patientGroupImg = view.findViewById(R.id.patient_group_img);
        patientGroupNameTxt = view.findViewById(R.id.patient_group_name_txt);
        patientGroupChatContentTxt = view.findViewById(R.id.patient_group_chat_content_txt);
        viewFlipper = view.findViewById(R.id.view_flipper);
        patientGroupContentLayout = view.findViewById(R.id.patient_group_content_layout);
        patientGroupJoinTxt = view.findViewById(R.id.patient_group_join_txt);
        patientGroupInfoLayout = view.findViewById(R.id.patient_group_info_layout);
        patientGroupInfoLayout.setOnClickListener(this);
        serviceTipTxt = view.findViewById(R.id.service_tip_txt);

        subscribeAddImg = (ImageView) view.findViewById(R.id.subscribe_add_img);
        subscribeAddTxt = view.findViewById(R.id.subscribe_add_txt);
        subscribeAddTipTxt = view.findViewById(R.id.subscribe_add_tip_txt);
        subscribeAddLayout = view.findViewById(R.id.subscribe_add_layout);
        subscribeAddLayout.setOnClickListener(this);

        subscribeCheckImg = view.findViewById(R.id.subscribe_check_img);
        subscribeCheckTxt = (TextView) view.findViewById(R.id.subscribe_check_txt);
        subscribeCheckTipTxt = view.findViewById(R.id.subscribe_check_tip_txt);
        subscribeCheckLayout = (RelativeLayout) view.findViewById(R.id.subscribe_check_layout);
        subscribeCheckLayout.setOnClickListener(this);
        continueMedicineImg = view.findViewById(R.id.continue_medicine_img);
        continueMedicineTxt = view.findViewById(R.id.continue_medicine_txt);
        continueMedicineTipTxt = view.findViewById(R.id.continue_medicine_tip_txt);
        continueMedicineLayout = view.findViewById(R.id.continue_medicine_layout);
        continueMedicineLayout.setOnClickListener(this);
        careServiceLayout = view.findViewById(R.id.care_service_layout);

        myselfManageTitleTipTxt = view.findViewById(R.id.myself_manage_title_tip_txt);
        myselfManageImg = (ImageView) view.findViewById(R.id.myself_manage_img);
        myselfManageTxt = (TextView) view.findViewById(R.id.myself_manage_txt);
        myselfManageTxtLayout = (LinearLayout) view.findViewById(R.id.myself_manage_txt_layout);
        myselfManageTipTxt = (TextView) view.findViewById(R.id.myself_manage_tip_txt);


        guideAttentionTxt = view.findViewById(R.id.guide_attention_txt);
        guideAttentionTxt.setOnClickListener(this);
        guideAttentionClosed = view.findViewById(R.id.guide_attention_closed);
        guideAttentionClosed.setOnClickListener(this);
        guideAttentionLayout = view.findViewById(R.id.guide_attention_layout);


        //专属优惠券
        couponDialogLayout = view.findViewById(R.id.coupon_dialog_layout);
        couponDialogLayout.setOnClickListener(this);
        couponImg = view.findViewById(R.id.coupon_img);
        couponMoneyTxt = view.findViewById(R.id.coupon_money_txt);
        couponTipTxt = view.findViewById(R.id.coupon_tip_txt);

        patientGuideLayerLayout = view.findViewById(R.id.patient_guide_layer_layout);
        patientGuideLayerLayout.setOnClickListener(this);
        // Hidden until unionHasOpenReport reports the report entry as open.
        patientGuideLayerLayout.setVisibility(View.GONE);

        // Tab mode has no back button but shows search and switch; standalone mode shows the
        // reverse.
        backBtn.setVisibility(isShowTab ? View.GONE : View.VISIBLE);
        searchBtn.setVisibility(isShowTab ? View.VISIBLE : View.GONE);
        changeTxt.setVisibility(isShowTab ? View.VISIBLE : View.GONE);

        tagsAdapter = new GoodAtLabelAdapter(getContext());
        goodsTag.setAdapter(tagsAdapter);
        initFragments();

        // When the market-review check fails, the whole service block stays hidden. setService
        // repeats this check so that later data cannot reveal it again.
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            serviceLayout.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        // The container's IFragmentActive callbacks slide the coupon badge in on show and out on
        // hide, through fragmentScrollChange.
        unionHomeAllLayout.setActive(new IFragmentActive() {
            @Override
            public void hide() {
                fragmentScrollChange(false);

            }

            @Override
            public void show() {
                fragmentScrollChange(true);

            }
        });

        groupAdapter.setOnItemSelectedListener(new PatientGroupByUnionAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, PatientGroupInfo info) {
                // Records the tapped group's id before the login check. A later join-status code 2
                // then opens that group's detail page.
                if (info == null) return;
                patientGroupId = info.id;
                if (checkLogin()) {
                    return;
                }
                if (TextUtils.isEmpty(info.imGroupId)) {
                    return;
                }
                mPresenter.getJoinGroupStatus(info.imGroupId);
            }
        });

        serviceAdapter.setOnItemSelectedListener(new UnionPServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, UnionServiceInfo info, int position) {
                if (info == null) return;
                // A disabled service only shows the not-open toast. Enabled services are routed by
                // pack type, and any type other than -1, 1, 2, 8 and 9 does nothing.
                if (!info.isEnable()) {
                    showToastMsg(getString(R.string.union_no_open_service_tip_str));
                    return;
                }
                switch (info.getPackType()) {
                    case -1:
                        ArrayMap<String, String> map = new ArrayMap<>();
                        map.put("unionId", unionId);
                        TrackProcessKt.trackInfo(v, "家园页", "医生精选", map);
                        // In "%1s/%2s/%3s" the digits are minimum field widths, not argument
                        // positions, so the three values fill in order: the role "patient", the
                        // user token, then the union id.
                        String url = AppConfig.getCurIp().url + String.format("/doctor-choiceness-h5/web/dist/#/choicenessList/%1s/%2s/%3s", "patient", DcUserDB.getToken(), unionId);
                        CommonPaths.ActivityLightApp.create()
                                .setUrl(url)
                                .start(getContext());
                        break;
                    case 1:
                        ArrayMap<String, String> map2 = new ArrayMap<>();
                        map2.put("unionId", unionId);
                        TrackProcessKt.trackInfo(v, "家园页", "图文咨询", map2);
                        if (checkLogin()) return;
                        // Pack type 1 opens the doctor service screen with type 3. Pack type 2
                        // below opens it with type 2, the same target as the health care card, and
                        // skips the login check.
                        PatientCirclePaths.ActivityDoctorService.create()
                                .setType(3)
                                .setUnionId(unionId)
                                .start(getContext());
                        break;
                    case 2:
                        ArrayMap<String, String> map3 = new ArrayMap<>();
                        map3.put("unionId", unionId);
                        TrackProcessKt.trackInfo(v, "家园页", "健康关怀", map3);
                        PatientCirclePaths.ActivityDoctorService.create()
                                .setType(2)
                                .setUnionId(unionId)
                                .start(getContext());
                        break;
                    case 9:
                        ArrayMap<String, String> map4 = new ArrayMap<>();
                        map4.put("unionId", unionId);
                        TrackProcessKt.trackInfo(v, "家园页", "续药服务", map4);
                        if (checkLogin()) return;
                        String url2 = AppConfig.getCurIp().url + String.format(UnionConstants.WEB_DRUG_SERVICE, unionId);
                        CommonPaths.ActivityLightApp.create()
                                .setUrl(url2)
                                .start(getContext());
                        break;
                    case 8:

                        ArrayMap<String, String> map5 = new ArrayMap<>();
                        map5.put("unionId", unionId);
                        TrackProcessKt.trackInfo(v, "家园页", "自我管理", map5);
                        // Stores the inspection id before the login check, so the self-management
                        // entry in onClick later uses the same id.
                        patientId = info.getPatientInspectionId();
                        if (checkLogin()) {
                            return;
                        }
                        if (TextUtils.isEmpty(patientId)) {
                            UnionPaths.ActivitySetMyselfManage.create()
                                    .setUnionId(unionId)
                                    .setPatientId(patientId)
                                    .setIsFirst(true)
                                    .start(getContext());
                        } else {
                            Intent intent = new Intent(getContext(), MyBodyManageActivity.class);
                            intent.putExtra("unionId", unionId);
                            intent.putExtra("patientId", patientId);
                            startActivity(intent);
                        }

                        break;
                }
            }
        });

        goodsTag.setItemClickListener(new TagLimitLineLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {

            }

            @Override
            public void showMoreLabel(int size) {
                // Compares the full label count with the number of labels the tag layout fits in
                // its line limit. The expand arrow appears only when some labels are cut off.
                isDiseaseMore = allDiseaseList.size() > size;
                setExpandImDown();
            }
        });
    }

    /**
     * Installs a drag callback that always returns true, so the app bar can be dragged by touching
     * it directly. This is called from updateView after each successful load.
     */
    private void initAppBarStatus() {

        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    private GoodAtLabelAdapter tagsAdapter;
    private boolean isDiseaseMore;

    private void updateView() {
        // The coordinator is revealed even when info is null, so the page never stays blank after
        // a load.
        coordinator.setVisibility(View.VISIBLE);
        if (info == null) {
            return;
        }
        GlideUtils.loadCornerPic(getContext(), unionImg, info.getLogoUrl(), R.drawable.union_icon_default_image, 3);
        // Loads the cover with centerCrop and no fade, using the default home background both
        // while loading and on error.
        Glide.with(this)
                .load(info.getUnionCover())
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.union_patient_home_bg)
                .placeholder(R.drawable.union_patient_home_bg)
                .into(bgImg);
        mUnionName = TextUtils.isEmpty(info.getName()) ? "" : info.getName();
        nameTxt.setText(mUnionName);
        updateDynamicInfo(info.getUnionCountVO());
        // "See more" links appear only when the union has more than one member or more than one
        // group. With exactly one, the single card is all there is.
        commendCheckMore.setVisibility(info.getMemberCount() > 1 ? View.VISIBLE : View.GONE);
        patientGroupCheckMore.setVisibility(info.getUnionGroupCount() > 1 ? View.VISIBLE : View.GONE);
        setDiseaseTxt();
        setDescriptionTxt();
        // The skills text is laid out before the description, and setDiseaseTxt may defer its work
        // until goodsTxt has a measured width.
        initAppBarStatus();
    }

    /**
     * Shows the master doctor card, or hides it for a null user. The subtitle joins title and
     * departments with the middle-style separator resource only when at least one of them is
     * present.
     */
    private void setMasterDoctor(User user) {
        if (user == null) {
            unionMasterLayout.setVisibility(View.GONE);
            return;
        }
        unionMasterLayout.setVisibility(View.VISIBLE);
        GlideUtils.loadCircleHead(getContext(), user.getHeadPicFileName(), masterImg, R.drawable.doctor_default);
        masterNameTxt.setText(TextUtils.isEmpty(user.getName()) ? "" : user.getName());
        masterTitleTxt.setText(!TextUtils.isEmpty(user.getTitle()) || !TextUtils.isEmpty(user.getDepartments())
                ? CommonUtils.jointSomeString(getResources().getString(R.string.union_doctor_middle_style), user.getTitle(), user.getDepartments())
                : "");
    }

    // 设置家园展示的标签
    private void setDiseaseLabel(List<UnionDiseaseInfo> mList) {
        // allDiseaseList and mList are the same list, so the "good at" header inserted at index 0
        // also reaches the adapter. For example, three diseases become four labels with the header
        // first. The tag layout is then limited to limitCount lines.
        allDiseaseList = mList;
        showDiseaseLabel(mList == null || mList.size() == 0);
        if (mList == null || mList.size() == 0) {
            isDiseaseMore = false;
            return;
        }
        UnionDiseaseInfo info = new UnionDiseaseInfo("", getString(R.string.union_good_at_tip_str));
        allDiseaseList.add(0, info);
        tagsAdapter.resetData(mList);
        goodsTag.specifyLines(limitCount);

    }

    private void showDiseaseLabel(boolean hide) {
        goodsTag.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void setDiseaseTxt() {
        // Needs a measured width for justification. If goodsTxt is not laid out yet, it waits for
        // one global layout pass and retries, removing the listener first so it runs only once.
        ViewTreeObserver viewTreeObserver = goodsTxt.getViewTreeObserver();
        if (goodsTxt.getWidth() <= 0) {
            // 宽度未确定时等布局完成后再排版
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    setDiseaseTxt();
                }
            });
            return;
        }
        // Lays the justified text out at up to 100 lines. After the next layout pass it collapses
        // the text to one line and shows the down arrow. isDiseaseMore is set true here, so the
        // arrow is visible after every load.
        goodsTxt.setMaxLines(100);
        goodsTxt.setText(new TextJustification().processText(goodsTxt.getPaint(), getSkill(), goodsTxt.getWidth()));
        isDiseaseMore = true;
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                goodsTxt.getLineCount();
                goodsTxt.setMaxLines(1);
                setExpandImDown();
            }
        });
    }

    private String getSkill() {
        // Joins disease names with commas and appends the supplementary text. For example,
        // diseases "A" and "B" with supplement "C" give "A,B,C". With no diseases and no
        // supplement, the "nothing" string is used. The result is wrapped in the union_good_at_str
        // format.
        StringBuffer buffer = new StringBuffer();
        List<UnionDiseaseInfo> diseaseList = info.getDiseaseList();
        if (diseaseList != null && diseaseList.size() > 0) {
            for (int i = 0; i < diseaseList.size(); i++) {
                UnionDiseaseInfo diseaseInfo = diseaseList.get(i);
                if (i == diseaseList.size() - 1) {
                    buffer.append(diseaseInfo.getDiseaseName());
                } else {
                    buffer.append(diseaseInfo.getDiseaseName());
                    buffer.append(",");
                }
            }
        }
        if (!TextUtils.isEmpty(info.getSupplementDisease())) {
            if (buffer.length() > 0)
                buffer.append(",");
            buffer.append(info.getSupplementDisease());
        }
        String skill = TextUtils.isEmpty(buffer.toString()) ? getResources().getString(R.string.nothing_str) : buffer.toString();
        return getString(R.string.union_good_at_str, skill);
    }

    private void setDescriptionTxt() {
        // Falls back to the "nothing" string when the introduction is empty, so the description
        // line is never blank.
        String description = getString(R.string.union_a_introduce_str, TextUtils.isEmpty(info.getIntroduction()) ? getString(R.string.nothing_str) : info.getIntroduction());
        descriptionTxt.setText(description);
    }

    private void setExpandImDown() {
        // Resets the expand control to its collapsed, down-arrow state. It is visible only when
        // isDiseaseMore is true.
        expandImg.setVisibility(isDiseaseMore ? View.VISIBLE : View.GONE);
        expandImg.setSelected(false);
        expandImg.setImageDrawable(getResources().getDrawable(R.drawable.union_arrow_down_p));
    }

    /**
     * Maximum number of tag lines shown before the tag layout reports overflow through
     * showMoreLabel.
     */
    private int limitCount = 1;
    private List<UnionDiseaseInfo> allDiseaseList;

    private void updateDynamicInfo(UnionDynamicInfo unionCountVO) {
        // A null count object leaves the previous figures on screen. Each count is formatted by
        // CommonUtils.numberToW.
        if (unionCountVO == null) {
            return;
        }
        consultCountTxt.setText(CommonUtils.numberToW(unionCountVO.getOrderCount()));
        fansCountTxt.setText(CommonUtils.numberToW(unionCountVO.getAttentionCount()));
        moveCountTxt.setText(CommonUtils.numberToW(unionCountVO.getDynamicsCount()));
    }

    // 设置家园服务项
    private void setService(List<UnionServiceInfo> serviceList) {
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            serviceLayout.setVisibility(View.GONE);
            return;
        }

        // An empty or null list hides the section. Otherwise the adapter's current list is cleared
        // and refilled, so repeated loads replace items instead of appending.
        if (serviceList == null || serviceList.size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
            if (serviceAdapter != null && serviceAdapter.getList() != null && serviceAdapter.getList().size() > 0)
                serviceAdapter.getList().clear();
            serviceAdapter.addData(serviceList);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each show*View helper sets the layout's selected state, which onClick reads as "enabled". It
     * also switches the icon, background and text colours between the active and the greyed
     * variants.
     */
    private void showHealthCareView(boolean isEnable) {
        healthCareLayout.setSelected(isEnable);
        healthCareLayout.setBackground(getResources().getDrawable(isEnable ? R.drawable.union_green_bg_four_circle : R.drawable.union_gradient_home_bg));
        healthCareImg.setImageDrawable(getResources().getDrawable(isEnable ? R.drawable.union_healthcare_big_p_icon : R.drawable.union_healthcare_big_p_h_icon));
        healthCareTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_27354C : R.color.color_999999));
        healthCareTipTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_666666 : R.color.color_999999));
    }

    private void showConsultView(boolean isEnable) {
        consultLayout.setSelected(isEnable);
        consultImg.setImageDrawable(getResources().getDrawable(isEnable ? R.drawable.union_consult_p_icon : R.drawable.union_consult_p_d_icon));
        consultTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_666666 : R.color.color_999999));
    }

    private void showSubscribeAddView(boolean isEnable) {
        subscribeAddLayout.setSelected(isEnable);
        subscribeAddImg.setImageDrawable(getResources().getDrawable(isEnable ? R.drawable.union_subcribe_add_p_icon : R.drawable.union_subcribe_add_p_h_icon));
        subscribeAddTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_666666 : R.color.color_999999));
    }

    private void showSubscribeCheckView(boolean isEnable) {
        subscribeCheckLayout.setSelected(isEnable);
        subscribeCheckImg.setImageDrawable(getResources().getDrawable(isEnable ? R.drawable.union_subcribe_check_p_icon : R.drawable.union_subcribe_check_p_h_icon));
        subscribeCheckTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_666666 : R.color.color_999999));
    }

    private void showContinueMedicineView(boolean isEnable) {
        continueMedicineLayout.setSelected(isEnable);
        continueMedicineImg.setImageDrawable(getResources().getDrawable(isEnable ? R.drawable.union_continue_medicine_p_icon : R.drawable.union_continue_medicine_p_h_icon));
        continueMedicineTxt.setTextColor(getResources().getColor(isEnable ? R.color.color_666666 : R.color.color_999999));
    }

    private void showMyselfMangerView(boolean isShow) {
        myselfManageLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Switches to the solid title before showing the dissolve panel. The panel text is formatted
     * from the union name, the name returned by getDeletedName and the day of the update time.
     */
    private void showDissolveInfo(DissolveInfo dissolveInfo) {
        setShowTitle();
        dissolveLayout.setVisibility(View.VISIBLE);
        ptrRefreshView.setVisibility(View.GONE);
        dissolveUnionNameTxt.setText(String.format(getString(R.string.union_special_tip_str), dissolveInfo.getName()));
        dissolveInfoTxt.setText(String.format(getString(R.string.union_p_dissolve_info_str), dissolveInfo.getDeletedName(), TimeUtils.getTimeDay3(dissolveInfo.getUpdateTime())));
    }


    private void setOperationFollowBtn() {
        // The button drawable reflects the follow state. A followed union's id is also saved
        // through putPSpForUnionId.
        Drawable drawable = getResources().getDrawable(isAttention ? R.drawable.union_share_btn_gofollow : R.drawable.union_share_btn_follow);
        operationFollowBtn.setBackground(drawable);
        if (isAttention) {
            com.bellalia.doctorunion.common.CommonUtils.putPSpForUnionId(getContext(), unionId);
        }
        // The attention guide banner appears only in standalone mode, for an unfollowed union, and
        // only until the user closes it.
        guideAttentionLayout.setVisibility(isAttention || isShowTab || isGuideAttentionClosed ? View.GONE : View.VISIBLE);
    }


    private PUnionMyDoctorAdapter myDoctorAdapter;


    private void setCommendDoctor(DoctorByTypeInfo data) {
        if (data == null || data.doctorList == null || data.doctorList.size() == 0) {
            doctorLayout.setVisibility(View.GONE);
            return;
        }
        List<UnionMemberInfo> memberList = data.doctorList;
        doctorLayout.setVisibility(View.VISIBLE);
        // A doctorType of 0 labels the row as recommended doctors; any other value labels it as
        // the user's own doctors.
        doctorTipTxt.setText(data.doctorType == 0 ? getResources().getString(R.string.union_recommend_tip_str) : getResources().getString(R.string.union_my_doctor_tip_str));
        if (myDoctorAdapter != null && myDoctorAdapter.getList() != null && myDoctorAdapter.getList().size() > 0)
            myDoctorAdapter.getList().clear();
        myDoctorAdapter.addData(memberList);
        myDoctorAdapter.notifyDataSetChanged();
    }


    private PatientGroupByUnionAdapter groupAdapter;

    private void setPatientGroupView(List<PatientGroupInfo> data, int count) {
        if (data == null || data.size() == 0) {
            patientGroupLayout.setVisibility(View.GONE);
            return;
        }
        patientGroupLayout.setVisibility(View.VISIBLE);
        // Shows the "see more" link only when the count exceeds 5.
        patientGroupCheckMore.setVisibility(count > 5 ? View.VISIBLE : View.GONE);
        if (groupAdapter != null && groupAdapter.getList() != null && groupAdapter.getList().size() > 0)
            groupAdapter.getList().clear();
        groupAdapter.addData(data);
        groupAdapter.notifyDataSetChanged();
    }


    /**
     * Chat id of the displayed group, used by the group card tap. patientGroupId below holds the
     * group's own id, which opens the detail page.
     */
    private String patientGroupImId;
    private String patientGroupId;

    /**
     * Fills the single patient-group card. A null group hides the whole section. hasJoin equal to
     * 1 switches the action label to "send message"; any other value shows "join".
     */
    private void setPatientGroupView(PatientGroupInfo groupInfo) {
        if (groupInfo == null) {
            patientGroupLayout.setVisibility(View.GONE);
            return;
        }
        patientGroupId = groupInfo.id;
        patientGroupImId = groupInfo.imGroupId;
        patientGroupLayout.setVisibility(View.VISIBLE);
        patientGroupNameTxt.setText(TextUtils.isEmpty(groupInfo.name) ? "" : groupInfo.name);
        patientGroupJoinTxt.setText(getString(1 == groupInfo.hasJoin ? R.string.union_send_msg_tip_str : R.string.union_join_tip_str));
        patientGroupMemberCountTxt.setText(String.valueOf(groupInfo.memberCount));
        if (groupInfo.msgList == null || groupInfo.msgList.size() == 0) {
            viewFlipper.setVisibility(View.GONE);
            patientGroupChatContentTxt.setVisibility(View.GONE);
        } else {
            getLooperMsg(groupInfo.msgList);
        }


    }

    private void getLooperMsg(List<MsgInfo> list) {
        // One message is shown as static text. Two or more are rebuilt into the flipper, capped at
        // five: for example, seven messages produce five rotating lines. Old children are removed
        // first, so reloading does not stack duplicates.
        if (list != null && list.size() != 0) {
            if (list.size() == 1) {
                MsgInfo info = list.get(0);
                patientGroupChatContentTxt.setText(getPatientGroupChatContent(info.uname, info.showText));
                patientGroupChatContentTxt.setVisibility(View.VISIBLE);
                viewFlipper.setVisibility(View.GONE);
                return;
            }
            patientGroupChatContentTxt.setVisibility(View.GONE);
            viewFlipper.setVisibility(View.VISIBLE);
            if (viewFlipper != null && viewFlipper.getChildCount() > 0)
                viewFlipper.removeAllViews();
            int count = list.size() > 5 ? 5 : list.size();
            for (int i = 0; i < count; i++) {
                MsgInfo info = list.get(i);
                String content = getPatientGroupChatContent(info.uname, info.showText);
                TextView txt = new TextView(getContext());
                txt.setTextColor(getResources().getColor(R.color.black_666666));
                txt.setTextSize(12);
                txt.setSingleLine(true);
                txt.setEllipsize(TextUtils.TruncateAt.END);
                txt.setText(content);
                viewFlipper.addView(txt);
            }
            viewFlipper.setInAnimation(getContext(), R.anim.union_push_up_in);
            viewFlipper.setOutAnimation(getContext(), R.anim.union_push_up_out);
            viewFlipper.startFlipping();
        }

    }

    private String getPatientGroupChatContent(String uname, String msg) {
        // Fills the instructions format with the sender name and message text, each replaced by ""
        // when empty.
        return String.format(getString(R.string.union_instructions_tip_str), TextUtils.isEmpty(uname) ? "" : uname, TextUtils.isEmpty(msg) ? "" : msg);
    }

    /**
     * Slides the coupon badge across its own width over 1500 ms: in from the right on show, out to
     * the right on hide. The flags skip a repeat of the same direction, and without coupon data
     * nothing moves.
     */
    public void fragmentScrollChange(boolean show) {
        if (couponDialogInfo == null) {
            return;
        }
        Animation translateAnimation;
        if (show) {
            if (isLeftOut) return;
            isLeftOut = true;
            isRightOut = false;
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(1500);
            couponDialogLayout.startAnimation(translateAnimation);
            couponDialogLayout.setVisibility(View.VISIBLE);
        } else {
            if (isRightOut) return;
            isLeftOut = false;
            isRightOut = true;
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(1500);
            couponDialogLayout.startAnimation(translateAnimation);
            couponDialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the three child tabs: two column feeds with column types 1 and 2, and a video list,
     * each bound to the current unionId. The offscreen limit equals the tab count, so all three
     * pages stay alive. The first tab is tracked once at setup, and later selections are tracked
     * by position.
     */
    private void initFragments() {
        Fragment circleFragment = (Fragment) PatientCommunityPaths.DetailColumnFragment.create()
                .setId(unionId)
                .setType(1)
                .setColumnType(1)
                .setPointPageName("家园页")
                .setPointEventName("家园动态item")
                .start(getContext());
        Fragment benifitFragment = (Fragment) PatientCommunityPaths.DetailColumnFragment.create()
                .setId(unionId)
                .setType(1)
                .setColumnType(2)
                .setPointPageName("家园页")
                .setPointEventName("粉丝福利item")
                .start(getContext());

        Fragment videoFragment = (Fragment) PatientCommunityPaths.VideoArticleFragment.create()
                .setType(2)
                .setPointPageName("家园页")
                .setPlatformId(unionId)
                .start(getContext());
        fragmentList = new ArrayList<>();
        fragmentList.add(circleFragment);
        fragmentList.add(benifitFragment);
        fragmentList.add(videoFragment);
        titlesArray = new String[]{getResources().getString(R.string.union_article_tip_str)
                , getResources().getString(R.string.union_fans_weal_tip_str)
                , "精彩视频"};
        ProxyTabPagerAdapter mAdapter = new ProxyTabPagerAdapter(getChildFragmentManager(), vpPager);
        mAdapter.setTitles(titlesArray);
        mAdapter.setFragments(fragmentList);
        vpPager.setAdapter(mAdapter);
        vpPager.setOffscreenPageLimit(fragmentList.size());
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("unionId", unionId);
        TrackProcessKt.trackInfo("家园页", "家园动态tab", getClass().getName(), JSON.toJSONString(arrayMap));
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 2 fall through with an empty tab name.
                String tabName = "";
                if (position == 0) {
                    tabName = "家园动态tab";
                } else if (position == 1) {
                    tabName = "粉丝福利tab";
                } else if (position == 2) {
                    tabName = "精彩视频tab";
                }
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("unionId", unionId);
                TrackProcessKt.trackInfo("家园页", tabName, getClass().getName(), JSON.toJSONString(map));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first page as selected on the adapter before the tab strip attaches, so page 0
        // starts active.
        mAdapter.onPageSelected(0);
        slidingTab.setViewPager(vpPager);
        slidingTab.updateTabStyles(0);
        slidingTab.notifyDataSetChanged();
    }

    //调二级tab刷新
    private void refreshFragments() {
        // Only children that implement RefreshInterface and are added (a page never selected has no
        // view yet) are told the new union id; any other child is skipped.
        for (Object fragment : fragmentList) {
            if (fragment instanceof RefreshInterface && ((Fragment) fragment).isAdded()) {
                ((RefreshInterface) fragment).onRefresh(unionId);
            }
        }
    }

    private void setTranslateTitle() {
        setTitleLayout(false);
    }

    private void setShowTitle() {
        setTitleLayout(true);
    }

    //shareDoctorDialog
    ShareDoctorDialog shareDialog;
    private ShareInfo shareInfo;
    private String mUnionName;

    /**
     * true gives a white bar with dark icons and a divider; false gives a transparent bar with
     * white icons over the cover. The status bar style is inverted to match through
     * titleBarStatus(!isShow).
     */
    private void setTitleLayout(boolean isShow) {
        topLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        titleBarLayout.setBackgroundColor(isShow ? getResources().getColor(R.color.white) : getResources().getColor(R.color.translate));
        titleBarStatus(!isShow);
        backBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isShow ? R.drawable.title_icon_back : R.drawable.title_back), null, null, null);
        searchBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(isShow ? R.drawable.union_title_icon_search_s : R.drawable.union_title_icon_search), null, null, null);
        int fontColor = getResources().getColor(isShow ? R.color.color_444444 : R.color.white);
        title.setTextColor(isShow ? getResources().getColor(R.color.color_222222) : getResources().getColor(R.color.white));
        changeTxt.setTextColor(fontColor);
        backBtn.setTextColor(fontColor);
        moreImg.setImageDrawable(isShow ? getResources().getDrawable(R.drawable.union_share_black) : getResources().getDrawable(R.drawable.union_share_white));

    }

    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Guests stop at the login check. Otherwise a cached payload opens the dialog at once, or a
     * fetch is made and getShareUnionInfo shows the dialog when it arrives.
     */
    private void requestShowShare() {
        if (checkLogin()) {
            return;
        }
        if (shareInfo == null) {
            mPresenter.getShareUnionInfo(unionId);
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // Dismisses any dialog still showing before creating a new one, so two share dialogs are
        // never open at once.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDoctorDialog(getContext(), shareInfo, "", unionId, shareInfo.getTitle(), mUnionName, 1);
        shareDialog.show();
    }

    /**
     * On API 23 and above, isWhite keeps light status icons over a transparent bar, and false adds
     * LIGHT_STATUS_BAR for dark icons. On API 21 and 22, false instead tints the bar with a
     * translucent dark colour so white icons stay readable.
     */
    private void titleBarStatus(boolean isWhite) {
        int flags;
        int curApiVersion = Build.VERSION.SDK_INT;
        int transparent = Color.TRANSPARENT;
        if (curApiVersion >= Build.VERSION_CODES.M) {
            if (isWhite) {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            getActivity().getWindow().getDecorView().setSystemUiVisibility(flags);
            getActivity().getWindow().setStatusBarColor(transparent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transparent = isWhite ? transparent : Color.parseColor("#66000000");
            getActivity().getWindow().setStatusBarColor(transparent);
        }
    }

    /**
     * Requests the opposite of the current follow state. The UI only changes when the presenter
     * reports back through success.
     */
    private void operationFollowBtn() {
        if (checkLogin()) {
            return;
        }
        mPresenter.operationAttention(unionId, !isAttention);
    }

    private boolean isAttention;

    private void jumpPatientGroup(JoinGroupInfo joinInfo) {
        if (joinInfo == null) return;
        // 0 means the join request is under review, so a notice dialog is shown. 1 opens the group
        // chat with the id in resultMsg. 2 opens the group detail page for patientGroupId. Any
        // other code does nothing.
        switch (joinInfo.resultCode) {
            case 0:
                joinStatusByAuditing();
                break;
            case 1:
                DoctorUnionBase.ins().mHelperAction.goChatGroup(getActivity(), joinInfo.resultMsg);
                break;
            case 2:
                PatientCommunityPaths.CommunityGroupDetailActivity.create()
                        .setGid(patientGroupId)
                        .start(getContext());
                break;
        }
    }

    private void jumpChoiceDoctorListActivity() {
        // Opens the union's doctor list in report mode, so the chosen doctor is used for the
        // report.
        PatientCommunityPaths.UnionDoctorListActivity.create()
                .setUnionId(unionId)
                .setIsReport(true)
                .start(getContext());
    }

    private void joinStatusByAuditing() {
        String content = getString(R.string.union_group_audition_tip_str);
        // A single-button notice. Its only button just dismisses the dialog.
        MessageDialog msg = new MessageDialog(getContext(), getString(R.string.common__confirm), null, content);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
            }
        });
        msg.btn1.setTextColor(getResources().getColor(R.color.color_007AFF));
        msg.show();

    }

    /**
     * Number of guide-counting callbacks since the last reset in requestDissolveUnionInfo.
     */
    private int requestCount = 0;

    private void showGuideDialog() {
        // 防止数据未加载完成而先弹出引导
        requestCount++;
        if (requestCount < 4) {
            return;
        }
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()) {
            return;
        }
        if (GuideViewSpUtil.isHaveShow(getContext(), "guide_mask_doctor_patient_home_patient_group")) {
            return;
        }
        // After a one-second delay, standalone mode builds the guide directly. Tab mode posts a
        // DialogQueueEvent with code 101 instead, leaving the timing to whoever handles that
        // event.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowTab) {
                    createGuideForDoctor(getContext());
                } else {
                    EventBus.getDefault().post(new DialogQueueEvent(101));
                }

            }
        }, 1000);
    }

    /**
     * Lets a host check whether the guide gate has opened; 4 or more counted callbacks means it
     * has.
     */
    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Only a true argument acts: it hides doctorGuideView when one exists.
     */
    public void controlGuideVisibile(boolean isShow) {
        if (!isShow) {
            return;
        }
        if (doctorGuideView == null) {
            return;
        }
        doctorGuideView.hide();
    }

    private GuideContentViewV2 doctorGuideView;

    private GuideContentViewV2 patientGroupGuideView;

    private GuideContentViewV2 careServiceGuideView;

    /**
     * 患者引导
     *
     * @param context
     */
    public void createGuideForDoctor(Context context) {
        // Skips the guide when the page is not visible or the guide was already shown. The app bar
        // is expanded first, then collapsed by 150 dp, or 230 dp when the activity entry is
        // visible, using a non-touch nested pre-scroll so the group card is on screen. Nothing is
        // shown when the group section is hidden.
        if (!getUserVisibleHint()) {
            return;
        }
        if (GuideViewSpUtil.isHaveShow(context, "guide_mask_doctor_patient_home_patient_group")) {
            return;
        }
        hideLoading();
        scrollToZero();

        if (patientGroupLayout.getVisibility() == View.VISIBLE) {
            //打开患者群的引导
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();//获取 behavior

            if (null != behavior) {
                int height = 150;
                if (activity_layout != null && activity_layout.getVisibility() == View.VISIBLE) {
                    height = 230;
                }
                behavior.onNestedPreScroll(coordinator, appbarLayout, collapsingToolbarLayout, 0, DisplayUtil.dip2px(context, height), new int[]{0, 0}, ViewCompat.TYPE_NON_TOUCH);
            }
            createGuideForPatientGroup(context);
            return;
        }
    }

    /**
     * 创造患者群的引导
     *
     * @param context
     */
    public void createGuideForPatientGroup(Context context) {
        if (!getUserVisibleHint()) {
            return;
        }
        hideLoading();

        // Builds a rounded-rectangle mask around the group card with the hint placed below it. The
        // visibility check is repeated after building, and only a shown guide is recorded in
        // preferences.
        View view = View.inflate(context, R.layout.guide_mask_patient_home_patient_group, null);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        view.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                patientGroupGuideView.hide();
            }
        });

        patientGroupGuideView = new GuideContentViewV2.Builder(context)
                .setCustomGuideView(view)
                .setTargetView(patientGroupInfoLayout)
                .setDirction(GuideContentViewV2.Direction.BOTTOM)
                .setShape(GuideContentViewV2.MyShape.RECTANGULAR)
                .setStrokePadding(DisplayUtil.dip2px(context, 2))
                .setRoundRadius(DisplayUtil.dip2px(context, 6))
                .setContentPadding(DisplayUtil.dip2px(context, 0))
                .setOffset(0, DisplayUtil.dip2px(context, 24))
                .setBgColor(context.getResources().getColor(R.color.color_guide_view_mask))
                .setOnclickListener(new GuideContentViewV2.OnGuideViewListener() {
                    @Override
                    public void onClickGuideView() {
                    }
                })
                .build();
        if (!getUserVisibleHint()) {
            return;
        }
        patientGroupGuideView.show();
        GuideViewSpUtil.setHaveShow(context, "guide_mask_doctor_patient_home_patient_group");
    }

    /**
     * 创造医生服务的引导框
     *
     * @param context
     */
    public void createGuideForCareService(Context context) {
        // Same pattern as the group guide, but the hint is anchored above the care service block.
        // Tapping the hint closes it and calls onDismissListener with a null dialog. This guide is
        // not recorded in preferences.
        if (!getUserVisibleHint()) {
            return;
        }
        hideLoading();
        TextView middleTxt;
        View view = View.inflate(context, R.layout.guide_mask_patient_home_service, null);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        middleTxt = view.findViewById(R.id.middle);
        middleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                careServiceGuideView.hide();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(null);
                }
            }
        });

        careServiceGuideView = new GuideContentViewV2.Builder(context)
                .setCustomGuideView(view)
                .setTargetView(careServiceLayout)
                .setDirction(GuideContentViewV2.Direction.TOP)
                .setShape(GuideContentViewV2.MyShape.RECTANGULAR)
                .setStrokePadding(DisplayUtil.dip2px(context, 2))
                .setRoundRadius(DisplayUtil.dip2px(context, 6))
                .setContentPadding(DisplayUtil.dip2px(context, 0))
                .setOffset(0, DisplayUtil.dip2px(context, 20))
                .setBgColor(context.getResources().getColor(R.color.color_guide_view_mask))
                .setOnclickListener(new GuideContentViewV2.OnGuideViewListener() {
                    @Override
                    public void onClickGuideView() {
                    }
                })
                .build();
        if (!getUserVisibleHint()) {
            return;
        }
        careServiceGuideView.show();
    }

    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.onDismissListener = dismissListener;
    }

    /**
     * Setting the behavior's top offset to 0 fully expands the app bar. This is a no-op when it is
     * already expanded.
     */
    private void scrollToZero() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();//获取 behavior
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior1 = (AppBarLayout.Behavior) behavior;
            if (behavior1.getTopAndBottomOffset() != 0) {
                behavior1.setTopAndBottomOffset(0);
            }
        }
    }

    /**
     * 显示活动入口icon
     */
    public void showActivity(boolean isShow) {
        if (isShow) {
            activity_layout.setVisibility(View.VISIBLE);
        } else {
            activity_layout.setVisibility(View.GONE);
        }
    }

    //专属优惠券
    private void removeCouponHandler() {
        // removeCallbacksAndMessages(null) drops all pending work on this handler, including a
        // guide runnable still waiting from showGuideDialog, not just the coupon rotation.
        if (isShowTab) {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUPON_CHANGE_CODE) {
                if (couponDescIndex == couponDescCount - 1) {
                    couponDescIndex = 0;
                } else {
                    couponDescIndex++;
                }
                couponTipTxt.setText(couponDialogInfo.desc.get(couponDescIndex));
                handler.sendEmptyMessageDelayed(COUPON_CHANGE_CODE, 2000);
            }
        }
    };

    private void getCouponDialogData() {
        // Fetches the user's latest usable coupon with a GET request. A failure clears the coupon
        // and hides the badge. A null body leaves the stored coupon and badge unchanged.
        DcNet.with(this)
                .doAsynRequest(RequestBean.builder().setUrl("/discount-coupon/couponRecord/getLatestCanUseCouponByUserId").setMethod("GET"), new NormalResponseCallback<CouponDialogInfo>() {
                    @Override
                    public void onFailure(int code, String msg, String detailMsg, ResponseBean<CouponDialogInfo> rsp) {
                        couponDialogInfo = null;
                        couponDialogLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccessful(String resp, CouponDialogInfo couponDialogInfo) {
                        if (couponDialogInfo == null) {
                            return;
                        }
                        PUnionHomeFragment.this.couponDialogInfo = couponDialogInfo;
                        couponDialogLayout.setVisibility(PUnionHomeFragment.this.couponDialogInfo == null ? View.GONE : View.VISIBLE);
                        couponMoneyTxt.setText(CommonUtils.getNormalMoney(couponDialogInfo.price));
                        if (couponDialogInfo.desc == null || couponDialogInfo.desc.size() <= 0) {
                            return;
                        }
                        // Shows the first description immediately, then starts the 2000 ms
                        // rotation. Without descriptions the badge shows only the amount, and no
                        // rotation is scheduled.
                        couponDescCount = couponDialogInfo.desc.size();
                        couponDescIndex = 0;
                        couponTipTxt.setText(couponDialogInfo.desc.get(0));
                        handler.sendEmptyMessageDelayed(COUPON_CHANGE_CODE, 2000);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }


    private boolean checkLogin() {
        // Returns true when the login service's guest check stops the action, so every caller
        // returns early on true.
        if (CommonPaths.Services_Login.navigation().checkGuestLogin(getContext())) {
            return true;
        }
        return false;
    }

    // 收到暂停音频事件时停止语音播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent sendEvent) {
        // Delivered on the main thread. Only the "PAUSE_AUDIO" type stops voice playback; every
        // other event type is ignored.
        if ("PAUSE_AUDIO".equals(sendEvent.type)) {
            VoicePlayImpl.onStop();
        }
    }
}
