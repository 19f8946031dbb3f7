/*
 * Renders UnionInfo entries as cards showing the name, master, member count, a joined list of
 * disease specialties and a circular logo. Card width depends on how many items the adapter holds,
 * so the data must be set before binding for the width rule to pick the right case.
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
import com.bellalia.patientcommunity.model.UnionInfo;
import com.bellalia.patientcommunity.utils.ToolUtils;

public class AttentionHomeUnionRecycleAdapter extends XBaseRecyclerViewAdapter<UnionInfo, AttentionHomeUnionRecycleAdapter.ViewHolder> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    public AttentionHomeUnionRecycleAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_home_attention_home_union, parent, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        UnionInfo data = getItem(position);
        holder.tv_name.setText(data.getName());
        // Prefixes the master's name with "家主" and the member count with "成员", adding the unit
        // after the count, for example "成员 8人".
        holder.tv_creator.setText("家主 " + data.getMasterName());
        holder.tv_member.setText("成员 " + data.getMemberCount() + "人");
        //设置 item 的 宽度
        if (mData != null && mData.size() > 1) {
            holder.itemView.getLayoutParams().width = ToolUtils.dp2px(mContext, 252.0F);
        } else {
            holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Joins disease names with "、" and puts no separator after the last one, so A, B and C
        // give "A、B、C". A null or empty list gives "暂无" (none yet).
        StringBuffer sb = new StringBuffer();
        if (data.getDiseaseList() != null && data.getDiseaseList().size() > 0) {
            for (int i = 0; i < data.getDiseaseList().size(); i++) {
                sb.append(data.getDiseaseList().get(i).getDiseaseName());
                if (i < (data.getDiseaseList().size() - 1)) {
                    sb.append("、");
                }
            }
        } else {
            sb.append("暂无");
        }
        // The joined text gets the "擅长: " (specialty) prefix.
        holder.tv_skill.setText("擅长: " + sb.toString());
        GlideUtils.loadCircleHead(mContext, data.getLogoUrl(), holder.iv_cover);

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cover;
        TextView tv_name;
        TextView tv_creator;
        TextView tv_member;
        TextView tv_skill;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_creator = (TextView) itemView.findViewById(R.id.tv_creator);
            tv_member = (TextView) itemView.findViewById(R.id.tv_member);
            tv_skill = (TextView) itemView.findViewById(R.id.tv_skill);
        }

    }

}
