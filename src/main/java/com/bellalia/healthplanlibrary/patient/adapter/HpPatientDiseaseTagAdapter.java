/*
 * ListView-style adapter that shows disease type names as tags, one hp_item_disease_tag row per
 * entry. setList replaces the list and refreshes the view. getView reuses rows through a
 * ViewHolder kept in the view's tag.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataDiseaseTypes;

import java.util.ArrayList;
import java.util.List;

public class HpPatientDiseaseTagAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<CareTemplateDetailDataDiseaseTypes> dataSet;
    /**
     * Holds the holder of the row currently being bound; it is reassigned at the start of each
     * getView call.
     */
    private ViewHolder holder;

    public HpPatientDiseaseTagAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
     * reference, so later changes to it show after the next refresh.
     */
    public void setList(List<CareTemplateDetailDataDiseaseTypes> list) {
        dataSet = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setList is first called, dataSet is null and the count is 0.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        return position + "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is taken from its tag, which skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hp_item_disease_tag, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CareTemplateDetailDataDiseaseTypes diseaseTypes = dataSet.get(position);
        holder.tag_btn.setText(diseaseTypes.getName());

        return convertView;
    }

    class ViewHolder {
        TextView tag_btn;
    }
}
