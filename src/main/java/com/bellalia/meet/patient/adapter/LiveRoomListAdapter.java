/*
 * Lists live rooms. Each row shows the room name, its meeting number and, for rooms whose type is
 * not 1, the remaining time. The first row gets an extra top margin. Names that may be changed
 * carry an edit icon and forward taps to an optional listener. The remaining time is shown as
 * arrears, unlimited or a count of minutes, depending on a sentinel-coded value.
 */
package com.bellalia.meet.patient.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.widget.filter.util.UIUtil;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.LiveRoomInfo;

public class LiveRoomListAdapter extends XBaseRecyclerViewAdapter<LiveRoomInfo, LiveRoomListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Optional callback for name edits; while it is null, taps on an editable name are ignored.
     */
    private EditNameListener editNameListener;

    public LiveRoomListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_live_room,parent,false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        final LiveRoomInfo item = getItem(position);

        //修改第一条列表的布局
        RecyclerView.LayoutParams itemViewLayoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();
        // Margins are set on every bind, not only for row 0, because a recycled holder keeps
        // whatever params it last had. Row 0 gets 15dp on all sides, and later rows get no top
        // margin, so the gap between rows is the previous row's 15dp bottom margin.
        if (position == 0){
            itemViewLayoutParams.setMargins(
                    UIUtil.dp(mContext,15),
                    UIUtil.dp(mContext,15),
                    UIUtil.dp(mContext,15),
                    UIUtil.dp(mContext,15));
        }else {
            itemViewLayoutParams.setMargins(
                    UIUtil.dp(mContext,15),
                    0,
                    UIUtil.dp(mContext,15),
                    UIUtil.dp(mContext,15));
        }

        // Reassigning the params makes the view request a new layout with the changed margins.
        holder.rootLayout.setLayoutParams(itemViewLayoutParams);

        holder.nameView.setText(item.name);
        holder.roomIdView.setText(item.meetingNumber);
        // Only a flag of exactly 1 makes the name editable.
        if (item.changeNameFlag == 1){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.live_room_name_edit_icon);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            holder.nameView.setOnClickListener(view -> {
                if (editNameListener != null){
                    editNameListener.edit(item);
                }
            });
        }else {
            // The listener is cleared so that a recycled row that was editable stops reacting to
            // taps.
            holder.nameView.setOnClickListener(null);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.live_icon_company_label);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
        }

        // Room type 1 hides both the label and the value; the else branch makes them visible again
        // for recycled rows.
        if (item.roomType == 1){
            //不显示剩余时间
            holder.remainingTimeLabelView.setVisibility(View.GONE);
            holder.remainingTimeView.setVisibility(View.GONE);
        }else {
            holder.remainingTimeLabelView.setVisibility(View.VISIBLE);
            holder.remainingTimeView.setVisibility(View.VISIBLE);
            // timeVolume is sentinel-coded: anything below -1 means arrears, exactly -1 means no
            // limit, and only values from 0 upward reach the minutes branch.
            if (item.timeVolume < -1){
                //欠费
                holder.remainingTimeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_F3414E));
                holder.remainingTimeView.setText("直播间已欠费");
            }else if (item.timeVolume == -1){
                //不限制
                holder.remainingTimeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_030303));
                holder.remainingTimeView.setText("不限制");
            }else {
                //剩余时间
                holder.remainingTimeView.setTextColor(ContextCompat.getColor(mContext,R.color.color_030303));
                //剩余时间，转化为分钟
                holder.remainingTimeView.setText((item.timeVolume / 60)+"分钟");
            }
        }

    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout rootLayout;
        TextView nameView;
        TextView roomIdView;
        TextView remainingTimeLabelView;
        TextView remainingTimeView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            nameView = itemView.findViewById(R.id.name_text_view);
            roomIdView = itemView.findViewById(R.id.room_id_value_text_view);
            remainingTimeLabelView = itemView.findViewById(R.id.remaining_time_text_view);
            remainingTimeView = itemView.findViewById(R.id.remaining_time_value_text_view);
        }
    }

    /**
     * Can be set after rows are bound, since the click lambdas read this field when tapped.
     */
    public void setEditNameListener(EditNameListener listener){
        this.editNameListener = listener;
    }

    public interface EditNameListener{
        void edit(LiveRoomInfo liveRoomInfo);
    }
}
