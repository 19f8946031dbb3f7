/*
 * Shows a read-only detail screen for one bill and lets the doctor go on to set an appointment for
 * it. start packs the bill id, patient name, source type and origin tag into the Intent, and
 * onCreate reads them back and binds the views. Each onResume or onNewIntent fetches the bill by
 * id over HTTP. A successful response is stored in carePlanInfo and rendered by fillData, and the
 * look_text click later reads the patient id from it. The appointment button passes billId,
 * keyFrom and patientName on to the confirm-sheet screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.http.bean.BillResponse;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.proxy.CommonPaths;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/activityappointmentsetting1788546880/activity/AppointmentSettingActivity")
public class AppointmentSettingActivity extends BellaLiaBaseActivity implements View.OnClickListener{
    /**
     * Intent extra keys written by start and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String KEY_BILL_ID = "key_bill_id";
    private static final String KEY_PATIENT_NAME = "key_patient_name";
    private static final String KEY_SOURCE_TYPE = "key_source_type";
    private static final String KEY_FROM = "key_from";

    /**
     * Allowed values for sourceType. HEALTH_CARE is also the fallback when the launching intent
     * carries no source type.
     */
    public static final int HEALTH_CARE = 1;
    public static final int SERVICE_PACK = 2;

    private TextView mTitle;
    private View mNoExistLayout;
    private ImageView mPatientPic;
    private TextView mPatientName, mPatientAge, mPatientMark, mIdNo, mDiseaseTagText, mApplyInfo;
    private View mDiseaseTagLayout, lineView, opeLayout;
    private LinearLayout layoutReason;
    private TextView tvSource;
    private TextView mCreateTimeText, mLookText, mBtnContinue;
    private TextView mIllNameText, mIllDesText;
    private TextView mBtnSettingTemplate;

    /**
     * Latest bill from the server. It stays null until the first successful request and is
     * replaced on every later successful reload.
     */
    private BillResponse.Bill carePlanInfo;
    private String billId;
    private String patientName;
    private long createTime;
    //来源类型 1:关联护理计划  2:服务包
    private int sourceType;
    private String keyFrom;

    /**
     * Null strings are accepted and are later sent unchanged as the request parameter and in the
     * forward to the confirm sheet.
     */
    public static void start(Context context, String billId,
                             String patientName, int sourceType, String keyFrom) {
        Intent intent = new Intent(context, AppointmentSettingActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        intent.putExtra(KEY_PATIENT_NAME, patientName);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        intent.putExtra(KEY_FROM, keyFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_setting);
        // These launch values are read once here. Later reloads and forwards keep using them.
        billId = getIntent().getStringExtra(KEY_BILL_ID);
        patientName = getIntent().getStringExtra(KEY_PATIENT_NAME);
        sourceType = getIntent().getIntExtra(KEY_SOURCE_TYPE, HEALTH_CARE);
        keyFrom = getIntent().getStringExtra(KEY_FROM);
        // The views must be bound before mTitle is used on the next line, because every view field
        // is null until initView runs.
        initView();
        mTitle.setText("面诊详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first load after onCreate. The bill is fetched again whenever the screen
        // returns to the foreground, for example after coming back from the screens opened in
        // onClick.
        requestPatientCarePlanInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches again with the billId read in onCreate. The new intent's extras are not read
        // here.
        requestPatientCarePlanInfo();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mPatientPic = (ImageView) findViewById(R.id.patient_pic);
        mPatientName = (TextView) findViewById(R.id.patient_name);
        mPatientAge = (TextView) findViewById(R.id.patient_age);
        mPatientMark = (TextView) findViewById(R.id.patient_mark);
        mIdNo = (TextView) findViewById(R.id.id_no);
        mDiseaseTagLayout = findViewById(R.id.disease_tag_layout);
        mDiseaseTagText = (TextView) findViewById(R.id.disease_tag_text);
        mApplyInfo = (TextView) findViewById(R.id.apply_info);
        layoutReason = (LinearLayout) findViewById(R.id.layout_reason);
        tvSource = (TextView) findViewById(R.id.tv_source);
        mCreateTimeText = (TextView) findViewById(R.id.create_time_text);
        mLookText = (TextView) findViewById(R.id.look_text);
        mIllNameText = (TextView) findViewById(R.id.ill_name_text);
        mIllDesText = (TextView) findViewById(R.id.ill_des_text);
        mBtnContinue = (TextView) findViewById(R.id.btn_continue);
        mBtnSettingTemplate = (TextView) findViewById(R.id.btn_setting_template);
        opeLayout = findViewById(R.id.layout_ope);
        lineView = findViewById(R.id.view_line);
        mNoExistLayout = findViewById(R.id.no_exist_layout);
        // Only the back button is wired at this point. The other buttons get listeners in
        // setListener once data has arrived, so taps before the first load do nothing and
        // look_text cannot read a null carePlanInfo.
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void requestPatientCarePlanInfo() {
        // The dialog is closed in the callback on both success and failure.
        showDilog();
        Map<String, Object> params = new HashMap<>();
        final String url = HealthUrlConstants.GET_BILL_BY_ID;
        params.put("billId", billId);
        // GET request whose only parameter is billId. The body is parsed into BillResponse and
        // handed to the callback together with a success flag.
        QuiclyHttpUtils.createMap(params).get().request(url, BillResponse.class, new QuiclyHttpUtils.Callback<BillResponse>() {

            @Override
            public void call(boolean result, BillResponse response, String msg) {
                dismissDialog();
                // On failure only a toast is shown, and any data rendered by an earlier successful
                // load stays on screen.
                if (result) {
                    carePlanInfo = response.data;
                    fillData();
                } else {
                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                }
            }
        });
    }

    private void fillData() {
        // Runs on every successful load and sets the same listener again each time.
        setListener();
        BillResponse.Bill.PatientInfoBean userData = carePlanInfo.patientInfo;
        //姓名
        mPatientName.setText(userData.name);
        //年龄
        int sex = userData.sex;
        // Sex code 1 selects the male icon and background, 2 the female ones, and any other value
        // the unknown style. setBounds is needed because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing for a drawable without bounds.
        switch (sex) {
            case 1://male
                Drawable male = mPatientAge.getResources()
                        .getDrawable(R.drawable.boy);
                male.setBounds(0, 0, male.getMinimumWidth(),
                        male.getMinimumHeight());
                mPatientAge.setCompoundDrawables(male, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.boy_bg);
                break;
            case 2://female
                Drawable female = mPatientAge.getResources().getDrawable(
                        R.drawable.girl);
                female.setBounds(0, 0, female.getMinimumWidth(),
                        female.getMinimumHeight());
                mPatientAge.setCompoundDrawables(female, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.girl_bg);
                break;
            default://unknow
                // Clears any icon left over from an earlier load that had a known sex.
                mPatientAge.setCompoundDrawables(null, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.unkonw_bg);
                break;
        }
        // Appending "" turns the computed int age into text, for example 42 becomes "42".
        mPatientAge.setText((MiscUitl.getAgeByBirth(userData.birthday) + ""));
        //省市
        String region = getAreaStr(userData.province, userData.city);
        mPatientMark.setText(region);
        //身份证号
        mIdNo.setText(userData.idnum);
        //头像
        GlideUtils.loadCircleHead(this, userData.headPicFileName, mPatientPic);
        //疾病标签
        if (userData.patientLabels != null && userData.patientLabels.size() != 0) {
            mDiseaseTagLayout.setVisibility(View.VISIBLE);
            int size = userData.patientLabels.size();
            StringBuilder diseaseTagStringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                diseaseTagStringBuilder.append(userData.patientLabels.get(i).diseaseName);
                if (i < size - 1) {
                    diseaseTagStringBuilder.append("、");
                }
            }
            mDiseaseTagText.setText(diseaseTagStringBuilder.toString());
        } else {
            mDiseaseTagLayout.setVisibility(View.GONE);
        }
        // On every load the reason section, the continue button and the divider are hidden,
        // leaving appointment setting as the only action.
        layoutReason.setVisibility(View.GONE);
        mBtnContinue.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        mBtnSettingTemplate.setText("设置预约");
        // The same createTime is shown in two formats: a full date here and month-day next to the
        // source description below.
        mCreateTimeText.setText("创建日期 " + TimeUtils.d_long_2_str_d(carePlanInfo.createTime));
        mIllNameText.setText(carePlanInfo.caseName);
        mIllDesText.setText(carePlanInfo.illnessDesc);
        String createTimeStr = TimeUtils.timestamp_2_md(carePlanInfo.createTime);
        tvSource.setText("来源：" + carePlanInfo.sourceDesc + "   " + createTimeStr);
    }

    private String getAreaStr(String province, String city) {
        StringBuilder area = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            area.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            area.append(city);
        }
        return area.toString();
    }

    private void setListener() {
        mLookText.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnSettingTemplate.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn) {
            onBackPressed();

        } else if (i == R.id.btn_setting_template) {//设置预约
            // billId is passed on as the confirm-sheet id. sourceType is not passed on.
            HealthPlanPaths.ActivityAddFaceConfirmSheet.create()
                    .setKey_confirm_sheet_id(billId)
                    .setKey_from(keyFrom)
                    .setKey_patient_name(patientName)
                    .start(this);


        } else if (i == R.id.look_text) {//跳转到患者基本信息
            // The web page address is the patient-detail base with patientId appended.
            // carePlanInfo is already loaded here, because this listener is only attached in
            // fillData.
            CommonPaths.ActivityLightApp.create()
                    .setUrl(ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails() + carePlanInfo.patientId)
                    .start(this);


        }

    }
}
