/*
 * Lets the user pick a visit address on an AMap map and returns it to the caller with RESULT_OK as
 * a text extra named address. onCreate wires the map, list and search box and then starts
 * location. The first location callback stops location; if it carries no error, it places a marker
 * and runs a nearby POI search within 5000 m. Pressing search with a keyword runs a city-limited
 * keyword search instead. Both search kinds share currentPage, query and isAroundSearch. Page 0
 * replaces the list and moves the camera and marker to its first result, while pulling up at the
 * end appends the next page.
 */
package com.bellalia.servicespack.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.MapAddressAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class MedicalAddressActivity extends Activity implements View.OnClickListener,PoiSearch.OnPoiSearchListener, AMapLocationListener
		, PullToRefreshBase.OnRefreshListener2{

	private AMap mAMap;
	private List<PoiItem> poiItems;
	/**
	 * Created on the first successful location fix and later moved by startChangeLocation to the
	 * selected POI; while it is null, choosing a POI moves only the camera.
	 */
	private Marker locationMarker;
	private MapAddressAdapter mapAddressAdapter;
	private TextView nodataTv;
	private RelativeLayout nodata;
	private MapView mapview;
	private EditText mSearchText;
	private PoiResult poiResult;
	/**
	 * Zero-based page shared by both search kinds; each new search resets it to 0 and pull-up
	 * paging increments it.
	 */
	private int currentPage = 0;
	/**
	 * The latest query sent; onPoiSearched drops any result whose query does not equal it, so a
	 * late response from an earlier search is ignored.
	 */
	private PoiSearch.Query query;
	/**
	 * Set from the location fix; nearby searches center their bound on it.
	 */
	private LatLonPoint locationPoint;
	private PoiSearch poiSearch;
	/**
	 * Tells pull-up paging which search to repeat: true for the nearby search with an empty
	 * keyword, false for the keyword search.
	 */
	private boolean isAroundSearch;
	private PullToRefreshRecyclerView recyclerView;
	public AMapLocationClient mlocationClient;
	public AMapLocationClientOption mLocationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_address);
		mapview = (MapView) findViewById(R.id.mapView);
		// MapView needs the activity lifecycle forwarded, starting here with the saved state;
		// onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
		mapview.onCreate(savedInstanceState);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		nodataTv = (TextView) findViewById(R.id.tv_nodata);
		mSearchText = (EditText) findViewById(R.id.edit_search);
		recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_address);
		recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
		// Only pulling from the end is enabled, and it triggers onPullUpToRefresh to load the next
		// page.
		recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		recyclerView.setOnRefreshListener(this);
		mapAddressAdapter = new MapAddressAdapter(this);
		mapAddressAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, View view, int position) {
				PoiItem poiItem = mapAddressAdapter.getList().get(position);
				// The clicked row becomes the selection that the confirm button returns; the map
				// then centers on that POI at zoom 15 and the marker follows.
				mapAddressAdapter.lastPosition = position;
				mapAddressAdapter.notifyDataSetChanged();
				LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),
						poiItem.getLatLonPoint().getLongitude());
				mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
				startChangeLocation(latLng);
			}
		});
		recyclerView.getRefreshableView().setAdapter(mapAddressAdapter);
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("就诊地址");
		TextView more = (TextView) findViewById(R.id.new_create);
		more.setText("确定");
		more.setVisibility(View.VISIBLE);
		more.setOnClickListener(this);
		// init sets mAMap before location starts, because the location callback uses the map.
		init();
		initEditText();
		getLocation();
	}

	private void setUpMap() {
		mAMap.getUiSettings().setZoomControlsEnabled(false);
	}

	private void setupLocationStyle() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.sp_radio_check));
		mAMap.setMyLocationStyle(myLocationStyle);
	}

	private void getLocation() {
		// Asks for high-accuracy fixes every 2000 ms, but onLocationChanged stops the client on
		// the first non-null callback, whether or not that callback reports an error.
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		mlocationClient.setLocationListener(this);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(2000);
		mlocationClient.setLocationOption(mLocationOption);
		mlocationClient.startLocation();
	}


	private void initEditText() {
		mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL also covers the Enter key on hardware keyboards. An empty keyword shows
				// a toast and returns false; otherwise an unbounded keyword search starts from
				// page 0.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
					String keyWord = mSearchText.getText().toString();
					if (TextUtils.isEmpty(keyWord)) {
						ToastUtil.showToast(getApplication(), "请输入搜索内容");
						return false;
					} else {
						isAroundSearch = false;
						currentPage = 0;
						doSearchQuery(keyWord, false);
						return true;
					}
				}
				return false;

			}
		});
		mSearchText.requestFocus();
	}

	private void init() {
		if (mAMap == null) {
			mAMap = mapview.getMap();
			setUpMap();
		}
	}

	protected void doSearchQuery(String keyWord, boolean isBound) {
		// A new Query and PoiSearch are made for every call, with 20 results per page, the city
		// limit on and an empty city string. The query field is replaced before sending so
		// onPoiSearched can match the response.
		query = new PoiSearch.Query(keyWord, "09|13|17|01|02|03|04|05|06|07|08|10|11|12|14|15|16|18|19|20|22|97|99", "");
		query.setPageSize(20);
		query.setPageNum(currentPage);
		query.setCityLimit(true);
		poiSearch = new PoiSearch(this, query);
		if (isBound) {
			// A bounded search covers a 5000 m radius around locationPoint, so it can run only
			// after a location fix has set that point.
			poiSearch.setBound(new PoiSearch.SearchBound(locationPoint, 5000, true));
		}
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapview.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapview.onDestroy();
		// The location client exists only once getLocation has run, hence the null check.
		if(null != mlocationClient){
			mlocationClient.onDestroy();
		}
	}


	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Completing the refresh first clears the pull-up indicator even when the search failed or
		// its result is discarded.
		recyclerView.onRefreshComplete();
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					poiResult = result;
					poiItems = poiResult.getPois();
					// On page 0 the selection resets to the first row and the list is replaced;
					// later pages are appended and keep the selection. For example, a first page
					// of 20 results fills the list and centers on result 0, then a pull-up
					// requests page 1 and appends up to 20 more.
					if (currentPage == 0) {
						mapAddressAdapter.lastPosition = 0;
						mapAddressAdapter.setList(poiItems);
						if (!MiscUitl.isEmpty(poiItems)) {
							nodata.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							PoiItem poiItem = poiItems.get(0);
							LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),
									poiItem.getLatLonPoint().getLongitude());
							mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
							startChangeLocation(latLng);
						} else {
							nodata.setVisibility(View.VISIBLE);
							String keyword = mSearchText.getText().toString();
							// With no results the list is hidden and the message quotes whatever
							// text is currently in the search box.
							nodataTv.setText("没有" + "\"" + keyword + "\"相关结果");
							recyclerView.setVisibility(View.GONE);
						}
					} else {
						mapAddressAdapter.addList(poiItems);
					}
				}
			}
		} else {
			// Any other result code is shown as a toast with the numeric code.
			ToastUtil.showToast(getApplicationContext(), rCode);
		}

	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back_btn) {
			finish();
		} else if (i == R.id.new_create) {
			List<PoiItem> data = mapAddressAdapter.getList();
			if(MiscUitl.isEmpty(data)){
				ToastUtil.showToast(this,"请选择就诊地址");
			}else {
				Intent intent = new Intent();
				PoiItem poiItem = data.get(mapAddressAdapter.lastPosition);
				// The returned text joins city name, district name and snippet of the row at
				// lastPosition, with no separators.
				intent.putExtra("address",poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
				setResult(RESULT_OK,intent);
				finish();
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Stopping on the first callback means the marker and the nearby search are set up
			// from a single fix.
			mlocationClient.stopLocation();
			if (location.getErrorCode() == 0) {
				location.getLocationType();
				location.getLatitude();
				location.getLongitude();
				location.getAccuracy();

				locationPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
				LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
				// The camera jumps to the device position only when the marker is first created.
				if (locationMarker == null) {
					mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
					locationMarker = mAMap.addMarker(new MarkerOptions().position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.sp_radio_check))
							.anchor(0.5f, 0.5f));
				}
				// The nearby search uses an empty keyword and starts from page 0, and pull-up
				// paging will repeat it.
				isAroundSearch = true;
				currentPage=0;
				doSearchQuery("", true);
			} else {
				Log.e("AmapError", "location Error, ErrCode:"
						+ location.getErrorCode() + ", errInfo:"
						+ location.getErrorInfo());
			}
		}


	}

	/**
	 * Moves the existing marker to the given point, skipping the update if it is already there;
	 * before the first location fix there is no marker and nothing happens.
	 */
	private void startChangeLocation(LatLng location) {
		if (locationMarker != null) {
			LatLng markerLatLng = locationMarker.getPosition();
			if (markerLatLng == null || !markerLatLng.equals(location)) {
				locationMarker.setPosition(location);
			}
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The page advances before the search that produced the list runs again, so onPoiSearched
		// sees a nonzero page and appends instead of replacing.
		currentPage ++;
		if(isAroundSearch){
			doSearchQuery("",true);
		}else {
			// keyword paging must use the same unbounded query as the first page
			doSearchQuery(mSearchText.getText().toString(),false);
		}
	}

}
