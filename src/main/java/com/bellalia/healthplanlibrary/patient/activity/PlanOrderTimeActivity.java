/*
 * Shows one order's care plan, using a request that returns the plan grouped by date; the order id
 * and type come from the intent. onCreate shows the progress dialog and starts the request,
 * doInBackground runs the PatientAction call, and the success or failure callback closes the
 * dialog. On success the plan's care name fills both the title and the subtitle.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanOrderTimeAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.FindCareOrderGroupByDateResponse;

public class PlanOrderTimeActivity extends BaseActivity implements OnItemClickListener {
    private PlanOrderTimeAdapter adapter;
    private NoScrollerListView refreshlistview;
    private TextView tv_title, tv_subtitle, tv_start;

    /**
     * Request code 23 links this screen's request in onCreate to the matching branch in
     * doInBackground, onSuccess and onFailure.
     */
    private final int QUERYCAREPLANITEMPREVIEW = 23;
    private String sessionStatus;
    private String orderId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_health_plan_item_time_layout);

        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        sessionStatus = getIntent().getStringExtra("sessionStatus");
        tv_title = getViewById(R.id.tv_title);
        tv_subtitle = getViewById(R.id.tv_subtitle);
        tv_start = getViewById(R.id.tv_start);

        adapter = new PlanOrderTimeAdapter(context);
        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        if (mDialog != null) mDialog.show();
        // Dispatched through the base class to doInBackground with this code.
        request(QUERYCAREPLANITEMPREVIEW);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            case QUERYCAREPLANITEMPREVIEW:
                return new PatientAction(context).findCareOrderGroupByDate(orderId, type);
        }
        // Codes this screen does not handle go to the base implementation.
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == QUERYCAREPLANITEMPREVIEW) {
            // A null result gives no toast, but the dialog is still dismissed below.
            if (result != null) {
                FindCareOrderGroupByDateResponse c = (FindCareOrderGroupByDateResponse) result;
                if (c.isSuccess()) {
                    tv_title.setText(c.getData().getCareName());
                    tv_subtitle.setText(c.getData().getCareName());
                } else {
                    UIHelper.ToastMessage(PlanOrderTimeActivity.this, c.getResultMsg());
                }
            }
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The base handling runs first, then the dialog is dismissed, only for this screen's
        // request code.
        super.onFailure(requestCode, state, result);
        if (requestCode == QUERYCAREPLANITEMPREVIEW) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }
}
