/*
 * Binds the community navigation bar items, each a round image with a name, and highlights the
 * item whose model reports itself selected.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.SocialModel;

public class NavbarRecycleAdapter extends XBaseRecyclerViewAdapter<SocialModel, NavbarRecycleAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public NavbarRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_community_nav_bar,
                parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        SocialModel model = getItem(position);
        holder.item_txt_name.setText(model.getName());
        GlideUtils.loadCircleHead(mContext, model.getImage(), holder.item_iv_avater);
        // Selection is read from the model only at bind time, so a change shows nothing until the
        // item is rebound. Both branches set the background and the text colour, so a recycled
        // holder never keeps the previous item's highlight.
        if (model.isSelected()) {
            holder.item_lay.setBackgroundResource(R.drawable.corner_avater_select_bg);
            holder.item_txt_name.setTextColor(mContext.getResources().getColor(R.color.patient_basic_high_text));
        } else {
            // A colour resource id is accepted here as the background, drawing plain white.
            holder.item_lay.setBackgroundResource(R.color.white);
            holder.item_txt_name.setTextColor(mContext.getResources().getColor(R.color.gray_333333));
        }

    }

    /**
     * Looks up the three views once per holder, so binding does no searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_avater;
        TextView item_txt_name;
        LinearLayout item_lay;

        ViewHolder(View view) {
            super(view);
            item_iv_avater = (ImageView) view.findViewById(R.id.item_iv_avater);
            item_txt_name = (TextView) view.findViewById(R.id.item_txt_name);
            item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
        }
    }
}
