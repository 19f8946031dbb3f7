/*
 * Shows pending health-care conversations, one row per PendingItem. Each row has the doctor's
 * avatar, a title built from the doctor name and a fixed health-care label, the patient name, a
 * formatted creation time and a message count. Tapping a row opens HealthHouseKeeperActivity on
 * that item's IM group and order, at its first tab, in a new task.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.PendingItem;

import java.util.ArrayList;

public class PendingListAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * The caller's list, kept without a copy; getList returns the same list, so callers can change
     * it and refresh the adapter.
     */
    private ArrayList<PendingItem> mAdapterList;

    public PendingListAdapter(Context context, ArrayList<PendingItem> doctorList) {
        super();
        mContext = context;
        mAdapterList = doctorList;

    }

    public ArrayList<PendingItem> getList() {
        return mAdapterList;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_pending_list_item, parent,
                false);
        return new DoctorUnionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;

        DoctorUnionHolder viewHolder = (DoctorUnionHolder) holder;
        PendingItem item = mAdapterList.get(position);
        // Loads the avatar as a circle, with union_icon_default_image as the fallback drawable.
        GlideUtils.loadCircleHead(mContext, item.headPicFileName, viewHolder.mHeadImg,R.drawable.union_icon_default_image);
        // Appends a fixed health-care label to the doctor name; the next line prefixes the patient
        // name with a patient label.
        viewHolder.nameText.setText(item.doctorName +" - "+"健康关怀");
        viewHolder.desText.setText("患者:"+item.patientName);
        // TimeUtils turns createTime into the chat-group time text.
        viewHolder.timeText.setText(TimeUtils.getChatGroupTimeStr(item.createTime));
        viewHolder.redText.setText(item.msgCount);

        // Divider for every row except the last; with 5 items, position 4 hides it.
        showDividerLine(viewHolder.verticalLine, position < getItemCount() - 1);

        // Each bind replaces the listener, so a recycled row opens the conversation it currently
        // shows.
        viewHolder.itemView.setOnClickListener(v -> {
            // Tab index 0 selects the first tab, and setNewTask(true) starts the screen in a new
            // task.
            new HealthHouseKeeperActivity.ParamBuilder()
                    .setGid(item.imGroupId)
                    .setOrderId(item.orderId)
                    .setTabIndex(0)
                    .setNewTask(true)
                    .start(mContext);
        });

    }

    private static class DoctorUnionHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView desText;
        TextView timeText;
        TextView redText;
        CircleImageView mHeadImg;
        View verticalLine;


        public DoctorUnionHolder(View itemView) {
            super(itemView);

            mHeadImg = itemView.findViewById(R.id.head_img);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            desText = (TextView) itemView.findViewById(R.id.desText);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            redText = (TextView) itemView.findViewById(R.id.redText);
            verticalLine = itemView.findViewById(R.id.vertical_line);
        }

    }


}
