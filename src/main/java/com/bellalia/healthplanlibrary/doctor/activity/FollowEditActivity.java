/*
 * Shows one care plan loaded by pack id and lets the user send it or edit its name and
 * description. onCreate reads packId, binds the views, attaches the adapter and queries the plan;
 * the reply reaches mHandler, which fills the header texts and the item list and keeps the detail
 * in data. Tapping the name or description row opens PlanEditInfoPriceActivity with the current
 * values, and onActivityResult writes what comes back into data and the visible texts. The send
 * button passes packId on to HealthPatientActivity.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.FollowDetailAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailData;
import com.bellalia.healthplanlibrary.doctor.http.bean.CareTemplateDetailResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

public class FollowEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
	private TextView tv_name;
	private TextView tv_desc;
	private NoScrollerListView refreshlistview;
	private Button btn_submit;
	private LinearLayout layout_name;
	private LinearLayout layout_desc;
	
	public static final int PACKCAREADD = 26;
	
	/**
	 * Pack id from the intent; used for the query, both editors and the send step.
	 */
	private String packId;
	/**
	 * Detail from the query; while it is null the name and description rows do nothing when
	 * tapped.
	 */
	private CareTemplateDetailData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_follow_edit_layout);
		initIntent();
		initWidget();
		initView();
		initData();
	}
	
	private void initIntent(){
		packId = getIntent().getStringExtra("packId");
	}
	
	private void initWidget(){
		tv_title = (TextView) getViewById(R.id.tv_title);
		tv_title.setFocusable(true);
		tv_name = (TextView) getViewById(R.id.tv_name);
		layout_name = (LinearLayout) getViewById(R.id.layout_name);
		layout_name.setOnClickListener(this);
		tv_desc = (TextView) getViewById(R.id.tv_desc);
		layout_desc = (LinearLayout) getViewById(R.id.layout_desc);
		layout_desc.setOnClickListener(this);
		btn_submit = (Button) getViewById(R.id.btn_submit);
		btn_submit.setText("发送");
		btn_submit.setOnClickListener(this);
	}
	
	private FollowDetailAdapter adapter;
	private void initView(){
		adapter = new FollowDetailAdapter(mThis,this);
		refreshlistview = (NoScrollerListView) getViewById(R.id.refreshlistview);
		refreshlistview.setAdapter(adapter);
		refreshlistview.setFocusable(false);
	}
	
	
	private void initData(){
		queryCarePlanByOne();
	}
	
    /**
     * 模板查询详情接口（查询一个）
     */
	private final int QUERYCARETEMPLATEDETAIL = 2342;
    private void queryCarePlanByOne() {
        if (mDialog != null) {
            mDialog.show();
        }
        // Returns at once; the reply comes back to mHandler under QUERYCARETEMPLATEDETAIL.
        HttpCommClient.getInstance().queryCarePlanByOne(context, mHandler,
        		QUERYCARETEMPLATEDETAIL, packId);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//模板查询详情接口（通用）（查询一个）
			case QUERYCARETEMPLATEDETAIL:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// An arg1 of 1 means a response object is in obj; otherwise obj is turned into
				// text for a toast.
				if (msg.arg1 == 1) {
					if(msg.obj != null ){
						CareTemplateDetailResponse response = (CareTemplateDetailResponse) msg.obj;
                        if (response.isSuccess()) {
                            // 表单实体类
                            data = response.getData();
                            tv_title.setText(data.getCareName());
                            tv_name.setText(data.getCareName());
                            tv_desc.setText(data.getCareDesc());
                            // 设置适配器
                            adapter.setDataSet(CommonUitls.getGhnrList(data));
                            adapter.notifyDataSetChanged();
                        }
					}
				} else {
					UIHelper.ToastMessage(FollowEditActivity.this,String.valueOf(msg.obj));
				}
				break;
			}
		}
	};

	public void onLeftClick(View v){
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_submit) {
			Intent intent = new Intent(this, HealthPatientActivity.class);
			intent.putExtra("packId", packId);
			// The from extra tells HealthPatientActivity which screen opened it, using this
			// class's simple name.
			intent.putExtra("from", FollowEditActivity.class.getSimpleName());
			startActivity(intent);
		}else if(id == R.id.layout_name){
			// The editors open only when a packId was passed in and the detail has loaded.
			if(!TextUtils.isEmpty(packId) && data != null){
				Intent intent = new Intent(this, PlanEditInfoPriceActivity.class);
				// from picks the field the editor works on; both rows send the full current name
				// and description, with price "0".
				intent.putExtra("from", "name");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				// Request code 100 is not checked on return; onActivityResult tells the cases
				// apart by resultCode alone.
				startActivityForResult(intent,100);
			}
		}else if(id == R.id.layout_desc){
			if(!TextUtils.isEmpty(packId) && data != null){
				Intent intent = new Intent(this, PlanEditInfoPriceActivity.class);
				intent.putExtra("from", "description");
				intent.putExtra("id", packId);
				intent.putExtra("careName", data.getCareName());
				intent.putExtra("price", "0");
				intent.putExtra("description", data.getCareDesc());
				startActivityForResult(intent,100);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// name edited
			if(resultCode == PlanEditInfoPriceActivity.RESULT_NAME){
				// this.data is the loaded detail and the parameter data is the returned intent;
				// both extras are copied, but only the title and name views are refreshed.
				this.data.setCareDesc(data.getStringExtra("description"));
				this.data.setCareName(data.getStringExtra("careName"));
				tv_title.setText(this.data.getCareName());
                tv_name.setText(this.data.getCareName());
			}
			
			// description edited
			if(resultCode == PlanEditInfoPriceActivity.RESULT_DESC){
				// Only the description extra is read for this result, and only the description
				// view changes.
				this.data.setCareDesc(data.getStringExtra("description"));
				tv_desc.setText(this.data.getCareDesc());
			}
	}
	
}
