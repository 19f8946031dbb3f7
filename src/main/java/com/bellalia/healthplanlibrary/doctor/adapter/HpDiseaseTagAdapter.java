/*
 * A BaseAdapter that shows disease-type entries as tags, each one a text view holding the entry's
 * name. setList replaces the whole data set, turns null into an empty list and refreshes the view.
 * The ViewHolder stored as the view tag lets recycled views skip findViewById.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataDiseaseTypes;

import java.util.ArrayList;
import java.util.List;

public class HpDiseaseTagAdapter extends BaseAdapter{
    private Context context;
    private List<CareTemplateDetailDataDiseaseTypes> dataSet;

    /**
     * One holder field is shared by all getView calls. It only points at the row currently being
     * bound.
     */
    private ViewHolder holder;
    class ViewHolder {
        TextView tag_btn;
    }
    public HpDiseaseTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CareTemplateDetailDataDiseaseTypes> data) {
        dataSet = data == null ? new ArrayList<CareTemplateDetailDataDiseaseTypes>() : data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Until setList has run, dataSet is null and the count is 0.
        return dataSet == null ? 0: dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text, for example 4 gives "4", and not the data entry.
        return position+"";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated and tagged only when there is nothing to recycle; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.hp_item_disease_tag, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final CareTemplateDetailDataDiseaseTypes item = dataSet.get(position);
        holder.tag_btn.setText(item.getName());
        return convertView;
    }


}
