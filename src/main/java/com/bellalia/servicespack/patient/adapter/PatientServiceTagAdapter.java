/*
 * Supplies one tag view per service content to a tag layout, showing each content's serviceName on
 * a gray rounded background. A holder kept in the view's tag lets recycled views skip inflation
 * and background setup.
 */
package com.bellalia.servicespack.patient.adapter;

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

public class PatientServiceTagAdapter extends BaseAdapter {

    private Context mContext;

    private List<ServicePackContent> dataSet;

    private int tabBgRes = -1;

    public PatientServiceTagAdapter(Context mContext, List<ServicePackContent> dataSet) {
        super();
        this.mContext = mContext;
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as a string, not the content item.
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setTabBgRes(int resId) {
        tabBgRes = resId;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated without a parent, so root layout params from the XML are not applied. The
            // lint warning is suppressed above.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_pack_tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            holder.tag_btn.setBackgroundResource(R.drawable.shape_gray_f6_corner_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, because a recycled view still shows the previous content's
        // name.
        ServicePackContent current = dataSet.get(position);
        holder.tag_btn.setText(current.serviceName);
        return convertView;
    }

    class ViewHolder {
        TextView tag_btn;
    }

}
