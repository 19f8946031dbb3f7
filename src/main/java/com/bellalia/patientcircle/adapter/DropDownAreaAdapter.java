/*
 * Backs a dropdown list of areas (AreaVo items) with an Android BaseAdapter, reusing rows through
 * a ViewHolder stored in the view tag. setList replaces the data and the isOne style flag, and
 * setCheckItem records the selected row by name; both then notify the list. In fillValue, a row
 * whose name equals the stored name gets the selected colour. With isOne true, selected and
 * unselected rows also get different backgrounds; otherwise both are white.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.AreaVoResponse;

import java.util.ArrayList;
import java.util.List;

public class DropDownAreaAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<AreaVoResponse.AreaVo> list;
    /**
     * The selection is kept by name, not index, so it survives setList when the new list has the
     * same name, and every row sharing that name is highlighted.
     */
    private String checkName = "";
    private boolean isOne;

    public DropDownAreaAdapter(Context context) {
        this.context = context;
    }

    public void setCheckItem(int position) {
        // Positions at or beyond the list size, or a call made before setList, are ignored and
        // leave the selection unchanged.
        if (list != null && position < list.size()) {
            checkName = list.get(position).name;
            notifyDataSetChanged();
        }
    }

    public void setList(boolean isOne, List<AreaVoResponse.AreaVo> areaVoList) {
        // Replaces null with an empty list, so getCount and fillValue never see a null list after
        // setList.
        if(areaVoList == null){
            areaVoList = new ArrayList<>();
        }
        this.isOne = isOne;
        this.list = areaVoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until setList has been called.
        return null == list ? 0 : list.size();
    }

    @Override
    public AreaVoResponse.AreaVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so only new rows inflate the
        // layout and look up the text view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_care_filter, null);
            holder = new ViewHolder();
            holder.mText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder holder) {
        AreaVoResponse.AreaVo areaVo = list.get(position);
        holder.mText.setText(areaVo.name);
        // An empty checkName matches no row, so nothing is highlighted until setCheckItem
        // succeeds.
        if (!TextUtils.isEmpty(checkName) && checkName.equals(areaVo.name)) {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));

            if(isOne){
                holder.mText.setBackgroundResource(R.drawable.share_icon_select);
            }else{
                holder.mText.setBackgroundResource(R.color.white);
            }

        } else {
            holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));

            if(isOne){
                holder.mText.setBackgroundResource(R.color.drop_down_item_bg_unselect);
            }else{
                holder.mText.setBackgroundResource(R.color.white);
            }
        }
    }

    static class ViewHolder {
        TextView mText;
    }
}
