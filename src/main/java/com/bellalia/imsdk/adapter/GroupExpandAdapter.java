/*
 * Binds group button entries of type ChatGroupPo.ImButtonParam into a RecyclerView, one row per
 * entry showing its name, icon and red-point marker. Item storage and getItem come from
 * XBaseRecyclerViewAdapter; this class only creates the row views and fills them.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.po.ChatGroupPo;

public class GroupExpandAdapter extends XBaseRecyclerViewAdapter<ChatGroupPo.ImButtonParam, GroupExpandAdapter.ViewHolder> {

    /**
     * Built once from the constructor's context and reused for every view holder.
     */
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private String mGroupId;

    public GroupExpandAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Works like the one-argument constructor but also keeps a group id.
     */
    public GroupExpandAdapter(Context context, String groupId) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mGroupId = groupId;
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        ChatGroupPo.ImButtonParam info = getItem(position);
        holder.tv_activity_name.setText(info.buttonName);
        GlideUtils.loadItem(mContext, info.buttonIcon, holder.iv_activity);
        // The red point is set both ways on every bind, because a recycled row would otherwise
        // keep the previous entry's marker.
        if (info.redPoint) {
            holder.red_point.setVisibility(View.VISIBLE);
        } else {
            holder.red_point.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the list.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_im_group_expand, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_activity_name;
        ImageView iv_activity;
        ImageView red_point;

        ViewHolder(View itemView) {
            super(itemView);
            tv_activity_name = (TextView) itemView.findViewById(R.id.tv_activity_name);
            iv_activity = (ImageView) itemView.findViewById(R.id.iv_activity);
            red_point = (ImageView) itemView.findViewById(R.id.red_point);
        }
    }
}
