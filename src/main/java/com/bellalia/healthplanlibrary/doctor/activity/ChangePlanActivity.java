package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.CareItemAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.healthplanlibrary.doctor.entity.UpdateCarePlanEvent;
import com.bellalia.healthplanlibrary.doctor.http.bean.CarePlanBean;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailDataNewCareItems;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.HpOneColumnForDoctorDialog;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hasEmptySchedule flag and the cached careplan are shared across the adapter callbacks, and
 * every server reload resets both through fillCarePlanData.
 */
public class ChangePlanActivity extends BaseActivity implements
		View.OnClickListener, CareItemAdapter.CareItemListener {
	private RecyclerView careItemRv;
	private CareItemAdapter careItemAdapter;
	private String id;
	/**
	 * Picker labels for days 1 to 30; index i stands for day i + 1, which onChangeDay relies on in
	 * both directions.
	 */
	private String[] dayData = new String[30];
	private TextView planContentTv;
	private TextView tv_submit;
	private String orderId;
	private String todoId;
	private CarePlanBean careplan;
	/**
	 * Set once onAddSchedle appends an unsaved day on screen; only a reload clears it, so at most
	 * one such local day exists at a time.
	 */
	private boolean hasEmptySchedule;
	/**
	 * Sent as templateId in the update request, while id becomes targetTemplateId, so the update
	 * moves from the origin template to the shown one.
	 */
	private String originTemplateId;
	private TriggerInfoItem.TriggerLogic triggerLogic;
	/**
	 * Fluent holder for launch parameters; any field left unset simply produces no extra.
	 */
	public static class ParamBuilder {
		private String templateId;
		private String orderId;
		private String originTemplateId;
		private TriggerInfoItem.TriggerLogic triggerLogic;
		private String todoId;

		public ParamBuilder setTemplateId(String id) {
			templateId = id;
			return this;
		}

		public ParamBuilder setOrderId(String orderId) {
			this.orderId = orderId;
			return this;
		}

		public ParamBuilder setOriginTemplateId(String originTemplateId) {
			this.originTemplateId = originTemplateId;
			return this;
		}

		public ParamBuilder setTodoId(String todoId) {
			this.todoId = todoId;
			return this;
		}

		public ParamBuilder setTriggerLogic(TriggerInfoItem.TriggerLogic triggerLogic) {
			this.triggerLogic = triggerLogic;
			return this;
		}

		public void start(Context context) {
			ChangePlanActivity.start(context, this);
		}
	}

	/**
	 * Only non-empty strings and a non-null trigger are put in the intent, so missing values read
	 * back as null in onCreate.
	 */
	public static void start(Context context, ParamBuilder builder) {
		Intent intent = new Intent(context, ChangePlanActivity.class);

		if (!TextUtils.isEmpty(builder.templateId)) {
			intent.putExtra("id", builder.templateId);
		}

		if (!TextUtils.isEmpty(builder.originTemplateId)) {
			intent.putExtra("key_origin_template_id", builder.originTemplateId);
		}

		if (!TextUtils.isEmpty(builder.orderId)) {
			intent.putExtra("key_order_id", builder.orderId);
		}

		if (!TextUtils.isEmpty(builder.todoId)) {
			intent.putExtra("key_todo_id", builder.todoId);
		}

		if (builder.triggerLogic != null) {
			intent.putExtra("key_trigger_logic", builder.triggerLogic);
		}

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hp_act_change_plan);
		for (int i = 0; i < dayData.length; i++) {
			dayData[i] = "第" + (i + 1) + "天";
		}
		// Registration here is paired with unregister in onDestroy; the two subscriber methods
		// below depend on it.
		EventBus.getDefault().register(this);
		id = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("key_order_id");
		todoId = getIntent().getStringExtra("key_todo_id");
		originTemplateId = getIntent().getStringExtra("key_origin_template_id");
		triggerLogic = (TriggerInfoItem.TriggerLogic) getIntent().getSerializableExtra("key_trigger_logic");
		// initView must run first because the detail callback writes into careItemAdapter and
		// planContentTv.
		initView();
		initData();
	}

	private void initData() {
		requestPlanDetail();
	}

	private void initView() {
		TextView title = (TextView) getViewById(R.id.title);
		title.setText("健康关怀计划详情");
		findViewById(R.id.back_btn).setOnClickListener(this);
		careItemRv = (RecyclerView) getViewById(R.id.rv_care_item);
		careItemRv.setLayoutManager(new LinearLayoutManager(this));
		careItemRv.setItemAnimator(new DefaultItemAnimator());
		careItemRv.setNestedScrollingEnabled(false);
		careItemAdapter = new CareItemAdapter(context);
		careItemAdapter.setCareItemListener(this);
		careItemRv.setAdapter(careItemAdapter);
		planContentTv = (TextView) findViewById(R.id.tv_plan_content);
		tv_submit = (TextView) getViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Builds the JSON body from the launch extras and posts it; the dialog is dismissed before
	 * either outcome is handled.
	 */
	private void requestUpdateTemplate() {
		showDilog();
		UpdateCarePlanRequest request = new UpdateCarePlanRequest();
		request.orderId = orderId;
		request.templateId = originTemplateId;
		request.targetTemplateId = id;
		request.todoId = todoId;
		request.trigger = triggerLogic;
		QuiclyHttpUtils.createMap().post().setRequestJson(request)
				.request("/careplan/m/trigger/updateCarePlan", BaseResponse.class,
						new QuiclyHttpUtils.Callback<BaseResponse>() {
			@Override
			public void call(boolean result, BaseResponse response,
							 String error) {
				dismissDialog();
				if (result) {
					ToastUtil.showToast(ChangePlanActivity.this, "修改成功");
					// Success goes through processBackLogic so listeners refresh before this
					// screen closes.
					processBackLogic();
				} else {
					ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
				}
			}
		});
	}

	/**
	 * Fetches the plan's details by id; onFinish dismisses the dialog after both success and
	 * failure, so callers need not do it.
	 */
	private void requestPlanDetail() {
		showDilog();
        RequestBean.Builder builder = new RequestBean.Builder();
        String url = "/careplan/v2/carePlans/" + id+"/details";
        DcNet.with(context).doAsynRequest(builder.setMethod("GET").setUrl(url),
                new NormalResponseCallback<CarePlanBean>() {
					@Override
					public void onSuccessful(String message, CarePlanBean data) {
						fillCarePlanData(data);
					}

					@Override
					public void onFailure(int errorCode, String message, String exception, ResponseBean<CarePlanBean> responseBean) {
						ToastUtil.showToast(ChangePlanActivity.this, message);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dismissDialog();
					}
				});
	}

	/**
	 * Replaces the whole row list; any locally added empty day is dropped, which is why
	 * hasEmptySchedule goes back to false.
	 */
	private void fillCarePlanData(CarePlanBean data) {
		careplan = data;
		careItemAdapter.setList(constructCareItemListWithLast());
		planContentTv.setText(careplan.name);
		hasEmptySchedule = false;
	}

	/**
	 * Flattens schedule plans in server order: each plan with care items yields a header, its
	 * items retyped as 2, then an add-project row carrying the same day and ids. Plans without
	 * items are skipped. Example: day 1 with two items and day 3 with none give four rows: header,
	 * item, item, add-project.
	 */
	private List<CareTemplateDetailDataNewCareItems> constructCareItemList1() {
		List<CareTemplateDetailDataNewCareItems> list = new ArrayList<>();
		List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;
		if (!MiscUitl.isEmpty(schedulePlans)) {
			for (int i = 0; i < schedulePlans.size(); i++) {
				CarePlanBean.SchedulePlansBean schedlePlan = schedulePlans.get(i);
				List<CareTemplateDetailDataNewCareItems> careItems = schedlePlan.careItems;
				if (!MiscUitl.isEmpty(careItems)) {
					CareTemplateDetailDataNewCareItems dayItem = new CareTemplateDetailDataNewCareItems(1);
					dayItem.setDateSeq(schedlePlan.dateSeq + "");
					dayItem.setDateSeqStr(schedlePlan.dateSeqStr);
					dayItem.setCarePlanId(schedlePlan.carePlanId);
					dayItem.setSchedulePlanId(schedlePlan.id);
					list.add(dayItem);
					for (int j = 0; j < careItems.size(); j++) {
						CareTemplateDetailDataNewCareItems careItem = careItems.get(j);
						// Mutates the server objects themselves so the adapter draws them as item
						// rows.
						careItem.itemViewType = 2;
						list.add(careItem);
					}
					CareTemplateDetailDataNewCareItems addProjectItem = new CareTemplateDetailDataNewCareItems(3);
					addProjectItem.setDateSeq(schedlePlan.dateSeq + "");
					addProjectItem.setDateSeqStr(schedlePlan.dateSeqStr);
					addProjectItem.setCarePlanId(schedlePlan.carePlanId);
					addProjectItem.setSchedulePlanId(schedlePlan.id);
					list.add(addProjectItem);
				}

			}
		}
		return list;
	}

	private List<CareTemplateDetailDataNewCareItems> constructCareItemListWithLast() {
		List<CareTemplateDetailDataNewCareItems> buildCareItemList = constructCareItemList1();
		// The trailing type-4 row is appended after all schedules on every full rebuild.
		buildCareItemList.add(new CareTemplateDetailDataNewCareItems(4));
		return buildCareItemList;
	}

	/**
	 * Posts the new day number for a saved schedule; on success the whole plan is reloaded
	 * regardless of the returned Boolean.
	 */
	private void requestChangeScheduleDay(String id, int day) {
		showDilog();
        String url = "/careplan/v2/schedulePlans/" + id+"/dateSeq";
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("POST")
						.setUrl(url).putParam("dateSeq", day),
                new NormalResponseCallback<Boolean>() {
                    @Override
                    public void onSuccessful(String message, Boolean isDategSerChange) {
                        requestPlanDetail();
                    }

                    @Override
                    public void onFailure(int errorCode, String message, String exception, ResponseBean<Boolean> responseBean) {
                        ToastUtil.showToast(ChangePlanActivity.this, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
	}

	private void processBackLogic() {
		// Posted before finish so subscribers can refresh the to-do list.
		EventBus.getDefault().post(new TodoEvent());
		finish();
	}

	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_submit) {
			requestUpdateTemplate();

		} else if (id == R.id.back_btn) {
			finish();

		}
	}

	@Override
	public void onAddProject(String curSchedulePlanId, String curCarePlanId,
			int nextDay) {
		AddProjectToPlanActivity.start(ChangePlanActivity.this, curCarePlanId, nextDay,
				curSchedulePlanId);
	}

	/**
	 * Appends one unsaved day after the last server schedule, rebuilding rows from careplan and
	 * adding a header, an add-project row and the trailing row. The new rows carry no
	 * schedulePlanId, which marks them as local for onChangeDay.
	 */
	@Override
	public void onAddSchedle() {
		if (hasEmptySchedule) {
			ToastUtil.showToast(ChangePlanActivity.this, "请先编辑空白日程");
			return;
		}
		List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;
		String dateSeqStr = "第一天";
		int dateSeq = 1;
		if (!MiscUitl.isEmpty(schedulePlans)) {
			// Uses the last list entry rather than a maximum: if the last plan has dateSeq 3, the
			// new day is 4.
			dateSeq = schedulePlans.get(schedulePlans.size() - 1).dateSeq + 1;
			dateSeqStr = "第" + dateSeq + "天";
		}

		CareTemplateDetailDataNewCareItems dataInfo = new CareTemplateDetailDataNewCareItems(1);
		dataInfo.setDateSeq(dateSeq + "");
		dataInfo.setDateSeqStr(dateSeqStr);
		// The carePlanId here is the screen's id field, unlike server rows, which copy it from the
		// schedule plan.
		dataInfo.setCarePlanId(id);

		CareTemplateDetailDataNewCareItems addProject = new CareTemplateDetailDataNewCareItems(3);
		addProject.setDateSeq(dataInfo.getDateSeq());
		addProject.setDateSeqStr(dataInfo.getDateSeqStr());
		addProject.setCarePlanId(id);
		List<CareTemplateDetailDataNewCareItems> list = constructCareItemList1();
		list.add(dataInfo);
		list.add(addProject);
		list.add(new CareTemplateDetailDataNewCareItems(4));
		careItemAdapter.setList(list);
		// Scrolls to the end so the new rows are visible.
		careItemRv.scrollToPosition(careItemAdapter.getItemCount() - 1);
		hasEmptySchedule = true;
	}

	@Override
	public void onChangeDay(final CareTemplateDetailDataNewCareItems info) {
		final String schedulePlanId = info.getSchedulePlanId();
		int infoDate = MiscUitl.parseInt(info.getDateSeq());
		String infoData = "";
		HpOneColumnForDoctorDialog dialog = new HpOneColumnForDoctorDialog(
				ChangePlanActivity.this, infoData, dayData, 0);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String day = v.getTag().toString();
				int y = 0;
				for (int i = 0; i < dayData.length; i++) {
					if (day.equals(dayData[i])) {
						y = i + 1;
						break;
					}
				}

				// No schedulePlanId means the day exists only on screen, so the change is applied
				// to the rows locally and nothing is sent.
				if (TextUtils.isEmpty(schedulePlanId)) {
					List list = careItemAdapter.getList();
					List<CareTemplateDetailDataNewCareItems> currentViewObject = new ArrayList<>();
				    for(int i = 0; i < list.size(); i++) {
						CareTemplateDetailDataNewCareItems item = (CareTemplateDetailDataNewCareItems) list.get(i);
						// Matches every row of that day by dateSeq string, including its header
						// and add-project rows.
						if(info.getDateSeq().equals(item.getDateSeq())){
							currentViewObject.add(item);
						}
					}

					if(careplan != null) {
						List<CarePlanBean.SchedulePlansBean> schedulePlans = careplan.schedulePlans;
						if (!MiscUitl.isEmpty(schedulePlans)) {
							boolean hasThisDaySchedule = false;
							for (int i = 0; i < schedulePlans.size(); i++) {
								CarePlanBean.SchedulePlansBean schedulePlansBean = schedulePlans.get(i);
								// A clash is only checked against saved schedules from the last
								// reload, not against other local rows.
								if(y == schedulePlansBean.dateSeq){
									hasThisDaySchedule = true;
									break;
								}
							}

							// 判断所选的时间（y)，是否有日程安排。
							if(hasThisDaySchedule) {
								ToastUtil.showToast(ChangePlanActivity.this, "所选时间已有日程安排");
							}else {
								for(int i = 0;i < currentViewObject.size();i++) {
									CareTemplateDetailDataNewCareItems careTemplateDetailDataNewCareItems = currentViewObject.get(i);
									careTemplateDetailDataNewCareItems.setDateSeq(y+"");
									careTemplateDetailDataNewCareItems.setDateSeqStr("第"+y+"天");
								}
								careItemAdapter.notifyDataSetChanged();

							}
						}
					}

				} else {
					// Saved schedule: the server applies the change and the success callback
					// reloads the plan.
					requestChangeScheduleDay(schedulePlanId, y);
				}
			}
		});
		// Converts the 1-based day to the picker's 0-based index into dayData.
		dialog.setCurrentDay(infoDate - 1);
		dialog.show();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveLifeScaleEvent event) {
		// Calls AppManager with this class before reloading, so the shown plan reflects the saved
		// change.
		AppManager.getAppManager().removeUpActivity(ChangePlanActivity.class);
        requestPlanDetail();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateCarePlanEvent event) {
		// Another screen changed the plan, so the cached careplan and the rows are refetched.
		requestPlanDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so this instance stops receiving events once
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Request body for the template update, serialized to JSON by setRequestJson; digest is never
	 * assigned in this class.
	 */
	public static class UpdateCarePlanRequest implements Serializable{
		public String orderId;
		public String templateId;
		public String targetTemplateId;
		public String todoId;
		public TriggerInfoItem.TriggerLogic trigger;
		public String digest;
	}

}
