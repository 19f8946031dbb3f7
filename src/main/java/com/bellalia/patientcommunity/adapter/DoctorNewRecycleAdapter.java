/*
 * Binds followed-doctor records (AttentionUser) into rows of the item_attention_doctor_new layout
 * for a RecyclerView, on top of XBaseRecyclerViewAdapter, which supplies getItem and calls
 * onBindViewHolderProxy. Each bind fills the name, avatar, department, a title/hospital line, a
 * third-grade badge and up to two service-pack tags, then wires the follow button. The button
 * hands the tagged record's id to AttentionDoctorActivity.cancelFollow, but only when the adapter
 * was built with that activity; the one-argument constructor leaves mActivity null, so the button
 * then has no effect.
 */
package com.bellalia.patientcommunity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.AttentionDoctorActivity;
import com.bellalia.patientcommunity.model.AttentionUser;
import com.bellalia.patientcommunity.utils.ToolUtils;

public class DoctorNewRecycleAdapter extends XBaseRecyclerViewAdapter<AttentionUser, DoctorNewRecycleAdapter.ViewHolder> {


    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Receiver of follow-button clicks; it stays null unless the two-argument constructor is used.
     */
    private Activity mActivity;

    /**
     * Delegates to the one-argument constructor first, so mContext and the inflater are set before
     * the activity is stored.
     */
    public DoctorNewRecycleAdapter(Context context, Activity mActivity) {
        this(context);
        this.mActivity = mActivity;
    }

    public DoctorNewRecycleAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // RecyclerView while the RecyclerView itself adds the view.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_attention_doctor_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolderProxy(ViewHolder viewHolder, int position) {
        AttentionUser item = getItem(position);

        viewHolder.tv_name.setText(item.getName());
        GlideUtils.loadCircleHead(mContext, item.getHeadPicFileName(), viewHolder.iv_cover);
        viewHolder.tv_department.setText(item.getDepartments());
        // Builds "title / hospital": title "Chief Physician" and hospital "City Hospital" give
        // "Chief Physician / City Hospital"; an empty hospital leaves "Chief Physician / "; an
        // empty title gives just the hospital; both empty give an empty line.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(item.getTitle())) {
            stringBuffer.append(item.getTitle() + " / ");
        }
        if (!TextUtils.isEmpty(item.getHospital())) {
            stringBuffer.append(item.getHospital());
        }
        viewHolder.tv_doctor_title.setText(stringBuffer.toString());

        // Both branches set visibility because rows are recycled; without the GONE branch, a badge
        // shown for one doctor would stay on the next.
        if (ToolUtils.strToBool(item.getIs3A())) {
            viewHolder.tv_third_grade.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_third_grade.setVisibility(View.GONE);
        }

        /*
         * 服务包：图文咨询、健康管理
         */
        if (item.getAllPackStatus() != null && item.getAllPackStatus().size() >= 2) {
            // Expects the pack list to hold at least two entries: index 0 is image-text consult and
            // index 1 is health management. A shorter list hides the service row.
            if (item.getAllPackStatus().get(0).isOpen() || item.getAllPackStatus().get(1).isOpen()) {
                viewHolder.service_lay.setVisibility(View.VISIBLE);
                // Tags are toggled one by one inside the shown row, so if only index 1 is open the
                // row shows the health-management tag alone.
                if (item.getAllPackStatus().get(0).isOpen()) {
                    viewHolder.img_txt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.img_txt.setVisibility(View.GONE);
                }

                if (item.getAllPackStatus().get(1).isOpen()) {
                    viewHolder.health_manager.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.health_manager.setVisibility(View.GONE);
                }
            } else {
                viewHolder.service_lay.setVisibility(View.GONE);
            }
        } else {
            viewHolder.service_lay.setVisibility(View.GONE);
        }


        // The tag and listener are reset on every bind, so a recycled button always refers to the
        // record currently in that row.
        viewHolder.operation_follow_btn.setTag(item);

        viewHolder.operation_follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttentionUser item = (AttentionUser) view.getTag();
                // An instanceof check on a null mActivity is false, so clicks are ignored when no
                // AttentionDoctorActivity was given.
                if (mActivity instanceof AttentionDoctorActivity) {
                    ((AttentionDoctorActivity) mActivity).cancelFollow(item.getId());
                }
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_cover;
        TextView img_txt;
        TextView health_manager;
        TextView tv_name;
        TextView tv_doctor_title;
        TextView tv_department;
        LinearLayout service_lay;
        Button operation_follow_btn;

        TextView tv_third_grade;


        ViewHolder(View view) {
            super(view);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_doctor_title = (TextView) view.findViewById(R.id.tv_doctor_title);
            tv_department = (TextView) view.findViewById(R.id.tv_department);
            img_txt = (TextView) view.findViewById(R.id.img_txt);
            health_manager = (TextView) view.findViewById(R.id.health_manager);
            service_lay = (LinearLayout) view.findViewById(R.id.service_lay);
            operation_follow_btn = (Button) view.findViewById(R.id.operation_follow_btn);
            tv_third_grade = (TextView) view.findViewById(R.id.tv_third_grade);

        }
    }
}
