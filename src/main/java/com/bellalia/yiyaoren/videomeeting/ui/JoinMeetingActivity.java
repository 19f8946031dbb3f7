/*
 * Lets the user join a video meeting by room number, and remembers the rooms they joined. A join
 * tap, or a room number passed in the starting intent, runs queryMeeting. queryMeeting looks the
 * room up, then either calls joinMeeting, whose POST result goes to VMeetingUtils.goMeeting, or
 * opens VMeetingApplyJoinActivity. When VLinkLibraryUtils reports the Sxt app with a temporary Sxt
 * user, getTempUser first logs in as a guest, reloads the user and history, and then queries the
 * room. The last five rooms are kept per user in this activity's private preferences as a JSON
 * list, each with its join time, and shown through HistoryAdapter.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingApplyJoinActivity;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.entity.VMeetingUser;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.yiyaoren.videomeeting.entity.TempUser;
import com.bellalia.yiyaoren.videomeeting.utils.VLinkLibraryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JoinMeetingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding a room number; when it is non-empty, onCreate fills the number field,
     * locks it and starts the lookup at once.
     */
    public static final String INTENT_ROOM_NUM = "roomNum";

    private DcUser.CommonUser mUser;

    private EditText etNumber;
    private EditText etName;

    /**
     * Room numbers, most recent first, at most five; stays null when the user has no userId, which
     * also turns off history recording in queryMeeting.
     */
    private List<String> roomHistory;
    private ListView lvHistory;

    private SharedPreferences sp;
    private HistoryAdapter mAdapter;
    /**
     * Time of the last accepted join tap in milliseconds; it starts at 0, so the first tap always
     * passes the 500 ms check.
     */
    private long clickTs;

    /**
     * Preference key for the JSON array of room numbers; the other keys in the same file are the
     * room numbers themselves, each holding a join timestamp.
     */
    private final String KEY_ROOM_NUM_HISTORY = "roomNumHistory";
    private final String KEY_USER_ID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_meeting);
        mUser = DcUserDB.getUser().commonUser;

        etNumber = mHolder.getView(R.id.et_room_num);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The join button is enabled only while the number field is non-empty; setText in
                // onCreate also fires this watcher, so a pre-filled number enables it.
                boolean b = s.toString().isEmpty();
                mHolder.getView(R.id.btn_join).setEnabled(!b);
            }
        });
        etName = mHolder.getView(R.id.et_name);
        etName.setText(ImSdk.getInstance().userName);

        String roomNum = getIntent().getStringExtra(INTENT_ROOM_NUM);
        if (!TextUtils.isEmpty(roomNum)) {
            etNumber.setText(roomNum);
            // The passed-in room number is made read-only so the lookup started below and the
            // later join use the same room.
            etNumber.setFocusable(false);
            etNumber.setClickable(false);
            queryMeeting(roomNum);

        }

        // History is per user, so it is loaded only when there is a userId; otherwise roomHistory,
        // sp and mAdapter stay null.
        if (!TextUtils.isEmpty(mUser.userId)) {
            initJoinHistory();
        }
    }

    /**
     * Sets up sp, roomHistory and mAdapter; it must run before queryMeeting can record history,
     * and the adapter reads join times from sp.
     */
    private void initJoinHistory() {
        sp = getPreferences(MODE_PRIVATE);
        String uid = sp.getString(KEY_USER_ID, null);
        // A different stored userId means another account used this device, so all history and
        // timestamps are wiped and the new owner is recorded; the clear is applied before the put
        // so the put survives.
        if (!TextUtils.equals(uid, mUser.userId)) {
            sp.edit().clear().apply();
            sp.edit().putString(KEY_USER_ID, mUser.userId).apply();
        }
        String his = sp.getString(KEY_ROOM_NUM_HISTORY, null);
        // A missing key gives null here, which falls back to an empty list.
        roomHistory = JSON.parseArray(his, String.class);
        if (roomHistory == null) {
            roomHistory = new ArrayList<>();
        }
        lvHistory = (ListView) findViewById(R.id.list_view);
        mAdapter = new HistoryAdapter(mThis);
        lvHistory.setAdapter(mAdapter);
        mAdapter.update(roomHistory);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join) {
            // ignore repeated taps within 500 ms
            long ts = System.currentTimeMillis();
            if (ts - clickTs < 500) {
                return;
            }
            clickTs = ts;
            final String number = etNumber.getText().toString().trim();
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtil.showToast(mThis, getString(R.string.vmeeting_join_input_number));
                return;
            }
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(mThis, R.string.vmeeting_join_input_user_name);
                return;
            }
            // Temporary Sxt users need a guest token first; getTempUser queries the room itself
            // once login succeeds.
            if (VLinkLibraryUtils.appIsSxt() && VLinkLibraryUtils.isTempSxtUser()) {
                getTempUser(name, number);
                return;
            }
            queryMeeting(number);
        }
    }

    private void queryMeeting(String roomNumber) {
        mDialog.show();
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                // Only the first entry of the returned list is used; an empty or unparsable result
                // is reported as a missing meeting.
                List<VMeetingInfoVO> list = JSON.parseArray(data, VMeetingInfoVO.class);
                if (list == null || list.size() == 0) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                    VMeetingUtils.trackVideoInfo("", -1, "加入会议页-加入会议", "");
                } else {
                    VMeetingInfoVO info = list.get(0);
                    VMeetingUtils.trackVideoInfo(info.id, info.status, "加入会议页-加入会议", "");
                    // Status 8 joins straight away. Otherwise a user with currentUserRole 4 in a
                    // meeting with publicType 3 is sent to the apply-to-join screen with the whole
                    // info object, and everyone else joins directly.
                    if (info.status == 8) {
                        joinMeeting(info.id);
                    } else {
                        if (info.currentUserRole == 4 &&
                                info.publicType == 3) {
                            startActivity(new Intent(mThis, VMeetingApplyJoinActivity.class)
                                    .putExtra("classId", info));
                        } else {
                            joinMeeting(info.id);
                        }
                    }
                    // Moves the room to the front without duplicates and caps the list at five:
                    // [A,B,C,D,E] joining C gives [C,A,B,D,E], and joining F gives [F,C,A,B,D,E],
                    // trimmed to [F,C,A,B,D]. History is recorded even when the apply screen opens
                    // instead of a join.
                    if (roomHistory != null) {
                        roomHistory.remove(roomNumber);
                        roomHistory.add(0, roomNumber);
                        if (roomHistory.size() > 5) {
                            roomHistory
                                    .subList(5, roomHistory.size())
                                    .clear();
                        }

                        // Saves the list and this room's join time in one edit; HistoryAdapter
                        // reads the time back using the room number as the key.
                        sp.edit()
                                .putString(KEY_ROOM_NUM_HISTORY, JSON.toJSONString(roomHistory))
                                .putLong(roomNumber, System.currentTimeMillis())
                                .apply();
                        mAdapter.update(roomHistory);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        // The room number is appended directly to the query URL.
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
                        VChatUrls.meetingV2QueryRoomNumber() + roomNumber,
                        l);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void joinMeeting(String id) {
        // The lookup callback may arrive after the activity has started finishing, so the request
        // is skipped then; the same check guards the response.
        if (isFinishing()) {
            return;
        }
        mDialog.show();
        SimpleResultListenerV2 l = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                if (isFinishing()) {
                    return;
                }
                VMeetingInfoVO info = JSON.parseObject(data, VMeetingInfoVO.class);
                if (info == null) {
                    // A response that does not parse into a meeting is treated as an error and
                    // shown as a toast.
                    onError(getString(R.string.vmeeting_err_meeting_no_find));
                    return;
                }
                VMeetingUtils.goMeeting(info, mThis);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }

            @Override
            public void onDone() {
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST,
                        VChatUrls.meetingV3Join(),
                        l);
        // The body carries the meeting id and a joinUser built from the SDK identity plus the name
        // typed in etName, so an edited name is the one sent; addAgoraId then adds more fields to
        // the same map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("meetingId", id);
        VMeetingUser user = new VMeetingUser();
        user.userId = ImSdk.getInstance().userId;
        user.userName = etName.getText().toString().trim();
        user.userHeadPic = ImSdk.getInstance().userAvatar;
        user.telephone = DcUserDB.getUser().commonUser.telephone;
        params.put("joinUser", user);
        VMeetingUtils.addAgoraId(params);
        request.setJsonObject(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void getTempUser(String name, String roomNumber) {
        mDialog.show();
        String deviceId = CommonUtils.getDeviceId(this);
        // The device id is sent both plain and as the MD5 of a fixed prefix joined with it.
        String cipherDeviceId = Md5Util.toMD5("YOUR_DEVICE_ID_SALT" + deviceId);
        RequestParams.Builder params = RequestParams.builder()
                .putParam("cipherDeviceId", cipherDeviceId)
                .putParam("deviceId", deviceId)
                .putParam("name", name);
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("POST")
                .setParams(params)
                .setUrl("auth2/v2/guest/login/auto");
        DcNet.with((Context) this).doAsynRequest(request,
                new NormalResponseCallback<TempUser>() {

                    @Override
                    public void onFinish() {
                        mDialog.dismiss();
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int code, String message, String json,
                                          ResponseBean<TempUser> responseBean) {
                        // A failed guest login ends the activity, since the temporary user cannot
                        // go on without a token.
                        ToastUtil.show((Context) JoinMeetingActivity.this,
                                getString(R.string.vmeeting_join_temp_login_fail));
                        finish();
                    }

                    @Override
                    public void onSuccessful(String resultInfo, TempUser data) {
                        // A success that carries no token is handled as a failure.
                        if (data == null || TextUtils.isEmpty(data.token)) {
                            onFailure(-1,
                                    getString(R.string.vmeeting_join_temp_login_fail), resultInfo, null);
                            finish();
                        } else {
                            // After the guest token is saved, the user is re-read so
                            // initJoinHistory loads history for the new userId before the room is
                            // queried and recorded.
                            VLinkLibraryUtils.saveTempUser(data.token, data.userId);
                            mUser = DcUserDB.getUser().commonUser;
                            initJoinHistory();
                            queryMeeting(roomNumber);
                        }
                    }
                });
    }

    /**
     * Shows each stored room number with its last join time; tapping a row only fills the number
     * field, and the user still has to tap join.
     */
    private class HistoryAdapter extends CommonAdapterV2<String> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis,
                    convertView,
                    parent,
                    R.layout.video_link_item_join_history,
                    position);
            String roomNumber = getItem(position);
            holder.setText(R.id.tv_content, roomNumber);
            // Rooms with no stored time read as 0.
            String time = TimeUtils.c_long_2_str(sp.getLong(roomNumber, 0));
            holder.setText(R.id.tv_time, time);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etNumber.setText(getItem(position));
                }
            });
            return holder.getConvertView();
        }
    }
}
