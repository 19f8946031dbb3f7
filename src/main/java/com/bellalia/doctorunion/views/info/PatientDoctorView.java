/*
 * A LinearLayout that shows the doctor assigned to a patient within a union, or a placeholder when
 * there is none. Child views are bound in onFinishInflate, so the view must come from XML
 * inflation before any setter runs. unionId, unionName and patientId are stored by the setters and
 * forwarded on click. The choose and change labels open the doctor chooser for a result while the
 * view is clickable, and the history label opens the doctor history route. patientId is assigned
 * only by setDoctorInfo(UnionMemberInfo, String, String), so that overload must have run for the
 * routes to receive it.
 */
package com.bellalia.doctorunion.views.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.UnionMemberChooseDoctorActivity;
import com.bellalia.doctorunion.model.bean.AuthDoctorInfo;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.union.proxy.UnionPaths;

/**
 * 患者分配医生或者指定医生信息
 */
public class PatientDoctorView extends LinearLayout implements android.view.View.OnClickListener{

    /**
     * Starts true, so the chooser opens on click until setIsClickable(false) is called.
     */
    private boolean isClickable = true;
    private String unionId;
    private String unionName;
    private String patientId;
    private View mNoDoctorLayout;
    private TextView mNoChooseDoctorText;
    private View mDoctorInfoLayout;
    private ImageView mDoctorImage;
    private TextView mDoctorNameText;
    private TextView mDoctorJobText;
    private TextView mChangeDoctorTxt;//修改/指定
    private TextView historyTxt;
    private TextView titleLabelTxt;
    private TextView departmentLabelTxt;

    public PatientDoctorView(@NonNull Context context) {
        super(context);
    }

    public PatientDoctorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientDoctorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNoDoctorLayout = findViewById(R.id.no_doctor_layout);
        mNoChooseDoctorText = (TextView) findViewById(R.id.no_choose_doctor_text);
        mDoctorInfoLayout = findViewById(R.id.doctor_info_layout);
        mDoctorImage = (ImageView) findViewById(R.id.doctor_pic);
        mChangeDoctorTxt = (TextView) findViewById(R.id.change_doctor_txt);
        mDoctorNameText = (TextView) findViewById(R.id.doctor_name_text);
        mDoctorJobText = (TextView) findViewById(R.id.doctor_job_text);
        titleLabelTxt = findViewById(R.id.title_label_txt);
        departmentLabelTxt = findViewById(R.id.department_label_txt);

        mNoChooseDoctorText.setOnClickListener(this);
        mChangeDoctorTxt.setOnClickListener(this);
        historyTxt = (TextView) findViewById(R.id.history_txt);
        historyTxt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both labels lead to the same chooser. The isClickable gate applies only to them, and
        // history clicks always go through.
        if (id == R.id.no_choose_doctor_text || id == R.id.change_doctor_txt) {
            if (isClickable) {
                jumpChooseDoctor();
            }
        } else if (id == R.id.history_txt) {
            // Builds the history route with the stored ids and starts it from this view's context.
            UnionPaths.ActivitySpecialDoctorHistory.create()
                    .setUnionId(unionId)
                    .setPatientId(patientId)
                    .start(getContext());
        }
    }

    /**
     * 跳转至选择医生页面
     */
    private void jumpChooseDoctor(){
        // The view's context must be an Activity for the cast below to succeed. The chosen doctor
        // then comes back to that Activity's onActivityResult with request code 99, not to this
        // view.
        Intent intent = new Intent(getContext(), UnionMemberChooseDoctorActivity.class);
        intent.putExtra("unionId", unionId);
        intent.putExtra("unionName", unionName);
        intent.putExtra("patientId", patientId);
        ((Activity) getContext()).startActivityForResult(intent, 99);
    }

    /**
     * Besides storing the flag that onClick checks, this hides the change label and disables the
     * choose label. Calling it with true later shows the change label again, even after
     * setDHDoctorInfo hid it.
     */
    public void setIsClickable(boolean clickable) {
        isClickable = clickable;
        if (isClickable) {
            mChangeDoctorTxt.setVisibility(VISIBLE);
            mNoChooseDoctorText.setEnabled(true);
        } else{
            mChangeDoctorTxt.setVisibility(GONE);
            mNoChooseDoctorText.setEnabled(false);
        }
    }

    public void setUnionInfo(String unionId, String unionName) {
        this.unionId = unionId;
        this.unionName = unionName;
    }

    public void setDoctorInfo(AuthDoctorInfo doctor) {
        // A null doctor shows the placeholder and hides the info block, and nothing else is reset.
        if (doctor == null) {
            mNoDoctorLayout.setVisibility(VISIBLE);
            mDoctorInfoLayout.setVisibility(GONE);
            return;
        }
        mNoDoctorLayout.setVisibility(GONE);
        mDoctorInfoLayout.setVisibility(VISIBLE);
        GlideUtils.loadCircleHead(getContext(), doctor.headPicFileName, mDoctorImage);
        mDoctorNameText.setText(doctor.name);
        // The fields are joined by plain concatenation, so hospital A, department B and title C
        // read "A / B / C", and a null field appears as the text "null".
        mDoctorJobText.setText(doctor.hospital + " / " + doctor.departments + " / " + doctor.title);
    }

    public void setDHDoctorInfo(AuthDoctorInfo doctor) {
        // Unlike the other setter, null returns with nothing changed, so whatever was shown before
        // stays.
        if (doctor == null) {
            return;
        }
        mNoDoctorLayout.setVisibility(GONE);
        mDoctorInfoLayout.setVisibility(VISIBLE);
        GlideUtils.loadCircleHead(getContext(), doctor.headPicFileName, mDoctorImage);
        mDoctorNameText.setText(doctor.name);
        // Title and department go to their own labels, so the job line carries only the hospital.
        // The change label is hidden whatever isClickable says.
        titleLabelTxt.setVisibility(VISIBLE);
        titleLabelTxt.setText(doctor.title);
        departmentLabelTxt.setVisibility(VISIBLE);
        departmentLabelTxt.setText(doctor.departments);
        mDoctorJobText.setText(doctor.hospital);
        mChangeDoctorTxt.setVisibility(GONE);
    }

    /**
     * The doctor is used without a null check. This overload also stores the ids used by both
     * click routes and reveals the history label.
     */
    public void setDoctorInfo(UnionMemberInfo doctor,String unionId,String patientId){
        this.unionId = unionId;
        this.patientId = patientId;
        mNoDoctorLayout.setVisibility(GONE);
        mDoctorInfoLayout.setVisibility(VISIBLE);
        GlideUtils.loadCircleHead(getContext(), doctor.getHeadPicFileName(), mDoctorImage);
        mDoctorNameText.setText(doctor.getName());
        // Joins hospital, departments and title with "/" through jointSomeString.
        mDoctorJobText.setText(CommonUtils.jointSomeString("/",doctor.getHospital(),doctor.getDepartments(),doctor.getTitle()));
        historyTxt.setVisibility(VISIBLE);
    }
}
