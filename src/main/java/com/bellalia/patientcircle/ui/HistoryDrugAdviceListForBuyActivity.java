/*
 * Lists a patient's past medication advice orders so one can be opened for purchase. The three ids
 * passed to start are read from the intent in onCreate and sent as query parameters of a single
 * GET to the history-list endpoint. The result goes to HistoryDrugAdviceForBuyAdapter. The
 * adapter's buy callback opens DrugAdviceOrderForPatientActivity with the chosen item's id.
 * Nothing is returned to the launching screen, and refresh and load-more are switched off.
 */
package com.bellalia.patientcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.HistoryDrugAdviceForBuyAdapter;
import com.bellalia.patientcircle.model.PrescriptionListVO;
import com.bellalia.patientcircle.utils.MiscUitl;
import com.bellalia.patientcircle.utils.ToastUtil;

import java.util.List;

/**
 * des：历史用药建议列表
 */
public class HistoryDrugAdviceListForBuyActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    /**
     * Intent extra keys written by start and read back in onCreate. Each one becomes a query
     * parameter of the history request.
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";
    public static final String KEY_DOCTOR_ID = "key_doctor_id";
    public static final String KEY_UNION_ID = "key_union_id";
    private TextView noDataTv;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;

    private HistoryDrugAdviceForBuyAdapter historyDrugAdviceAdapter;
    private String patientId;
    private String doctorId;
    private String unionId;

    /**
     * Starts with plain startActivity, so no result comes back. Any of the ids may be null and is
     * passed on as given.
     */
    public  static void start(Context context,String patientId,String doctorId,String unionId){
        Intent intent = new Intent(context, HistoryDrugAdviceListForBuyActivity.class);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        intent.putExtra(KEY_DOCTOR_ID, doctorId);
        intent.putExtra(KEY_UNION_ID, unionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_drug_advice_list_for_buy);

        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);
        doctorId = getIntent().getStringExtra(KEY_DOCTOR_ID);
        unionId = getIntent().getStringExtra(KEY_UNION_ID);
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText("历史用药建议单");
        noDataTv = findViewById(R.id.tv_no_data);

        historyDrugAdviceAdapter = new HistoryDrugAdviceForBuyAdapter(this);
        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_fresh_layout);
        // With both gestures disabled, the only load is the requestDrugAdviceList call in
        // onCreate.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(historyDrugAdviceAdapter);

        // For any status value, the buy callback opens the order screen with the item's id.
        historyDrugAdviceAdapter.setDrugAdviceOrderListener(new HistoryDrugAdviceForBuyAdapter.DrugAdviceOrderListener() {
            @Override
            public void onBuy(PrescriptionListVO prescriptionListVO) {
                if(prescriptionListVO.status==0){
                    DrugAdviceOrderForPatientActivity.start(HistoryDrugAdviceListForBuyActivity.this,prescriptionListVO.id);
                }else {
                    DrugAdviceOrderForPatientActivity.start(HistoryDrugAdviceListForBuyActivity.this,prescriptionListVO.id);
                }
            }
        });

        requestDrugAdviceList();
    }

    /**
     * 请求历史用药建议
     */
    public void requestDrugAdviceList() {
        // The loading dialog is paired with dismissDialog in onFinish.
        showDilog();
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET")
                        .setUrl("/drug-order/prescription/getHistoryList")
                        .putParam("patientId", patientId)
                        .putParam("doctorId", doctorId)
                        .putParam("unionId", unionId)
                , new NormalResponseCallback<List<PrescriptionListVO>>() {

                    @Override
                    public void onSuccessful(String message, List<PrescriptionListVO> prescriptionListVOS) {

                        // An empty result shows the no-data text and hides the list; otherwise the
                        // adapter gets the new items.
                        if (MiscUitl.isEmpty(prescriptionListVOS)) {
                            noDataTv.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            noDataTv.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            historyDrugAdviceAdapter.setList(prescriptionListVOS);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message, String detail, ResponseBean<List<PrescriptionListVO>> responseBean) {
                        // On failure only a toast appears, and the visible views stay as they
                        // were.
                        ToastUtil.showToast(HistoryDrugAdviceListForBuyActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Left empty because refresh and load-more are disabled in onCreate.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Only the back button is routed here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

}
