/*
 * Lets a user either create a new video meeting or edit an existing one through a single form
 * covering name, start and end time, speakers, viewers, managers, shared files, join rule and
 * video quality. onCreate picks the mode from the intent, fills the shared mEditMeetingInfo object
 * and copies its user lists into three lists of userId/name maps, which the picker screens later
 * replace through onActivityResult. The start button or the right title button writes the form
 * back into mEditMeetingInfo and posts it as JSON with Volley, through startMeeting or
 * editMeeting. Going back asks for confirmation whenever hasChanged reports edits.
 */
package com.bellalia.agoravideo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.FixedMeetingInfo;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.PickerTimeDialog;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.activities.MyFilesActivity;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VMeetingStartActivity extends ImBaseActivity implements View.OnClickListener{
    /**
     * Request codes for startActivityForResult and the guest picker. onActivityResult branches on
     * them, so each value must stay distinct.
     */
    private final int REQ_CODE_GUEST = 11001;
    private final int REQ_CODE_MEETING_NAME = 11002;
    private final int REQ_CODE_DOC = 11003;
    private final int REQ_CODE_VIEWER = 11004;
    private final int REQ_CODE_MANAGER = 11005;
    private final int REQ_CODE_JOIN_TYPE = 11006;
    private final int REQ_CODE_PAN = 21001;

    /**
     * Intent extra keys. INTENT_MEETING_INFO is also the key under which editMeeting returns the
     * updated meeting to the caller.
     */
    public static final String INTENT_MEETING_INFO = "meetingInfo";
    public static final String INTENT_FIXED_MEETING_INFO = "fixedInfo";
    public static final String INTENT_IS_EDIT = "toEdit";
    private TextView tvRoomId;

    /**
     * Read once from the intent. It decides whether a submit goes to editMeeting or startMeeting,
     * and in edit mode the submit button and title are relabelled.
     */
    private boolean toEdit;
    /**
     * The one meeting object for the whole screen. The time pickers write into it directly, and
     * its fields are overwritten in place and sent as the request body on submit.
     */
    private VMeetingInfoVO mEditMeetingInfo;
    /**
     * A non-null value marks a fixed meeting. Its name pre-fills the form, and startMeeting copies
     * its area, meeting and part numbers.
     */
    private FixedMeetingInfo mFixedInfo;
    /**
     * Snapshot of the times taken at the end of setup. The pickers mutate mEditMeetingInfo in
     * place, so hasChanged needs these copies to spot time edits.
     */
    private long originBeginTime;
    private long originEndTime;
    private ViewHolder mHolder;

    private PickerTimeDialog startDialog;
    private PickerTimeDialog endDialog;
    private EditText etMeetingName;
    private TextView tvGuest, tvViewer;
    private TextView tvManager;
    /**
     * Each entry holds "userId" and "name" keys. The list starts from the meeting's users and is
     * replaced wholesale by picker results.
     */
    private ArrayList<HashMap<String, String>> mGuestList = new ArrayList<>(); // 讲者列表
    private ArrayList<HashMap<String, String>> mViewerList = new ArrayList<>(); // 观众列表
    private ArrayList<HashMap<String, String>> mManagerList = new ArrayList<>(); // 管理员列表
    /**
     * refreshJoinType also gives 3 its own label. Any value other than 2 or 3 shows the
     * automatic-join label.
     */
    public int pubType; // 0-所有人，1-白名单，2-不允许观众加入
    /**
     * Sent as agoraRtcVideoProfile. New meetings start at the standard value, while edit mode
     * takes the meeting's stored value.
     */
    private int videoProfile = 100; // 50-高清，100-标清
    private UISwitchButton switchCanJoin;
    /**
     * Set by the guest, viewer, manager and file results, but not by the join type result. pubType
     * is compared on its own in hasChanged.
     */
    private boolean userChanged; // 人员有没有改变，用于提醒是否保存
    private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports onCreate entry to the start-time tracking aspect, using the static part prepared
        // in ajc$preClinit, before the normal activity setup runs.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_start);
        setTheme(R.style.ActionSheetStyleiOS7);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        mHolder.setVisible(R.id.layout_district_4, false);
        tvRoomId = (TextView) findViewById(R.id.tv_room_id);
        etMeetingName = (EditText) findViewById(R.id.et_meeting_name);
        tvGuest = (TextView) findViewById(R.id.tv_guest);
        tvViewer = (TextView) findViewById(R.id.tv_viewer);
        tvManager = (TextView) findViewById(R.id.tv_manager);
        switchCanJoin = (UISwitchButton) findViewById(R.id.switch_public);
        toEdit = getIntent().getBooleanExtra(INTENT_IS_EDIT, false);
        mEditMeetingInfo = (VMeetingInfoVO) getIntent().getSerializableExtra(INTENT_MEETING_INFO);
        mFixedInfo = (FixedMeetingInfo) getIntent().getSerializableExtra(INTENT_FIXED_MEETING_INFO);

        // Edit mode needs a meeting with a non-empty id, because editMeeting appends that id to
        // the edit URL. Without one the activity closes, and the return stops setup from touching
        // a null object.
        if (toEdit) {
            if (mEditMeetingInfo == null || TextUtils.isEmpty(mEditMeetingInfo.id)) {
                finish();
                return;
            }

            tvRoomId.setText(mEditMeetingInfo.meetingNumber);
            etMeetingName.setText(mEditMeetingInfo.name);
            videoProfile = mEditMeetingInfo.agoraRtcVideoProfile;
            refreshVideoProfile();

            if (mEditMeetingInfo.comperes == null) {
                mEditMeetingInfo.comperes = new ArrayList<>();
            }
            if (mEditMeetingInfo.audiences == null) {
                mEditMeetingInfo.audiences = new ArrayList<>();
            }

            mHolder.setText(R.id.btn_start, getString(R.string.vchat_confirm));
            mHolder.setText(R.id.title, getString(R.string.vmeeting_menu_edit_meeting));
        } else {

            if (mEditMeetingInfo == null) {
                mEditMeetingInfo = new VMeetingInfoVO();
            }
            if (null!=mFixedInfo){
                etMeetingName.setText(mFixedInfo.name);
            }
            initTime();
        }
        // Runs after both branches, once mEditMeetingInfo is guaranteed non-null.
        initUsers();
        pubType = mEditMeetingInfo.publicType;

        // Each picker opens at the current value. Its callback stores the chosen millis and
        // redraws both labels, and ordering is not checked here; startMeeting and editMeeting
        // reject an end earlier than the start.
        startDialog = new PickerTimeDialog(this);
        startDialog.setTime(mEditMeetingInfo.beginTime);
        startDialog.setOnDateTimeSetListener(new PickerTimeDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long mills) {
                mEditMeetingInfo.beginTime = mills;
                refreshTime();
            }
        });

        endDialog = new PickerTimeDialog(this);
        endDialog.setTime(mEditMeetingInfo.endTime);
        endDialog.setOnDateTimeSetListener(new PickerTimeDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(Dialog dialog, long mills) {
                mEditMeetingInfo.endTime = mills;
                refreshTime();
            }
        });

        refreshTime();
        // Taken only after either branch has set the times, so hasChanged compares against the
        // meeting's times or the rounded defaults.
        originBeginTime = mEditMeetingInfo.beginTime;
        originEndTime = mEditMeetingInfo.endTime;

        etMeetingName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The caret is read before any setText, because setText resets the selection. If
                // text pasted to 35 characters has its caret at 35, it is cut to 30 characters and
                // the caret is placed at 30. The truncating setText re-enters this callback with
                // length 30, which passes the check, so it does not loop.
                int selEnd = etMeetingName.getSelectionEnd();
                if (s.length() > 30) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_start_max_30_char);
                    etMeetingName.setText(s.subSequence(0, 30));
                }
                int position = selEnd > 30 ? 30 : selEnd;
                etMeetingName.setSelection(position);
            }
        });

        // The manager list is built here rather than in initUsers. Its ids reach the server only
        // through managerIds, set in onActivityResult.
        if (mEditMeetingInfo.managerUser == null) {
            mEditMeetingInfo.managerUser = new ArrayList<>();
        }
        for (VMeetingUser vMeetingUser : mEditMeetingInfo.managerUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", vMeetingUser.userId);
            map.put("name", vMeetingUser.userName);
            mManagerList.add(map);
        }

        refreshUser(tvGuest, mGuestList);
        refreshUser(tvViewer, mViewerList);
        // With no managers picked, the label shows the current IM user's name; the guest and
        // viewer labels stay empty instead.
        refreshUser(tvManager, mManagerList, ImSdk.getInstance().userName);
        refreshJoinType();
        refreshFile();
    }

    /**
     * Turns comperesUser and audiencesUser into the map lists and guarantees both source lists are
     * non-null. It appends, so it must run only once per activity.
     */
    private void initUsers() {
        if (mEditMeetingInfo.comperesUser == null) {
            mEditMeetingInfo.comperesUser = new ArrayList<>();
        }
        if (mEditMeetingInfo.audiencesUser == null) {
            mEditMeetingInfo.audiencesUser = new ArrayList<>();
        }

        for (VMeetingUser vMeetingUser : mEditMeetingInfo.comperesUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", vMeetingUser.userId);
            map.put("name", vMeetingUser.userName);
            mGuestList.add(map);
        }
        for (VMeetingUser vMeetingUser : mEditMeetingInfo.audiencesUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", vMeetingUser.userId);
            map.put("name", vMeetingUser.userName);
            mViewerList.add(map);
        }
    }

    private void refreshTime() {
        mHolder.setText(R.id.tv_start_time, TimeUtils.a_long_3_str(mEditMeetingInfo.beginTime));
        mHolder.setText(R.id.tv_end_time, TimeUtils.a_long_3_str(mEditMeetingInfo.endTime));
    }

    private void refreshPubType() {
        refreshJoinType();
    }

    /**
     * With no files the label is cleared; otherwise it shows a count, so three files format the
     * string with 3.
     */
    private void refreshFile() {
        if (mEditMeetingInfo.shareFiles == null || mEditMeetingInfo.shareFiles.size() == 0) {
            mHolder.setText(R.id.tv_choose_file, null);
        } else {
            mHolder.setText(R.id.tv_choose_file, getString(R.string.vmeeting_start_n_files, mEditMeetingInfo.shareFiles.size()));
        }
    }

    /**
     * Tells the guest picker which screen opened it and whether this is an edit.
     */
    private SelGuestExtra makeExtra() {
        SelGuestExtra extra = new SelGuestExtra();
        extra.fromClass = getClass().getName();
        extra.toEdit = toEdit;
        return extra;
    }

    // AspectJ join points used for start-time and click tracking
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    @Override
    public void onClick(View v) {
        // The try/finally makes sure the click-tracking aspect is notified even when a branch
        // throws.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            int i = v.getId();
            if (i == R.id.btn_start) {
                if (toEdit) {
                    editMeeting();
                } else {
                    startMeeting();
                }
            } else if (i == R.id.layout_guest) {
                // The picker's result comes back to onActivityResult under REQ_CODE_GUEST. The
                // viewer and manager pickers work the same way under their own codes.
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_GUEST, mGuestList, 16, makeExtra());
            } else if (i == R.id.layout_viewer) {
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_VIEWER, mViewerList, 16, makeExtra());
            } else if (i == R.id.layout_sd) {
                // The standard value is 100 and the high value is 50. refreshVideoProfile redraws
                // the two radio icons.
                videoProfile = 100;
                refreshVideoProfile();
            } else if (i == R.id.layout_hd) {
                videoProfile = 50;
                refreshVideoProfile();
            } else if (i == R.id.layout_doc) {
                startActivityForResult(new Intent(mThis, VMeetingStartFileActivity.class), REQ_CODE_DOC);
            } else if (i == R.id.layout_start_time) {
                startDialog.show();
            } else if (i == R.id.layout_choose_file) {
                startActivityForResult(new Intent(mThis, MyFilesActivity.class).putExtra("checkList", mEditMeetingInfo.shareFiles).putExtra("confirmText", getString(R.string.vchat_confirm)), REQ_CODE_PAN);
            } else if (i == R.id.layout_end_time) {
                endDialog.show();
            } else if (i == R.id.layout_manager) {
                // Unlike the guest and viewer pickers, the manager picker gets no current list and
                // a different numeric argument.
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_MANAGER, null, 1, makeExtra());
            } else if (i == R.id.layout_join_type) {
                // The current pubType goes out under "classId", and the answer comes back in
                // Intent.EXTRA_RETURN_RESULT.
                startActivityForResult(new Intent(mThis, VMeetingJoinTypeActivity.class).putExtra("classId", pubType), REQ_CODE_JOIN_TYPE);
            } else {
                int visible = R.id.layout_visible;

            }
        } finally {
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    static {
        // Fills the join point static parts when the class loads, before any tracked method runs.
        ajc$preClinit();
    }

    /**
     * Builds the static descriptions of the onCreate and onClick signatures that the tracking
     * aspects receive through makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("VMeetingStartActivity.java", VMeetingStartActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.bellalia.agoravideo.activity.VMeetingStartActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 99);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.bellalia.agoravideo.activity.VMeetingStartActivity", "android.view.View", "v", "", "void"), 261);
    }

    /**
     * The right title-bar button submits exactly like btn_start.
     */
    @Override
    public void onRightClick(View v) {
        if (toEdit) {
            editMeeting();
        } else {
            startMeeting();
        }
    }

    /**
     * Exactly one radio is on for 50 or 100. Any other stored profile from edit mode leaves both
     * radios off.
     */
    private void refreshVideoProfile() {
        radioSelect(R.id.iv_radio_hd, videoProfile == 50);
        radioSelect(R.id.iv_radio_sd, videoProfile == 100);
    }

    private void radioSelect(int id, boolean on) {
        ImageView iv = (ImageView) mHolder.getView(id);
        int radioDrawableId = !on?R.drawable.vmeeting_radio_off:R.drawable.vmeeting_radio_on;
        iv.setImageResource(radioDrawableId);
    }


    /**
     * Rejects an end before the start, shows progress, writes the form into mEditMeetingInfo and
     * posts it to the create URL. On success it opens the ordered-meeting screen with the parsed
     * reply under "classId" and finishes. An error is shown as a toast, and onDone dismisses the
     * progress dialog in either case.
     */
    private void startMeeting() {
        final boolean isFixedMeeting = null!=mFixedInfo;
        // Only an end strictly earlier than the start is rejected; equal times pass.
        if (mEditMeetingInfo.endTime < mEditMeetingInfo.beginTime) {
            ToastUtil.showToast(mThis, R.string.vmeeting_start_end_must_be_later);
            return;
        }
        mDialog.show();

        // meetingInfo is the same object as mEditMeetingInfo, so the assignments below change the
        // form state even if the request later fails.
        VMeetingInfoVO meetingInfo = this.mEditMeetingInfo;
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO vMeetingInfoVO = JSON.parseObject(result, VMeetingInfoVO.class);
                Intent intent = new Intent(mThis, VMeetingOrderedActivity.class).putExtra("classId", vMeetingInfoVO);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errorInfo) {
                ToastUtil.showToast(mThis, errorInfo);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Create2(), l);
        meetingInfo.name = etMeetingName.getText().toString();
        // Both create and edit always send joinType 2.
        meetingInfo.joinType = 2;
        // A fixed meeting reuses the fixed numbers and the "fixed_meeting" model; otherwise the
        // model is "meeting".
        if (isFixedMeeting) {
            meetingInfo.areaNumber = mFixedInfo.areaNumber;
            meetingInfo.meetingNumber = mFixedInfo.meetingNumber;
            meetingInfo.partNumber = mFixedInfo.partNumber;
            meetingInfo.meetingModel = "fixed_meeting";
        } else {
            meetingInfo.meetingModel = "meeting";
        }
        meetingInfo.publicType = pubType;
        meetingInfo.agoraRtcVideoProfile = videoProfile;
        meetingInfo.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        // The id lists are rebuilt from scratch on every submit, so a retry after an error does
        // not duplicate ids.
        meetingInfo.comperes = new ArrayList<>();
        meetingInfo.audiences = new ArrayList<>();
        if (mGuestList != null) {
            for (HashMap<String, String> map : mGuestList) {
                meetingInfo.comperes.add(map.get("userId"));
            }
        }
        if (mViewerList != null) {
            for (HashMap<String, String> map : mViewerList) {
                meetingInfo.audiences.add(map.get("userId"));
            }
        }

        // The whole object is serialized as the JSON body, including shareFiles and managerIds set
        // earlier by onActivityResult.
        request.setJsonObject(meetingInfo);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Runs the same time check and progress handling as startMeeting, but posts to the edit URL
     * with the meeting id appended. The body wraps the meeting under "updateMeeting".
     */
    private void editMeeting() {
        if (mEditMeetingInfo.endTime < mEditMeetingInfo.beginTime) {
            ToastUtil.showToast(mThis, R.string.vmeeting_start_end_must_be_later);
            return;
        }
        mDialog.show();

        String id = mEditMeetingInfo.id;
        VMeetingInfoVO editReq = mEditMeetingInfo;
        editReq.id = mEditMeetingInfo.id;
        editReq.currentUserRole = mEditMeetingInfo.currentUserRole;

        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                VMeetingInfoVO vMeetingInfoVO = JSON.parseObject(result, VMeetingInfoVO.class);
                // If the chat manager currently holds this same meeting, its copy is replaced by
                // the server's version. The result then goes back to the caller under
                // INTENT_MEETING_INFO.
                if (TextUtils.equals(vChatManager.meetingInfo.id, mEditMeetingInfo.id)) {
                    vChatManager.meetingInfo = vMeetingInfoVO;
                }

                setResult(RESULT_OK, new Intent().putExtra(INTENT_MEETING_INFO, vMeetingInfoVO));
                finish();
            }

            @Override
            public void onError(String errorInfo) {
                ToastUtil.showToast(mThis, errorInfo);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.meetingV2Edit()+id, l);
        editReq.name = etMeetingName.getText().toString();
        editReq.joinType = 2;
        editReq.meetingNumber = mEditMeetingInfo.meetingNumber;
        editReq.publicType = pubType;
        editReq.agoraRtcVideoProfile = videoProfile;
        editReq.comperes = new ArrayList<>();
        editReq.audiences = new ArrayList<>();
        if (mGuestList != null) {
            for (HashMap<String, String> map : mGuestList) {
                editReq.comperes.add(map.get("userId"));
            }
        }
        if (mViewerList != null) {
            for (HashMap<String, String> map : mViewerList) {
                editReq.audiences.add(map.get("userId"));
            }
        }

        HashMap<String, VMeetingInfoVO> params = new HashMap<>();
        params.put("updateMeeting", editReq);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, which keeps the previous selections.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_GUEST) {
            userChanged = true;
            // A null parsed list keeps the old list, but the change flag is still set and the
            // label redrawn.
            ArrayList<HashMap<String, String>> userList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            if (userList!=null) {
                mGuestList = userList;
            }
            refreshUser(tvGuest, mGuestList);
        } else if (requestCode == REQ_CODE_MANAGER) {
            userChanged = true;
            ArrayList<HashMap<String, String>> userList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            if (userList!=null) {
                mManagerList = userList;
            }
            refreshUser(tvManager, mManagerList, ImSdk.getInstance().userName);
            // managerIds is rebuilt from the manager list after each pick. Both submit methods
            // leave managers alone, so this is how they reach the request.
            mEditMeetingInfo.managerIds = new ArrayList<>();
            if (mManagerList != null) {
                for (HashMap<String, String> map : mManagerList) {
                    mEditMeetingInfo.managerIds.add(map.get("userId"));
                }
            }
        } else if (requestCode == REQ_CODE_VIEWER) {
            userChanged = true;
            ArrayList<HashMap<String, String>> userList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            if (userList!=null) {
                mViewerList = userList;
            }
            refreshUser(tvViewer, mViewerList);
        } else if (requestCode == REQ_CODE_MEETING_NAME) {

        } else if (requestCode == REQ_CODE_PAN) {
            userChanged = true;
            // A missing "checked_list" counts as an empty selection and clears the shared files.
            ArrayList checkList = (ArrayList) data.getSerializableExtra("checked_list");
            if (checkList == null) {
                checkList = new ArrayList<>();
            }
            mEditMeetingInfo.shareFiles = checkList;
            refreshFile();
        } else if (requestCode == REQ_CODE_JOIN_TYPE) {
            // Falls back to 1 when the extra is missing.
            pubType = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, 1);
            refreshJoinType();
        }
    }

    private void refreshUser(TextView tv, ArrayList<HashMap<String, String>> list) {
        refreshUser(tv, list, null);
    }

    /**
     * An empty list shows emptyText, where null clears the label. Otherwise it shows the first
     * name, then for more than one person the "etc" string, the count and the "people" string.
     * Three people whose first name is A gives "A", "etc", "3", "people"; if the first name is
     * empty, only the count and "people" appear.
     */
    private void refreshUser(TextView tv, ArrayList<HashMap<String, String>> list, String emptyText) {
        if (list.size() == 0) {
            tv.setText(emptyText);
        } else {
            StringBuilder sb = new StringBuilder();
            String name = list.get(0).get("name");
            if (!TextUtils.isEmpty(name)) {
                sb.append(name);
            }
            if (list.size() > 1) {
                if (!TextUtils.isEmpty(name)) {
                    sb.append(getString(R.string.vmeeting_start_etc));
                }

                sb.append(list.size());
                sb.append(getString(R.string.vmeeting_start_etc_people));
            }
            tv.setText(sb.toString());
        }
    }

    /**
     * Sets the default start to the next half-hour mark, always strictly after now, and the end
     * one hour later.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        // Zeroing seconds and milliseconds puts both times exactly on a minute boundary.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);

        int minute = calendar.get(Calendar.MINUTE);
        // At 10:17 this gives 30 - 17 = 13, so the start is 10:30. At 10:30 it gives 30 - 0 = 30,
        // so the start is 11:00.
        int need2Next30Min = 30 - minute % 30;
        need2Next30Min = need2Next30Min == 0 ? 30 : need2Next30Min;
        calendar.add(Calendar.MINUTE, need2Next30Min);
        mEditMeetingInfo.beginTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, 60); // 结束时间 = 开始时间 + 1小时
        mEditMeetingInfo.endTime = calendar.getTimeInMillis();
    }

    /**
     * The left title button goes through the same unsaved-changes check as the system back key.
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When edits exist, Yes finishes without saving and No stays on the form.
        if (hasChanged()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        finish();
                    }
                }
            };
            new AlertDialog.Builder(mThis).setTitle(R.string.vmeeting_order_give_up_editing).setPositiveButton(R.string.yes, listener).setNegativeButton(R.string.no, null).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Checks in this order: any picker change, the times against the snapshot, the name against
     * the original extra's name (null treated as empty), then pubType against the original. In
     * create mode with no extra the original is a fresh object, so any typed or pre-filled name
     * counts as a change.
     */
    private boolean hasChanged() {
        if (userChanged) {
            return true;
        }
        VMeetingInfoVO originInfo = (VMeetingInfoVO) getIntent().getSerializableExtra(INTENT_MEETING_INFO);
        if (originInfo == null) {
            originInfo = new VMeetingInfoVO();
        }
        if (originBeginTime != mEditMeetingInfo.beginTime || originEndTime != mEditMeetingInfo.endTime) {
            return true;
        }
        if (originInfo.name==null) {
            originInfo.name = "";
        }
        if (!etMeetingName.getText().toString().equals(originInfo.name)) {
            return true;
        }
        return pubType != originInfo.publicType;
    }

    private void refreshJoinType() {
        // 3 shows the ask label and 2 the disallow label; every other value, including 0 and 1,
        // shows the automatic label.
        String curJoinType = pubType == 3 ? getString(R.string.vmeeting_setting_join_setting_ask) : (pubType == 2 ? getString(R.string.vmeeting_setting_join_setting_disallow) : getString(R.string.vmeeting_setting_join_setting_auto));
        mHolder.setText(R.id.tv_join_type, curJoinType);
    }

    /**
     * Index 0 asks for confirmation before opening the meeting to everyone, and index 1 opens the
     * viewer picker. Any other index sets pubType to 1 and empties the viewer list.
     */
    ActionSheet.ActionSheetListener viewerMenuListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (index == 0) {
                confirmViewerAll();
            } else if (index == 1) {
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_VIEWER, mViewerList, 16, makeExtra());
            } else { // 白名单
                pubType = 1;
                mViewerList = new ArrayList<>();
                refreshPubType();
            }
        }
    };

    /**
     * pubType becomes 0 only on Yes; No leaves it unchanged.
     */
    private void confirmViewerAll() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    pubType = 0;
                    refreshPubType();
                }
            }
        };

        new AlertDialog.Builder(mThis).setTitle(R.string.vmeeting_start_confirm_viewer_all).setPositiveButton(R.string.yes, listener).setNegativeButton(R.string.no, null).show();
    }
}
