/*
 * Shows each MedicineInfo as a tappable tag labelled with its search text and passes the tapped
 * item to an optional DrugTagClickListener. setList keeps the given list by reference, and a null
 * list yields no rows.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.util.List;

public class DrugTagAdapter extends BaseAdapter {

    private Context context;
    private List<MedicineInfo> dataSet;
    private DrugTagClickListener drugTagClickListener;
    /**
     * A single holder shared across calls. It is only meaningful for the row being bound during
     * one getView call.
     */
    private ViewHolder holder;

    public DrugTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<MedicineInfo> list) {
        this.dataSet = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text, not the MedicineInfo. The item itself reaches callers
        // through the tag click listener.
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_drug_tag, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dataSet is not null here, since getCount returns 0 for a null list and no rows are then
        // requested.
        final MedicineInfo info = dataSet.get(position);
        holder.tag_btn.setText(info.search);
        // Rebound on every call, so a recycled tag reports the item now at this position.
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drugTagClickListener != null)
                    drugTagClickListener.onTagClick(info);
            }
        });
        return convertView;
    }

    public void setDrugTagClickListener(DrugTagClickListener drugTagClickListener) {
        this.drugTagClickListener = drugTagClickListener;
    }

    class ViewHolder {
        TextView tag_btn;
    }

    public interface DrugTagClickListener {
        void onTagClick(MedicineInfo drug);
    }
}
