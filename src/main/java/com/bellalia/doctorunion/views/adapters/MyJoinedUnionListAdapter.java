/*
 * Shows the unions the user has joined as a RecyclerView list, one row per DoctorUnionInfo.
 * setJoinUnionData replaces the adapter's own list and refreshes every row. RecyclerView then
 * calls onCreateViewHolder, which also stores the parent's Context, and onBindViewHolder, which
 * hands each entry to UnionHolder.bindUnionData. Binding fills in the logo, the name and a member
 * and manager line. It also wires a click on the info area to the listener registered through
 * setJumpUnionDetailListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.DoctorUnionInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyJoinedUnionListAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: setJoinUnionData copies the entries into it, so later changes to the
     * caller's list are not seen until the next call.
     */
    private List<DoctorUnionInfo> joinList = new ArrayList<>();
    /**
     * May be null; the click handler reads it at click time, so it can be set before or after data
     * arrives.
     */
    private OnItemSelectedListener jumpUnionDetailListener;
    /**
     * Taken from the parent in onCreateViewHolder; bindUnionData reads string resources through
     * it, which relies on RecyclerView creating a holder before binding it.
     */
    private Context context;

    public void setJumpUnionDetailListener(OnItemSelectedListener jumpUnionDetailListener) {
        this.jumpUnionDetailListener = jumpUnionDetailListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DoctorUnionInfo doctorUnionInfo);
    }

    /**
     * Replaces rather than appends, because the old rows are cleared first. data must not be null,
     * since ArrayList.addAll throws on null. notifyDataSetChanged redraws every row because no
     * finer change is reported.
     */
    public void setJoinUnionData(List<DoctorUnionInfo> data) {
        joinList.clear();
        joinList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.union_select_union_health_care_item, parent, false);
        return new UnionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UnionHolder)holder).bindUnionData(joinList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return joinList.size();
    }

    private class UnionHolder extends RecyclerView.ViewHolder {
        protected ImageView unionImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected LinearLayout unionNameLayout;
        protected ImageView rightImg;
        protected RelativeLayout unionInfoLayout;
        protected TextView patientCountTxt;
        protected LinearLayout addPatientLayout;
        protected TextView consultCountTxt;
        protected LinearLayout consultLayout;
        protected TextView healthPlanCountTxt;
        protected LinearLayout healthPlanLayout;
        protected LinearLayout businessLayout;
        protected TextView firstTxt;
        protected TextView secondTxt;
        protected TextView thirdTxt;
        protected View lineView;
        protected TextView tip;

        public UnionHolder(View view) {
            super(view);
            unionImg = (ImageView)view.findViewById(R.id.union_img);
            nameTxt = (TextView)view.findViewById(R.id.name_txt);
            memberTxt = (TextView)view.findViewById(R.id.member_txt);
            unionNameLayout = (LinearLayout)view.findViewById(R.id.union_name_layout);
            rightImg = (ImageView)view.findViewById(R.id.right_img);
            unionInfoLayout = (RelativeLayout)view.findViewById(R.id.union_info_layout);
            patientCountTxt = (TextView)view.findViewById(R.id.patient_count_txt);
            addPatientLayout = (LinearLayout)view.findViewById(R.id.add_patient_layout);
            consultCountTxt = (TextView)view.findViewById(R.id.consult_count_txt);
            consultLayout = (LinearLayout)view.findViewById(R.id.consult_layout);
            healthPlanCountTxt = (TextView)view.findViewById(R.id.health_plan_count_txt);
            healthPlanLayout = (LinearLayout)view.findViewById(R.id.health_plan_layout);
            businessLayout = (LinearLayout)view.findViewById(R.id.business_layout);
            firstTxt = (TextView)view.findViewById(R.id.first_txt);
            secondTxt = (TextView)view.findViewById(R.id.second_txt);
            thirdTxt = (TextView)view.findViewById(R.id.third_txt);
            lineView = view.findViewById(R.id.line_view);
            tip = (TextView)view.findViewById(R.id.tip);
        }

        void bindUnionData(final DoctorUnionInfo info, int position) {
            ImageLoader.getInstance().displayImage(info.getLogoUrl(),
                    unionImg, CommonUtils.getOptions(R.drawable.union_icon_default_image));
            nameTxt.setText(info.getName());
            String username;
            // The manager phrase has three cases, each placed into the same member-and-master
            // template together with the member count. With more than one manager, for example
            // three, the first manager's name and the count 3 go into the "more" template. With
            // exactly one manager, only that name is used. With a null or empty list, the
            // nothing_str text stands in for a name.
            if (info.getManagerList() != null && info.getManagerList().size() > 0) {
                if (info.getManagerList().size() > 1) {
                    username = String.format(context.getResources().getString(R.string.union_admin_name_more_tip_str),
                            info.getManagerList().get(0).getName(), info.getManagerList().size());
                    memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), info.getMemberCount(), username));
                } else {
                    username = String.format(context.getResources().getString(R.string.union_admin_name_tip_str),
                            info.getManagerList().get(0).getName());
                    memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), info.getMemberCount(), username));
                }
            } else {
                username = String.format(context.getResources().getString(R.string.union_admin_name_tip_str),
                        context.getResources().getString(R.string.nothing_str));
                memberTxt.setText(String.format(context.getResources().getString(R.string.union_member_and_master_str), info.getMemberCount(), username));
            }
            lineView.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a click reports the entry bound now rather
            // than one from an earlier use of this recycled holder.
            unionInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jumpUnionDetailListener != null) {
                        jumpUnionDetailListener.onItemSelected(info);
                    }
                }
            });

            // Only a getPackHasOpen value of 0 shows the tip; any other value hides it. Both
            // branches set visibility because holders are reused and would otherwise keep the
            // previous row's state.
            if (info.getPackHasOpen() == 0) {
                tip.setVisibility(View.VISIBLE);
            } else {
                tip.setVisibility(View.GONE);
            }
        }
    }
}
