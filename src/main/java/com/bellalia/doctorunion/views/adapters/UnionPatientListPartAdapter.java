/*
 * Shows patients of a union as rows with a round avatar, a name and a sex and age line filled by
 * UIUtils.setSexInfo. The list passed to the constructor is kept by reference, so changes the
 * caller makes to it appear once the caller notifies the adapter. Tapping a row opens the patient
 * home page with this adapter's union id, the patient's id and type 2.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.UIUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionPatientInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;

public class UnionPatientListPartAdapter extends BaseRecyclerAdapter {

    private Context mContext;
    private ArrayList<UnionPatientInfo> mResultSearchList = new ArrayList<>();
    private String unionId;

    public UnionPatientListPartAdapter(Context context, ArrayList<UnionPatientInfo> list, String _unionId) {
        this.mContext = context;
        // Replaces the initial empty list, so a null argument makes getItemCount throw
        // NullPointerException.
        this.mResultSearchList = list;
        this.unionId = _unionId;
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.union_iten_patient_info_simple, parent, false);
        return new MyDoctorHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        final UnionPatientInfo mUserPatient = mResultSearchList.get(position);
        MyDoctorHolder mHolder = (MyDoctorHolder) holder;
        GlideUtils.loadCircleHead(mContext, mUserPatient.getHeadPicFileName(), mHolder.patient_pic);
        mHolder.patient_name.setText(mUserPatient.getName());
        UIUtils.setSexInfo(mHolder.patient_age, mUserPatient.getSex(), mUserPatient.getAge());

        // The bottom line is shown on every row except the last: with 3 patients, rows 0 and 1
        // show it and row 2 hides it.
        showDividerLine(mHolder.mDividerLine, !(position >= (mResultSearchList.size() - 1)));
        // The lambda captures the patient bound at this position, so the page opened is for the
        // patient shown in the row.
        holder.itemView.setOnClickListener(v -> UnionPaths.ActivityDoctorPatientHome
                .create().setId(unionId)
                .setPatientId(mUserPatient.getId()).setType(2).start(mContext));
    }

    private static class MyDoctorHolder extends RecyclerView.ViewHolder {

        ImageView patient_pic;
        View mDividerLine;
        TextView patient_name;
        TextView patient_age;

        public MyDoctorHolder(View itemView) {
            super(itemView);
            patient_pic = (ImageView) itemView.findViewById(R.id.civ_pic);
            patient_name = (TextView) itemView.findViewById(R.id.tv_name);
            patient_age = (TextView) itemView.findViewById(R.id.tv_age_and_sex);
            mDividerLine = itemView.findViewById(R.id.v_bottom_line);
        }
    }
}
