/*
 * Supplies one text row per tag string to an AdapterView. The constructor and resetData copy the
 * given strings into the adapter's own list, so later edits to the caller's list do not show.
 * getView reuses a convertView through a ViewHolder kept in the view's tag, and resetData swaps in
 * new contents and triggers a redraw.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.patientcircle.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTagsAdapter extends android.widget.BaseAdapter {

    private List<String> dataSet = new ArrayList<>();
    private Context context;
    /**
     * Reassigned on every getView call, so it only ever refers to the row bound most recently.
     */
    private ViewHolder holder;

    public ServiceTagsAdapter(Context context, List<String> tags) {
        this.context = context;
        if (tags != null) {
            this.dataSet.addAll(tags);
        }

    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated and its child views are looked up once. A reused row gets those
        // views back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.patient_service_tag_label_item, null);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag_txt);
            holder.tagLayout = (RelativeLayout) convertView.findViewById(R.id.tag_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String str = dataSet.get(position);
        // An empty tag returns the row with its text cleared.
        if (TextUtils.isEmpty(str)) {
            holder.tagView.setText("");
            return convertView;
        }
        holder.tagView.setText(str);
        return convertView;
    }

    protected class ViewHolder {
        TextView tagView;
        RelativeLayout tagLayout;
    }


    public void resetData(List<String> tags) {
        // A null list keeps the current tags and skips the refresh. An empty list clears all rows.
        if (tags == null) {
            return;
        }
        dataSet.clear();
        dataSet.addAll(tags);
        notifyDataSetChanged();
    }
}
