/*
 * Shows an income list titled "讲堂收入" together with its account, daily and monthly point fields.
 * The list opens with ten locally built rows and then posts a request for the record list.
 * Pull-to-refresh is disabled, and the HTTP callbacks leave the rows and text fields as they are.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.adapter.AdapterMyPointList;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.entity.MyPoint;
import com.bellalia.openbridges.entity.MyPointRecord;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PayListActivity extends PayBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, HttpManager.OnHttpListener{
	AdapterMyPointList myPointAdapter;
	PullToRefreshListView listview;
	ArrayList<MyPoint> datas;
	TextView tv_point_account,tv_todaypoint,tv_monthpoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paylist_activity);
		setTitle("讲堂收入");
		listview = (PullToRefreshListView) findViewById(R.id.lv_point);
		datas = new ArrayList<>();
		myPointAdapter = new AdapterMyPointList(this, datas);
		// Builds ten rows whose name and point are "0" through "9", each stamped with the current
		// time from TimeUtils.
		for (int i=0;i<10;i++){
			MyPoint myPoint = new MyPoint();
			myPoint.name = "" + i;
			myPoint.point = "" + i;
			myPoint.time = TimeUtils.getNowTime();
			datas.add(myPoint);
		}
		//获取view
		tv_point_account = (TextView) findViewById(R.id.tv_point_account);
		tv_todaypoint = (TextView) findViewById(R.id.tv_todaypoint);
		tv_monthpoint = (TextView) findViewById(R.id.tv_monthpoint);

		// DISABLED mode means that pulling does not trigger onPullDownToRefresh or
		// onPullUpToRefresh.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setAdapter(myPointAdapter);
		listview.setOnRefreshListener(this);
		myPointAdapter.notifyDataSetChanged();

		getList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	public void getList(){
		HashMap<String, String> params = new HashMap<>();
		// Posts an empty parameter map and expects MyPointRecord. This activity receives the
		// results through the HttpManager.OnHttpListener callbacks below.
		new HttpManager().post(this, Constants.URL_RECORDLIST+"",
				MyPointRecord.class, params, this, false, 1);
	}
	@Override
	public void onSuccess(Result result) {

	}

	@Override
	public void onSuccess(ArrayList arrayList) {

	}

	@Override
	public void onFailure(Exception e, String s, int i) {

	}
}
