/*
 * Lists the unfinished service items of one order. start packs payOrderId into the intent, and
 * onCreate reads it, builds the views and requests the order. onResume requests it again. The
 * callback gives detailList to PatientUnfinishedServiceAdapter and writes the package name, with
 * the adapter's unfinished count, into the header.
 */
package com.bellalia.servicespack.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.bean.ServicePackageOrderDetailResponse;
import com.bellalia.servicespack.patient.adapter.PatientUnfinishedServiceAdapter;

import java.util.List;

/**
 * 未完成的服务项列表页面
 */
public class PatientUnfinishedServiceItemsActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * The intent extra key used by start and read in onCreate.
     */
    public static final String KEY_PAY_ORDER_ID = "key_pay_order_id";

    TextView mTvSpNum;
    RecyclerView mRvServiceList;
    NestedScrollView mNestScrollView;
    private String payOrderId;

    private PatientUnfinishedServiceAdapter unfinishedServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_unfinished_service_items);

        // Read before the first request, which sends it as payOrderId.
        payOrderId = getIntent().getStringExtra(KEY_PAY_ORDER_ID);
        initView();
        // On first launch, onCreate and then onResume both run, so two identical requests start
        // one after the other.
        requestUnfinishedService();
    }

    public static void start(Context context, String payOrderId) {
        Intent intent = new Intent(context, PatientUnfinishedServiceItemsActivity.class);
        intent.putExtra(KEY_PAY_ORDER_ID, payOrderId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestUnfinishedService();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("待完成服务项");
        mTvSpNum = findViewById(R.id.tv_sp_num);
        mRvServiceList = findViewById(R.id.rv_service_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvServiceList.setLayoutManager(layoutManager);
        // With its own nested scrolling off, the list scrolls together with the surrounding
        // NestedScrollView.
        mRvServiceList.setNestedScrollingEnabled(false);

        unfinishedServiceAdapter = new PatientUnfinishedServiceAdapter(this);
        mRvServiceList.setAdapter(unfinishedServiceAdapter);

        mNestScrollView = findViewById(R.id.nest_scroll_view);
        // The activity itself is the click listener, and onClick filters by view id.
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void requestUnfinishedService() {
        // Shown on every request, including each onResume, and dismissed first in the callback.
        showDilog();
        QuiclyHttpUtils.createMap().get()
                .put("payOrderId", payOrderId)
                .request("service-package/servicePackage/patient/getOrderByPayOrderId",
                        ServicePackageOrderDetailResponse.class, new QuiclyHttpUtils.Callback<ServicePackageOrderDetailResponse>() {
                            @Override
                            public void call(boolean success, ServicePackageOrderDetailResponse data, String errorMsg) {
                                dismissDialog();
                                if(success) {
                                    ServicePackageOrderDetailResponse.ServicePackageOrderDetail orderDetail = data.data;
                                    List<ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean> detailList = orderDetail.detailList;
                                    // The full detail list goes to the adapter. The header number
                                    // comes from the adapter's getUnfinishedCount, not from the
                                    // list size.
                                    unfinishedServiceAdapter.setList(detailList);
                                    // When MiscUitl.isEmpty reports the list empty, the header is
                                    // the package name followed by "(0)", for example "Pack A(0)".
                                    if (MiscUitl.isEmpty(detailList)) {
                                        mTvSpNum.setText(orderDetail.packageName + "(0)");
                                    } else {
                                        mTvSpNum.setText(orderDetail.packageName + "(" + unfinishedServiceAdapter.getUnfinishedCount() + ")");
                                    }
                                } else {
                                    // On failure, the server's result message is shown as a toast
                                    // and the list keeps its previous content.
                                    ToastUtil.showToast(PatientUnfinishedServiceItemsActivity.this, data.getResultMsg());
                                }
                            }
                        });

    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener; it closes the screen.
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }
}
