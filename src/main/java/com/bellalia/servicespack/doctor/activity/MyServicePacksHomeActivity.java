/*
 * Shows a doctor's home screen for custom treatment plans, with two RecyclerViews: one for the
 * doctor's service packages and one for orders on them. Each list is filled from a first page of
 * five items, fetched again on every onResume. Tapping a package opens its detail screen by id,
 * and tapping an order opens the order detail by payOrderId. The header rows open the full package
 * list, the order list or the create screen. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, refetches the package list when a create-success event arrives.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.MyServicePackageAdapter;
import com.bellalia.servicespack.doctor.adapter.MyServicePackageOrderAdapter;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListItem;
import com.bellalia.servicespack.doctor.bean.MyServicePacksListResponse;
import com.bellalia.servicespack.doctor.bean.MyServicePacksOrderResponse;
import com.bellalia.servicespack.doctor.event.CreateServicePackageSucessEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views and adapters are bound once in initView and then read by the network callbacks to update
 * titles, rows and visibility.
 */
public class MyServicePacksHomeActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    TextView mTvCreate;
    TextView mTvMyPack;
    TextView mTvMyPackOrder;
    RelativeLayout mRlServicePackage;
    RelativeLayout mRlPackOrder;
    RecyclerView mRvMyPackList;
    RecyclerView mRvMyPackOrderList;

    private MyServicePackageAdapter servicePackageAdapter;
    private MyServicePackageOrderAdapter servicePackageOrderAdapter;
    NestedScrollView nestedScrollView;
    LinearLayout nothingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_package_home);
        initView();
        // Registration comes after initView, so by the time any event reaches the handler, the
        // adapter and views it uses are already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, so coming back from the detail, create or list
        // screens shows current data; each request shows and dismisses the progress dialog on its
        // own.
        requestGetMyPacks();
        requestGetMyPackageOrder();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateServicePackageSucessEvent event) {
        Log.i("wang", "create success");
        // Only the package list is refetched here; the order list waits for the next onResume.
        requestGetMyPacks();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("定制诊疗方案");
        mTvCreate = (TextView) findViewById(R.id.tv_create);
        mTvCreate.setOnClickListener(this);
        mTvMyPack = (TextView) findViewById(R.id.tv_my_pack);
        mTvMyPackOrder = (TextView) findViewById(R.id.tv_my_pack_order);
        mRlServicePackage = (RelativeLayout) findViewById(R.id.rl_service_package);
        mRlServicePackage.setOnClickListener(this);
        mRlPackOrder = (RelativeLayout) findViewById(R.id.rl_pack_order);
        mRlPackOrder.setOnClickListener(this);
        mRvMyPackList = (RecyclerView) findViewById(R.id.rv_my_pack_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvMyPackList.setLayoutManager(layoutManager);
        // Nested scrolling is off so this list scrolls with the enclosing NestedScrollView rather
        // than by itself.
        mRvMyPackList.setNestedScrollingEnabled(false);
        servicePackageAdapter = new MyServicePackageAdapter(this);
        servicePackageAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // position indexes the adapter's current list, which each successful
                // requestGetMyPacks replaces through setList.
                MyServicePacksListItem item = servicePackageAdapter.getList().get(position);
                Intent intent = new Intent(MyServicePacksHomeActivity.this, DServicePackDetailActivity.class);
                intent.putExtra("extras_id", item.id);
                startActivity(intent);
            }
        });
        mRvMyPackList.setAdapter(servicePackageAdapter);

        mRvMyPackOrderList = (RecyclerView) findViewById(R.id.rv_my_pack_order_list);
        LinearLayoutManager orderLayoutManager = new LinearLayoutManager(this);
        mRvMyPackOrderList.setLayoutManager(orderLayoutManager);
        mRvMyPackOrderList.setNestedScrollingEnabled(false);
        servicePackageOrderAdapter = new MyServicePackageOrderAdapter(this);
        servicePackageOrderAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                MyServicePacksOrderResponse.Data.ServicePackOrder item = servicePackageOrderAdapter.getList().get(position);
                // Orders open the medical module's doctor order detail, keyed by the item's
                // payOrderId.
                MedicalPaths.ActivityDoctorOrderDetail.create().setOrderId(item.payOrderId).start(MyServicePacksHomeActivity.this);
            }
        });
        mRvMyPackOrderList.setAdapter(servicePackageOrderAdapter);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nest_scroll_view);
        nothingLayout = (LinearLayout) findViewById(R.id.nothing);

        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    /**
     * 查询定制诊疗方案列表
     */
    private void requestGetMyPacks() {
        showDilog();
        //limit、page
        QuiclyHttpUtils.createMap().get().put("pageSize", "5").put("pageIndex", "0").request("service-package/servicePackage/getServicePackageList/", MyServicePacksListResponse.class, new QuiclyHttpUtils.Callback<MyServicePacksListResponse>() {
            @Override
            public void call(boolean isSuccess, MyServicePacksListResponse response, String msg) {
                dismissDialog();
                if (isSuccess) {
                    List<MyServicePacksListItem> listItems = response.data.pageData;
                    // The adapter is updated before the branch, so it receives the list on both
                    // the empty and the non-empty path.
                    servicePackageAdapter.setList(listItems);
                    //列表为空的情况
                    if (MiscUitl.isEmpty(listItems)) {
                        // An empty package list hides the whole NestedScrollView and shows the
                        // nothing layout instead.
                        nestedScrollView.setVisibility(View.GONE);
                        nothingLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The count comes from response.data.total, not from listItems, so the
                        // header can show a number larger than the five rows requested.
                        mTvMyPack.setText("我的定制诊疗方案（" + response.data.total + "）");
                        nestedScrollView.setVisibility(View.VISIBLE);
                        nothingLayout.setVisibility(View.GONE);
                    }

                } else {
                    // On failure the toast shows the response's own result message.
                    ToastUtil.showToast(MyServicePacksHomeActivity.this, response.getResultMsg());
                }
            }
        });
    }

    /**
     * 获取定制诊疗方案订单列表
     */
    private void requestGetMyPackageOrder() {
        showDilog();
        //limit、page
        QuiclyHttpUtils.createMap().get().put("pageSize", "5").put("pageIndex", "0").request("service-package/servicePackage/getDoctorPackageOrderByPackageId", MyServicePacksOrderResponse.class, new QuiclyHttpUtils.Callback<MyServicePacksOrderResponse>() {
            @Override
            public void call(boolean isSuccess, MyServicePacksOrderResponse response, String msg) {
                dismissDialog();
                if (isSuccess) {
                    List<MyServicePacksOrderResponse.Data.ServicePackOrder> listItems = response.data.pageData;
                    servicePackageOrderAdapter.setList(listItems);
                    // Unlike the package list, an empty order list does not switch to the
                    // empty-state layout; the header count is set on every success.
                    mTvMyPackOrder.setText("定制诊疗方案订单（" + response.data.total + "）");
                } else {
                    ToastUtil.showToast(MyServicePacksHomeActivity.this, response.getResultMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any view not checked below does nothing.
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.rl_service_package) {
            startActivity(new Intent(MyServicePacksHomeActivity.this, MyServicePacksListActivity.class));
        } else if (id == R.id.rl_pack_order) {
            // Opens the medical module's doctor order list with order type 6.
            MedicalPaths.ActivityMyDoctorOrders.create().setOrderType(6).start(MyServicePacksHomeActivity.this);
        } else if (id == R.id.tv_create) {
            ServicePackPaths.ActivityCreateServicePack.create().start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
