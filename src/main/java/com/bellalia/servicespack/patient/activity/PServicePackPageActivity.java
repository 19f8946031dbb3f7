/*
 * Shows one service-pack order, picked by the payOrderId extra. onCreate builds the views and sets
 * the status banner from the orderStatus extra, and every onStart reloads the order.
 * requestGetMyPacks fills the adapter header and the shared mArrayList with detail rows. Only
 * after it succeeds does requestBillStatus run; it copies bill counts into the first row whose
 * serviceType is "2". The adapter holds this same list, so both requests change rows in place and
 * then call notifyDataSetChanged.
 */
package com.bellalia.servicespack.patient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.BillStatusResponse;
import com.bellalia.servicespack.doctor.bean.PServicePackPageResponse;
import com.bellalia.servicespack.doctor.bean.ServicePackOrderDetail;
import com.bellalia.servicespack.patient.adapter.PServicePackPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PServicePackPageActivity extends BellaLiaBaseActivity {
    /**
     * Read once from the launching intent in initData. Both requests send it, as payOrderId in the
     * first and as sourceId in the second.
     */
    private String payOrderId;
    /**
     * Defaults to 1 when the intent has no orderStatus extra, so the banner then shows the
     * in-progress state. It is passed to the adapter after each successful load.
     */
    private int orderStatus;
    private RecyclerView mRecyclerView;
    /**
     * Created with the field so the adapter never gets null. The adapter shares this list, so
     * every change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<ServicePackOrderDetail> mArrayList = new ArrayList<>();
    private PServicePackPageAdapter mAdapter;
    private TextView mServiceStatusText;
    private TextView mCustomServiceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to mServiceStatusText, which
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_service_pack_page);
        initView();
        initData();
    }

    private void initView() {
        TextView viewById = findViewById(R.id.title);
        viewById.setText("服务页");
        mServiceStatusText = findViewById(R.id.service_status_text);
        mCustomServiceText = findViewById(R.id.custom_service_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PServicePackPageAdapter(this, mArrayList);
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCustomServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, taken from the
                // service_tel string resource after "tel:". It does not place the call.
                Intent i = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + PServicePackPageActivity.this.getString(R.string.service_tel)));
                startActivity(i);
            }
        });
    }

    private void initData() {
        payOrderId = getIntent().getStringExtra("payOrderId");
        orderStatus = getIntent().getIntExtra("orderStatus", 1);
        switch (orderStatus) {
            case 1:
                //订单状态：1 进行中，2 已完成
                mServiceStatusText.setText("服务进行中..");
                mServiceStatusText.setTextColor(0xff3462ff);
                mServiceStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_icon_conduct, 0, 0, 0);
                break;
            case 2:
                mServiceStatusText.setText("服务已经完成");
                mServiceStatusText.setTextColor(0xff333333);
                mServiceStatusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_icon_end, 0, 0, 0);
                break;
            // Any other value, such as 0 or 3, clears the text and icon. The text colour is left
            // unchanged.
            default:
                mServiceStatusText.setText("");
                mServiceStatusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes to the foreground, so the order is fetched
        // again, for example after returning from another screen.
        requestGetMyPacks();
    }

    private void requestGetMyPacks() {
        ProgressDialogUtil.show(mDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("payOrderId", payOrderId);
        QuiclyHttpUtils.createMap(params).get().request("service-package/servicePackage/patient/getOrderByPayOrderId/",
                PServicePackPageResponse.class, new QuiclyHttpUtils.Callback<PServicePackPageResponse>() {
                    @Override
                    public void call(boolean success, PServicePackPageResponse data, String errorMsg) {
                        // The dialog is dismissed before any checks, so it also closes on the
                        // early returns below.
                        ProgressDialogUtil.dismiss(mDialog);
                        // A missing response or body leaves the current rows as they are. A
                        // response whose isSuccess is false is also ignored, by the check below.
                        if(data == null || data.data == null) {
                            return;
                        }
                        if(data.isSuccess()) {
                            // The status and header are set before the rows are replaced, so the
                            // single notifyDataSetChanged redraws everything together.
                            mAdapter.setOrderStatus(orderStatus);
                            mAdapter.setHeaderData(data.data);
                            // Clearing before addAll replaces the rows instead of appending
                            // duplicates when onStart reloads the order.
                            mArrayList.clear();
                            mArrayList.addAll(data.data.detailList);
                            mAdapter.notifyDataSetChanged();

                            // Chained after the rows are loaded, because the bill callback patches
                            // existing rows. If it ran first, it could find nothing to update.
                            requestBillStatus();
                        }
                    }
                });
    }

    private void requestBillStatus() {
        // The bill is looked up by the order's payOrderId with sourceType "2".
        QuiclyHttpUtils.createMap().get()
                .put("sourceId", payOrderId)
                .put("sourceType", "2")
                .request("service-package/diagnoseBill/patient/getBillStatusBySourceId",
                BillStatusResponse.class, new QuiclyHttpUtils.Callback<BillStatusResponse>() {
                    @Override
                    public void call(boolean success, BillStatusResponse data, String errorMsg) {
                        // Failure is ignored without a message. The rows keep the counts from the
                        // order request.
                        if(!success || data == null || data.data == null) {
                            return;
                        }

                        BillStatusResponse.BillStatus status = data.data;

                        for (int i = 0; i < mArrayList.size(); i++) {
                            ServicePackOrderDetail detail = mArrayList.get(i);
                            // Only the first row with serviceType "2" is patched, and the break
                            // stops the loop there. If no such row exists, nothing is redrawn. The
                            // bill counts also overwrite that row's own times and completeTimes.
                            if("2".equals(detail.serviceType)) {
                                detail.billtimes = status.times;
                                detail.billcompleteTimes = status.completeTimes;
                                detail.billstatus = status.status;
                                detail.times = status.times;
                                detail.completeTimes = status.completeTimes;
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
    }
}
