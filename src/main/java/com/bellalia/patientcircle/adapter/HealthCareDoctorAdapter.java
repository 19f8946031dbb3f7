/*
 * Lists the doctors of a care plan from a list of CarePlanMemberInfo that callers fill through
 * addData. Each row is bound by DoctorInfoHolder from the member's DoctorInfo: photo, name, title,
 * department and hospital, a top-grade-hospital flag and skills. The row at position 0 carries the
 * main-doctor flag and the last row hides its divider. Tapping a row reports the doctor's user id
 * to the OnItemSelectedListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.model.bean.CarePlanMemberInfo;
import com.bellalia.doctorunion.model.bean.DoctorInfo;
import com.bellalia.patientcircle.R;

import java.util.ArrayList;
import java.util.List;

public class HealthCareDoctorAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until the first addData call; getItemCount treats null as empty.
     */
    private List<CarePlanMemberInfo> list;
    private HealthCareDoctorAdapter.OnItemSelectedListener onItemSelected;

    public HealthCareDoctorAdapter(Context context) {
        this.context = context;
    }

    public List<CarePlanMemberInfo> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.union_member_item, parent, false);
        return new HealthCareDoctorAdapter.DoctorInfoHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarePlanMemberInfo info = list.get(position);

        // A null entry returns before binding, so the row is not filled in from data.
        if(info == null){
            return;
        }
        ((HealthCareDoctorAdapter.DoctorInfoHolder)holder).bindUnionData(info,position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class DoctorInfoHolder extends RecyclerView.ViewHolder{

        protected CircleImageView doctorImg;
        protected TextView nameTxt;
        protected TextView departmentTxt;
        protected TextView memberTxt;
        protected LinearLayout doctorNameLayout;
        protected RelativeLayout doctorInfoLayout;
        protected View lineView;
        protected ImageView rightImg;
        protected TextView mainDocFlag;
        protected TextView goodHospitalFlag;
        protected TextView skillTxt;

        public DoctorInfoHolder(View itemView) {
            super(itemView);
            doctorImg = (CircleImageView) itemView.findViewById(R.id.doctor_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            departmentTxt = (TextView) itemView.findViewById(R.id.department_txt);
            memberTxt = (TextView) itemView.findViewById(R.id.member_txt);
            doctorNameLayout = (LinearLayout) itemView.findViewById(R.id.doctor_name_layout);
            doctorInfoLayout = (RelativeLayout) itemView.findViewById(R.id.doctor_info_layout);
            lineView = itemView.findViewById(R.id.line_view);
            rightImg = (ImageView) itemView.findViewById(R.id.right_img);
            mainDocFlag = (TextView) itemView.findViewById(R.id.flag_main_doc);
            goodHospitalFlag = (TextView) itemView.findViewById(R.id.is_good_txt);
            skillTxt = (TextView) itemView.findViewById(R.id.skill_txt);
        }

        void bindUnionData(CarePlanMemberInfo memberInfo, int position){
            final DoctorInfo info = memberInfo.getDocInfo();
            // Members without a DoctorInfo are also left unbound.
            if(info == null) return;
            rightImg.setVisibility(View.VISIBLE);

            GlideUtils.loadCircleHead(context,info.getHeadPic(), doctorImg, R.drawable.doctor_default);
            nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            departmentTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            String department = info.getDepartment();
            String hospital = info.getHospitalName();

            // Text is empty only when both department and hospital are blank. Otherwise both are
            // joined through the union_doctor_middle_style template by
            // CommonUtils.jointSomeString.
            memberTxt.setText(TextUtils.isEmpty(department) && TextUtils.isEmpty(hospital) ? "" : CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style), department, hospital));
            // The flag shows only for an exact match with the top hospital grade string; any other
            // level hides it, so recycled rows reset.
            if(!TextUtils.isEmpty(info.hospitalLevel) && "三级甲等".equals(info.hospitalLevel)){
                goodHospitalFlag.setVisibility(View.VISIBLE);
            }else{
                goodHospitalFlag.setVisibility(View.GONE);
            }
            skillTxt.setText(!TextUtils.isEmpty(info.skill) ? "擅长:" + info.skill : "擅长:");
            // Hides the divider under the last row. With 3 members, rows 0 and 1 show it and row 2
            // does not.
            lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);

            // The member order decides who is marked main doctor: the first entry in the list
            // always gets the flag.
            if(position == 0){
                mainDocFlag.setVisibility(View.VISIBLE);
            } else {
                mainDocFlag.setVisibility(View.GONE);
            }

            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelected != null) {
                        // Reports the doctor's user id, not the member record, to the listener.
                        onItemSelected.onItemSelected(info.getUserId());
                    }
                }
            });
        }
    }

    /**
     * Appends infos to the list. A null or empty argument instead replaces the list with a new
     * empty one, which clears all rows. No notify call is made here, so the caller must refresh
     * the adapter afterwards.
     */
    public void addData(List<CarePlanMemberInfo> infos){
        if(list == null){
            list = new ArrayList<>();
        }

        if(infos == null || infos.isEmpty()){
            list = new ArrayList<>();
        }else{
            list.addAll(infos);
        }
    }

    public void setOnItemSelected(HealthCareDoctorAdapter.OnItemSelectedListener listener){
        this.onItemSelected = listener;
    }


    /**
     * Receives the user id of the tapped doctor.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(String memberId);
    }
}
