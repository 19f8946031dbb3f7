/*
 * Lists the drugs of one sales order. The order id is read from the "salesOrderId" extra, and the
 * log list is requested under the code GET_SALES_LOG_LIST_BY_ORDER_ID. The same integer keys
 * doInBackground, which fetches through mAction, and onSuccess, which loads the list into the
 * adapter. Tapping a row opens a GetDrugDetailDialog for that drug. onCreate's order matters: the
 * id and the adapter must both exist before the request is made.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugOrderDetailAdapter;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;
import com.bellalia.mediecinelibraryrealize.model.results.GetSalesLogBySalesIdResponse;
import com.bellalia.mediecinelibraryrealize.view.GetDrugDetailDialog;

import java.util.List;

/**
 * 订单详情界面
 */
public class DrugOrderDetailActivity extends BaseActivity {

    /**
     * The request code shared by request, doInBackground and onSuccess; any other code falls to
     * the superclass in doInBackground.
     */
    private static final int GET_SALES_LOG_LIST_BY_ORDER_ID = 1001;

    private String mSalesOrderId;

    private ListView mDrugDetailListView;
    private DrugOrderDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initData();
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        switch (what) {
            case GET_SALES_LOG_LIST_BY_ORDER_ID:
                // Fetches the logs for the id read in initVariable, which is null if the extra was
                // missing.
                return mAction.getSalesLogListBySalesOrderId(mSalesOrderId);
            default:
                return super.doInBackground(what);
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case GET_SALES_LOG_LIST_BY_ORDER_ID:
                // The dialog is closed before the type check, so it also closes when the result is
                // null or of another type.
                closeLoadingDialog();
                if (result != null && result instanceof GetSalesLogBySalesIdResponse) {
                    GetSalesLogBySalesIdResponse response = (GetSalesLogBySalesIdResponse) result;
                    if (response.isSuccess()) {
                        List<DrugBean> drugBeanList = response.getData();
                        // The adapter was built in initView, which onCreate runs before initData,
                        // so it exists here.
                        mAdapter.setData(drugBeanList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An unsuccessful response leaves the list as it was and only shows the
                        // server message.
                        ToastUtil.showToast(this, response.getResultMsg());
                    }
                }
                break;
        }
    }

    private void initVariable() {
        mSalesOrderId = getIntent().getStringExtra("salesOrderId");
    }

    private void initView() {
        setContentView(R.layout.activity_order_detail_layout);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("订单详情");
        mDrugDetailListView = (ListView) findViewById(R.id.detail_list_view);
        mAdapter = new DrugOrderDetailAdapter(this);
        mDrugDetailListView.setAdapter(mAdapter);
        mDrugDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are DrugBean objects from the list given to setData, so the cast matches
                // that data.
                DrugBean drugBean = (DrugBean) mAdapter.getItem(position);
                GetDrugDetailDialog getDrugDetailDialog = new GetDrugDetailDialog(DrugOrderDetailActivity.this, drugBean);
                getDrugDetailDialog.show();
            }
        });

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs last in onCreate, once mSalesOrderId and mAdapter are both set.
     */
    private void initData() {
        showLoadingDialog();
        request(GET_SALES_LOG_LIST_BY_ORDER_ID);
    }
}
