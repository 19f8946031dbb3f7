/*
 * Lists the drugs suggested for one order, whose id comes from the "orderid" extra. Instead of the
 * base class's request path, onCreate calls HttpCommClient.findOrderDrug with mHandler and the
 * FINDORDERDRUG tag. The reply comes back as a Message whose arg1 marks success and whose obj
 * holds either the response or the error text. Tapping a row opens AdviceActivity for that drug.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.adapter.PlanMedicineAdapter;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.FindOrderDrugResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.mediecinelibraryrealize.activity.AdviceActivity;

public class PlanMedicineOrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	public static String packId = "0";

	public static int UDPATE_SUC_CODE = 69;
	private NoScrollerListView swipeListView;

	private LinearLayout layout_empty;

	private PlanMedicineAdapter adapter;
	/**
	 * This value becomes msg.what of the reply, and the handler checks it before doing anything.
	 */
	private final int FINDORDERDRUG = 369;

	private String orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_health_medicine_manager_layout);
		orderid = getIntent().getStringExtra("orderid");
		adapter = new PlanMedicineAdapter(this);
		layout_empty = (LinearLayout) getViewById(R.id.layout_empty);
		swipeListView = (NoScrollerListView) getViewById(R.id.refreshlistview);
		swipeListView.setOnItemClickListener(this);
		swipeListView.setAdapter(adapter);
		if (mDialog != null) {
			mDialog.show();
		}
		// mHandler is already set when onCreate runs, because field initializers run at
		// construction even though the field is declared below.
		HttpCommClient.getInstance().findOrderDrug(context, mHandler,
				FINDORDERDRUG,orderid);
	}

	/**
	 * The handler is created on the thread that builds the activity, so handleMessage runs there
	 * too and can touch the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == FINDORDERDRUG) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// arg1 == 1 fills the list. Any other value shows the failure message.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindOrderDrugResponse response = (FindOrderDrugResponse) msg.obj;
						if (response.isSuccess()) {
							if (response.getData() != null) {
								// The order's c_patient_drug_suggest_list is converted with
								// CommonUitls.getOderDrugList. A successful reply with null data
								// leaves the list untouched.
								adapter.addData(CommonUitls
										.getOderDrugList(response.getData()
												.getC_patient_drug_suggest_list()));
								adapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					// If obj is null, String.valueOf shows the text "null".
					UIHelper.ToastMessage(PlanMedicineOrderActivity.this,
							String.valueOf(msg.obj));
				}
			}
		}
	};

	public void onLeftClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, AdviceActivity.class);

		// arg2 is the tapped position and indexes the adapter's data set directly. The drug id is
		// sent as "recipe_id" and the general name as "name".
		intent.putExtra("recipe_id",
				adapter.getDataSet().get(arg2).getDrugId());
		intent.putExtra(
				"name",
				adapter.getDataSet().get(arg2)
						.getGeneral_name());
		startActivity(intent);
	}
}
