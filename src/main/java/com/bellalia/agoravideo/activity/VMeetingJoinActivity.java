/*
 * Lets the user type a room number, looks it up on the server with the company id, and opens
 * VideoLinkOrderedActivity for the first matching meeting. Each successful lookup updates a
 * most-recent-first history of at most five room numbers. The history is saved as JSON in the
 * activity's private preferences and shown in a list, where tapping a row copies that number back
 * into the input.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * V会议加入页面
 */
public class VMeetingJoinActivity extends ImBaseActivity implements View.OnClickListener {

    private EditText etInputJoin;
    private SharedPreferences sp;
    /**
     * Newest first, capped at five entries; the same list feeds the adapter and the saved JSON.
     */
    private List<String> roomHistory;
    private HistoryAdapter mAdapter;
    private ListView lvHistory;
    private final String KEY_ROOM_NUM_HISTORY = "room_num_history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_join);
        setTheme(R.style.ActionSheetStyleiOS7);

        etInputJoin = (EditText) findViewById(R.id.et_input_join);
        // getPreferences is private to this activity, so the history is not shared with other
        // screens.
        sp = getPreferences(MODE_PRIVATE);
        // Parsing a missing key yields null, which is replaced below by an empty list.
        roomHistory = JSON.parseArray(sp.getString(KEY_ROOM_NUM_HISTORY, null), String.class);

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
        if (v.getId() == R.id.btn_input_join) {
            final String roomNumber = etInputJoin.getText().toString();
            // Empty input shows a prompt instead of querying the server.
            if (!TextUtils.isEmpty(roomNumber)) {
                queryMeeting(roomNumber);
            } else {
                ToastUtil.showToast(mThis, R.string.vmeeting_join_plz_input_room_num);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void joinRoom(String roomNumber) {
        VMeetingUtils.joinRoom(roomNumber, mThis);
    }

    /**
     * Shows the inherited progress dialog; onDone dismisses it on both success and error.
     */
    private void queryMeeting(final String roomNumber) {
        mDialog.show();
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String response) {
                List<VMeetingInfoVO> meetingInfoVOS = JSON.parseArray(response, VMeetingInfoVO.class);

                // With no match, the history is left unchanged and the tracking call gets an empty
                // id and status -1.
                if (meetingInfoVOS == null || meetingInfoVOS.size() == 0) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                    VMeetingUtils.trackVideoInfo("", -1, "加入会议页-加入会议", "");// 统计使用
                    return;
                }

                // Worked example: with [A,B,C,D,E], joining C gives [C,A,B,D,E]; joining F gives
                // [F,A,B,C,D,E], and clearing the subList from index 5 trims the backing list to
                // [F,A,B,C,D].
                roomHistory.remove(roomNumber);// 重新排序：如果已经有记录，就先删除
                roomHistory.add(0, roomNumber);// 重新排序
                if (roomHistory.size() > 5) {
                    List<String> subList = roomHistory.subList(5, roomHistory.size());
                    subList.clear();
                }
                mAdapter.update(roomHistory);
                sp.edit().putString(KEY_ROOM_NUM_HISTORY, JSON.toJSONString(roomHistory)).apply();// 更新历史纪录

                // 会议id和会议状态，用于统计
                VMeetingInfoVO currentMeeting = meetingInfoVOS.get(0);
                // Only the first returned meeting is opened and tracked, even when several match.
                startActivity(new Intent(mThis, VideoLinkOrderedActivity.class).putExtra("classId", currentMeeting));

                VMeetingUtils.trackVideoInfo(currentMeeting.id, currentMeeting.status, "加入会议页-加入会议", "");// 统计使用

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(mThis, errorMsg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        // A GET (method 0) to meetingV2QueryRoomNumber with the room number appended; companyId is
        // sent as a request parameter.
        DCommonRequestV2 request = new DCommonRequestV2(0,
                VChatUrls.meetingV2QueryRoomNumber() + roomNumber, listener);
        HashMap<String, String> params = new HashMap<>();

        params.put("companyId", AgoraVideoSdk.getInstance().agoraVideoSdkListener.companyId());

        request.setParams(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    // 房间号历史记录
    private class HistoryAdapter extends CommonAdapterV2<String> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        /**
         * Rows are recycled through ViewHolder. Tapping a row only fills the input field; the user
         * still has to press join.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_join_history, position);

            holder.setText(R.id.tv_content, (CharSequence) getItem(position));

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInputJoin.setText(getItem(position));
                }
            });

            return holder.getConvertView();
        }
    }
}
