/*
 * Shows CircleFriend entries in the same row layout as the assistant list, with the name and a
 * circular head picture taken from getHeadPicFileName. The delete view is hidden here because the
 * edit flag stays false.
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
import com.bellalia.healthplanlibrary.doctor.http.bean.CircleFriend;
import com.bellalia.healthplanlibrary.doctor.listener.HealthServiceMemberManageListener;

public class HealthServiceMemberRatioAssistantAdapter extends QuickRecyclerAdapter<CircleFriend> {

    /**
     * Starts false, and no code in this class assigns it, so every bind takes the GONE branch
     * below.
     */
    private boolean isEdit = false;

    private HealthServiceMemberManageListener listener;

    public HealthServiceMemberRatioAssistantAdapter(Context context) {
        super(context, R.layout.hp_item_health_service_member_assistant);
    }

    public void setListener(HealthServiceMemberManageListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, CircleFriend model, int position) {
        holder.setText(R.id.tv_name, model.getName());
        TextView tvDel = (TextView) holder.getView(R.id.tv_del);
        // The divider is dropped on the last row only; with one friend, row 0 has no divider.
        holder.getView(R.id.below_line_view).setVisibility((position == getList().size() - 1) ? View.GONE : View.VISIBLE);

        if (isEdit) {
            holder.setVisibility(R.id.tv_del, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_del, View.GONE);
        }
        ImageView headPic = (ImageView) holder.getView(R.id.pic);
        GlideUtils.loadCircleHead(getContext(),model.getHeadPicFileName(),headPic);
    }
}
