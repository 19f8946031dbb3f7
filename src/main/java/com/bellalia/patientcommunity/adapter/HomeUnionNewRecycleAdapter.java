/*
 * Binds each union to a card showing its logo, name, creator, member count, joined disease names
 * and the lowest prices of its service packs. Prices come from the pack list: a type 1 pack fills
 * the consult block and a type 2 pack fills the health care block. A divider appears between them
 * when the list holds two packs. Views are resolved once per holder in ViewHolder.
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
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.patientcommunity.model.UnionServicePack;

import java.util.List;

public class HomeUnionNewRecycleAdapter extends XBaseRecyclerViewAdapter<UnionInfo, HomeUnionNewRecycleAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public HomeUnionNewRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attention_home_union_new,
                parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        UnionInfo unionInfo = getItem(position);
        holder.tv_name.setText(unionInfo.getName());
        GlideUtils.loadCircleHead(mContext, unionInfo.getLogoUrl(), holder.iv_cover);
        holder.tv_creator.setText(unionInfo.getMasterName());
        holder.tv_member.setText(" / 成员 "+unionInfo.getMemberCount());
        StringBuffer skillbuffer = new StringBuffer();
        // Names are joined with 、 and none follows the last, so A, B, C gives A、B、C. A null or
        // empty list shows the fixed placeholder instead.
        if (unionInfo.getDiseaseList() != null && unionInfo.getDiseaseList().size() > 0) {
            for (int i = 0; i < unionInfo.getDiseaseList().size(); i++) {
                skillbuffer.append(unionInfo.getDiseaseList().get(i).getDiseaseName());
                if (i < unionInfo.getDiseaseList().size() - 1) {
                    skillbuffer.append("、");
                }
            }
        } else {
            skillbuffer.append("暂无");
        }
        holder.tv_skill.setText("擅长: " + skillbuffer.toString());
        // The whole service area is hidden when the pack list is null or empty.
        holder.service_layout.setVisibility(unionInfo.getUnionPackRegions() == null || unionInfo.getUnionPackRegions().size() == 0 ?
                View.GONE : View.VISIBLE);
        if (unionInfo.getUnionPackRegions() != null) {
            // Both blocks are hidden first so a recycled holder does not keep a block from its
            // previous union. Each block is shown again only when a pack of its type is found.
            // When the list is null the blocks are left as they were, but their container is
            // already hidden above.
            holder.consult_layout.setVisibility(View.GONE);
            holder.health_care_layout.setVisibility(View.GONE);
            List<UnionServicePack> unionPackRegions = unionInfo.getUnionPackRegions();
            for (int i = 0; i < unionPackRegions.size(); i++) {
                // Pack types other than 1 and 2 are skipped. If two packs share a type, the later
                // pack's price is the one shown.
                if (unionPackRegions.get(i).getPackType() == 1) {
                    // The price shown is the region's minimum divided by 100.
                    holder.consult_price_txt.setText("¥" + unionPackRegions.get(i).getRegion().getMin() / 100);
                    holder.consult_layout.setVisibility(View.VISIBLE);
                } else if (unionPackRegions.get(i).getPackType() == 2) {
                    holder.health_care_price_txt.setText("¥" + unionPackRegions.get(i).getRegion().getMin() / 100);
                    holder.health_care_layout.setVisibility(View.VISIBLE);
                }
            }
            // The divider depends on the pack count alone. It shows for exactly two packs, such as
            // one of each type, and hides for one or three.
            if (unionPackRegions.size() == 2) {
                holder.vertical_line.setVisibility(View.VISIBLE);
            } else {
                holder.vertical_line.setVisibility(View.GONE);
            }
        }


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_creator;
        TextView tv_member;
        TextView tv_skill;
        TextView consult_price_txt;
        TextView health_care_price_txt;
        LinearLayout consult_layout;
        LinearLayout health_care_layout;
        View vertical_line;
        LinearLayout service_layout;

        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_creator = (TextView) view.findViewById(R.id.tv_creator);
            tv_member = (TextView) view.findViewById(R.id.tv_member);
            tv_skill = (TextView) view.findViewById(R.id.tv_skill);

            consult_price_txt = (TextView) view.findViewById(R.id.consult_price_txt);
            health_care_price_txt = (TextView) view.findViewById(R.id.health_care_price_txt);

            consult_layout = (LinearLayout) view.findViewById(R.id.consult_layout);
            health_care_layout = (LinearLayout) view.findViewById(R.id.health_care_layout);
            vertical_line = view.findViewById(R.id.vertical_line);
            service_layout = view.findViewById(R.id.service_layout);
        }
    }
}
