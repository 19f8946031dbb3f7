/*
 * Lists the pending service items of one pay order using a fixed patient endpoint. start() puts
 * payOrderId into the intent, and onCreate reads it, builds the views and requests the order.
 * onResume requests it again, so the data reloads each time the screen returns to the foreground.
 * A successful response fills PatientUnfinishedServiceAdapter and sets a header of the form
 * "name(count)". A failed one toasts the server's message.
 */
package com.bellalia.servicespack.doctor.activity;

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
 * <pre>
 *     desc   : 服务包相关 详情
 *
 * </pre>
 */
public class ServicePackageOrderDetailActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Extra key written by start() and read in onCreate.
     */
    public final static String KEY_PAY_ORDER_ID = "key_pay_order_id";

    private String payOrderId;

    TextView mTvSpNum;
    RecyclerView mRvServiceList;
    NestedScrollView mNestScrollView;

    private PatientUnfinishedServiceAdapter unfinishedServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_unfinished_service_items);
        payOrderId = getIntent().getStringExtra(KEY_PAY_ORDER_ID);

        initView();
        requestUnfinishedService();
    }

    /**
     * Launcher that attaches the pay order id under KEY_PAY_ORDER_ID.
     */
    public static void start(Context context, String payOrderId) {
        Intent intent = new Intent(context, ServicePackageOrderDetailActivity.class);
        intent.putExtra(KEY_PAY_ORDER_ID, payOrderId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume keeps the list current whenever the activity comes back into view,
        // not only on creation.
        requestUnfinishedService();
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        title.setText("待完成服务项");
        mTvSpNum = findViewById(R.id.tv_sp_num);
        mRvServiceList = findViewById(R.id.rv_service_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvServiceList.setLayoutManager(layoutManager);
        // Nested scrolling is turned off so the list scrolls as part of the surrounding
        // NestedScrollView instead of on its own.
        mRvServiceList.setNestedScrollingEnabled(false);
        unfinishedServiceAdapter = new PatientUnfinishedServiceAdapter(this);
        mRvServiceList.setAdapter(unfinishedServiceAdapter);

        mNestScrollView = findViewById(R.id.nest_scroll_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }


    /**
     * 查询未完成的服务项
     */
    private void requestUnfinishedService() {
        showDilog();
        // The patient path is fixed here, unlike the doctor screen, which picks its endpoint from
        // agent info.
        QuiclyHttpUtils.createMap().get().put("payOrderId", payOrderId)
                .request("service-package/servicePackage/patient/getOrderByPayOrderId",
                        ServicePackageOrderDetailResponse.class
                        , new QuiclyHttpUtils.Callback<ServicePackageOrderDetailResponse>() {
                            @Override
                            public void call(boolean isSuccess, ServicePackageOrderDetailResponse data, String errorMsg) {
                                dismissDialog();
                                if (isSuccess) {
                                    // The success branch reads data.data and its detailList
                                    // directly and hands the list to the adapter unchanged.
                                    ServicePackageOrderDetailResponse.ServicePackageOrderDetail orderDetail = data.data;
                                    List<ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean> detailList = orderDetail.detailList;
                                    unfinishedServiceAdapter.setList(detailList);

                                    // The count in parentheses is the list size. For example,
                                    // package "A" with 3 items shows "A(3)", and a list
                                    // MiscUitl.isEmpty reports as empty shows "A(0)".
                                    if (MiscUitl.isEmpty(detailList)) {
                                        mTvSpNum.setText(orderDetail.packageName + "(0)");
                                    } else {
                                        mTvSpNum.setText(orderDetail.packageName + "(" + detailList.size() + ")");
                                    }
                                } else {
                                    // On failure the message comes from the response body. The
                                    // callback's errorMsg argument is not used.
                                    ToastUtil.showToast(ServicePackageOrderDetailActivity.this, data.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // back_btn is the only view registered with this listener, so it is the only click that
        // closes the screen.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

}
