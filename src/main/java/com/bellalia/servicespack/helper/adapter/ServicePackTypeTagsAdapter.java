/*
 * Supplies a list of service contents as plain text labels, one per ServicePackContent, and
 * ServicePackAdapter uses it for its tag clouds. Each label is formatted from the service name and
 * its times value. It follows the BaseAdapter pattern: getView reuses convertView and keeps its
 * ViewHolder in the view's tag. The data set is never null, because both the constructor and
 * resetData swap a null or empty input for a new empty list, and resetData then notifies
 * observers.
 */
package com.bellalia.servicespack.helper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackContent;

import java.util.ArrayList;
import java.util.List;

public class ServicePackTypeTagsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ServicePackContent> dataSet;
    /**
     * Refers only to the holder of the view being built in the current getView call and is
     * reassigned on every call.
     */
    private ViewHolder holder;

    public ServicePackTypeTagsAdapter(Context mContext, List<ServicePackContent> dataSet) {
        this.mContext = mContext;
        if (dataSet == null || dataSet.isEmpty()) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = dataSet;
        }
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public String getItem(int position) {

        return position + "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view stores its holder as its tag and a recycled view reads it back, so
        // findViewById runs only once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.sp_gray_type_label_item, null);

            holder.tagView = convertView.findViewById(R.id.tag_txt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServicePackContent item = dataSet.get(position);
        // A null entry returns the view unchanged, so a recycled label keeps its previous text.
        if (item == null) {
            return convertView;
        }
        // Formats the service name, or an empty string when it is missing, together with the times
        // value.
        holder.tagView.setText(String.format(mContext.getString(R.string.sp_service_pack_type_tip_str), TextUtils.isEmpty(item.serviceName) ? "" : item.serviceName, item.times));
        return convertView;
    }

    protected class ViewHolder {
        TextView tagView;
    }

    public void resetData(List<ServicePackContent> data) {
        if (data == null || data.isEmpty()) {
            this.dataSet = new ArrayList<>();
        } else {
            this.dataSet = data;
        }
        // Unlike the RecyclerView adapters' addData, this notifies at once, so the tag view
        // redraws without any further call.
        notifyDataSetChanged();
    }
}
