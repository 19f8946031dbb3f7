/*
 * Shows a preview of one live broadcast, named by the "meetingId" intent extra. It fetches the
 * broadcast's details, fills a shared header (title, time, speaker, guest strip, cover carousel),
 * then inflates one of two view stubs depending on whether the signed-in user created the
 * broadcast. The fetched ImMeetingInfoVO is kept in vo and read by most click handlers, which is
 * why several of them return early while vo is still null. Creators get a start or join button,
 * edit and delete actions, and a copy-to-clipboard summary. Other viewers get a watch button that
 * checks group membership, may apply to join the group, and then enters the room or opens its
 * recordings. Screens opened with REQ_CODE_REFRESH trigger a fresh detail fetch when they return
 * RESULT_OK, so the page re-renders in place.
 */
package com.bellalia.meet.patient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.VolleyUtil;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ApplyToChatGroupActivity;
import com.bellalia.imsdk.activities.ShareToChatGroupActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.adapter.GuestRecyclerAdapter;
import com.bellalia.meet.patient.base.OnItemClickListener;
import com.bellalia.meet.patient.model.GuestModel;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;
import com.bellalia.meet.patient.model.JoinImData;
import com.bellalia.meet.patient.model.OtherJoinDevice;
import com.bellalia.meet.patient.model.UserVO;
import com.bellalia.meet.patient.model.WatchLiveData;
import com.bellalia.meet.patient.utils.GlideImageLoader;
import com.bellalia.meet.patient.utils.ImLiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can open the page by route string
 * instead of by class reference.
 */
@Route(path = "/activitylivepreview496137869/activity/LivePreviewActivity")
public class LivePreviewActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Shared by the edit screen and the other-join-device screen; a RESULT_OK from either one
     * makes onActivityResult reload the details.
     */
    private final int REQ_CODE_REFRESH = 10002;
    /**
     * Delete confirmation dialog, built lazily on first use and reused on every later delete
     * attempt.
     */
    private Dialog dDel;
    private GuestRecyclerAdapter mAdapter;
    /**
     * Null until the first successful load, and replaced on every reload, including a successful
     * load that returns null.
     */
    private ImMeetingInfoVO vo;//直播详情
    private String mMeetId;//直播间ID
    /**
     * When true, details come from the share endpoint and the member stub labels the source as a
     * share instead of a broadcast source.
     */
    private boolean shareMeeting;

    private Button btn_left, btn_right;
    private View scrollView;
    private TextView tv_title;
    private TextView live_title;
    private TextView tv_live_time;
    private Banner banner;
    private TextView linkVideoText;
    private ImageView iv_avatar;
    private TextView tv_name, tv_doctor_title, tv_department,tv_3a;
    private RecyclerView recycler_guest;
    private View shareLookBtn;
    private View live_preview_bottom_lay;
    private View tv_invitation;
    private View tv_share;
    private TextView tv_start_live;
    private TextView tv_my_duration;
    /**
     * Member action sheet labels; onOtherButtonClick maps index 0 to jumpInvite and index 1 to
     * jumpShare, so their order must match that mapping.
     */
    private String[] inviteArr = new String[]{"邀请进群", "分享至消息"};
    private static final int FROM_CREATOR = 0;
    private static final int FROM_MEMBER = 1;
    /**
     * Starts as creator, but getDetail overwrites it on every successful load by comparing the
     * creator's userId with the signed-in user.
     */
    private int myRole = FROM_CREATOR;//0表示创建人，1表示受邀请观众
    private RelativeLayout content_delete_ray;
    private TextView tv_delete;

    /**
     * Non-null once the creator stub has been inflated; a ViewStub can be inflated only once, so
     * later renders reuse the fields captured at that point.
     */
    private View detailStubView;
    private TextView tv_room_psd;
    private TextView otherJoinTip;

    /**
     * Same one-time inflation guard as detailStubView, but for the member stub used by
     * non-creators.
     */
    private View shareStubView;
    private TextView live_status_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_preview);
        setTheme(R.style.ActionSheetStyleiOS7);
        // The order matters: views and listeners must exist before the request callback touches
        // them, and initIntent must set mMeetId and shareMeeting before getDetail reads them.
        initView();
        initIntent();
        getDetail();
    }

    private void initView() {
        tv_delete = getViewById(R.id.tv_delete);
        tv_my_duration = getViewById(R.id.tv_my_duration);
        btn_right = getViewById(R.id.btn_right);
        btn_right.setText("更多");
        tv_title = getViewById(R.id.tv_title);
        tv_title.setText("直播预览");
        btn_left = getViewById(R.id.btn_left);
        content_delete_ray = getViewById(R.id.content_delete_ray);
        scrollView = getViewById(R.id.scrollView);
        live_title = getViewById(R.id.live_title);
        linkVideoText = getViewById(R.id.linkVideoText);
        tv_live_time = getViewById(R.id.tv_live_time);
        banner = getViewById(R.id.banner);
        iv_avatar = getViewById(R.id.iv_avatar);
        tv_name = getViewById(R.id.tv_name);
        tv_doctor_title = getViewById(R.id.tv_doctor_title);
        tv_department = getViewById(R.id.tv_department);
        tv_3a = getViewById(R.id.tv_3a);

        recycler_guest = getViewById(R.id.recycler_guest);
        // Guests scroll horizontally in a single row.
        recycler_guest.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GuestRecyclerAdapter(this);
        recycler_guest.setAdapter(mAdapter);
        recycler_guest.setFocusable(false);//列表不获取焦点
        recycler_guest.setFocusableInTouchMode(false);

        shareLookBtn = getViewById(R.id.shareLookBtn);
        live_preview_bottom_lay = getViewById(R.id.live_preview_bottom_lay);
        tv_invitation = getViewById(R.id.tv_invitation);
        tv_share = getViewById(R.id.tv_share);
        tv_start_live = getViewById(R.id.tv_start_live);

        setListener();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tv_invitation.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_start_live.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // The banner is only made visible when coverList has entries, so vo is loaded whenever
        // this click can fire.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                Bundle bundle = new Bundle();
                // Opens the full-screen image viewer at the tapped index, with a copy of the cover
                // URL list.
                bundle.putStringArrayList("imageUrls", new ArrayList<>(vo.coverList));
                RoutePaths.ActivityMultiImageViewer.with(bundle).setPosition(i).start(LivePreviewActivity.this);
            }
        });
    }

    private void initIntent() {
        // Read once; every detail, start, join, share and delete request afterwards uses this id.
        mMeetId = getIntent().getStringExtra("meetingId");
        shareMeeting = getIntent().getBooleanExtra("shareMeeting", false);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the title bar, the bottom bar and views inside the inflated stubs;
        // stub views register this listener only after their stub is inflated.
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.tv_invitation) {
            jumpInvite();
        } else if (id == R.id.tv_share) {
            jumpShare();
        } else if (id == R.id.tv_start_live) {
            if (vo == null) {
                return;
            }
            // For status 8 only a creator can start the broadcast; a member tapping here on a
            // not-yet-started broadcast gets no response.
            if (vo.status == 8) { //未开始的直播
                if (myRole == FROM_CREATOR) {
                    beginMeeting(mMeetId);
                }
            } else if (vo.status == 1 || vo.status == 0) {//正在进行的直播
                // Statuses 0 and 1 go straight into the room without a start request; status 9,
                // status -1 and unknown values do nothing here.
                joinMeeting(mMeetId);
            }
        } else if (id == R.id.btn_right) {
            if (myRole == FROM_CREATOR) {
                showCreatorOperationDialog();
            } else {
                showMemberOperationDialog();
            }
        } else if (id == R.id.tv_copy) {
            // The copy button lives only in the creator stub, which is inflated after vo is
            // loaded, so vo is set by the time this runs.
            String meetName = vo.meetingName;
            String beginTime = TimeUtils.gg_long_3_str(vo.beginTime);
            String endTime = TimeUtils.gg_long_3_str(vo.endTime);
            String meetNum = vo.meetingNumber;
            String manageKey = vo.manageKey;
            //拼接直播信息
            String meetInfo = "直播：" + meetName
                    + "\n时间：" + beginTime + " - " + endTime
                    + "\n房间号：" + meetNum
                    + "\n主持密码：" + manageKey
                    + "\n";
            // Puts a plain-text summary (name, time range, room number, host key) on the system
            // clipboard, one item per line.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", meetInfo);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.show(mThis, "已成功复制到剪切板");
        } else if (id == R.id.otherJoinText) {
            // Started for result so that devices bound on that screen appear in the guest strip
            // after the reload.
            Intent intent1 = new Intent(this, OtherJoinActivity.class);
            intent1.putExtra("meetingId", mMeetId);
            startActivityForResult(intent1, REQ_CODE_REFRESH);
        } else if (id == R.id.shareLookBtn) {
            watchLiveAndJoinIm();
        }
    }

    /**
     * Fetches the details, then renders the shared header, decides the role and renders the
     * matching role UI; onActivityResult calls it again to refresh.
     */
    private void getDetail() {
        // Passed through as-is; when the extra is absent this is null.
        final String paramsGid = getIntent().getStringExtra("imGroupId");
        // The share endpoint is used when the page was opened from a shared card.
        String url = shareMeeting ? "/im-live/live/detail4Share" : "/im-live/live/detail";
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl(url)
                .putParam("meetingId", mMeetId)
                .putParam("imGroupId", paramsGid);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<ImMeetingInfoVO>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissed in onFinish so the progress dialog closes after both success and
                // failure.
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<ImMeetingInfoVO> responseBean) {
                ToastUtil.show(mThis, s);
                // On failure the empty panel is shown without its delete text and the main content
                // is hidden.
                tv_delete.setVisibility(View.GONE);
                content_delete_ray.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessful(String s, ImMeetingInfoVO result) {
                vo = result;
                // A null body counts as a deleted or missing broadcast: the empty panel is shown
                // with its delete text and rendering stops.
                if (vo == null) {//无数据空态
                    content_delete_ray.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    return;
                } else {
                    content_delete_ray.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
                setBaseData();
                // Creator only when creatorVo exists and its userId equals the signed-in user's
                // id; a missing creatorVo always gives FROM_MEMBER.
                myRole = (vo.creatorVo != null && DcUserDB.getUserId().equals(vo.creatorVo.userId)) ? FROM_CREATOR : FROM_MEMBER;
                // Runs on every load; the stubs are inflated only on the first pass and afterwards
                // only their changing fields are updated.
                if (myRole == FROM_CREATOR) {//创建人
                    setCreatorUiData();
                } else {//被邀请人
                    setMemberUiData();
                }

            }
        });
    }

    /**
     * Fills the views shared by both roles from vo and rebuilds the guest strip and cover carousel
     * from scratch.
     */
    private void setBaseData() {
        live_title.setText(vo.meetingName);
        tv_live_time.setText(TimeUtils.gg_long_3_str(vo.beginTime) + " - " + TimeUtils.gg_long_3_str(vo.endTime));
        // The duration line is only visible for ended broadcasts (status 9), though its text is
        // set every time.
        tv_my_duration.setVisibility(vo.status == 9 ? View.VISIBLE : View.GONE);
        // userJoinDuration is divided by 60 and shown with one decimal, so 150 becomes "2.5"; zero
        // is written as "0" without formatting.
        tv_my_duration.setText("您参与了" + (vo.userJoinDuration == 0 ? "0" : String.format("%.1f", vo.userJoinDuration / 60f)) + "分钟");
        // Shown only when isBind is exactly "1"; null or any other value hides it.
        linkVideoText.setVisibility("1".equals(vo.isBind) ? View.VISIBLE : View.GONE);

        UserVO expertVo = vo.speakerVo;
        // When speakerVo is null the avatar, name, title and department views are left with
        // whatever they held before.
        if (expertVo != null) {
            GlideUtils.loadCircle(mThis, expertVo.headPicFileName, iv_avatar);
            tv_name.setText(expertVo.name);
            tv_doctor_title.setText(expertVo.title);
            // The department is followed by " / " whenever it is present, and the hospital is
            // appended if present; when both are empty the line is hidden.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(expertVo.departments)) {
                sb.append(expertVo.departments);
                sb.append(" / ");
            }
            if (!TextUtils.isEmpty(expertVo.hospital)) {
                sb.append(expertVo.hospital);
            }
            tv_department.setText(sb.toString());
            if (TextUtils.isEmpty(sb.toString())) {
                tv_department.setVisibility(View.GONE);
            } else {
                tv_department.setVisibility(View.VISIBLE);
            }
        }
        //嘉宾
        mAdapter.clear();
        // Clearing before repopulating keeps reloads from duplicating guests.
        mAdapter.notifyDataSetChanged();
        // Guests come from three sources in turn: compere list, bound video participants, then
        // other joined devices; each list is walked from last to first.
        if (vo.compereVos != null && vo.compereVos.size() > 0) {
            ArrayList<UserVO> guests = new ArrayList<>(vo.compereVos);
            for (int i = guests.size() - 1; i >= 0; i--) {//倒序遍历
                UserVO guest = guests.get(i);
                //跳过讲者
                if (vo.speakerVo == null || !guest.userId.equals(vo.speakerVo.userId)) {
                    mAdapter.addData(new GuestModel(guest.userId, guest.name, guest.headPicFileName));
                }

            }
        }
        //视频
        if (vo.bindCompereList != null && vo.bindCompereList.size() > 0) {
            ArrayList<UserVO> guestsOfVideo = new ArrayList<>(vo.bindCompereList);
            for (int i = guestsOfVideo.size() - 1; i >= 0; i--) {//倒序遍历
                UserVO guest = guestsOfVideo.get(i);
                if (vo.speakerVo == null || !guest.userId.equals(vo.speakerVo.userId)) {
                    mAdapter.addData(new GuestModel(guest.userId, guest.name, guest.headPicFileName));
                }
            }
        }
        //其他加入设备
        if (vo.bindDeviceList != null && vo.bindDeviceList.size() > 0) {
            ArrayList<OtherJoinDevice> guestsOfOtherJoinDevices = new ArrayList<>(vo.bindDeviceList);
            for (int i = guestsOfOtherJoinDevices.size() - 1; i >= 0; i--) {//倒序遍历
                OtherJoinDevice otherJoinDevice = guestsOfOtherJoinDevices.get(i);
                mAdapter.addData(new GuestModel(otherJoinDevice.accountUserId, otherJoinDevice.accountName, otherJoinDevice.accountHeadImgUrl));
            }
        }
        mAdapter.notifyDataSetChanged();
        // Hidden when nothing was added, for example when compereVos holds only the speaker and
        // the other lists are empty.
        recycler_guest.setVisibility(mAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);

        //轮播图列表
        int bannerNum = vo.coverList == null ? 0 : vo.coverList.size();
        if (bannerNum > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(0);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(vo.coverList);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the creator's bottom bar and detail stub, then sets the main button and the More
     * button according to vo.status.
     */
    private void setCreatorUiData() {
        live_preview_bottom_lay.setVisibility(View.VISIBLE);//底部按钮
        // Creator name and room number are written only here at inflation, so a later reload does
        // not refresh them.
        if (detailStubView == null) {
            ViewStub detailViewStub = getViewById(R.id.previewDetailStub);
            detailStubView = detailViewStub.inflate();
            otherJoinTip = detailStubView.findViewById(R.id.otherJoinTip);
            tv_room_psd = detailStubView.findViewById(R.id.tv_room_psd);

            TextView tv_room_no = detailStubView.findViewById(R.id.tv_room_no);
            TextView creator_text = detailStubView.findViewById(R.id.creator_text);
            View tv_copy = detailStubView.findViewById(R.id.tv_copy);
            View otherJoinText = detailStubView.findViewById(R.id.otherJoinText);
            // Copy and other-join clicks are routed to onClick, which tells them apart by view id.
            tv_copy.setOnClickListener(this);
            otherJoinText.setOnClickListener(this);

            creator_text.setText("创建人：" + (vo.creatorVo == null ? "" : vo.creatorVo.name));
            tv_room_no.setText("房间号：" + vo.meetingNumber);
        }
        // Updated only when a key exists; an empty key leaves the previous text in place.
        if (!TextUtils.isEmpty(vo.manageKey)) {
            tv_room_psd.setText("主持密码：" + vo.manageKey);
        }
        // publicType "1" selects the tip for non-members joining by meeting number; any other
        // value, including null, selects the members-only tip.
        otherJoinTip.setText("1".equals(vo.publicType) ? "非群成员可通过会议号参与" : "只有群成员可参与");

        // Reset on every render so a disable from an earlier status-9 render does not carry over
        // after a reload.
        tv_start_live.setVisibility(View.VISIBLE);
        tv_start_live.setEnabled(true);
        //预览页的右上角按钮,进行中和已删除的直播隐藏
        boolean showRight = true;
        if (vo.status == 8) {//未开始的直播
            tv_start_live.setText("手机开始直播");
            tv_start_live.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_white_icon_arrow, 0, 0, 0);
        } else if (vo.status == 1 || vo.status == 0) {//正在进行的直播
            tv_start_live.setText("加入直播");
            tv_start_live.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_white_icon_arrow, 0, 0, 0);
            showRight = false;
        } else if (vo.status == 9) {//已经结束的直播，按钮置灰
            tv_start_live.setText("直播已结束");
            tv_start_live.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_start_live.setEnabled(false);
        } else if (vo.status == -1) {
            content_delete_ray.setVisibility(View.VISIBLE);
            showRight = false;
        }
        // INVISIBLE keeps the button's space in the title bar while hiding it.
        btn_right.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the member watch button and share stub, and writes the current broadcast status into
     * it.
     */
    private void setMemberUiData() {
        shareLookBtn.setVisibility(View.VISIBLE);
        // Only the member path attaches this listener, so the watch button responds only after a
        // member render.
        shareLookBtn.setOnClickListener(this);

        // Source and creator labels are set only when the stub is first inflated; reloads update
        // only the status line.
        if (shareStubView == null) {
            ViewStub shareViewStub = getViewById(R.id.previewShareStub);
            shareStubView = shareViewStub.inflate();
            live_status_text = shareStubView.findViewById(R.id.live_status_text);
            TextView live_source_text = shareStubView.findViewById(R.id.live_source_text);
            TextView member_creator_text = shareStubView.findViewById(R.id.member_creator_text);

            // The prefix depends on shareMeeting, followed by the IM name taken from vo.
            live_source_text.setText((shareMeeting ? "分享来源：" : "直播来源：") + vo.imName);
            member_creator_text.setText("创建人：" + (vo.creatorVo == null ? "" : vo.creatorVo.name));
        }

        // Status values not listed below leave the text empty after the "直播状态：" prefix.
        String status = "";
        if (vo.status == 8) {
            status = "直播未开始";
        } else if (vo.status == 1 || vo.status == 0) {//正在进行的直播
            status = "直播中";
        } else if (vo.status == 9) {//已经结束的直播
            status = "直播已结束";
        } else if (vo.status == -1) {
            status = "直播已删除";
        }
        live_status_text.setText("直播状态：" + status);
        // Always visible for members, where it opens the invite and share sheet.
        btn_right.setVisibility(View.VISIBLE);
    }

    /**
     * 创建人/管理员
     */
    private void showCreatorOperationDialog() {
        // Offers edit and delete while the broadcast has not started (status 8), and delete only
        // for every other status.
        if (vo == null) {
            return;
        }
        //未开始 编辑，删除
        final String[] temp = vo.status != 8 ? new String[]{"删除"} : new String[]{"编辑", "删除"};
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(temp)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Matched by label rather than index because the array layout changes with
                        // the status.
                        if ("删除".equals(temp[index])) {
                            showDelDialog();
                        } else {
                            // Edit opens the create screen with the meeting and group ids, for
                            // result, so saved changes trigger a reload.
                            Intent intent = new Intent(mThis, CreateLiveActivity.class);
                            intent.putExtra("meetingId", mMeetId);
                            intent.putExtra("gid", vo.imGroupId);
                            startActivityForResult(intent, REQ_CODE_REFRESH);
                        }
                    }
                }).show();
    }

    /**
     * Cancel only dismisses; confirm dismisses first and then sends the delete request.
     */
    private void showDelDialog() {
        if (dDel == null) {
            dDel = new Dialog(mThis, R.style.DimDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_common_ask, null);

            ViewHolder holder = ViewHolder.get(mThis, view);
            dDel.setContentView(view);
            holder.setText(R.id.tv_message, "确认删除当前预约直播");
            holder.setText(R.id.btn_left, "取消");

            holder.setOnClickListener(R.id.btn_left, v -> dDel.dismiss());
            holder.setText(R.id.btn_right, "删除");
            holder.setOnClickListener(R.id.btn_right, v -> {
                dDel.dismiss();
                deleteMeeting();
            });
        }
        dDel.show();
    }

    /**
     * Builds the delete URL by appending the meeting id to the endpoint and queues it on the IM
     * SDK context's Volley queue.
     */
    private void deleteMeeting() {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(mThis, "删除成功");
                Intent intentDel = new Intent();
                // On success the caller gets RESULT_OK and this page closes; on error a toast
                // shows and the page stays.
                setResult(Activity.RESULT_OK, intentDel);
                finish();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                // onDone hides the progress dialog that was shown before the request was queued.
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0, VChatUrls.meetingV2Del() + mMeetId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * 只能开启开始时间在今天的直播
     */
    private void beginMeeting(String paramsMeetingId) {
        // Only hour and minute are zeroed, so seconds and milliseconds keep their current values;
        // the window runs from that instant to 24 hours later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long currentTime = calendar.getTimeInMillis();
        // At 14:30:20 the window starts at 00:00:20 today; a beginTime of 23:00 tomorrow is past
        // the upper bound, so it is rejected and no request is sent.
        if (vo.beginTime < currentTime || vo.beginTime > (currentTime + 1000 * 60 * 60 * 24)) {
            String message = TimeUtils.a1_long_2_str(vo.beginTime);
            ToastUtil.show(getApplication(), "不在直播范围，您确定要开启" + message + "的直播吗？请您修改直播开始时间为今天再开始直播吧。");
            return;
        }
        mDialog.show();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/beginLive")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("meetingId", paramsMeetingId);
        // The room is joined only after the start request succeeds; on failure the user stays here
        // and sees the error toast.
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<StringResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mDialog.dismiss();
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<StringResponse> responseBean) {
                ToastUtil.show(getApplication(), s);
            }

            @Override
            public void onSuccessful(String s, StringResponse result) {
                joinMeeting(paramsMeetingId);
            }
        });
    }

    /**
     * Enters the room with the origin group id and the user's display name; on success this
     * preview finishes, on error it stays open with a toast.
     */
    private void joinMeeting(final String paramsMeetingId) {
        if (vo == null) {
            return;
        }
        VMeetingUtils.joinRoomV3ForIm(paramsMeetingId, mThis, new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

        }, vo.fromImGroupId, DcUserDB.getUserName());
    }

    /**
     * 被邀请人
     */
    private void showMemberOperationDialog() {

        // Uses the fixed inviteArr labels, so index 0 and index 1 always mean invite and share.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(inviteArr)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) { // 邀请进群
                            jumpInvite();
                        } else if (index == 1) { //分享消息
                            jumpShare();
                        }
                    }
                }).show();
    }

    /**
     * Passes the whole detail object serialized to JSON, plus the origin group id, to the invite
     * screen.
     */
    private void jumpInvite() {
        if (vo == null) {
            return;
        }
        Intent intent = new Intent(this, QRInvitateActivity.class);
        intent.putExtra("data", JsonMananger.beanToJson(vo));
        intent.putExtra("imGroupId", vo.fromImGroupId);
        startActivity(intent);
    }

    /**
     * Opens the chat picker to share a meeting card, with the meeting id, origin group and that
     * group's bizType.
     */
    private void jumpShare() {
        if (vo == null) {
            return;
        }
        // bizType comes from the locally stored chat group record; when no record is stored
        // locally an empty string is sent instead.
        ChatGroupPo chatGroupPo = new ChatGroupDao().queryForId(vo.fromImGroupId);
        Intent intent = new Intent(this, ShareToChatGroupActivity.class);

        Map<String, String> params = new HashMap<>();
        params.put("meetingId", mMeetId);
        params.put("bizType", chatGroupPo == null ? "" : chatGroupPo.bizType);
        params.put("fromImGroupId", vo.fromImGroupId);

        intent.putExtra("type", "type_share_meet_card");
        // The cast works because the runtime object is a HashMap, which implements Serializable.
        intent.putExtra("params", (Serializable) params);
        startActivity(intent);
    }

    /**
     * Asks the server whether the user may watch; non-members are offered the group join, members
     * are routed by the returned status.
     */
    private void watchLiveAndJoinIm() {
        if (vo == null) {
            return;
        }
        ProgressDialogUtil.show(mDialog);
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/im-live/live/watchLive")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("meetingId", mMeetId)
                .putParam("imGroupId", vo.fromImGroupId);

        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<WatchLiveData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<WatchLiveData> responseBean) {
                ToastUtil.show(mThis, s);
            }

            @Override
            public void onSuccessful(String s, WatchLiveData data) {
                // Any isJoin other than "1" leads to the join dialog, whatever the meeting status
                // is.
                if (!"1".equals(data.isJoin)) {
                    showJoinGroupDialog();
                } else {
                    // For example, isJoin "1", status "9" and recordingProcess "0" only shows the
                    // ended toast; with recordingProcess "1" the recording list opens instead.
                    if ("8".equals(data.meetingStatus)) {//未开始
                        ToastUtil.show(getApplication(), "直播未开始，敬请期待");
                    } else if ("9".equals(data.meetingStatus)) {//结束
                        if ("1".equals(data.recordingProcess)) {//录播
                            Intent intent = new Intent(mThis, LiveWatchRecordListActivity.class);
                            intent.putExtra("meetingId", vo.meetingId);
                            intent.putExtra("meetingName", vo.meetingName);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(getApplication(), "直播已结束");
                        }
                    } else {//1 直播中
                        // Every status other than "8" and "9", not only "1", goes straight into
                        // the room.
                        joinMeeting(mMeetId);//跳转进入页面
                    }
                }
            }
        });
    }

    /**
     * The onDismiss branch toasts that viewing needs group membership; the confirm branch sends
     * the join request.
     */
    private void showJoinGroupDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                ToastUtil.show(getApplication(), "未加群不能观看直播");
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                joinIM();//申请加入群
            }
        });
        builder.setMessage("该直播只有群成员可参与，是否加入？")
                .setPositive("加入")
                .setNegative("取消")
                .setCancleColor(ContextCompat.getColor(this, R.color.dialog_cancel))
                .create().show();
    }

    /**
     * Sends the join request for the origin group and then acts on the result code returned by the
     * server.
     */
    private void joinIM() {
        if (vo == null) {
            return;
        }
        String inviteIdTemp = getIntent().getStringExtra("inviteId");
        // With no "inviteId" extra, the creator's userId is sent as the inviter when creatorVo is
        // present.
        final String inviteId = TextUtils.isEmpty(inviteIdTemp) && vo.creatorVo != null ? vo.creatorVo.userId : inviteIdTemp;
        ProgressDialogUtil.show(mDialog);
        // POST carrying the user, meeting, origin group and resolved inviter; the inviter stays
        // empty when neither the extra nor creatorVo provides one.
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("POST")
                .setUrl("/im-live/live/joinLiveGroup")
                .putParam("userID", DcUserDB.getUserId())
                .putParam("meetingId", mMeetId)
                .putParam("imGroupId", vo.fromImGroupId)
                .putParam("inviteId", inviteId);
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<JoinImData>() {
            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }

            @Override
            public void onFailure(int i, String s, String s1, ResponseBean<JoinImData> responseBean) {
                ToastUtil.show(mThis, s);
            }

            @Override
            public void onSuccessful(String msg, JoinImData result) {
                // "1" opens the live IM screen for this group and meeting; codes not handled below
                // do nothing.
                if ("1".equals(result.code)) {
                    ImLiveUtils.openLiveImUI(LivePreviewActivity.this.mThis, LivePreviewActivity.this.vo.fromImGroupId, LivePreviewActivity.this.mMeetId);
                } else if ("2".equals(result.code)) {
                    // Opens the community group detail only when the app runs under the package
                    // named in this check; elsewhere code "2" does nothing.
                    if ("com.bellalia.yhzj".equals(getPackageName())) {
                        PatientCommunityPaths.CommunityGroupDetailActivity.create().setImGroupId(LivePreviewActivity.this.vo.fromImGroupId).start(LivePreviewActivity.this.mThis);
                    }
                } else if ("0".equals(result.code) || "3".equals(result.code)) {
                    // Codes "0" and "3" only show the server's message.
                    ToastUtil.show(LivePreviewActivity.this.mThis, result.msg);
                } else if ("4".equals(result.code) && "com.bellalia.medicalcircle".equals(getPackageName())) {
                    Intent intent = new Intent(LivePreviewActivity.this, ApplyToChatGroupActivity.class);
                    intent.putExtra("groupId", LivePreviewActivity.this.vo.fromImGroupId);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Non-OK results return before super is called; an OK result for REQ_CODE_REFRESH reloads
        // the details, and any other request code is passed to super.
        if (resultCode != Activity.RESULT_OK) return;
        if (REQ_CODE_REFRESH == requestCode) {
            getDetail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
