/*
 * Shows AttentionUser entries as rows with a circular head picture, a name and a location line.
 * The constructor caches an inflater. onCreateViewHolder inflates the row, ViewHolder finds its
 * three views once, and onBindViewHolderProxy fills them from the item at the position.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.AttentionUser;

public class PatientRecycleAdapter extends XBaseRecyclerViewAdapter<AttentionUser, PatientRecycleAdapter.ViewHolder>{

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public PatientRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = mLayoutInflater.inflate(R.layout.item_attention_patient, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {

        AttentionUser data = getItem(position);

        holder.tv_name.setText(data.getName());

        // Province and city are joined with no separator, and either one is skipped when empty.
        // Province "A" with city "B" gives "AB"; a city alone gives just the city.
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(data.getProvince())){
            sb.append(data.getProvince());
        }

        if(!TextUtils.isEmpty(data.getCity())){
            sb.append(data.getCity());
        }


        // Both branches set the text, so a recycled row never keeps an earlier user's location.
        if(TextUtils.isEmpty(sb.toString())){
            holder.tv_count.setText("");
        }else {
            holder.tv_count.setText(sb.toString());
        }
        // The head picture is requested by file name on every bind, recycled rows included.
        GlideUtils.loadCircleHead(mContext,data.getHeadPicFileName(),holder.iv_cover);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_count;

        ViewHolder(View root) {
            super(root);

            iv_cover = (ImageView) root.findViewById(R.id.iv_cover);
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            tv_count = (TextView) root.findViewById(R.id.tv_count);
        }
    }
}
