/*
 * Lets the user pick a city within one province, reading every city from the bundled
 * profile_city.json asset and keeping only those whose province id equals the "id" extra. onCreate
 * reads the "id" and "area" extras, shows the dialog and calls request(GETAREA). doInBackground
 * builds the filtered list, and onSuccess hands it to the adapter, while onFailure only stops the
 * spinner and the dialog. A pull from the top repeats the same request. Tapping a row ends the
 * activity with RESULT_OK and the province, the city and the combined area as extras.
 */
package com.bellalia.profile.patient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.http.HttpException;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.profile.R;
import com.bellalia.profile.common.activity.BaseActivity;
import com.bellalia.profile.model.City;
import com.bellalia.profile.patient.adapter.CityAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Button back_btn;
	private TextView tv_title;
	private PullToRefreshListView refreshlistview;
	private CityAdapter adapter;
	/**
	 * Province id compared with each City's getProID; a null extra matches nothing, so the list
	 * comes out empty.
	 */
	private String id_2;
	/**
	 * Province name, shown as the title and sent back both as the province and as the prefix of
	 * the combined area.
	 */
	private String area;

	private final int GETAREA = 1698;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_city_layout);

		id_2 = getIntent().getStringExtra("id");
		area = getIntent().getStringExtra("area");

		tv_title = getViewById(R.id.title);
		tv_title.setText(area);
		back_btn = getViewById(R.id.back_btn);
		back_btn.setText("");
		back_btn.setOnClickListener(this);

		refreshlistview = getViewById(R.id.refreshlistview);
		// Pauses image loading while the list is scrolled or flung.
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		// Only a pull from the top triggers onRefresh, which reloads the same asset.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnItemClickListener(this);
		refreshlistview.setOnRefreshListener(this);

		adapter = new CityAdapter(this);
		refreshlistview.setAdapter(adapter);

		if (null != mDialog) {
			mDialog.show();
		}
		request(GETAREA);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		try {
			// An IOException while opening or reading the asset jumps to the catch, and the method
			// yields null instead of a list.
			InputStream is = getAssets().open("profile_city.json");
			String str;
			try {
				str = inputSteamToString(is);
			} finally {
				is.close();
			}
			List<City> list = new ArrayList<City>();
			List<City> listtemp = JsonMananger.jsonToList(str, City.class);
			if (null != listtemp && listtemp.size() > 0) {
				for (City con : listtemp) {
					if (con.getProID().equals(id_2))
						list.add(con);
				}
			}
			return list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String inputSteamToString(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Collects the whole asset before decoding, so a multi-byte UTF-8 character split across
		// two 1024-byte reads still decodes correctly; closing the stream is left to the caller.
		while ((len = is.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, len);
		}
		return new String(baos.toByteArray(), "UTF-8");
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// Also called in onFailure, so the pull-to-refresh indicator stops on either outcome.
		refreshlistview.onRefreshComplete();
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (null != result) {
			@SuppressWarnings("unchecked")
			ArrayList<City> dataSet = (ArrayList<City>) result;
			adapter.setDataSet(dataSet);
			adapter.notifyDataSetChanged();
		}
		// Checked after the update, so a null result on first load, or a filtered list with no
		// cities, shows the empty layout.
		if (adapter.getDataSet() == null || adapter.getDataSet().size() == 0) {
			@SuppressLint("InflateParams")
			View view = LayoutInflater.from(this).inflate(R.layout.swipe_empty_layout, null);
			refreshlistview.setEmptyView(view);
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		refreshlistview.onRefreshComplete();
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// the pull-to-refresh list counts its header as the first position
		City city = adapter.getDataSet().get(arg2 - 1);
		Intent intent = new Intent(this, CityActivity.class);
		intent.putExtra("province", area);
		intent.putExtra("city", city.getName());
		// For province "X" and city "Y", this gives "X Y".
		intent.putExtra("area", area + " " + city.getName());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result code and data of any launched activity straight back, then closes.
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (null != mDialog) {
			mDialog.show();
		}
		request(GETAREA);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}
	}
}
