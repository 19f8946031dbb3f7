/*
 * Shows the given doctors in a RecyclerView, one item per doctor, all inflated from the same
 * horizontal layout. Each row's holder is a plain MyDoctorItemHolder. Binding is delegated
 * entirely to its bindData, which receives the context and this adapter.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.MyDoctorItemHolder;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;

import java.util.ArrayList;

public class MyDoctorsHorizontalAdapter extends BaseRecyclerAdapter {
    private ArrayList<DoctorInfoItem> mDoctorList = new ArrayList<>();
    private Context mContext;

    public MyDoctorsHorizontalAdapter(Context context, ArrayList<DoctorInfoItem> list) {
        mContext = context;
        // The adapter holds the caller's list itself, and the ArrayList created at the field
        // declaration is discarded.
        mDoctorList = list;
    }

    @Override
    public int getItemCount() {
        return mDoctorList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.patient_my_doctor_horizontal_item, parent, false);
        return new MyDoctorItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one view type, so the cast holds for every holder made by
        // onCreateViewHolder.
        DoctorInfoItem doctorInfo = mDoctorList.get(position);
        MyDoctorItemHolder myDoctorItemHolder = (MyDoctorItemHolder) holder;
        myDoctorItemHolder.bindData(mContext, doctorInfo, this);
    }
}
