/*
 * Runs a union's home screen: a header with logo, name, member count, managers, introduction and
 * latest notice, and below it a list fragment built through the router that can be pulled down to
 * refresh and pulled up to load more. Each time the screen resumes, the main presenter is asked
 * for dissolve info. A null answer loads the header data from three presenters and refreshes the
 * list. A non-null answer swaps the list for a dissolve panel. Each non-null header result is
 * stored in info, which recomputes isLeader, redraws the header and replaces the list fragment.
 * The fragment reports back through afterRefresh and afterLoadMore, which end the spinner and set
 * which pull directions are allowed. EventBus is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.interfaces.DerivedRefreshInterface;
import com.bellalia.common.interfaces.OnRefreshCallBack;
import com.bellalia.common.interfaces.RefreshInterface;
import com.bellalia.common.media.entity.User;
import com.bellalia.common.utils.TextJustification;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.CircleBorderImageView;
import com.bellalia.common.widget.RightPopWindow;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.ApplyMemberCountContract;
import com.bellalia.doctorunion.contract.CanJoinUnionContract;
import com.bellalia.doctorunion.contract.DoctorUnionHomeContract;
import com.bellalia.doctorunion.contract.GetCircleMasterContract;
import com.bellalia.doctorunion.model.bean.DissolveInfo;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.doctorunion.model.bean.UserStatusModel;
import com.bellalia.doctorunion.mutual.QaEvent;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.doctorunion.presenter.ApplyMemberCountPresenter;
import com.bellalia.doctorunion.presenter.CanJoinUnionPresenter;
import com.bellalia.doctorunion.presenter.DoctorUnionHomePresenter;
import com.bellalia.doctorunion.presenter.UnionApplyHelper;
import com.bellalia.doctorunion.views.adapters.UnionHorizontalMemberAdapter;
import com.bellalia.router.DcRouter;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView;
import com.handmark.pulltorefresh.library.RefreshCoordinatorLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class DoctorUnionHomeActivity extends MVPBaseActivity<DoctorUnionHomeContract.IPresenter>
        implements DoctorUnionHomeContract.IView, ApplyMemberCountContract.IView, View.OnClickListener
        , RightPopWindow.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RefreshCoordinatorLayout>
        , GetCircleMasterContract.IView, CanJoinUnionContract.IView, OnRefreshCallBack {
    protected View vTitleBg;
    protected Button backBtn;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected RelativeLayout rlTitleBar;
    protected LinearLayout llTitleBar;
    protected LinearLayout llNoticeContent;
    protected PullToRefreshCoordinatorView ptrRefreshView;
    protected ImageView ivSendTopic;
    protected CircleBorderImageView ivAvatar;
    protected RelativeLayout avatarLayout;
    protected TextView tvTitle;
    protected TextView tvMember;
    protected ImageView newMemberTip;
    protected TextView tvManager;
    protected TextView tvIntro;
    protected TextView tvExpand;
    protected TextView tvMasterName;
    protected RecyclerView recyclerImportantMember;
    protected LinearLayout llMasterContent;
    protected LinearLayout llTopExpandContent;
    protected Button btnApplyAdd;
    protected FrameLayout flBottomSubmit;
    protected LinearLayout llTopContent;
    protected View tabLine;
    protected AppBarLayout appbarLayout;
    protected RefreshCoordinatorLayout coordinator;
    protected ImageView dissolveLabelImg;
    protected TextView dissolveTipTxt;
    protected TextView dissolveUnionNameTxt;
    protected TextView dissolveInfoTxt;
    protected RelativeLayout dissolveLayout;
    protected ImageView noticeImg;
    protected TextView noticeTipTxt;
    protected ImageView noticeRight;
    protected TextView noticeTxt;
    protected RelativeLayout noticeLayout;
    /**
     * Counts taps on the title background. doubleClickCheck reads it and resets it, so it only
     * ever holds 0, 1 or briefly 2.
     */
    private int titleBarClickTime = 0;
    /**
     * The list fragment currently in ll_container. It is null until the first successful
     * updateUnionInfo and is replaced on every later one.
     */
    Fragment fragment;
    private String unionId;
    private String joinId;
    /**
     * Taken from the intent extras in initData and handed unchanged to UnionApplyHelper when the
     * apply button is tapped.
     */
    private int applyAddActivityType;
    private ApplyMemberCountPresenter newMemberPresenter;
    private CanJoinUnionPresenter canJoinUnionPresenter;
    /**
     * Set only by the canJoinUnion callback. Until that answer arrives it keeps the int default of
     * 0.
     */
    private int joinUnionStatus;
    /**
     * The last non-null result from updateUnionInfo. A later null result never clears it.
     */
    private DoctorUnionInfo info;
    /**
     * Recomputed on each header update. Together with checkRole it decides which popup menu
     * entries appear and which of dissolve or exit is offered.
     */
    private boolean isLeader;
    private boolean firstUpdate = true;
    public static final int PAGE_SIZE = 20;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        // The presenter type handed to the base activity. Calls on mPresenter below use the
        // DoctorUnionHomeContract presenter methods.
        return DoctorUnionHomePresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionSheetStyleiOS7);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        super.setContentView(R.layout.union_home_layout);
        EventBus.getDefault().register(this);
        // initData must run before the first onResume, because onResume passes unionId to the
        // presenter.
        initData();
        initView();
    }

    /**
     * Forwards to the list fragment only if it implements RefreshInterface. While fragment is
     * still null the instanceof test fails, so calls made before the first header update do
     * nothing.
     */
    private void getMutualData(boolean isFirst) {
        if (fragment instanceof RefreshInterface) {
            if (isFirst) {
                ((RefreshInterface) fragment).onRefresh();
            } else {
                ((RefreshInterface) fragment).onLoadMore();
            }
        }
    }

    @Override
    public void updateUnionInfo(DoctorUnionInfo info) {
        // The spinner is stopped first, so a null result does not leave it running.
        if (ptrRefreshView != null) {
            ptrRefreshView.onRefreshComplete();
        }
        // A null result closes the screen only when nothing has been shown yet, via a 2 s delayed
        // finish. If earlier data exists, the old header stays on screen.
        if (info == null) {
            if (this.info == null) {
                finishDelay();
            }
            return;
        }
        this.info = info;
        checkCutOver(info.isJoin());
        // Compares the master doctor's id with the logged-in user's id from DcUserDB. The result
        // is false when no master doctor is set.
        isLeader = info.getMasterDoctor() != null && info.getMasterDoctor().getDoctorId().equals(DcUserDB.getUserId());
        updateView();
        // The fragment is rebuilt with the id from the response, not the unionId field, so every
        // pull-down that returns data also creates a fresh list.
        replaceFragment(info.getId());
        firstUpdate = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Video is also released in onStop. Both calls are kept so playback is torn down on either
        // path.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    @Override
    public void exitUnionSuccess() {
        finish();
    }

    @Override
    public void dissolveUnionSuccess() {
        finish();
    }

    @Override
    public void nothingUnion() {
        // Switches the main screen mode to 0, opens the first-union screen, then closes this one.
        MedicalPaths.SERVICES_MEDICAL_COMMON.navigation().switchMainMode(0, false);
        UnionPaths.ActivityMoreUnionAtFirst.create().start(this);
        finish();
    }

    @Override
    public void getNewMemberCount(int count) {
        // The new-member badge shows only for a positive count. Zero or a negative count hides it.
        newMemberTip.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getDissolveUnionInfo(DissolveInfo info) {
        // A null answer means the union is active: the dissolve panel is hidden, the list is
        // shown, and the header and list are loaded. Any other answer shows the dissolve panel in
        // place of the list.
        if (info == null) {
            dissolveLayout.setVisibility(View.GONE);
            ptrRefreshView.setVisibility(View.VISIBLE);
            loadData();
            getMutualData(true);
        } else {
            hideLoading();
            showDissolveInfo(info);
        }
    }

    @Override
    public void canJoinUnion(int status) {
        joinUnionStatus = status;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ptrRefreshView != null && ptrRefreshView.isRefreshing()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from any launched screen reloads
        // the header and the list unless the union has been dissolved.
        mPresenter.getDissolveUnionInfo(unionId);
    }

    @Override
    public void updateCircleMasterList(List<NewMemberInfo> circleMasterList) {

    }

    @Override
    public void updateServiceList(List<UnionServiceInfo> serviceList) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Pull-down reloads the header through all three presenters and restarts the list from its
        // first page.
        loadData();
        getMutualData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RefreshCoordinatorLayout> refreshView) {
        // Pull-up only asks the fragment for its next page. The header is left untouched.
        getMutualData(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.more_img) {
            onMoreClick();
        } else if (v.getId() == R.id.iv_send_topic) {
            // info is used without a null check here. That is sound because ivSendTopic stays
            // hidden until updateView shows it for members, which needs a loaded info. The router
            // call runs only when UIHelper.checkMoreAuth passes. It sends platform type 3 together
            // with the union id, union name and column.
            if (UIHelper.checkMoreAuth(true, this)) {
                DcRouter.build("/union_send_set_activity_1119438797/activity/unionSendSetActivity")
                        .withInt("plateformType", 3)
                        .withString("plateformId", info.getId())
                        .withString("plateformName", info.getName())
                        .withString("columnId", info.getColumnId())
                        .withString("columnName", info.getColumnName())
                        .navigation();
            }
        } else if (v.getId() == R.id.tv_member) {
            UnionPaths.ActivityUnionMemberManage.create()
                    .setUnionId(unionId)
                    .setIsJoin(info.isJoin())
                    .setMyRole(info.getMyRole())
                    .setIsCircleMaster(isLeader)
                    .setCircleId(info.getCircleId())
                    .setCircleName(info.getCircleName())
                    .start(this);
        } else if (v.getId() == R.id.tv_manager) {
            UnionPaths.ActivityUnionMemberSetting.create()
                    .setUnionId(unionId)
                    .setCircleId(info.getCircleId())
                    .setIsJoin(info.isJoin())
                    .setIsCircleMaster(isLeader)
                    .setCircleName(info.getCircleName())
                    .setMyRole(info.getMyRole())
                    .setOperationType(1)
                    .setTipStr(getString(R.string.union_manage_tip_str))
                    .start(this);
        } else if (v.getId() == R.id.tv_expand) {
            // Toggles the expand state. Selected shows up to 100 lines, treated as the whole text;
            // unselected shows 2. These are the same limits setIntroduce uses.
            tvExpand.setSelected(!tvExpand.isSelected());
            tvIntro.setMaxLines(tvExpand.isSelected() ? 100 : 2);
            tvExpand.setText(tvExpand.isSelected() ? R.string.collapse : R.string.expand);
        } else if (v.getId() == R.id.btn_apply_add) {
            jumpApplyActivity();
        } else if (v.getId() == R.id.notice_layout) {
            // Opens the notice detail only when a first notice exists. updateView also disables
            // the row when that notice has no content.
            if (info.getFirstUnionInform() != null) {
                Intent intent = new Intent(this, UnionNoticeDetailActivity.class);
                intent.putExtra("extra_data", info.getFirstUnionInform());
                intent.putExtra("extra_int", 1);
                startActivity(intent);
            }
        }
    }

    private void checkCutOver(boolean join) {

    }

    @Override
    public void onItemClick(int position, RightPopWindow.Item item) {
        // Entries are matched by title text, mostly with contains, so the branch order matters:
        // the first label found inside the tapped title wins. The two invitation entries use
        // equals so that exact titles are told apart.
        String title = item.title;
        if (title.contains(getString(R.string.exit_union_str))) {
            exitUnion();
        } else if (title.contains(getString(R.string.union_dissolve_union_tip_str))) {
            dissolveUnion();
        } else if (title.contains(getString(R.string.union_manage_str))) {
            UnionPaths.ActivityUnionManager.create()
                    .setUnionId(unionId)
                    .setIsCircleMaster(isLeader)
                    .start(this);
        } else if (title.contains(getString(R.string.patients_str))) {
            UnionPaths.ActivityUnionPatientList.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (title.contains(getString(R.string.union_money_str))) {
            UnionPaths.ActivityUnionAccounts.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (title.contains(getString(R.string.union_my_service_str))) {
            UnionPaths.ActivityUnionGroupService.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (title.equals(getString(R.string.union_invitation_str))) {
            UnionPaths.ActivityUnionInvitationFriends.create()
                    .setUnionId(unionId)
                    .start(this);
        } else if (title.equals(getString(R.string.invitation_str))) {
            // 邀请项不做处理
        } else if (title.contains(getString(R.string.qr_str))) {
            // The scan-code screen receives this screen's own intent extras, plus the union name
            // and logo URL.
            UnionPaths.ActivityUnionScanCode.with(getIntent().getExtras())
                    .setUnionName(info.getName())
                    .setUnionPic(info.getLogoUrl())
                    .start(this);
        }
    }

    private void initData() {
        // The two side presenters are created by hand and bound to this activity as their viewer.
        // Their results come back through getNewMemberCount and canJoinUnion.
        newMemberPresenter = new ApplyMemberCountPresenter();
        newMemberPresenter.setViewer(this);
        canJoinUnionPresenter = new CanJoinUnionPresenter();
        canJoinUnionPresenter.setViewer(this);
        Bundle bundle = getIntent().getExtras();
        UnionPaths.ActivityDoctorUnionHome home = UnionPaths.ActivityDoctorUnionHome.with(bundle);
        unionId = home.getUnionId();
        joinId = home.getJoinId();
        // Example: an empty or missing joinId gives type 1; a joinId such as "abc" takes the type
        // carried in the extras.
        applyAddActivityType = TextUtils.isEmpty(joinId) ? 1 : home.getType();
    }

    private void initView() {
        vTitleBg = findViewById(R.id.v_title_bg);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        moreImg.setOnClickListener(this);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        rlTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        ptrRefreshView = (PullToRefreshCoordinatorView) findViewById(R.id.ptr_refresh_view);
        // Both pull directions start enabled. afterLoadMore may later narrow this to pull-down
        // only.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrRefreshView.setOnRefreshListener(this);
        ivSendTopic = (ImageView) findViewById(R.id.iv_send_topic);
        ivSendTopic.setOnClickListener(this);
        ivAvatar = (CircleBorderImageView) findViewById(R.id.iv_avatar);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvMember.setOnClickListener(this);
        newMemberTip = (ImageView) findViewById(R.id.new_member_tip);
        tvManager = (TextView) findViewById(R.id.tv_manager);
        tvManager.setOnClickListener(this);
        tvIntro = (TextView) findViewById(R.id.tv_intro);
        tvExpand = (TextView) findViewById(R.id.tv_expand);
        tvExpand.setOnClickListener(this);
        tvMasterName = (TextView) findViewById(R.id.tv_master_name);
        recyclerImportantMember = (RecyclerView) findViewById(R.id.recycler_important_member);
        recyclerImportantMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        llMasterContent = (LinearLayout) findViewById(R.id.ll_master_content);
        llTopExpandContent = (LinearLayout) findViewById(R.id.ll_top_expand_content);
        btnApplyAdd = (Button) findViewById(R.id.btn_apply_add);
        btnApplyAdd.setOnClickListener(this);
        flBottomSubmit = (FrameLayout) findViewById(R.id.fl_bottom_submit);
        llTopContent = (LinearLayout) findViewById(R.id.ll_top_content);
        tabLine = findViewById(R.id.tab_line);
        tabLine.setVisibility(View.GONE);
        appbarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        coordinator = (RefreshCoordinatorLayout) findViewById(R.id.coordinator);
        dissolveLabelImg = (ImageView) findViewById(R.id.dissolve_label_img);
        dissolveTipTxt = (TextView) findViewById(R.id.dissolve_tip_txt);
        dissolveUnionNameTxt = (TextView) findViewById(R.id.dissolve_union_name_txt);
        dissolveInfoTxt = (TextView) findViewById(R.id.dissolve_info_txt);
        dissolveLayout = (RelativeLayout) findViewById(R.id.dissolve_layout);
        noticeImg = (ImageView) findViewById(R.id.notice_img);
        noticeTipTxt = (TextView) findViewById(R.id.notice_tip_txt);
        noticeRight = (ImageView) findViewById(R.id.notice_right);
        noticeTxt = (TextView) findViewById(R.id.notice_txt);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        noticeLayout.setOnClickListener(this);
        llNoticeContent = (LinearLayout) findViewById(R.id.ll_notice_content);

        // Detects a double tap. Each tap increments the counter and posts doubleClickCheck 300 ms
        // later. A second tap takes the counter to 2, which resets it to 0, and that check then
        // flings the app bar. A single tap leaves it at 1, so the check only resets it.
        vTitleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBarClickTime++;
                if (titleBarClickTime >= 2) {
                    titleBarClickTime = 0;
                }
                v.postDelayed(doubleClickCheck, 300);
            }
        });
        // The send button, the bottom bar, the content and the more button stay hidden until
        // updateView runs with the first header data.
        flBottomSubmit.setVisibility(View.GONE);
        ivSendTopic.setVisibility(View.GONE);
        coordinator.setVisibility(View.GONE);
        moreImg.setVisibility(View.GONE);
    }

    private void replaceFragment(String unionId) {
        // The fragment comes from the router and is cast to Fragment. It gets its union id through
        // its arguments Bundle.
        fragment = (Fragment) DcRouter.build("/union_mutual_list_fragment_1851996298/fragment/unionMutualListFragment")
                .navigation();
        Bundle bundle = new Bundle();
        bundle.putString("unionId", unionId);
        fragment.setArguments(bundle);
        if (fragment instanceof RefreshInterface) {
            ((RefreshInterface) fragment).setCallBack(this);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.ll_container, fragment);
        // A plain commit is queued, not run at once. The fragment may therefore not be attached
        // yet when getMutualData is called right after a header update.
        ft.commit();
    }

    private void loadData() {
        // The three requests go out together. Their answers arrive separately in updateUnionInfo,
        // getNewMemberCount and canJoinUnion, in any order.
        mPresenter.getUnionInfo(unionId);
        newMemberPresenter.getNewMemberCount(unionId);
        canJoinUnionPresenter.canJoinUnion(unionId);
    }

    private void finishDelay() {
        // Posts to the main looper and finishes the activity 2000 ms later. The Runnable holds
        // this activity until it runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * True only when info is loaded and myRole equals 1. It is used with isLeader to add the
     * manage and money menu entries.
     */
    private boolean checkRole() {
        if (info == null) {
            return false;
        }
        return info.getMyRole() == 1;
    }

    private void showDissolveInfo(DissolveInfo dissolveInfo) {
        dissolveLayout.setVisibility(View.VISIBLE);
        ptrRefreshView.setVisibility(View.GONE);
        dissolveTipTxt.setText(dissolveInfo.getTitleTip());
        dissolveUnionNameTxt.setText(dissolveInfo.getName());
        // Fills the format string with the name stored in the dissolve record and the update time
        // turned into a day string by TimeUtils.getTimeDay3.
        dissolveInfoTxt.setText(String.format(getString(R.string.union_dissolve_info_str), dissolveInfo.getDeletedName(), TimeUtils.getTimeDay3(dissolveInfo.getUpdateTime())));
    }

    private void updateView() {
        // The content is revealed before the null check. Callers here only reach this method after
        // storing a non-null info.
        coordinator.setVisibility(View.VISIBLE);
        if (info == null) {
            return;
        }
        ivSendTopic.setVisibility(info.isJoin() ? View.VISIBLE : View.GONE);
        // A join status of 2 gives the in-review text, a disabled button, the gray background and
        // color_999999 text. Any other status gives the apply text, the green background and
        // color_31BB95 text.
        btnApplyAdd.setText(getString(info.getJoinStatus() == 2 ? R.string.in_review_str : R.string.apply_add_union_str));
        btnApplyAdd.setEnabled(info.getJoinStatus() != 2);
        btnApplyAdd.setBackground(info.getJoinStatus() == 2 ? getResources().getDrawable(R.drawable.union_gray_shape_bg_fill) : getResources().getDrawable(R.drawable.union_green_shape_bg_fill));
        btnApplyAdd.setTextColor(info.getJoinStatus() == 2 ? getResources().getColor(R.color.color_999999) : getResources().getColor(R.color.color_31BB95));

        // The bottom apply bar shows only to non-members. The more button shows to members and to
        // the leader.
        flBottomSubmit.setVisibility(info.isJoin() ? View.GONE : View.VISIBLE);
        moreImg.setVisibility(info.isJoin() || isLeader ? View.VISIBLE : View.GONE);

        Glide.with(this).load(info.getLogoUrl())
                .error(R.drawable.union_icon_default_image).into(ivAvatar);
        tvTitle.setText(info.getName());
        tvMember.setText(String.format(getString(R.string.union_member_str), info.getMemberCount()));
        // With several managers, the first name and the total count are shown; for example, three
        // managers give the first name and 3. With one manager, only that name is shown. With
        // none, the nothing string fills the same format.
        if (info.getManagerList() != null && info.getManagerList().size() > 0) {
            tvManager.setVisibility(View.VISIBLE);
            tvManager.setText(info.getManagerList().size() > 1 ? String.format(getString(R.string.union_admin_name_more_tip_str), info.getManagerList().get(0).getName(), info.getManagerList().size()) : String.format(getString(R.string.union_admin_name_tip_str), info.getManagerList().get(0).getName()));
        } else {
            tvManager.setText(String.format(getString(R.string.union_admin_name_tip_str), getString(R.string.nothing_str)));
        }
        setIntroduce();
        setMember(info.getMasterDoctor(), info.getManagerList());
        // The notice row is clickable, and shows its arrow, only when the first notice exists and
        // has non-empty content. Otherwise it shows the nothing string.
        boolean show = info.getFirstUnionInform() != null && !TextUtils.isEmpty(info.getFirstUnionInform().getContent());
        noticeTxt.setText(show ? info.getFirstUnionInform().getContent() : getString(R.string.nothing_str));
        noticeRight.setVisibility(show ? View.VISIBLE : View.GONE);
        noticeLayout.setEnabled(show);
    }

    /**
     * Works in two layout passes. The justified text needs the view's real width, and the expand
     * button needs the line count of the full text.
     */
    private void setIntroduce() {
        ViewTreeObserver vto = tvIntro.getViewTreeObserver();
        if (tvIntro.getWidth() <= 0) { //还拿不到宽度时，等布局完成后再设置
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before calling back in. Otherwise every later
                    // layout pass would run setIntroduce again.
                    vto.removeOnGlobalLayoutListener(this);
                    setIntroduce();
                }
            });
            return;
        }
        String intro = String.format(getString(R.string.union_a_introduce_str), TextUtils.isEmpty(info.getIntroduction()) ? getString(R.string.nothing_str) : info.getIntroduction());
        tvIntro.setMaxLines(100); //先全显以计算行数，等计算完毕后再恢复默认状态
        // TextJustification reflows the text for the paint and pixel width the view has now. A
        // later width change is not reflected until setIntroduce runs again.
        tvIntro.setText(new TextJustification().processText(tvIntro.getPaint(), intro, tvIntro.getWidth()));
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                vto.removeOnGlobalLayoutListener(this);
                // The line count is read while the limit is still 100, then the view collapses to
                // 2. Example: a 5-line introduction shows 2 lines plus the expand button; a 2-line
                // one hides the button.
                int lineCount = tvIntro.getLineCount();
                tvIntro.setMaxLines(2);
                tvExpand.setVisibility(lineCount > 2 ? View.VISIBLE : View.GONE);
                // The expand state is reset here, so each header refresh starts collapsed even if
                // the user had expanded the text.
                tvExpand.setSelected(false);
                tvExpand.setText(R.string.expand);
            }
        });
    }

    /**
     * Puts the leader first, followed by the managers in their given order. Either may be null.
     * With neither present, the row is hidden and gets an empty adapter.
     */
    public void setMember(User leader, List<User> managers) {
        ArrayList<User> members = new ArrayList<>();
        if (leader != null) {
            members.add(leader);
        }
        if (managers != null) {
            members.addAll(managers);
        }
        llMasterContent.setVisibility(members.size() > 0 ? View.VISIBLE : View.GONE);
        // A new adapter is set on every call, not updated in place.
        recyclerImportantMember.setAdapter(new UnionHorizontalMemberAdapter(this, members, true, false));
    }

    /**
     * The menu is rebuilt from the current state each time. Example: a leader who has joined sees
     * manage, money, service, invite, QR and dissolve. A member with role 1 who is not the leader
     * sees the same entries, but exit replaces dissolve.
     */
    protected void onMoreClick() {
        if (info == null) {
            return;
        }
        ArrayList<RightPopWindow.Item> list = new ArrayList<RightPopWindow.Item>();
        if (checkRole() || isLeader) {
            list.add(new RightPopWindow.Item(getString(R.string.union_manage_str), R.drawable.union_manage_icon));
            list.add(new RightPopWindow.Item(getString(R.string.union_money_str), R.drawable.union_money_icon));
        }
        if (info.isJoin()) {
            list.add(new RightPopWindow.Item(getString(R.string.union_my_service_str), R.drawable.union_my_service_icon));
            list.add(new RightPopWindow.Item(getString(R.string.union_invitation_str), R.drawable.union_invitation_member_icon));
            list.add(new RightPopWindow.Item(getString(R.string.qr_str), R.drawable.union_qr_icon));
        }
        if (isLeader) {
            list.add(new RightPopWindow.Item(getString(R.string.union_dissolve_union_tip_str), R.drawable.union_dissolve_icon));
        } else {
            list.add(new RightPopWindow.Item(getString(R.string.exit_union_str), R.drawable.union_exit_icon));
        }
        // Anchored under v_pop_anchor inside the title bar. Taps come back through onItemClick.
        new RightPopWindow(this, list).setOnItemClickListener(this).showAsDropDown(llTitleBar.findViewById(R.id.v_pop_anchor));
    }

    /**
     * One confirmation, then the exit request. On success, exitUnionSuccess closes the screen.
     */
    private void exitUnion() {
        String text = getString(R.string.confirm_exit_union_str);
        final MessageDialog msg = new MessageDialog(this, text);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
                mPresenter.exitUnion(unionId);
            }
        });
        msg.show();
    }

    /**
     * Dissolving takes two confirmations. Button 1 of this dialog only opens the second dialog;
     * the request is sent from there.
     */
    private void dissolveUnion() {
        String text = getString(R.string.confirm_dissolve_union_str);
        final MessageDialog msg = new MessageDialog(this, getString(R.string.union_all_right_str), getString(R.string.cancel), text);
        msg.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.dismiss();
                againConfirmDissolve();
            }
        });
        msg.show();
    }

    private void againConfirmDissolve() {
        final MessageDialog dialog = new MessageDialog(this, getString(R.string.union_sure_dissolve), getString(R.string.cancel), getString(R.string.again_confirm_dissolve_union_str));
        // Button 2 only dismisses, so cancelling at the second step sends nothing. Button 1 sends
        // the dissolve request, and success closes the screen.
        dialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mPresenter.dissolveUnion(unionId);
            }
        });
        dialog.show();
    }

    /**
     * Delivered on the main thread. Code 90002 restarts the list from its first page. Code 11001
     * asks the fragment to drop the item whose id is the event value, but only if the fragment
     * implements DerivedRefreshInterface.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QaEvent event) {
        if (event.getWhat() == 90002) {
            getMutualData(true);
        } else if (event.getWhat() == 11001) {
            if (fragment instanceof DerivedRefreshInterface) {
                ((DerivedRefreshInterface) fragment).removeItemById(event.getValue());
            }
        }
    }

    private void jumpApplyActivity() {
        // If canJoinUnion has not answered yet, joinUnionStatus is still 0 and is passed on as is,
        // with the notice, circle name, apply type and joinId.
        UnionApplyHelper.tryToApply(this, joinUnionStatus, info.getNotice(), unionId, info.getCircleName(), applyAddActivityType, joinId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendEvent event) {
        // A PAUSE_AUDIO event from elsewhere stops voice playback. Other event types are ignored.
        if ("PAUSE_AUDIO".equals(event.type)) {
            VoicePlayImpl.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VoicePlayImpl.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On pause, video is only suspended and voice stopped. onStop later releases the video
        // player entirely.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        VoicePlayImpl.onStop();
    }

    private Runnable doubleClickCheck = new Runnable() {
        @Override
        public void run() {
            if (titleBarClickTime == 0) {
                // Reads the AppBarLayout behavior from its CoordinatorLayout params and, when one
                // is set, passes it a fling with y velocity -5000, toward the start of the
                // content.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appbarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    behavior.onNestedFling(coordinator, appbarLayout, null, 0, -5000, false);
                }
            }
            // Reset on every run, so two pending checks from a double tap, or a lone tap, never
            // carry a count into the next tap.
            titleBarClickTime = 0;
        }
    };

    @Override
    public void afterRefresh(Map<String, Object> param) {
        ptrRefreshView.onRefreshComplete();
        // After any refresh, both directions are allowed again. This undoes a pull-from-start-only
        // mode left by an earlier load-more.
        ptrRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void afterLoadMore(Map<String, Object> param) {
        ptrRefreshView.onRefreshComplete();
        // A null param limits the view to pull-down only, turning off load-more until the next
        // afterRefresh restores both directions.
        if (param == null) {
            ptrRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void getNormalUnionId(String result) {

    }

    @Override
    public void getInvitationCount(int count) {

    }

    @Override
    public void getUserStatus(UserStatusModel status) {

    }
}
