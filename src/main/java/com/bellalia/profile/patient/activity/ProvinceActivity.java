/*
 * Offers the first step of area selection: four shortcut labels plus a non-scrolling list of
 * provinces parsed from the bundled profile_province.json asset. onCreate shows the dialog and
 * calls request(GETAREA). doInBackground parses the asset without filtering, and onSuccess fills
 * the adapter or shows an empty layout. Picking a shortcut, or one of the listed ids that skips
 * the city step, finishes at once with "area", "province" and "city" extras. Any other row opens
 * CityActivity for a result, and only its RESULT_OK answer is passed back to the caller.
 */
package com.bellalia.profile.patient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.profile.R;
import com.bellalia.profile.common.activity.BaseActivity;
import com.bellalia.profile.model.Province;
import com.bellalia.profile.patient.adapter.ProvinceAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {
	private Button back_btn;
	private TextView tv_title;
	private NoScrollerListView refreshlistview;
	private ProvinceAdapter adapter;
	/**
	 * Shortcut labels that bypass the list and return fixed area values.
	 */
	private TextView tv_beijing, tv_shanghai, tv_guangzhou, tv_shenzhen;

	private final int GETAREA = 1698;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_province_layout);

		tv_title = getViewById(R.id.title);
		tv_title.setText("选择地区");
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_beijing = getViewById(R.id.tv_beijing);
		tv_beijing.setOnClickListener(ProvinceActivity.this);
		tv_shanghai = getViewById(R.id.tv_shanghai);
		tv_shanghai.setOnClickListener(ProvinceActivity.this);
		tv_guangzhou = getViewById(R.id.tv_guangzhou);
		tv_guangzhou.setOnClickListener(ProvinceActivity.this);
		tv_shenzhen = getViewById(R.id.tv_shenzhen);
		tv_shenzhen.setOnClickListener(ProvinceActivity.this);

		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setOnItemClickListener(this);
		adapter = new ProvinceAdapter(this);
		refreshlistview.setAdapter(adapter);

		if (null != mDialog) {
			mDialog.show();
		}
		request(GETAREA);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		try {
			InputStream is = getAssets().open("profile_province.json");
			String str;
			try {
				str = inputSteamToString(is);
			} finally {
				is.close();
			}
			// Returns the parsed list unchanged; an IOException on the asset leads to the null
			// return below.
			return JsonMananger.jsonToList(str, Province.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String inputSteamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1024-byte chunks and decodes once at the end, so a chunk boundary never splits
		// a UTF-8 character.
		while ((len = is.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, len);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (null != result) {
			@SuppressWarnings("unchecked")
			ArrayList<Province> dataSet = (ArrayList<Province>) result;
			adapter.setDataSet(dataSet);
			adapter.notifyDataSetChanged();
		}
		// The empty layout is set only after a result has been handled; onFailure leaves the list
		// without it.
		if (null == adapter.getDataSet() || adapter.getDataSet().size() == 0) {
			@SuppressLint("InflateParams")
			View view = LayoutInflater.from(this).inflate(R.layout.swipe_empty_layout, null);
			refreshlistview.setEmptyView(view);
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Unlike CityActivity, this list has no header row, so the position indexes the data set
		// directly.
		Province province = adapter.getDataSet().get(arg2);
		String id = province.getProID();
		// these regions are returned directly instead of opening the city list
		if ("1".equals(id) || "2".equals(id) || "9".equals(id) || "27".equals(id) || "35".equals(id)) {
			Intent intent = new Intent();
			// The province is left empty, and the region's own name serves as both area and city,
			// the same shape the Beijing and Shanghai shortcuts use.
			intent.putExtra("area", province.getName());
			intent.putExtra("province", "");
			intent.putExtra("city", province.getName());
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
			intent.putExtra("id", province.getProID());
			intent.putExtra("area", province.getName());
			// Request code 100 is not checked in onActivityResult; any RESULT_OK reply is relayed.
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A city screen closed with its back button finishes without setting a result, so it
		// yields a non-OK code and the user stays here to choose another province.
		if (resultCode == RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.tv_beijing) {// 北京
			Intent intent = new Intent();
			intent.putExtra("area", "北京市");
			intent.putExtra("province", "");
			intent.putExtra("city", "北京市");
			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.tv_shanghai) {// 上海
			Intent intent1 = new Intent();
			intent1.putExtra("area", "上海市");
			intent1.putExtra("province", "");
			intent1.putExtra("city", "上海市");
			setResult(RESULT_OK, intent1);
			finish();
		} else if (id == R.id.tv_guangzhou) {// 广州
			Intent intent2 = new Intent();
			// The Guangdong shortcuts join province and city with a space, matching the combined
			// area that CityActivity builds for a list selection.
			intent2.putExtra("area", "广东省 广州市");
			intent2.putExtra("province", "广东省");
			intent2.putExtra("city", "广州市");
			setResult(RESULT_OK, intent2);
			finish();
		} else if (id == R.id.tv_shenzhen) {// 深圳
			Intent intent3 = new Intent();
			intent3.putExtra("area", "广东省 深圳市");
			intent3.putExtra("province", "广东省");
			intent3.putExtra("city", "深圳市");
			setResult(RESULT_OK, intent3);
			finish();
		}
	}
}
