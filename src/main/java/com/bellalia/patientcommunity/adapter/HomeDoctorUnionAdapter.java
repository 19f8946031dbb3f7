/*
 * Lists unions as cards with a round logo, a name and a member count tip. Row taps are forwarded
 * by position to mOnItemClickListener. The card layout depends on how many unions the adapter
 * holds.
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

public class HomeDoctorUnionAdapter extends XBaseRecyclerViewAdapter<UnionInfo, HomeDoctorUnionAdapter.ViewHolder> {

    private Context mContext;

    public HomeDoctorUnionAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Exactly one union selects item_recommend_doctor_union, while null data or any other size
        // selects item_recommend_doctor_union1. The size is read when each holder is created, not
        // at bind time.
        if(mData != null && mData.size() == 1)
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_doctor_union, parent, false));
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_doctor_union1, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        UnionInfo unionInfo = getItem(position);
        GlideUtils.loadCircle(holder.itemView.getContext(), unionInfo.getLogoUrl(), holder.iv_cover, R.drawable.union_icon_default_image);
        holder.tv_name.setText(unionInfo.getName());
        // The model writes its own member count text into the given view, using the adapter's
        // context.
        unionInfo.setUnionCountTip(mContext, holder.tv_member_count);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after binding still
                // receives the tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }

        });
    }

    /**
     * Both layouts must contain iv_cover, tv_name and tv_member_count, since this one holder looks
     * them up in either.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView iv_cover;
        TextView tv_name;
        TextView tv_member_count;
        ViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            tv_name = view.findViewById(R.id.tv_name);
            tv_member_count  = view.findViewById(R.id.tv_member_count );
        }
    }
}
