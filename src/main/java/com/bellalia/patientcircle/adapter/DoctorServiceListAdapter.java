/*
 * Fills an adapter-backed list of doctor service models, one row per service with icon, name,
 * price and time limit. Row views are reused through a tag-held ViewHolder, and the context and
 * data set come from the base class.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ServiceResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorServiceListAdapter extends BaseAdapter<ServiceResponse.ServiceModel> {

    public DoctorServiceListAdapter(Context context, List<ServiceResponse.ServiceModel> dataSet) {
        super(context, dataSet);
    }

    public DoctorServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a row inflates it and caches its views on the tag, and recycled rows
        // reuse those views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_doctor_service_list, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.doctor_service_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.doctor_service_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.doctor_service_price);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.doctor_service_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ServiceResponse.ServiceModel model = dataSet.get(position);
        String imgUrl = model.getImage();
        // Rows without an image URL get the bundled default icon, so a recycled row does not keep
        // a stale picture.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, viewHolder.ivIcon);
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.patient__normal);
        }
        // A service with this exact name has its time limit overwritten to "15" on the model
        // itself, before any time text is built.
        if ("在线门诊".equals(model.getName())) {
            model.setTimeLimit("15");
        }
        // The isFree flag and a zero price lead to the same display: price hidden and the time
        // text replaced by the fixed free label.
        if (model.isFree) {
            viewHolder.tvName.setText(model.getName());
            viewHolder.tvPrice.setVisibility(View.GONE);
            viewHolder.tvTime.setText("免费");
        } else {
            if (model.getPrice() == 0) {
                viewHolder.tvName.setText(model.getName());
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.tvTime.setText("免费");
            } else {
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
                viewHolder.tvName.setText(model.getName());
                // The price is divided by 100 before being inserted into the text_price template.
                viewHolder.tvPrice.setText(mContext.getString(R.string.text_price, model.getPrice() / 100 + ""));
                // Pack type 1 shows no time text. Other types show the time limit through
                // text_time.
                if (model.getPackType() == 1) {
                    viewHolder.tvTime.setText("");
                } else {
                    viewHolder.tvTime.setText(mContext.getString(R.string.text_time, model.getTimeLimit()));
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivIcon;
        TextView tvTime;
        TextView tvPrice;
        TextView tvName;
    }
}
