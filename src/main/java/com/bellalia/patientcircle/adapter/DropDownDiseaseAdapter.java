/*
 * Backs a dropdown list of disease names with an Android BaseAdapter, one text row per string,
 * reusing rows through a tagged ViewHolder. setCheckItem stores the selected index and notifies
 * the list; fillValue then colours that row as selected and all other rows as unselected. The
 * first row starts selected because the index begins at 0.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

import java.util.List;

public class DropDownDiseaseAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * The index of the highlighted row. A value of -1 skips styling entirely, so text colour and
     * background keep whatever they had.
     */
    private int checkItemPosition = 0;

    public DropDownDiseaseAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list from the constructor; there is no null check here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must read the selected text from the list
        // they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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
        holder.mText.setText(list.get(position));
        // Every row is restyled on each bind, so a recycled view cannot keep the selected look
        // after the selection moves.
        if(checkItemPosition != -1){
            if (checkItemPosition == position) {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                holder.mText.setBackgroundResource(R.drawable.share_icon_select);
            } else {
                holder.mText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                holder.mText.setBackgroundResource(R.color.drop_down_item_bg_unselect);
            }
        }
    }

    static class ViewHolder {
        TextView mText;
    }
}
