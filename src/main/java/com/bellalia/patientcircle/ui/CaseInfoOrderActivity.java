/*
 * Collects what a patient supplies to book a service package with a doctor or a doctor's group,
 * creates the order, then hands off to payment. initData reads the launch extras, maps orderType
 * to a sourceType code, asks ServiceConfirmHelper for the last patient and fetches the disease
 * labels shown as the doctor's skills. The patient, medical record, illness time and drug-use
 * details arrive through the helper callback, IllTimeDialog and onActivityResult. They are kept in
 * fields until the next button runs createOrder. createOrder validates them, posts a
 * CreateOrderRequestMode and, on success, opens BuyActivity with the returned order id and price.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.httppolling.activities.DrugUseConditionActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.ChoosePatientHolder;
import com.bellalia.patientcircle.entity.CreateOrderRequestMode;
import com.bellalia.patientcircle.entity.CreateOrderResponse;
import com.bellalia.patientcircle.entity.DiseaseLabel;
import com.bellalia.patientcircle.entity.MedicalRecord;
import com.bellalia.patientcircle.entity.UnionDiseaseResponse;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.http.bean.PatientInfoBean;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.helper.ServiceConfirmHelper;
import com.bellalia.patientcircle.views.CaseInfoView;
import com.bellalia.patientcircle.widget.dialog.IllTimeDialog;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * start.
 */
@Route(path = "/activitycaseinfoorder505440001/activity/CaseInfoOrder")
public class CaseInfoOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by start and read back in initData; the first two are public, the
     * last two private to this class.
     */
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_PACK_ID = "key_pack_id";
    private static final String KEY_ORDER_TYPE = "key_order_type";
    /**
     * When non-empty, the disease-label request is keyed on this id with type "1" and the skill
     * line uses the group suffix; otherwise doctorId is used with type "2".
     */
    private String unionId;
    private String doctorId;
    private String packId;
    /**
     * Values 1, 2 and 6 map to sourceType "5", "1" and "2" and to the payment description; any
     * other value leaves sourceType empty and sends no description.
     */
    private int orderType;

    private Button mBackBtn;
    private TextView mTitleText;
    private TextView mNextBtn;
    private CaseInfoView mCaseInfoView;
    /**
     * Null until the helper callback or the patient chooser supplies a patient; createOrder stops
     * with a toast while it is null.
     */
    private PatientInfoBean mPatientInfoBean;
    private View mPatientInfoLayout;
    private TextView mOrderCaseTime;
    private TextView mOrderDrugTip;
    private TextView mOrderDrugInfo;
    private TextView mOrderHelpTip;
    private TextView mOrderHelpInfo;
    private EditText mAuthNo;
    private View mAuthNoLayout;
    private View mDoingLayout;
    private TextView mDoingTipText;
    /**
     * Filled from the drug-use result in onActivityResult and passed back to
     * DrugUseConditionActivity each time it is reopened.
     */
    private String treatInfo;
    private List<MedicineInfo> drugInfos;
    private List<String> selectedPicture;
    private ServiceConfirmHelper mConfirmHelper;
    String sourceType = "";
    private TextView mDoctorSkillText;
    /**
     * Index last picked in IllTimeDialog, handed to the next dialog as its starting index.
     */
    private int illTimeIndex = 0;

    /**
     * Matched in onActivityResult together with the two request codes that CaseInfoView defines.
     */
    public static final int REQUEST_CODE_DRUG_TREAT_INFO = 0x0065;
    public static final int REQUEST_CODE_CHOOSE_PATIENT = 0x0066;

    // Join points reported to the tracking aspects
    private static JoinPoint.StaticPart onCreatePart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    private static JoinPoint.StaticPart onDestroyPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join-point descriptors once, when the class loads; each names the method's
     * modifiers, name, declaring class, parameter type and name, and return type, and every later
     * Factory.makeJP call reuses it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CaseInfoOrderActivity.java", CaseInfoOrderActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.CaseInfoOrderActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 110);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.CaseInfoOrderActivity",
                        "android.view.View", "v", "", "void"), 182);
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.bellalia.patientcircle.ui.CaseInfoOrderActivity",
                        "", "", "", "void"), 367);
    }

    public static void start(Context activity, String unionId, String doctorId, String packId, int orderType) {
        Intent intent = new Intent(activity, CaseInfoOrderActivity.class);
        intent.putExtra(CaseInfoOrderActivity.KEY_UNION_ID, unionId);
        intent.putExtra(CaseInfoOrderActivity.KEY_DOCTOR_ID, doctorId);
        intent.putExtra(CaseInfoOrderActivity.KEY_PACK_ID, packId);
        intent.putExtra(CaseInfoOrderActivity.KEY_ORDER_TYPE, orderType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The join point is built and reported before super.onCreate, so the start-time aspect
        // sees the moment onCreate begins.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_info_order);
        // Order matters: initView looks up the views that setListener wires, and setListener
        // creates mConfirmHelper, which initData then uses.
        initView();
        setListener();
        initData();

        mTitleText.requestFocus();
        mTitleText.setFocusable(true);
        mTitleText.setFocusableInTouchMode(true);
    }

    private void initView() {
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mNextBtn = (TextView) findViewById(R.id.next_btn);
        mPatientInfoLayout = findViewById(R.id.patient_info_layout);
        mCaseInfoView = (CaseInfoView) findViewById(R.id.layout_case_info);
        mOrderCaseTime = (TextView) findViewById(R.id.order_case_time);
        mOrderDrugTip = (TextView) findViewById(R.id.order_drug_tip);
        mOrderDrugInfo = (TextView) findViewById(R.id.order_drug_info);
        mOrderHelpTip = (TextView) findViewById(R.id.order_help_tip);
        mOrderHelpInfo = (TextView) findViewById(R.id.order_help_info);
        mDoctorSkillText = (TextView) findViewById(R.id.doctor_skill_text);
        mAuthNoLayout = findViewById(R.id.auth_no_layout);
        mAuthNo = (EditText) findViewById(R.id.auth_no);

        mDoingLayout = findViewById(R.id.doing_layout);
        mDoingTipText = (TextView) findViewById(R.id.doing_tip_text);
    }

    private void setListener() {
        mBackBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPatientInfoLayout.setOnClickListener(this);

        mDoingTipText.setOnClickListener(this);
        findViewById(R.id.layout_case_time).setOnClickListener(this);
        findViewById(R.id.layout_drug_info).setOnClickListener(this);
        findViewById(R.id.doing_tip_img).setOnClickListener(this);

        mConfirmHelper = new ServiceConfirmHelper(this);
        // The helper calls back here with the patient it loaded, both for the initial
        // requestLastPatient call and afterwards; each delivery replaces the current patient and
        // refreshes the dependent views.
        mConfirmHelper.setPatientInfoCallback(new ServiceConfirmHelper.PatientInfoCallback() {
            @Override
            public void setPatientInfo(PatientInfoBean patientInfo) {
                mPatientInfoBean = patientInfo;
                refreshPatientData();
            }
        });
    }

    private void initData() {
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        // Example: orderType 2 gives sourceType "1", which is sent to requestLastPatient and to
        // the patient chooser.
        if (orderType == 1) {
            sourceType = "5";
        } else if (orderType == 2) {
            sourceType = "1";
        } else if (orderType == 6) {
            sourceType = "2";
        }

        mConfirmHelper.requestLastPatient(unionId, doctorId, sourceType);
        requestGetDiseaseList();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        // The finally block reports the click to the view-track aspect even when a handler throws.
        try {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.next_btn:
                    // createOrder runs only when goToIM returns false; when it returns true, the
                    // click ends there.
                    if (!mConfirmHelper.goToIM()) {
                        createOrder();
                    }
                    break;
                case R.id.patient_info_layout:
                    // The chosen patient comes back under REQUEST_CODE_CHOOSE_PATIENT and is
                    // applied in onActivityResult.
                    ChoosePatientActivity.start(this, unionId, doctorId, sourceType, REQUEST_CODE_CHOOSE_PATIENT);
                    break;
                case R.id.doing_tip_img:
                    mDoingLayout.setVisibility(View.GONE);
                    break;
                case R.id.doing_tip_text:
                    mConfirmHelper.goToIM();
                    break;
                case R.id.layout_case_time:
                    showIlltimeDIalog();
                    break;
                case R.id.layout_drug_info:
                    // The current drug text, drug list and pictures are passed in, and the edited
                    // values return under REQUEST_CODE_DRUG_TREAT_INFO.
                    DrugUseConditionActivity.startForResult(this, getClass().getSimpleName(),
                            treatInfo, drugInfos, selectedPicture, REQUEST_CODE_DRUG_TREAT_INFO);
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * Requires mPatientInfoBean to be non-null. Rebinds the patient row through a new holder,
     * points CaseInfoView at this patient and doctor, and reloads its default record. It also
     * toggles the ID-number input and asks the helper about an unfinished order, passing the views
     * that show it.
     */
    private void refreshPatientData() {
        new ChoosePatientHolder(this, mPatientInfoLayout).setPatientInfo(mPatientInfoBean);
        mCaseInfoView.setIntentData(mPatientInfoBean.id, doctorId);
        mCaseInfoView.requestDefaultMedicalRecord(this);
        checkIdentityId(mPatientInfoBean.idNum);

        //check order
        mConfirmHelper.requestNotCompleteOrder(doctorId, mPatientInfoBean.id, orderType, unionId, mDoingLayout, mDoingTipText);
    }

    /**
     * The ID input is shown only when the patient has no ID number on file; createOrder uses this
     * visibility to decide whether to read and check the typed number.
     */
    private void checkIdentityId(String idNum) {
        if (TextUtils.isEmpty(idNum)) {
            mAuthNoLayout.setVisibility(View.VISIBLE);
        } else {
            mAuthNoLayout.setVisibility(View.GONE);
        }
    }

    private void requestGetDiseaseList() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(unionId)) {
            params.put("keyId", unionId);
            params.put("type", "1");
        } else {
            params.put("keyId", doctorId);
            params.put("type", "2");
        }
        // The callback ignores the success flag and error text; the skill line changes only when
        // both data and data.data are non-null, and otherwise keeps its previous text.
        QuiclyHttpUtils.createMap(params).get().request("/member-manage/diseaseLabelAuth/getDiseaseLabelByKey/",
                UnionDiseaseResponse.class, new QuiclyHttpUtils.Callback<UnionDiseaseResponse>() {
                    @Override
                    public void call(boolean success, UnionDiseaseResponse data, String error) {
                        if (data != null && data.data != null) {
                            String doctorName = data.data.name;
                            String s;
                            // The suffix depends on the same unionId test used for the request
                            // keys, so group and doctor requests get matching wording.
                            if (!TextUtils.isEmpty(unionId)) {
                                s = doctorName + "医患之家";
                            } else {
                                s = doctorName + "医生";
                            }
                            StringBuilder builder = new StringBuilder(s);
                            builder.append("擅长：");
                            List<DiseaseLabel> labels = data.data.labels;
                            if (labels != null) {
                                int size = labels.size();
                                // The separator goes only between entries, so labels A, B, C give
                                // "A、B、C"; with null or empty labels, the text ends right after
                                // "擅长：".
                                for (int i = 0; i < size; i++) {
                                    builder.append(labels.get(i).diseaseName);
                                    if (i < (size - 1)) {
                                        builder.append("、");
                                    }
                                }
                            }
                            mDoctorSkillText.setText(builder.toString());
                        }
                    }
                });
    }

    /**
     * The checks run in order: patient chosen, then the typed ID length when the input is shown,
     * then an existing medical record; the first failure shows a toast and returns before any
     * request is sent.
     */
    private void createOrder() {
        if (mPatientInfoBean == null) {
            ToastUtil.showToast(getApplication(), "请选择就诊人");
            return;
        }
        String idNo = mPatientInfoBean.idNum;
        // Only a typed number is checked, and only its length: 15 or 18 characters pass, so 17 is
        // rejected. An ID already on file is used as is.
        if (mAuthNoLayout.getVisibility() == View.VISIBLE) {
            idNo = mAuthNo.getText().toString();
            int length = idNo.length();
            if (length != 18 && length != 15) {
                ToastUtil.showToast(getApplication(), "请填写正确的身份证号码");
                return;
            }
        }
        MedicalRecord record = mCaseInfoView.medicalRecord;
        if (record == null) {
            ToastUtil.showToast(getApplication(), "请新建病历！");
            return;
        }
        // Illness time and help info are read from the on-screen text, so whatever the views hold
        // at tap time is what gets sent.
        String caseTime = mOrderCaseTime.getText().toString();
        String helpInfo = mOrderHelpInfo.getText().toString();
        CreateOrderRequestMode requestMode = new CreateOrderRequestMode(doctorId, record.id,
                orderType, packId, mPatientInfoBean.id, unionId);
        requestMode.setPatientAuthInfo(idNo, "0", "", mPatientInfoBean.name);
        CreateOrderRequestMode.DrugBean drugBean = new CreateOrderRequestMode.DrugBean();
        drugBean.drugCase = treatInfo;
        // When MiscUitl.isEmpty reports the list empty, it is replaced by a new empty list before
        // being placed in the drug bean.
        if (MiscUitl.isEmpty(selectedPicture)) {
            selectedPicture = new ArrayList<>();
        }
        drugBean.drugCaseImages = selectedPicture;
        // The request model turns the selected medicines into the drug goods ids.
        drugBean.drugGoods = requestMode.getDrugGoodId(drugInfos);
        requestMode.setDiseaseInfo(drugBean, helpInfo, caseTime);

        // The progress dialog is shown before the request and dismissed first in the callback,
        // whether or not the call succeeded.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(requestMode).request(Constants.CRETE_SERVICE_ORDER, CreateOrderResponse.class, new QuiclyHttpUtils.Callback<CreateOrderResponse>() {
            @Override
            public void call(boolean success, CreateOrderResponse data, String error) {
                ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    String orderId = data.data.orderId;
                    // The price is parsed to an int with CommonUtils.parseInt, and orderType
                    // travels under the "serviceName" key with a description chosen by the same
                    // 1/2/6 mapping as sourceType.
                    int price = CommonUtils.parseInt(data.data.price);
                    Intent intent = new Intent(CaseInfoOrderActivity.this, BuyActivity.class);
                    intent.putExtra("price", price);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("serviceName", orderType);
                    if (orderType == 1) {
                        intent.putExtra("desp", "图文咨询");
                    } else if (orderType == 2) {
                        intent.putExtra("desp", "健康关怀");
                    } else if (orderType == 6) {
                        intent.putExtra("desp", "定制诊疗方案");
                    }
                    startActivity(intent);
                } else {
                    QuiclyHttpUtils.toast(getApplication(), data);
                }
            }
        });
    }

    private void showIlltimeDIalog() {
        // The dialog opens at the last chosen index; its result updates both the shown time text,
        // which createOrder reads, and the stored index.
        IllTimeDialog dialog = new IllTimeDialog(this, illTimeIndex);
        dialog.setOnTimeResultListener(new IllTimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String txt, int index) {
                mOrderCaseTime.setText(txt);
                illTimeIndex = index;
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The destroy join point is reported before super.onDestroy, and the helper is released
        // afterwards.
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        ActivityStartTimeTrack.aspectOf().onDestroy(point);
        super.onDestroy();
        mConfirmHelper.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A returning web flow reloads the default record, while a changed case hands the
            // returned record straight to CaseInfoView.
            case CaseInfoView.REQ_WEBINTENT:
                mCaseInfoView.requestDefaultMedicalRecord(this);
                break;
            case CaseInfoView.REQUEST_CODE_CHANGE_CASE:
                MedicalRecord record = (MedicalRecord) data.getSerializableExtra("key_medical_record");
                mCaseInfoView.updateMedicalRecordActivityResult(record);
                break;
            case REQUEST_CODE_DRUG_TREAT_INFO:
                // treatInfo is overwritten even when empty, but the label is updated only for
                // non-empty text; the drug list and pictures are replaced by the returned extras
                // unconditionally.
                treatInfo = data.getStringExtra("key_drug_treat_info");
                if (!TextUtils.isEmpty(treatInfo)) {
                    mOrderDrugInfo.setText(treatInfo);
                }
                drugInfos = (List<MedicineInfo>) data.getSerializableExtra("key_drug_array");
                selectedPicture = (List<String>) data.getSerializableExtra("key_drug_image_array");
                break;
            case REQUEST_CODE_CHOOSE_PATIENT:
                // A missing result intent or patient leaves the current patient unchanged;
                // otherwise the parcel is converted to a PatientInfoBean and the dependent views
                // are refreshed.
                if (data == null) {
                    return;
                }
                PatientBean patientBean = data.getParcelableExtra("patient");
                if (patientBean != null) {
                    mPatientInfoBean = PatientInfoBean.transformPatient(patientBean);
                    refreshPatientData();
                }
                break;
        }
    }
}
