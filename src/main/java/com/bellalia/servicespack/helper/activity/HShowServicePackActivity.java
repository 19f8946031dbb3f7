/*
 * Shows a short summary of one doctor's service packs and service pack orders: the first page of 5
 * rows of each, in two RecyclerViews inside a NestedScrollView. Two presenters supply the data.
 * mPresenter loads the packs, and a second HServicePackOrderListPresenter, built by hand and bound
 * with setViewer(this), loads the orders. Because the activity implements both view contracts, one
 * instance receives both results. A tap on either adapter's header opens the full pack list or the
 * order list for the same doctorId.
 */
package com.bellalia.servicespack.helper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.router.helper.proxy.HelperPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.contract.HServicePackListContract;
import com.bellalia.servicespack.contract.HServicePackOrderListContract;
import com.bellalia.servicespack.doctor.bean.ServicePackInfo;
import com.bellalia.servicespack.helper.adapter.SimpleServicePackAdapter;
import com.bellalia.servicespack.helper.adapter.SimpleServicePackOrderAdapter;
import com.bellalia.servicespack.model.bean.ServicePackOrderInfo;
import com.bellalia.servicespack.presenter.HServicePackListPresenter;
import com.bellalia.servicespack.presenter.HServicePackOrderListPresenter;

import java.util.List;

/**
 * Function: 展示用户服务包和服务包订单页面（帮手）
 */
public class HShowServicePackActivity extends MVPBaseActivity<HServicePackListContract.IPresenter> implements HServicePackListContract.IView, HServicePackOrderListContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected RecyclerView servicePackRecyclerView;
    protected NestedScrollView nestScrollView;
    protected RecyclerView orderRecyclerView;

    private String doctorId;
    private String doctorName;
    private SimpleServicePackAdapter adapter;
    private SimpleServicePackOrderAdapter orderAdapter;
    /**
     * Caps each summary list at 5 rows per request.
     */
    private static final int pageSize = 5;
    private int initPageIndex = 0;
    /**
     * Never reassigned in this class, so both requests always ask for page 0.
     */
    private int pageIndex = initPageIndex;
    /**
     * Built and bound to this activity by hand in initData, separately from mPresenter.
     */
    private HServicePackOrderListPresenter orderListPresenter;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return HServicePackListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.sp_show_service_pack);
        StatusBarUtil.setStatusBarModeLight(this);

        // initData sends both requests, initView creates the adapters those responses fill, and
        // setListener must follow initView because it registers on those adapters.
        initData();
        initView();
        setListener();
    }

    @Override
    public void updateServicePackList(int count, int pageIndex, List<ServicePackInfo> servicePackInfos) {
        // Only this callback and requestDataFailed close the dialog, so the order response alone
        // never closes it.
        dismissDialog();

        // A null or empty result leaves the adapter unchanged, so the section keeps whatever it
        // showed before, which starts out empty.
        if (servicePackInfos != null && servicePackInfos.size() != 0) {
            if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
                adapter.getList().clear();
            }
            // The total count reaches the adapter separately from the rows, since at most 5 rows
            // are loaded.
            adapter.setCount(count);
            adapter.addData(servicePackInfos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateServicePackOrderList(int count, int pageIndex, List<ServicePackOrderInfo> servicePackOrderInfos) {
        // Same replace-on-update logic as the pack list, but this callback does not close the
        // dialog.
        if (servicePackOrderInfos != null && servicePackOrderInfos.size() != 0) {
            if (orderAdapter != null && orderAdapter.getList() != null && orderAdapter.getList().size() > 0) {
                orderAdapter.getList().clear();
            }
            orderAdapter.setCount(count);
            orderAdapter.addData(servicePackOrderInfos);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestDataFailed() {
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initData() {
        orderListPresenter = new HServicePackOrderListPresenter();
        orderListPresenter.setViewer(this);

        Intent intent = getIntent();
        doctorId = intent.getStringExtra("extras_id");
        doctorName = intent.getStringExtra("extras_name");

        // One dialog covers both requests sent just below.
        showDilog();
        mPresenter.getListData(doctorId, pageIndex, pageSize);
        orderListPresenter.getListData(doctorId, pageIndex, pageSize);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        backBtn.setText(getString(R.string.back));
        title.setText(R.string.sp_service_pack_tip_str);
        newCreate = (TextView) findViewById(R.id.new_create);
        moreImg = (ImageView) findViewById(R.id.more_img);
        servicePackRecyclerView = (RecyclerView) findViewById(R.id.service_pack_recycler_view);
        orderRecyclerView = (RecyclerView) findViewById(R.id.order_recycler_view);
        nestScrollView = (NestedScrollView) findViewById(R.id.nest_scroll_view);

        servicePackRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        servicePackRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Turning off nested scrolling lets the outer NestedScrollView do all the scrolling, so
        // the two lists move together as one page.
        servicePackRecyclerView.setNestedScrollingEnabled(false);
        // Only the pack adapter is given the doctor's name.
        adapter = new SimpleServicePackAdapter(this, doctorName);
        servicePackRecyclerView.setAdapter(adapter);

        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        orderRecyclerView.setNestedScrollingEnabled(false);
        orderAdapter = new SimpleServicePackOrderAdapter(this);
        orderRecyclerView.setAdapter(orderAdapter);
    }

    private void setListener() {
        adapter.setOnHeaderListener(new SimpleServicePackAdapter.OnItemClickListener() {
            @Override
            public void onHeaderItemSelected() {
                // Passes doctorId under "extras_id", the key HServicePackListActivity.initData
                // reads.
                Intent intent = new Intent(HShowServicePackActivity.this, HServicePackListActivity.class);
                intent.putExtra("extras_id", doctorId);
                startActivity(intent);
            }
        });
        orderAdapter.setOnHeaderListener(new SimpleServicePackOrderAdapter.OnItemClickListener() {
            @Override
            public void onHeaderItemSelected() {
                // The order list is opened through the router path builder with the same doctorId.
                HelperPaths.ActivityOrderList
                        .create()
                        .setDoctorId(doctorId)
                        .start(HShowServicePackActivity.this);
            }
        });
    }
}
