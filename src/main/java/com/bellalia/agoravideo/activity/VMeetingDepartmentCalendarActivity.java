/*
 * Shows one hospital department's video meetings as a single pull-to-refresh list, with today's
 * meetings first and paged history after them. Two Volley requests fill todayList and historyList
 * separately. Each successful response calls refreshData, which joins the two lists into the
 * adapter and toggles the empty view. Pull-down reloads both lists from the start, and pull-up
 * asks for the next history page, tracked by targetPage. The adapter draws each row with a status
 * icon, a role tag and a section header whenever the state text changes from the row above, and
 * tapping a row opens VideoLinkOrderedActivity with that meeting.
 */
package com.bellalia.agoravideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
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
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VMeetingDepartmentCalendarActivity extends ImBaseActivity implements View.OnClickListener{

    /**
     * These two keys are also the request parameter names in both fetch methods, while openUi and
     * onCreate use the same strings as literals, so renaming only one side breaks the hand-off.
     */
    static final String ARG_DEPT_ID = "deptId";
    static final String ARG_HOSP_ID = "hospitalId";

    private String hospitalId;
    private String deptId;

    /**
     * Today's and history entries are kept in separate lists and joined in refreshData, so
     * reloading one part replaces only that part.
     */
    private ArrayList<VMeetingInfoVO> todayList = new ArrayList<>();
    private ArrayList<VMeetingInfoVO> historyList = new ArrayList<>();
    /**
     * Page index the next history load should request; it is reset to 0 on a full reload, raised
     * only after a non-empty page arrives, and also used to drop responses for any other page.
     */
    private int targetPage;
    private PullToRefreshListView lv;
    private CalendarAdapter mAdapter;
    private ViewHolder mHolder;

    /**
     * Both ids are put into the parameter maps of every fetch exactly as given, including null.
     */
    public static void openUi(Activity activity, String hospitalId, String deptId) {
        activity.startActivity(new Intent(activity, VMeetingDepartmentCalendarActivity.class)
                .putExtra("hospitalId", hospitalId)
                .putExtra("deptId", deptId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_department_calendar);

        hospitalId = getIntent().getStringExtra("hospitalId");
        deptId = getIntent().getStringExtra("deptId");

        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));
        mHolder.setText(R.id.title, getString(R.string.vchat_meeting));
        lv = (PullToRefreshListView) mHolder.getView(R.id.list_view);
        mAdapter = new CalendarAdapter(mThis);
        lv.setAdapter(mAdapter);
        // BOTH turns on pull-down for a full reload and pull-up for the next history page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Two requests run here, and each calls onRefreshComplete in onDone, so the
                // indicator stops when the first of them finishes.
                fetchTodayList();
                fetchHistoryList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchHistoryList(targetPage);
            }
        });
        fetchTodayList();
        fetchHistoryList(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // the start button has no action on this screen
        }
    }

    /**
     * Fetches today's meetings as a plain JSON array; a success replaces todayList completely, a
     * null parse counts as empty, and an error only shows a toast and keeps the old entries.
     */
    private void fetchTodayList() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                List<VMeetingInfoVO> list = JSON.parseArray(result, VMeetingInfoVO.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                todayList.clear();
                todayList.addAll(list);
                refreshData();
            }

            @Override
            public void onError(String str) {
                ToastUtil.showToast(mThis, str);
            }

            @Override
            public void onDone() {
                lv.onRefreshComplete();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0,
                PollingURLs.IM_BASE_URL + "meeting/onlinemeeting/app/queryTodayMeeting",
                listener);
        HashMap<String, String> map = new HashMap<>();
        map.put(ARG_DEPT_ID, deptId);
        map.put(ARG_HOSP_ID, hospitalId);
        request.setParams(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Fetches one page of history wrapped in a PageTemplate; asking for page 0 resets targetPage
     * first, so the answer to that request is accepted and starts paging over.
     */
    private void fetchHistoryList(final int page) {
        if (page == 0) {
            targetPage = 0;
        }

        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String result) {
                // ignore responses for a page that is no longer the one expected
                if (page != targetPage) {
                    return;
                }

                PageTemplate<VMeetingInfoVO> template = JSON.parseObject(result, new TypeReference<PageTemplate<VMeetingInfoVO>>() {});
                // Missing pageData becomes an empty list, and a null template also counts as an
                // empty page, so the size check below never sees null.
                if (template != null && template.pageData == null) {
                    template.pageData = new ArrayList<>();
                }

                List<VMeetingInfoVO> list = template != null ? template.pageData : new ArrayList<VMeetingInfoVO>();
                // Page 0 replaces the history, while later pages are appended.
                if (page == 0) {
                    historyList.clear();
                }
                historyList.addAll(list);
                refreshData();
                // An empty page leaves targetPage as it is, so the next pull-up asks for the same
                // index again.
                if (list.size() > 0) {
                    targetPage++;
                }
            }

            @Override
            public void onError(String str) {
                ToastUtil.showToast(mThis, str);
            }

            @Override
            public void onDone() {
                lv.onRefreshComplete();
            }
        };
        DCommonRequestV2 request = new DCommonRequestV2(0,
                PollingURLs.IM_BASE_URL + "meeting/onlinemeeting/app/queryHistoryMeeting",
                listener);
        HashMap<String, String> map = new HashMap<>();
        map.put(ARG_DEPT_ID, deptId);
        map.put(ARG_HOSP_ID, hospitalId);
        map.put("pageIndex", String.valueOf(page));
        request.setParams(map);
        VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
    }

    /**
     * Today's meetings always come before history here, and getView builds its section headers by
     * comparing each row with the one above it.
     */
    private void refreshData() {
        List<VMeetingInfoVO> list = new ArrayList<>();
        list.addAll(todayList);
        list.addAll(historyList);
        mAdapter.update(list);
        // The empty view shows only when both lists are empty.
        mHolder.setVisible(R.id.v_empty, mAdapter.getCount() == 0);
    }

    private class CalendarAdapter extends CommonAdapterV2<VMeetingInfoVO> {

        public CalendarAdapter(Context context) {
            super(context);
        }

        /**
         * Tag and header visibility are set on every path because convertView may be a recycled
         * row that still holds an earlier meeting's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder itemHolder = ViewHolder.get(mThis, convertView, parent,
                    R.layout.vmeeting_item_main, position);

            final VMeetingInfoVO item = getItem(position);
            itemHolder.setText(R.id.tv_room_name, item.name);
            // Date reads beginTime as milliseconds since the epoch.
            itemHolder.setText(R.id.tv_time, TimeUtils.c_format.format(new Date(item.beginTime)));
            itemHolder.setText(R.id.tv_room_info, getString(R.string.vmeeting_format_room_num_starter, item.meetingNumber, item.creatorName));
            itemHolder.setVisible(R.id.iv_online, "online_meeting".equals(item.meetingModel));

            ImageView ivPic = (ImageView) itemHolder.getView(R.id.iv_pic);
            // Status 1 shows the animated drawable and starts it; every other status loads
            // meetingIcon as a circle, with a default drawable.
            if (item.status == 1) {
                ivPic.setImageResource(R.drawable.vmeeting_anim_in);
                AnimationDrawable anim = (AnimationDrawable) ivPic.getDrawable();
                anim.start();
            } else {
                GlideUtils.loadCircle(mThis, item.meetingIcon, ivPic, R.drawable.vmeeting_item_meeting);
            }

            String userId = ImUtils.getLoginUserId();
            // The tag is made visible again first, because a recycled row may have hidden it.
            // Checks run in order: status 9 hides it, then manager membership gives the blue tag,
            // then role 2 the yellow tag, and otherwise it is hidden. A user who is both manager
            // and role 2 sees the manager tag.
            itemHolder.setVisible(R.id.tv_tag, true);
            itemHolder.setText(R.id.tv_room_name, item.name);

            if (item.status == 9) {
                itemHolder.setVisible(R.id.tv_tag, false);
            } else if (item.managerIds != null && item.managerIds.contains(userId)) {
                itemHolder.setText(R.id.tv_tag, getString(R.string.vchat_managed_by_me));
                itemHolder.setBackgroundRes(R.id.tv_tag, R.drawable.vmeeting_main_tag_blue);
                itemHolder.setTextColorRes(R.id.tv_tag, R.color.vmeeting_tag_blue);
            } else if (item.currentUserRole == 2) {
                itemHolder.setText(R.id.tv_tag, getString(R.string.vchat_i_am_guest));
                itemHolder.setBackgroundRes(R.id.tv_tag, R.drawable.vmeeting_main_tag_yellow);
                itemHolder.setTextColorRes(R.id.tv_tag, R.color.vmeeting_tag_yellow);
            } else {
                itemHolder.setVisible(R.id.tv_tag, false);
            }

            String itemTypeText = null;
            // A section header shows only when this row's state string differs from the previous
            // row's. At position 0 the comparison is with null, so the first row shows a header
            // unless its own state string is null.
            if (position > 0) {
                VMeetingInfoVO item1 = getItem(position - 1);
                itemTypeText = item1.makeStateStr();
            }
            String curItemTypeText = item.makeStateStr();
            if (TextUtils.equals(curItemTypeText, itemTypeText)) {
                itemHolder.setVisible(R.id.layout_title_type, false);
            } else {
                itemHolder.setVisible(R.id.layout_title_type, true);
                itemHolder.setText(R.id.tv_title_type, curItemTypeText);
            }

            // A new listener is attached on each bind and captures the current item, so a recycled
            // row opens the meeting it now shows; the whole item is passed under "classId".
            itemHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mThis, VideoLinkOrderedActivity.class)
                            .putExtra("classId", item));
                }
            });
            return itemHolder.getConvertView();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
