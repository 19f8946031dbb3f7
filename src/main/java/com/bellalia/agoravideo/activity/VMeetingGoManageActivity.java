/*
 * Lets the user type a meeting room number, looks it up on the server, and opens the
 * meeting-management screen only if the logged-in user may manage that meeting. Numbers that pass
 * the check are kept as a history list, most recent first and at most five long. The list is
 * stored as a JSON array in this activity's private preferences and shown in a list view. Tapping
 * a history row copies its number back into the input field. The lookup runs asynchronously:
 * queryMeeting shows the progress dialog, and the callback's onDone dismisses it.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMeetingGoManageActivity extends ImBaseActivity implements View.OnClickListener {

    private EditText etInputJoin;
    private ListView lvHistory;
    private SharedPreferences sp;
    /**
     * Preference key under which the history list is saved as a JSON string array.
     */
    private final String KEY_ROOM_NUM_HISTORY = "room_num_history";
    private HistoryAdapter mAdapter;
    /**
     * The same list object is edited in place, handed to the adapter and written back to
     * preferences, so all three stay in step.
     */
    private List<String> roomHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_go_manage);
        setTheme(R.style.ActionSheetStyleiOS7);
        etInputJoin = (EditText) findViewById(R.id.et_input_join);

        sp = getPreferences(MODE_PRIVATE);
        // On first run nothing is stored, so the default is null; the check below replaces a null
        // result with an empty list.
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
        // Only the join button is handled; an empty field shows a hint instead of sending a
        // request.
        if (v.getId() == R.id.btn_input_join) {
            String inputRoomNumber = etInputJoin.getText().toString();
            if (!TextUtils.isEmpty(inputRoomNumber)) {
                queryMeeting(inputRoomNumber);
            } else {
                ToastUtil.showToast(mThis, R.string.vchat_plz_input_room_number);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void queryMeeting(final String inputRoomNumber) {
        mDialog.show();
        SimpleResultListenerV2 callback = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<VMeetingInfoVO> meetings = JSON.parseArray(data, VMeetingInfoVO.class);
                // A null or empty result means no meeting has that room number.
                if (meetings == null || meetings.size() == 0) {
                    ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
                } else {
                    // Only the first match is used, both for the rights check and for the extra
                    // passed on.
                    VMeetingInfoVO d = meetings.get(0);
                    // Access is refused only when the user is missing from managerIds and the
                    // model is private_meeting or online_meeting; any other model lets the user
                    // through even without being a manager.
                    if ((d.managerIds == null || !d.managerIds.contains(ImUtils.getLoginUserId()))
                            && ("private_meeting".equals(d.meetingModel) || "online_meeting".equals(d.meetingModel))) {
                        ToastUtil.showToast(mThis, R.string.vmeeting_go_manage_no_rights);
                    } else { //通过检查
                        // Removing first keeps entries unique. For example, with [A,B,C,D,E]
                        // stored, entering F gives [F,A,B,C,D,E], and clearing subList(5,6) leaves
                        // [F,A,B,C,D]; re-entering C instead moves it to the front.
                        roomHistory.remove(inputRoomNumber);
                        roomHistory.add(0, inputRoomNumber);
                        if (roomHistory.size() > 5) {
                            roomHistory.subList(5, roomHistory.size()).clear();
                        }
                        mAdapter.update(roomHistory);
                        sp.edit().putString(KEY_ROOM_NUM_HISTORY, JSON.toJSONString(roomHistory)).apply();
                        // The whole first meeting record, not an id, is passed under the classId
                        // extra.
                        startActivity(new Intent(mThis, VideoLinkOrderedActivity.class)
                                .putExtra("toManageMeeting", true)//进入会议管理
                                .putExtra("classId", meetings.get(0)));//meetingClass
                        // Closing this screen means Back from the management screen skips the
                        // lookup form.
                        finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
            }

            @Override
            public void onDone() {
                mDialog.dismiss();
            }
        };
        // The room number is appended directly to the query URL, while companyId from the SDK
        // listener travels as a request parameter.
        DCommonRequestV2 commonRequest = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2QueryRoomNumber() + inputRoomNumber, callback);
        HashMap<String, String> params = new HashMap<>();
        params.put("companyId", AgoraVideoSdk.getInstance().agoraVideoSdkListener.companyId());
        commonRequest.setParams(params);
        RequestQueue queue = VolleyUtil.getQueue(ImSdk.getInstance().context);
        queue.add(commonRequest);
    }

    private class HistoryAdapter extends CommonAdapterV2<String> {

        public HistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_join_history, position);
            holder.setText(R.id.tv_content, getItem(position));
            // The listener is set again on every bind, so a recycled row always copies the number
            // for its current position. Tapping only fills the field; the user still has to press
            // join.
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
