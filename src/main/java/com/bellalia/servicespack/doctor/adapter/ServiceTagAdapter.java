/*
 * Shows each service pack content as a text tag of the form "name  *times". It reuses recycled
 * views through a ViewHolder kept in the view's tag.
 */
package com.bellalia.servicespack.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;

import java.util.List;

public class ServiceTagAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServicePackContent> dataSet;

    public ServiceTagAdapter(Context c, List<ServicePackContent> data) {
        mContext = c;
        dataSet = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int arg0) {
        // Returns the position as text rather than the content, so callers needing the bean must
        // index the list themselves.
        return "" + arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    class ViewHolder {
        TextView tag_btn;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View v, ViewGroup par) {
        View convertView = v;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, which is why the InflateParams lint check is suppressed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_pack_tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServicePackContent content = dataSet.get(position);
        // A content named "Scan" with times 3 shows as "Scan  *3".
        holder.tag_btn.setText(content.serviceName + "  *" + content.times);

        return convertView;
    }

}
