/*
 * Binds each assistant entry into a row that shows the assistant's name and a circular head
 * picture loaded through GlideUtils. The row's delete view is shown only when the adapter was
 * built with isEdit true, and the flag cannot change after construction. Tapping that view passes
 * the row's assistant bean to the listener given through setListener. With no listener set, the
 * tap does nothing.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.OrderDoctorResponse;
import com.bellalia.healthplanlibrary.doctor.listener.HealthServiceMemberManageListener;

public class HealthServiceMemberManageAssistantAdapter extends QuickRecyclerAdapter<OrderDoctorResponse.AssistantsBean> {

    private boolean isEdit;

    private HealthServiceMemberManageListener listener;

    public HealthServiceMemberManageAssistantAdapter(Context context, boolean isEdit) {
        super(context, R.layout.hp_item_health_service_member_assistant);
        this.isEdit = isEdit;
    }

    public void setListener(HealthServiceMemberManageListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, OrderDoctorResponse.AssistantsBean model, int position) {
        holder.setText(R.id.tv_name, model.name);
        TextView tvDel = (TextView) holder.getView(R.id.tv_del);
        if (isEdit) {
            holder.setVisibility(R.id.tv_del, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_del, View.GONE);
        }
        // The divider under a row is hidden only on the last row: with three assistants, rows 0
        // and 1 show it and row 2 does not.
        holder.getView(R.id.below_line_view).setVisibility((position == getList().size() - 1) ? View.GONE : View.VISIBLE);
        ImageView headPic = (ImageView) holder.getView(R.id.pic);
        GlideUtils.loadCircleHead(getContext(),model.headPic,headPic);
        // The handler is set again on every bind, so a recycled row always reports the assistant
        // it currently shows.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelAssistant(model);
                }
            }
        });
    }
}
