/*
 * Drives a month calendar grid in which type 4 entries become weekday header cells and all other
 * entries become date cells. For date cells, convert layers its styling in order: today's
 * background, dark or light text by type, a status flag when drugStatusMap has an entry for the
 * day's getYMD() key, and last the selected-day background and white text, which override today's
 * look. Callers feed the map through setDrugStatusMap, which redraws, and the selected day through
 * setSelectTime, which does not.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.DateInfo;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayStatusResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;

import java.util.HashMap;

/**
 * 月份
 */
public class DrugBoxCalendarMonthAdapter extends QuickRecyclerAdapter<DateInfo> {

    private static final int TYPE_WEEK = 1;
    private static final int TYPE_DATE = 2;

    /**
     * Keyed by the same long that DateInfo.getYMD() returns, and starts empty so lookups work
     * before any data arrives.
     */
    private HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap = new HashMap<>();
    private long selectTime;

    public DrugBoxCalendarMonthAdapter(Context context) {
        super(context, R.layout.hp_item_calendar_week);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DateInfo calendar, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_WEEK) {
            holder.setText(R.id.tv_week, calendar.getContent());
        } else {
            TextView tvDate = (TextView) holder.getView(R.id.tv_date);
            // Cleared first because a recycled cell may still hold a today or selected background.
            tvDate.setBackground(null);
            if (CommonUitls.getFormatYMD(System.currentTimeMillis())
                    .equals(CommonUitls.getFormatYMD(calendar.getDate().getTime()))) {
                tvDate.setBackgroundResource(R.drawable.hp_bg_dot_current_today_corner_14);
            }
            // Type 2 entries get dark text; entries of any other type are drawn light grey.
            if (calendar.getType() == 2) {
                tvDate.setTextColor(Color.parseColor("#222222"));
            } else {
                tvDate.setTextColor(Color.parseColor("#CCCCCC"));
            }

            long ymd = calendar.getYMD();
            //判断map里是否存在该天
            DrugNotifyDayStatusResponse.DrugNotifyDayStatus drugNotifyDay = drugStatusMap.get(ymd);
            if (drugNotifyDay != null) {
                holder.setVisibility(R.id.iv_take_status_flag, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_take_status_flag, View.INVISIBLE);
            }

            //点击选中状态
            String formatYMD = CommonUitls.getFormatYMD(selectTime);
            // Compares the formatted selection with the day key as text, so a match needs
            // getFormatYMD to produce the same digits as getYMD's number.
            if (formatYMD.equals(ymd + "")) {
                tvDate.setBackgroundResource(R.drawable.hp_bg_dot_corner_14);
                tvDate.setTextColor(Color.parseColor("#ffffff"));
            }
            holder.setText(R.id.tv_date, calendar.getContent());
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_WEEK) {
            View view = inflater.inflate(R.layout.hp_item_calendar_week, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_calendar_date, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getList().get(position).getType() == 4) {
            return TYPE_WEEK;
        } else {
            return TYPE_DATE;
        }
    }

    public void setDrugStatusMap(HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> drugStatusMap) {
        // A null map is replaced by an empty one, so convert can call get without a null check.
        if (drugStatusMap == null) {
            drugStatusMap = new HashMap<>();
        }
        this.drugStatusMap = drugStatusMap;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value, so the highlight moves on the next bind and callers refresh the
     * adapter themselves.
     */
    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }
}
