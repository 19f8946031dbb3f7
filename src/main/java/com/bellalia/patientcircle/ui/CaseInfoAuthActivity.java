/*
 * Lets a patient ask for a chosen medical record to be linked to a doctor or a union, sending a
 * name, an identity number and a message. onCreate binds the views, then initData reads the launch
 * extras, has CaseInfoView load the default record and fills the name and ID either from the
 * extras or from a patient lookup. A second request fetches disease labels to build two tip lines.
 * The ID field shows a masked value while the full number sits in the view's tag. Submit takes
 * CaseInfoView's current record, checks the ID, posts JSON and, on success, sets RESULT_OK and
 * finishes.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BooleanResponse;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.DiseaseLabel;
import com.bellalia.patientcircle.entity.MedicalRecord;
import com.bellalia.patientcircle.entity.PatientInfoResponse;
import com.bellalia.patientcircle.entity.UnionDiseaseResponse;
import com.bellalia.patientcircle.interfaces.PhoneEncryptWatch;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.patientcircle.views.CaseInfoView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activitycaseinfoauth570080149/activity/CaseInfoAuth")
public class CaseInfoAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start() and initData(); the name and number extras may be left empty,
     * in which case initData fetches the patient instead.
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";
    public static final String KEY_PATIENT_NAME = "key_patient_name";
    public static final String KEY_PATIENT_NUM = "key_patient_num";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    public static final String KEY_UNION_ID = "key_union_id";

    private TextView mTvTitle;
	private Button mBackBtn;
	private TextView mNextBtn;
    private TextView mAuthName;
    private EditText mAuthNo;
    private TextView mAuthLeaveMessage;
    private TextView mAuthMemberTipText1;
    private TextView mAuthMemberTipText2;

    private CaseInfoView mCaseInfoView;

    private String patientId, doctorId, unionId;

    private PhoneEncryptWatch mEncryptWatch;

    /**
     * Passes -1, which the other overload treats as meaning no result is wanted.
     */
    public static void start(Activity context, String patientId, String patientName, String patientNum, String doctorId, String unionId) {
        CaseInfoAuthActivity.start(context, patientId, patientName, patientNum, doctorId, unionId, -1);
    }

    /**
     * Only requestCode -1 launches with startActivity; any other value, zero included, uses
     * startActivityForResult, so the caller sees the RESULT_OK set after a successful submit.
     */
    public static void start(Activity context, String patientId, String patientName, String patientNum, String doctorId, String unionId, int requestCode) {
        Intent intent = new Intent(context, CaseInfoAuthActivity.class);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        intent.putExtra(KEY_PATIENT_NAME, patientName);
        intent.putExtra(KEY_PATIENT_NUM, patientNum);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_UNION_ID, unionId);
        if (requestCode != -1) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case_info_auth);
		initView();
		initData();
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.back_btn);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mNextBtn = (TextView) findViewById(R.id.next_btn);


        mCaseInfoView = (CaseInfoView) findViewById(R.id.layout_case_info);
        mAuthName = (TextView) findViewById(R.id.auth_name);
        mAuthNo = (EditText) findViewById(R.id.auth_no);
        mAuthLeaveMessage = (TextView) findViewById(R.id.auth_leave_message);
        mAuthMemberTipText1 = (TextView) findViewById(R.id.auth_member_tip1_text);
        mAuthMemberTipText2 = (TextView) findViewById(R.id.auth_member_tip2_text);

		// The title bar's next button serves as the submit action; onClick tells the two buttons
		// apart by view id.
		mNextBtn.setText("提交");
		mBackBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);

	}

    /**
     * Order matters: patientId and doctorId must be read before setIntentData, and mEncryptWatch
     * must exist before fillCaseAuthInfo, which removes and re-adds it.
     */
    private void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra(KEY_PATIENT_ID);
        doctorId = intent.getStringExtra(KEY_DOCTOR_ID);
        unionId = intent.getStringExtra(KEY_UNION_ID);

        mCaseInfoView.setIntentData(patientId, doctorId);
        mCaseInfoView.requestDefaultMedicalRecord(this);
        mEncryptWatch = new PhoneEncryptWatch(mAuthNo);

        String patientName = intent.getStringExtra(KEY_PATIENT_NAME);
        String patientNo = intent.getStringExtra(KEY_PATIENT_NUM);
        // If either value is missing, both are fetched; for example, a name with an empty number
        // still triggers requestGetPatientInfo.
        if (TextUtils.isEmpty(patientName) || TextUtils.isEmpty(patientNo)) {
            requestGetPatientInfo();
        } else {
            fillCaseAuthInfo(patientName, patientNo);
        }

        requestGetDiseaseList();
    }

    /**
     * Relies only on the null checks; the success flag and error text are not consulted, so a
     * failed call leaves the fields as they were.
     */
    public void requestGetPatientInfo() {
        String method = "/health/user/getPatientById/" + patientId;
        QuiclyHttpUtils.createMap().get().request(method, PatientInfoResponse.class, new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
            @Override
            public void call(boolean success, PatientInfoResponse response, String error) {
                if (response == null || response.data == null) {
                    return;
                }
                MyFamilyMemberItem item = response.data;
                fillCaseAuthInfo(item.name, item.idnum);
            }
        });
    }

    /**
     * A non-empty unionId selects keyId=unionId with type "1"; otherwise doctorId is sent with
     * type "2". The callback repeats the same test to choose the text suffix.
     */
    public void requestGetDiseaseList() {
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(unionId)) {
            map.put("keyId", unionId);
            map.put("type", "1");
        } else {
            map.put("keyId", doctorId);
            map.put("type", "2");
        }
        QuiclyHttpUtils.createMap(map).get().request("/member-manage/diseaseLabelAuth/getDiseaseLabelByKey/", UnionDiseaseResponse.class, new QuiclyHttpUtils.Callback<UnionDiseaseResponse>() {
            @Override
            public void call(boolean success, UnionDiseaseResponse response, String error) {
                if (response == null || response.data == null) {
                    return;
                }

                String desc = response.data.name;

                String member;
                if (!TextUtils.isEmpty(unionId)) {
                    member = desc + "医患之家";
                } else {
                    member = desc + "医生";
                }

                // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mAuthMemberTipText2.setText(Html.fromHtml(getString(R.string.auth_member_service_tip, member), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    mAuthMemberTipText2.setText(Html.fromHtml(getString(R.string.auth_member_service_tip, member)));
                }

                // With labels X, Y and Z this builds the member text, then the suffix, then
                // "X、Y、Z"; the separator is skipped after the last label, and a null or empty list
                // leaves only the prefix.
                StringBuilder builder = new StringBuilder(member).append("擅长：");
                List<DiseaseLabel> labels = response.data.labels;
                if (labels != null) {
                    int count = labels.size();
                    for (int i = 0; i < count; i++) {
                        DiseaseLabel label = labels.get(i);
                        builder.append(label.diseaseName);
                        if (i < count - 1) {
                            builder.append("、");
                        }
                    }
                }
                mAuthMemberTipText1.setText(builder.toString());
            }
        });
    }

    /**
     * Empty values leave the current text unchanged. The watcher is detached while the masked text
     * is written so that it does not see this programmatic change, and the full identity goes into
     * the tag for requestSubmitAuth.
     */
    private void fillCaseAuthInfo(String name, String identity) {
        if (!TextUtils.isEmpty(name)) {
            mAuthName.setText(name);
        }
        if (!TextUtils.isEmpty(identity)) {
            mAuthNo.removeTextChangedListener(mEncryptWatch);
            mAuthNo.setText(CommonUitls.encryptIdentify(identity));
            mAuthNo.setTag(identity);
            mAuthNo.addTextChangedListener(mEncryptWatch);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // REQ_WEBINTENT reloads the default record. REQUEST_CODE_CHANGE_CASE carries the chosen
        // record in the "key_medical_record" extra. Any result other than RESULT_OK is ignored
        // before this.
        if (requestCode == CaseInfoView.REQ_WEBINTENT) {
            mCaseInfoView.requestDefaultMedicalRecord(this);
        } else if (requestCode == CaseInfoView.REQUEST_CODE_CHANGE_CASE) {
            // The record chosen on the other screen replaces the one CaseInfoView shows; this path
            // assumes data is non-null.
            MedicalRecord medicalRecord = (MedicalRecord) data.getSerializableExtra("key_medical_record");
            mCaseInfoView.updateMedicalRecordActivityResult(medicalRecord);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.next_btn) {
            // Reads CaseInfoView's public field directly; it is null until a record has been
            // loaded or chosen.
            MedicalRecord medicalRecord = mCaseInfoView.medicalRecord;
            if (medicalRecord == null) {
                ToastUtil.showToast(getApplication(), "请新建病历！");
            } else {
                requestSubmitAuth(medicalRecord);
            }
        } else if (id == R.id.back_btn) {
            finish();
		}
	}

    public void requestSubmitAuth(MedicalRecord medicalRecord) {
        String name = mAuthName.getText().toString();
        String identity = mAuthNo.getText().toString();
        // The field shows a masked number; the full one is kept in the tag.
        if (identity.contains("*") && mAuthNo.getTag() != null) {
            identity = mAuthNo.getTag().toString();
        }
        if (TextUtils.isEmpty(identity)) {
            ToastUtil.showToast(getApplication(), "身份证号不能为空！");
            return;
        }
        // Only the length is checked: 15 or 18 characters pass, so "12345" is rejected but any 18
        // characters are accepted.
        if (identity.length() != 15 && identity.length() != 18) {
            ToastUtil.showToast(getApplication(), "请输入合法的身份证号！");
            return;
        }
        String desc = mAuthLeaveMessage.getText().toString();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // added.
        JSONObject json = new JSONObject();
        try {
            json.put("caseId", medicalRecord.id);
            json.put("doctorId", doctorId);
            json.put("idNumber", identity);
            json.put("patientId", patientId);
            json.put("patientName", name);
            json.put("remark", desc);
            json.put("unionId", unionId);
            // sourceId and sourceType are sent as fixed values on every submit.
            json.put("sourceId", "");
            json.put("sourceType", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback dismisses the dialog before any check, so it closes on every response,
        // including a null one.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(json.toString()).request(Constants.SUBMIT_AUTH, BooleanResponse.class, new QuiclyHttpUtils.Callback<BooleanResponse>() {
            @Override
            public void call(boolean success, BooleanResponse response, String error) {
                ProgressDialogUtil.dismiss(mDialog);
                if (response == null) {
                    return;
                }
                // A failure with an empty result message shows nothing and keeps the screen open
                // for another try.
                if (response.isSuccess()) {
                    ToastUtil.showToast(getApplication(), "提交成功，等待审核。");
                    setResult(RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty(response.getResultMsg())) {
                    ToastUtil.showToast(getApplication(), response.getResultMsg());
                }
            }
        });
    }

}
