/*
 * Loads the drugs to order for the prescription id in the launching intent and shows them in one
 * list with editable counts. The money and item totals follow every count change through
 * fillTotal. requestToOrder merges the grouped drug lists of the loaded answer into that one list.
 * The commit button posts the selected drugs as JSON; on success it posts
 * DrugOrderCommitSuccessEvent on the default EventBus and closes the screen. toOrder keeps the
 * loaded answer so that fillTotal can apply its post fee rules.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.CommitDrugAdapter;
import com.bellalia.patientcircle.event.DrugOrderCommitSuccessEvent;
import com.bellalia.patientcircle.http.bean.ToOrderResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单页面: the drugs of a prescription, their counts editable, sent as an order.
 */
@Route(path = "/activitydrugordercommit1622416182/activity/DrugOrderCommitActivity")
public class DrugOrderCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra key the caller stores the prescription id under; if the extra is missing,
     * prescriptionId is null.
     */
    public static final String KEY_PRESCRIPTION_ID = "key_prescription_id";

    private TextView mTotalMoney;
    private TextView mTotalCount;
    private CommitDrugAdapter commitDrugAdapter;
    private String prescriptionId;
    /**
     * Null until a load succeeds; until then fillTotal adds no post fee.
     */
    private ToOrderResponse.ToOrder toOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_drug_order_commit);
        prescriptionId = getIntent().getStringExtra(KEY_PRESCRIPTION_ID);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("提交订单");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.commit_order).setOnClickListener(this);
        mTotalMoney = (TextView) findViewById(R.id.order_total_money);
        mTotalCount = (TextView) findViewById(R.id.order_total_count);
        RecyclerView rvDrug = (RecyclerView) findViewById(R.id.rv_drug);
        rvDrug.setLayoutManager(new LinearLayoutManager(this));
        commitDrugAdapter = new CommitDrugAdapter(this);
        // Each count change in the list recomputes both totals, so they never lag behind the
        // counts.
        commitDrugAdapter.setCommitDrugListener(new CommitDrugAdapter.CommitDrugListener() {
            @Override
            public void onDrugCountChange() {
                fillTotal();
            }
        });
        rvDrug.setAdapter(commitDrugAdapter);
        // Runs after the adapter exists, because the callback hands the loaded drugs to it.
        requestToOrder();
    }

    private void requestToOrder() {
        showDilog();
        Map<String, Object> params = new HashMap<>();
        params.put("prescriptionId", prescriptionId);
        QuiclyHttpUtils.createMap(params).get().request(Constants.GET_TO_ORDERVO_BY_PRESCRIPTIONID, ToOrderResponse.class, new QuiclyHttpUtils.Callback<ToOrderResponse>() {
            @Override
            public void call(boolean isSuccess, ToOrderResponse response, String message) {
                dismissDialog();
                // A success without data is handled like a failure and shows the message instead
                // of an empty list.
                if (isSuccess && response.data != null) {
                    toOrder = response.data;
                    List<ToOrderResponse.ToOrder.ToOrderDetailBean> drugList = new ArrayList<>();
                    if (toOrder.details != null) {
                        // Only the map's values are used, so the keys are dropped and the rows
                        // follow the map's own iteration order.
                        for (List<ToOrderResponse.ToOrder.ToOrderDetailBean> supplierDrugs : toOrder.details.values()) {
                            drugList.addAll(supplierDrugs);
                        }
                    }
                    commitDrugAdapter.setList(drugList);
                    // Called after setList so the totals reflect the counts that were just loaded.
                    fillTotal();
                } else {
                    ToastUtil.showToast(DrugOrderCommitActivity.this, message);
                }
            }
        });
    }

    /**
     * Drug total plus the post fee, which falls away once the drug total reaches postFreeLimit.
     */
    private void fillTotal() {
        int totalPrice = commitDrugAdapter.getTotalPrice();
        // With postFreeLimit 10000 and postFee 800, a total of 5000 becomes 5800, while 10000
        // stays 10000. A total of 0, with nothing chosen, gets no fee.
        if (toOrder != null && totalPrice > 0 && totalPrice < toOrder.postFreeLimit) {
            totalPrice += toOrder.postFee;
        }
        mTotalMoney.setText("¥" + MiscUitl.getScalePrice(totalPrice));
        // Reads as "N items in all".
        mTotalCount.setText("共" + commitDrugAdapter.getTotalCount() + "件");
    }

    private void requestSaveOrder() {
        List<SaveOrderBody.DetailsBean> details = commitDrugAdapter.getSelectedDrug();
        // Returns before the dialog is shown, so an empty selection never reaches the server and
        // leaves no dialog open.
        if (details.isEmpty()) {
            ToastUtil.showToast(this, "请选择药品");
            return;
        }
        SaveOrderBody body = new SaveOrderBody();
        body.prescriptionId = prescriptionId;
        body.details = details;
        showDilog();
        QuiclyHttpUtils.createMap().post().setRequestJson(body).request(Constants.SAVE_ORDER, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse response, String message) {
                dismissDialog();
                if (isSuccess) {
                    // Posted before finish so that screens subscribed to this event learn of the
                    // new order.
                    EventBus.getDefault().post(new DrugOrderCommitSuccessEvent());
                    finish();
                } else {
                    ToastUtil.showToast(DrugOrderCommitActivity.this, message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.commit_order) {
            requestSaveOrder();
        }
    }

    /**
     * Body of the save-order request: the prescription and the chosen count of each drug.
     */
    public static class SaveOrderBody {
        public String prescriptionId;
        public List<DetailsBean> details;

        /**
         * One drug of the order and the count chosen for it, built by the adapter's
         * getSelectedDrug.
         */
        public static class DetailsBean {
            public String drugId;
            public int number;

            public DetailsBean(String drugId, int number) {
                this.drugId = drugId;
                this.number = number;
            }
        }
    }
}
