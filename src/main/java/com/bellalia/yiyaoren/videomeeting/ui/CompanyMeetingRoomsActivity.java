/*
 * Lists the meeting rooms of one company whose id arrives as an intent extra. onCreate attaches a
 * RoomAdapter to the list and posts a JSON request holding that id. On success the parsed
 * MeetingRoomInfo list replaces the adapter data. Each row shows name and number, a size and time
 * summary, and an order button that opens OrderVideoLinkActivity with that room.
 */
package com.bellalia.yiyaoren.videomeeting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CompanyMeetingRoomsActivity extends BaseActivity {

    private static final String INTENT_COMPANY_ID = "companyId";

    private RoomAdapter mRoomAdapter;
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company_meeting_rooms);

        // If the extra is missing this is null, and it is then sent as a single null entry in
        // companyIds.
        companyId = getIntent().getStringExtra(INTENT_COMPANY_ID);

        mRoomAdapter = new RoomAdapter(mThis);
        ListView listView = (ListView) mHolder.getView(R.id.list_view);
        listView.setAdapter(mRoomAdapter);

        fetchRooms();
    }

    private void fetchRooms() {
        // The dialog stays up until onSuccess or onError dismisses it.
        mDialog.show();

        SimpleResultListenerV2 simpleResultListenerV2 = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // When the activity is finishing, the result is dropped before any adapter update
                // or dialog dismissal.
                if (mThis.isFinishing()) {
                    return;
                }

                List<MeetingRoomInfo> roomInfoList = JSON.parseArray(result, MeetingRoomInfo.class);
                mRoomAdapter.update(roomInfoList);

                mDialog.dismiss();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mThis, error);
                mDialog.dismiss();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.POST, VChatUrls.makeUrl("meeting/number/getCompanyMeetingNumberList"), simpleResultListenerV2);
        HashMap<String, Object> param = new HashMap<>();
        List<String> companyIds = new ArrayList<>();
        // The request takes a list, so the one id is wrapped as a one-element companyIds list.
        companyIds.add(companyId);
        param.put("companyIds", companyIds);
        request.setJsonObject(param);
        // The request goes on the queue built from ImSdk's stored context rather than this
        // activity.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private class RoomAdapter extends CommonAdapterV2<MeetingRoomInfo> {

        public RoomAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = ViewHolder.get(mThis, convertView, parent, R.layout.list_item_company_meeting_rooms, position);

            MeetingRoomInfo info = getItem(position);

            viewHolder.setText(R.id.tv_name, info.name + " " + info.meetingNumber);

            String roomSize = null;
            String roomExpireTime = null;
            if (info.isCubeRoom()) {
                // A cubeVolume of -1 marks unlimited size, and the remaining time is timeVolume
                // divided by 60 with integer division; for example, 150 gives 2.
                if (info.cubeVolume == -1) {
                    roomExpireTime = "剩余" + (info.timeVolume / 60) + "分钟";
                    roomSize = "不限方";
                } else {
                    roomSize = info.cubeVolume + "方";
                    // expireTime is compared with System.currentTimeMillis, so it is epoch
                    // milliseconds. A past value shows when the room expired, otherwise the due
                    // date.
                    if (info.expireTime < System.currentTimeMillis()) {
                        roomExpireTime = "已于" + TimeUtils.china_long_2_str(info.expireTime) + "过期";
                    } else {
                        roomExpireTime = TimeUtils.g_long_3_str(info.expireTime) + "到期";
                    }
                }

            } else if (info.isTimeRoom()) {
                roomSize = "不限";
                // For time rooms, -1 means no limit, anything below -1 shows the overdue text, and
                // 0 or more shows whole remaining minutes.
                if (info.timeVolume == -1) {
                    roomExpireTime = "不限制";
                } else if (info.timeVolume < -1) {
                    roomExpireTime = "会议室已欠费";
                } else {
                    roomExpireTime = "剩余" + (info.timeVolume / 60) + "分钟";
                }
            }
            // A room of neither kind leaves both parts null, which %s prints as the text null.
            String sizeAndExpire = String.format(Locale.CHINA, "%s （%s）", roomSize, roomExpireTime);
            viewHolder.setText(R.id.tv_room_num, sizeAndExpire);

            // The listener is set again on every bind, so a recycled row always orders the room at
            // its current position.
            viewHolder.setOnClickListener(R.id.btn_order, v -> {
                Intent intent = new Intent(mThis, OrderVideoLinkActivity.class);
                intent.putExtra("room", info);
                startActivity(intent);
            });

            return viewHolder.getConvertView();
        }

    }

}
