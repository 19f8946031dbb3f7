/*
 * Shows a list of guests, each row holding a circular avatar loaded from the model's url plus the
 * guest's name. Rows are inflated once per view holder and rebound by position through the base
 * class's getItem.
 */
package com.bellalia.meet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.meet.patient.R;
import com.bellalia.meet.patient.model.GuestModel;

public class GuestRecyclerAdapter extends XBaseRecyclerViewAdapter<GuestModel, GuestRecyclerAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Caches a LayoutInflater built from the given context so that every row inflation reuses it.
     */
    public GuestRecyclerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the actual attaching to the RecyclerView.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_guest_layout, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        GuestModel guestModel = getItem(position);
        holder.item_txt_name.setText(guestModel.name);
        // The avatar is reloaded on every bind, so a recycled holder never keeps the previous
        // guest's picture.
        GlideUtils.loadCircleHead(mContext, guestModel.url, holder.item_iv_avatar);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_avatar;
        TextView item_txt_name;
        RelativeLayout item_ray;

        ViewHolder(View view) {
            super(view);
            item_iv_avatar = view.findViewById(R.id.item_iv_avatar);
            item_txt_name = view.findViewById(R.id.item_txt_name);
            item_ray = view.findViewById(R.id.item_ray);
        }
    }
}
