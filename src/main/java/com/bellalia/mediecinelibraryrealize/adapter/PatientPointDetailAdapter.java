/*
 * Shows a points history in which each row is a deduction or an addition with a sign-prefixed
 * amount, a remark and a formatted time. Callers can swap the list with setData, append a page
 * with addData, or empty it with removeAllData, then refresh the list view themselves.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.PatientPointsDetail;

import java.util.ArrayList;
import java.util.List;

public class PatientPointDetailAdapter extends android.widget.BaseAdapter {

    /**
     * Starts as an empty list so addData works before any setData; setData and the two-argument
     * constructor store the given list itself, so addData and removeAllData then change the
     * caller's list.
     */
    private List<PatientPointsDetail.DataEntity.PageDataEntity> mData = new ArrayList<>();

    private Context mContext;


    public List<PatientPointsDetail.DataEntity.PageDataEntity> getData() {
        return mData;
    }

    public void setData(List<PatientPointsDetail.DataEntity.PageDataEntity> mData) {
        this.mData = mData;
    }

    public void addData(List<PatientPointsDetail.DataEntity.PageDataEntity> datas) {
        // After setData(null), addData and removeAllData do nothing and getCount reports 0.
        if(mData != null) {
            mData.addAll(datas);
        }
    }

    public void removeAllData() {
        if(mData != null) {
            mData.clear();
        }
    }


    public PatientPointDetailAdapter(Context context) {
        this.mContext = context;
    }

    public PatientPointDetailAdapter(Context context, List<PatientPointsDetail.DataEntity.PageDataEntity> datas) {
        this.mContext = context;
        this.mData = datas;
    }


    @Override
    public int getCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mData != null) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_point_detail, null);
            convertView.setTag(holder);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.resTv = (TextView) convertView.findViewById(R.id.res_tv);
            holder.pointTv = (TextView) convertView.findViewById(R.id.point_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientPointsDetail.DataEntity.PageDataEntity data = mData.get(position);
        if (data != null) {
            // Type 1 means deduction and any other value means addition; for example type 1 with
            // pointsNum 20 shows "-20" in color_333333, while type 2 shows "+20" in color_ff9d6a.
            holder.titleTv.setText(data.getType() == 1 ? "积分扣除" : "积分增加");
            holder.resTv.setText(data.getRemark());
            holder.pointTv.setText((data.getType() == 1 ? "-" : "+") + data.getPointsNum());
            holder.pointTv.setTextColor(data.getType() == 1 ? mContext.getResources().getColor(R.color.color_333333)
                    : mContext.getResources().getColor(R.color.color_ff9d6a));
            // createdDate is turned into display text by TimeUtils.s_long_2_str.
            String timeTxt = TimeUtils.s_long_2_str(data.getCreatedDate());
            holder.timeTv.setText(timeTxt);
        }

        return convertView;
    }

    class ViewHolder {
        TextView titleTv;
        TextView resTv;
        TextView pointTv;
        TextView timeTv;
    }
}
