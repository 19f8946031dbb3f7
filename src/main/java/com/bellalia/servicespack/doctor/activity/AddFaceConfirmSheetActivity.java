/*
 * Screen for creating, setting or editing a face-to-face consultation confirmation sheet: the user
 * picks a date, a morning or afternoon slot and an address, then sends them to the server. The
 * intent extras choose one of three requests. A non-empty sheet id leads to the set call;
 * otherwise a missing existing sheet leads to create and a present one to update. On start it
 * looks up the doctor's hospital, which fills the address while the hospital radio button is
 * checked, and the other button takes an address picked in a separate activity. Each server call
 * picks a doctor or assistant endpoint from the agent info, and on success posts an event carrying
 * the caller's key_from and closes the screen.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.common.event.SettingFaceConfirmSheetEvent;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.servicepack.services.ServicePackServices;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ConfirmSheetListResponse;
import com.bellalia.servicespack.doctor.bean.CreateFaceConfrimSheetBody;
import com.bellalia.servicespack.doctor.bean.DoctorInfoResponse;
import com.bellalia.servicespack.doctor.bean.SetConfirmSheetRequest;
import com.bellalia.servicespack.doctor.bean.UpdateConfirmSheetRequest;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activityaddfaceconfirmsheet1306528910/activity/AddFaceConfirmSheetActivity")
public class AddFaceConfirmSheetActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Extra holding an existing ConfirmSheet; its presence (with no sheet id) switches the screen
     * to edit mode and the send button to the update request.
     */
    public static final String KEY_CONFIRM_SHEET = "key_confirm_sheet";
    public static final String KEY_IM_BUSSINESS_PO = "key_im_bussiness_po";
    /**
     * Extra holding a sheet id; when non-empty it takes priority over every other mode and the
     * send button issues the set request.
     */
    public static final String KEY_CONFIRM_SHEET_ID = "key_confirm_sheet_id";
    public static final String KEY_PATIENT_NAME = "key_patient_name";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_FROM_IM_SERVICEPACK = "key_from_im_servicepack";
    public static final String KEY_FROM_TODO_WORK_HOME = "key_from_todo_work_home";
    public static final String KEY_FROM_TODO_APPOINT_LIST = "key_from_todo_appoint_list";
    public static final String KEY_FROM_IM_HEALTHCARE = "key_from_im_healthcare";

    /**
     * Caller tag read from KEY_FROM and passed back unchanged in the event posted after a
     * successful request.
     */
    private String keyFrom;

    TextView faceCareName;
    TextView faceCareDate;
    TextView faceCareTime;
    TextView faceCareAddress;
    RadioGroup rg;
    RadioButton rbAddress;
    RadioButton rbOther;
    TextView mNewCreate;

    private String patientName;

    private ConfirmSheetListResponse.ConfirmSheet confrimSheet;
    private ImBussinessPo imBussinessPo;

    private String confirmSheetId;
    /**
     * Hospital name of the doctor, filled asynchronously by requestDoctorAddress; stays null if
     * the lookup is skipped or fails.
     */
    private String doctorHospitalAdress;
    /**
     * Address returned by MedicalAddressActivity; when set, it wins over the existing sheet's
     * address whenever the "other" button is chosen.
     */
    private String otherAddress;

    //面诊地点的单选的状态
    private int selectAddressIndex = 1;  //1:代表 的就诊地址为医生所在医院 ；  0:代表 线下地址

    /**
     * Opens the screen for a new sheet built from the IM business data; with no sheet and no sheet
     * id, initView shows the "add" title.
     */
    public static void start(Context context, String key_from, ImBussinessPo imBussinessPo) {
        Intent intent = new Intent(context, AddFaceConfirmSheetActivity.class);
        intent.putExtra(KEY_FROM, key_from);
        intent.putExtra(KEY_IM_BUSSINESS_PO, imBussinessPo);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in set mode for a known sheet id, with no ImBussinessPo, so the patient
     * name must be passed separately.
     */
    public static void start(Context context, String key_from, String confirmSheetId, String patientName) {
        Intent intent = new Intent(context, AddFaceConfirmSheetActivity.class);
        intent.putExtra(KEY_FROM, key_from);
        intent.putExtra(KEY_CONFIRM_SHEET_ID, confirmSheetId);
        intent.putExtra(KEY_PATIENT_NAME, patientName);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode, pre-filling date, slot and address choice from the given
     * sheet.
     */
    public static void start(Context context, String key_from, ImBussinessPo imBussinessPo, ConfirmSheetListResponse.ConfirmSheet confirmSheet) {
        Intent intent = new Intent(context, AddFaceConfirmSheetActivity.class);
        intent.putExtra(KEY_FROM, key_from);
        intent.putExtra(KEY_IM_BUSSINESS_PO, imBussinessPo);
        intent.putExtra(KEY_CONFIRM_SHEET, confirmSheet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face_confirm_sheet);
        setTheme(R.style.ActionSheetStyleiOS7);
        // All extras are read before requestDoctorAddress and initView, because both branch on
        // which of them are present.
        confrimSheet = (ConfirmSheetListResponse.ConfirmSheet) getIntent().getSerializableExtra(KEY_CONFIRM_SHEET);
        imBussinessPo = (ImBussinessPo) getIntent().getSerializableExtra(KEY_IM_BUSSINESS_PO);
        confirmSheetId = getIntent().getStringExtra(KEY_CONFIRM_SHEET_ID);
        patientName = getIntent().getStringExtra(KEY_PATIENT_NAME);
        keyFrom = getIntent().getStringExtra(KEY_FROM);
        // The lookup is started before initView; initView also calls initAddress, so the hospital
        // name is shown by whichever of the two runs last once it is known.
        requestDoctorAddress();
        initView();
        setListener();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        mNewCreate = (TextView) findViewById(R.id.new_create);
        mNewCreate.setText("发送");
        mNewCreate.setVisibility(View.VISIBLE);
        faceCareName = (TextView) findViewById(R.id.et_name);
        faceCareDate = (TextView) findViewById(R.id.tv_data);
        faceCareTime = (TextView) findViewById(R.id.tv_time);
        faceCareAddress = (TextView) findViewById(R.id.tv_address);
        faceCareAddress.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.rg);
        rbAddress = (RadioButton) findViewById(R.id.radio_address);
        rbOther = (RadioButton) findViewById(R.id.radio_other);
        // Mode order matters: a sheet id wins even if a sheet object was also passed. For example,
        // id "x" with a sheet gives the "set" title and the name from KEY_PATIENT_NAME.
        if (!TextUtils.isEmpty(confirmSheetId)) {
            title.setText("设置面诊确认单");
            faceCareName.setText(patientName);
        } else if (null == confrimSheet) {
            title.setText("新增面诊确认单");
            faceCareName.setText(imBussinessPo.patientName);
        } else {
            title.setText("编辑面诊确认单");
            faceCareName.setText(imBussinessPo.patientName);
            faceCareDate.setText(TimeUtils.china_long_2_str(confrimSheet.diagnoseTime));
            faceCareTime.setText(confrimSheet.timeQuantum);
            // inPracticeHospital 0 means an offline address, so the "other" button and index 0 are
            // restored; any other value checks the hospital button and keeps the default index 1.
            if (0 == confrimSheet.inPracticeHospital) {
                rbOther.setChecked(true);
                selectAddressIndex = 0;
            } else {
                rbAddress.setChecked(true);
            }
        }
        initAddress();
    }

    /**
     * Fills the address field from the current radio choice: the hospital name when the hospital
     * button is checked, else the existing sheet's address. Empty values leave the field
     * untouched.
     */
    private void initAddress() {
        if (rbAddress.isChecked()) {
            if (!TextUtils.isEmpty(doctorHospitalAdress)) {
                faceCareAddress.setText(doctorHospitalAdress);
            }
        } else {
            if (null != confrimSheet && !TextUtils.isEmpty(confrimSheet.address)) {
                faceCareAddress.setText(confrimSheet.address);
            }
        }
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.new_create).setOnClickListener(this);
        findViewById(R.id.layout_appointment).setOnClickListener(this);
        faceCareDate.setOnClickListener(this);
        faceCareTime.setOnClickListener(this);

        // Keeps selectAddressIndex, later sent as inPracticeHospital, in step with the checked
        // button, and swaps the address text to match.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.radio_address) {
                    selectAddressIndex = 1;
                    if (!TextUtils.isEmpty(doctorHospitalAdress)) {
                        faceCareAddress.setText(doctorHospitalAdress);
                    }
                    // Clears any "tap to select address" hint left by an earlier switch to the
                    // other button.
                    faceCareAddress.setHint("");
                } else if (i == R.id.radio_other) {
                    selectAddressIndex = 0;
                    if (!TextUtils.isEmpty(otherAddress)) {
                        faceCareAddress.setText(otherAddress);
                    } else if (null != confrimSheet && !TextUtils.isEmpty(confrimSheet.address)) {
                        faceCareAddress.setText(confrimSheet.address);
                    }

                    // With neither a picked address nor an existing sheet there is nothing to
                    // show, so the field is emptied and a prompt hint is shown, which also makes
                    // the send-time address check fail until an address is picked.
                    if (TextUtils.isEmpty(otherAddress) && null == confrimSheet) {
                        faceCareAddress.setText("");
                        faceCareAddress.setHint("请点击选择地址");
                    }
                }
            }
        });
    }


    /**
     * Posts a new sheet as JSON. The endpoint is the doctor variant when the agent info for this
     * package equals "031", else the assistant variant; on failure the server message is shown and
     * the screen stays open.
     */
    private void requestCreateConfirmSheet(CreateFaceConfrimSheetBody request) {
        showDilog();
        String url;
        if ("031".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
            url = "service-package/diagnoseBill/doctor/addDiagnoseBill";
        } else {
            url = "service-package/diagnoseBill/assistant/addDiagnoseBill";
        }
        QuiclyHttpUtils.createMap().post().setRequestJson(request).request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse result, String errorMsg) {
                dismissDialog();
                if (isSuccess) {
                    // On success the event is posted and this activity is finished.
                    processBackLogic();
                } else {
                    ToastUtil.showToast(AddFaceConfirmSheetActivity.this, result.getResultMsg());
                }
            }
        });
    }

    /**
     * Fetches the doctor's profile to get the hospital name. The id comes from the logged-in user
     * when the agent info equals "031", else from the IM business data; with neither, the progress
     * dialog is closed and no request is made.
     */
    private void requestDoctorAddress() {
        showDilog();
        String doctorId;
        if ("031".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
            doctorId = DcUserDB.getUserId();
        } else if (null != imBussinessPo) {
            doctorId = imBussinessPo.doctorId;
        } else {
            dismissDialog();
            return;
        }
        QuiclyHttpUtils.createMap()
                .get()
                .put("userId", doctorId)
                .request("health/user/findUserById", DoctorInfoResponse.class, new QuiclyHttpUtils.Callback<DoctorInfoResponse>() {
                    @Override
                    public void call(boolean isSuccess, DoctorInfoResponse result, String errorMsg) {
                        dismissDialog();
                        if (isSuccess) {
                            // Re-runs initAddress so the hospital name appears in the field once
                            // the response arrives, if the hospital button is still checked.
                            doctorHospitalAdress = result.data.doctor.hospital;
                            initAddress();
                        } else {
                            ToastUtil.showToast(AddFaceConfirmSheetActivity.this, result.getResultMsg());
                        }
                    }
                });
    }

    /**
     * Sends the changed fields of an existing sheet, keyed by its id, to the doctor or assistant
     * update endpoint chosen the same way as for create.
     */
    private void requestUpdateConfirmSheet(UpdateConfirmSheetRequest request) {
        showDilog();
        String url;
        if ("031".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
            url = "service-package/diagnoseBill/doctor/updateDiagnoseBill";
        } else {
            url = "service-package/diagnoseBill/assistant/updateDiagnoseBill";
        }
        QuiclyHttpUtils.createMap().post().setRequestJson(request).request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse result, String errorMsg) {
                dismissDialog();
                if (isSuccess) {
                    processBackLogic();
                } else {
                    ToastUtil.showToast(AddFaceConfirmSheetActivity.this, result.getResultMsg());
                }
            }
        });
    }

    /**
     * Sends date, slot, address and address type for the sheet id passed in the intent, using the
     * doctor or assistant set endpoint.
     */
    private void requestSetConfirmSheet(SetConfirmSheetRequest request) {
        showDilog();
        String url;
        if ("031".equals(BaseAction.getAgentInfo(getPackageName(), true))) {
            url = "service-package/diagnoseBill/doctor/setDiagnoseBill";
        } else {
            url = "service-package/diagnoseBill/assistant/setDiagnoseBill";
        }
        QuiclyHttpUtils.createMap().post().setRequestJson(request).request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse result, String errorMsg) {
                dismissDialog();
                if (isSuccess) {
                    processBackLogic();
                } else {
                    ToastUtil.showToast(AddFaceConfirmSheetActivity.this, result.getResultMsg());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.new_create) {
            String name = faceCareName.getText().toString();
            String faceDate = faceCareDate.getText().toString();
            String faceTime = faceCareTime.getText().toString();
            String address = faceCareAddress.getText().toString();
            // Fields are checked in order date, time, address, and only the first empty one is
            // reported, so a user missing all three sees the date prompt first.
            if (TextUtils.isEmpty(faceDate)) {
                ToastUtil.showToast(AddFaceConfirmSheetActivity.this, "请选择就诊日期");
            } else if (TextUtils.isEmpty(faceTime)) {
                ToastUtil.showToast(AddFaceConfirmSheetActivity.this, "请选择就诊时间");
            } else if (TextUtils.isEmpty(address)) {
                ToastUtil.showToast(AddFaceConfirmSheetActivity.this, "请选择就诊地址");
            } else {
                if (!TextUtils.isEmpty(confirmSheetId)) {
                    SetConfirmSheetRequest request = new SetConfirmSheetRequest();
                    request.address = address;
                    // The shown date is in the display format, so it is parsed back to a
                    // millisecond value with china_2_long before sending.
                    request.diagnoseTime = TimeUtils.china_2_long(faceDate);
                    request.timeQuantum = faceTime;
                    request.inPracticeHospital = selectAddressIndex;
                    request.id = confirmSheetId;
                    requestSetConfirmSheet(request);
                } else {
                    CreateFaceConfrimSheetBody request = new CreateFaceConfrimSheetBody();
                    request.address = address;
                    request.diagnoseTime = TimeUtils.china_2_long(faceDate);
                    request.timeQuantum = faceTime;
                    request.inPracticeHospital = selectAddressIndex;
                    // The create body takes case, doctor, group, patient, source and union ids
                    // from the IM business data, so this branch needs imBussinessPo from the
                    // intent.
                    request.caseId = imBussinessPo.illCaseId;
                    request.doctorId = imBussinessPo.doctorId;
                    request.imGroupId = imBussinessPo.imGroupId;
                    request.patientId = imBussinessPo.patientId;
                    request.patientName = imBussinessPo.patientName;
                    request.sourceType = imBussinessPo.sourceType;
                    request.sourceId = imBussinessPo.orderId;
                    request.unionId = imBussinessPo.unionId;
                    request.userId = imBussinessPo.patientUserId;
                    if (null == confrimSheet) {
                        requestCreateConfirmSheet(request);
                    } else {
                        // A sheet counts as unchanged when slot, parsed date and address all equal
                        // the stored values; then nothing is sent and a toast asks the user to
                        // edit first.
                        if (confrimSheet.timeQuantum.equals(faceTime) && confrimSheet.diagnoseTime == request.diagnoseTime && address.equals(confrimSheet.address)) {
                            ToastUtil.showToast(AddFaceConfirmSheetActivity.this, "确认单未修改，请修改再发");
                        } else {
                            UpdateConfirmSheetRequest updateRequest = new UpdateConfirmSheetRequest();
                            updateRequest.address = address;
                            updateRequest.diagnoseTime = TimeUtils.china_2_long(faceDate);
                            updateRequest.timeQuantum = faceTime;
                            updateRequest.inPracticeHospital = selectAddressIndex;
                            updateRequest.id = confrimSheet.id;
                            requestUpdateConfirmSheet(updateRequest);
                        }
                    }
                }
            }
        } else if (id == R.id.tv_data) {
            String selectDate = faceCareDate.getText().toString();
            // The field holds the display format, so it is converted to the short format via a
            // millisecond value before it seeds the picker; an empty field gives null.
            String initDate = null;
            if (!TextUtils.isEmpty(selectDate)) {
                initDate = TimeUtils.s_long_2_str(TimeUtils.china_2_long(selectDate));
            }
            ServicePackPaths.SERVICE_PACK_SERVICE.navigation().showFaceDateDialog(AddFaceConfirmSheetActivity.this, initDate, new ServicePackServices.FaceDateCallback() {
                @Override
                public void onFaceDate(String faceDate) {
                    // The picked date is compared with today's midnight in the default time zone,
                    // built by clearing the calendar and setting only year, month and day. The
                    // check is strict, so a date parsing to exactly today's midnight is accepted,
                    // while yesterday is rejected and leaves the field unchanged.
                    long t = TimeUtils.s_str_2_long(faceDate);
                    // start of today
                    Calendar calendar1 = Calendar.getInstance();
                    int year = calendar1.get(Calendar.YEAR);
                    int month = calendar1.get(Calendar.MONTH);
                    int day = calendar1.get(Calendar.DATE);
                    calendar1.clear();
                    calendar1.set(Calendar.YEAR, year);
                    calendar1.set(Calendar.MONTH, month);
                    calendar1.set(Calendar.DATE, day);
                    if (t < calendar1.getTimeInMillis()) {
                        ToastUtil.showToast(AddFaceConfirmSheetActivity.this, "就诊日期不能小于今天");
                        return;
                    }
                    // The accepted date is stored in the field in display format, which the send
                    // and picker code parse back.
                    String dateText = TimeUtils.china_long_2_str(t);
                    faceCareDate.setText(dateText);
                }
            });
        } else if (id == R.id.tv_time) {
            ServicePackPaths.SERVICE_PACK_SERVICE.navigation().showFaceTimeDialog(AddFaceConfirmSheetActivity.this, getSupportFragmentManager(), new ServicePackServices.FaceTimeCallback() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onOtherButtonClick(int position) {
                    // Position 0 maps to morning and 1 to afternoon; any other position leaves the
                    // slot unchanged.
                    if (0 == position) {
                        faceCareTime.setText("上午");
                    } else if (1 == position) {
                        faceCareTime.setText("下午");
                    }
                }
            });
        } else if (id == R.id.tv_address) {
            // The address picker opens only after location permission is granted and only while
            // the "other" button is checked; in hospital mode tapping the field does nothing.
            RequesPermission.requestLocation(AddFaceConfirmSheetActivity.this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean hasPermission, boolean isNotShow, boolean userSet) {
                    if (hasPermission) {
                        if (rbOther.isChecked()){
                            Intent intent1 = new Intent(AddFaceConfirmSheetActivity.this, MedicalAddressActivity.class);
                            // Request code 100 is the only one started here; onActivityResult does
                            // not check it.
                            startActivityForResult(intent1, 100);
                        }
                    }
                }
            });

        } else if (id == R.id.layout_appointment) {
            startActivity(new Intent(AddFaceConfirmSheetActivity.this, FaceAppointmentCalendarActivity.class));
        }
    }

    /**
     * Posts the event before finishing so subscribers learn where the screen was opened from.
     */
    private void processBackLogic() {
        EventBus.getDefault().post(new SettingFaceConfirmSheetEvent(keyFrom));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is taken as an address pick; the value is kept in otherAddress so
        // later switches back to the "other" button restore it.
        if (resultCode == RESULT_OK) {
            otherAddress = data.getStringExtra("address");
            faceCareAddress.setText(otherAddress);
        }
    }
}
