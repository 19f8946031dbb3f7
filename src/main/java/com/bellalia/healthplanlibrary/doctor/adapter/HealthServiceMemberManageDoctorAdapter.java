/*
 * Binds each doctor entry into a row that shows name, title, department with hospital, and a
 * circular head picture loaded through GlideUtils. The delete view appears only when the adapter
 * was built with isEdit true. Tapping it sends the row's doctor bean to the listener's
 * onDelDoctor.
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

public class HealthServiceMemberManageDoctorAdapter extends QuickRecyclerAdapter<OrderDoctorResponse.DoctorListBean> {

    private boolean isEdit;

    private HealthServiceMemberManageListener listener;

    public HealthServiceMemberManageDoctorAdapter(Context context, boolean isEdit) {
        super(context, R.layout.hp_item_health_service_member_doctor);
        this.isEdit = isEdit;
    }

    public void setListener(HealthServiceMemberManageListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, OrderDoctorResponse.DoctorListBean model, int position) {
        holder.setText(R.id.tv_name, model.name);
        holder.setText(R.id.tv_title, model.title);
        // Department and hospital share one line, joined by a slash, for example "Cardiology/City
        // Hospital". Because this is string concatenation, a null field comes out as the text
        // "null".
        holder.setText(R.id.tv_dept, (model.department + "/" + model.hospital));
        TextView tvDel = (TextView) holder.getView(R.id.tv_del);
        if (isEdit) {
            holder.setVisibility(R.id.tv_del, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_del, View.GONE);
        }
        // Only the last row hides its divider, since position equals size minus one there.
        holder.getView(R.id.below_line_view).setVisibility((position == getList().size() - 1) ? View.GONE : View.VISIBLE);
        ImageView headPic = (ImageView) holder.getView(R.id.pic);
        GlideUtils.loadCircleHead(getContext(),model.headPic,headPic);
        // The handler is replaced on each bind, so a reused view reports its current doctor and
        // not an earlier one.
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelDoctor(model);
                }
            }
        });
    }
}
