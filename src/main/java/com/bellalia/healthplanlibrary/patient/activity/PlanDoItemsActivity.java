/*
 * Lists a patient's unfinished health-plan items for one order and routes a tapped item to the
 * screen that completes it. The order, group, patient and session values arrive as intent extras
 * in onCreate and are reused by every request and launched screen. Loading runs through
 * request(GETPATIENTUNFINISHED), which calls doInBackground to fetch the items by orderId;
 * onSuccess or onFailure then fills the adapter and stops the dialog and pull-to-refresh spinner.
 * Questions, life scales and surveys open AnswerQuestionActivity and close this screen. Checks
 * open either a check list or, after a server lookup, one of two detail screens.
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
import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;
import com.bellalia.healthplanlibrary.patient.Constants;
import com.bellalia.healthplanlibrary.patient.adapter.PlanDoItemsAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedResponse;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements View.OnClickListener only for the health-plan header link; list taps use a separate
 * anonymous listener.
 */
public class PlanDoItemsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private PlanDoItemsAdapter adapter;
	/**
	 * Request code passed to request() and matched in doInBackground, onSuccess and onFailure to
	 * pick this screen's one load.
	 */
	private final int GETPATIENTUNFINISHED = 22331;
	private TextView tv_title;
	private TextView tv_health_plan;
	/**
	 * The "" defaults are overwritten in onCreate, and getStringExtra returns null when the caller
	 * did not supply the extra.
	 */
	private String orderId = "";
	private String groupId = "";
	private String patientId = "";
	private String popUnfinishedData;
	private String sessionStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_do_items_layout);
		orderId = getIntent().getStringExtra("orderId");
		groupId = getIntent().getStringExtra("groupId");
		patientId = getIntent().getStringExtra("patientId");
		sessionStatus = getIntent().getStringExtra("sessionStatus");
		initView();
		mDialog.show();
		request(GETPATIENTUNFINISHED);
	}

	/**
	 * Static, so one flag is shared by every instance of this activity. When it is true at
	 * onResume, the list reloads once and the flag is cleared first so later resumes do not reload
	 * again.
	 */
	public static boolean needRefresh = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			mDialog.show();
			request(GETPATIENTUNFINISHED);
		}
	}

	private void initView() {
		tv_title = getViewById(R.id.tv_title);
		tv_health_plan = getViewById(R.id.tv_health_plan);
		tv_health_plan.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) getViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setShowIndicator(false);
		// Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new PlanDoItemsAdapter(context);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh shows no dialog; onSuccess or onFailure ends the refresh animation.
				request(GETPATIENTUNFINISHED);
			}

		});
		mPullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// skip the list header
				position = position - 1;

				List<PatientUnfinishedData> datas = adapter.getDataSet();
				PatientUnfinishedData data = datas.get(position);
				// A tapped question or life scale is swapped for the first item of either kind in
				// the list. For example, with types [40, 30, 10] a tap on the 10 at index 2
				// launches the 30 at index 1. The tapped item is itself of these types, so the
				// filtered list is never empty here.
				if (data.getType() == 10 || data.getType() == 30) {
					List<PatientUnfinishedData> answerQuestion = new ArrayList<>();
					for (int i = 0; i < datas.size(); i++) {
						PatientUnfinishedData unfinishedData = datas.get(i);
						if (unfinishedData.getType() == 10 || unfinishedData.getType() == 30) {
							answerQuestion.add(unfinishedData);
						}
					}
					if (answerQuestion.size() > 0) {
						data = answerQuestion.get(0);
					}
				}
				switch (data.getType()) {
				case 10: // question
					Intent intent1 = new Intent(context, AnswerQuestionActivity.class);
					// Passes every pending question, life-scale and survey item as JSON, not just
					// the tapped one.
					intent1.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
					intent1.putExtra("patientId", patientId);
					intent1.putExtra("careItemId", data.getId());
					intent1.putExtra("orderId", orderId);
					intent1.putExtra("type", "" + data.getType());
					startActivity(intent1);
					// Each answering branch closes this screen after launching. The check branch
					// below leaves it open.
					finish();
					break;
				case 30: // life scale
					Intent intent9 = new Intent(context, AnswerQuestionActivity.class);
					intent9.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
					intent9.putExtra("patientId", patientId);
					intent9.putExtra("careItemId", data.getId());
					intent9.putExtra("orderId", orderId);
					intent9.putExtra("questionId", data.getLifeScaleItem().getLifeScaleId());
					intent9.putExtra("questionVersion", data.getLifeScaleItem().getVersion());
					intent9.putExtra("type", "" + data.getType());
					startActivity(intent9);
					finish();
					break;
				case 40: // survey
					Intent intent2 = new Intent(context, AnswerQuestionActivity.class);
					intent2.putExtra("popUnfinishedData", getUnfinishedList(adapter.getDataSet()));
					intent2.putExtra("careItemId", data.getId());
					intent2.putExtra("orderId", orderId);
					intent2.putExtra("title", data.getSurveyItem().getSurveyName());
					intent2.putExtra("questionId", data.getSurveyItem().getSurveyId());
					intent2.putExtra("questionVersion", data.getSurveyItem().getVersion());
					intent2.putExtra("patientId", patientId);
					startActivity(intent2);
					finish();
					break;
				case 50: // checks
					// Type 50 is never swapped above, so this is the same item that was tapped.
					// When it has no check list, or the list is empty, the tap does nothing.
					PatientUnfinishedData dataDetail = datas.get(position);// 根据项目包含的检查项来决定跳转到哪个界面
					if (dataDetail.getCheckItem() != null && dataDetail.getCheckItem().getChecks() != null) {
						if (dataDetail.getCheckItem().getChecks().size() > 0) {

							String checkItemId = dataDetail.getCheckItem().getChecks().get(0).getCheckItemId();
							// With more than one check, each is copied with this screen's orderId
							// and groupId into a list for the check-items screen. With exactly
							// one, the server is asked whether that check item is finished.
							if (dataDetail.getCheckItem().getChecks().size() > 1) {
								List<PatientPlanChecksItemObj> listChecks = new ArrayList<PatientPlanChecksItemObj>();
								for (int i = 0; i < dataDetail.getCheckItem().getChecks().size(); i++) {
									PatientPlanChecksItemObj obj = new PatientPlanChecksItemObj();
									obj.setCheckItemName(dataDetail.getCheckItem().getChecks().get(i).getName());
									obj.setCheckItemId(dataDetail.getCheckItem().getChecks().get(i).getCheckItemId());
									obj.setOrderId(orderId);
									obj.setGroupId(groupId);
									listChecks.add(obj);
								}
								Intent it = new Intent(context, PatientPlanCheckItemsActivity.class);
								it.putExtra("listChecks", (Serializable) listChecks);
								context.startActivity(it);
							} else {
								// 判断是否已暗码
								HashMap<String, String> paramsMap = new HashMap<>();
								paramsMap.put("checkItemId", checkItemId);
								String url = Constants.IS_CHECK_BILL_FINISH;
								// Asynchronous GET keyed only by checkItemId; the callback runs
								// after the tap handler has returned.
								QuiclyHttpUtils.createMap(paramsMap).get().request(url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
									@Override
									public void call(boolean successful, BaseResponse resultBean, String errMsg) {
										if (successful) {
											boolean isFinish = false;
											JSONObject json = null;
											try {
												// The response body is read from the third callback
												// argument as JSON and the flag is taken from
												// data.isCheckItemFinish. Any parse error is
												// swallowed and leaves isFinish false, so the else
												// branch runs.
												JSONObject obj = JSON.parseObject(errMsg);
												json = obj.getJSONObject("data");
												isFinish = json.getBoolean("isCheckItemFinish");
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (isFinish) {
												// Reached only after a successful parse, so json is
												// set. The title comes from the single check, and
												// checkUpId and patientId come from the server
												// response.
												Intent intent = new Intent(context, BloodNormalActivity.class);
												intent.putExtra("title", dataDetail.getCheckItem().getChecks().get(0).getCheckName());
												intent.putExtra("checkUpId", json.getString("checkUpId"));
												intent.putExtra("patientId", json.getString("patientId"));
												context.startActivity(intent);
											} else {
												Intent it = new Intent();
												// Resolved by action string and default category,
												// and setPackage limits resolution to this app's own
												// components.
												it.setAction("ui.pay.PateintDetailActivity");
												it.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
												it.putExtra("gid", groupId);
												it.putExtra("orderId", orderId);
												it.putExtra("checkItemId", checkItemId);
												context.startActivity(it);
											}
										} else {
											// Unsuccessful lookups show a toast with errMsg
											// appended.
											ToastUtil.showToast(context, "网络请求失败，请稍后再试" + errMsg);
										}
									}
								});
							}
						}
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Keeps only items of types 10, 30 and 40, in list order, and serializes them. A null or empty
	 * input yields an empty list's JSON.
	 */
	private String getUnfinishedList(List<PatientUnfinishedData> dataSet) {
		List<PatientUnfinishedData> list = new CopyOnWriteArrayList<>();
		if (dataSet != null && dataSet.size() > 0) {
			for (PatientUnfinishedData data : dataSet) {
				if (data.getType() == 30 || data.getType() == 10 || data.getType() == 40) {
					list.add(data);
				}
			}
		}
		return JsonMananger.beanToJson(list);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		switch (requestCode) {
		case GETPATIENTUNFINISHED:
			// Runs off the UI thread and fetches all unfinished items for orderId; other request
			// codes fall through to the base class.
			return new PatientAction(context).getPatientUnfinished(orderId);
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case GETPATIENTUNFINISHED:
			// A null result leaves the current list untouched. A server-side failure shows its
			// message and also keeps the old list.
			if (result != null) {
				PatientUnfinishedResponse addResponse = (PatientUnfinishedResponse) result;
				if (addResponse.isSuccess()) {
					adapter.setDataSet(addResponse.getData());
					adapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(this, addResponse.getResultMsg());
				}
			}
			// Both the dialog and the pull spinner are ended here, because a load may start from
			// onCreate, onResume or a pull.
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// The base class handles the failure first; this screen only stops its own progress
		// indicators.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GETPATIENTUNFINISHED:
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Closes this screen with no result set.
	 */
	public void onLeftClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_health_plan) {
			Intent intent = new Intent(this, PlanOderActivity.class);
			// The key here is lowercase "orderid" and the group uses "gid", unlike the extras this
			// screen reads itself.
			intent.putExtra("orderid", orderId);
			intent.putExtra("gid", groupId);
			intent.putExtra("sessionStatus", sessionStatus);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK carrying a "help" extra from the plan screen is passed on with a "help"
		// extra to this screen's caller, and this screen closes. Any other result is ignored.
		if (resultCode == RESULT_OK && data.hasExtra("help")) {
			Intent intent = new Intent();
			intent.putExtra("help", "help");
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
