/*
 * Shows meeting rows with the speaker's name, the source group name prefixed by 来自 and the meeting
 * title. A divider appears under every row except the last. The inflater is built once in the
 * constructor and reused for every row.
 */
package com.bellalia.meet.patient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.ImMeetingInfoVO;

public class MeetRecycleAdapter extends XBaseRecyclerViewAdapter<ImMeetingInfoVO, MeetRecycleAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Activity mActivity;

    public MeetRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public MeetRecycleAdapter(Context context, Activity activity) {
        this(context);
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Attach flag false lets the RecyclerView attach the row itself, while the parent still
        // supplies the layout params.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_meet_live, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        ImMeetingInfoVO imMeetingInfoVO = getItem(position);

        //讲师姓名 来自
        if (imMeetingInfoVO.speakerVo != null) {
            holder.tv_name.setText(imMeetingInfoVO.speakerVo.name);
        } else {
            // Cleared when there is no speaker, so a recycled row does not show the previous
            // speaker's name.
            holder.tv_name.setText("");
        }
        holder.tv_from.setText("来自: " + imMeetingInfoVO.imName);
        //会议标题
        holder.tv_meet_title.setText(imMeetingInfoVO.meetingName);

        // mData is the base adapter's item list; with four items, positions 0 to 2 get a divider
        // and position 3 does not.
        showDividerLine(holder.dividerView,position<mData.size()-1);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_meet_title;
        TextView tv_from;
        View dividerView;//分割线

        ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            tv_name = view.findViewById(R.id.tv_name);
            tv_meet_title = view.findViewById(R.id.tv_meet_title);
            tv_from = view.findViewById(R.id.tv_from);
            dividerView=view.findViewById(R.id.dividerView);
        }
    }
}
