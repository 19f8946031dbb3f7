/*
 * Shows a fixed set of recommended doctors, each row with a name and an avatar loaded through
 * Universal Image Loader. The constructor copies the given list into its own, so later changes to
 * the caller's list do not reach the adapter, and nothing here adds or removes doctors afterwards.
 * Only the first row carries the flag image.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UnionRecommendDoctorAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<User> mDoctorList = new ArrayList<>();

    public UnionRecommendDoctorAdapter(Context context, List<User> list) {
        this.mContext = context;
        // A null list leaves the adapter with zero rows instead of failing.
        if (list != null) {
            mDoctorList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return mDoctorList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.union_r_doctor_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        User doctor = mDoctorList.get(position);
        mHolder.nameTxt.setText(doctor.name);
        String url = doctor.headPicFileName;
        // The display options come from CommonUtils.getOptions with doctor_default as the drawable
        // argument.
        ImageLoader.getInstance().displayImage(url, mHolder.memberImg,
                CommonUtils.getOptions(R.drawable.doctor_default));
        // Only the first doctor gets the flag, and the divider after it when others follow
        mHolder.flagImg.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The line after the first row only shows when more rows follow: 1 doctor gives a flag and
        // no line, while 3 doctors give both on row 0 and neither on rows 1 and 2.
        mHolder.lineImg.setVisibility(position == 0 && mDoctorList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {

        protected CircleImageView memberImg;
        protected ImageView flagImg;
        protected ImageView lineImg;
        protected TextView nameTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            memberImg = (CircleImageView) itemView.findViewById(R.id.member_img);
            flagImg = (ImageView) itemView.findViewById(R.id.flag_img);
            lineImg = (ImageView) itemView.findViewById(R.id.line_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
        }
    }
}
