/*
 * Builds and submits a medicine service order: it loads a patient, checks for an unfinished order,
 * gathers drugs and a reason for the medicine, then opens the payment screen. The patient comes
 * from the last-used patient request, or else from the first self-related entry in the full
 * patient list, or later from the chooser screen. Each time a patient is set, the header is
 * refreshed and the unfinished-order request runs again. While that order is pending payment or in
 * progress, the next button shows a dialog instead of creating an order. Drugs arrive from the
 * drug library through an EventBus event, or from imported advice through an activity result, and
 * are merged by drugId into the adapter list and into goodIds, which createOrder sends.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.doctor.activity.UnionDrugLibSearchResultActivity;
import com.bellalia.healthplanlibrary.patient.widget.CommonWheelDialog;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.UnionDrugSelectMedicinesEvent;
import com.bellalia.mediecinelibraryrealizedoctor.utils.UnionDrugLibBox;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DrugForConfirmInfoAdapter;
import com.bellalia.patientcircle.adapter.holder.ChoosePatientHolder;
import com.bellalia.patientcircle.entity.CreateOrderRequestMode;
import com.bellalia.patientcircle.entity.CreateOrderResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailResponse;
import com.bellalia.patientcircle.entity.DoctorOrderDetailVo;
import com.bellalia.patientcircle.entity.NotCompleteOrderResponse;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.http.bean.PatientInfoBean;
import com.bellalia.patientcircle.http.bean.PatientListResponse;
import com.bellalia.patientcircle.http.bean.PatientResponse;
import com.bellalia.patientcircle.model.PrescriptionVO;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.OrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认药品服务信息页面
 */
@Route(path = "/activityconfirminfodrugservice_1626020714/activity/ConfirmInfoDrugServiceActivity")
public class ConfirmInfoDrugServiceActivity extends BaseActivity implements View.OnClickListener {

    //选择就诊人请求页面
    public static final int REQUEST_CODE_CHOOSE_PATIENT = 102;
    //添加药品请求页面
    public static final int REQUEST_CODE_ADD_DRUG = 103;

    /**
     * Extra keys that start writes and initData reads back; the pack and order type keys are
     * private, so only start can set them.
     */
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_PACK_ID = "key_pack_id";
    private static final String KEY_ORDER_TYPE = "key_order_type";

    private Button mBackBtn;
    private TextView mTitleText;
    private TextView mNextBtn;
    private View mPatientInfoLayout;
    /**
     * Current patient, set by requestLastPatient, getAllPatient or the chooser result; while null,
     * createOrder refuses to submit and advice import does nothing.
     */
    private PatientInfoBean mPatientInfoBean;
    private String unionId;
    private String doctorId;
    private String packId;
    private int orderType;
    /**
     * Created in initData and cleared in onDestroy; each message carries an orderId for
     * requestOrderDetail.
     */
    private Handler hander;

    /**
     * Empty unless orderType is 9, then "9"; passed to the patient chooser and to the all-patients
     * request.
     */
    String sourceType = "";

    private View mDoingLayout;
    private TextView mDoingTipText;
    /**
     * Result of the last unfinished-order request; reset to null whenever a new request starts,
     * and stays null when the server reports none.
     */
    private NotCompleteOrderResponse.OrderState mOrderState;

    /**
     * Intent-based entry point; orderType is read back with a default of 0 if the extra is
     * missing.
     */
    public static void start(Context context, String unionId, String doctorId, String packId, int orderType) {
        Intent intent = new Intent(context, ConfirmInfoDrugServiceActivity.class);
        intent.putExtra(KEY_UNION_ID, unionId);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_PACK_ID, packId);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist and unregistered in onDestroy; drug events arrive
        // later from the library screen, after initView has created the adapter.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_confirm_info_for_drug_service);
        initView();
        // initView must run first, because initData starts network calls whose callbacks write to
        // the views it looks up.
        initData();

        mTitleText.requestFocus();
        mTitleText.setFocusable(true);
        mTitleText.setFocusableInTouchMode(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to this screen, for example from payment, the order state is fetched again so
        // the banner and next button reflect it; skipped until a patient has loaded.
        if (mPatientInfoBean != null) {
            requestNotCompleteOrder(mPatientInfoBean.id);
        }
    }

    //初始化View
    private void initView() {
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mTitleText = (TextView) findViewById(R.id.tv_title);
        mNextBtn = (TextView) findViewById(R.id.next_btn);
        mPatientInfoLayout = findViewById(R.id.patient_info_layout);
        mDoingLayout = findViewById(R.id.doing_layout);
        mDoingTipText = (TextView) findViewById(R.id.doing_tip_text);


        mBackBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPatientInfoLayout.setOnClickListener(this);

        mDoingTipText.setOnClickListener(this);
        findViewById(R.id.doing_tip_img).setOnClickListener(this);

        // 导入医嘱
        TextView tvImportAdvice = (TextView) findViewById(R.id.tv_import_advice);
        tvImportAdvice.setOnClickListener(this);

        // 药品列表
        drugRv = (RecyclerView) findViewById(R.id.rv_drug);
        drugRv.setLayoutManager(new LinearLayoutManager(this));
        drugRv.setNestedScrollingEnabled(false);
        confirmInfoAdapter = new DrugForConfirmInfoAdapter(this);
        drugRv.setAdapter(confirmInfoAdapter);

        // 开药目的
        findViewById(R.id.layout_order_target).setOnClickListener(this);
        orderTarget = (TextView) findViewById(R.id.order_target);

        // 添加药品
        findViewById(R.id.tv_add_drug).setOnClickListener(this);
    }


    //初始化数据
    private void initData() {
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        // Order type 9 is the one the response handler labels as continue-medicine service; here
        // it also selects the patient source type.
        if (orderType == 9) {
            sourceType = "9";
        }
        // Handler with no looper argument, so it binds to the thread running onCreate;
        // requestOrderDetail posts to it to try the detail request again.
        hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                // 重新请求订单详情
                String orderId = bundle.getString("orderId");
                requestOrderDetail(orderId);
            }
        };

        // Starts the patient chain: last patient, else full list, then refreshPatientData and the
        // unfinished-order check.
        requestLastPatient();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.next_btn:
                // goToIM returns true when it showed the unfinished-order dialog, which blocks
                // creating a second order.
                if (!goToIM()) {
                    createOrder();
                }
                break;
            case R.id.patient_info_layout:
                // The picked patient comes back in onActivityResult under
                // REQUEST_CODE_CHOOSE_PATIENT.
                ChoosePatientActivity.start(this, unionId, doctorId, sourceType, REQUEST_CODE_CHOOSE_PATIENT);
                break;
            case R.id.doing_tip_img:
                mDoingLayout.setVisibility(View.GONE);
                break;
            case R.id.doing_tip_text:
                goToIM();
                break;
            case R.id.layout_order_target:
                String[] stringArray = context.getResources().getStringArray(R.array.drugServiceTargetArray);
                // Preselects the current reason in the wheel; stays 0 when nothing is chosen or
                // the text is not in the array, e.g. a match at the third entry gives index 2.
                int index = 0;
                if (!TextUtils.isEmpty(orderTargetStr)) {
                    for (int i = 0; i < stringArray.length; i++) {
                        if (orderTargetStr.equals(stringArray[i])) {
                            index = i;
                            break;
                        }
                    }
                }
                CommonWheelDialog dialog = new CommonWheelDialog(this, R.array.drugServiceTargetArray);
                dialog.show();
                // Index is applied after show; picking an item stores the text in orderTargetStr,
                // which createOrder sends as addDrugReason.
                dialog.setSelectIndex(index);
                dialog.setOnSelectedItemListener(new CommonWheelDialog.OnSelectedItemListener() {
                    @Override
                    public void onSelectedItem(int selectedIndex, String selectedStr) {
                        orderTargetStr = selectedStr;
                        orderTarget.setText(orderTargetStr);
                    }
                });
                break;
            case R.id.tv_add_drug:
                // The shared selection box is cleared before searching, so the returned event
                // carries only this round's picks.
                UnionDrugLibBox.getInstance().clearUnionDrugLibBox();
                startActivity(new Intent(this, UnionDrugLibSearchResultActivity.class));
                break;
            case R.id.tv_import_advice:// 导入医嘱
                if (mPatientInfoBean != null) {
                    // Needs a known patient, since the advice list is fetched by patient id; the
                    // result is handled under REQUEST_CODE_ADD_DRUG.
                    HistoryDrugAdviceListActivity.startForResult(this, mPatientInfoBean.id, REQUEST_CODE_ADD_DRUG);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UnionDrugSelectMedicinesEvent event) {
        List<MedicineInfo> medicineInfos = event.medicineInfos;
        List<AddMedicalCaseItemModel> itemModels = new ArrayList<>();
        itemModels.addAll(confirmInfoAdapter.getList());
        for (int i = 0; i < medicineInfos.size(); i++) {
            MedicineInfo medicineInfo = medicineInfos.get(i);
            AddMedicalCaseItemModel itemModel = AddMedicalCaseItemUtils.INSTANCE.MedicineInfo2DrugItem(medicineInfo);
            if(!isDrugExist(itemModel)){
                itemModels.add(itemModel);
            }
        }
        goodIds = getSelectedDrugIds(itemModels);
        confirmInfoAdapter.setList(itemModels);
    }

    /**
     * 判断药品是否已经存在了
     */
    private boolean isDrugExist(AddMedicalCaseItemModel itemModel){
        boolean isExist = false;
        List<AddMedicalCaseItemModel> itemModels = confirmInfoAdapter.getList();
        for(int i = 0; i < itemModels.size(); i++){
            if(itemModels.get(i).drugId.equals(itemModel.drugId)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 获取当前勾选药品的id列表
     */
    private List<String> getSelectedDrugIds(List<AddMedicalCaseItemModel> itemModels) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < itemModels.size(); i++) {
            ids.add(itemModels.get(i).drugId);
        }
        return ids;
    }

    /**
     * 有待支付或进行中的订单时弹出提示,true 表示已弹出
     */
    private boolean goToIM() {
        if (mOrderState == null) {
            return false;
        }
        if (mOrderState.status != 0 && mOrderState.status != 1) {
            return false;
        }
        goToDialog();
        return true;
    }

    private void goToDialog() {
        // Captured in a final local so the button acts on the order shown, even if a new request
        // replaces mOrderState while the dialog is open.
        final NotCompleteOrderResponse.OrderState orderState = mOrderState;
        // The dialog text is the tag set by requestNotCompleteOrder; it is empty if no banner was
        // ever filled.
        String content = mDoingTipText.getTag() == null ? "" : mDoingTipText.getTag().toString();

        CustomDialog.Builder dialogBulder = new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(orderState.imGroupId)) {
                    OrderUtil.goToIM(ConfirmInfoDrugServiceActivity.this, orderState.imGroupId, false);
                } else {
                    Intent intent = new Intent(ConfirmInfoDrugServiceActivity.this, OrderInfoDetailActivity.class);
                    intent.putExtra("orderId", orderState.orderId);
                    startActivity(intent);
                }
            }
        });
        CustomDialog dialog =
                dialogBulder.setMessage(content).setPositive("查看").setNegative("取消").create();
        dialog.show();
    }

    //请求患者信息
    private void requestLastPatient() {
        // Dismissed in the unfinished-order callback, or in getAllPatient's failure path.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().get().request(Constants.SUBMIT_SERVICE_LAST_PATIENT, PatientResponse.class, new QuiclyHttpUtils
                .Callback<PatientResponse>() {
            @Override
            public void call(boolean ok, PatientResponse patientResponse, String error) {
                // Any missing response or data, including a failed call, falls back to the full
                // patient list.
                if (patientResponse != null && patientResponse.data != null) {
                    mPatientInfoBean = patientResponse.data;
                    refreshPatientData();
                } else {

                    getAllPatient();
                }
            }
        });
    }

    /**
     * 如果包括自己一个都不是，请求所有患者
     */
    private void getAllPatient() {
        // targetId comes from unionId with type 1 when present, else from doctorId with type 2;
        // with neither, only sourceType is sent.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(unionId)) {
            map.put("targetId", unionId);
            map.put("type", "1");
        } else if (!TextUtils.isEmpty(doctorId)) {
            map.put("targetId", doctorId);
            map.put("type", "2");
        }
        map.put("sourceType", sourceType);
        QuiclyHttpUtils.createMap(map).get().request(Constants.AUTH_ALL_PATIENTS_DISEASE, PatientListResponse.class, new QuiclyHttpUtils
                .Callback<PatientListResponse>() {
            @Override
            public void call(boolean ok, PatientListResponse patientListResponse, String error) {
                if (patientListResponse != null && patientListResponse.data != null) {
                    int size = patientListResponse.data.size();
                    for (int i = 0; i < size; i++) {
                        PatientBean patientBean = patientListResponse.data.get(i);
                        // The first non-null patient with relatedType 0 is taken and the search
                        // stops; the progress dialog then closes in the unfinished-order callback.
                        if (patientBean != null && patientBean.relatedType == 0) {
                            mPatientInfoBean = PatientInfoBean.transformPatient(patientBean);
                            refreshPatientData();
                            return;
                        }
                    }
                }
                // Reached when no entry qualifies or the list is missing; the user gets a failure
                // toast.
                ProgressDialogUtil.dismiss(mDialog);
                ToastUtil.showToast(getApplicationContext(), "获取就诊人信息失败");
            }
        });
    }

    /**
     * 更新页面状态
     **/
    private void refreshPatientData() {
        //刷新头部Patient信息
        new ChoosePatientHolder(this, mPatientInfoLayout).setPatientInfo(mPatientInfoBean);

        requestNotCompleteOrder(mPatientInfoBean.id);
    }

    /**
     * 获取当前的订单类型，看是否有未完成的订单
     **/
    private void requestNotCompleteOrder(String patientId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("doctorId", doctorId);
        map.put("patientId", patientId);
        // orderType is sent as text, e.g. 9 becomes "9"; unionId is added only when present.
        map.put("orderType", "" + orderType);
        if (!TextUtils.isEmpty(unionId)) {
            map.put("unionId", unionId);
        }
        // Cleared first, so while the request is in flight the next button proceeds to
        // createOrder.
        mOrderState = null;
        QuiclyHttpUtils.createMap(map).post().request(Constants.GET_NOT_COMPLETE_ORDER, NotCompleteOrderResponse.class, new QuiclyHttpUtils
                .Callback<NotCompleteOrderResponse>() {
            @Override
            public void call(boolean ok, NotCompleteOrderResponse response, String error) {
                // Closes the progress dialog opened in requestLastPatient, on success and on
                // failure.
                ProgressDialogUtil.dismiss(mDialog);
                if (!ok) {
                    mDoingLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(getApplication(), response.getResultMsg());
                } else {
                    mOrderState = response.data;
                    if (mOrderState == null) {
                        mDoingLayout.setVisibility(View.GONE);
                    } else {
                        // Only status 0 or 1 shows the banner. Example: status 0 with order type 9
                        // builds the pending text plus the continue-medicine label, passed into
                        // both string resources.
                        if (mOrderState.status == 0 || mOrderState.status == 1) {
                            mDoingLayout.setVisibility(View.VISIBLE);
                            String desp = "";
                            if (mOrderState.status == 0) {
                                desp = "待支付的";
                            } else {
                                desp = "正在进行的";
                            }
                            if (mOrderState.orderType == 9) {//判断是否是续药
                                desp += "续药服务";
                            }
                            // Banner text is HTML-formatted; the tag keeps the plain dialog
                            // message for goDialog's content.
                            mDoingTipText.setText(Html.fromHtml(getString(R.string.submit_but_been_doing, desp)));
                            mDoingTipText.setTag(getString(R.string.submit_but_been_doing_dialog, desp));
                        } else {
                            mDoingLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    private int packPrice;

    /**
     * Reason chosen in the wheel dialog; null until the user picks one.
     */
    private String orderTargetStr;
    private TextView orderTarget;

    /**
     * 提交生成普通订单
     **/
    private void createOrder() {
        // Without a patient nothing is sent and a toast asks for one.
        if (mPatientInfoBean == null) {
            ToastUtil.showToast(getApplication(), "请选择就诊人");
            return;
        }
        String patientAuthInfo = mPatientInfoBean.idNum;
        // Carries doctor, order type, pack, patient and union ids; the patient's id number and
        // name are added as auth info.
        CreateOrderRequestMode param = new CreateOrderRequestMode(doctorId, "", orderType, packId, mPatientInfoBean.id, unionId);
        param.setPatientAuthInfo(patientAuthInfo, "0", "", mPatientInfoBean.name);

        param.addDrugReason = orderTargetStr;
        // Ids of the merged drug list, recomputed whenever drugs are added.
        param.needDrugIds = goodIds;

        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(param).request(Constants.CRETE_SERVICE_ORDER, CreateOrderResponse.class, new
                QuiclyHttpUtils.Callback<CreateOrderResponse>() {
                    @Override
                    public void call(boolean ok, CreateOrderResponse result, String error) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // On success the payment screen gets the price parsed to int with default
                        // 0, e.g. "120" gives 120 and non-numeric text gives 0; the order type
                        // goes in the "serviceName" extra.
                        if (ok) {
                            String orderId = result.data.orderId;
                            String price = result.data.price;//订单价格

                            Intent intent = new Intent(ConfirmInfoDrugServiceActivity.this, BuyActivity.class);
                            intent.putExtra("price", MiscUitl.parseInt(price, 0));
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("serviceName", orderType);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("unionId", unionId);
                            if (orderType == 9) {
                                intent.putExtra("desp", context.getString(R.string.common_continue_medicine));
                            }
                            startActivity(intent);
                        } else {
                            // On failure the response is handed to the shared toast helper.
                            QuiclyHttpUtils.toast(getApplication(), result);
                        }
                    }
                });
    }
    /**
     * Rebuilt from the adapter list each time drugs are merged.
     */
    private List<String> goodIds ;//  药品列表

    private RecyclerView drugRv;
    private DrugForConfirmInfoAdapter confirmInfoAdapter;

    /**
     * 到详细页面
     **/
    private void requestOrderDetail(String orderId) {
        String url = Constants.PATIENT_ORDER_DETAIL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        QuiclyHttpUtils.createMap(map).get().request(url, DoctorOrderDetailResponse.class, new QuiclyHttpUtils
                .Callback<DoctorOrderDetailResponse>() {
            @Override
            public void call(boolean ok, DoctorOrderDetailResponse result, String error) {

                // With an IM group the chat opens; without one, a message is posted so the handler
                // calls this method again in 1500 ms, repeating until a group id appears or the
                // activity is destroyed.
                if (ok) {
                    DoctorOrderDetailVo vo = result.data;
                    if (!TextUtils.isEmpty(vo.imGroupId)) {
                        OrderUtil.goToIM(ConfirmInfoDrugServiceActivity.this, vo.imGroupId);
                    } else {
                        Message message = hander.obtainMessage();
                        Bundle data=new Bundle();
                        data.putString("orderId",orderId);
                        message.setData(data);
                        hander.sendMessageDelayed(message,1500);
                    }
                } else {
                    //没有取到数据
                    QuiclyHttpUtils.toast(ConfirmInfoDrugServiceActivity.this, result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the detail retry loop once the screen is gone; EventBus
        // is unregistered to match onCreate.
        hander.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PATIENT:
                if (data == null) {
                    return;
                }
                // The chooser returns a parcelable PatientBean under "patient"; it is converted
                // and triggers the same refresh as the initial load.
                PatientBean patientBean = data.getParcelableExtra("patient");
                if (patientBean != null) {
                    mPatientInfoBean = PatientInfoBean.transformPatient(patientBean);
                    refreshPatientData();
                }
                break;
            case REQUEST_CODE_ADD_DRUG:
                // Imported advice arrives as a serializable list under "list"; it is converted and
                // merged by drugId the same way as library picks, then goodIds is rebuilt.
                ArrayList<PrescriptionVO.PrescriptionDetailVO> details = (ArrayList<PrescriptionVO.PrescriptionDetailVO>) data.getSerializableExtra("list");
                List<AddMedicalCaseItemModel> orderList = transformFromPrescription(details);
                List<AddMedicalCaseItemModel> drugList = new ArrayList<>();
                drugList.addAll(confirmInfoAdapter.getList());
                for (int i = 0; i < orderList.size(); i++) {
                    AddMedicalCaseItemModel itemModel = orderList.get(i);
                    if(!isDrugExist(itemModel)){
                        drugList.add(itemModel);
                    }
                }
                goodIds = getSelectedDrugIds(drugList);
                confirmInfoAdapter.setList(drugList);
                break;
        }
    }

    /**
     * 此方法虽然叫做转换，其实是浅拷贝
     * 传递过来的都是引用
     */
    private List<AddMedicalCaseItemModel> transformFromPrescription(List<PrescriptionVO.PrescriptionDetailVO> list) {
        List<AddMedicalCaseItemModel> result = new ArrayList<>();
        if (MiscUitl.isEmpty(list)) {
            return result;
        }
        PrescriptionVO.PrescriptionDetailVO prescriptionDetailVO;
        AddMedicalCaseItemModel addMedicalCaseItemModel;
        for (int i = 0; i < list.size(); i++) {
            prescriptionDetailVO = list.get(i);
            addMedicalCaseItemModel = new AddMedicalCaseItemModel();
            addMedicalCaseItemModel.drugId = prescriptionDetailVO.drugId;
            addMedicalCaseItemModel.title = prescriptionDetailVO.title;
            addMedicalCaseItemModel.imageUrl = prescriptionDetailVO.imageUrl;

            addMedicalCaseItemModel.specification = prescriptionDetailVO.specification;
            addMedicalCaseItemModel.packSpecification = prescriptionDetailVO.packSpecification;
            addMedicalCaseItemModel.number = prescriptionDetailVO.number;
            addMedicalCaseItemModel.manufacturer = prescriptionDetailVO.manufacturer;
            addMedicalCaseItemModel.hasRx = prescriptionDetailVO.hasRx;
            result.add(addMedicalCaseItemModel);
        }
        return result;
    }
}
