/*
 * Lists the check items passed in the Intent under "listChecks". Tapping one asks the server
 * whether that check item is finished. If it is, BloodNormalActivity opens with the check-up and
 * patient ids from the reply; otherwise the patient detail screen opens through an implicit action
 * limited to this app's package. The adapter and the click handler use the same list, so row
 * positions index it directly.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.adapter.PlanPatientCheckItemsAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 无任务检测项目
 * @ClassName: PatientPlanCheckItemsActivity
 */
public class PatientPlanCheckItemsActivity extends BaseActivity {

	private ListView mPullToRefreshListView;
	private PlanPatientCheckItemsAdapter adapter;
	private List<PatientPlanChecksItemObj> checksItems;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_patient_check_items_layout);
		// The extra must hold a serializable List of PatientPlanChecksItemObj, since the cast is
		// unchecked.
		checksItems = (List<PatientPlanChecksItemObj>) getIntent().getSerializableExtra(
				"listChecks");
		initView();
	}
	
	@Override
	protected void onResume() {
		// Adds nothing beyond the base class.
		super.onResume();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		tv_title = (TextView) getViewById(R.id.tv_title);
		mPullToRefreshListView = (ListView) getViewById(R.id.pull_refresh_list);
		adapter = new PlanPatientCheckItemsAdapter(context);
		adapter.setDataSet(checksItems);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("checkItemId", checksItems.get(position).getCheckItemId());
						QuiclyHttpUtils.request(Constants.IS_CHECK_BILL_FINISH, map, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
							@Override
							public void call(boolean success, BaseResponse response, String jsonStr) {
								// A failed request shows a toast with the raw reply text appended
								// and opens nothing.
								if(!success){
									ToastUtil.showToast(context, "网络请求失败，请稍后再试" + jsonStr);
									return;
								}
								boolean isCheckItemFinish = false;
								JSONObject data = null;
								// If the body can't be parsed or lacks the flag, the exception is
								// printed and isCheckItemFinish stays false, so the detail-screen
								// branch runs.
								try{
									data = JSON.parseObject(jsonStr).getJSONObject("data");
									isCheckItemFinish = data.getBoolean("isCheckItemFinish");
								}catch (Exception e){
									e.printStackTrace();
								}
								if(isCheckItemFinish){
									Intent intent = new Intent(context, BloodNormalActivity.class);
									intent.putExtra("title",checksItems.get(position).getCheckItemName());
									// data is non-null here, because the flag can only be true
									// once data has been read.
									intent.putExtra("checkUpId", data.getString("checkUpId"));
									intent.putExtra("patientId", data.getString("patientId"));
									context.startActivity(intent);
								}else{
									Intent intent = new Intent();
									intent.setAction("ui.pay.PateintDetailActivity");
									// setPackage restricts resolution of the action to activities
									// inside this app.
									intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
									intent.putExtra("gid", checksItems.get(position).getGroupId());
									intent.putExtra("orderId", checksItems.get(position).getOrderId());
									intent.putExtra("checkItemId", checksItems.get(position).getCheckItemId());
									context.startActivity(intent);
								}
							}
						});
					}
				});

	}

	public void onLeftClick(View view) {
		finish();
	}

}
