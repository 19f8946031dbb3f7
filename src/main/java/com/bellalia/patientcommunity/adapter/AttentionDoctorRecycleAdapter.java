/*
 * Shows followed doctors (AttentionUser) as rows, each with a round avatar, a name and a title.
 * There is one layout and one holder type, and binding only writes text and an image; this adapter
 * attaches no click handling.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.AttentionUser;

public class AttentionDoctorRecycleAdapter extends XBaseRecyclerViewAdapter<AttentionUser, AttentionDoctorRecycleAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    public AttentionDoctorRecycleAdapter(Context context) {
        mContext = context;
        // The inflater is created once from the constructor's context and reused for every row.
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_attention_docotr, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {

        // Every row view is rewritten on each bind, so a recycled row never keeps the previous
        // doctor's text or picture. The avatar loads as a circle from the head picture file name.
        AttentionUser data = getItem(position);
        holder.item_txt_name.setText(data.getName());
        holder.item_txt_title.setText(data.getTitle());
        GlideUtils.loadCircleHead(mContext,data.getHeadPicFileName(), holder.item_iv_avatar);

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_avatar;
        TextView item_txt_name;
        TextView item_txt_title;
        RelativeLayout item_ray;

        ViewHolder(View itemView) {
            super(itemView);
            item_iv_avatar = (ImageView) itemView.findViewById(R.id.item_iv_avatar);
            item_txt_name = (TextView) itemView.findViewById(R.id.item_txt_name);
            item_txt_title = (TextView) itemView.findViewById(R.id.item_txt_title);
            item_ray = (RelativeLayout) itemView.findViewById(R.id.item_ray);
        }

    }

}
