/*
 * Shows promotion entries (FavorableBean) as rows, each with a status icon, name, weekly time
 * window, rule text and date range. The list is fixed at construction. The one-argument
 * constructor leaves it null, which gives zero rows and a null item. Rows are recycled through a
 * ViewHolder kept in the view's tag. A non-null entry overwrites every view in the row, so a
 * reused row shows no stale content.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.FavorableBean;

import java.util.List;

public class FavorableDetailAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<FavorableBean> mData;

    public FavorableDetailAdapter(Context context){
        mContext = context;
    }

    /**
     * Keeps the caller's list reference; later changes to that list appear once the caller runs
     * notifyDataSetChanged.
     */
    public FavorableDetailAdapter(Context context, List<FavorableBean> data){
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_favorable_detail_layout, null);
            holder = new ViewHolder();
            // Tagging before the lookups works because the same holder object is filled in place
            // afterward.
            convertView.setTag(holder);
            holder.mFavorableStatusIv = (ImageView) convertView.findViewById(R.id.favorable_status_iv);
            holder.mFavorableTv = (TextView) convertView.findViewById(R.id.favorable_tv);
            holder.mFavorableStatusTv = (TextView) convertView.findViewById(R.id.favorable_status_tv);
            holder.mFavorableTimeTv = (TextView) convertView.findViewById(R.id.favorable_time_tv);
            holder.mFavorableRuleTv = (TextView) convertView.findViewById(R.id.favorable_rule_tv);
            holder.mFavorableDataTv = (TextView) convertView.findViewById(R.id.favorable_data_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mData != null){
            FavorableBean bean = mData.get(position);
            if (bean != null) {
                holder.mFavorableStatusTv.setText(bean.getInActivityString());
                // Only the exact status text "活动中" gets the available icon and green text;
                // anything else, including null, shows the disabled icon in gray.
                if ("活动中".equals(bean.getInActivityString())){
                    holder.mFavorableStatusIv.setImageResource(R.drawable.favorable_available);
                    holder.mFavorableStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_greenline2dp));
                }else {
                    holder.mFavorableStatusIv.setImageResource(R.drawable.favorable_disable);
                    holder.mFavorableStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
                }
                if (bean.getStartDate() != null && bean.getEndDate() != null) {
                    String[] startArr = bean.getStartDate().split("-");
                    String[] endArr = bean.getEndDate().split("-");
                    String dateTime = "";
                    if (startArr.length == 3 && endArr.length == 3) {
                        dateTime = startArr[1] + "." + startArr[2] + "-" + endArr[1] + "." + endArr[2] + "  ";
                    }
                }
                String strType = "";
                // A null or empty activity name becomes an empty string rather than the text
                // "null".
                strType = strType + (!TextUtils.isEmpty(bean.getActivityName()) ? bean.getActivityName() : "");
                holder.mFavorableTv.setText(strType);
                // StringUtils.getWeekString turns the week field into text, which is joined with
                // the times as "week  start~end".
                String timeStr = StringUtils.getWeekString(bean.getWeek());
                holder.mFavorableTimeTv.setText(timeStr + "  " + bean.getStartTime() + "~" + bean.getEndTime());

                String rule = bean.getServiceRule();
                holder.mFavorableRuleTv.setText(rule);
                // Shown as "start至end", using the raw date strings as given.
                String dateStr = bean.getStartDate() + "至" + bean.getEndDate();
                holder.mFavorableDataTv.setText(dateStr);
            }
        }

        return convertView;
    }

    /**
     * Holder for one row's views, filled once when the row is inflated.
     */
    static class ViewHolder{
        ImageView mFavorableStatusIv; // 活动状态图标
        TextView mFavorableTv;
        TextView mFavorableStatusTv;
        TextView mFavorableTimeTv;
        TextView mFavorableRuleTv;
        TextView mFavorableDataTv;
    }
}
