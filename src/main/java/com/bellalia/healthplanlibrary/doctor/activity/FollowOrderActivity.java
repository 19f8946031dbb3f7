/*
 * Shows one order's care plan and lets the doctor begin or end it, or move its dates. onCreate
 * reads the order id and session status from the intent, sets the submit button from that status,
 * and calls queryCarePlanByOrder. The reply to that query fills the title, texts, start date and
 * the adapter's list. Every server call goes through HttpCommClient with mHandler and a request
 * code, and handleMessage matches the code, dismisses the progress dialog and reads the reply. A
 * successful start-date or schedule change calls queryCarePlanByOrder again, so the screen is
 * redrawn from the server's copy of the plan.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowOrderAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.QueryCarePlanByOrderResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.medicine.common.utils.TimeUtils;

public class FollowOrderActivity extends BaseActivity implements View.OnClickListener {
	
	private String orderid,groupId;
    /**
     * Comes from the intent and is -1 when absent; onCreate handles only 3, 15 and 4, and onClick
     * handles only 3 and 15.
     */
    private int sessionStatus;

	private LinearLayout layout_time;
	private TextView tv_time,tv_title,tv_name,tv_desc;
	/**
	 * Date sent by beginService4Plan; it starts as today's date from TimeUtils.getTimeDay and
	 * changes only when a date is picked while tv_time carries the "true" tag.
	 */
	private String startTime;
	private NoScrollerListView refreshlistview;
	private FollowOrderAdapter adapter;
	private Button btn_submit;
	/**
	 * Request codes: each is passed with a call to HttpCommClient and comes back as msg.what, so
	 * they must all differ for handleMessage to route replies.
	 */
	private final int OVERSERVER = 3453;
	private final int BEGINSERVER = 65;
	private final int UPDATESTARTTIME = 12334;
	private final int UPDATESCHEDULEDATE = 1234;
    //查询关爱模板详情
	private final int QUERYCARETEMPLATEDETAIL = 2342;
	/**
	 * Last loaded plan. carePlanId is its template id and stays null until a query succeeds.
	 */
	private CareTemplateDetailData data;
	private String carePlanId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_order_layout);

		orderid = getIntent().getStringExtra("orderid");
		groupId = getIntent().getStringExtra("groupId");
		sessionStatus = getIntent().getIntExtra("sessionStatus", -1);

		startTime=TimeUtils.getTimeDay();
		layout_time = (LinearLayout) getViewById(R.id.layout_time);
		layout_time.setOnClickListener(this);
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_title = (TextView) getViewById(R.id.tv_title);
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_desc = (TextView) getViewById(R.id.tv_desc);
        btn_submit = (Button) getViewById(R.id.btn_submit);
        // Default label; for statuses other than 3, 15 and 4 the button keeps it and its layout
        // visibility, and onClick then sends nothing.
        btn_submit.setText("开始计划");
        btn_submit.setOnClickListener(this);
		adapter = new FollowOrderAdapter(mThis, this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		// Status 3 offers to begin the plan, 15 offers to end it, and 4 shows a disabled button
		// with the ended label.
		if(sessionStatus == 3){
    		btn_submit.setVisibility(View.VISIBLE);
    		btn_submit.setText("开始计划");
    		btn_submit.setEnabled(true);
    	}else if(sessionStatus == 15){
    		btn_submit.setVisibility(View.VISIBLE);
    		btn_submit.setText("结束计划");
    		btn_submit.setEnabled(true);
    	}else if(sessionStatus == 4){
    		btn_submit.setVisibility(View.VISIBLE);
    		btn_submit.setText("计划已结束");
    		btn_submit.setEnabled(false);
    	}

		queryCarePlanByOrder();
	}
	
	private void queryCarePlanByOrder() {
		// mDialog comes from BaseActivity and may be null, so every show and dismiss here is
		// guarded.
		if (mDialog != null) {
			mDialog.show();
		}
        HttpCommClient.getInstance().queryCarePlanByOrder(context,mHandler,QUERYCARETEMPLATEDETAIL,orderid);
    }

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply is read only when arg1 is 1. msg.obj then holds a parsed response object,
			// except for BEGINSERVER and OVERSERVER, where it is JSON text parsed with
			// JsonMananger.
			switch (msg.what) {
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						QueryCarePlanByOrderResponse response = (QueryCarePlanByOrderResponse) msg.obj;
						if (response.isSuccess()) {
							data = response.getData();
							// Kept for updateStartTime, which sends it as the plan id to change.
							carePlanId = data.getTemplateId();
							tv_title.setText(data.getCareName());
	                        tv_name.setText(data.getCareName());
	                        tv_desc.setText(data.getCareDesc());
	                        // With no start date on the server, today's startTime is shown and the
	                        // label is tagged "true", so a later pick stays local until the plan
	                        // is begun.
	                        if(TextUtils.isEmpty(data.getStartTime())){
	                        	tv_time.setText(startTime);
	                        	tv_time.setTag("true");
	                        }else{
	                        	tv_time.setText(data.getStartTime());
	                        }
	                        // CommonUitls.getGhnrList turns the plan into the adapter's rows, and
	                        // notifyDataSetChanged redraws the list.
	                        adapter.setDataSet(CommonUitls.getGhnrList(data));
	                        adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, "获取计划失败");
					}
				} else {
					UIHelper.ToastMessage(FollowOrderActivity.this, "获取计划失败");
				}
				break;
			case UPDATESTARTTIME:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse response = (BaseResponse) msg.obj;
						if(response.isSuccess()){
	                    	UIHelper.ToastMessage(FollowOrderActivity.this, "修改成功！");
	                    	// Reload so the labels and list show the plan as the server now stores
	                    	// it.
	                    	queryCarePlanByOrder();
	                    }
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case BEGINSERVER:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(msg.obj),
	                            BaseResponse.class);
						if(baseResponse.isSuccess()){
							// RESULT_OK tells the calling screen that the plan was begun; the
							// end-plan reply below finishes without setting a result.
							setResult(RESULT_OK);
							finish();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				
				break;
			case OVERSERVER:

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						BaseResponse baseResponse = JsonMananger.jsonToBean(String.valueOf(msg.obj),
	                            BaseResponse.class);
						if(baseResponse.isSuccess()){
							finish();
						}
					} else {
						UIHelper.ToastMessage(FollowOrderActivity.this, String.valueOf(msg.obj));
					}
				}
				break;
			case UPDATESCHEDULEDATE:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				if (msg.arg1 == 1) {
					// A changed schedule date appears only after this reload.
					queryCarePlanByOrder();
				}
				break;
			}
		}
	};

	public void updateStartTime(String time) {
		// carePlanId is empty until the first successful query, so taps on the time row before
		// then open no dialog.
		if(!TextUtils.isEmpty(carePlanId)){
	        // The picker opens at the currently shown date, which onClick passes in.
	        TimeDialog dialog = new TimeDialog(FollowOrderActivity.this, time);
	        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
	
	            @Override
	            public void onTimeResult(String time) {
	            	// With the "true" tag, the label and the date sent when the plan is begun change.
	            	// Otherwise the new date is saved on the server and the plan is reloaded.
	            	if("true".equals(String.valueOf(tv_time.getTag()))){
	            		tv_time.setText(time);
	            		startTime = time;
	            	}else{
	            		if (mDialog != null) {
	            			mDialog.show();
	            		}
	            		HttpCommClient.getInstance().updateStartTime(context,mHandler,UPDATESTARTTIME,carePlanId,time);
	            	}
	            }
	        });
	        dialog.show();
		}
    }
	
	/**
	 * Opens a date picker at oldDate and sends the schedule item id with both the old and the
	 * chosen date; the UPDATESCHEDULEDATE reply reloads the plan.
	 */
	public void updateScheduleDate(final String schedulePlanId, final String oldDate) {
        TimeDialog dialog = new TimeDialog(FollowOrderActivity.this, oldDate);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

            @Override
            public void onTimeResult(String time) {
            	if (mDialog != null) {
        			mDialog.show();
        		}
                HttpCommClient.getInstance().updateScheduleDate(context,mHandler,UPDATESCHEDULEDATE,schedulePlanId,oldDate,time);
            }
        });
        dialog.show();
    }

	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_time) {
			updateStartTime(tv_time.getText().toString());
		} else if (id == R.id.btn_submit) {
        	// Status 3 begins the plan at once with startTime. Status 15 first asks for
        	// confirmation in a CustomDialog, and only its positive button sends overServer.
        	if(sessionStatus == 3){
        		if (mDialog != null) {
        			mDialog.show();
        		}
        		HttpCommClient.getInstance().beginService4Plan(context,mHandler,BEGINSERVER,orderid,startTime);
        	}else if(sessionStatus == 15){
        		new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
						@Override
						public void onDismiss(CustomDialog dialog) {
							dialog.dismiss();
						}
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							if (mDialog != null) {
					    		mDialog.show();
					    	}
				        	HttpCommClient.getInstance().overServer(context,mHandler,OVERSERVER,orderid);
						}
					}).setMessage("当前计划正在进行中，确认结束计划？").setPositive("确定").setNegative("取消").create().show();
	    	}
		}
	}
}
