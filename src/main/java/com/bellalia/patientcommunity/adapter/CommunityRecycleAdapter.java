/*
 * Binds SimpleCommunity items in a RecyclerView to rows with a circular cover, a name, and a
 * follower count. Views are looked up once in the ViewHolder constructor, so onBindViewHolderProxy
 * only sets the text and starts the image load for each position.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.SimpleCommunity;

public class CommunityRecycleAdapter extends XBaseRecyclerViewAdapter<SimpleCommunity, CommunityRecycleAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CommunityRecycleAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item layout the RecyclerView's layout
        // params without adding the view to the parent here.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_simple_community, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        SimpleCommunity item = getItem(position);
        holder.tv_name.setText(item.getName());
        // The count follows the fixed label and one space, so 12 is shown as "关注 12".
        holder.tv_count.setText("关注 " + item.getOrdinaryUserCount());

        GlideUtils.loadCircle(mContext, item.getImage(), holder.iv_cover);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_count;

        ViewHolder(View convertView) {
            super(convertView);
            iv_cover = convertView.findViewById(R.id.iv_cover);
            tv_name = convertView.findViewById(R.id.tv_name);
            tv_count = convertView.findViewById(R.id.tv_count);
        }
    }
}
