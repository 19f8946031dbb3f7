/*
 * Builds a new video meeting or edits an existing one, then submits it to the server. In create
 * mode, onCreate fills a fresh VMeetingInfoVO from intent extras: the IM group, an optional fixed
 * room, pre-chosen members and group lists. In edit mode it uses the meeting passed under
 * "classId". Bottom dialogs, the time pickers and result screens write the user's choices into
 * mEditMeetingInfo, and the refresh methods mirror those values on screen. The confirm button runs
 * confirmMeeting, which posts an edit or a create request through Volley. A quick-start create
 * then begins the meeting, joins the room and calls all users. fetchMyRooms loads the user's rooms
 * for the room dialog and preselects the first one when the room may still be chosen.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.agoravideo.entity.UserTagVo;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.entity.VMeetingUserParam;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.widget.PickerTimeDialog;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.yiyaoren.videomeeting.constants.VideoLinkUrls;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;
import com.bellalia.yiyaoren.videomeeting.utils.VLinkLibraryUtils;
import com.bellalia.yiyaoren.videomeeting.view.TimeLengthDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约或编辑视频会议页面
 */
public class OrderVideoLinkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys read only in the create branch of onCreate. A non-empty INTENT_MEETING_MODEL
     * overrides the meeting model the SDK listener would supply, and INTENT_ROOM fixes the room.
     */
    public static final String INTENT_MEETING_MODEL = "meetingModel";
    public static final String INTENT_USER_LIST_JSON = "userListJson";
    public static final String INTENT_IM_GROUP_ID = "imGroupId";
    public static final String INTENT_IMGROUP_GUEST_LIST_JSON = "imGroupGuestListJson";
    public static final String INTENT_IMGROUP_AUDIENCE_LIST_JSON = "imGroupAudienceListJson";
    public static final String INTENT_ROOM = "room";
    private EditText etMeetingName;
    /**
     * Bottom dialog listing the rooms that fetchMyRooms returns; it is shown only when the room is
     * neither fixed nor being edited.
     */
    private Dialog dChooseRoom;
    private Dialog dPublicType;
    private Dialog dJoinRole;
    private Dialog dJoinRange;
    /**
     * Shown on confirm when the chosen room is personal, so the user picks between a random number
     * and the room's own number.
     */
    private Dialog dRandomRoom;

    private MemberAdapter mMemberAdapter;
    private RoomAdapter mRoomAdapter;

    private UISwitchButton swNeedConfirm;


    /**
     * The meeting being built: a new object in create mode, or the one passed under "classId" in
     * edit mode. Every dialog writes into it and confirmMeeting sends it.
     */
    private VMeetingInfoVO mEditMeetingInfo;

    /**
     * Room used for creating. It is set by the intent room, the first fetched room, the room
     * dialog or the custom room chooser result. While it is null, confirm in create mode stops
     * with a toast.
     */
    private MeetingRoomInfo mRoom;
    /**
     * Request codes dispatched in onActivityResult; a result whose code is not RESULT_OK is
     * ignored before any of them is checked.
     */
    private final int REQ_CODE_CHOOSE_TAG = 1001;
    private final int REQ_CODE_CHOOSE_MEMBER = 1002;
    private final int REQ_CODE_VIEW_CHOSEN = 1003;
    private final int REQ_CODE_CHOOSE_AUDIENCE = 1004;
    private final int REQ_CODE_EDIT_RANGE = 1005;
    private final int REQ_CODE_CUSTOM_CHOOSE_ROOM = 1101; // 自定义key
    private boolean fixedRoom; // 房间(会议)号不可修改
    private boolean toEdit; // 是否是编辑进来
    private PickerTimeDialog startDialog;
    private TimeLengthDialog dTimeLength;
    private ArrayList<UserTagVo> tagList;
    /**
     * x holds hours and y holds minutes of the meeting length; confirmMeeting turns them into
     * endTime.
     */
    private Point mTimeLength = new Point();

    /**
     * Chosen guests as maps keyed "userId", "name", "pic" and optionally the hospital, department
     * and title keys that mapListToUser reads. The current user is not in this list; MemberAdapter
     * and refreshMemberList add one slot for them.
     */
    private ArrayList<HashMap<String, String>> memberList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> audienceList = new ArrayList<>();
    /**
     * Group lists parsed from intent extras; they are attached only to a create request, as
     * imGroupComperes and imGroupAudiences.
     */
    private List<VMeetingInfoVO.ImGroupInfo> mGuestImGroupList;
    private List<VMeetingInfoVO.ImGroupInfo> mAudienceImGroupList;

    /**
     * Current user's parameters from the SDK listener, drawn as the first tile of the member row.
     */
    private VMeetingUserParam myUserInfo;
    /**
     * Set by refreshStartTime. When true, a create request sends meetingType "now" and the meeting
     * is begun right after it is created.
     */
    private boolean isQuickStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_video_link);
        etMeetingName = mHolder.getView(R.id.et_meeting_name);
        mMemberAdapter = new MemberAdapter(mThis);
        RecyclerView rvMember = mHolder.getView(R.id.rv_member);
        rvMember.setLayoutManager(new LinearLayoutManager(mThis, LinearLayoutManager.HORIZONTAL,
                false));
        rvMember.setAdapter(mMemberAdapter);
        swNeedConfirm = mHolder.getView(R.id.switch_join_need_confirm);
        myUserInfo = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
        startDialog = new PickerTimeDialog(this, R.style.DimDialog);
        // An existing meeting under "classId" switches the whole page into edit mode; its absence
        // means create mode.
        mEditMeetingInfo = (VMeetingInfoVO) getIntent().getSerializableExtra("classId");
        dTimeLength = new TimeLengthDialog(this);
        // Copies the dialog's hour and minute result into mTimeLength before redrawing, so
        // confirmMeeting later sees the new length.
        dTimeLength.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            mTimeLength = dTimeLength.getResult();
            refreshTimeLength();
            dTimeLength.dismiss();
        });
        dTimeLength.findViewById(R.id.btn_cancel).setOnClickListener(v -> dTimeLength.dismiss());
        dTimeLength.setCancelable(false);
        if (mEditMeetingInfo == null) {
            mEditMeetingInfo = new VMeetingInfoVO();
            mEditMeetingInfo.imGroupId = getIntent().getStringExtra(INTENT_IM_GROUP_ID);
            MeetingRoomInfo room = (MeetingRoomInfo) getIntent().getSerializableExtra(INTENT_ROOM);
            // A room handed in by the caller sets fixedRoom. That stops both the room dialog and
            // fetchMyRooms from replacing it.
            if (room != null) {
                fixedRoom = true;
                mRoom = room;
                refreshRoomForCreate();
            }

            // Example: beginTime = now + 1000. By the time refreshStartTime checks beginTime >
            // now' + 1000, now' is no earlier than now, so the check fails and the page starts in
            // quick-start ("now") mode.
            mEditMeetingInfo.beginTime = System.currentTimeMillis() + 1000; // 默认提前一秒
            // Default length is 1 hour 0 minutes, and the length dialog is set to the same values
            // so both agree.
            mTimeLength.x = 1; // 默认时间一小时
            dTimeLength.setData(1, 0);
            refreshStartTime();
            refreshTimeLength();
            String userListJson = getIntent().getStringExtra(INTENT_USER_LIST_JSON);

            // A parse failure is only printed and leaves the initial empty list in place. A result
            // of null is replaced by an empty list below.
            try {
                memberList = JSON.parseObject(userListJson,
                        new TypeReference<ArrayList<HashMap<String, String>>>() {
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing throws, the group lists stay as they were at that point, possibly null,
            // and are sent that way on create.
            try {
                String guestJson = getIntent().getStringExtra(INTENT_IMGROUP_GUEST_LIST_JSON);
                String audienceJson = getIntent().getStringExtra(INTENT_IMGROUP_AUDIENCE_LIST_JSON);
                mGuestImGroupList = JSON.parseArray(guestJson, VMeetingInfoVO.ImGroupInfo.class);
                mAudienceImGroupList = JSON.parseArray(audienceJson, VMeetingInfoVO.ImGroupInfo
                        .class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (memberList == null) {
                memberList = new ArrayList<>();
            }
            refreshMemberList();
            // The default meeting name is formatted from the IM user's name; the cursor is moved
            // to its end further down.
            mHolder.setText(R.id.et_meeting_name, getString(R.string.vmeeting_order_start_by,
                    ImSdk.getInstance().userName));
            String meetingModelFromIntent = getIntent().getStringExtra(INTENT_MEETING_MODEL);
            // An intent-supplied model wins; otherwise the SDK listener derives one from the same
            // extra that makeExtra builds for the choosers.
            String meetingModel = TextUtils.isEmpty(meetingModelFromIntent) ?
                    AgoraVideoSdk.getInstance().agoraVideoSdkListener.meetingModel(makeExtra()) :
                    meetingModelFromIntent;
            mEditMeetingInfo.meetingModel = meetingModel;
            // Defaults the join range to company-only (2) unless the listener hides that option,
            // in which case the field's own default stays.
            if (!AgoraVideoSdk.getInstance().agoraVideoSdkListener.hideRangeCompanyInOrder()) {
                // 默认仅公司内可加入
                mEditMeetingInfo.joinRange = 2;
            }
        } else {
            // 编辑的情况
            toEdit = true;
            refreshStartTime();
            // Example: a range of 5,400,000 ms gives hour 1 and minute 30. Seconds are dropped by
            // the integer division.
            long range = mEditMeetingInfo.endTime - mEditMeetingInfo.beginTime;
            int hour = (int) (range / (1000 * 60 * 60));
            int minute = (int) (range % (1000 * 60 * 60) / (1000 * 60));
            mTimeLength.x = hour;
            mTimeLength.y = minute;
            refreshTimeLength();
            // Tags come from the meeting; this screen only displays them and sends their ids back
            // on save.
            tagList = mEditMeetingInfo.tagList;
            refreshTag();
            etMeetingName.setText(mEditMeetingInfo.name);
            // In edit mode the room label shows the meeting number, and onClick refuses to change
            // the room.
            mHolder.setText(R.id.tv_room_name, mEditMeetingInfo.meetingNumber);
            // This runs after refreshStartTime, so the edit label stays on the button until the
            // start time is changed again.
            mHolder.setText(R.id.btn_confirm, getString(R.string.vmeeting_order_confirm_edit));
            initUsers();
        }
        etMeetingName.setSelection(etMeetingName.getText().length());
        // The picker opens at the current beginTime. Its listener writes the chosen time back and
        // re-runs refreshStartTime, which can switch quick-start mode on or off.
        startDialog.setTime(mEditMeetingInfo.beginTime);
        startDialog.setOnDateTimeSetListener((dialog, milliseconds) -> {
            mEditMeetingInfo.beginTime = milliseconds;
            refreshStartTime();
        });
        // The dialogs must exist before refreshJoinRange and refreshJoinRole below, because both
        // look up views inside them.
        initChooseRoomDialog();
        initJoinTypeDialog();
        initDialogs();

        fetchMyRooms();
        refreshPublicType();
        refreshJoinRange();
        refreshJoinRole();
        // The listener is attached after refreshPublicType has set the switch, so that initial
        // setChecked does not overwrite publicType. Checked maps to 3 and unchecked to 0.
        swNeedConfirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mEditMeetingInfo.publicType = isChecked ? 3 : 0; // 需要确认 或 自动
        });
        // Whether the audience row is shown is decided by the SDK listener for this caller
        // context.
        mHolder.setVisible(R.id.layout_choose_audience, AgoraVideoSdk.getInstance().agoraVideoSdkListener
                .showSelAudienceInOrder(makeExtra()));
    }

    /**
     * Converts the edited meeting's hosts and audience into the map lists used by the UI,
     * appending to the lists, which are still empty at this point. Null hosts are replaced by an
     * empty list on the meeting itself.
     */
    private void initUsers() {
        if (mEditMeetingInfo.comperesUser == null) {
            mEditMeetingInfo.comperesUser = new ArrayList<>();
        }
        userListToMap(memberList, mEditMeetingInfo.comperesUser);
        refreshMemberList();
        userListToMap(audienceList, mEditMeetingInfo.audiencesUser);
        refreshAudienceList();
    }

    /**
     * Appends one map per user with only the "userId", "name" and "pic" keys. A null userList
     * leaves mapList unchanged.
     */
    private void userListToMap(List<HashMap<String, String>> mapList, List<VMeetingUser> userList) {
        if (userList == null) {
            return;
        }
        for (VMeetingUser user : userList) {
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", user.userId);
            map.put("name", user.userName);
            map.put("pic", user.userHeadPic);
            mapList.add(map);
        }
    }

    /**
     * Uses a one-second margin over the current time. A later start shows the formatted time, the
     * length row and the order label. Otherwise it shows "now", hides the length row and labels
     * the button for an immediate start.
     */
    private void refreshStartTime() {
        if (mEditMeetingInfo.beginTime > System.currentTimeMillis() + 1000) {
            mHolder.setText(R.id.tv_start_time, TimeUtils.a_long_3_str(mEditMeetingInfo.beginTime));
            mHolder.setVisible(R.id.layout_time_length, true);
            mHolder.setText(R.id.btn_confirm, getString(R.string.vmeeting_order_vlink_confirm_order));
            isQuickStart = false;
        } else {
            mHolder.setText(R.id.tv_start_time, getString(R.string.vmeeting_now));
            mHolder.setVisible(R.id.layout_time_length, false);
            mHolder.setText(R.id.btn_confirm, getString(R.string.vmeeting_order_start_meeting_now));
            isQuickStart = true;
        }
    }

    /**
     * Example: x = 1 and y = 30 renders "1", the hour string, "30", then the minute string.
     */
    private void refreshTimeLength() {
        mHolder.setText(R.id.tv_time_length, mTimeLength.x + getString(R.string.hour) + mTimeLength.y + getString(R.string
                .vmeeting_act_minute));
    }

    private void refreshRoomForCreate() {
        mHolder.setText(R.id.tv_room_name, mRoom.makeName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_start_time) {
            startDialog.show();
        } else if (id == R.id.layout_time_length) {
            dTimeLength.show();
        } else if (id == R.id.layout_room_name) {
            // Room changes are allowed only in create mode without a fixed room. The SDK listener
            // gets the first chance to pick a room with REQ_CODE_CUSTOM_CHOOSE_ROOM; a false
            // return falls back to the built-in room dialog.
            if (!fixedRoom && !toEdit && !AgoraVideoSdk.getInstance().agoraVideoSdkListener.customChooseRoom
                    (mThis, mRoom, REQ_CODE_CUSTOM_CHOOSE_ROOM)) {
                dChooseRoom.show();
            }
        } else if (id == R.id.layout_join_type) {
            dPublicType.show();
        } else if (id == R.id.layout_join_role) {
            dJoinRole.show();
        } else if (id == R.id.layout_choose_member) {
            // Opens the chosen-users screen with memberList under "classId"; the edited list comes
            // back under RETURN_RESULT with REQ_CODE_VIEW_CHOSEN.
            startActivityForResult(new Intent(mThis, OrderVideoLinkChosenUsersActivity.class)
                            .putExtra("selGuestExtra", makeExtra())
                            .putExtra("classId", memberList),
                    REQ_CODE_VIEW_CHOSEN);
        } else if (id == R.id.layout_join_range) {
            dJoinRange.show();
        } else if (id == R.id.layout_meeting_tag) {
            // 会议标签不做处理
        } else if (id == R.id.layout_choose_audience) {
            // The audience chooser receives the current audience list and a limit of 10000, while
            // goChooseMember passes 16 for guests.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis, REQ_CODE_CHOOSE_AUDIENCE,
                    audienceList, 10000, makeExtra());
        } else if (id == R.id.layout_add_member) {
            goChooseMember();
        } else if (id == R.id.btn_confirm) {
            // Only create mode checks the room. A personal room opens dRandomRoom instead of
            // submitting, and that dialog's buttons call confirmMeeting with true or false.
            if (!toEdit) {
                if (mRoom == null) {
                    ToastUtil.showToast(mThis, R.string.vmeeing_order_plz_choose_room);
                    return;
                }
                if (mRoom.isPersonal()) {
                    TextView tvRoom = dRandomRoom.findViewById(R.id.tv_room_num);
                    tvRoom.setText(getString(R.string.vmeeing_order_use_room_number) + mRoom.meetingNumber);
                    dRandomRoom.show();
                    return;
                }
            }
            confirmMeeting(false);
        }
    }

    /**
     * The count adds one so the current user, who is not in memberList, is included.
     */
    private void refreshMemberList() {
        mMemberAdapter.update(memberList);
        mHolder.setText(R.id.tv_choose_member, getString(R.string
                .vmeeting_order_chosen_people, memberList.size() + 1));
    }

    /**
     * The audience count has no extra slot, unlike the member count.
     */
    private void refreshAudienceList() {
        mHolder.setText(R.id.tv_audience_num, getString(R.string
                .vmeeting_order_chosen_people, audienceList.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For the tag and view-chosen codes, data is read directly. For every code, a null result
        // list keeps the previous list, though the screen is still refreshed.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_CHOOSE_TAG) {
            ArrayList<UserTagVo> tagList = (ArrayList<UserTagVo>) data.getSerializableExtra
                    ("android.intent.extra.RETURN_RESULT");
            if (tagList != null) {
                this.tagList = tagList;
                refreshTag();
            }
        } else if (requestCode == REQ_CODE_CUSTOM_CHOOSE_ROOM) {
            // The SDK listener decodes its own custom room chooser result; null means nothing was
            // picked.
            MeetingRoomInfo room = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultRoom(data);
            if (room == null) {
                return;
            }
            mRoom = room;
            refreshRoomForCreate();
        } else if (requestCode == REQ_CODE_CHOOSE_MEMBER) {
            ArrayList<HashMap<String, String>> userList = AgoraVideoSdk.getInstance().agoraVideoSdkListener
                    .parseResultUserList(data);

            if (userList != null) {
                memberList = userList;
            }
            refreshMemberList();
        } else if (requestCode == REQ_CODE_CHOOSE_AUDIENCE) {
            ArrayList<HashMap<String, String>> userList = AgoraVideoSdk.getInstance().agoraVideoSdkListener
                    .parseResultUserList(data);
            if (userList != null) {
                audienceList = userList;
            }
            refreshAudienceList();
        } else if (requestCode == REQ_CODE_VIEW_CHOSEN) {
            ArrayList<HashMap<String, String>> userList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("android.intent.extra.RETURN_RESULT");
            if (userList != null) {
                memberList = userList;
            }
            refreshMemberList();
        }
    }

    private void refreshTag() {

        // An empty or missing tag list shows the "none" text.
        if (tagList == null || tagList.size() == 0) {
            mHolder.setText(R.id.tv_meeting_tag, getString(R.string.vchat_none));
            return;
        }
        // Joins tag names with commas and removes the trailing one. Example: tags A and B build
        // "A,B," and display "A,B".
        StringBuilder builder = new StringBuilder();
        for (UserTagVo vo : tagList) {
            builder.append(vo.tagName);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        mHolder.setText(R.id.tv_meeting_tag, builder);
    }

    /**
     * random is true only from the random-room button. It drops the room's own number and sends it
     * as primaryMeetingNumber, so the server can assign a number.
     */
    private void confirmMeeting(boolean random) {
        String name = etMeetingName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mThis, getString(R.string.vmeeting_order_vlink_enter_name_hint));
            return;
        }
        // A zero length is rejected before any request. The name check comes first, so an empty
        // name is reported before a zero length.
        if (mTimeLength.x == 0 && mTimeLength.y == 0) {
            ToastUtil.showToast(mThis, R.string.vmeeting_order_choose_time_length);
            return;
        }
        // Example: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms, added to beginTime to
        // get endTime.
        long length = mTimeLength.x * 3600 * 1000 + mTimeLength.y * 60 * 1000;
        mEditMeetingInfo.endTime = length + mEditMeetingInfo.beginTime;
        // The progress dialog is dismissed in onDone. beginMeeting shows it again on the
        // quick-start path.
        mDialog.show();
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                if (toEdit) {
                    AgoraVChatManager avm = AgoraVChatManager.getInstance();
                    VMeetingInfoVO editedInfo = JSON.parseObject(result, VMeetingInfoVO.class);
                    // The manager's current meeting is replaced only when its id matches the
                    // edited meeting. The edited copy is always returned to the caller as the
                    // result.
                    if (TextUtils.equals(avm.meetingInfo.id, mEditMeetingInfo.id)) {
                        avm.meetingInfo = editedInfo;
                    }
                    setResult(RESULT_OK, new Intent().putExtra("android.intent.extra.RETURN_RESULT",
                            editedInfo));
                    finish();
                } else {
                    VMeetingInfoVO vo = JSON.parseObject(result, VMeetingInfoVO.class);
                    // A quick-start meeting is begun at once; a scheduled one opens the
                    // ordered-meeting page with the created meeting and closes this screen.
                    if (isQuickStart) {
                        beginMeeting(vo.id);
                    } else {
                        startActivity(new Intent(mThis, VideoLinkOrderedActivity.class).putExtra
                                ("classId", vo));
                        finish();
                    }
                }

            }

            @Override
            public void onError(String content) {
                ToastUtil.showToast(mThis, content);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        // These fields are set after the listener is built but before the request is queued; the
        // listener reads state only when the response arrives.
        mEditMeetingInfo.name = name;
        mEditMeetingInfo.createFrom = AgoraVideoSdk.getInstance().agoraVideoSdkListener.appCode();
        // Create mode takes the number from the chosen room; the random path clears it and passes
        // the room number as the primary number.
        if (!toEdit) {
            mEditMeetingInfo.meetingNumber = mRoom.meetingNumber;
            if (random) {
                mEditMeetingInfo.meetingNumber = null;
                mEditMeetingInfo.primaryMeetingNumber = mRoom.meetingNumber;
            }
        }
        // 标签id
        ArrayList<String> tagIdList = new ArrayList<>();
        // Only tag ids are sent; tag names serve only for display in refreshTag.
        if (tagList != null) {
            for (UserTagVo vo : tagList) {
                tagIdList.add(vo.getId());
            }
        }
        mEditMeetingInfo.tagIdList = tagIdList;
        // The edit request sends host ids as plain strings in comperes, wraps the whole meeting
        // under "updateMeeting", and posts to the edit URL followed by the meeting id.
        if (toEdit) {
            ArrayList<String> comperes = new ArrayList<>();
            mEditMeetingInfo.comperes = comperes;
            if (memberList != null) {
                for (HashMap<String, String> map : memberList) {
                    comperes.add(map.get("userId"));
                }
            }
            DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls
                    .meetingV2Edit() + mEditMeetingInfo.id,
                    listenerV2);
            HashMap<String, Object> params = new HashMap<>();
            params.put("updateMeeting", mEditMeetingInfo);
            request.setJsonObject(params);
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
        } else {
            // The create request serializes the meeting to a JSONObject, then replaces comperes
            // and audiences with full user objects built from the map lists.
            mEditMeetingInfo.creator = AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMyUserParam();
            mEditMeetingInfo.meetingType = isQuickStart ? "now" : "appointment";
            mEditMeetingInfo.imGroupComperes = mGuestImGroupList;
            mEditMeetingInfo.imGroupAudiences = mAudienceImGroupList;
            JSONObject requestJson = JSON.parseObject(JSON.toJSONString(mEditMeetingInfo));
            requestJson.put("comperes", mapListToUser(memberList));
            requestJson.put("audiences", mapListToUser(audienceList));
            DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VideoLinkUrls
                    .meetingCreate(),
                    listenerV2);
            request.setJsonObject(requestJson);
            VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
        }
    }

    /**
     * Maps UI keys to user fields ("departId" to deptId, "departments" to deptName, "title" to
     * academicTitle). Missing keys give null fields, and a null list yields an empty result.
     */
    private ArrayList<VMeetingUser> mapListToUser(List<HashMap<String, String>> mapList) {
        ArrayList<VMeetingUser> result = new ArrayList<>();
        if (mapList != null) {
            for (HashMap<String, String> map : mapList) {
                VMeetingUser user = new VMeetingUser();
                user.userId = map.get("userId");
                user.userName = map.get("name");
                user.userHeadPic = map.get("pic");
                user.hospitalId = map.get("hospitalId");
                user.hospitalName = map.get("hospitalName");
                user.deptId = map.get("departId");
                user.deptName = map.get("departments");
                user.academicTitle = map.get("title");
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Chain for a quick start: a GET begin request, then joinRoomV3, then callAllUser, and the
     * screen finishes on success. Failure at the begin or join step shows a toast and also
     * finishes.
     */
    private void beginMeeting(final String id) {
        mDialog.show();
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // 创建后开始会议
                VMeetingUtils.joinRoomV3(id, mThis, new SimpleResultListenerV2() {
                    @Override
                    public void onSuccess(String result) {
                        callAllUser(id);
                        finish();
                    }

                    @Override
                    public void onError(String content) {
                        ToastUtil.showToast(mThis, content);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String content) {
                ToastUtil.showToast(mThis, content);
                mDialog.dismiss();
                finish();
            }

            @Override
            public void onDone() {

            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls
                .meetingV2Begin()
                + id,
                listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Asks the server to call every invitee. Success is ignored and only an error is shown as a
     * toast.
     */
    private void callAllUser(String id) {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(String content) {
                ToastUtil.showToast(mThis, content);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls
                .meetingCallAllUser() + id, listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * A full-width dialog anchored at the bottom; its adapter stays empty until fetchMyRooms
     * delivers the room list.
     */
    private void initChooseRoomDialog() {
        Dialog dialog = new Dialog(mThis, R.style.DimDialog);
        dialog.setContentView(R.layout.dialog_choose_room_for_meeting);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                    .WRAP_CONTENT);
        }
        ListView lvRoom = dialog.findViewById(R.id.lv_room);
        mRoomAdapter = new RoomAdapter(mThis);
        lvRoom.setAdapter(mRoomAdapter);
        dChooseRoom = dialog;
    }

    /**
     * Join-type dialog whose two options store publicType 1 or 3 through PublicTypeClick.
     */
    private void initJoinTypeDialog() {
        Dialog dialog = new Dialog(mThis, R.style.DimDialog);
        dialog.setContentView(R.layout.dialog_order_meeting_join_type);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                    .WRAP_CONTENT);
        }
        dPublicType = dialog;
        // 1: 自动加入, 3: 需要确认
        dPublicType.findViewById(R.id.tv_auto).setOnClickListener(new PublicTypeClick(1));
        dPublicType.findViewById(R.id.tv_ask).setOnClickListener(new PublicTypeClick(3));
    }

    /**
     * Fetches rooms by the IM user id. The response is dropped if the page is finishing. The first
     * room is auto-selected only in create mode when no room was fixed by the caller.
     */
    private void fetchMyRooms() {
        SimpleResultListenerV2 listenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing()) {
                    return;
                }
                List<MeetingRoomInfo> userRoomList = JSON.parseArray(result,
                        MeetingRoomInfo.class);
                mRoomAdapter.update(userRoomList);
                if (userRoomList != null && userRoomList.size() > 0 && !toEdit && !fixedRoom) {
                    mRoom = userRoomList.get(0);
                    refreshRoomForCreate();
                }
            }

            @Override
            public void onError(String content) {
                ToastUtil.showToast(mThis, content);
            }

            @Override
            public void onDone() {

            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VideoLinkUrls
                .getMyRooms() + ImSdk.getInstance().userId,
                listenerV2);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Only the value 3 checks the switch, so the text and the switch state stay in step for the
     * confirm case.
     */
    private void refreshPublicType() {
        // 3: 需要确认, 2: 不允许加入, 其他: 自动加入
        String hint = mEditMeetingInfo.publicType == 3 ? getString(R
                .string.vmeeting_join_confirm) : mEditMeetingInfo.publicType == 2
                ? getString(R.string.vmeeting_join_no_allow) : getString(R
                .string.vmeeting_join_auto);
        mHolder.setText(R.id.tv_join_type, hint);
        swNeedConfirm.setChecked(mEditMeetingInfo.publicType == 3);
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back asks before discarding changes. The left button gives up and
        // finishes, and the right button just closes the dialog.
        if (toEdit) {
            Dialog dialog = new Dialog(mThis, R.style.DimDialog);
            View view = getLayoutInflater().inflate(R.layout.dialog_common_ask, null);
            ViewHolder holder = ViewHolder.get(mThis, view);
            dialog.setContentView(view);
            holder.setText(R.id.tv_message, getString(R.string.vmeeting_order_give_up_editing));
            holder.setText(R.id.btn_left, getString(R.string.vchat_give_up));
            holder.setOnClickListener(R.id.btn_left, v -> {
                dialog.dismiss();
                finish();
            });
            holder.setText(R.id.btn_right, getString(R.string.cancel));
            holder.setOnClickListener(R.id.btn_right, v -> {
                dialog.dismiss();
            });
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds a new context object for each SDK listener call: the caller's class name, the IM
     * group id and the edit flag.
     */
    private SelGuestExtra makeExtra() {
        SelGuestExtra extra = new SelGuestExtra();
        extra.fromClass = getClass().getName();
        extra.imGroupId = mEditMeetingInfo.imGroupId;
        extra.toEdit = toEdit;
        return extra;
    }

    /**
     * Opens the SDK guest chooser with the current members and a limit of 16; the result returns
     * with REQ_CODE_CHOOSE_MEMBER.
     */
    private void goChooseMember() {
        AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis,
                REQ_CODE_CHOOSE_MEMBER, memberList, 16,
                makeExtra());
    }

    /**
     * Each option writes its value into mEditMeetingInfo, redraws the matching row and closes its
     * dialog.
     */
    private void initDialogs() {
        dJoinRole = VLinkLibraryUtils.makeBottomDialog(mThis, R.layout.dialog_order_meeting_join_role);
        dJoinRole.findViewById(R.id.layout_audience).setOnClickListener((v) -> {
            mEditMeetingInfo.joinRole = 3; // 观众
            refreshJoinRole();
            dJoinRole.dismiss();
        });
        dJoinRole.findViewById(R.id.layout_guest).setOnClickListener((v) -> {
            mEditMeetingInfo.joinRole = 2; // 嘉宾
            refreshJoinRole();
            dJoinRole.dismiss();
        });
        dJoinRange = VLinkLibraryUtils.makeBottomDialog(mThis, R.layout.dialog_order_meeting_join_range);
        // The company-only option is hidden under the same listener flag that skips the company
        // default in onCreate.
        dJoinRange.findViewById(R.id.layout_in_company).setVisibility(AgoraVideoSdk.getInstance()
                .agoraVideoSdkListener.hideRangeCompanyInOrder() ? View.GONE : View.VISIBLE);
        dJoinRange.findViewById(R.id.layout_everyone).setOnClickListener((v) -> {
            mEditMeetingInfo.joinRange = 0; // 所有人
            refreshJoinRange();
            dJoinRange.dismiss();
        });
        dJoinRange.findViewById(R.id.layout_in_company).setOnClickListener((v) -> {
            mEditMeetingInfo.joinRange = 2; // 公司内
            refreshJoinRange();
            dJoinRange.dismiss();
        });
        dJoinRange.findViewById(R.id.layout_none).setOnClickListener((v) -> {
            mEditMeetingInfo.joinRange = 1; // 仅受邀者
            refreshJoinRange();
            dJoinRange.dismiss();
        });

        // Both options close the dialog before submitting. tv_room_num also carries the
        // room-number text that onClick writes before showing the dialog.
        dRandomRoom = VLinkLibraryUtils.makeBottomDialog(mThis, R.layout.dialog_order_meeting_random_room);
        dRandomRoom.findViewById(R.id.tv_use_random).setOnClickListener(v -> {
            dRandomRoom.dismiss();
            confirmMeeting(true);
        });
        dRandomRoom.findViewById(R.id.tv_room_num).setOnClickListener(v -> {
            dRandomRoom.dismiss();
            confirmMeeting(false);
        });


    }


    /**
     * Any joinRole other than 2 is shown as audience. All options are deactivated first, so
     * exactly one is marked.
     */
    private void refreshJoinRole() {
        int id = R.id.layout_audience;
        String content = getString(R.string.vchat_audience);
        if (mEditMeetingInfo.joinRole == 2) {
            id = R.id.layout_guest;
            content = getString(R.string.vchat_guest);
        }
        dJoinRole.findViewById(R.id.layout_audience).setActivated(false);
        dJoinRole.findViewById(R.id.layout_guest).setActivated(false);
        dJoinRole.findViewById(id).setActivated(true);
        mHolder.setText(R.id.tv_join_role, content);
    }

    /**
     * Range 1 means invite-only and 2 means company; any other value is treated as everyone.
     * Invite-only hides the role and confirm rows and switches the hint text.
     */
    private void refreshJoinRange() {
        int id = R.id.layout_everyone;
        String content = getString(R.string.vmeeting_ordered_range_public);
        if (mEditMeetingInfo.joinRange == 1) {
            id = R.id.layout_none;
            content = getString(R.string.vmeeting_ordered_range_private);
        } else if (mEditMeetingInfo.joinRange == 2) {
            id = R.id.layout_in_company;
            content = getString(R.string.vmeeting_ordered_range_in_company);
        }
        dJoinRange.findViewById(R.id.layout_everyone).setActivated(false);
        dJoinRange.findViewById(R.id.layout_none).setActivated(false);
        dJoinRange.findViewById(R.id.layout_in_company).setActivated(false);
        dJoinRange.findViewById(id).setActivated(true);
        mHolder.setText(R.id.tv_join_range, content);
        mHolder.setVisible(R.id.layout_join_role, mEditMeetingInfo.joinRange != 1);
        mHolder.setVisible(R.id.layout_join_need_confirm, mEditMeetingInfo.joinRange != 1);
        String hint = mEditMeetingInfo.joinRange == 1 ? getString(R.string
                .vmeeting_ordered_range_private_hint) : getString(R.string
                .vmeeting_ordered_range_public_hint);
        mHolder.setText(R.id.tv_join_range_hint, hint);
    }




    /**
     * Row click stores the room as mRoom, updates the room label and closes the dialog.
     */
    private class RoomAdapter extends CommonAdapterV2<MeetingRoomInfo> {
        public RoomAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_choose_room,
                    position);
            final MeetingRoomInfo item = getItem(position);
            holder.setText(R.id.tv_name, item.makeName());
            holder.setText(R.id.tv_meeting_room_num, item.meetingNumber);
            holder.getConvertView().setOnClickListener(v -> {
                mRoom = item;
                refreshRoomForCreate();
                dChooseRoom.dismiss();
            });
            return holder.getConvertView();
        }
    }

    /**
     * Position 0 is reserved for the current user, so list items are read at position - 1.
     */
    private class MemberAdapter extends CommonRecyclerAdapter<HashMap<String, String>> {
        public MemberAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // The extra item is the current user's tile, present even when memberList is empty.
            return super.getItemCount() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_order_meeting_choose_member, parent,
                    false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = ViewHolder.get(mThis, holder.itemView);
            ImageView ivHead = (ImageView) viewHolder.getView(R.id.iv_head);
            if (position == 0) {
                GlideUtils.loadCircle(mThis, myUserInfo.userHeadPic, ivHead,
                        R.drawable.ic_default_head);
                viewHolder.setText(R.id.tv_name, myUserInfo.userName + getString(R.string
                        .vmeeting_bracket_me));
                viewHolder.setTextColor(R.id.tv_name, 0xff212121);
                // Listeners are cleared on both branches so recycled views keep no click handler.
                viewHolder.getConvertView().setOnClickListener(null);
            } else {
                HashMap<String, String> user = getItem(position - 1);
                String name = user.get("name");
                String pic = user.get("pic");
                GlideUtils.loadCircle(mThis, pic, ivHead,
                        R.drawable.ic_default_head);
                viewHolder.setText(R.id.tv_name, name);
                viewHolder.setTextColor(R.id.tv_name, 0xff212121);
                viewHolder.getConvertView().setOnClickListener(null);
            }
        }
    }

    /**
     * Holds the publicType value for one option of the join-type dialog; a click stores it,
     * redraws and closes the dialog.
     */
    private class PublicTypeClick implements View.OnClickListener {
        public int type;
        public PublicTypeClick(int type) {
            this.type = type;
        }
        @Override
        public void onClick(View v) {
            mEditMeetingInfo.publicType = type;
            refreshPublicType();
            dPublicType.dismiss();
        }
    }
}
