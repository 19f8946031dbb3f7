/*
 * Shows a preview of a plan template's items grouped by date in a list that does not scroll
 * itself. onCreate reads type, templateId and title, puts the title in both text views, and calls
 * sendRequest. The reply comes back to mHandler under QUERYCAREPLANITEMPREVIEW, and its care order
 * groups are converted by CommonUitls.getOrderTimeGhnrList into the adapter's data set. Tapping a
 * row opens HealthWebActivity.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.PlanPreviewAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindCareOrderGroupByDateResponse;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class PlanItemTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Message code shared by sendRequest and handleMessage; a reply with another code falls
	 * through the switch untouched.
	 */
	private final int QUERYCAREPLANITEMPREVIEW = 23;
	private PlanPreviewAdapter adapter;
	private NoScrollerListView refreshlistview;
	private TextView tv_title,tv_subtitle;
	private String title,type,templateId;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYCAREPLANITEMPREVIEW:
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
				// arg1 == 1 marks a completed call; the dialog is dismissed before this check so
				// it closes for either outcome.
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						FindCareOrderGroupByDateResponse response = (FindCareOrderGroupByDateResponse) msg.obj;
						if(response!=null&&response.isSuccess()){
							// setDataSet replaces the adapter's rows with the converted groups
							// rather than adding to them.
							adapter.setDataSet(CommonUitls.getOrderTimeGhnrList(response.getData().getCareOrderGroups()));
							adapter.notifyDataSetChanged();
						}
					} else {
						UIHelper.ToastMessage(PlanItemTimeActivity.this,
								String.valueOf(msg.obj));
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_plan_item_time_layout);
		type = getIntent().getStringExtra("type");
		templateId = getIntent().getStringExtra("templateId");
		title = getIntent().getStringExtra("title");
		tv_title=(TextView) getViewById(R.id.tv_title);
		tv_subtitle=(TextView) getViewById(R.id.tv_subtitle);
		tv_title.setText(title);
		tv_subtitle.setText(title);
		adapter = new PlanPreviewAdapter(context);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setAdapter(adapter);
		sendRequest();
	}

	private void sendRequest() {
		if (mDialog != null)
			mDialog.show();
		// templateId and type come straight from the intent extras and are sent as they are; the
		// reply arrives asynchronously in mHandler.
		HttpCommClient.getInstance().queryCarePlanItemPreview(context,
				mHandler, QUERYCAREPLANITEMPREVIEW, templateId,type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Ghnr ghnr = adapter.getDataSet().get(position);
		Intent intent = new Intent();
		// The intent names HealthWebActivity by class and carries no extras.
		intent.setClass(this, HealthWebActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Closes the screen without setting a result.
	 */
	public void onLeftClick(View view){
		finish();
	}
	

}
