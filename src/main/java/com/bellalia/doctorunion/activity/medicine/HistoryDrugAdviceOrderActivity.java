/*
 * Shows the prescriptions previously issued for one patient and lets the doctor import one of them
 * into the caller. The list is loaded once in onCreate by patient id and handed to the adapter.
 * When the adapter reports an import, that prescription's details are fetched and returned to the
 * caller as a parcelable list under "drugList", and the screen closes.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.DrugAdviceOrderModel;
import com.bellalia.doctorunion.model.DrugCaseManagerModel;
import com.bellalia.doctorunion.views.adapters.HistoryDrugAdviceOrderAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史用药建议单
 */
public class HistoryDrugAdviceOrderActivity extends BellaLiaBaseActivity implements HistoryDrugAdviceOrderAdapter.DrugAdviceOrderListener {


    /**
     * Intent extra carrying the patient whose past prescriptions are listed.
     */
    public static final String KEY_PATIENT_ID = "key_patient_id";
    private String patientId;
    private RecyclerView recyclerView;
    private HistoryDrugAdviceOrderAdapter adapter;


    /**
     * The result comes back to the caller's onActivityResult with this requestCode, carrying
     * RESULT_OK and the drug list only after a successful import.
     */
    public static void startForResult(Activity activity, String patientId, int requestCode) {
        Intent starter = new Intent(activity, HistoryDrugAdviceOrderActivity.class);
        starter.putExtra(KEY_PATIENT_ID, patientId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_drug_advice_order);
        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);
        recyclerView = this.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HistoryDrugAdviceOrderAdapter(this);
        adapter.setDrugAdviceOrderListener(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestAdviceList();
    }

    /**
     * A failed load leaves the list as it was without any message; onFinish closes the dialog
     * whether the call succeeds or fails.
     */
    private void requestAdviceList() {
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder params = RequestParams.builder();
        params.putParam("patientId", patientId);
        RequestBean.Builder bean = RequestBean.builder().setMethod("GET")
                .setParams(params).setUrl(UnionConstants.GET_LIST_BY_DOCTORID_AND_PATIENTID);
        DcNet.with(this).doAsynRequest(bean, new NormalResponseCallback<List<DrugAdviceOrderModel>>() {
            @Override
            public void onSuccessful(String message, List<DrugAdviceOrderModel> list) {
                adapter.setList(list);
            }

            @Override
            public void onFailure(int resultCode, String message, String error, ResponseBean<List<DrugAdviceOrderModel>> customResponse) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Fetches one prescription by id; on success its detail lines are returned as RESULT_OK under
     * "drugList" and the screen finishes; on failure the server message is shown and the user can
     * pick again.
     */
    private void requestGetPrescriptionDetail(String prescriptionId) {
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder params = RequestParams.builder();
        params.putParam("prescriptionId", prescriptionId);
        RequestBean.Builder bean = RequestBean.builder().setMethod("GET")
                .setParams(params).setUrl(UnionConstants.DRUG_ORDER_DRUGS_PRESCRIPTION);
        DcNet.with(this).doAsynRequest(bean, new NormalResponseCallback<DrugCaseManagerModel>() {
            @Override
            public void onSuccessful(String message, DrugCaseManagerModel drugAdvice) {
                Intent intent = new Intent();
                // The detail list is cast to ArrayList, as putParcelableArrayListExtra requires
                // one.
                intent.putParcelableArrayListExtra("drugList", (ArrayList) drugAdvice.prescriptionDetails);
                setResult(RESULT_OK, intent);
                HistoryDrugAdviceOrderActivity.this.finish();
            }

            @Override
            public void onFailure(int resultCode, String message, String error, ResponseBean<DrugCaseManagerModel> customResponse) {
                ToastUtil.showToast(HistoryDrugAdviceOrderActivity.this, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Called by the adapter when a row's import button is pressed; the tracking event is recorded
     * right after the request starts, before its result is known.
     */
    @Override
    public void onImportAdvice(String prescriptionId) {
        requestGetPrescriptionDetail(prescriptionId);
        String name = this.getClass().getName();
        TrackProcessKt.trackInfo("历史用药建议单页", "立即导入按钮", name, "");
    }
}
