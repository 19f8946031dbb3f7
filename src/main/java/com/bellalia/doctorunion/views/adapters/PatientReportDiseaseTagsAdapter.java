/*
 * Supplies disease tag labels to an AdapterView through BaseAdapter, with one text label per
 * disease name. The constructor and resetData copy the given items into the adapter's own list.
 * getView reuses convertView and keeps its child views in a ViewHolder stored as the view's tag.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

public class PatientReportDiseaseTagsAdapter extends BaseAdapter {

    private List<UnionDiseaseInfo> dataSet = new ArrayList<>();
    private Context context;
    /**
     * Only used within one getView call; it is reassigned from convertView's tag or created fresh
     * on every call.
     */
    private ViewHolder holder;

    public PatientReportDiseaseTagsAdapter(Context context, List<UnionDiseaseInfo> list) {
        this.context = context;
        if (list != null) {
            dataSet.addAll(list);
        }

    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text rather than the disease item, for example "2" for position
        // 2.
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // from the list's container.
            convertView = LayoutInflater.from(context).inflate(R.layout.union_disease_tag_label_item, null);
            holder.tagView = convertView.findViewById(R.id.tag_txt);
            holder.tagLayout = convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UnionDiseaseInfo data = dataSet.get(position);
        // A null entry keeps whatever label the recycled view had before.
        if (data == null) {
            return convertView;
        }
        holder.tagView.setText(data.getDiseaseName());
        return convertView;
    }

    protected class ViewHolder {
        TextView tagView;
        RelativeLayout tagLayout;
    }

    /**
     * A null list is ignored and the current tags are kept. An empty list clears all tags.
     */
    public void resetData(List<UnionDiseaseInfo> list) {
        if (list == null) {
            return;
        }
        dataSet.clear();
        dataSet.addAll(list);
        notifyDataSetChanged();
    }
}
