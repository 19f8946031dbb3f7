/*
 * A list adapter that shows one text row per SpeedModel and colours the row by its selected flag.
 * The owner hands over a list through addData and then calls notifyDataSetChanged. Because the
 * adapter keeps that same list object, changes the owner makes to selection flags appear on the
 * next refresh. With no list set, getCount reports 0, so no rows are drawn.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

//播放器选择倍速Adapter
public class SpeedAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * This holds the caller's list object itself, and stays null until addData is called.
     */
    private List<SpeedModel> mListData;

    public SpeedAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void addData(List<SpeedModel> listData) {
        // Nothing is refreshed here, so the caller must call notifyDataSetChanged afterwards for
        // the view to redraw.
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // This returns the position number rather than the SpeedModel, so callers that need the
        // model read it from their own list.
        return position;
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
            // Inflating with a null root means the row's own layout params from its XML root are
            // not applied against the list.
            convertView = mLayoutInflater.inflate(R.layout.dialog_item_speed, null);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The ListView asks only for positions below getCount, which is nonzero only once a list
        // is set, so mListData is non-null here.
        SpeedModel item = mListData.get(position);
        holder.txt_name.setText(item.getName());
        // A selected row uses the speed_selected colour and every other row is white; the two
        // branches together reset any colour left on a recycled view.
        if (item.isSelected()) {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.speed_selected));
        } else {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txt_name;
    }

}
