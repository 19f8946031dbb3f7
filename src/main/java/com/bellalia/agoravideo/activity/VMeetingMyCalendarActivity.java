/*
 * Shows the user's meeting calendar as a pull-to-refresh list that is loaded page by page from the
 * server. Pulling down reloads page 0 and replaces the list, while pulling up asks for the next
 * page and appends it. targetPage holds the page to load next and also marks which request is
 * current, so a late reply for a superseded page is dropped. Each row shows one meeting and opens
 * VideoLinkOrderedActivity when tapped.
 */
package com.bellalia.agoravideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.PageTemplate;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Date;

public class VMeetingMyCalendarActivity extends ImBaseActivity implements View.OnClickListener{

    private ViewHolder mHolder;
    private PullToRefreshListView lv;
    private CalendarAdapter mAdapter;
    /**
     * Page of the request in flight; after a success it becomes the next page to fetch.
     */
    private int targetPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_my_calendar);
        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        lv = (PullToRefreshListView) mHolder.getView(R.id.list_view);
        mAdapter = new CalendarAdapter(mThis);
        lv.setAdapter(mAdapter);
        fetchData(0);
        
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts again at page 0, and the reply replaces the whole list.
                fetchData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the page after the last successful one, so the reply is appended.
                fetchData(targetPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
    
    private void fetchData(final int page) {
        // Setting this before sending lets the callback tell whether it still belongs to the
        // newest request.
        targetPage = page;
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            
            @Override
            public void onSuccess(String data) {
                PageTemplate<VMeetingInfoVO> template = JSON.parseObject(data, new TypeReference<PageTemplate<VMeetingInfoVO>>() {});
                // Example: page 2 is in flight when the user pulls down, so targetPage becomes 0;
                // when page 2 answers, 0 != 2 and its rows are dropped.
                if(targetPage != page) {
                    return;
                }
                // A reply that parses to null or lacks pageData leaves both the list and
                // targetPage unchanged.
                if (template == null || template.pageData == null) {
                    return;
                }
                if(targetPage == 0) {
                    mAdapter.update(template.pageData);
                } else {
                    mAdapter.getData().addAll(template.pageData);
                    mAdapter.notifyDataSetChanged();
                }
                // After page 0 loads, targetPage is 1, so the next pull-up requests page 1.
                targetPage++;
                
                // The empty view appears only when no rows remain after a successful load.
                mHolder.setVisible(R.id.v_empty, mAdapter.getCount() == 0);
            }
            
            @Override
            public void onError(String toast) {
                ToastUtil.showToast(mThis, toast);
            }
            
            @Override
            public void onDone() {
                // Ends the list's refresh state once the request is done.
                lv.onRefreshComplete();
            }
        };
        // The page number is appended directly to the base calendar URL.
        String meetingDate = VChatUrls.meetingV2MyCalendar() + page;
        DCommonRequestV2 request = new DCommonRequestV2(0, meetingDate,
                listener);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    private class CalendarAdapter extends CommonAdapterV2<VMeetingInfoVO> {
        public CalendarAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(mThis, convertView, parent,
                    R.layout.vmeeting_item_my_calendar, position);
            final VMeetingInfoVO item = getItem(position);
            holder.setText(R.id.tv_room_name,item.name);
            // beginTime is treated as epoch milliseconds by Date.
            holder.setText(R.id.tv_time, TimeUtils.c_format.format(new Date(item.beginTime)));
            holder.setText(R.id.tv_room_info,getString(R.string.vmeeting_format_room_num_starter,item.meetingNumber,item.creatorName));
            holder.setVisible(R.id.iv_online, "online_meeting".equals(item.meetingModel));
            ImageView picView = (ImageView) holder.getView(R.id.iv_pic);
            GlideUtils.loadCircle(mThis, item.meetingIcon, picView, R.drawable.vmeeting_item_meeting);
            
            String loginUserId = ImUtils.getLoginUserId();
            // The tag is made visible first because a recycled row may still have it hidden from
            // an earlier item.
            holder.setVisible(R.id.tv_tag, true);
            holder.setText(R.id.tv_room_name,item.name);
            // Status 9 hides the tag. Otherwise, membership in managerIds wins over
            // currentUserRole 2, so a manager who also has role 2 sees the blue tag.
            if(item.status==9){
                holder.setVisible(R.id.tv_tag, false);
            }else if (item.managerIds != null
                    && item.managerIds.contains(loginUserId)) {
                holder.setText(R.id.tv_tag,getString(R.string.vchat_managed_by_me));
                holder.setBackgroundRes(R.id.tv_tag,R.drawable.vmeeting_main_tag_blue);
                holder.setTextColorRes(R.id.tv_tag, R.color.vmeeting_tag_blue);
            } else if (item.currentUserRole == 2) {
                holder.setText(R.id.tv_tag,getString(R.string.vchat_i_am_guest));
                holder.setBackgroundRes(R.id.tv_tag,R.drawable.vmeeting_main_tag_yellow);
                holder.setTextColorRes(R.id.tv_tag, R.color.vmeeting_tag_yellow);
            } else {
                holder.setVisible(R.id.tv_tag, false);
            }
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mThis, VideoLinkOrderedActivity.class).putExtra("classId",item));
				}
			});
            return holder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }
    }
}
