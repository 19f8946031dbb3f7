/*
 * Shows a patient list in a RecyclerView, each row with a round avatar, name, optional area text,
 * disease tags and a button that opens that patient's home page for the logged-in doctor. Data
 * arrives through addData, which appends pages of results or clears the list. getList exposes the
 * same live list the rows are bound from.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.PatientInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class ReportPatientListAdapter extends RecyclerView.Adapter<ReportPatientListAdapter.MyViewHolder> {

    private List<PatientInfo> list;
    private Context context;

    public ReportPatientListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, and it is null before the first addData call.
     */
    public List<PatientInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.union_report_patient_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // getItemCount is zero while the list is null, so binding only happens after addData has
        // created it.
        final PatientInfo info = list.get(position);
        if (info == null) {
            return;
        }
        // Falls back to the patient_default drawable when there is no picture.
        GlideUtils.loadCircle(context, info.headPicFileName, holder.patientImg, R.drawable.patient_default);
        holder.nameTxt.setText(TextUtils.isEmpty(info.name) ? "" : info.name);
        String area = CommonUtils.getAreaStr(info.province, info.city);
        // The address row collapses when CommonUtils.getAreaStr returns an empty string for the
        // province and city.
        holder.addressTxt.setVisibility(TextUtils.isEmpty(area) ? View.GONE : View.VISIBLE);
        holder.addressTxt.setText(area);
        // Recycled rows keep their tag adapter and only swap its data; a new adapter is created
        // the first time a row view is bound.
        BaseAdapter adapter = holder.diseaseTags.getAdapter();
        if (adapter instanceof PatientReportDiseaseTagsAdapter) {
            ((PatientReportDiseaseTagsAdapter) adapter).resetData(info.patientLabels);
        } else {
            holder.diseaseTags.setAdapter(new PatientReportDiseaseTagsAdapter(context, info.patientLabels));
        }
        holder.invitationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the doctor-patient home with the current user's id, this row's patient id
                // and type 1; info is final, so the listener keeps this row's patient.
                UnionPaths.ActivityDoctorPatientHome.create()
                        .setId(DcUserDB.getUserId())
                        .setPatientId(info.id)
                        .setType(1)
                        .start(context);
            }
        });
    }

    /**
     * Non-empty data is appended, so one call per loaded page grows the list; null or empty data
     * replaces it with an empty list. Example: 20 rows plus 10 more gives 30, then an empty call
     * leaves 0. The caller still has to notify the adapter.
     */
    public void addData(List<PatientInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            this.list.addAll(data);
        } else {
            this.list = new ArrayList<>();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        protected ImageView patientImg;
        protected TextView nameTxt;
        protected TextView addressTxt;
        protected TextView invitationTxt;
        protected LinearLayout patientInfo;
        protected TagCloudLayout diseaseTags;

        public MyViewHolder(View itemView) {
            super(itemView);
            patientImg = (ImageView) itemView.findViewById(R.id.patient_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            addressTxt = (TextView) itemView.findViewById(R.id.address_txt);
            patientInfo = (LinearLayout) itemView.findViewById(R.id.patient_info);
            invitationTxt = (TextView) itemView.findViewById(R.id.invitation_txt);
            diseaseTags = (TagCloudLayout) itemView.findViewById(R.id.disease_tags);
        }
    }
}
