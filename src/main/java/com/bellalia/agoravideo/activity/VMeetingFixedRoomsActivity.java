/*
 * Shows two sections: the user's own fixed meetings, capped at three with a "more" button, and a
 * grid of fixed rooms for the company. Each resume sends two GET requests through the shared
 * Volley queue; their success callbacks parse a JSON array with fastjson, refill an adapter and
 * toggle section visibility, while errors appear as a toast. Tapping one of the user's meetings
 * opens VideoLinkOrderedActivity with the item under "classId". A room's action button opens
 * VMeetingStartActivity with the room under "fixedInfo", and a click on btn_my_more routed to
 * onClick opens the full list screen.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.FixedMeetingInfo;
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
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMeetingFixedRoomsActivity extends ImBaseActivity implements View.OnClickListener{

    private AgoraVChatManager vChatManager;
    private ViewHolder mHolder;
    private ListView lvMy;
    private GridView gvRoom;

    public VMeetingFixedRoomsActivity() {
        vChatManager = AgoraVChatManager.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_fixed_rooms);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

        lvMy = (ListView)mHolder.getView(R.id.lv_my_fixed);
        mMyAdapter = new MyFixedAdapter(mThis);
        lvMy.setAdapter(mMyAdapter);

        gvRoom = (GridView)mHolder.getView(R.id.gv_room);
        mRoomAdapter = new RoomAdapter(mThis);
        gvRoom.setAdapter(mRoomAdapter);
    }

    /**
     * Runs on first display and again on each return from a screen opened here, so both lists
     * reload; the adapters already exist from onCreate. The two requests are independent and may
     * finish in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fetchMyList();
        fetchRoomList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_my_more) {
            startActivity(new Intent(mThis, VMeetingMyFixedActivity.class));
        }
    }

    private class MyFixedAdapter extends CommonAdapterV2<VMeetingInfoVO> {

        public MyFixedAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_my_fixed, position);
            final VMeetingInfoVO item = getItem(position);

            holder.setText(R.id.tv_name, item.name);
            // The room label is the localized text, a full-width colon and the part number.
            holder.setText(R.id.tv_meeting_room_num, getString(R.string.vmeeting_tlive_room_num) + "：" + item.partNumber);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mThis, VideoLinkOrderedActivity.class)
                            .putExtra("classId", item));
                }
            });
            return holder.getConvertView();
        }
    }

    private MyFixedAdapter mMyAdapter;

    private RoomAdapter mRoomAdapter;

    private class RoomAdapter extends CommonAdapterV2<FixedMeetingInfo> {

        public RoomAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_fixed_room, position);
            final FixedMeetingInfo item = getItem(position);

            holder.setText(R.id.tv_name, item.name);
            holder.setText(R.id.tv_meeting_room_num, getString(R.string.vmeeting_tlive_room_num) + "：" + item.partNumber);
            // Status 2 disables the button and shows the "taken" label. Every other status keeps
            // it enabled with the preorder label.
            holder.getView(R.id.btn_action).setEnabled(item.status != 2);
            if(item.status == 2) {
                holder.setText(R.id.btn_action, getString(R.string.vmeeting_room_is_taken));
            } else {
                holder.setText(R.id.btn_action, getString(R.string.vchat_preorder));
            }

            // Only the button reacts to taps here, not the whole row, so a disabled button leaves
            // the room unreachable from this screen.
            holder.getView(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mThis, VMeetingStartActivity.class)
                            .putExtra("fixedInfo", item));
                }
            });

            // Backgrounds cycle through the three colors by position: position 4 gives 4 % 3 = 1,
            // the yellow drawable.
            holder.getConvertView().setBackgroundResource(arrBg[position % 3]);
            return holder.getConvertView();
        }

        /**
         * Its length of three must match the modulus used in getView.
         */
        private int[] arrBg = new int[]{
                R.drawable.vmeeting_fixed_item_blue,
                R.drawable.vmeeting_fixed_item_yellow,
                R.drawable.vmeeting_fixed_item_green,
        };
    }

    /**
     * Sends no parameters. A null parse result becomes an empty list, so the size checks below are
     * safe to run.
     */
    private void fetchMyList() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<VMeetingInfoVO> list = JSON.parseArray(data, VMeetingInfoVO.class);
                if(list == null) {
                    list = new ArrayList<>();
                }

                // With five meetings the "more" button shows and only the first three are kept;
                // subList returns a view backed by the parsed list, not a copy.
                mHolder.setVisible(R.id.btn_my_more, list.size() > 3);
                list = list.size() > 3 ? list.subList(0, 3) : list;

                mMyAdapter.update(list);
                // The whole section is hidden when the user has no fixed meetings.
                mHolder.setVisible(R.id.layout_my_room, mMyAdapter.getCount() > 0);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2MyFixed(), listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private void fetchRoomList() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<FixedMeetingInfo> list = JSON.parseArray(data, FixedMeetingInfo.class);

                mRoomAdapter.update(list);
                // The empty view shows only when the adapter holds no rooms after the update.
                mHolder.setVisible(R.id.v_empty, mRoomAdapter.getCount() == 0);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(mThis, errMsg);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET, VChatUrls.meetingV2FixedList(), listener);
        HashMap<String, String> params = new HashMap<>();
        // The room list is scoped to the company id supplied by the SDK's listener.
        params.put("companyId", AgoraVideoSdk.getInstance().agoraVideoSdkListener.companyId());
        request.setParams(params);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

}
