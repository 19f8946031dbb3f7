/*
 * Shows member avatar URLs in a RecyclerView, one image per entry. The position maxCount - 1 shows
 * a fixed "more" drawable instead of an avatar. The constructor copies the initial list into an
 * adapter-owned list. addData replaces that list and refreshes the view.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.doctorunion.R;

import java.util.ArrayList;
import java.util.List;

public class PatientGroupMemberAdapter  extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> list= new ArrayList<>();
    /**
     * The item count is the list size, so the "more" icon appears only when the list has at least
     * maxCount entries.
     */
    private int maxCount;

    public PatientGroupMemberAdapter(Context context, List<String> headerList,int maxCount) {
        mContext = context;
        this.maxCount=maxCount;
        if(null != list && list.size() > 0){
            list.clear();
        }
        if (null != headerList && headerList.size()> 0) {
            list.addAll(headerList);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces all entries rather than appending, and a null or empty argument leaves the list
     * empty.
     */
    public void addData(ArrayList<String> datas) {
        if(null != list && list.size() > 0){
            list.clear();
        }
        if (null != datas && datas.size()> 0) {
            list.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext).inflate(R.layout.union_patient_group_member_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder= (MyViewHolder) holder;
        String data=list.get(position);

        // For example, with maxCount 5 the fifth cell, at position 4, shows the "more" image and
        // its URL is ignored.
        if(position==maxCount-1){
            viewHolder.memberImg.setImageResource(R.drawable.union_doctor_more_p);
        }else{
            GlideUtils.loadCircleHead(mContext,data,viewHolder.memberImg, R.drawable.doctor_default);
        }

    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView memberImg;
        public MyViewHolder(View view) {
            super(view);
            memberImg=view.findViewById(R.id.member_img);
        }
    }
}
