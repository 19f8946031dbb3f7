/*
 * Lists platform entries decoded from the JSON `data` intent extra and lets the user pick one.
 * When the caller passed `from` equal to "pay", the chosen platform id goes back as the activity
 * result. Any other value opens the patient chooser with the doctor id and the platform's id and
 * name. This screen finishes after either choice.
 */
package com.bellalia.patientcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.MyUnionAdapter;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.PlatFormModel;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;

import java.util.List;

/**
 * 选择联合
 */
public class SelectUnionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_title;
	private Button btn_left;
	private MyUnionAdapter mGroupAdapter;
	ListView lv_circles;
	private List<PlatFormModel> groups;
	private ArticleModel model;

	// 来自哪里的动作，回传参数使用
	private String mFrom = "";
	private String mDoctorId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
		setContentView(R.layout.activity_patient_select_union);
		initView();
		initData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择医患之家");
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		lv_circles = (ListView) findViewById(R.id.lv_circles);
		lv_circles.setOnItemClickListener(this);
		mGroupAdapter = new MyUnionAdapter(this);
		lv_circles.setAdapter(mGroupAdapter);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		String data = getIntent().getStringExtra("data");
		List<PlatFormModel> list = JsonMananger.jsonToList(data, PlatFormModel.class);
		
		if (getIntent().hasExtra("from")) {
			mFrom = getIntent().getStringExtra("from");
		}
		// `getStringExtra` returns null when the extra is absent, so the chooser may receive a
		// null doctor id.
		mDoctorId = getIntent().getStringExtra("doctorId");
		
		// The whole decoded list goes to the adapter at once. `onItemClick` reads it back by
		// position through `getDataSet`.
		mGroupAdapter.addData(list);
		mGroupAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlatFormModel union = mGroupAdapter.getDataSet().get(position);
		
		// Only the exact value "pay" returns a result. The caller receives RESULT_OK with
		// `unionId` once this activity finishes.
		if (!TextUtils.isEmpty(mFrom) && "pay".equals(mFrom)) {
			// 跳回去
			Intent data = new Intent();
			data.putExtra("unionId", union.getPlatformId());
			setResult(Activity.RESULT_OK, data);
		} else {
			// 跳到选择患者
			PatientCirclePaths.ActivityChoosePatient.create().setKey_doctor_id(mDoctorId).setKey_union_id(union.getPlatformId()).setKey_union_name(union.getPlatformName()).start(this);
		}
		
		//退出
		finish();
	}

}
