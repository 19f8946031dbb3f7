/*
 * Drives the introduction tab of a live-meeting detail screen. It shows a meeting record: a title
 * with a status icon, the time range, the speaker, the co-host row, an introduction web page and a
 * recordings banner. Once the meeting has ended, it also shows a paged comment list with an
 * add-comment dialog. The host LiveDetailActivity hands over the record through setData before the
 * view exists, or through refreshData later; both paths end in setBaseData, which chooses what is
 * visible from the status and may start loadComment. The scroll listener, the comment button and
 * the network callbacks share the comment page index, the cached comment-block offset and the
 * bottom flag, and scroll positions are reported to an optional LiveProfileListener as codes 1, 2
 * or 3.
 */
package com.bellalia.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.comments.adapter.CommentAdapter;
import com.bellalia.comments.model.CommentListModel;
import com.bellalia.comments.model.CommentListResponse;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.comments.utils.CenterAlignImageSpan;
import com.bellalia.comments.utils.CommentOperate;
import com.bellalia.comments.widget.CommentListView;
import com.bellalia.comments.widget.dialog.CommentAddDialog;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.lightbridge.LightAppWebViewClient;
import com.bellalia.common.lightbridge.LightWebHelper;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FrameAnimation;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.live.R;
import com.bellalia.live.adapter.GuestRecyclerAdapter;
import com.bellalia.live.base.OnItemClickListener;
import com.bellalia.live.model.GuestModel;
import com.bellalia.live.model.MeetingInfoPushVO;
import com.bellalia.live.ui.LiveDetailActivity;
import com.bellalia.live.ui.LiveWatchRecordListActivity;
import com.bellalia.live.ui.MeetDoctorsActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import bellalia.aspectjx.track.TrackProcessKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by a LiveDetailActivity, because onAttach casts the context to it and the
 * adapters, dialogs, comment helper and navigation are all built on that activity.
 */
public class LiveProfileFragment extends BellaliaBaseFragment implements View.OnClickListener {

    /**
     * Comment category sent with the list request, the add dialog, collection and the more-actions
     * menu, so every comment call addresses the same kind of comment for this meeting.
     */
    private static final int COMMENT_TYPE = 2; //评论类型

    /**
     * Request code used when opening CommentDetailActivity; onActivityResult matches it together
     * with RESULT_OK to sync the returned replies back into the matching row.
     */
    public final int COMMENT_REQUEST_CODE = 8889;
    private CommentOperate mCommentOperate;
    /**
     * Created once in onCreateView; addComment attaches its success callback lazily, and onPause
     * checks its dialog to hide the keyboard.
     */
    private CommentAddDialog fixedNiceDialog;

    private View comment_layout, tv_comment;
    private LiveDetailActivity mDetailActivity;

    /**
     * Record currently shown; it stays null until setData or refreshData runs, and setBaseData and
     * requestDoctorsService return early while it is null.
     */
    private MeetingInfoPushVO vo;
    private ImageView iv_avatar, iv_comment;
    /**
     * Copied from the record's meetingId and used as the comment postId, as the add-dialog target
     * and as the id in tracking events.
     */
    private String mMeetId;
    private TextView tv_name, tv_doctor_title, live_title, tv_live_time, tv_department,tv3A;
    private WebView profileWebView;

    private NestedScrollView nsl;
    private View scrollLayout, speakerLayout;//scrollLayout包括所有的数据

    private LinearLayout guestLayout;
    private RecyclerView recycler_guest;
    private GuestRecyclerAdapter mAdapter;

    private CommentListView lv_comment;
    private View mFooter; //加载评论的提示
    private View mFooterParent;
    /**
     * Total count reported by the latest non-empty comment page.
     */
    private int mCommentCount;

    private RelativeLayout rl_recording;
    private View commentBottomLayout;//评论编辑框区域布局
    private TextView tv_recording;//录播标签
    private TextView tv_comment_num;//评论数
    private TextView profileTv;//简介文案
    private View recommendLayout;
    /**
     * Doctor ids returned by the service query; they decide whether recommendLayout shows and are
     * passed on to MeetDoctorsActivity.
     */
    private ArrayList<String> doctors;

    private LiveProfileListener liveProfileListener;

    /**
     * Starts at 0 and is reset to 0 before each full reload; after that, every non-empty response
     * overwrites it with the page index the server reports, and the next request sends that value.
     */
    private int pageIndex=0;
    private int pageSize=20;
    /**
     * Set by the scroll listener only at the exact bottom offset; the comment button reads it to
     * decide between jumping to the comments and returning to the top.
     */
    private boolean isBottom;
    private View commentEmptyView;
    /**
     * Stays false for the first setBaseData so the introduction page is loaded; refreshData sets
     * it to true so later refreshes leave the web view alone.
     */
    private boolean hasLoadedUrl;
    private String fromActivity; //跳转来源：邀请弹窗验证后跳转、“VMeetingKickedDialogActivity”

    /**
     * Stores the caller tag under "from"; onCreateView reads it back into fromActivity and falls
     * back to an empty string when the fragment has no arguments.
     */
    public static LiveProfileFragment getInstance(String from) {
        LiveProfileFragment instance = new LiveProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from",from);
        instance.setArguments(bundle);
        return instance;
    }

    public void setLiveProfileListener(LiveProfileListener liveProfileListener) {
        this.liveProfileListener = liveProfileListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            // The cast throws ClassCastException if the fragment is attached to any other kind of
            // context.
            mDetailActivity = (LiveDetailActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.bl_frg_live_profile, container, false);
        // Inflated without a parent so that initView can add it to the comment list as a footer;
        // it stays hidden until a page shorter than pageSize arrives.
        mFooterParent = LayoutInflater.from(getContext()).inflate(
                R.layout.activity_layout_footer_listview, null);
        mFooter = mFooterParent.findViewById(R.id.footer);

        // Uses the activity stored in onAttach, which runs before onCreateView.
        fixedNiceDialog = new CommentAddDialog(mDetailActivity, this);

        fromActivity = getArguments() != null ? getArguments().getString("from") : "";
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setBaseData, because setBaseData changes views that initView
        // looks up.
        initView(view);
        setBaseData();
        // When the screen is opened from the kicked-dialog flow, a click on the comment box is
        // posted so that it runs after layout; the isVisible check drops it if the fragment is
        // hidden by then. The click still passes through the guest-login check in onClick before
        // the dialog opens.
        if ("VMeetingKickedDialogActivity".equals(fromActivity)){ //验证通过、跳转
            tv_comment.post(new Runnable() {
                @Override
                public void run() {
                    if (isVisible()) {
                        tv_comment.performClick();
                    }
                }
            });
        }

        // Sends a tab-view tracking event keyed by the meeting id; if setData has not run yet,
        // mMeetId is still null here.
        Map<String, Object> jsonObject = new ArrayMap<>();
        jsonObject.put("liveId", mMeetId);
        TrackProcessKt.trackInfo("直播详情","简介tab",getClass().getName(),JSON.toJSONString(jsonObject));
    }

    /**
     * Only stores the record; it is rendered when onViewCreated calls setBaseData.
     */
    public void setData(MeetingInfoPushVO vo) {
        this.vo = vo;
        mMeetId = this.vo.meetingId;
    }

    /**
     * Re-renders an updated record without reloading the introduction page, because hasLoadedUrl
     * is set before setBaseData runs. For one hard-coded application package it also re-queries
     * the doctor services. It touches views and mDetailActivity, so the view must already exist.
     */
    public void refreshData(MeetingInfoPushVO vo) {
        this.vo = vo;
        mMeetId = this.vo.meetingId;
        hasLoadedUrl=true;
        setBaseData();
        if ("com.bellalia.yhzj".equals(mDetailActivity.getPackageName())){//仅该包名查询医生服务
            requestDoctorsService();
        }
    }

    private void initView(View v) {
        v.findViewById(R.id.iv_down).setOnClickListener(this);
        nsl = v.findViewById(R.id.scrollView);
        scrollLayout = v.findViewById(R.id.scrollLayout);

        live_title = v.findViewById(R.id.live_title);
        tv_live_time = v.findViewById(R.id.tv_live_time);

        speakerLayout = v.findViewById(R.id.speakerLayout);
        iv_avatar = v.findViewById(R.id.iv_avatar);
        tv_name = v.findViewById(R.id.tv_name);
        tv_doctor_title = v.findViewById(R.id.tv_doctor_title);
        tv_department = v.findViewById(R.id.tv_department);
        tv3A=v.findViewById(R.id.tv_3a);

        guestLayout = v.findViewById(R.id.ll_guest);
        recycler_guest = v.findViewById(R.id.recycler_guest);
        // Co-hosts are laid out in a single horizontal row.
        recycler_guest.setLayoutManager(new LinearLayoutManager(mDetailActivity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new GuestRecyclerAdapter(mDetailActivity);
        recycler_guest.setAdapter(mAdapter);
        // The guest row is made non-focusable, so it cannot take focus inside the scroll view.
        recycler_guest.setFocusable(false);
        recycler_guest.setFocusableInTouchMode(false);

        comment_layout = v.findViewById(R.id.comment_layout);
        commentEmptyView=v.findViewById(R.id.emptyLayout);//评论区空视图布局
        lv_comment = v.findViewById(R.id.lv_comment);
        lv_comment.init(mDetailActivity, true);
        // The callback holds the fragment weakly; see CommentAdapterCallback.
        lv_comment.setCommentCallback(new CommentAdapterCallback(this));

        // Built on the adapter that lv_comment.init creates, so init has to be called before this
        // line.
        mCommentOperate = new CommentOperate(mDetailActivity, lv_comment.getCommentAdapter());

        lv_comment.addFooterView(mFooterParent);
        mFooter.setVisibility(View.GONE);

        profileTv=v.findViewById(R.id.tv_profile);
        profileWebView = v.findViewById(R.id.wv_profile);

        tv_recording = v.findViewById(R.id.tv_recording);
        rl_recording = v.findViewById(R.id.rl_recording);

        commentBottomLayout = v.findViewById(R.id.commentBottomLayout);
        tv_comment = v.findViewById(R.id.tv_comment);
        iv_comment = v.findViewById(R.id.iv_comment);
        tv_comment_num = v.findViewById(R.id.tv_comment_num);

        recommendLayout = v.findViewById(R.id.recommendLayout);
        TextView recommendBuyText = v.findViewById(R.id.recommendBuyText);
        // Draws the doctor-service entry as underlined link-style text.
        recommendBuyText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        recommendBuyText.setOnClickListener(this);
        // requestDoctorsService returns at once while vo is null, so this call only has an effect
        // when setData ran before the view was created.
        if ("com.bellalia.yhzj".equals(mDetailActivity.getPackageName())){
            requestDoctorsService();
        }
        setListener();
    }

    private void setListener() {
        // Reports the position on every scroll event: 1 at the top, 3 at the exact bottom of an
        // ended meeting (status 9), and 2 otherwise. The bottom is where scrollY equals the
        // content height minus the viewport height; for example, content of 2400 and a viewport of
        // 1600 put the bottom at 800. isBottom is cleared first and can only become true when a
        // listener is registered, because the method returns before the checks otherwise.
        nsl.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener(){
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                isBottom=false;
                if (liveProfileListener==null){
                    return;
                }
                if (scrollY==0){//滑动到顶部
                    liveProfileListener.onScroll(1);
                }else if (scrollY==scrollLayout.getHeight()-nsl.getMeasuredHeight()){//滑动到底部
                    isBottom=true;
                    if (vo!=null&&vo.status==9) {
                        liveProfileListener.onScroll(3);
                        return;
                    }
                    liveProfileListener.onScroll(2);
                }else {
                    liveProfileListener.onScroll(2);
                }

            }
        });

        rl_recording.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        speakerLayout.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        // Attaches the app's LightAppWebViewClient to the introduction web view through
        // LightWebHelper.
        LightWebHelper lightWebHelper = new LightWebHelper(profileWebView);
        lightWebHelper.setWebView(new LightAppWebViewClient<>(mDetailActivity, profileWebView, null, true));
    }


    @Override
    public void onClick(View v) {
        // Closing the recordings banner works for every user; every other click first goes through
        // the guest-login check, and a true result stops the click there.
        int id = v.getId();
        if (id == R.id.iv_down) {//关闭录播菜单
            rl_recording.setVisibility(View.GONE);
            return;
        }
        if(CommentAppLike.getEntryAdapter().checkGuestLogin(getContext()))return;

        // Reads vo without a check, so the banner is only clickable after setBaseData has shown it
        // for a record.
        if (id == R.id.rl_recording) {//录播
            Intent intent = new Intent(mDetailActivity, LiveWatchRecordListActivity.class);
            intent.putExtra("meetingId", vo.meetingId);
            intent.putExtra("meetingName", vo.meetingName);
            startActivity(intent);
        } else if (id == R.id.speakerLayout) {//医生头像点击
            if (vo==null){
                return;
            }
            if (vo.speakerVo==null){
                return;
            }
            /**
             * 跳转到医生主页
             */
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("liveId", mMeetId);
            map.put("doctorId",vo.speakerVo.userId);
            TrackProcessKt.trackInfo(v,"直播详情","主讲人",map);

            addTrackBury("医生头像");
            // Opens the speaker's doctor page using the speaker's userId as the friend id.
            MedicalPaths.ActivityNewDoctorInfoActivity.create()
                    .setFriendId(vo.speakerVo.userId)
                    .start(mDetailActivity);
        } else if (id == R.id.recommendBuyText) {//跳转到医生服务列表
            addTrackBury("详情页咨询服务入口点击");

            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("liveId", vo.meetingId);
            TrackProcessKt.trackInfo(v, "直播详情", "医生服务购买引导",map);

            // Passes the doctor ids from the last service query along with the meeting id.
            Intent intent = new Intent(mDetailActivity, MeetDoctorsActivity.class);
            intent.putExtra("meetId", vo.meetingId);
            intent.putExtra("doctors", doctors);
            startActivity(intent);
        } else if (id == R.id.tv_comment) {//点击编辑框
            showComment();
        } else if (id==R.id.iv_comment){//点击快速滑动到评论区
            // The comment block is only shown for ended meetings that have comments, so the button
            // does nothing otherwise.
            if (!comment_layout.isShown()) {//不是回放的直接返回
                return;
            }
            // Example: with the comment block at 800 and scrollY at 300 while not at the bottom,
            // the view jumps to 800. At scrollY 900 it goes back to the top. At scrollY 0, or
            // before any offset has been cached, it always jumps to the comments.
            if (nsl.getScrollY()==0||commentPosition==0){//评论部分未显示
                scrollToComment();
                return;
            }else if (nsl.getScrollY()<commentPosition) {//滑动到评论区
                if (isBottom){
                    scrollToTop();
                    return;
                }
                scrollToComment();
                return;
            }
            //顶部滑动
            scrollToTop();
        }
    }

    /**
     * Tracks a detail-page event tagged with the meeting id; it reads vo.meetingId, so vo must be
     * set.
     */
    private void addTrackBury(String event){
        Map<String, String> map = new HashMap<>();
        map.put("meetId",vo.meetingId);
        TrackProcessKt.trackInfo("直播详情页",event,getClass().getName(),JSON.toJSONString(map));
    }

    /**
     * Renders the current record into the views; it is safe to call again, because each section
     * resets its own visibility and contents.
     */
    private void setBaseData() {
        if (vo == null) {
            return;
        }
        SpannableString title = null;
        int visible =View.GONE;
        // Status 8 and 0 both get the notice icon and 1 gets the live icon. Status 9 gets the
        // playback icon when recordingProcess is 1 and the no-playback icon otherwise. Only status
        // 9 shows the comment area and starts a comment load; any other status leaves the title
        // null.
        if (vo.status== 8) {//通知
            title = dualLiveName(vo.meetingName, R.drawable.bl_icon_notice);
        } else if (vo.status ==0) {//带直播的通知
            title = dualLiveName(vo.meetingName, R.drawable.bl_icon_notice);
        } else if (vo.status == 1) {//直播中
            title = dualLiveName(vo.meetingName, R.drawable.bl_icon_live);
        } else if (vo.status == 9) {//结束直播
            title = vo.recordingProcess==1?dualLiveName(vo.meetingName, R.drawable.bl_icon_playback):
                    dualLiveName(vo.meetingName, R.drawable.bl_icon_no_playback);
            visible =View.VISIBLE;
            //录播直播加载评论
            pageIndex=0;//每次进来都是重新开始
            loadComment(false);
        }

        // Set from the status here; loadComment later shows or hides comment_layout again
        // depending on whether any rows were loaded.
        comment_layout.setVisibility(visible);
        commentBottomLayout.setVisibility(visible);//评论区
        live_title.setText(title);

        // Both ends of the range are formatted with TimeUtils and joined with " - ".
        String time = TimeUtils.gg_long_3_str(vo.beginTime) + " - " + TimeUtils.gg_long_3_str(vo.endTime);
        tv_live_time.setText(time);

        MeetingInfoPushVO.UserVO userVO = vo.speakerVo;
        // Speaker fields are only updated when a speaker exists; otherwise the previous values
        // stay.
        if (userVO != null) {
            GlideUtils.loadCircle(mDetailActivity, userVO.headPicFileName, iv_avatar);
            tv_name.setText(userVO.name);
            // Example: title "Chief" with departments "Cardiology" gives "Chief / Cardiology"; an
            // empty department leaves just the title.
            StringBuilder tvDoctorTitleSb = new StringBuilder();
            tvDoctorTitleSb.append(userVO.title);
            if (!TextUtils.isEmpty(userVO.departments)) {
                tvDoctorTitleSb.append(" / ").append(userVO.departments);
            }
            tv_doctor_title.setText(tvDoctorTitleSb.toString());
            // The tv3A tag shows only when hospitalIs3A equals 1.
            tv3A.setVisibility(userVO.hospitalIs3A==1?View.VISIBLE:View.GONE);
            if (TextUtils.isEmpty(userVO.hospital)) {
                tv_department.setVisibility(View.GONE);
            } else {
                tv_department.setText(userVO.hospital);
                tv_department.setVisibility(View.VISIBLE);
            }
        }

        if (MiscUitl.isEmpty(vo.compereVos)) {//设置副主持
            guestLayout.setVisibility(View.GONE);
        } else {
            guestLayout.setVisibility(View.VISIBLE);
            mAdapter.setMeetId(mMeetId);
            // The adapter is cleared before the co-hosts are added, so a refresh does not
            // duplicate entries.
            mAdapter.clear();
            List<MeetingInfoPushVO.UserVO> list = vo.compereVos;
            for (int i = 0; i < list.size(); i++) {
                MeetingInfoPushVO.UserVO compereVo = list.get(i);
                mAdapter.addData(new GuestModel(compereVo.userId, compereVo.name, compereVo.headPicFileName));
            }
            mAdapter.notifyDataSetChanged();
        }

        // An empty introductionUrl hides both the heading and the web view.
        if(TextUtils.isEmpty(vo.introductionUrl)){
            profileTv.setVisibility(View.GONE);
            profileWebView.setVisibility(View.GONE);
        }else {
            profileTv.setVisibility(View.VISIBLE);
            profileWebView.setVisibility(View.VISIBLE);

            if (!hasLoadedUrl){//只加载一次网络
                // Cache and history are cleared so the page is fetched fresh and back navigation
                // cannot return to an earlier page.
                profileWebView.clearCache(true);
                profileWebView.clearHistory();
                profileWebView.loadUrl(vo.introductionUrl);
            }
        }

        // The banner appears only with at least two recordings; for example, a list of 3 reads
        // "还有3个录播视频，立即查看".
        if (!MiscUitl.isEmpty(vo.recordList) && vo.recordList.size() > 1) {//录播列表
            rl_recording.setVisibility(View.VISIBLE);
            tv_recording.setText("还有" + vo.recordList.size() + "个录播视频，立即查看");
        } else {
            rl_recording.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes the title with "[icon] " and replaces its first six characters, the "[icon]" text,
     * with the drawable, leaving a space before the name. The drawable is sized to its intrinsic
     * size so that CenterAlignImageSpan can place it.
     */
    private SpannableString dualLiveName(String mTitle, int drawable) {
        String mMeetingTitle = "[icon] " + mTitle;
        SpannableString spannableString = new SpannableString(mMeetingTitle);
        Drawable drawableStatus = getResources().getDrawable(drawable);
        drawableStatus.setBounds(0, 0, drawableStatus.getIntrinsicWidth(), drawableStatus.getIntrinsicHeight());
        spannableString.setSpan(new CenterAlignImageSpan(drawableStatus, DynamicDrawableSpan.ALIGN_BASELINE), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    private String getLiveSourceName(List<MeetingInfoPushVO.ColumnListBean> columnList) {
        if (MiscUitl.isEmpty(columnList)) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columnList.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(columnList.get(i).columnName);
        }
        return sb.toString();
    }

    private void joinMeeting(String meetingId) {
        VMeetingUtils.joinRoomV3(meetingId, mDetailActivity, new SimpleResultListenerV2() {
            @Override
            public void onError(String message) {
                ToastUtil.showToast(mDetailActivity,message);
            }

            @Override
            public void onSuccess(String data) {
            }
        });
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds, and shows seconds only when
     * the span is under a minute. Example: 90,061,000 ms is 1 day plus 3,661,000 ms, which is 1
     * hour, 1 minute and 1 second, so the result is "1天1小时1分后开始". An input of 0 gives "0秒后开始".
     */
    public static String formatDateTime(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String str="";
        if (days>0){
            str = days+"天"+hours+"小时"+minutes+"分";
        }else if (hours>0){
            str=hours+"小时"+minutes+"分";
        }else if(minutes>0){
            str=minutes+"分";
        }else {
            str=seconds+"秒";
        }
        return str+"后开始";
    }

    /**
     * Asks which of the meeting's doctors have opened service packs, and shows recommendLayout
     * only when the answer is non-empty.
     */
    private void requestDoctorsService() {
        if (vo==null){
            return;
        }
        // When the provider reports marketReviewFailed, the entry stays hidden and no request is
        // sent.
        if (PatientCirclePaths.Patient_Provider.navigation().marketReviewFailed()){
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        // The progress dialog opened here is closed in onFinish.
        ProgressDialogUtil.show(mDialog);
        StringBuilder doctorIdSb = new StringBuilder();
        if (vo.speakerVo != null) {
            doctorIdSb.append(vo.speakerVo.userId);
        }
        if (vo.compereVos != null && vo.compereVos.size() > 0) {//设置副主持
            for (int i = 0; i < vo.compereVos.size(); i++) {
                String doctorId = vo.compereVos.get(i).userId;
                // Co-hosts whose id matches the speaker's are skipped, so the speaker appears only
                // once; for example, speaker "a1" with co-hosts "a1" and "b2" sends "a1,b2".
                if (vo.speakerVo == null || !doctorId.equals(vo.speakerVo.userId)) {
                    doctorIdSb.append(",");
                    doctorIdSb.append(doctorId);
                }
            }
        }

        // Guests and logged-in users call different endpoints with the same doctorIds parameter.
        String url =CommentAppLike.getEntryAdapter().isGuest()?"pack/guest/getDoctorHadOpenPacks":"pack/getDoctorHadOpenPacks";

        RequestBean.Builder builder = RequestBean.builder().setMethod("POST")
                .setUrl(url)
                .putParam("doctorIds", doctorIdSb.toString());
        DcNet.with(this)
                .doAsynRequest(builder, new NormalResponseCallback<ArrayList<String>>() {
                    @Override
                    public void onSuccessful(String requestId, ArrayList<String> data) {
                        doctors = data;
                        // The null check keeps a late response from touching a layout that was
                        // never found.
                        if (recommendLayout != null) {
                            recommendLayout.setVisibility(doctors != null && doctors.size() != 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String message, String requestId, ResponseBean<ArrayList<String>> responseBean) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                    }
                });

    }
    /**
     * Requests one page of comments for the meeting and merges it into the list. The
     * ifLocationVideo flag makes it scroll to the comments once the page is applied. It returns
     * without a request when there is no entry adapter.
     */
    public void loadComment(boolean ifLocationVideo) {
        if(CommentAppLike.getEntryAdapter() == null){
            return;
        }
        // Guests and logged-in users call different list endpoints.
        String url = CommentAppLike.getEntryAdapter().isGuest()?"dap-basepost/guest/comment/list":"dap-basepost/comment/list";
        QuiclyHttpUtils.createMap().get().put("postId", mMeetId)
                .put("type", COMMENT_TYPE).put("pageIndex", pageIndex).put("pageSize", pageSize)
                .request(Cts.API_BASE_COMMUNITY_URL + url, CommentListResponse.class,
                        new QuiclyHttpUtils.Callback<CommentListResponse>() {
                            @Override
                            public void call(boolean result, CommentListResponse message, String descrition) {
                                dismissDialog();

                                // Clears the host activity's loading-more state whatever the
                                // outcome of the request.
                                if(getActivity() instanceof LiveDetailActivity){
                                    ((LiveDetailActivity)getActivity()).setLoadingMore(false);
                                }
                                if (!result) {
                                    // Shows the server message when a response exists, and a
                                    // generic failure text otherwise.
                                    ToastUtil.showToast(getActivity(), message == null ? "请求数据失败！" : message.getResultMsg());
                                    return;
                                }
                                if (message != null && message.getData() != null) {
                                    CommentListModel commentListModel = message.getData();
                                    List<CommentModel> datas = commentListModel.getPageData();
                                    if (datas != null && datas.size() > 0) {
                                        // Rows are only cleared when the first page actually
                                        // brings data; an empty first page keeps the rows already
                                        // shown.
                                        if (pageIndex == 0) {
                                            if (lv_comment.getCommentAdapter() != null){
                                                lv_comment.getCommentAdapter().removeAll();
                                            }
                                        }

                                        //评论数
                                        mCommentCount = commentListModel.getTotal();
                                        mCommentOperate.showCommentCount(tv_comment_num, mCommentCount);

                                        lv_comment.getCommentAdapter().addData(datas);
                                        lv_comment.getCommentAdapter().notifyDataSetChanged();
                                        // The next request sends whatever page index this response
                                        // reports.
                                        pageIndex = commentListModel.getPageIndex();
                                    }
                                    if (datas != null) {
                                        // A short page marks the end. Example: with pageSize 20, a
                                        // page of 7 rows shows the "all loaded" footer, while a
                                        // full page of 20 keeps it hidden.
                                        if (lv_comment.getCommentAdapter().getDataSet().size() > 0 && datas.size() < pageSize) {
                                            mFooter.setVisibility(View.VISIBLE);//加载完毕
                                            if(getActivity() instanceof LiveDetailActivity){
                                                ((LiveDetailActivity)getActivity()).setLoadingMore(false);
                                            }
                                        } else {
                                            mFooter.setVisibility(View.GONE);
                                        }
                                    }

                                    // Visibility follows the actual row count, overriding the
                                    // status-based setting from setBaseData.
                                    if (lv_comment.getCommentAdapter().getDataSet().size() > 0){
                                        comment_layout.setVisibility(View.VISIBLE);
                                    }else {
                                        comment_layout.setVisibility(View.GONE);
                                    }
                                    if (ifLocationVideo) {//是否直接跳转到评论区
                                        scrollToComment();
                                    }
                                }
                            }
                        });
    }

    private void showComment() {
        addComment();
    }

    /**
     * Opens the add-comment dialog; after a successful post it tracks the event, records a
     * behaviour entry, reloads the first page with a scroll to the comments, and bumps the comment
     * counter.
     */
    private void addComment() {
        // The callback is registered only once, so repeated taps do not stack duplicate reloads.
        if (fixedNiceDialog.getCommentAddCallback()==null){
            fixedNiceDialog.setCommentAddCallback(new CommentAddDialog.CommentAddCallback() {
                @Override
                public void commentAddCall(BaseResponse baseInfo) {
                    Map<String, Object> buildCommentAddParams = new ArrayMap<>();
                    buildCommentAddParams.put("liveId", mMeetId);
                    TrackProcessKt.trackInfo("直播详情","写评论",getClass().getName(),JSON.toJSONString(buildCommentAddParams));
                    try {
                        BehaviorInfo bh = new BehaviorInfo();
                        bh.setModuleName("yyq_meeting_comment");
                        bh.setEventType("comment");
                        bh.setTimestamp(System.currentTimeMillis());
                        bh.setBuryingPointType(1);
                        //自定义内容
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("meetingid", mMeetId);
                        // pre_ways records whether the comment started from the kicked-dialog flow
                        // or from the comment box.
                        jsonObject.put("pre_ways","VMeetingKickedDialogActivity".equals(fromActivity)?"弹窗":"评论");

                        bh.setEventParam(jsonObject.toString());
                        BehaviorRecord.addRecord(bh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pageIndex = 0;//重置信息

                    loadComment(true);
                    //刷新评论数
                    mCommentOperate.updateCommentCount(tv_comment_num, true);
                }
            });
        }
        // The dialog is shown only when it is not already open.
        if (fixedNiceDialog.getDialog()==null||!fixedNiceDialog.getDialog().isShowing()){
            fixedNiceDialog.showAddDialog(COMMENT_TYPE, mMeetId);
        }
    }

    private void clickUserListener(int uid, String userHeadUrl, String userName){
        CommentAppLike.getEntryAdapter().jumpUserPageActivity(getActivity(), uid, userHeadUrl, userName, "");
    }

    private void deleteCommentCollect(CommentModel commentModel){
        mCommentOperate.deleteCommentCollect(commentModel);
    }

    private void addCommentCollection(CommentModel commentModel){
        mCommentOperate.addCommentCollection(commentModel, COMMENT_TYPE);
    }

    private void toReplyDetail(CommentModel commentModel, boolean showKB){
        // Passes both the comment object and its id, plus whether the detail screen should open
        // its own input dialog right away.
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("EXTRA_BEAN", commentModel);
        intent.putExtra("EXTRA_ID", commentModel.getId());
        intent.putExtra("EXTRA_SHOW_COMMENT_DIALOG", showKB);
        startActivityForResult(intent, COMMENT_REQUEST_CODE);
    }

    private void operateCommentMore(CommentModel commentModel){
        mCommentOperate.operateCommentMore(commentModel, COMMENT_TYPE, tv_comment_num);
    }

    /**
     * 支付成功动画
     */
    private void showPaidAnim() {
        // Shows a non-cancellable dialog that plays the frame sequence from getRes and dismisses
        // itself when the animation ends.
        NiceDialog.init().setLayoutId(R.layout.bl_dialog_paid).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                ImageView view = holder.getView(R.id.iv_anim);
                FrameAnimation frameAnimation = new FrameAnimation(view, getRes(), 50, false);
                frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                });
            }
        }).setMargin(0).setOutCancel(false).show(getFragmentManager());
    }

    /**
     * Reads every resource id from the paid array into a plain int array; an entry without a
     * resource becomes -1. The TypedArray is recycled before returning.
     */
    private int[] getRes() {
        TypedArray a = getResources().obtainTypedArray(R.array.paid);
        int len = a.length();
        int[] res = new int[len];
        for (int i = 0; i < len; i++) {
            int id = a.getResourceId(i, -1);
            res[i] = id;
        }
        a.recycle();
        return res;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for request code 401 are handed to the add-comment dialog and handled nowhere
        // else.
        if(requestCode==401){
            fixedNiceDialog.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        if (requestCode == COMMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (intent==null) return;
            //同步最后一条回复到评论列表中
            List<ReplyModel> replyList = JsonMananger.jsonToList(intent.getStringExtra("replyList"), ReplyModel.class);
            String commentId = intent.getStringExtra("commentId");
            int total = intent.getIntExtra("total", 0);
            boolean delete = intent.getBooleanExtra("delete", false);
            // Scans from the end and stops at the first row whose id matches, then either removes
            // that row or replaces its replies and, when statistics exist, its reply count.
            for (int i = lv_comment.getCommentAdapter().getDataSet().size() - 1; i >= 0; i--) {
                if (commentId.equals(lv_comment.getCommentAdapter().getDataSet().get(i).getId())) {
                    if (delete){//被删除了
                        lv_comment.getCommentAdapter().getDataSet().remove(i);
                    }else {
                        lv_comment.getCommentAdapter().getDataSet().get(i).setReplyList(replyList);
                        if (lv_comment.getCommentAdapter().getDataSet().get(i).getStatistics()!=null){
                            lv_comment.getCommentAdapter().getDataSet().get(i).getStatistics().setReplyCount(total);
                        }
                    }
                    lv_comment.getCommentAdapter().notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    /**
     * Last non-zero top offset of the comment block, cached by the scroll runnable; it stays 0
     * until the block has been laid out at least once.
     */
    private int commentPosition;
    private Handler handler = new Handler();
    /**
     * The 100 ms delay lets a just-loaded page finish layout before the offset is read.
     */
    private void scrollToComment() {
        handler.postDelayed(runnable, 100);
    }
    private void scrollToTop() {
        // Delayed like scrollToComment, so the two scrolls run in the order they were posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsl.fullScroll(View.FOCUS_UP);
            }
        }, 100);
    }

    /**
     * A top of 0 is treated as "not laid out yet", so the cached offset is used instead; before
     * any caching this scrolls to 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (comment_layout.getTop()!=0){
                commentPosition = comment_layout.getTop();
            }
            nsl.scrollTo(0, commentPosition);
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard of an open add-comment dialog when the fragment pauses.
        dismissKeyboard();
    }

    private void dismissKeyboard(){
        if (fixedNiceDialog!=null){
            Dialog dialog = fixedNiceDialog.getDialog();
            if (dialog!=null&&dialog.isShowing()){
                CommentOperate.keyBoardCancel(dialog);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed and the reference cleared, so later calls that use
        // profileWebView need a new view.
        if(profileWebView != null){
            profileWebView.destroy();
            profileWebView = null;
        }
    }

    /**
     * Forwards comment-row actions to the fragment through a WeakReference, so the adapter's
     * callback does not keep the fragment strongly reachable.
     */
    private static class CommentAdapterCallback implements CommentAdapter.ICommentCallback{
        private WeakReference<LiveProfileFragment> mReference;

        public CommentAdapterCallback(LiveProfileFragment audioWatchFragment) {
            mReference = new WeakReference<>(audioWatchFragment);
        }

        /**
         * Returns true while the fragment is still referenced and its activity exists and is not
         * finishing; each forwarding method below acts only in that case.
         */
        private boolean isFinished(){
            if (mReference!=null&&mReference.get()!=null&&mReference.get().getActivity()!=null&&!mReference.get().getActivity().isFinishing()){
                return true;
            }
            return false;
        }

        @Override
        public void clickUserListener(int uid, String userHeadUrl, String userName) {
            if (isFinished()){
                mReference.get().clickUserListener(uid, userHeadUrl, userName);
            }
        }

        @Override
        public void deleteCommentCollect(CommentModel commentModel) {
            if (isFinished()){
                mReference.get().deleteCommentCollect(commentModel);
            }
        }

        @Override
        public void addCommentCollection(CommentModel commentModel) {
            if (isFinished()){
                mReference.get().addCommentCollection(commentModel);
            }
        }

        @Override
        public void toReplyDetail(CommentModel commentModel, boolean showKB) {
            if (isFinished()){
                mReference.get().toReplyDetail(commentModel, showKB);
            }
        }

        @Override
        public void operateCommentMore(CommentModel commentModel) {
            if (isFinished()){
                mReference.get().operateCommentMore(commentModel);
            }
        }

        @Override
        public void showPaidAnim() {
            if (isFinished()){
                mReference.get().showPaidAnim();
            }
        }
    }

    /**
     * Receives the scroll codes from setListener: 1 at the top, 2 in between, 3 at the bottom of
     * an ended meeting.
     */
    public interface LiveProfileListener {
        void onScroll(int dircetionType);
    }
}
