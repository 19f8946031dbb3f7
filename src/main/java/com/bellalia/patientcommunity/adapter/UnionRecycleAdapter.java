/*
 * Lists followed unions in a RecyclerView. Each row shows the union name, a count line that the
 * UnionInfo model writes into its own TextView, and a round logo loaded through Glide with a
 * default drawable. Storage, getItem and click delivery come from XBaseRecyclerViewAdapter.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.UnionInfo;

public class UnionRecycleAdapter extends XBaseRecyclerViewAdapter<UnionInfo, UnionRecycleAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public UnionRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        UnionInfo unionInfo = getItem(position);
        holder.tv_name.setText(unionInfo.getName());
        // The model gets the context and the count view and fills the view itself, so this adapter
        // holds no format for the count.
        unionInfo.setUnionCountTip(mContext, holder.tv_count);
        GlideUtils.loadCircleHead(mContext, unionInfo.getLogoUrl(), holder.iv_cover, R.drawable.union_icon_default_image);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attention_union, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_cover;
        TextView tv_name;
        TextView tv_count;

        /**
         * The ids looked up here must exist in item_attention_union, which onCreateViewHolder
         * inflates.
         */
        ViewHolder(View v) {
            super(v);
            iv_cover = (CircleImageView) v.findViewById(R.id.iv_cover);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_count = (TextView) v.findViewById(R.id.tv_count);
        }
    }
}
