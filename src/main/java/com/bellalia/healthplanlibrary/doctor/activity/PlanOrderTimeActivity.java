/*
 * Shows one order's care items grouped by date, for the order and type passed in the launching
 * intent. onCreate wires the list to its adapter and calls sendRequest, whose reply comes back to
 * mHandler under the QUERYCAREPLANITEMPREVIEW code; a successful reply fills both titles and
 * replaces the adapter's rows. A successful ADJUSTORDERCAREDATE reply marks the screen as updated
 * and reloads the list, and that flag decides whether leaving the screen reports RESULT_OK to the
 * caller.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanOrderTimeAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class PlanOrderTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Message codes that mHandler switches on; they must stay distinct so each reply reaches its
     * own branch.
     */
    private final int ADJUSTORDERCAREDATE = 23423;
    private final int QUERYCAREPLANITEMPREVIEW = 23;
    private NoScrollerListView refreshlistview;
    private PlanOrderTimeAdapter adapter;
    private TextView tv_title, tv_subtitle, tv_start;
    /**
     * Set once a date adjustment succeeds and never cleared, so one successful change during this
     * visit makes both exit paths return RESULT_OK.
     */
    private boolean isUpdate = false;

    private String orderId;
    private String type;
    private String oldDate, newDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_item_time_layout);
        // The extras are read before sendRequest runs, because it passes orderId and type to the
        // server; a missing extra arrives as null.
        type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        oldDate = getIntent().getStringExtra("oldDate");
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
        tv_start = (TextView) getViewById(R.id.tv_start);
        adapter = new PlanOrderTimeAdapter(context, this);
        refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        refreshlistview.setAdapter(adapter);
        sendRequest();

    }

    /**
     * Shows the progress dialog when one exists and asks HttpCommClient for the order's date
     * groups; the reply arrives later on mHandler tagged QUERYCAREPLANITEMPREVIEW, whose branch
     * dismisses the dialog. It is called again after each successful adjustment to refresh the
     * list.
     */
    private void sendRequest(){
        if(mDialog!=null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().findCareOrderGroupByDate(context, mHandler, QUERYCAREPLANITEMPREVIEW, orderId,type);
    }

    public void adjustOrderCareDate(Ghnr ghnr){
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after a successful date change, so the caller can tell whether to
        // reload; otherwise the default result stays.
        if(isUpdate){
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Same exit rule as onBackPressed, for the title bar's left button.
     */
    public void onLeftClick(View v) {
        if(isUpdate){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity, and the view updates below run there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERYCAREPLANITEMPREVIEW:
                    // The dialog is dismissed for every reply with this code before success is
                    // checked, so it does not stay up after a failed request.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Only arg1 equal to 1 is acted on; any other value leaves the screen as it
                    // was apart from the dismissed dialog.
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            FindCareOrderGroupByDateResponse response = (FindCareOrderGroupByDateResponse) msg.obj;
                            if (response.isSuccess()) {
                                tv_title.setText(response.getData().getCareName());
                                tv_subtitle.setText(response.getData().getCareName());
                                // CommonUitls.getOrderTimeGhnrList turns the date groups into Ghnr
                                // rows that replace the old data set; notifyDataSetChanged is
                                // needed for the list to redraw.
                                adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(response.getData().getCareOrderGroups()));
                                adapter.notifyDataSetChanged();
                                if(adapter.getDataSet()!=null && adapter.getDataSet().size()>0){
                                }
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderTimeActivity.this, msg.obj + "");
                        }
                    }
                    break;
                case ADJUSTORDERCAREDATE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (msg.arg1 == 1) {
                        if (msg.obj != null) {
                            BaseResponse response = (BaseResponse) msg.obj;
                            if (response.isSuccess()) {
                                // The flag is set before the reload, so both the refreshed list
                                // and the exit result reflect the change.
                                isUpdate = true;
                                sendRequest();
                            }
                        } else {
                            UIHelper.ToastMessage(PlanOrderTimeActivity.this, msg.obj + "");
                        }
                    }
                    break;

            }
        }

    };

}
