/*
 * Shows the doctor's care plans from the server in a pull-to-refresh list, and lets the doctor
 * open a pack for editing, delete it after a confirmation, or add one. requestList runs on every
 * onResume and on each pull-down; it fills the adapter or swaps in the empty layout, then always
 * ends the refresh animation. The adapter reports taps, long presses and add actions back through
 * HealthCareOperationListener. A delete posts the pack's carePlanId, reloads the list, and
 * broadcasts a ConsultServicePriceUpdateEvent on EventBus. Both requests show mDialog only when it
 * is non-null.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.AppConfig;
import com.bellalia.common.event.ConsultServicePriceUpdateEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.adapter.HealthCarAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthPlanListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activityhealthcaremain40088565/activity/healthCareMain")
public class HealthCareMainActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, HealthCarAdapter.HealthCareOperationListener {

	/**
	 * Intent extra key names, each equal to its own constant name.
	 */
	public static class Params {
		public static final String from = "from";
		public static final String gid = "gid";

		public static final String userId = "userId";
		public static final String sessionId = "sessionId";
		public static final String sendFlag = "sendFlag";
		public static final String index = "index";
	}



	private HealthCarAdapter adapter;

	/**
	 * Empty-state layout; when it is visible the list is hidden, and the reverse.
	 */
	private RelativeLayout packEmptyRl;

	private PullToRefreshListView refreshListView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_care_layout);

		initViews();

	}

	/**
	 * Must run after setContentView, because the views are looked up in that layout.
	 */
	public void initViews() {

		refreshListView = findViewById(R.id.refreshlistview);
		adapter = new HealthCarAdapter(this);
		adapter.setHealthCareOperationListener(this);
		refreshListView.setAdapter(adapter);
		// Only pulling from the top is enabled, so onPullUpToRefresh is left empty.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(this);

		packEmptyRl = findViewById(R.id.rl_pack_empty);

	}


	public void onLeftClick(View view) {
		finish();
	}

	/**
	 * Reloading here also refreshes the list on return from PlanEditActivity or HealthLibActivity
	 * after an edit or add.
	 */
	@Override
	public void onResume() {
		super.onResume();

		requestList();
	}


	/**
	 * GETs the full plan list in one request, with no paging; each call replaces the adapter's
	 * data set.
	 */
	public void requestList() {
        if(mDialog != null)
            mDialog.show();
	    QuiclyHttpUtils.createMap()
                .get()
                .request(HealthUrlConstants.GET_CARE_PLAN_SETTING, HealthPlanListResponse.class, new QuiclyHttpUtils.Callback<HealthPlanListResponse>(){

                    @Override
                    public void call(boolean success, HealthPlanListResponse response, String msg) {
                        // The progress dialog closes on both success and failure.
                        if(mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();
                        if(success){
                            List<HealthPlanListResponse.HealthPlan>dataSet = response.data;
                            // A null or empty list hides the list view and shows the empty layout,
                            // without touching the adapter.
                            if(dataSet != null && !dataSet.isEmpty()){
                                adapter.setDataSet(dataSet);
                                refreshListView.setVisibility(View.VISIBLE);
                                packEmptyRl.setVisibility(View.GONE);
                            }else {
                                refreshListView.setVisibility(View.GONE);
                                packEmptyRl.setVisibility(View.VISIBLE);
                            }

                        }else {
                            // On failure the server's message is shown as a toast, and visibility
                            // stays as it was.
                            UIHelper.ToastMessage(HealthCareMainActivity.this, response.getResultMsg());
                        }
                        // Called on every path so the pull indicator never stays spinning.
                        refreshListView.onRefreshComplete();
                    }
                });
	}

	/**
	 * POSTs the single carePlanId field to the delete endpoint.
	 */
	public void requestDelCarePlan(String carePlanId) {
        if(mDialog != null)
            mDialog.show();
        Map<String, Object>cmap = new HashMap<>();
        cmap.put("carePlanId", carePlanId);
        QuiclyHttpUtils.createMap(cmap)
                .post()
                .request(HealthUrlConstants.DEL_CARE_PLAN, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        if(mDialog != null && mDialog.isShowing())
                            mDialog.dismiss();
                        if(success){
                            // Reloads the list so the deleted pack disappears; the event tells any
                            // subscribers elsewhere that the data changed.
                            requestList();
                            EventBus.getDefault().post(new ConsultServicePriceUpdateEvent());
                        }else {
                            UIHelper.ToastMessage(HealthCareMainActivity.this, response.getResultMsg());
                        }
                    }
                });
    }


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}




	/**
	 * Opens the editor with the pack's id, careTemplateId and unionId under the extra keys "id",
	 * "templateId" and "unionId".
	 */
	@Override
	public void onItemPackClick(HealthPlanListResponse.HealthPlan.PacksBean packsBean) {
	    Intent intent = new Intent(HealthCareMainActivity.this, PlanEditActivity.class);
	    intent.putExtra("id", packsBean.id);
	    intent.putExtra("templateId", packsBean.careTemplateId);
	    intent.putExtra("unionId", packsBean.unionId);
	    startActivity(intent);
	}

    /**
     * packsBean is final so the anonymous dialog callback can capture it for the delete call.
     */
    @Override
    public void onItemPackLongClick(final HealthPlanListResponse.HealthPlan.PacksBean packsBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            // The positive button starts the delete and closes the dialog at once, without waiting
            // for the server.
            @Override
            public void onClick(CustomDialog dialog) {
                requestDelCarePlan(packsBean.carePlanId);
                dialog.dismiss();
            }
        });
        builder.setMessage("你确定要删除吗？");
        builder.setPositive("确定");
        builder.setNegative("取消");
        builder.create().show();
    }

    /**
     * Opens the template library for the tapped union group.
     */
    @Override
    public void onPackAdd(HealthPlanListResponse.HealthPlan.UnionBean unionBean) {
        HealthLibActivity.start(this, unionBean);
        // The analytics event is sent only when AppConfig reports the production environment.
        if (AppConfig.isProEnv(this))
            MobclickAgent.onEvent(this, "ys_sy_jkgh_dktj_click");
    }
}
