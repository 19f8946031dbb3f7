/*
 * Lists union members in a RecyclerView, one row per UnionMemberInfo. Data arrives through
 * addData, which appends a non-empty page to the backing list but swaps in a fresh empty list for
 * a null or empty one. The adapter calls no notify method itself, so the caller must refresh after
 * each addData. DoctorInfoHolder.bindUnionData fills a row: it picks the avatar and skill line by
 * role and uses the shared list size to hide the last divider. A tap on the info area opens the
 * doctor page for that member's doctor and union.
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

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.DiseaseLabel;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionMemberAdapter extends RecyclerView.Adapter<UnionMemberAdapter.DoctorInfoHolder> {

    private Context context;
    /**
     * Null until the first addData; getItemCount reports zero rows while it is null, so
     * onBindViewHolder is only reached once the list exists.
     */
    private List<UnionMemberInfo> list;

    /**
     * Returns the live backing list, so edits made through it change what the adapter shows after
     * the next notify.
     */
    public List<UnionMemberInfo> getList() {
        return list;
    }

    public UnionMemberAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public DoctorInfoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_p_member_item, parent, false);
        return new DoctorInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorInfoHolder holder, final int position) {
        UnionMemberInfo info = list.get(position);
        if (info == null) {
            return;
        }
        holder.bindUnionData(info, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    // An empty or null page clears the current data
    public void addData(List<UnionMemberInfo> _list) {
        // Created lazily so the first non-empty page has a list to be appended to.
        if (list == null) {
            list = new ArrayList<UnionMemberInfo>();
        }
        if (_list != null && !_list.isEmpty()) {
            list.addAll(_list);
        } else {
            // A new list object is assigned rather than the old one cleared, so a reference
            // obtained earlier from getList keeps its items. For example, pages of 10 and 10 give
            // 20 rows, and a following empty page leaves 0.
            list = new ArrayList<UnionMemberInfo>();
        }
    }

    class DoctorInfoHolder extends RecyclerView.ViewHolder {

        protected CircleImageView doctorImg;
        protected CircleImageView masterImg;
        protected RelativeLayout masterLayout;
        protected RelativeLayout imgLayout;
        protected TextView nameTxt;
        protected TextView departmentTxt;
        protected TextView memberTxt;
        protected TextView isGoodTxt;
        protected TextView goodAtTxt;
        protected LinearLayout doctorNameLayout;
        protected RelativeLayout doctorInfoLayout;
        protected View lineView;

        public DoctorInfoHolder(@NonNull View itemView) {
            super(itemView);
            doctorImg = (CircleImageView) itemView.findViewById(R.id.doctor_img);
            masterImg = (CircleImageView) itemView.findViewById(R.id.master_img);
            masterLayout = (RelativeLayout) itemView.findViewById(R.id.master_layout);
            imgLayout = (RelativeLayout) itemView.findViewById(R.id.img_layout);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            departmentTxt = (TextView) itemView.findViewById(R.id.department_txt);
            memberTxt = (TextView) itemView.findViewById(R.id.member_txt);
            isGoodTxt = (TextView) itemView.findViewById(R.id.is_good_txt);
            goodAtTxt = (TextView) itemView.findViewById(R.id.good_at_txt);
            doctorNameLayout = (LinearLayout) itemView.findViewById(R.id.doctor_name_layout);
            doctorInfoLayout = (RelativeLayout) itemView.findViewById(R.id.doctor_info_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        void bindUnionData(final UnionMemberInfo info, int position) {
            GlideUtils.loadCircleHead(context, info.getHeadPicFileName(), doctorImg, R.drawable.doctor_default);
            // Both avatar views load the same head picture; the role checks below decide which one
            // is seen.
            GlideUtils.loadCircleHead(context, info.getHeadPicFileName(), masterImg, R.drawable.doctor_default);
            // Role 2 is shown with the master avatar and the skill line
            masterLayout.setVisibility(2 == info.getRole() ? View.VISIBLE : View.GONE);
            // The exact opposite of masterLayout, so for any role just one avatar is visible.
            doctorImg.setVisibility(2 == info.getRole() ? View.GONE : View.VISIBLE);
            nameTxt.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
            departmentTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());

            String str = "";
            // The department and hospital line is only formatted when at least one part is
            // present; otherwise an empty string is set so a recycled row drops its previous text.
            if (!TextUtils.isEmpty(info.getDepartments()) || !TextUtils.isEmpty(info.getHospital())) {
                String infoStr = context.getResources().getString(R.string.union_doctor_middle_style);
                str = CommonUtils.jointSomeString(infoStr, info.getDepartments(), info.getHospital());
            }
            memberTxt.setText(str);
            String skill = getSkill(info.getDiseaseInfo());
            // An empty skill string, from a null or empty disease list, is replaced by the
            // nothing_str resource before going into the good-at template.
            String good = TextUtils.isEmpty(skill) ? context.getResources().getString(R.string.nothing_str) : skill;
            goodAtTxt.setText(String.format(context.getString(R.string.union_good_at_str), good));
            goodAtTxt.setVisibility(2 == info.getRole() ? View.VISIBLE : View.GONE);
            isGoodTxt.setVisibility(1 == info.getHospitalIs3A() ? View.VISIBLE : View.GONE);
            // The divider is hidden only on the final row: with 5 members, positions 0 to 3 show
            // it and position 4 does not.
            lineView.setVisibility(position != (list.size() - 1) ? View.VISIBLE : View.GONE);
            // The listener captures this row's info, so the tap opens the doctor page with the
            // doctor id and union id of the member bound here.
            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnionPaths.ActivityPatientUnionDoctor
                            .create()
                            .setDoctorId(info.getDoctorId())
                            .setUnionId(info.getUnionId())
                            .start(context);
                }
            });
        }
    }

    /**
     * Joins the label names with commas and no trailing separator: labels A, B and C give "A,B,C",
     * a single label gives just its name, and a null or empty list gives an empty string.
     */
    private String getSkill(List<DiseaseLabel> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            DiseaseLabel diseaseLabel = list.get(i);
            if (i == (list.size() - 1)) {
                sb.append(diseaseLabel.name);
            } else {
                sb.append(diseaseLabel.name).append(",");
            }
        }
        return sb.toString();
    }

    private OnItemSelectedListener onItemSelected;

    public void setOnItemSelected(OnItemSelectedListener onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(UnionMemberInfo info);
    }
}
