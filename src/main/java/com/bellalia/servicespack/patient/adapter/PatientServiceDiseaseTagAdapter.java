/*
 * Supplies one tag view per disease to a tag layout, showing each disease's name on a gray rounded
 * background. Views are reused through a holder kept in the view's tag, so inflation and
 * background setup happen only when no recycled view is passed in.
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
import com.bellalia.servicespack.doctor.bean.ServicePackDisease;

import java.util.List;

public class PatientServiceDiseaseTagAdapter extends BaseAdapter {

    private Context mContext;

    private List<ServicePackDisease> dataSet;

    public PatientServiceDiseaseTagAdapter(Context mContext, List<ServicePackDisease> dataSet) {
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
        // Returns the position as a string, not the disease. Callers that need the disease must
        // index the list.
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params on the XML root are dropped. The matching
            // lint warning is suppressed above.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.service_pack_tagview, null);
            holder.tag_btn = (TextView) convertView.findViewById(R.id.tag_btn);
            holder.tag_btn.setBackgroundResource(R.drawable.shape_gray_f6_corner_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicePackDisease current = dataSet.get(position);
        holder.tag_btn.setText(current.diseaseName);
        return convertView;
    }

    class ViewHolder {
        TextView tag_btn;
    }

}
