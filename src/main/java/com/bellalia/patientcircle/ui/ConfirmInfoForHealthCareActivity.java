/*
 * Confirms the patient for a doctor service order and hands off to payment. On creation it reads
 * the launch extras, loads the last-used patient (falling back to the patient whose relatedType is
 * 0), shows that patient, and asks the server whether an unpaid or running order already exists
 * for this doctor, patient and order type. The answer is kept in mOrderState, which both the next
 * button and the tip text consult: an open order opens a dialog leading to the group chat or the
 * order detail, otherwise a new order is created and BuyActivity is started. Picking another
 * patient through ChoosePatientActivity, or resuming the screen, repeats the open-order check.
 */
package com.bellalia.patientcircle.ui;

import android.app.Activity;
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

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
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
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.patientcircle.utils.OrderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择就诊人和支付页 */
public class ConfirmInfoForHealthCareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys filled by start(); the three private ones can only be written through start(),
     * while the two public ones can also be used by other classes.
     */
    public static final String KEY_UNION_ID = "key_union_id";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_PACK_ID = "key_pack_id";
    private static final String KEY_ORDER_TYPE = "key_order_type";
    private static final String KEY_PACK_PRICE = "key_pack_price";
    private String unionId;
    private String doctorId;
    private String packId;
    private int orderType;
    private int packPrice;

    /**
     * Request code passed to ChoosePatientActivity.start and matched in onActivityResult to accept
     * a picked patient.
     */
    public static final int REQUEST_CODE_CHOOSE_PATIENT = 102;

    /**
     * Launches the screen with every value initData reads; orderType decides sourceType, the
     * open-order query and the description shown on the payment page, and packPrice is forwarded
     * to BuyActivity as the displayed price.
     */
    public static void start(Context context, String unionId, String dcotorId, String packId, int orderType, int packPrice) {
        Intent intent = new Intent(context, ConfirmInfoForHealthCareActivity.class);
        intent.putExtra(KEY_UNION_ID, unionId);
        intent.putExtra(KEY_DOCTOR_ID, dcotorId);
        intent.putExtra(KEY_PACK_ID, packId);
        intent.putExtra(KEY_ORDER_TYPE, orderType);
        intent.putExtra(KEY_PACK_PRICE, packPrice);
        context.startActivity(intent);
    }

    private Button mBackBtn;
    private TextView mTitleText;
    private TextView mNextBtn;
    private View mPatientInfoLayout;
    /**
     * Currently selected patient; null until requestLastPatient or getAllPatient succeeds, and
     * createOrder refuses to run while it is null.
     */
    private PatientInfoBean mPatientInfoBean;

    private View mDoingLayout;
    private TextView mDoingTipText;
    /**
     * Result of the last open-order query; cleared before each query, so until the reply arrives
     * goToIM returns false and the next button goes straight to createOrder.
     */
    private NotCompleteOrderResponse.OrderState mOrderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_info_for_health_care);


        initView();
        initData();

        mTitleText.requestFocus();
        mTitleText.setFocusable(true);
        mTitleText.setFocusableInTouchMode(true);
    }

    private void initView() {
        this.mBackBtn = (Button) findViewById(R.id.back_btn);
        this.mTitleText = (TextView) findViewById(R.id.tv_title);
        this.mNextBtn = (TextView) findViewById(R.id.next_btn);
        this.mPatientInfoLayout = findViewById(R.id.patient_info_layout);

        this.mDoingLayout = findViewById(R.id.doing_layout);
        mDoingTipText = (TextView) findViewById(R.id.doing_tip_text);

        mBackBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPatientInfoLayout.setOnClickListener(this);
        mDoingTipText.setOnClickListener(this);
        findViewById(R.id.doing_tip_img).setOnClickListener(this);
    }


    /**
     * Code derived from orderType in initData: 1 gives "5", 2 gives "1", 6 gives "2", and any
     * other type leaves it empty; it is sent by getAllPatient and passed to ChoosePatientActivity.
     */
    String sourceType = "";

    private void initData() {

        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        packId = getIntent().getStringExtra(KEY_PACK_ID);
        orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, 0);
        packPrice = getIntent().getIntExtra(KEY_PACK_PRICE, 0);

        if (orderType == 1) {
            sourceType = "5";
        } else if (orderType == 2) {
            sourceType = "1";
        } else if (orderType == 6) {
            sourceType = "2";
        }
        // Drives the order-detail polling in requestOrderDetail: each message carries an orderId
        // in its data bundle and triggers another detail request. It is created here, before any
        // request starts, so it exists whenever a callback reschedules.
        hander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String orderid = msg.getData().getString("orderId");
                requestOrderDetail(orderid);
            }
        };

        // Starts the load chain: last patient, then refreshPatientData and the open-order check;
        // the progress dialog shown inside is closed by the check's callback or by getAllPatient's
        // failure path.
        requestLastPatient();
    }

    private Handler hander;


    @Override
    protected void onResume() {
        super.onResume();

        // Re-checks for an open order when returning to this screen, for example from the payment
        // page or chat. If the patient has not been loaded yet, the check is left to
        // refreshPatientData.
        if (mPatientInfoBean != null) {
            requestNotCompleteOrder(mPatientInfoBean.id);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.doing_tip_text:
                goToIM();
                break;
            case R.id.doing_tip_img:
                // The close image only hides the banner; mOrderState stays set, so the next button
                // still opens the dialog.
                mDoingLayout.setVisibility(View.GONE);
                break;
            case R.id.next_btn:
                // An open order blocks a new one: the dialog is shown instead of calling
                // createOrder.
                if (goToIM()) {
                    return;
                }
                createOrder();
                break;
            case R.id.patient_info_layout:
                ChoosePatientActivity.start(this, unionId, doctorId, sourceType, REQUEST_CODE_CHOOSE_PATIENT);
                break;
        }
    }

    /**
     * 有进行中的服务，点击进群聊
     */
    private boolean goToIM() {
        // Returns true only when a state exists with status 0 or 1, after showing the dialog; a
        // null state or any other status lets the caller continue.
        if (mOrderState == null) {
            return false;
        }
        if (mOrderState.status == 0 || mOrderState.status == 1) {
            goToDialog();
            return true;
        }
        return false;
    }

    private void goToDialog() {
        // Copies the state into a final local so the dialog button acts on the order that was
        // current when the dialog opened, even if a later query replaces mOrderState.
        final NotCompleteOrderResponse.OrderState orderState = mOrderState;
        // The message is the dialog text stored as the tip view's tag by requestNotCompleteOrder;
        // without a tag the dialog shows an empty message.
        String meg = mDoingTipText.getTag() == null ? "" : mDoingTipText.getTag().toString();
        CustomDialog customDialog = new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // A known chat group opens the chat directly; otherwise the order detail screen is
                // opened with the orderId.
                if (!TextUtils.isEmpty(orderState.imGroupId)) {
                    OrderUtil.goToIM(ConfirmInfoForHealthCareActivity.this, orderState.imGroupId, false);
                } else {
                    Intent intent = new Intent(ConfirmInfoForHealthCareActivity.this, OrderInfoDetailActivity.class);
                    intent.putExtra("orderId", orderState.orderId);
                    startActivity(intent);
                }
            }
        }).setMessage(meg).setPositive("查看").setNegative("取消").create();

        customDialog.show();

    }

    /**
     * 获得上次使用的就诊人
     */
    private void requestLastPatient() {
        ProgressDialogUtil.show(mDialog);

        QuiclyHttpUtils.createMap().get().request(Constants.SUBMIT_SERVICE_LAST_PATIENT, PatientResponse.class, new QuiclyHttpUtils.Callback<PatientResponse>() {
            @Override
            public void call(boolean success, PatientResponse response, String msg) {
                // The success flag is not consulted here; only the presence of data decides, and
                // any reply without data falls back to the patient list.
                if (response == null || response.data == null) {
                    getAllPatient();
                    return;
                }
                mPatientInfoBean = response.data;
                refreshPatientData();
            }
        });
    }

    /**
     * 获得所有就诊人, 选择本人（自己）
     */
    private void getAllPatient() {

        Map<String, String> bodyMap = new HashMap<>();
        // unionId takes priority over doctorId as the target, with type "1" for a union and "2"
        // for a doctor; if both are empty no target is sent, only sourceType.
        if (!TextUtils.isEmpty(unionId)) {
            bodyMap.put("targetId", unionId);
            bodyMap.put("type", "1");
        } else if (!TextUtils.isEmpty(doctorId)) {
            bodyMap.put("targetId", doctorId);
            bodyMap.put("type", "2");
        }

        bodyMap.put("sourceType", sourceType);

        QuiclyHttpUtils.createMap(bodyMap).get().request(Constants.AUTH_ALL_PATIENTS_DISEASE, PatientListResponse.class, new QuiclyHttpUtils.Callback<PatientListResponse>() {
            @Override
            public void call(boolean success, PatientListResponse response, String msg) {

                if (response != null && response.data != null) {
                    for (int i = 0, size = response.data.size(); i < size; i++) {
                        PatientBean patientBean = response.data.get(i);
                        // Takes the first non-null patient with relatedType 0 and stops; the
                        // progress dialog then stays up until the open-order check closes it.
                        if (patientBean != null && patientBean.relatedType == 0) {
                            mPatientInfoBean = PatientInfoBean.transformPatient(patientBean);
                            refreshPatientData();
                            return;
                        }
                    }
                }
                // Reached when the reply is empty or no entry has relatedType 0; here the dialog
                // is closed without any open-order check being made.
                ProgressDialogUtil.dismiss(mDialog);
                ToastUtil.showToast(getApplicationContext(), "获取就诊人信息失败");
            }
        });
    }

    private void refreshPatientData() {
        // Binds the patient to the existing layout through a fresh holder each time, then checks
        // for an open order for this patient; callers must set mPatientInfoBean to a non-null
        // value first.
        ChoosePatientHolder holder = new ChoosePatientHolder(this, mPatientInfoLayout);
        holder.setPatientInfo(mPatientInfoBean);

        requestNotCompleteOrder(mPatientInfoBean.id);
    }

    /**
     * 检测是否存在进行中的订单
     */
    private void requestNotCompleteOrder(String id) {

        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("doctorId", doctorId);
        bodyMap.put("patientId", id);
        // orderType goes as a string, e.g. 2 becomes "2"; unionId is added only when present.
        bodyMap.put("orderType", orderType + "");
        if (!TextUtils.isEmpty(unionId)) {
            bodyMap.put("unionId", unionId);
        }

        mOrderState = null;

        QuiclyHttpUtils.createMap(bodyMap).post().request(Constants.GET_NOT_COMPLETE_ORDER, NotCompleteOrderResponse.class, new QuiclyHttpUtils.Callback<NotCompleteOrderResponse>() {
            @Override
            public void call(boolean success, NotCompleteOrderResponse response, String msg) {
                // Every reply closes the progress dialog opened by requestLastPatient; the banner
                // is hidden on failure, on missing data, and on any status other than 0 or 1.
                ProgressDialogUtil.dismiss(mDialog);
                if (!success) {
                    mDoingLayout.setVisibility(View.GONE);
                    ToastUtil.showToast(getApplication(), response.getResultMsg());
                    return;
                }


                mOrderState = response.data;
                if (mOrderState == null) {
                    mDoingLayout.setVisibility(View.GONE);
                    return;
                }
                if (mOrderState.status == 0 || mOrderState.status == 1) {
                    mDoingLayout.setVisibility(View.VISIBLE);
                    // Builds a label from the returned status and orderType: status 0 picks the
                    // pending-payment prefix, status 1 the in-progress prefix, and order types 1,
                    // 2 and 6 append their service name; for example status 0 with orderType 2
                    // yields "待支付的健康关怀", while other order types leave only the prefix.
                    String typeText = "";

                    if (mOrderState.status == 0) {
                        typeText = "待支付的";
                    } else {
                        typeText = "正在进行的";
                    }

                    if (mOrderState.orderType == 1) {
                        typeText += "图文咨询";
                    } else if (mOrderState.orderType == 2) {
                        typeText += "健康关怀";
                    } else if (mOrderState.orderType == 6) {
                        typeText += "定制诊疗方案";
                    }

                    // The same label fills two strings: the HTML banner text, and the plain dialog
                    // text kept in the tag for goToDialog.
                    mDoingTipText.setText(Html.fromHtml(getString(R.string.submit_but_been_doing, typeText)));

                    mDoingTipText.setTag(getString(R.string.submit_but_been_doing_dialog, typeText));
                } else {
                    mDoingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 创建指定支付类型的订单
     */
    private void createOrder() {
        if (mPatientInfoBean == null) {
            ToastUtil.showToast(getApplication(), "请选择就诊人");
            return;
        }
        // The order is built from the doctor, order type, pack and selected patient plus unionId;
        // the patient's id number and name go in as auth info together with a fixed "0" and an
        // empty field.
        String idNum = mPatientInfoBean.idNum;
        CreateOrderRequestMode mode = new CreateOrderRequestMode(doctorId, "", orderType, packId,
                mPatientInfoBean.id, unionId);

        mode.setPatientAuthInfo(idNum, "0", "", mPatientInfoBean.name);

        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(mode).request(Constants.CRETE_SERVICE_ORDER, CreateOrderResponse.class, new QuiclyHttpUtils.Callback<CreateOrderResponse>() {
            @Override
            public void call(boolean success, CreateOrderResponse response, String msg) {
                ProgressDialogUtil.dismiss(mDialog);
                if (success) {
                    String orderId = response.data.orderId;
                    String price = response.data.price;
                    Intent intent = new Intent(ConfirmInfoForHealthCareActivity.this, BuyActivity.class);
                    intent.putExtra("price", packPrice);       // 显示给用户的服务多少钱
                    intent.putExtra("orderId", orderId);
                    // serviceName carries the numeric orderType, not text; desp carries the
                    // readable name and is left out for types other than 1, 2 and 6.
                    intent.putExtra("serviceName", orderType);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("unionId", unionId);
                    if (orderType == 1) {
                        intent.putExtra("desp", "图文咨询");
                    } else if (orderType == 2) {
                        intent.putExtra("desp", "健康关怀");
                    } else if (orderType == 6) {
                        intent.putExtra("desp", "定制诊疗方案");
                    }
                    startActivity(intent);
                } else {
                    // Failures are reported from the response by QuiclyHttpUtils.toast and the
                    // user stays on this screen.
                    QuiclyHttpUtils.toast(getApplication(), response);
                }
            }
        });
    }


    /**
     * 订单详情,获得imGroupId
     */
    private void requestOrderDetail(final String orderId) {
        // Fetches the order detail and, once it has a chat group id, opens the chat; until then it
        // posts the orderId to the handler, which calls this method again after 1500 ms, so the
        // poll repeats every 1.5 s until the group id appears, a request fails, or the screen is
        // destroyed.
        String url = Constants.PATIENT_ORDER_DETAIL;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        QuiclyHttpUtils.createMap(params).get().request(url, DoctorOrderDetailResponse.class, new QuiclyHttpUtils.Callback<DoctorOrderDetailResponse>() {
            @Override
            public void call(boolean s, DoctorOrderDetailResponse result, String msg) {
                // A failed request shows a toast and ends the polling.
                if (!s) {
                    QuiclyHttpUtils.toast(ConfirmInfoForHealthCareActivity.this, result);
                    return;
                }
                DoctorOrderDetailVo vo = result.data;
                if (!TextUtils.isEmpty(vo.imGroupId)) {
                    OrderUtil.goToIM(ConfirmInfoForHealthCareActivity.this, vo.imGroupId);
                } else {
                    Message mes = hander.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    mes.setData(bundle);
                    hander.sendMessageDelayed(mes, 1500);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending poll message so the order-detail loop stops and no request is fired
        // for a destroyed screen.
        hander.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick with REQUEST_CODE_CHOOSE_PATIENT and a non-null "patient" extra
        // replaces the current patient; cancelled or empty results keep the old one.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_PATIENT:
                if (data == null) {
                    return;
                }
                PatientBean mData = data.getParcelableExtra("patient");
                if (mData != null) {
                    mPatientInfoBean = PatientInfoBean.transformPatient(mData);
                    // Shows the new patient and re-runs the open-order check, since open orders
                    // are queried per patient.
                    refreshPatientData();
                }
                break;
        }
    }
}
