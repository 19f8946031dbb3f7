/*
 * Shows one meeting room received under the intent key "classId": its member limit, its expiry or
 * remaining time, and its name. Button taps lead to booking, renaming, meeting history, quick
 * start, or pages that buy capacity or time. roomInfo is the shared state. onCreate finishes when
 * it is missing, onResume replaces it with fresh server data and redraws, and a successful rename
 * patches only its name. Purchase pages are light-app URLs from the home config plus a query
 * string with the meeting id, user id, token and a numeric action. The page opened with request
 * code 10000 closes this screen when it returns RESULT_OK.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.yiyaoren.videomeeting.constants.Constants;
import com.bellalia.yiyaoren.videomeeting.constants.VideoLinkUrls;
import com.bellalia.yiyaoren.videomeeting.entity.HomeConfigInfo;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;
import com.bellalia.yiyaoren.videomeeting.utils.http.CommonCallBack;
import com.bellalia.yiyaoren.videomeeting.utils.http.OkHttpUtils;
import com.bellalia.yiyaoren.videomeeting.view.ContactCustomerServiceDialog;

import java.util.HashMap;
import java.util.Locale;

public class MeetingRoomDetailActivity extends BaseActivity implements View.OnClickListener {

    private MeetingRoomInfo roomInfo;
    private Dialog dEditName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_detail);

        // Every later step reads roomInfo, so a missing extra ends the activity before refreshView
        // can dereference it.
        roomInfo = (MeetingRoomInfo) getIntent().getSerializableExtra("classId");
        if (roomInfo == null) {
            finish();
            return;
        }
        refreshView();
    }

    private void refreshView() {
        mHolder.setText(R.id.btn_left, roomInfo.name);

        // A cubeVolume of -1 marks a room with no member limit. It hides the upgrade button and
        // the expiry block and shows the remaining time instead.
        if (roomInfo.cubeVolume == -1) {//无限人数
            mHolder.setText(R.id.tv_member_limit, getString(R.string.vmeeting_room_detail_no_member_limit));
            mHolder.setVisible(R.id.btn_up_member, false);
            mHolder.setVisible(R.id.layout_expire_time, false);
            mHolder.setVisible(R.id.layout_time_left, true);
            // Integer division truncates, so a timeVolume of 150 shows as 2.
            mHolder.setText(R.id.tv_time_left, getString(R.string.vmeeting_room_detail_remain_x_time, roomInfo.timeVolume / 60));
        } else {
            mHolder.setText(R.id.tv_member_limit, getString(R.string.vmeeting_room_detail_cube_vol, roomInfo.cubeVolume));
            mHolder.setVisible(R.id.tv_expire_time, true);
            // Expiry is checked against the device clock. A past expiry shows an "expired at" text
            // in red, and otherwise the valid-time prefix is followed by the date.
            if (roomInfo.expireTime < System.currentTimeMillis()) {
                mHolder.setText(R.id.tv_expire_time, getString(R.string.vmeeting_room_detail_has_expired_at,
                        TimeUtils.china_long_2_str(roomInfo.expireTime)));
                mHolder.setTextColor(R.id.tv_expire_time, 0xffff4949);
            } else {
                mHolder.setText(R.id.tv_expire_time, getString(R.string.vmeeting_room_detail_valid_time) +
                        TimeUtils.china_long_2_str(roomInfo.expireTime));
            }
            mHolder.setVisible(R.id.layout_time_left, false);
        }
        // The extend-time link is shown only when allowLongTermUse is non-zero.
        mHolder.setVisible(R.id.tv_up_time, roomInfo.allowLongTermUse != 0);
        mHolder.setText(R.id.tv_room_name, roomInfo.name);
        mHolder.setText(R.id.tv_room_num, getString(R.string.vlink_ordered_room_num) + roomInfo.meetingNumber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_order) {
            // Booking is refused when a time room has no time left (zero or less), or when any
            // other room has expired by the device clock. Otherwise the room goes to
            // OrderVideoLinkActivity under the key "room".
            if (roomInfo.isTimeRoom() && roomInfo.timeVolume <= 0) {
                ToastUtil.showToast(mThis, R.string.vmeeting_room_detail_remain_time_0);
            } else if (!roomInfo.isTimeRoom() && roomInfo.expireTime < System.currentTimeMillis()) {//房间已过期
                ToastUtil.showToast(mThis, R.string.vmeeting_room_detail_expired_plz_update);
            } else {
                startActivity(new Intent(mThis, OrderVideoLinkActivity.class)
                        .putExtra("room", roomInfo));
            }
        } else if (id == R.id.btn_change_name) {
            showEditDialog();
        } else if (id == R.id.btn_history) {
            mDialog.show();
            // The success callback ignores its result string and reads the loaded config from
            // Constants.HOME_CONFIG.
            Constants.checkHomeConfig(mThis, new SimpleResultListenerV2() {
                @Override
                public void onSuccess(String result) {
                    mDialog.dismiss();
                    HomeConfigInfo config = Constants.HOME_CONFIG;
                    // The history page URL gets the IM user id, access token and meeting number
                    // appended as query parameters.
                    String url = config.meetingRecordPage + String.format(Locale.CHINA,
                            "?userId=%s&token=%s&meetingId=%s",
                            ImSdk.getInstance().userId, ImSdk.getInstance().accessToken, roomInfo.meetingNumber);
                    CommonPaths.ActivityLightApp.create()
                            .setUrl(url)
                            .start(mThis);
                }

                @Override
                public void onError(String error) {
                    ToastUtil.showToast(mThis, error);
                    mDialog.dismiss();
                }
            });
        } else if (id == R.id.btn_start) {
            // Quick start applies the same remaining-time and expiry checks as booking.
            if (roomInfo.isTimeRoom() && roomInfo.timeVolume <= 0) {
                ToastUtil.showToast(mThis, R.string.vmeeting_room_detail_remain_time_0);
            } else if (!roomInfo.isTimeRoom() && roomInfo.expireTime < System.currentTimeMillis()) {
                ToastUtil.showToast(mThis, R.string.vmeeting_room_detail_expired_plz_update);
            } else {
                quickStartMeeting();
            }
        } else if (id == R.id.btn_up_member) {
            // Only rooms of type "cube" can reach a purchase page. With allowLongTermUse at 0, the
            // add-cube page opens with action 2 and request code 10000. Otherwise, once the server
            // time is past expiry, the upgrade page opens with action 4. Both branches return
            // before the customer-service dialog.
            if ("cube".equals(roomInfo.volumeType)) {
                if (roomInfo.allowLongTermUse == 0) {
                    String param = String.format(Locale.CHINA,
                            "?meetingId=%s&userId=%s&token=%s&action=%s",
                            roomInfo.meetingNumber,
                            DcUserDB.getUserId(),
                            DcUserDB.getToken(), 2
                    );
                    Constants.getHomeConfig(config -> {
                        CommonPaths.ActivityLightApp.create()
                                .setUrl(config.getAddMeetingRoomCubePage() + param)
                                .startForResult(mThis, 10000);
                    });
                    return;
                } else if (roomInfo.serverTime > roomInfo.expireTime) {
                    String param = String.format(Locale.CHINA,
                            "?meetingId=%s&userId=%s&token=%s&action=%s",
                            roomInfo.meetingNumber,
                            DcUserDB.getUserId(),
                            DcUserDB.getToken(), 4
                    );
                    Constants.getHomeConfig(config -> {
                        CommonPaths.ActivityLightApp.create()
                                .setUrl(config.getUpgradeMeetingRoomCubeVolumePage() + param)
                                .start(mThis);
                    });
                    return;
                }
            }
            //tip:其余情况扩容跳转联系客服
            new ContactCustomerServiceDialog(mThis, roomInfo.meetingNumber).show();
        } else if (id == R.id.btn_up_time || id == R.id.tv_up_time) {
            // Rooms of type "time" get the prestore page with action 3. Every other type gets the
            // prolong-expiry page with action 5.
            if ("time".equals(roomInfo.volumeType)) {
                String param = String.format(Locale.CHINA,
                        "?meetingId=%s&userId=%s&token=%s&action=%s",
                        roomInfo.meetingNumber,
                        DcUserDB.getUserId(),
                        DcUserDB.getToken(), 3
                );
                Constants.getHomeConfig(config -> {
                    String url = config.getPrestoreMeetingRoomTimeVolumePage() + param;
                    CommonPaths.ActivityLightApp.create()
                            .setUrl(url)
                            .start(mThis);
                });
            } else {
                String param = String.format(Locale.CHINA,
                        "?meetingId=%s&userId=%s&token=%s&action=%s",
                        roomInfo.meetingNumber,
                        DcUserDB.getUserId(),
                        DcUserDB.getToken(), 5
                );
                Constants.getHomeConfig(config -> {
                    String url = config.getProlongMeetingRoomExpiryDatePage() + param;
                    CommonPaths.ActivityLightApp.create()
                            .setUrl(url)
                            .start(mThis);
                });
            }
        }
    }

    /**
     * 快速创建房间并启动
     */
    private void quickStartMeeting() {
        // Runs in two steps. A GET to the quick-start URL with the meeting number appended returns
        // a meeting, whose id is then passed to joinRoomV3. The progress dialog stays up until the
        // join reports back or either step fails.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // A finishing activity stops here, so no join is started.
                if (isFinishing()) return;
                VMeetingInfoVO vMeetingInfoVO = JSON.parseObject(result, VMeetingInfoVO.class);
                VMeetingUtils.joinRoomV3(
                        vMeetingInfoVO.id,
                        mThis, new SimpleResultListenerV2() {
                            @Override
                            public void onSuccess(String result) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onError(String error) {
                                ToastUtil.showToast(mThis, error);
                                mDialog.dismiss();
                            }
                        });
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VideoLinkUrls.quickStartMeeting() + roomInfo.meetingNumber, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the case where onCreate finished early because the room was missing.
        if (roomInfo == null) return;
        OkHttpUtils.get(mThis,
                String.format("/meeting/number/getMeetingNumberInfo/%s", roomInfo.meetingNumber))
                .execute(new CommonCallBack<MeetingRoomInfo>() {
                    @Override
                    public void onSuccess(MeetingRoomInfo result, int code, String method) {
                        // A null result keeps the current room. A finishing activity is not
                        // redrawn.
                        if (result == null || isFinishing()) return;
                        roomInfo = result;
                        refreshView();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add-cube page (request 10000) closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                finish();
            }
        }
    }

    private void showEditDialog() {
        // The dialog and its listeners are built once and reused. Its EditText is not cleared, so
        // earlier input is still there when it reopens.
        if (dEditName == null) {
            dEditName = new Dialog(mThis, R.style.DimDialog);
            dEditName.setContentView(R.layout.dialog_change_room_name);
            EditText et = dEditName.findViewById(R.id.et_input);
            dEditName.findViewById(R.id.iv_close).setOnClickListener(v -> dEditName.dismiss());
            dEditName.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                String name = et.getText().toString().trim();
                // A blank or whitespace-only name shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(mThis, getString(R.string.vmeeting_room_detail_plz_input_name));
                    return;
                }
                updateName(name);
            });
        }
        dEditName.show();
    }

    private void updateName(String name) {
        // Posts a JSON body with meetingNumber and name. On success only tv_room_name is updated;
        // the title in btn_left changes on the next refreshView. The progress dialog is closed in
        // onDone rather than in each branch.
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                if (isFinishing()) return;
                dEditName.dismiss();
                roomInfo.name = name;
                mHolder.setText(R.id.tv_room_name, roomInfo.name);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VideoLinkUrls.updateMeetingName(), listener);
        HashMap<String, String> map = new HashMap<>();
        map.put("meetingNumber", roomInfo.meetingNumber);
        map.put("name", name);
        request.setJsonObject(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
