/*
 * Shows a union's home page as a patient sees it. On creation it reads the union id from the
 * intent and asks the presenter whether the union was dissolved; the answer decides between a
 * dissolved-notice panel and the full data load plus the single-tab fragment pager. Presenter
 * callbacks for union info, recommended topics, services, symptom keywords and follow state each
 * fill their own section of the page, and pull-to-refresh, a changed guest state after login, and
 * a RESULT_OK from the membership list all rerun the same getAllData request. The symptom tag area
 * keeps allSymptomList, the saved symptomInfo and lastLabelIndex in step to switch between a
 * line-limited view with an expand tag and the full list with a collapse tag. onCreate, onDestroy
 * and onClick report to tracking aspects through static join point parts built when the class
 * loads.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.ExpandTextView;
import com.bellalia.common.widget.PagerSlidingTabStrip;
import com.bellalia.common.widget.RightPopWindow;
import com.bellalia.common.widget.TagLimitLineLayout;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.contract.MembershipFeeSettingsContract;
import com.bellalia.doctorunion.contract.UnionPatientHomeContract;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.doctorunion.model.bean.CommendTopicInfo;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.JoinGroupInfo;
import com.bellalia.doctorunion.model.bean.MemberShipFeeInfo;
import com.bellalia.doctorunion.model.bean.MembershipFeeResponse;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.model.bean.ShareInfo;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.doctorunion.presenter.MembershipFeeSettingsPresenter;
import com.bellalia.doctorunion.presenter.UnionPatientHomePresenter;
import com.bellalia.doctorunion.views.SpaceItemDecoration;
import com.bellalia.doctorunion.views.adapters.ProxyTabPagerAdapter;
import com.bellalia.doctorunion.views.adapters.SymptomTagsAdapter;
import com.bellalia.doctorunion.views.adapters.UnionCommendServiceAdapter;
import com.bellalia.doctorunion.views.adapters.UnionCommendTopicAdapter;
import com.bellalia.doctorunion.views.adapters.UnionHorizontalMemberAdapter;
import com.bellalia.doctorunion.views.dialog.AuthMemberShipFeeDialog;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import bellalia.aspectjx.track.ViewTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 智慧联盟-->患者显示的界面
 */
@Deprecated
public class UnionPatientHomeActivity extends MVPBaseActivity<UnionPatientHomeContract.IPresenter> implements UnionPatientHomeContract.IView, MembershipFeeSettingsContract.IView, RightPopWindow.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout> {
    /**
     * Request code for the membership list opened from the exit-membership dialog;
     * onActivityResult reloads the page only when that screen returns RESULT_OK under this code.
     */
    private static final int REQUEST_CODE_FOR_NEXT = 101;
    /**
     * True while the symptom tags show every entry, false while they are cut to limitCount lines
     * with an expand tag; it flips on each tap of an expand or collapse tag.
     */
    private boolean isShowAll;
    protected View topLine;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected LinearLayout authTxtLayout;
    protected ImageView closeImg;
    protected RelativeLayout authLayout;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected CircleImageView unionImg;
    protected Button operationFollowBtn;
    protected TextView nameTxt;
    protected TextView memberCountTxt;
    protected TextView splitTxt;
    protected TextView masterTxt;
    protected LinearLayout dataLayout;
    protected ExpandTextView descriptionTxt;
    protected LinearLayout unionInfoLayout;
    protected RecyclerView topTopicRecyclerView;
    protected TextView commendCheckMore;
    protected RecyclerView commendDoctorRecyclerView;
    protected LinearLayout commendDoctorLayout;
    protected RecyclerView commendServiceRecyclerView;
    protected LinearLayout commendServiceLayout;
    protected LinearLayout healthCareLayout;
    protected LinearLayout allServiceLayout;
    protected LinearLayout llTopContent;
    protected View tabLine;
    protected AppBarLayout appbarLayout;
    protected PagerSlidingTabStrip slidingTab;
    protected ViewPager vpPager;
    protected RefreshCoordinatorLayout coordinator;
    protected LinearLayout tabBarLayout;
    protected LinearLayout descriptionLayout;
    protected ImageView consultationImg;
    protected LinearLayout consultationLayout;
    protected ImageView healthCareImg;
    protected LinearLayout videoLayout;
    protected ImageView servicePackageImg;
    protected LinearLayout servicePackageLayout;
    protected View vPopAnchor;
    protected TextView dissolveInfoTxt;
    protected ImageView videoImg;
    protected TextView dissolveTipTxt;
    protected TagLimitLineLayout diseaseTags;
    protected TextView dissolveUnionNameTxt;
    protected LinearLayout symptomLayout;
    /**
     * Adapter of the horizontal recommended-service list; setCommendService clears and refills it
     * on each load, and the item listener reads entries from it by position.
     */
    private UnionCommendServiceAdapter serviceAdapter;
    /**
     * unionId comes from the intent extras in initData and goes with every request and navigation;
     * unionName is set from the loaded info in updateView, so it stays null until the first union
     * info arrives.
     */
    private String unionId, unionName;
    private CommendServiceInfo commendServiceInfo;
    /**
     * Column count of the recommended-doctor grid, also used in the item spacing calculation in
     * initView.
     */
    private int spanCount = 5;
    /**
     * Number of tag lines shown while the symptom list is collapsed, applied both on load and when
     * collapsing again.
     */
    private int limitCount = 2;
    /**
     * isAttention mirrors the follow state from the presenter; isClosed records that the auth
     * banner was closed; isGuest is the guest state captured at creation; isJumpLogin marks that
     * checkLogin sent the user to login, so onResume can decide whether to reload.
     */
    private boolean isAttention, isClosed, isGuest, isJumpLogin;
    /**
     * Holds the last value passed to isMembership.
     */
    private boolean isMembership;
    /**
     * Latest non-null union info; getUnionInfo keeps the previous value when a refresh returns
     * null.
     */
    private DoctorUnionInfo info;
    /**
     * Exit-membership dialog, built on first use and shown again on later taps.
     */
    private UnionBaseDialog dialog;
    /**
     * Full keyword list from getSymptomList; the tag handlers write the saved symptom back into it
     * and may append a collapse tag to its end.
     */
    private List<SymptomInfo> allSymptomList;
    /**
     * Second presenter for membership fees, wired to this view in initData; its
     * updateMembershipFee result fills memberShipFeeInfo.
     */
    private MembershipFeeSettingsPresenter membershipFeePresenter;
    private MemberShipFeeInfo memberShipFeeInfo;
    private List<Fragment> fragmentList;
    private String[] titlesArray;
    private SymptomTagsAdapter tagsAdapter;
    protected RelativeLayout dissolveLayout;
    protected ImageView dissolveLabelImg;
    /**
     * Index of the tag replaced by the expand tag, set in showMoreLabel to the index it receives
     * minus one.
     */
    private int lastLabelIndex = 0;
    /**
     * The real symptom displaced by the expand tag, kept so it can be put back when expanding or
     * when opening the keyword screen; reset to null whenever a new list arrives.
     */
    private SymptomInfo symptomInfo;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // Returns the presenter implementation for this screen; initData and the click handlers
        // call it through mPresenter.
        return UnionPatientHomePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the join point for this call and hands it to the start-time tracking aspect
        // before any creation work.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // initData sends the first request before initView binds the views; the callbacks use
        // those views, so a response delivered before initView returns would find them null.
        setContentView(R.layout.union_activity_patient_home);
        initData();
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after checkLogin opened a login screen. If the guest state is unchanged, for
        // example the user backed out without logging in, nothing reloads; otherwise the page
        // refetches behind a loading dialog.
        if (isJumpLogin) {
            isJumpLogin = false;
            boolean temp = CommonPaths.Services_Login.navigation().isGuest();
            if (isGuest == temp) {
                return;
            }
            showDilog();
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, and among OK results only REQUEST_CODE_FOR_NEXT triggers a
        // reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_FOR_NEXT:
                showDilog();
                getData();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Reports destruction to the tracking aspect, then releases the shared video player and
        // stops voice playback so no media keeps playing after the screen is gone.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(point);
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    private void initData() {
        // Guest state at creation, compared in onResume to detect that a login happened.
        isGuest = CommonPaths.Services_Login.navigation().isGuest();
        // The fee presenter is created by hand and given this activity as its viewer, separately
        // from mPresenter.
        membershipFeePresenter = new MembershipFeeSettingsPresenter();
        membershipFeePresenter.setViewer(this);
        unionId = UnionPaths.ActivityUnionPatientHome.with(getIntent().getExtras()).getUnionId();

        // The dissolve check runs first; its callback decides whether the full data load and the
        // fragment pager happen at all.
        showDilog();
        mPresenter.getDissolveUnionInfo(unionId);
    }

    private void getData() {
        // Shared by the first load, pull-to-refresh, and the reloads after login and after the
        // membership list; results return through getUnionInfo, the list callbacks and
        // requestDataFailed.
        mPresenter.getAllData(unionId, 10);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        // The more button stays hidden until hasMembership reports true.
        moreImg.setVisibility(View.GONE);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        authTxtLayout = (LinearLayout) findViewById(R.id.auth_txt_layout);
        authTxtLayout.setOnClickListener(this);
        closeImg = (ImageView) findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);
        authLayout = (RelativeLayout) findViewById(R.id.auth_layout);
        ptrRefreshView = (PullToRefreshCoordinatorView) findViewById(R.id.ptr_refresh_view);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh has no body.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrRefreshView.setOnRefreshListener(this);

        title.setText(getString(R.string.union_detail_tip_str));
        unionImg = (CircleImageView) findViewById(R.id.union_img);
        operationFollowBtn = (Button) findViewById(R.id.operation_follow_btn);
        operationFollowBtn.setOnClickListener(this);
        nameTxt = (TextView) findViewById(R.id.name_txt);
        memberCountTxt = (TextView) findViewById(R.id.member_count_txt);
        splitTxt = (TextView) findViewById(R.id.split_txt);
        masterTxt = (TextView) findViewById(R.id.master_txt);

        dataLayout = (LinearLayout) findViewById(R.id.data_layout);
        dataLayout.setOnClickListener(this);
        descriptionTxt = (ExpandTextView) findViewById(R.id.description_txt);
        // Usable width is the screen width less 30dp; the description text measures its folding
        // against it and the doctor grid spacing is derived from it.
        int width = CommonUtils.getScreenWidth(this) - CommonUtils.dip2px(this, 30.0F);
        descriptionTxt.initWidth(width);

        unionInfoLayout = (LinearLayout) findViewById(R.id.union_info_layout);

        topTopicRecyclerView = (RecyclerView) findViewById(R.id.top_topic_recycler_view);
        topTopicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topTopicRecyclerView.setItemAnimator(new DefaultItemAnimator());

        commendCheckMore = (TextView) findViewById(R.id.commend_check_more);
        commendCheckMore.setOnClickListener(this);
        commendDoctorRecyclerView = (RecyclerView) findViewById(R.id.commend_doctor_recycler_view);
        commendDoctorRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        int itemWidth = CommonUtils.dip2px(this, 44.0F);
        // Example: a 330 px usable width with 44 px items and 5 columns gives (330 - 220) / (5 *
        // 4) = 110 / 20, which integer division makes 5 px.
        int spacing = (width - itemWidth * spanCount) / (spanCount * (spanCount - 1));
        commendDoctorRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        commendDoctorLayout = (LinearLayout) findViewById(R.id.commend_doctor_layout);

        commendServiceRecyclerView = (RecyclerView) findViewById(R.id.commend_service_recycler_view);
        commendServiceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter is created once and attached here; later loads clear and refill its list
        // instead of replacing it.
        serviceAdapter = new UnionCommendServiceAdapter(this);
        commendServiceRecyclerView.setAdapter(serviceAdapter);
        commendServiceLayout = (LinearLayout) findViewById(R.id.commend_service_layout);

        healthCareLayout = (LinearLayout) findViewById(R.id.health_care_layout);
        healthCareLayout.setOnClickListener(this);

        allServiceLayout = (LinearLayout) findViewById(R.id.all_service_layout);
        llTopContent = (LinearLayout) findViewById(R.id.ll_top_content);
        tabLine = findViewById(R.id.tab_line);
        appbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        slidingTab = (PagerSlidingTabStrip) findViewById(R.id.sliding_tab);
        vpPager = (ViewPager) findViewById(R.id.vp_pager);
        coordinator = (RefreshCoordinatorLayout) findViewById(R.id.coordinator);
        tabBarLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
        topLine = findViewById(R.id.top_line);

        descriptionLayout = (LinearLayout) findViewById(R.id.description_layout);
        consultationImg = (ImageView) findViewById(R.id.consultation_img);
        consultationLayout = (LinearLayout) findViewById(R.id.consultation_layout);
        consultationLayout.setOnClickListener(this);
        healthCareImg = (ImageView) findViewById(R.id.health_care_img);
        videoImg = (ImageView) findViewById(R.id.video_img);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        videoLayout.setOnClickListener(this);
        servicePackageImg = (ImageView) findViewById(R.id.service_package_img);
        servicePackageLayout = (LinearLayout) findViewById(R.id.service_package_layout);
        servicePackageLayout.setOnClickListener(this);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        dissolveLabelImg = (ImageView) findViewById(R.id.dissolve_label_img);
        dissolveTipTxt = (TextView) findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = (TextView) findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = (TextView) findViewById(R.id.dissolve_info_txt);
        dissolveLayout = (RelativeLayout) findViewById(R.id.dissolve_layout);
        diseaseTags = (TagLimitLineLayout) findViewById(R.id.disease_tags);
        symptomLayout = findViewById(R.id.symptom_layout);

        // 初始化不显示
        authLayout.setVisibility(View.GONE);
        // The auth banner starts hidden with the divider under the title bar shown in its place;
        // closing the banner and showing dissolve info restore this same state.
        topLine.setVisibility(View.VISIBLE);

        // The tag adapter is attached empty; setRecommendSymptom fills it once keywords arrive.
        tagsAdapter = new SymptomTagsAdapter(this, true);
        diseaseTags.setAdapter(tagsAdapter);

    }

    private void setListener() {
        serviceAdapter.setOnItemSelectedListener(new UnionCommendServiceAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // checkLogin returns true when it sent a guest to login, so the tap is dropped and
                // any reload happens from onResume.
                if (checkLogin()) {
                    return;
                }
                // Guards against a position past the end after the list was cleared and refilled.
                if (serviceAdapter == null || position > serviceAdapter.getList().size() - 1) {
                    return;
                }

                commendServiceInfo = serviceAdapter.getList().get(position);
                if (commendServiceInfo == null) {
                    return;
                }
                // Opens the doctor's service page with unionName from the loaded info, which is
                // still null if union info has not arrived yet.
                CommonActivityUtil.startDoctorServiceActivity(UnionPatientHomeActivity.this,
                        commendServiceInfo.getPackType(), commendServiceInfo.getName(),
                        commendServiceInfo.getUserId(), unionName, commendServiceInfo.getUnionId(),
                        commendServiceInfo.getPackId(), "");
            }
        });

        diseaseTags.setItemClickListener(new TagLimitLineLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Clicks are ignored until both the adapter data and the full keyword list exist.
                if (tagsAdapter == null || tagsAdapter.getDataSet() == null) {
                    return;
                }

                if (allSymptomList == null || allSymptomList.size() == 0) {
                    return;
                }

                // Only tags whose isMExtend is set toggle between the limited and full views; any
                // other tag opens the keyword screen.
                boolean isExpand = tagsAdapter.getDataSet().get(position).isMExtend();
                if (isExpand) {
                    // Turning on writes the saved symptom back at lastLabelIndex in the full list
                    // and shows every entry, including the collapse tag appended by showMoreLabel;
                    // turning off puts the expand tag back at lastLabelIndex in the shown data and
                    // reapplies the line limit.
                    isShowAll = !isShowAll;
                    if (isShowAll) {
                        allSymptomList.set(lastLabelIndex, symptomInfo);
                        tagsAdapter.resetData(allSymptomList);
                        tagsAdapter.notifyDataSetChanged();
                    } else {
                        tagsAdapter.getDataSet().set(lastLabelIndex, getSymptomInfo(getString(R.string.expand)));
                        // 使用最开始时的行数
                        diseaseTags.specifyLines(limitCount);
                    }
                } else {
                    // A copy is sent so the next screen does not get the list this view keeps
                    // editing; when an entry was displaced, the saved symptom is written into the
                    // copy at lastLabelIndex so it holds the real keyword there.
                    List<SymptomInfo> symptomInfoList = new ArrayList<>();
                    symptomInfoList.addAll(allSymptomList);

                    if (lastLabelIndex > 0 && symptomInfo != null) {
                        symptomInfoList.set(lastLabelIndex, symptomInfo);
                    }
                    // Extras carry the keyword list, the saved symptom, the tapped position, the
                    // expand state, the union id and the union name.
                    Intent intent = new Intent(UnionPatientHomeActivity.this, PRecommendSymptomActivity.class);
                    intent.putExtra("extra_data", (Serializable) symptomInfoList);
                    intent.putExtra("extra_info", symptomInfo);
                    intent.putExtra("extra_int", position);
                    intent.putExtra("extra_boolean", isShowAll);
                    intent.putExtra("extra_union_id", unionId);
                    intent.putExtra("extra_string", unionName);
                    startActivity(intent);
                }

            }

            @Override
            public void showMoreLabel(int index) {

                // The tag just before index is the one swapped for the expand tag, and when the
                // full list has no entry at index the method stops there. Example: index 6 on a
                // ten-item list saves tag 5, puts the expand tag in its place, and appends a
                // collapse tag to the full list unless its last entry already is one.
                lastLabelIndex = index - 1;
                if (allSymptomList.size() <= index) {
                    return;
                }

                // 最后一个如果是收起的话, 展开的位置就是后一个了

                if (lastLabelIndex > 0) {
                    // 设置收起的实体
                    if (symptomInfo == null) {
                        // Saved only once per list; getSymptomList clears it so each new list
                        // saves its own displaced entry.
                        symptomInfo = tagsAdapter.getDataSet().get(lastLabelIndex);
                    }
                    tagsAdapter.getDataSet().set(lastLabelIndex, getSymptomInfo(getString(R.string.expand)));

                    // 需要添加"收起"位置.
                    SymptomInfo symptomInfo = allSymptomList.get(allSymptomList.size() - 1);
                    if (!getString(R.string.collapse).equals(symptomInfo.getName())) {
                        allSymptomList.add(getSymptomInfo(getString(R.string.collapse)));
                    }
                }

            }
        });
    }

    private SymptomInfo getSymptomInfo(String name) {
        // Builds the expand or collapse tag from its display text; the click handler tells such
        // tags from real keywords through isMExtend.
        return new SymptomInfo(name, true);
    }

    private void exitMembership() {
        // The dialog is built once; its button opens the membership list for a result, so a
        // RESULT_OK return reloads the page.
        if (dialog == null) {
            dialog = new UnionBaseDialog(this, getString(R.string.union_exit_membership_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatientCirclePaths.ActivityMembershipList.create().setId(unionId).setType(1).startForResult(UnionPatientHomeActivity.this, REQUEST_CODE_FOR_NEXT);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows a one-item drop-down under the title bar anchor whose choice goes through onItemClick;
     * does nothing until union info has loaded.
     */
    protected void onMoreClick() {
        if (info == null) {
            return;
        }

        ArrayList<RightPopWindow.Item> list = new ArrayList<RightPopWindow.Item>();
        list.add(new RightPopWindow.Item(getString(R.string.union_become_a_member_str), 0));

        RightPopWindow popWindow = new RightPopWindow(this, list);
        popWindow.setOnItemClickListener(this);
        popWindow.showAsDropDown(titleBarLayout.findViewById(R.id.v_pop_anchor));
    }

    @Override
    public void onClick(View v) {
        // Each click is wrapped so the view-tracking aspect is told in finally, even when a branch
        // returns early or throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, v);
        try {
            if (v.getId() == R.id.back_btn) {
                onBackPressed();
            } else if (v.getId() == R.id.more_img) {
                exitMembership();
            } else if (v.getId() == R.id.auth_txt_layout) {
                if (!checkLogin()) {
                    jumpAuthActivity();
                }
            } else if (v.getId() == R.id.close_img) {
                // Records that the user closed the banner and shows the divider in its place.
                isClosed = true;
                authLayout.setVisibility(View.GONE);
                topLine.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.operation_follow_btn) {
                if (!checkLogin()) {
                    // Sends the opposite of the current follow state; the result returns through
                    // success, which updates the button and broadcasts the change.
                    mPresenter.operationAttention(unionId, !isAttention);
                }
            } else if (v.getId() == R.id.data_layout) {
                Intent intent = new Intent(this, PatientUnionMemberActivity.class);
                intent.putExtra("extra_id", unionId);
                startActivity(intent);
            } else if (v.getId() == R.id.commend_check_more) {
                // Nothing opens without recommended doctors; otherwise the whole list goes to the
                // next screen as a JSON string.
                if (info.getRecommendList() == null || info.getRecommendList().size() == 0) {
                    return;
                }
                String doctorListJson = JSON.toJSONString(info.getRecommendList());
                UnionPaths.ActivityUnionCommendDoctor.create().setDoctorListJson(doctorListJson).setUnionId(unionId).start(this);
            } else if (v.getId() == R.id.health_care_layout) {
                // The health-care and consultation entries open the same service screen and differ
                // only in the type value they pass.
                PatientCirclePaths.ActivityDoctorService.create().setType(2).setUnionId(unionId).start(this);
            } else if (v.getId() == R.id.consultation_layout) {
                PatientCirclePaths.ActivityDoctorService.create().setType(3).setUnionId(unionId).start(this);
            } else if (v.getId() == R.id.video_layout) {
            } else if (v.getId() == R.id.service_package_layout) {
                ServicePackPaths.ActivityPatientTeamServicePacksList.create().setUnionId(unionId).setUnionName(unionName)
                        .start(this);
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    @Override
    public void onItemClick(int position, RightPopWindow.Item item) {
        // Guests are sent to login first; otherwise the item title is matched against the
        // become-a-member text to open the membership flow.
        if (checkLogin()) {
            return;
        }
        if (item.title.contains(getString(R.string.union_become_a_member_str))) {
            jumpAuthActivity();
        }
    }

    private void finishDelay() {
        // Posting through a main-looper handler makes finish run on the UI thread 2000 ms later
        // instead of at once.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void getUnionInfo(DoctorUnionInfo info) {
        // Both the null and non-null paths end the loading dialog and the pull-to-refresh spinner
        // first.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        // A null result closes the page after the delay only when nothing was ever loaded; during
        // a refresh the old info stays on screen.
        if (info == null) {
            // 以防万一
            if (this.info == null) {
                finishDelay();
            }
            return;
        }
        this.info = info;
        updateView();
    }

    @Override
    public void getCommendTopicList(List<CommendTopicInfo> topicInfoList) {
        setCommendTopic(topicInfoList);
    }

    @Override
    public void getCommendServiceList(List<CommendServiceInfo> serviceInfoList) {
        setCommendService(serviceInfoList);
    }

    @Override
    public void getUnionServiceInfo(List<UnionServiceInfo> serviceInfoList) {

    }

    @Override
    public void getShareUnionInfo(ShareInfo info) {

    }

    @Override
    public void getJoinGroupStatus(JoinGroupInfo joinGroupInfo) {

    }

    @Override
    public void getPatientGroupList(List<PatientGroupInfo> groupInfoList, int pageIndex) {

    }

    @Override
    public void isAttention(boolean attention) {
        // Sets the follow state from the load; unlike success it posts no event.
        isAttention = attention;
        setOperationFollowBtn();
    }

    @Override
    public void success(boolean attention) {
        isAttention = attention;
        setOperationFollowBtn();
        // Subscribers to SendEvent receive the new follow state under the "union_attention_status"
        // type.
        EventBus.getDefault().post(new SendEvent("union_attention_status", attention));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {

    }

    private void updateView() {
        // Shows the content area and hides the doctor section; setCommendDoctor shows it again
        // only for a non-empty list.
        coordinator.setVisibility(View.VISIBLE);
        commendDoctorLayout.setVisibility(View.GONE);

        if (info == null) {
            return;
        }
        GlideUtils.loadCircleHead(this, info.getLogoUrl(), unionImg, R.drawable.union_icon_default_image);
        // Kept for the service navigation and the tag screen, which read it after this point.
        unionName = info.getName();
        nameTxt.setText(info.getName());
        memberCountTxt.setText(String.format(getString(R.string.union_member_count_tip_str), info.getMemberCount()));

        masterTxt.setVisibility(View.VISIBLE);
        // The manager text has three forms: no managers shows the nothing placeholder, one shows
        // that name, and more than one shows the first name plus the total, so three managers give
        // the first name and 3.
        String masterTxtStr;

        // 有名字, 取第一个
        if (info.getManagerList() == null || info.getManagerList().size() <= 0) {
            masterTxtStr = String.format(getString(R.string.union_admin_name_tip_str_a), getString(R.string.nothing_str));
        } else if (info.getManagerList().size() > 1) {
            masterTxtStr = String.format(getString(R.string.union_admin_name_more_tip_str_a), info.getManagerList().get(0).getName(), info.getManagerList().size());
        } else {
            masterTxtStr = String.format(getString(R.string.union_admin_name_tip_str_a), info.getManagerList().get(0).getName());
        }

        masterTxt.setText(masterTxtStr);

        // The description folds to two lines, and an empty introduction shows the nothing
        // placeholder instead.
        descriptionTxt.setMaxLines(2);
        descriptionTxt.setCloseText(TextUtils.isEmpty(info.getIntroduction()) ? getString(R.string.nothing_str) : info.getIntroduction());
        setCommendDoctor(info.getRecommendList());
    }

    private void setCommendDoctor(List<User> list) {
        // An empty list leaves the section hidden as updateView left it.
        if (list == null || list.size() == 0) {
            return;
        }
        commendDoctorLayout.setVisibility(View.VISIBLE);
        // The check-more link appears only with six or more doctors.
        commendCheckMore.setVisibility(list.size() > 5 ? View.VISIBLE : View.GONE);
        // Each load builds a fresh copy and a new adapter rather than updating the old one.
        ArrayList<User> temp = new ArrayList<>();
        if (list != null) {
            temp.addAll(list);
        }
        commendDoctorRecyclerView.setAdapter(new UnionHorizontalMemberAdapter(this, temp, false, true, unionId, true));
    }

    @Override
    public void isMembership(boolean membership) {
        // Stored only; no other code here reads it.
        this.isMembership = membership;
    }

    @Override
    public void hasMembership(boolean hasMembership) {
        // The more button's visibility follows this flag directly.
        moreImg.setVisibility(hasMembership ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestDataFailed() {
        // Failure only clears the loading and refresh spinners, so any content already shown
        // stays.
        hideLoading();
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
    }

    /**
     * 解散联盟的信息
     */
    @Override
    public void getDissolveUnionInfo(DissolveInfo dissolveInfo) {
        // No dissolve info means the union is active: the content is shown, the full load starts
        // and the fragment pager is built. Otherwise the more button and banner are hidden and the
        // notice replaces the content, and getData is never called.
        if (dissolveInfo == null) {
            dissolveLayout.setVisibility(View.GONE);
            ptrRefreshView.setVisibility(View.VISIBLE);
            getData();
            initFragments();
            return;
        }
        moreImg.setVisibility(View.GONE);
        authLayout.setVisibility(View.GONE);
        topLine.setVisibility(View.VISIBLE);
        hideLoading();
        showDissolveInfo(dissolveInfo);
    }

    /**
     * 关键字
     */
    @Override
    public void getSymptomList(List<SymptomInfo> symptomList) {
        // 显示关键字
        allSymptomList = symptomList;
        // Clearing the saved symptom makes showMoreLabel take a fresh entry from the new list.
        symptomInfo = null;

        setRecommendSymptom(symptomList);
    }

    @Override
    public void updateMembershipFee(MembershipFeeResponse data) {
        if (data == null) {
            return;
        }
        // Needed by authMembershipDialog, which does nothing while this stays null.
        memberShipFeeInfo = data.getFee();
    }

    private void showDissolveInfo(DissolveInfo info) {
        // The notice replaces the refreshable content and shows the union name, the name from
        // getDeletedName and the update time formatted by TimeUtils.
        dissolveLayout.setVisibility(View.VISIBLE);
        ptrRefreshView.setVisibility(View.GONE);
        dissolveUnionNameTxt.setText(String.format(getString(R.string.union_special_tip_str), info.getName()));
        dissolveInfoTxt.setText(String.format(
                getString(R.string.union_p_dissolve_info_str), info.getDeletedName(),
                TimeUtils.getTimeDay3(info.getUpdateTime())));
    }

    private void setCommendTopic(List<CommendTopicInfo> list) {
        // An empty or null list hides the topic list; a non-empty one gets a new adapter on each
        // load.
        if (list == null || list.size() == 0) {
            topTopicRecyclerView.setVisibility(View.GONE);
            return;
        }
        topTopicRecyclerView.setAdapter(new UnionCommendTopicAdapter(this, list));
    }

    private void setRecommendSymptom(List<SymptomInfo> list) {
        // Hides the section for a null or empty list; otherwise the tags are replaced and cut to
        // limitCount lines.
        showSymptom(list == null || list.size() == 0);
        if (list == null || list.size() == 0) {
            return;
        }
        tagsAdapter.resetData(list);
        diseaseTags.specifyLines(limitCount);
    }

    private void setCommendService(List<CommendServiceInfo> list) {
        if (list == null || list.size() == 0) {
            commendServiceLayout.setVisibility(View.GONE);
            return;
        }
        // The existing list is cleared in place and refilled, since the item listener reads by
        // position from this same list.
        if (serviceAdapter != null && serviceAdapter.getList() != null && serviceAdapter.getList().size() > 0) {
            serviceAdapter.getList().clear();
        }
        serviceAdapter.addData(list);
        serviceAdapter.notifyDataSetChanged();
    }

    private void showSymptom(boolean hide) {
        symptomLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }


    private void setOperationFollowBtn() {
        // Picks the button background by follow state.
        operationFollowBtn.setBackground(isAttention ? getResources().getDrawable(R.drawable.union_share_btn_gofollow) : getResources().getDrawable(R.drawable.union_share_btn_follow));
    }

    private void initFragments() {

        // The single column fragment comes from the router, built with this union's id.
        Fragment fragmentCol = (Fragment) PatientCommunityPaths.DetailColumnFragment
                .create()
                .setId(unionId)
                .setType(1)
                .start(this);

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(fragmentCol);

        titlesArray = new String[]{getResources().getString(R.string.all)};

        ProxyTabPagerAdapter adapter = new ProxyTabPagerAdapter(getSupportFragmentManager(), vpPager);
        adapter.setTitles(titlesArray);
        adapter.setFragments(fragmentList);
        vpPager.setAdapter(adapter);
        // The offscreen limit equals the fragment count, so every page stays alive.
        vpPager.setOffscreenPageLimit(fragmentList.size());

        // ViewPager does not report the first page as selected when the adapter is set, so the
        // adapter is told directly.
        adapter.onPageSelected(0);
        slidingTab.setShouldExpand(true);
        slidingTab.setViewPager(vpPager);
        slidingTab.setIndicatorinFollowerTv(true);

        slidingTab.setTabBackground(R.color.bg_color);
        // The strip is bound to the pager, but with one tab the whole tab bar is hidden.
        tabBarLayout.setVisibility(View.GONE);
    }

    private void authMembershipDialog() {
        // Requires fee info from updateMembershipFee; the dialog's auth button opens the same
        // member flow as the banner.
        if (memberShipFeeInfo == null) {
            return;
        }

        AuthMemberShipFeeDialog authMemberShipFeeDialog = new AuthMemberShipFeeDialog(this, memberShipFeeInfo.getMonthFee(), memberShipFeeInfo.getServiceDes());
        authMemberShipFeeDialog.authClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpAuthActivity();
            }
        });
        authMemberShipFeeDialog.show();
    }

    private void jumpAuthActivity() {
        // Reads info.getName(), so it needs union info to have loaded first.
        UnionPaths.ActivityUnionMemberInstrument.create().setUnionId(unionId)
                .setUnionName(info.getName())
                .setVipFrom("unionHome")
                .start(this);

    }

    private boolean checkLogin() {
        // When the login service takes over for a guest, the flag set here lets onResume compare
        // guest state and reload on return.
        if (CommonPaths.Services_Login.navigation().checkGuestLogin(this)) {
            // 跳转登录
            isJumpLogin = true;
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        if ("PAUSE_AUDIO".equals(event.type)) {
            //语音暂停
            VoicePlayImpl.onStop();
        }

    }

    /**
     * Static join point descriptions for onCreate, onDestroy and onClick, filled once by the
     * static initializer before any instance uses them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private static JoinPoint.StaticPart ajc$tjp_2 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("UnionPatientHomeActivity.java", UnionPatientHomeActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionPatientHomeActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 178);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.bellalia.doctorunion.activity.UnionPatientHomeActivity", "", "", "", "void"), 214);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionPatientHomeActivity", "android.view.View", "view", "", "void"), 324);
    }

}
