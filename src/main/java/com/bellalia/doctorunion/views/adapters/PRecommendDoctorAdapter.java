/*
 * Shows recommended doctors as union_symptom_doctor_item rows built from UnionDoctorInfo.
 * onBindViewHolder fills the avatar, name, department, a combined title and hospital line, an
 * expertise line built by getSkill, and two badges driven by integer flags. Tapping a row starts
 * the ActivityPatientUnionDoctor route with the doctor's id and union id. The list is filled
 * through addData, which sends no change notification, so the owner must refresh the adapter after
 * calling it.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.model.bean.UnionDoctorInfo;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PRecommendDoctorAdapter extends RecyclerView.Adapter<PRecommendDoctorAdapter.MyViewHolder> {

    /**
     * Null until addData first runs; getItemCount reports 0 until then.
     */
    private List<UnionDoctorInfo> list;
    private Context context;

    public PRecommendDoctorAdapter(Context context) {
        this.context = context;
    }

    public List<UnionDoctorInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_symptom_doctor_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final UnionDoctorInfo info = list.get(position);
        if (info == null) {
            return;
        }
        // Display options come from the module's own CommonUtils, built with the doctor_default
        // drawable.
        ImageLoader.getInstance().displayImage(info.getHeadPicFileName(), holder.headImg, CommonUtils.getOptions(R.drawable.doctor_default));
        holder.nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        holder.departmentTxt.setText(TextUtils.isEmpty(info.getDepartments()) ? "" : info.getDepartments());
        // Empty when both title and hospital are empty; otherwise both go to the common library's
        // CommonUtils.jointSomeString. It is written fully qualified because the imported
        // CommonUtils is the module's own class of the same name.
        String hospitalText = TextUtils.isEmpty(info.getTitle()) && TextUtils.isEmpty(info.getHospital()) ? "" :
                com.bellalia.common.utils.CommonUtils.jointSomeString(context.getResources().getString(
                                R.string.union_doctor_middle_style), info.getTitle(),
                        info.getHospital());
        holder.hospitalTxt.setText(hospitalText);//医院
        String skill = getSkill(info.getDiseaseInfo());
        // An empty skill string is replaced by nothing_str before being formatted into
        // union_good_at_str.
        skill = TextUtils.isEmpty(skill) ? context.getResources().getString(R.string.nothing_str) : skill;
        holder.descriptionTxt.setText(String.format(context.getResources().getString(R.string.union_good_at_str), skill));
        // A badge shows only when its flag equals exactly 1; any other value hides it, and GONE
        // also removes its space.
        holder.isGoodTxt.setVisibility(1 == info.getHospitalIs3A() ? View.VISIBLE : View.GONE);
        holder.isDiseaseTxt.setVisibility(1 == info.getIsVisit() ? View.VISIBLE : View.GONE);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the route directly with this row's doctor id and union id. Nothing is
                // reported back to the adapter's owner.
                UnionPaths.ActivityPatientUnionDoctor.create()
                        .setDoctorId(info.getDoctorId())
                        .setUnionId(info.getUnionId())
                        .start(context);
            }
        });
    }

    /**
     * Joins symptom names with commas, with none after the last name. For a null or empty list it
     * returns an empty string, so the caller can substitute nothing_str. For example, names X, Y
     * and Z give X,Y,Z.
     */
    private String getSkill(List<SymptomInfo> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer skill = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            SymptomInfo detail = list.get(i);
            if (i == list.size() - 1) {
                skill.append(detail.getName());
            } else {
                skill.append(detail.getName());
                skill.append(",");
            }
        }
        return skill.toString();
    }

    /**
     * Appends to the current list. A null or empty argument replaces the list with a new empty
     * one, and no notify call is made.
     */
    public void addData(List<UnionDoctorInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            list.addAll(data);
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding needs no further findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView departmentTxt;
        protected TextView locationTxt;//地址
        protected TextView hospitalTxt;//医院
        protected TextView isGoodTxt;
        protected TextView isDiseaseTxt;
        protected LinearLayout infoLayout;
        protected TextView descriptionTxt;
        protected RelativeLayout contentLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            departmentTxt = itemView.findViewById(R.id.department_txt);
            locationTxt = itemView.findViewById(R.id.location_txt);
            hospitalTxt = itemView.findViewById(R.id.hospital_txt);
            isGoodTxt = itemView.findViewById(R.id.is_good_txt);
            isDiseaseTxt = itemView.findViewById(R.id.is_disease_txt);
            infoLayout = itemView.findViewById(R.id.info_layout);
            descriptionTxt = itemView.findViewById(R.id.description_txt);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

}
