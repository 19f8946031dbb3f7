/*
 * Binds UnionInfo records into activity_doctor_union_list_item rows: logo, name, member-count tip,
 * optional introduction and a line listing the diseases the union is good at. The integer passed
 * to the two-argument constructor is kept in mType.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.UnionDisease;
import com.bellalia.patientcommunity.model.UnionInfo;

import java.util.List;

public class DoctorUnionAdapter extends XBaseRecyclerViewAdapter<UnionInfo,DoctorUnionAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int mType;


    public DoctorUnionAdapter(Context context) {
        // The one-argument form uses type 0.
        this(context,0);
    }
    public DoctorUnionAdapter(Context context,int type) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mType = type;
    }


    @Override
    public void onBindViewHolderProxy(ViewHolder holder, int position) {
        UnionInfo data = getItem(position);
        // union_icon_default_image is passed as the fallback image for the circular logo load.
        GlideUtils.loadCircleHead(mContext, data.getLogoUrl(), holder.mHeadImg, R.drawable.union_icon_default_image);
        holder.mUnionNameText.setText(data.getName());
        // UnionInfo fills the member text view itself from the context and view passed in.
        data.setUnionCountTip(mContext,holder.mUnionMemberText);
        // An empty or null introduction hides the text view; the VISIBLE branch is needed because
        // a recycled row may have been hidden by an earlier bind.
        if(TextUtils.isEmpty(data.getIntroduction())){
            holder.mIntroText.setVisibility(View.GONE);
        } else{
            holder.mIntroText.setVisibility(View.VISIBLE);
            holder.mIntroText.setText(data.getIntroduction());
        }
        List<UnionDisease> diseaseList = data.getDiseaseList();
        // The line starts with "擅长  " (good at) and joins names with ", " and no trailing comma:
        // diseases A, B and C give "擅长  A, B, C"; a null or empty list gives "擅长  暂无" (none yet).
        StringBuilder builder = new StringBuilder("擅长  ");
        if(diseaseList != null && diseaseList.size() >0){
            int size = diseaseList.size();
            for (int i = 0;i < size ;i++){
                builder.append(diseaseList.get(i).getDiseaseName());
                if(i < size-1){
                    builder.append(", ");
                }
            }
        }else{
            builder.append("暂无");
        }
        holder.mGoodText.setText(builder.toString());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.activity_doctor_union_list_item,parent,false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView mHeadImg;
        TextView mUnionNameText;
        TextView mUnionMemberText;
        TextView mIntroText;
        TextView mGoodText;
        public ViewHolder(View view) {
            super(view);
            mHeadImg = (CircleImageView) view.findViewById(R.id.head_img);
            mUnionNameText = (TextView) view.findViewById(R.id.union_name_text);
            mUnionMemberText = (TextView) view.findViewById(R.id.union_member_text);
            mIntroText = (TextView)view.findViewById(R.id.intro_text);
            mGoodText = (TextView)view.findViewById(R.id.good_text);
        }
    }
}
