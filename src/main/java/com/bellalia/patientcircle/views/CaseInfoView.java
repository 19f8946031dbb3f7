/*
 * Shows a patient's default medical record in an inflated layout and sends its edit button to
 * either creating a record or changing it. The host calls setIntentData with the patient and
 * doctor ids, then requestDefaultMedicalRecord to fetch the record. The fetched record, or one
 * passed to updateMedicalRecordActivityResult, is kept in medicalRecord. That field fills the text
 * views and decides on click whether the web creation page or the record chooser opens. Both pages
 * start through startActivityForResult on the hosting BaseActivity, so their results arrive there.
 */
package com.bellalia.patientcircle.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.DefaultMedicalRecordResponse;
import com.bellalia.patientcircle.entity.MedicalRecord;
import com.bellalia.patientcircle.ui.ChooseCaseFolderActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.utils.TimeUtils;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CaseInfoView extends RelativeLayout {
    private TextView mIllDesText, mIllNameText, mIllTimeText;
    private RelativeLayout mLayoutCaseInfo;
    private TextView mEditCase;

    /**
     * These request codes let the host's result handling tell the chooser flow (100) from the web
     * creation flow (111).
     */
    public final static int REQUEST_CODE_CHANGE_CASE = 100;
    public static final int REQ_WEBINTENT = 111;
    private String patientId;
    private String doctorId;
    /**
     * Stays null until a fetch or an update supplies a record, and while it is null the button
     * starts creation instead of the chooser.
     */
    public MedicalRecord medicalRecord;

    public CaseInfoView(Context context) {
        super(context);
    }

    public CaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run only after inflation has finished, so these child ids must exist in the
        // inflated layout.
        mLayoutCaseInfo = (RelativeLayout) findViewById(R.id.layout_case_info);
        mIllNameText = (TextView) findViewById(R.id.ill_name_text);
        mIllDesText = (TextView) findViewById(R.id.ill_des_text);
        mIllTimeText = (TextView) findViewById(R.id.ill_time_text);
        mEditCase = (TextView) findViewById(R.id.edit_case);
        mEditCase.setOnClickListener(new OnClickListener() {
            // join point describing this click handler for view tracking
            private final Factory factory = new Factory("CaseInfoView.java", getClass());
            private final JoinPoint.StaticPart clickPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.views.CaseInfoView$1",
                            "android.view.View", "v", "", "void"), 56);

            @Override
            public void onClick(View v) {
                // Builds the join point for this click and hands it to ViewTrack in the finally
                // block, so tracking runs even when the navigation code throws.
                JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                try {
                    // The cast assumes the view is hosted in a BaseActivity, which must also be
                    // the activity that receives the result.
                    BaseActivity activity = (BaseActivity) getContext();
                    if (medicalRecord == null) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        // The two ids and type=2 go into the web creation URL, so setIntentData
                        // has to have run first.
                        intent.putExtra("url", Constants.IP + "/medicalRecords/web/#/router/create?patientId="
                                + patientId + "&doctorId=" + doctorId + "&type=2");
                        activity.startActivityForResult(intent, REQ_WEBINTENT);
                    } else {
                        ChooseCaseFolderActivity.startForResult(activity, patientId, doctorId,
                                medicalRecord, REQUEST_CODE_CHANGE_CASE);
                    }
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });
    }

    public void setIntentData(String patientId, String doctorId) {
        this.patientId = patientId;
        this.doctorId = doctorId;
    }

    /**
     * patientId is appended to the endpoint path, so setIntentData must come first, and the
     * loading dialog stays up until the callback dismisses it.
     */
    public void requestDefaultMedicalRecord(BaseActivity activity) {
        activity.showDilog();
        String url = Constants.GET_DEFAULT_MEDICAL_RECORD + patientId;
        QuiclyHttpUtils.createMap()
                .get()
                .request(url, DefaultMedicalRecordResponse.class, (b, response, errorMsg) -> {
                    activity.dismissDialog();
                    // The result is stored even when it is null, so the click handler's branch
                    // matches what the view shows.
                    medicalRecord = response.data;
                    if (response.data != null) {
                        mIllTimeText.setVisibility(View.VISIBLE);
                        mEditCase.setText("修改病历");
                        fillCaseInfo();
                    } else {
                        mIllNameText.setText("暂无病历");
                        mIllDesText.setText("您还没有病历，现在开始创建吧");
                        // With no record the time row is hidden, and it is shown again once a
                        // record arrives.
                        mIllTimeText.setVisibility(View.GONE);
                        mEditCase.setText("新建病历");
                    }
                });
    }

    public void updateMedicalRecordActivityResult(MedicalRecord medicalRecord) {
        this.medicalRecord = medicalRecord;
        fillCaseInfo();
    }

    /**
     * Requires a non-null medicalRecord, and createTime is shown after its label through
     * TimeUtils.s_long_2_str.
     */
    private void fillCaseInfo() {
        mIllNameText.setText(medicalRecord.diseaseName);
        mIllDesText.setText("病情描述：" + medicalRecord.illDesc);
        mIllTimeText.setText("创建时间：" + TimeUtils.s_long_2_str(medicalRecord.createTime));
    }
}
