/*
 * Lets a user pick one patient for a paid service with a doctor or doctor group, then checks for
 * an unfinished order and routes to the next step. onCreate reads the intent extras. If no group
 * id was passed, requestServiceInfo fetches one, then requestLastPatient and requestList load the
 * patients and preselect one. The Next button calls requestNotCompleteOrder. It either shows a
 * dialog about a pending order or branches on mOrderType: 9 and 1 open confirmation screens for a
 * result, and 2 creates the order and opens the payment screen.
 */
package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.ChoosePatientAdapterV2;
import com.bellalia.patientcircle.entity.CreateOrderRequestMode;
import com.bellalia.patientcircle.entity.CreateOrderResponse;
import com.bellalia.patientcircle.entity.NotCompleteOrderResponse;
import com.bellalia.patientcircle.http.bean.PatientBean;
import com.bellalia.patientcircle.http.bean.PatientListResponse;
import com.bellalia.patientcircle.http.bean.PatientResponse;
import com.bellalia.patientcircle.http.bean.ServicesPackResponse;
import com.bellalia.patientcircle.ui.me.AddPatientActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.patientcircle.utils.OrderUtil;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registers the activity with the router under this path, so callers can open it by path and pass
 * the key_* extras that onCreate reads.
 */
@Route(path = "/activitychoosepatientv2_665642789/activity/ChoosePatientV2")
public class ChoosePatientActivityV2 extends BaseActivity {

    /**
     * Request codes passed to startForResult in requestNotCompleteOrder; onActivityResult closes
     * this screen when either one returns RESULT_OK.
     */
    public static final int REQUEST_CODE_PICTURE_TEXT_REFER = 1001;//图文咨询
    public static final int REQUEST_CODE_DRUG_SERVICE = 1002;//续药服务

    /**
     * Intent extra keys. A missing string extra reads as null, and a missing int extra falls back
     * to 0 in onCreate.
     */
    private static final String KEY_UNION_ID = "key_union_id";
    private static final String KEY_UNION_NAME = "key_union_name";
    private static final String KEY_DOCTOR_ID = "key_doctor_id";
    private static final String KEY_RECOMMEND_DOCTOR_ID = "key_referrer_id";
    private static final String KEY_SOURCE_TYPE = "key_source_type";
    private static final String KEY_PACK_ID = "key_pack_id";
    private static final String KEY_ORDER_TYPE = "key_order_type";
    private static final String KEY_PACK_PRICE = "key_pack_price";

    /**
     * May arrive empty and be filled by requestServiceInfo; when non-empty it wins over doctorId
     * as the list target in requestList.
     */
    private String unionId;//医生集团ID
    private String doctorId;//医生ID
    private String packId;
    /**
     * Patient to preselect: taken from the last-patient request, or else the first patient of the
     * loaded list.
     */
    private String lastPatientId;
    /**
     * Kept from the unfinished-order reply so the dialog's click handler can read imGroupId and
     * orderId after the request returns.
     */
    private NotCompleteOrderResponse.OrderState mOrderState;

    /**
     * Picks the branch after Next: 9, 1 or 2 navigate, and any other value, including the default
     * 0, does nothing. It is also sent as orderType, as packType and as the tracked serviceType.
     */
    private int mOrderType;
    /**
     * Passed unchanged as the price extra to BuyActivity.
     */
    private int mPackPrice;
    private String recommendDoctorId;
    private String sourceType;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ChoosePatientAdapterV2 mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_patient_v2);
        Intent intent = getIntent();

        unionId = intent.getStringExtra(KEY_UNION_ID);
        doctorId = intent.getStringExtra(KEY_DOCTOR_ID);
        recommendDoctorId = intent.getStringExtra(KEY_RECOMMEND_DOCTOR_ID);
        sourceType = intent.getStringExtra(KEY_SOURCE_TYPE);
        packId = intent.getStringExtra(KEY_PACK_ID);
        mOrderType = intent.getIntExtra(KEY_ORDER_TYPE, 0);
        mPackPrice = intent.getIntExtra(KEY_PACK_PRICE, 0);
        // initView must run first, because setListener uses mRefreshLayout and mAdapter, which
        // initView assigns.
        initView();
        setListener();
        // A blank id such as "  " counts as missing. In that case the group id is fetched first
        // and the chain goes requestServiceInfo, then requestLastPatient, then requestList;
        // otherwise it starts at requestLastPatient.
        if (unionId == null || unionId.trim().length() == 0) {//没有unionId时，需要先请求获取unionId
            requestServiceInfo(doctorId);
        } else {//已有unionId，不需要请求
            requestLastPatient();
        }
    }

    private void initView() {
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText("选择患者");
        TextView rightTv = findViewById(R.id.right_title);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("新建患者");

        mRefreshLayout = findViewById(R.id.swipe_fresh_layout);
        // Load-more is turned off because requestList fetches the whole list in one call.
        mRefreshLayout.setLoadingMore(false);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChoosePatientAdapterV2(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.right_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoosePatientActivityV2.this, AddPatientActivity.class);
                // Tells AddPatientActivity which screen opened it. A RESULT_OK for request code
                // 100 only sets the refreshing state in onActivityResult.
                intent.putExtra("key_from", ChoosePatientActivity.class.getSimpleName());
                startActivityForResult(intent, 100);

                TrackProcessKt.trackInfo(v, "选择患者页", "新建患者");
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the checked patient, or null when none is checked, for example when the
                // list is empty.
                PatientBean patientBean = mAdapter.getSelectPatient();
                if (patientBean == null) {
                    ToastUtil.showToast(ChoosePatientActivityV2.this, "请选择患者");
                    return;
                } else {
                    // Asks the server about unfinished orders before going on. The tracked
                    // serviceType is the order type as text, e.g. "9".
                    requestNotCompleteOrder(patientBean.id);

                    ArrayMap<String, String> map = new ArrayMap();
                    map.put("serviceType", mOrderType + "");
                    TrackProcessKt.trackInfo(v, "选择患者页", "下一步", map);
                }
            }
        });
        // Pull-to-refresh reloads the whole list but keeps lastPatientId, so the same patient is
        // preselected again.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestList();
            }
        });
        mAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Drops taps that come within the interval given by 100, which stops the check
                // state from flickering on double taps.
                if (CommonUtils.isFastClick(100)) {
                    return;
                }
                PatientBean patientBean = mAdapter.getList().get(position);
                // itemViewType 1 is the placeholder row that requestList puts at position 0, so it
                // can never be checked. Tapping a patient that is already checked does nothing;
                // any other tap clears all checks and checks only this row, which keeps single
                // selection.
                if (patientBean.itemViewType != 1) {
                    if (!patientBean.isCheck) {
                        mAdapter.resetCheck();
                        patientBean.isCheck = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 患者列表
     */
    public void requestList() {
        Map<String, String> params = new HashMap<>();
        // The group takes priority. For example, unionId "u1" sends targetId u1 with type 1, and
        // only a doctorId sends type 2. With neither, no targetId is sent.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("targetId", unionId);
            params.put("type", "1");
        } else if (!TextUtils.isEmpty(doctorId)) {
            params.put("targetId", doctorId);
            params.put("type", "2");
        }
        // sourceType is whatever the intent carried and may be null.
        params.put("sourceType", sourceType);

        QuiclyHttpUtils.createMap(params)
                .get()
                .request(Constants.AUTH_ALL_PATIENTS_DISEASE, PatientListResponse.class, new QuiclyHttpUtils.Callback<PatientListResponse>() {
                    @Override
                    public void call(boolean bSuccess, PatientListResponse response, String msg) {
                        // The indicators are cleared in every outcome, including failure, so the
                        // refresh spinner and the dialog from requestLastPatient never stay up.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoadingMore(false);
                        dismissDialog();
                        if (bSuccess) {
                            // On failure or an empty result the adapter keeps whatever list it
                            // already showed.
                            if (!MiscUitl.isEmpty(response.data)) {
                                List<PatientBean> list = new ArrayList<>();
                                // The placeholder row comes first, so patient i of the reply sits
                                // at adapter position i + 1.
                                PatientBean addPatientBean = new PatientBean();
                                addPatientBean.itemViewType = 1;
                                list.add(addPatientBean);
                                // Fallback when no last patient is known. For data [A, B], A
                                // becomes lastPatientId and is checked. If the id matches no
                                // patient, nothing is checked and Next shows the select-patient
                                // toast.
                                if (TextUtils.isEmpty(lastPatientId)) {
                                    lastPatientId = response.data.get(0).id;
                                }
                                for (int i = 0; i < response.data.size(); i++) {
                                    PatientBean patientBean = response.data.get(i);
                                    if (lastPatientId.equals(patientBean.id)) {
                                        patientBean.isCheck = true;
                                    }
                                    list.add(patientBean);
                                }
                                mAdapter.setList(list);
                            }
                        }
                    }
                });
    }


    /**
     * The progress dialog opened here is closed in requestList's callback, not in this one.
     */
    private void requestLastPatient() {
        showDilog();
        QuiclyHttpUtils.createMap()
                .get()
                .request(Constants.SUBMIT_SERVICE_LAST_PATIENT, PatientResponse.class, new QuiclyHttpUtils.Callback<PatientResponse>() {
                    @Override
                    public void call(boolean bSuccess, PatientResponse response, String msg) {
                        // requestList runs whether or not this call succeeds; a failure only means
                        // the first patient gets preselected.
                        if (response != null && response.data != null) {
                            lastPatientId = response.data.id;
                        }
                        requestList();
                    }
                });
    }

    private void requestNotCompleteOrder(String patientId) {
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("orderType", Integer.toString(mOrderType));
        // unionId is sent only when it is known, while doctorId is always put in the map.
        if (!TextUtils.isEmpty(unionId))
        {
            params.put("unionId", unionId);
        }
        QuiclyHttpUtils.createMap(params)
                .post()
                .request(Constants.GET_NOT_COMPLETE_ORDER, NotCompleteOrderResponse.class, new QuiclyHttpUtils.Callback<NotCompleteOrderResponse>() {
                    @Override
                    public void call(boolean bSuccess, NotCompleteOrderResponse response, String msg) {
                        dismissDialog();
                        // On failure the screen stays as it is after showing the server message,
                        // and mOrderState keeps its earlier value.
                        if (!bSuccess) {
                            ToastUtil.showToast(getApplication(), response.getResultMsg());
                            return;
                        }
                        mOrderState = response.data;
                        // Status 0 or 1 means an order is still pending: 0 uses the purchased
                        // wording and 1 the ongoing wording. Order types 1, 2 and 9 get a name,
                        // and any other type gets an empty name.
                        if (mOrderState != null && (mOrderState.status == 0 || mOrderState.status == 1)) {//存在未完成的订单提示
                            String typeName = "";
                            if (mOrderState.orderType == 1) {
                                typeName = "图文咨询";
                            } else if (mOrderState.orderType == 2) {
                                typeName = "健康关怀";
                            } else if (mOrderState.orderType == 9) {
                                typeName = "续药服务";
                            }
                            String content = mOrderState.status == 0 ? getString(R.string.tip_format_purchased_order, typeName) : getString(R.string.tip_format_ongoing_order, typeName);
                            goToDialog(content);
                        } else {//不存在未完成订单，直接结算提交
                            Bundle bundle = new Bundle();
                            // Passes the tracking payload on to the next screen when the caller
                            // supplied one.
                            if (getIntent().hasExtra("buryingJson")) {//埋点
                                bundle.putSerializable("buryingJson", getIntent().getSerializableExtra("buryingJson"));
                            }
                            PatientBean selectPatient = mAdapter.getSelectPatient();
                            // The drug-service screen gets sourceType parsed as an int, or 0 if it
                            // can't be parsed, as its order type rather than mOrderType.
                            if (mOrderType == 9) {//续药服务
                                PatientCirclePaths.ActivityImproveInfoForDrugService
                                        .with(bundle)
                                        .setKey_doctor_id(doctorId)
                                        .setKey_order_type(MiscUitl.parseInt(sourceType, 0))
                                        .setKey_union_id(unionId)
                                        .setKey_pack_id(packId)
                                        .setKey_patient_info(selectPatient)
                                        .startForResult(ChoosePatientActivityV2.this, REQUEST_CODE_DRUG_SERVICE);
                            } else if (mOrderType == 1) {//图文咨询
                                PatientCirclePaths.ActivityGraphicConfirm
                                        .with(bundle)
                                        .setKey_union_id(unionId)
                                        .setKey_doctor_id(doctorId)
                                        .setKey_referrer_id(recommendDoctorId)
                                        .setKey_pack_id(packId)
                                        .setKey_patient_info(selectPatient)
                                        .startForResult(ChoosePatientActivityV2.this, REQUEST_CODE_PICTURE_TEXT_REFER);

                            } else if (mOrderType == 2) {
                                // Type 2 has no confirmation screen, so the order is created right
                                // away and the payment screen opens.
                                createOrder(selectPatient);
                            }
                        }
                    }
                });
    }

    /**
     * Runs right after mOrderState is set. The positive button opens the IM chat when the order
     * has a group id, and otherwise opens the order detail screen by orderId. Cancel only closes
     * the dialog.
     */
    private void goToDialog(CharSequence content) {
        new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(mOrderState.imGroupId)) {
                    OrderUtil.goToIM(ChoosePatientActivityV2.this, mOrderState.imGroupId, false);
                } else {
                    Intent intent = new Intent(ChoosePatientActivityV2.this, OrderInfoDetailActivity.class);
                    intent.putExtra("orderId", mOrderState.orderId);
                    startActivity(intent);
                }
            }
        }).setMessage(content.toString())
                .setPositive("查看详情")
                .setNegative("取消")
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#3462FF"))
                .create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            mRefreshLayout.setRefreshing(true);
            // A completed confirmation flow closes this screen, returning the user past the
            // patient picker.
            if (requestCode == REQUEST_CODE_PICTURE_TEXT_REFER || requestCode == REQUEST_CODE_DRUG_SERVICE) {
                finish();

            }

        }
    }

    private void createOrder(PatientBean patientBean) {
        // Guard for when no patient is checked, since createOrder reads the patient's fields.
        if (patientBean == null) {
            ToastUtil.showToast(getApplication(), "请选择就诊人");
            return;
        }
        String idNum = patientBean.idnum;//身份证号
        // The request carries doctor, order type, pack, patient and group ids; the patient's
        // identity number and name are attached as auth info below.
        CreateOrderRequestMode mode = new CreateOrderRequestMode(doctorId, "", mOrderType, packId, patientBean.id, unionId);
        mode.setPatientAuthInfo(idNum, "0", "", patientBean.name);
        // Shown here and dismissed first thing in the callback, whatever the outcome.
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap().post().setRequestJson(mode)
                .request(Constants.CRETE_SERVICE_ORDER, CreateOrderResponse.class, new QuiclyHttpUtils.Callback<CreateOrderResponse>() {
                    @Override
                    public void call(boolean bSuccess, CreateOrderResponse response, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (bSuccess) {
                            // On success the payment screen opens with the new order id and the
                            // pack price from the launching intent.
                            String orderId = response.data.orderId;
                            String price = response.data.price;
                            Intent intent = new Intent(ChoosePatientActivityV2.this, BuyActivity.class);
                            intent.putExtra("price", mPackPrice);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("serviceName", mOrderType);
                            intent.putExtra("doctorId", doctorId);
                            intent.putExtra("unionId", unionId);
                            // A description is set only for types 1, 2 and 6; other types open the
                            // payment screen without one.
                            if (mOrderType == 1) {
                                intent.putExtra("desp", "图文咨询");
                            } else if (mOrderType == 2) {
                                intent.putExtra("desp", "健康关怀");
                            } else if (mOrderType == 6) {
                                intent.putExtra("desp", "定制诊疗方案");
                            }
                            if (getIntent().hasExtra("buryingJson")) {
                                intent.putExtra("buryingJson", getIntent().getSerializableExtra("buryingJson"));
                            }
                            startActivity(intent);
                        } else {
                            // On failure the server's error is toasted and the user stays on this
                            // screen.
                            QuiclyHttpUtils.toast(getApplication(), response);
                        }
                    }
                });
    }

    /**
     * 医生集团id
     */
    private void requestServiceInfo(String doctorId) {
        // Looks up the doctor's group pack for the current order type in order to learn the group
        // id.
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("packType", mOrderType + "");
        QuiclyHttpUtils.createMap((params))
                .get()
                .request("pack/union/getDoctorUnionPack", ServicesPackResponse.class, new QuiclyHttpUtils.Callback<ServicesPackResponse>() {
                    @Override
                    public void call(boolean success, ServicesPackResponse response, String message) {
                        dismissDialog();
                        // The chain continues only when the reply reports success and carries
                        // data. Otherwise it stops there, and the list is never loaded until the
                        // user pulls to refresh.
                        if (response.isSuccess() && response.data != null) {
                            unionId = response.data.unionId;
                            // From here the flow is the same as when unionId came with the intent.
                            requestLastPatient();
                        }

                    }
                });
    }
}
