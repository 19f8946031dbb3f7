/*
 * Lists patients awaiting action, each row showing name, avatar, an age and sex badge, time,
 * referral text and an action button. orderType is fixed per adapter. With orderType 1 a row shows
 * the illness description and the designated-service flag; otherwise it shows the case name
 * without a flag. Each entry's type decides the button text and where a tap leads: type 2 opens
 * the plan match screen, type 4 opens the consult chat, and other types show an empty button that
 * does nothing.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.HealthCareHomeActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoPatientResponse;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 待处理病人
 */
public class TodoPatientAdapter extends QuickRecyclerAdapter<TodoPatientResponse.TodoPatient> {
    /**
     * Formats createTime as month, day, hour and minute. One instance is shared by every row of
     * this adapter.
     */
    public SimpleDateFormat b_format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    public int orderType;

    public TodoPatientAdapter(Context context, int orderType) {
        super(context, R.layout.hp_item_todo_patient);
        this.orderType = orderType;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, TodoPatientResponse.TodoPatient data, int position) {
        TodoPatientResponse.TodoPatient.PatientInfoBean patientInfo = data.patientInfo;
        holder.setText(R.id.patient_name, patientInfo.name);
        // Both branches set visibility explicitly, because a recycled row may still hold the
        // previous row's state.
        if (orderType == 1) {
            if (TextUtils.isEmpty(data.illDesc)) {
                holder.setVisibility(R.id.tv_disease_name, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_disease_name, View.VISIBLE);
                holder.setText(R.id.tv_disease_name, "病情描述：" + data.illDesc);
            }
        } else {
            if (TextUtils.isEmpty(data.diseaseName)) {
                holder.setVisibility(R.id.tv_disease_name, View.GONE);
            } else {
                holder.setVisibility(R.id.tv_disease_name, View.VISIBLE);
                holder.setText(R.id.tv_disease_name, "病历：" + data.diseaseName);
            }
        }

        holder.setText(R.id.tv_order_source, "订单来源：" + data.revert);
        ImageView patientPic = (ImageView) holder.getView(R.id.patient_pic);
        GlideUtils.loadCircleHead(getContext(),
                patientInfo.headPicFileName, patientPic);
        TextView serviceFlag = (TextView) holder.getView(R.id.tv_service_flag);
        if (orderType == 1) {
            serviceFlag.setVisibility(View.VISIBLE);
            serviceFlag.setText("指定服务");
            serviceFlag.setBackgroundResource(R.drawable.bg_designated_service);
            serviceFlag.setTextColor(getResources().getColor(R.color.color_FF6B46));
        } else {
            serviceFlag.setVisibility(View.GONE);
        }

        TextView ageView = (TextView) holder.getView(R.id.patient_age);
        // Sex 1 and 2 pick their own icon and background; any other value clears the icon and uses
        // the unknown background. Bounds must be set first, because setCompoundDrawables draws a
        // drawable at its own bounds.
        switch (patientInfo.sex) {
            case 1:
                Drawable boyIcon = ageView.getResources().getDrawable(R.drawable.boy);
                boyIcon.setBounds(0, 0, boyIcon.getMinimumWidth(),
                        boyIcon.getMinimumHeight());
                ageView.setCompoundDrawables(boyIcon, null, null, null);
                ageView.setBackgroundResource(R.drawable.boy_bg);
                break;
            case 2:
                Drawable girlIcon = ageView.getResources().getDrawable(R.drawable.girl);
                girlIcon.setBounds(0, 0, girlIcon.getMinimumWidth(),
                        girlIcon.getMinimumHeight());
                ageView.setCompoundDrawables(girlIcon, null, null, null);
                ageView.setBackgroundResource(R.drawable.girl_bg);
                break;
            default:
                ageView.setCompoundDrawables(null, null, null, null);
                ageView.setBackgroundResource(R.drawable.unkonw_bg);
        }
        ageView.setText(patientInfo.age + "");
        // The badge is hidden only when sex is neither 1 nor 2 and age is 0. For example, sex 0
        // with age 0 hides it, while sex 0 with age 35 still shows 35.
        ageView.setVisibility(patientInfo.sex != 1 && patientInfo.sex != 2 && patientInfo.age == 0 ? View.GONE : View.VISIBLE);
        // createTime is read as milliseconds since the epoch, which is what the Date constructor
        // expects.
        String timeText = b_format.format(new Date(data.createTime));
        holder.setText(R.id.tv_time, timeText);
        TextView referrerView = (TextView) holder.getView(R.id.referrerText);
        if (TextUtils.isEmpty(data.content)) {
            referrerView.setVisibility(View.GONE);
        } else {
            referrerView.setVisibility(View.VISIBLE);
            referrerView.setText(data.content);
        }

        TextView settingView = (TextView) holder.getView(R.id.tv_setting);
        // The text is cleared for other types so a recycled row does not keep an earlier label.
        if (data.type == 2) {
            settingView.setText("设置");
        } else if (data.type == 4) {
            settingView.setText("去接诊");
        } else {
            settingView.setText("");
        }
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads data.type again, matching the label set above. Type 2 passes
                // targetId as the record id, orderId, and the simple name of
                // HealthCareHomeActivity as the source. Type 4 passes groupId.
                if (data.type == 2) {
                    HealthPlanPaths.ActivityPlanMatchAnim.create()
                            .setKey_recordId(data.targetId)
                            .setKey_order_id(data.orderId)
                            .setKey_from(HealthCareHomeActivity.class.getSimpleName())
                            .start(TodoPatientAdapter.this.getContext());
                } else if (data.type == 4) {
                    MedicalPaths.ActivityDoctor2PatientGraphicConsultChat.create().setIntent_extra_group_id(data.groupId)
                            .start(TodoPatientAdapter.this.getContext());
                }
            }
        });

    }
}
