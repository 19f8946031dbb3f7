/*
 * Adapts ImMeetingInfoVO items onto rows showing speaker name, source group name and meeting
 * title, relying on the XBaseRecyclerViewAdapter base for the data list and item lookup.
 */
package com.bellalia.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.live.R;
import com.bellalia.live.model.ImMeetingInfoVO;

public class MeetRecycleAdapter extends XBaseRecyclerViewAdapter<ImMeetingInfoVO, MeetRecycleAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private Activity mActivity;

    /**
     * The inflater is created once from the context and reused for every row.
     */
    public MeetRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Also keeps an activity reference alongside the context.
     */
    public MeetRecycleAdapter(Context context, Activity activity) {
        this(context);
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.bl_item_meet_live, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        ImMeetingInfoVO item = getItem(position);
        // Requires speakerVo to be non-null, since its name is read without a check.
        holder.tv_name.setText(item.speakerVo.name);
        // The group name follows a "来自: " prefix, so a null imName shows as the text "null".
        holder.tv_from.setText("来自: " + (item.imName));
        holder.tv_meet_title.setText(item.meetingName);
        // The divider flag is true for every row but the last, measured against the base class's
        // mData size.
        showDividerLine(holder.dividerView, position < mData.size() - 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_meet_title;
        TextView tv_from;
        View dividerView;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_meet_title = itemView.findViewById(R.id.tv_meet_title);
            tv_from = itemView.findViewById(R.id.tv_from);
            dividerView = itemView.findViewById(R.id.dividerView);
        }
    }
}
