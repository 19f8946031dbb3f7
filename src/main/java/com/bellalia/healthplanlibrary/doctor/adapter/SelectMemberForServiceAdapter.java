/*
 * Shows assistants with a round avatar, a name and a radio mark, which is drawn as the view's
 * background.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.DoctorAssistantBean;

public class SelectMemberForServiceAdapter extends QuickRecyclerAdapter<DoctorAssistantBean> {


    public SelectMemberForServiceAdapter(Context context) {
        super(context, R.layout.hp_item_select_member_for_service);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DoctorAssistantBean data, int position) {
        ImageView headView = (ImageView) holder.getView(R.id.head_img);
        GlideUtils.loadCircle(context, data.headPic, headView);
        holder.setText(R.id.name, data.name);
        ImageView checkBox = (ImageView) holder.getView(R.id.checkBox);

        // Members that cannot be checked always show the disabled mark, whatever their isCheck
        // value. The early return keeps the disabled mark from overriding a checked or unchecked
        // one.
        if (data.canCheck) {
            if (data.isCheck) {
                checkBox.setBackgroundResource(R.drawable.hp_icon_radio_check);
            } else {
                checkBox.setBackgroundResource(R.drawable.hp_icon_radio_uncheck);
            }
            return;
        }
        checkBox.setBackgroundResource(R.drawable.hp_icon_radio_disable);
    }
}
