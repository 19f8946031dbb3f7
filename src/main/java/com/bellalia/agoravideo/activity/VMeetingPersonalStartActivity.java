/*
 * Loads the signed-in user's personal meeting room number from the server and shows it. On the
 * start button, it looks that number up again to get a meeting id and joins through
 * VMeetingUtils.joinRoom. Both requests go on the shared Volley queue, and each shows the
 * inherited mDialog while in flight and dismisses it in onDone. myRoomNum links the two steps: it
 * stays null until fetchMyInfo succeeds, and the start button does nothing before then.
 */
package com.bellalia.agoravideo.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.PersonalMeetingInfo;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.utils.ImUtils;

import java.util.List;

/**
 * 发起个人会议页
 */
public class VMeetingPersonalStartActivity extends ImBaseActivity implements View.OnClickListener {

    private ViewHolder mHolder;

    /**
     * Set only by a successful fetchMyInfo response; null means the personal room is not yet
     * known.
     */
    private String myRoomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_personal_start);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        setTheme(R.style.ActionSheetStyleiOS7);
        fetchMyInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // Ignores taps made before the personal room loaded or after that load failed.
            if (myRoomNum != null) {
                queryMeeting(myRoomNum);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void joinRoom(String roomId) {
        VMeetingUtils.joinRoom(roomId, mThis);
    }

    /**
     * Appends the room number to the query URL, parses the body as a JSON array of VMeetingInfoVO
     * and joins with the first entry's id. A null or empty array shows the does-not-exist toast
     * instead.
     */
    private void queryMeeting(String roomId) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                List<VMeetingInfoVO> list = JSON.parseArray(s, VMeetingInfoVO.class);
                if (list == null || list.size() == 0) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                    return;
                }
                // Only the first match is used; for example, if the response lists two meetings
                // for the room, the one listed first is joined.
                String meetingId = list.get(0).id;
                joinRoom(meetingId);
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(mThis, s);
            }

            @Override
            public void onDone() {
                // The progress dialog is dismissed here rather than in onSuccess or onError.
                mDialog.dismiss();
            }
        };


        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryRoomNumber() + roomId, listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Appends the logged-in user id to the personal-room URL and reads meetingNumber from the
     * returned JSON object. A null parse shows a not-found toast and leaves myRoomNum unset.
     */
    private void fetchMyInfo() {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String s) {
                PersonalMeetingInfo info = JSON.parseObject(s, PersonalMeetingInfo.class);
                if (info == null) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_start_personal_room_not_found);
                    return;
                }
                myRoomNum = info.meetingNumber;
                mHolder.setText(R.id.tv_meeting_room_num, myRoomNum);
            }

            @Override
            public void onError(String s) {
                ToastUtil.showToast(mThis, s);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };

        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2MyPersonalRoom() + ImUtils.getLoginUserId(), listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
}
