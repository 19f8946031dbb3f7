/*
 * Binds doctors into hp_item_doctor_ratio rows. Each row shows a circular avatar loaded with
 * GlideUtils, the doctor's name, their revenue share as a percentage and a reminder marker. A
 * divider line separates rows, except under the last one.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;

public class HealthServiceMemberDoctorRatioAdapter extends QuickRecyclerAdapter<CircleFriend> {

    public HealthServiceMemberDoctorRatioAdapter(Context context) {
        super(context, R.layout.hp_item_doctor_ratio);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, CircleFriend data, int position) {
        ImageView ivIcon = (ImageView) holder.getView(R.id.tv_item_img);
        GlideUtils.loadCircleHead(getContext(), data.getHeadPicFileName(), ivIcon);
        // The divider is hidden only on the final item. With 4 doctors, position 3 hides it and
        // positions 0 to 2 show it.
        holder.getView(R.id.below_line_view).setVisibility(position == getList().size() - 1 ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_item_name, data.getName());
        // The share value is placed between a fixed label and "%", so 30 shows as "分成30%".
        holder.setText(R.id.tv_fencheng, "分成" + data.getFengcheng()+"%");
        // Writing the comparison as "1".equals means a null flag hides the marker instead of
        // throwing. Any value other than "1" hides it too.
        if("1".equals(data.getIsReceiveRemind())){
            holder.setVisibility(R.id.tv_receiveRemind,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.tv_receiveRemind,View.GONE);
        }
    }


}
