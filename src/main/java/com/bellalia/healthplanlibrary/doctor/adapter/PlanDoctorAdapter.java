/*
 * A list adapter for the doctors in a plan, built on the project's generic BaseAdapter, which
 * supplies the inflater and the data list. Each row shows the name, the share percentage, an
 * optional reminder badge and a head image loaded by Universal Image Loader. Only the first row
 * shows the divider line.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanDoctorManagerActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanDoctorAdapter extends BaseAdapter<CircleFriend> {

    /**
     * A single field reused for each getView call; it points at the holder of the row being bound.
     */
    private ViewHolder holder;
    /**
     * Kept from the constructor.
     */
    private PlanDoctorManagerActivity activity;

    public PlanDoctorAdapter(Context context, PlanDoctorManagerActivity activity) {
        super(context);
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new ViewHolder();
            // A new row is inflated only when no recycled view is given; otherwise the holder in
            // its tag is reused.
            convertView = mInflater.inflate(R.layout.health_doctor_item_layout, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_fencheng = (TextView) convertView.findViewById(R.id.tv_fencheng);
            holder.tv_receiveRemind = (TextView) convertView.findViewById(R.id.tv_receiveRemind);
            holder.tv_item_img = (ImageView) convertView.findViewById(R.id.tv_item_img);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CircleFriend data = dataSet.get(position);
        holder.tv_item_name.setText(data.getName());
        // Example: a value of 30 is shown as "分成30%".
        holder.tv_fencheng.setText("分成"+String.valueOf(data.getFengcheng())+"%");
        // The badge shows only for the exact string "1"; null or any other value hides it.
        if("1".equals(data.getIsReceiveRemind())){
            holder.tv_receiveRemind.setVisibility(View.VISIBLE);
        }else{
            holder.tv_receiveRemind.setVisibility(View.GONE);
        }
        // Visibility is set in both branches because recycled rows may carry the other state.
        if(position == 0){
            holder.view_line.setVisibility(View.VISIBLE);
        }else{
            holder.view_line.setVisibility(View.GONE);
        }
        // Loads the head picture from its file name with the shared head-image display options.
        ImageLoader.getInstance().displayImage(data.getHeadPicFileName(), holder.tv_item_img,
                CommonUitls.getHeadOptions());
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name,tv_fencheng,tv_receiveRemind;
        ImageView tv_item_img;
        View view_line;
    }
}
