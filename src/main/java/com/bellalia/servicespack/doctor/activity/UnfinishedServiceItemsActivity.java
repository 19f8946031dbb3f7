/*
 * Lets the doctor or assistant side view the pending service items of a pay order and record one
 * completion at a time. onResume fetches the order detail from an endpoint chosen by agent info,
 * fills UnfinishedServiceAdapter and shows the package name and the adapter's unfinished count.
 * The adapter reports taps through onOperation. For serviceType 2 it opens
 * FaceConfirmSheetActivity. For any other type it asks for confirmation, then calls
 * requestFinishOneTimes. On success that method updates the tapped item in place and recomputes
 * the count, without reloading from the server.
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
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.UnfinishedServiceAdapter;
import com.bellalia.servicespack.doctor.bean.ServicePackageOrderDetailResponse;

import java.util.List;

/**
 * <pre>
 *     desc   : 服务包相关 详情
 *
 * </pre>
 */
public class UnfinishedServiceItemsActivity extends BellaLiaBaseActivity implements View.OnClickListener,
        UnfinishedServiceAdapter.UnfinishedServiceItemListener {

    public final static String KEY_PAY_ORDER_ID = "key_pay_order_id";
    /**
     * Extra key for the serialized ImBussinessPo, which is only passed on to
     * FaceConfirmSheetActivity.
     */
    public final static String KEY_IM_BUSSINESS_PO = "key_im_bussiness_po";

    private String payOrderId;
    private ImBussinessPo imBussinessPo;
    /**
     * Detail from the most recent successful load, replaced on every reload.
     */
    private ServicePackageOrderDetailResponse.ServicePackageOrderDetail orderDetail;
    TextView mTvSpName;
    TextView mTvSpNum;
    RecyclerView mRvServiceList;
    NestedScrollView mNestScrollView;

    private UnfinishedServiceAdapter unfinishedServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unfinished_service_items_);
        payOrderId = getIntent().getStringExtra(KEY_PAY_ORDER_ID);
        // The cast needs the extra to have been stored as an ImBussinessPo, as start() does.
        // Without the extra the field is null.
        imBussinessPo = (ImBussinessPo) getIntent().getSerializableExtra(KEY_IM_BUSSINESS_PO);
        // No request is made here. The first load happens in onResume, which follows onCreate.
        initView();
    }


    public static void start(Context context, String payOrderId, ImBussinessPo imBussinessPo) {
        Intent intent = new Intent(context, UnfinishedServiceItemsActivity.class);
        intent.putExtra(KEY_PAY_ORDER_ID, payOrderId);
        intent.putExtra(KEY_IM_BUSSINESS_PO, imBussinessPo);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the list when the user returns, for example after
        // FaceConfirmSheetActivity closes.
        requestUnfinishedService();
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        title.setText("待完成服务项");
        mTvSpNum = findViewById(R.id.tv_sp_num);
        mTvSpName = findViewById(R.id.tv_service_package_name);
        mRvServiceList = findViewById(R.id.rv_service_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvServiceList.setLayoutManager(layoutManager);
        mRvServiceList.setNestedScrollingEnabled(false);
        unfinishedServiceAdapter = new UnfinishedServiceAdapter(this);
        // Registers this activity so item taps in the list reach onOperation.
        unfinishedServiceAdapter.setUnfinishedServiceItemListener(this);
        mRvServiceList.setAdapter(unfinishedServiceAdapter);

        mNestScrollView = findViewById(R.id.nest_scroll_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }


    /**
     * 查询服务包详情
     */
    private void requestUnfinishedService() {
        showDilog();
        String url;
        // When agent info equals "031" the plain path is used, and any other value uses the
        // assistant path. requestFinishOneTimes repeats the same test, so the two must be changed
        // together.
        if ("031".equals(BaseAction.getAgentInfo(this.getPackageName(), true))) {
            url = "service-package/servicePackage/getOrderByPayOrderId";
        } else {
            url = "service-package/servicePackage/assistant/getOrderByPayOrderId";
        }
        QuiclyHttpUtils.createMap().get().put("payOrderId", payOrderId)
                .request(url, ServicePackageOrderDetailResponse.class,
                        new QuiclyHttpUtils.Callback<ServicePackageOrderDetailResponse>() {
                            @Override
                            public void call(boolean isSuccess, ServicePackageOrderDetailResponse data, String errorMsg) {
                                dismissDialog();
                                if (isSuccess) {
                                    orderDetail = data.data;
                                    // The adapter gets the full list. The header number comes from
                                    // the adapter's getUnfinishedCount rather than the list size.
                                    List<ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean> detailList = orderDetail.detailList;
                                    unfinishedServiceAdapter.setList(detailList);

                                    // For a list MiscUitl.isEmpty reports as empty, the count is
                                    // set to "0" without asking the adapter.
                                    if (MiscUitl.isEmpty(detailList)) {
                                        mTvSpName.setText(orderDetail.packageName);
                                        mTvSpNum.setText("0");
                                    } else {
                                        mTvSpName.setText(orderDetail.packageName);
                                        mTvSpNum.setText(unfinishedServiceAdapter.getUnfinishedCount() + "");
                                    }
                                } else {
                                    ToastUtil.showToast(UnfinishedServiceItemsActivity.this, data.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Sends the finish request for one completion of item, identified by item.id as the detailId
     * parameter.
     */
    private void requestFinishOneTimes(ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean item) {
        String detailId = item.id;
        showDilog();
        String url;
        if ("031".equals(BaseAction.getAgentInfo(this.getPackageName(), true))) {
            url = "service-package/servicePackage/finishDetail";
        } else {
            url = "service-package/servicePackage/assistant/finishDetail";
        }
        QuiclyHttpUtils.createMap().get().put("detailId", detailId).request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse data, String errorMsg) {
                dismissDialog();
                if (isSuccess) {
                    // The success branch mirrors the server change locally instead of refetching.
                    // With times 3 and completeTimes 2, one finish makes completeTimes 3, which
                    // equals times, so complete becomes 1.
                    item.completeTimes += 1;
                    if (item.completeTimes == item.times) {
                        item.complete = 1;
                    }
                    // After the in-place edit the whole list is redrawn and the header count is
                    // recomputed from the adapter.
                    unfinishedServiceAdapter.notifyDataSetChanged();
                    mTvSpNum.setText(unfinishedServiceAdapter.getUnfinishedCount() + "");
                } else {
                    // On failure the item is left unchanged and the response's message is toasted.
                    ToastUtil.showToast(UnfinishedServiceItemsActivity.this, data.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onOperation(ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean item) {
        // Type 2 items make no request here. They open the face confirm sheet with the pay order,
        // the IM object and whether the item is already complete.
        if (item.serviceType == 2) {
            // 医生去面单
            FaceConfirmSheetActivity.start(this, payOrderId, imBussinessPo, item.complete == 1);
        } else {
            // Every other type must pass a confirmation dialog before the finish request is sent.
            showConfirmDialog(item);
        }
    }

    private void showConfirmDialog(ServicePackageOrderDetailResponse.ServicePackageOrderDetail.DetailListBean item) {
        // The dismiss path only closes the dialog. The positive path closes it first, then sends
        // the finish request for this same item, whose completion the message says cannot be
        // undone.
        CustomDialog customDialog = new CustomDialog.Builder(UnfinishedServiceItemsActivity.this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestFinishOneTimes(item);
            }
        }).setMessage("服务确认完成后将不可撤销，确认本次服务已完成？").setPositive("确定").setNegative("取消").create();
        customDialog.show();
    }
}
