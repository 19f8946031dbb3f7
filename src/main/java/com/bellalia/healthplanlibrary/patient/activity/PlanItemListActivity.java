/*
 * Shows the items of one care-plan template, picked by the "type" and "templateId" extras.
 * onCreate builds the list, shows the loading dialog and calls request with the QUERYCAREPLANITEM
 * tag. doInBackground turns that tag into a PatientAction.queryCarePlanItem call. onSuccess or
 * onFailure, switching on the same tag, fill the title and list or just close the dialog.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanItemAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.CarePlanItemResponse;

public class PlanItemListActivity extends BaseActivity {

	/**
	 * Request id shared by request, doInBackground, onSuccess and onFailure. It only has to differ
	 * from the other ids this activity passes to request.
	 */
	private final int QUERYCAREPLANITEM = 23423;
	private NoScrollerListView refreshlistview;
	private PlanItemAdapter adapter;
	private String type;
	private String templateId;
	private TextView tv_title;
	private TextView tv_subtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_plan_item_list_layout);
		type = getIntent().getStringExtra("type");
		templateId = getIntent().getStringExtra("templateId");
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_subtitle = (TextView) getViewById(R.id.tv_subtitle);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		adapter = new PlanItemAdapter(context);
		refreshlistview.setAdapter(adapter);
		if (mDialog != null) {
			mDialog.show();
		}
		request(QUERYCAREPLANITEM);
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		// Ids not handled here fall through to the base class's doInBackground.
		switch (what) {
		case QUERYCAREPLANITEM:
			return new PatientAction(context).queryCarePlanItem(templateId,type);
		default:
			break;
		}
		return super.doInBackground(what);
	}

	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
		case QUERYCAREPLANITEM:
			if (result != null) {
				CarePlanItemResponse response = (CarePlanItemResponse) result;
				// A failed response keeps the list as it was and toasts the server's message.
				if (response.isSuccess()) {
					// The title and the subtitle both show the same content text.
					tv_subtitle.setText(response.getData().getGhnrContent());
					tv_title.setText(response.getData().getGhnrContent());
					adapter.setDataSet(response.getData().getCareGhnrvos());
					adapter.notifyDataSetChanged();
				} else {
					UIHelper.ToastMessage(PlanItemListActivity.this,
							response.getResultMsg());
				}
			}
			// This also runs when result is null, so the dialog is closed after any reply for this
			// id.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int what, int error, Object msg) {
		// The base class handles the failure first, and this method then only closes the dialog.
		super.onFailure(what, error, msg);
		switch (what) {
		case QUERYCAREPLANITEM:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		}
	}

	public void onLeftClick(View v) {
		finish();
	}
	
}
