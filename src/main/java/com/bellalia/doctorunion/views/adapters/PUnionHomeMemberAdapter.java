/*
 * Shows union members in a RecyclerView, one row per member, with name, title, avatar and a flag
 * icon, and opens the patient-side doctor page when a row is tapped. The constructor copies the
 * given members into the adapter's own list once, so later changes to the caller's list are not
 * shown, and no method adds or replaces data afterwards. Each row's tap sends that row's doctor id
 * together with the adapter's single unionId.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PUnionHomeMemberAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and is filled only in the constructor; a null list from the caller leaves the
     * adapter with zero rows.
     */
    private ArrayList<UnionMemberInfo> mDoctorList = new ArrayList<>();
    private Context mContext;
    private String unionId;

    public PUnionHomeMemberAdapter(Context mContext,List<UnionMemberInfo> doctorList,String unionId) {
        this.mContext = mContext;
        this.unionId=unionId;
        if(doctorList!=null) {
            mDoctorList.addAll(doctorList);
        }
    }

    @Override
    public int getItemCount() {
        return mDoctorList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.union_home_member_item_p, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final MyViewHolder mHolder = (MyViewHolder) viewHolder;
        final  UnionMemberInfo model = mDoctorList.get(i);
        mHolder.mNameText.setText(model.getName());
        String headPicFileName = model.getHeadPicFileName();
        // The avatar is loaded by ImageLoader with display options that CommonUtils builds from
        // the doctor_default drawable.
        ImageLoader.getInstance().displayImage(headPicFileName, mHolder.memberImg, CommonUtils.getOptions(R.drawable.doctor_default));
        mHolder.titleTxt.setText(model.getTitle());
        // The flag shows only when the role equals 2 and is hidden otherwise; setting it both ways
        // matters because holders are recycled and would otherwise keep a previous row's
        // visibility.
        mHolder.flagImg.setVisibility(2 == (model.getRole()) ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionPaths.ActivityPatientUnionDoctor.create()
                        .setDoctorId(model.getDoctorId())
                        .setUnionId(unionId)
                        .start(mContext);
            }
        });

    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mNameText;
        CircleImageView memberImg;
        TextView titleTxt;
        ImageView flagImg;
        public MyViewHolder(View view) {
            super(view);
            mNameText = (TextView) view.findViewById(R.id.tv_name);
            memberImg=(CircleImageView) view.findViewById(R.id.member_img);
            titleTxt = (TextView) view.findViewById(R.id.title_txt);
            flagImg = (ImageView) view.findViewById(R.id.flag_img);
        }
    }

}
