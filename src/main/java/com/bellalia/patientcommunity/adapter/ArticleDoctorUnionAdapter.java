/*
 * Lists PlatFormModel platforms with a circular cover, a name and a counts line whose content
 * depends on the mode fixed at construction. onCreateViewHolder picks between two layouts based on
 * whether the data holds exactly one item. In mode 1 the counts line shows followers; otherwise it
 * shows members plus a manager summary built from string templates. Row clicks forward the bound
 * position to the inherited item listener, and each click is reported to ViewTrack.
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
import com.bellalia.patientcommunity.model.PlatFormModel;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticleDoctorUnionAdapter extends XBaseRecyclerViewAdapter<PlatFormModel, ArticleDoctorUnionAdapter.ViewHolder> {

    private Context mContext;
    private int mType;//1 显示关注人数，其他显示成员与管理员

    public ArticleDoctorUnionAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout depends on the size of the whole list, not on the view type: a single-item
        // list uses item_recommend_doctor_union, and any other size, including null or empty data,
        // uses item_recommend_doctor_union1.
        if (mData != null && mData.size() == 1) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_doctor_union, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_doctor_union1, parent, false));
        }
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder holder, final int position) {
        PlatFormModel data = getItem(position);
        // The cover loads as a circle, with union_icon_default_image passed as its default
        // drawable.
        GlideUtils.loadCircle(holder.itemView.getContext(),data.getPlatformPic(),holder.iv_cover,R.drawable.union_icon_default_image);
        holder.tv_name.setText(data.getPlatformName());
        if (mType == 1) {
            // In mode 1 the manager list is never read; 35 followers shows "关注 35".
            holder.tv_member_count.setText("关注 " + data.getOrdinaryUserCount());
        } else {
            if (data.getManagerList() != null && data.getManagerList().size() > 0) {
                String tip = "";
                // With several managers, the "more" template gets the first manager's name and the
                // total count, for example the first name and 3. With exactly one manager, only
                // the name is filled in.
                if(data.getManagerList().size() > 1) {
                    tip = String.format(mContext.getResources().getString(R.string.community_admin_name_more_tip_str), data.getManagerList().get(0).getName(), data.getManagerList().size());
                } else {
                    tip = String.format(mContext.getResources().getString(R.string.community_admin_name_tip_str), data.getManagerList().get(0).getName());
                }
                // The member template takes the member count as a string, followed by the manager
                // tip built above.
                holder.tv_member_count.setText(String.format(mContext.getResources().getString(R.string.lib_union_member_str), String.valueOf(data.getMemberCount()), tip));
            } else {
                // A null or empty manager list fills the tip slot with fixed text meaning "admin:
                // none yet".
                holder.tv_member_count.setText(String.format(mContext.getResources().getString(R.string.lib_union_member_str), String.valueOf(data.getMemberCount()), "管理员 暂无"));
            }
        }
        // A click forwards the position captured at bind time, not the model, and only when an
        // item listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // join point describing onClick, reported to ViewTrack for click tracking
            private final JoinPoint.StaticPart clickPart;

            {
                Factory factory = new Factory("ArticleDoctorUnionAdapter.java", getClass());
                clickPart = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.bellalia.patientcommunity.adapter.ArticleDoctorUnionAdapter$1", "android.view.View", "v", "",
                                "void"), 69);
            }

            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                // Reporting in finally tracks the click even if the listener throws.
                try {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_cover;
        TextView tv_name;
        TextView tv_member_count;

        ViewHolder(View itemView) {
            super(itemView);
            iv_cover = (CircleImageView) itemView.findViewById(R.id.iv_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_member_count = (TextView) itemView.findViewById(R.id.tv_member_count);
        }

    }

}
