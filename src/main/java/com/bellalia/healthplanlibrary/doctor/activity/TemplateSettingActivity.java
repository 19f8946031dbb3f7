/*
 * Shows a patient's follow-up setting screen. start packs the order id, target id, creation time
 * and two passthrough strings into the Intent, onCreate reads them back and fills the static
 * header, and every onResume or onNewIntent refetches the care plan info by order id. A successful
 * response is stored in carePlanInfo, and fillData renders the patient, label, plan and case
 * fields, then wires the action buttons. Depending on isFlag, the user either completes the
 * pending to-do item through a POST and closes the screen, or opens the template list, passing
 * along the current plan id when a plan is in use.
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
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.http.bean.TemplateSettingInfoResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.TodoPatientResponse;
import com.bellalia.router.proxy.CommonPaths;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 随访设置
 */
@Route(path = "/activitytemplatesetting319420743/activity/TemplateSettingActivity")
public class TemplateSettingActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by start and onCreate; both sides must use the same key for each
     * value.
     */
    private static final String KEY_ORDER_ID = "key_order_id";
    private static final String KEY_TARGET_ID = "key_target_id";
    private static final String KEY_CREATE_TIME = "key_create_time";
    private static final String KEY_REVERT = "key_revert";
    private static final String KEY_FROM = "key_from";
    private String orderId;
    private String targetId;
    private String revert;
    private String keyFrom;
    /**
     * Holds 0 when the caller gave no time extra, because getLongExtra falls back to that default.
     */
    private long createTime;
    /**
     * Null until the first successful care plan request; the template button reads it, which is
     * why its listener is attached only after data arrives.
     */
    private TemplateSettingInfoResponse.CarePlanInfo carePlanInfo;
    private TextView mTitle;
    private ImageView mPatientPic;
    private TextView mPatientName;
    private TextView mPatientAge;
    private TextView mPatientMark;
    private TextView mIdNo;
    private View mDiseaseTagLayout;
    private TextView mDiseaseTagText;
    private TextView mApplyInfo;
    private TextView tvSource;
    private TextView mCreateTimeText;
    private TextView mLookText;
    private TextView mIllNameText;
    private TextView mIllDesText;
    private TextView mBtnContinue;
    private TextView mBtnSettingTemplate;
    private LinearLayout layoutReason;
    private View opeLayout, lineView, mNoExistLayout;

    /**
     * Caller entry point; revert and from are not used by this screen except to be forwarded
     * unchanged to PlanTemplateListActivity.
     */
    public static void start(Context context, String orderId, String targetId, long createTime, String revert, String from) {
        Intent intent = new Intent(context, TemplateSettingActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.putExtra(KEY_TARGET_ID, targetId);
        intent.putExtra(KEY_CREATE_TIME, createTime);
        intent.putExtra(KEY_REVERT, revert);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_setting);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        targetId = getIntent().getStringExtra(KEY_TARGET_ID);
        createTime = getIntent().getLongExtra(KEY_CREATE_TIME, 0);
        revert = getIntent().getStringExtra(KEY_REVERT);
        keyFrom = getIntent().getStringExtra(KEY_FROM);
        // initView must run before the title and source text are set, since those fields stay null
        // until findViewById has bound them.
        initView();
        mTitle.setText("随访设置");
        // The source line is built once from the Intent time, not from the server response, so it
        // does not change on refresh.
        String time = TimeUtils.timestamp_2_md(createTime);
        tvSource.setText("来源：" + "健康关怀   " + time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the screen current after returning from the template
        // list.
        requestPatientCarePlanInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent delivered to an existing instance triggers a refresh, but the extras are
        // not reread, so orderId keeps its first value.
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
        layoutReason = findViewById(R.id.layout_reason);
        tvSource = findViewById(R.id.tv_source);
        mCreateTimeText = (TextView) findViewById(R.id.create_time_text);
        mLookText = (TextView) findViewById(R.id.look_text);
        mIllNameText = (TextView) findViewById(R.id.ill_name_text);
        mIllDesText = (TextView) findViewById(R.id.ill_des_text);
        mBtnContinue = findViewById(R.id.btn_continue);
        mBtnSettingTemplate = findViewById(R.id.btn_setting_template);
        opeLayout = findViewById(R.id.layout_ope);
        lineView = findViewById(R.id.view_line);
        mNoExistLayout = findViewById(R.id.no_exist_layout);

        // Only the back button is clickable from the start; the other buttons get their listener
        // in setListener once data has loaded.
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void requestPatientCarePlanInfo() {
        // The progress dialog is dismissed in the callback on both success and failure.
        showDilog();
        HashMap<String, String> parms = new HashMap<>();
        String url = HealthUrlConstants.GET_PATINET_CAREPLAN_INFO;
        parms.put("orderId", orderId);
        QuiclyHttpUtils.createMap(parms).get()
                .request(url, TemplateSettingInfoResponse.class, new QuiclyHttpUtils.Callback<TemplateSettingInfoResponse>() {
            @Override
            public void call(boolean success, TemplateSettingInfoResponse data, String msg) {
                dismissDialog();
                if (success) {
                    carePlanInfo = data.data;
                    fillData();
                } else {
                    // On failure the toast text comes from the response object's result message
                    // rather than from the msg argument.
                    ToastUtil.showToast(getApplicationContext(), data.getResultMsg());
                }
            }
        });
    }

    private void requestContinueUseTemplate() {
        showDilog();
        // The body carries targetId plus the fixed field values set in CompleteTodoParam's
        // constructor.
        CompleteTodoParam completeTodoParam = new CompleteTodoParam(targetId);
        QuiclyHttpUtils.createMap().post().setRequestJson(completeTodoParam).request("/todo/todoItem/complete", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse response, String msg) {
                dismissDialog();
                if (success) {
                    // Closing on success returns the user to the previous screen; nothing on this
                    // screen is refreshed first.
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                }
            }
        });
    }

    private void fillData() {
        // Runs on every fetch, so the listeners are reassigned each time; assigning the same
        // listener again has no extra effect.
        setListener();

        TodoPatientResponse.TodoPatient.PatientInfoBean patientInfoVO = carePlanInfo.patientInfoVO;
        mPatientName.setText(patientInfoVO.name);
        Drawable drawable;
        // Sex 1 and 2 get an icon drawn left of the age text and a matching background; any other
        // value clears the icon and uses the neutral background.
        switch (patientInfoVO.sex) {
            case 1:// 男
                drawable = mPatientAge.getResources().getDrawable(R.drawable.boy);
                // setCompoundDrawables uses the drawable's bounds as given, so without this call
                // it would have zero size and not draw.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPatientAge.setCompoundDrawables(drawable, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.boy_bg);
                break;
            case 2:// 女
                drawable = mPatientAge.getResources().getDrawable(R.drawable.girl);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPatientAge.setCompoundDrawables(drawable, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.girl_bg);
                break;
            default:// 默认
                mPatientAge.setCompoundDrawables(null, null, null, null);
                mPatientAge.setBackgroundResource(R.drawable.unkonw_bg);
                break;
        }
        // Concatenating with "" turns the int into text; passing the int alone would make setText
        // treat it as a string resource id.
        mPatientAge.setText("" + patientInfoVO.age);
        // The age badge is hidden only when sex is unknown and age is 0; for example, sex 0 with
        // age 35 stays visible with the neutral background.
        mPatientAge.setVisibility(patientInfoVO.sex == 1 || patientInfoVO.sex == 2 || patientInfoVO.age != 0 ? View.VISIBLE : View.GONE);
        mPatientMark.setText(getAreaStr(patientInfoVO.province, patientInfoVO.city));
        mIdNo.setText(patientInfoVO.idnum);
        GlideUtils.loadCircleHead(this, patientInfoVO.headPicFileName, mPatientPic);
        // A null or empty label list hides the whole tag row instead of showing an empty one.
        if (patientInfoVO.patientLabels == null || patientInfoVO.patientLabels.size() == 0) {
            mDiseaseTagLayout.setVisibility(View.GONE);
        } else {
            mDiseaseTagLayout.setVisibility(View.VISIBLE);
            int size = patientInfoVO.patientLabels.size();
            StringBuilder builder = new StringBuilder();
            // Adds the separator only between items, so labels A, B, C become "A、B、C" and a single
            // label has no separator.
            for (int i = 0; i < size; i++) {
                builder.append(patientInfoVO.patientLabels.get(i).diseaseName);
                if (i < size - 1) {
                    builder.append("、");
                }
            }
            mDiseaseTagText.setText(builder.toString());
        }

        // When isFlag is set, the reason row, the continue button and its divider appear, and the
        // main button offers a reset instead of a first setup.
        if (carePlanInfo.isFlag) {
            layoutReason.setVisibility(View.VISIBLE);
            mApplyInfo.setText(carePlanInfo.carePlanName + "随访使用中");
            mBtnContinue.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            mBtnSettingTemplate.setText("重设随访模板");
        } else {
            layoutReason.setVisibility(View.GONE);
            mBtnContinue.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            mBtnSettingTemplate.setText("设置随访模板");
        }
        TemplateSettingInfoResponse.CarePlanInfo.CaseVOBean caseVO = carePlanInfo.caseVO;
        // The case creation time comes from the response and is formatted separately from the
        // Intent time shown in the source line.
        mCreateTimeText.setText("创建日期 " + TimeUtils.d_long_2_str_d(caseVO.createTime));
        mIllNameText.setText(caseVO.diseaseName);
        mIllDesText.setText(caseVO.illDesc);
    }

    /**
     * Concatenates without a separator and skips null or empty parts, so "A" and "B" give "AB",
     * only "A" gives "A", and neither gives an empty string.
     */
    private String getAreaStr(String province, String city) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            builder.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }
        return builder.toString();
    }

    private void setListener() {
        mLookText.setOnClickListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnSettingTemplate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.btn_continue) {// 继续随访使用中 还是原来的模板
            requestContinueUseTemplate();
        } else if (id == R.id.btn_setting_template) {// 设置随访模板
            // With isFlag set, the longer start overload also receives true and the current
            // carePlanId; otherwise the shorter one gets only the order id, false and the
            // forwarded strings.
            if (carePlanInfo.isFlag) {
                PlanTemplateListActivity.start(this, orderId, false, true, carePlanInfo.carePlanId, revert, keyFrom);
            } else {
                PlanTemplateListActivity.start(this, orderId, false, revert, keyFrom);
            }
        } else if (id == R.id.look_text) {
            // Opens the patient detail page in the light app container, using the URL taken from
            // ExtrasConstants, concatenated with "" to form a String.
            CommonPaths.ActivityLightApp.create().setUrl("" + ExtrasConstants.PatientIllDetail.getWebPatientInfoDetails()).start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request body for the to-do completion POST; requestContinueUseTemplate builds it and
     * setRequestJson sends it as JSON.
     */
    public static class CompleteTodoParam implements Serializable {
        public String targetId;
        public int source;
        public int status;
        public int type;
        public String userId;

        /**
         * Only targetId varies; source, status and type are fixed constants, and userId is read
         * from DcUserDB when the object is created.
         */
        public CompleteTodoParam(String targetId) {
            this.targetId = targetId;
            source = 1;
            status = 2;
            type = 2;
            userId = DcUserDB.getUserId();
        }
    }
}
