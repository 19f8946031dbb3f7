/*
 * Shows the drug list of one care item, whose id comes from the "careItemId" extra. Both onCreate
 * and a pull on the scroll view show the dialog and call request(GETMEDICALCAREDETAIL).
 * doInBackground maps that tag to PatientAction.getMedicalCareDetail. onSuccess converts the reply
 * with CommonUitls.getDrugList into the adapter's data and toggles the empty view. After each
 * reply, whether success or failure, the dialog is closed and the pull-to-refresh indicator is
 * reset, so a new pull can start.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanMedicineAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.GetMedicalCareDetailResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class PlanMedicineManagerActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * Tag passed to request and matched by doInBackground, onSuccess and onFailure.
	 */
	private final int GETMEDICALCAREDETAIL = 435;
	private NoScrollerListView refreshlistview;
	private PlanMedicineAdapter adapter;
	private LinearLayout layout_empty;
	private String careItemId;
	private PullToRefreshScrollView refreshScrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_medicine_manager_layout);
		careItemId = getIntent().getStringExtra("careItemId");
		layout_empty = (LinearLayout) getViewById(R.id.layout_empty);
		refreshScrollView = (PullToRefreshScrollView) getViewById(R.id.refreshScrollView);
		refreshScrollView.setOnRefreshListener(this);
		adapter = new PlanMedicineAdapter(this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		// Universal Image Loader pauses image loads while the list is scrolled and while it
		// flings.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		refreshlistview.setAdapter(adapter);
		if (mDialog != null) {
			mDialog.show();
		}
		request(GETMEDICALCAREDETAIL);
	}

	@Override
	public Object doInBackground(int what) throws HttpException {
		switch (what) {
		case GETMEDICALCAREDETAIL:
			return new PatientAction(PlanMedicineManagerActivity.this)
					.getMedicalCareDetail(careItemId);
		default:
			break;
		}
		return super.doInBackground(what);
	}

	@Override
	public void onSuccess(int what, Object result) {
		switch (what) {
		case GETMEDICALCAREDETAIL:
			// The dialog is closed before the result is checked, so a null result still clears it.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result != null) {
				GetMedicalCareDetailResponse response = (GetMedicalCareDetailResponse) result;
				// An unsuccessful reply, or one with no data, leaves the list and the empty view
				// as they were and toasts the message.
				if (response.isSuccess() && response.getData() != null) {
					adapter.setDataSet(CommonUitls.getDrugList(response.getData()));
					adapter.notifyDataSetChanged();
					// A null or zero-size drug list swaps the list for the empty layout. Any
					// entries swap it back, so a later refresh that finds drugs hides the empty
					// view again.
					if(adapter.getDataSet() == null || adapter.getDataSet().size() == 0){
						refreshlistview.setVisibility(View.GONE);
						layout_empty.setVisibility(View.VISIBLE);
					}else{
						layout_empty.setVisibility(View.GONE);
						refreshlistview.setVisibility(View.VISIBLE);
					}
				} else {
					UIHelper.ToastMessage(PlanMedicineManagerActivity.this,
							response.getResultMsg());
				}
			}
			// This must run on every outcome for this id, or the scroll view stays in its
			// refreshing state.
			refreshScrollView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int what, int error, Object msg) {
		// Unlike PlanItemListActivity, this method does not call the base class's onFailure, so no
		// base handling runs for this id.
		switch (what) {
		case GETMEDICALCAREDETAIL:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshScrollView.onRefreshComplete();
			break;
		}
	}

	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The dialog is shown alongside the pull indicator, and onSuccess or onFailure clears
		// both.
		if(mDialog != null){
			mDialog.show();
		}
		request(GETMEDICALCAREDETAIL);
	}
	
}
