/*
 * Shows recommended doctors as rows with avatar, name and title, optionally capped at a maximum
 * count. Tapping a row opens the doctor info page through the MedicalPaths router, passing that
 * doctor's userId. The adapter holds the caller's list object itself, so changes the caller makes
 * to it appear on the next refresh.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DoctorBaseInfo;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;

public class ConsultRecommendDoctorsAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    /**
     * Replaced by the list passed to either constructor, so this empty list is only a default.
     */
    private ArrayList<DoctorBaseInfo> mDoctorList = new ArrayList<>();

    /**
     * -1 means no limit; the three-argument constructor sets a cap.
     */
    private int mMaxCount = -1;

    public ConsultRecommendDoctorsAdapter(Context context, ArrayList<DoctorBaseInfo> list) {
        mContext = context;
        mDoctorList = list;
    }

    public ConsultRecommendDoctorsAdapter(Context context, ArrayList<DoctorBaseInfo> list, int maxCount) {
        mContext = context;
        mDoctorList = list;
        mMaxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, since both constructors store the argument as given.
        int count = mDoctorList.size();
        if (mMaxCount == -1) {
            return count;
        } else{
            // Shows the smaller of list size and cap; e.g. 5 doctors with maxCount 3 show 3, while
            // 2 doctors show 2. A cap of 0 shows nothing.
            return count > mMaxCount ? mMaxCount : count;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.consult_recommend_doctor_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) myHolder;
        final DoctorBaseInfo model = mDoctorList.get(position);
        holder.mNameText.setText(model.name);
        holder.jobText.setText(model.title);
        String headPicFileName = model.headPic;
        GlideUtils.loadCircleHead(mContext, headPicFileName, holder.mHeaderImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // model is captured per bind, so each row opens the doctor it shows.
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(model.userId).start(mContext);
            }
        });
    }

    /**
     * Looks up its three views once at creation so binding does not search the view tree again.
     */
    private static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView mHeaderImage;
        TextView mNameText;
        TextView jobText;

        public MyViewHolder(View inflate) {
            super(inflate);
            mHeaderImage = (ImageView) inflate.findViewById(R.id.img_header);
            mNameText = (TextView) inflate.findViewById(R.id.name_text);
            jobText = (TextView) inflate.findViewById(R.id.job_text);
        }
    }
}
