/*
 * Shows each disease in its data set as a gray text tag: getView inflates sp_gray_label_item and
 * keeps its TextView in a ViewHolder stored as the row's tag. Callers replace the whole list
 * through resetData, which then asks the attached list view to redraw.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class DiseasesTagsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServicePackDiseaseInfo> dataSet;
    /**
     * Shared holder that each getView call overwrites, so it is only meaningful during the call
     * that set it.
     */
    private ViewHolder holder;

    public DiseasesTagsAdapter(Context context) {
        this.mContext = context;
        dataSet = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text (position 3 gives "3"), not the ServicePackDiseaseInfo at
        // that position.
        return position + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sp_gray_label_item, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicePackDiseaseInfo disease = dataSet.get(position);
        if (disease == null)
            return convertView;
        // A null or empty name clears the text, so a recycled row does not keep the previous
        // disease's name.
        if (!TextUtils.isEmpty(disease.getDiseaseName()))
            holder.tagView.setText(disease.getDiseaseName());
        else
            holder.tagView.setText("");

        return convertView;
    }

    public void resetData(List<ServicePackDiseaseInfo> list) {
        // Null or empty input becomes a fresh empty list, so getCount returns 0 and getView is
        // never asked for a row.
        if (list == null || list.isEmpty()) {
            dataSet = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, so later changes to it appear after the next
            // notifyDataSetChanged.
            dataSet = list;
        }
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        TextView tagView;
    }
}
