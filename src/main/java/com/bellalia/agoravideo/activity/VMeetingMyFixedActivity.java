/*
 * Lists the user's fixed meeting rooms, fetched from the server each time the screen resumes, and
 * opens VideoLinkOrderedActivity for a tapped room. fetchMyList sends the request, the callback
 * parses the reply into the adapter, and the adapter builds one row per meeting with its name and
 * room number.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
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
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;

import java.util.ArrayList;
import java.util.List;

public class VMeetingMyFixedActivity extends ImBaseActivity implements View.OnClickListener {

	private AgoraVChatManager vChatManager = AgoraVChatManager.getInstance();
	private ViewHolder mHolder;
	private ListView lvMy;
	private MyFixedAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_my_fixed);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        lvMy = (ListView) mHolder.getView(R.id.lv_my_fixed);
        mMyAdapter = new MyFixedAdapter(mThis);
        lvMy.setAdapter(mMyAdapter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the user returns to
        // this screen, the first display included.
        fetchMyList();
    }

    @Override
    public void onClick(View v) {
    }
    
    private void fetchMyList() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            
            @Override
            public void onSuccess(String data) {
                List<VMeetingInfoVO> list = JSON.parseArray(data, VMeetingInfoVO.class);
                // A reply that parses to null becomes an empty list, so update clears the rows
                // instead of receiving null.
                if (list == null) {// 避免爆了
                    list = new ArrayList<VMeetingInfoVO>();
                }
                mMyAdapter.update(list);
            }
            
            @Override
            public void onError(String toast) {
                // An error leaves the previous list on screen and only shows the message.
                ToastUtil.showToast(mThis, toast);
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0,
                VChatUrls.meetingV2MyFixed(), listener);
        // The request goes on the Volley queue obtained from the SDK's context.
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }
	
	private class MyFixedAdapter extends CommonAdapterV2<VMeetingInfoVO> {
		public MyFixedAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(mThis, convertView, parent,
					R.layout.vmeeting_item_my_fixed, position);
			final VMeetingInfoVO item = getItem(position);
			holder.setText(R.id.tv_name, item.name);
			// The label, a full-width colon, then the number from makeNumber.
			String roomNum = getString(R.string.vmeeting_tlive_room_num) + "："+ item.makeNumber();
			holder.setText(R.id.tv_meeting_room_num,roomNum);
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole meeting object is passed under the "classId" extra, the same key
					// the calendar screen uses.
					startActivity(new Intent(mThis, VideoLinkOrderedActivity.class).putExtra("classId",item));
				}
			});
			return holder.getConvertView();
		}
	}

}
