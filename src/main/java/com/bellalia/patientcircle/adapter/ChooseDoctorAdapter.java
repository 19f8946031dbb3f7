/*
 * Shows a list of DoctorBean entries in a RecyclerView, each row with a round avatar, name, title,
 * department and hospital. A tap on a row is passed with the DoctorBean, the view and the position
 * to mOnItemClickListener from BaseRecyclerAdapter. setList replaces the shown doctors and addList
 * appends to them, and either one treats null as an empty list.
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
import com.bellalia.patientcircle.entity.DoctorBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseDoctorAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public ChooseDoctorAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Entries are copied in by setList and addList, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<DoctorBean> mAdapterList = new ArrayList<DoctorBean>();

    /**
     * Passing null clears the list and refreshes the view.
     */
    public void setList(List<DoctorBean> adapterList) {
        if (adapterList == null) {
            adapterList = new ArrayList<DoctorBean>();
        }
        this.mAdapterList.clear();
        this.mAdapterList.addAll(adapterList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current entries and then refreshes the whole list, not only the new range.
     */
    public void addList(List<DoctorBean> adapterList) {
        if (adapterList == null) {
            adapterList = new ArrayList<DoctorBean>();
        }
        this.mAdapterList.addAll(adapterList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_choose_doctor, viewGroup, false);

        return new DoctorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder == null)
            return;
        DoctorHolder doctorHolder = (DoctorHolder) holder;
        // The bean captured here is the one passed to the click listener for this row.
        final DoctorBean data = mAdapterList.get(position);
        // Loads headPicFileName into docImage as a circular head image.
        GlideUtils.loadCircleHead(mContext, data.headPicFileName, doctorHolder.docImage);
        doctorHolder.docName.setText(data.name);
        doctorHolder.docPosition.setText(data.title);
        doctorHolder.docDept.setText(data.departments);
        doctorHolder.docHospital.setText(data.hospital);
        doctorHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, row taps do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data, view, position);
                }
            }
        });
    }

    /**
     * Looks up the five views once when the holder is created, so binding a row only sets their
     * content.
     */
    private static class DoctorHolder extends RecyclerView.ViewHolder {

        ImageView docImage;
        TextView docName;
        TextView docPosition;
        TextView docDept;
        TextView docHospital;

        public DoctorHolder(View view) {
            super(view);
            docImage = (ImageView) view.findViewById(R.id.doctor_pic);
            docName = (TextView) view.findViewById(R.id.doctor_name);
            docPosition = (TextView) view.findViewById(R.id.doctor_position);
            docDept = (TextView) view.findViewById(R.id.doctor_dept);
            docHospital = (TextView) view.findViewById(R.id.doctor_hospital);
        }
    }
}
