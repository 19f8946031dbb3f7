/*
 * Shows the remaining uses of two extra services tied to a consultation order, and lets the user
 * book a face-to-face session or ask to buy more. A caller passes an ImBussinessPo and an IM group
 * id through start, which launches for a result. The text consultation count comes straight from
 * the business object, while a bill status query by order id fills in the face-to-face count and
 * the status label. While the label is clickable, tapping it posts a pending diagnose sheet built
 * from the same business object. Tapping buy finishes with RESULT_CODE_BUY for the caller's
 * onActivityResult.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.BillStatusResponse;
import com.bellalia.patientcircle.http.bean.CreateFaceConfirmSheetRequest;

/**
 * 额外服务
 */
public class ExtraServiceActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_BUSSINESS_PO = "key_bussiness_po";
    public static final String KEY_IM_GROUP_ID = "key_im_group_id";
    /**
     * Result returned only when the buy button is tapped; leaving through back sets no result, so
     * the caller gets the platform default.
     */
    public static final int RESULT_CODE_BUY = 200;

    /**
     * requestCode comes back to the caller's onActivityResult together with RESULT_CODE_BUY or the
     * default result.
     */
    public static void start(Activity activity, ImBussinessPo imBussinesspo,String imGroupId,int requestCode) {
        Intent intent = new Intent(activity, ExtraServiceActivity.class);
        intent.putExtra(KEY_BUSSINESS_PO, imBussinesspo);
        intent.putExtra(KEY_IM_GROUP_ID, imGroupId);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView twLeaveNumTv;//图文咨询剩余次数
    private TextView faceLeaveNumTv;//面对面剩余次数
    private TextView twStatusTv;//图文咨询使用状态
    private TextView faceStatusTv;//面对面职务使用状态
    private ImBussinessPo imBussinessPo;
    private String imGroupId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_service);
        // The business object is required: onCreate and both requests dereference it without a
        // null check.
        imBussinessPo = (ImBussinessPo) getIntent().getSerializableExtra(KEY_BUSSINESS_PO);
        imGroupId = getIntent().getStringExtra(KEY_IM_GROUP_ID);
        initView();
        //查询使用状态
        requestBillStatus();
        // A negative leftAskTimes is shown as unlimited ("无数"); for example, -1 gives "剩余无数次" and
        // 3 gives "剩余3次".
        String leaveTwTimes = (imBussinessPo.leftAskTimes < 0) ? "无数" : imBussinessPo.leftAskTimes + "";
        twLeaveNumTv.setText("剩余" + leaveTwTimes + "次");
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) getViewById(R.id.tv_title)).setText("额外服务");
        //图文咨询
        twLeaveNumTv = (TextView) findViewById(R.id.num_text);
        //面对面咨询
        faceLeaveNumTv = (TextView) findViewById(R.id.face_num_text);
        twStatusTv = (TextView) findViewById(R.id.status_text);
        faceStatusTv = (TextView) findViewById(R.id.face_status_text);
        //购买
        findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    /**
     * Creates a pending face-to-face diagnose sheet for the order, using sourceType 1 and the
     * order id as sourceId, the same pair the status query uses.
     */
    private void requestCreateConfirmSheet() {
        showDilog();
        CreateFaceConfirmSheetRequest params = new CreateFaceConfirmSheetRequest();
        params.caseId = imBussinessPo.illCaseId;
        params.doctorId = imBussinessPo.doctorId;
        params.imGroupId = imGroupId;
        params.patientId = imBussinessPo.patientId;
        params.patientName = imBussinessPo.patientName;
        params.sourceType = 1;
        params.sourceId = imBussinessPo.orderId;
        params.unionId = imBussinessPo.unionId;
        params.userId = DcUserDB.getUserId();
        showDilog();
        QuiclyHttpUtils.createMap()
                .post().setRequestJson(params)
                .request("service-package/diagnoseBill/patient/addDiagnoseBill",
                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean isSuccess, BaseResponse response, String errMsg) {
                                dismissDialog();
                                // On success the label switches to waiting-for-booking and its
                                // click listener is removed, so a second sheet cannot be created
                                // from this screen.
                                if (isSuccess) {
                                    faceStatusTv.setText("等待医生预约");
                                    faceStatusTv.setOnClickListener(null);
                                } else {
                                    ToastUtil.showToast(ExtraServiceActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    private void requestBillStatus() {
        showDilog();
        QuiclyHttpUtils.createMap()
                .get()
                .put("sourceId", imBussinessPo.orderId)
                .put("sourceType", 1)
                .request("/service-package/diagnoseBill/patient/getBillStatusBySourceId", BillStatusResponse.class,
                        new QuiclyHttpUtils.Callback<BillStatusResponse>() {
                            @Override
                            public void call(boolean isSuccess, BillStatusResponse response, String errMsg) {
                                dismissDialog();
                                if (isSuccess) {
                                    // Remaining face-to-face uses are times minus completeTimes;
                                    // for example, times 3 and completeTimes 1 give 2.
                                    int leaveNums = response.data.times - response.data.completeTimes;
                                    faceLeaveNumTv.setText("剩余" + leaveNums + "次");
                                    //面对面咨询
                                    if (leaveNums == 0) {
                                        // INVISIBLE hides the label but keeps its layout space
                                        // when no uses remain.
                                        faceStatusTv.setVisibility(View.INVISIBLE);
                                    } else {
                                        faceStatusTv.setVisibility(View.VISIBLE);
                                    }
                                    // Status 5 is shown as waiting for the doctor's booking and
                                    // the label is not clickable. Any other status shows "使用" and
                                    // routes taps to onClick, which creates a new sheet.
                                    if (response.data.status == 5) {
                                        faceStatusTv.setText("等待医生预约");
                                        faceStatusTv.setOnClickListener(null);
                                    } else {
                                        faceStatusTv.setText("使用");
                                        faceStatusTv.setOnClickListener(ExtraServiceActivity.this);
                                    }
                                } else {
                                    ToastUtil.showToast(ExtraServiceActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View view) {
        // The face_status_text branch is reachable only while the status label has this activity
        // as its listener.
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.btn_buy) {
            // The buy action itself is left to the caller, which sees this result code in
            // onActivityResult.
            setResult(RESULT_CODE_BUY);
            finish();
        } else if (id == R.id.face_status_text) {//预约面对面
            //生成待确认问诊单
            requestCreateConfirmSheet();
        }
    }


}
