/*
 * Shows a prescription's details: its drug list, the prescribing doctor and the drug shops that
 * can fill it, with each shop's order status. onCreate looks up the views and then initData reads
 * the intent extras, asks for the drug list and starts a location lookup; the first usable
 * location fix stores the coordinates and asks for page 0 of shops. Every server call goes through
 * request(code): doInBackground picks the call by code, and onSuccess or onFailure update the
 * views for the same code. pageIndex is shared by pull-to-refresh, the shop request and the
 * rollback on failure. A "from" extra of "card" hides the shop, doctor and tip sections
 * throughout.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.DrugShopAdapter;
import com.bellalia.mediecinelibraryrealize.adapter.MediecDetialAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.entity.BaiduMapData;
import com.bellalia.mediecinelibraryrealize.entity.DrugListSingleTon;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse.Data;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper;
import com.bellalia.mediecinelibraryrealize.utils.BaiduMapHelper.OnLocSuccess;
import com.bellalia.mediecinelibraryrealize.utils.GetDataFromServerUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediecDetialActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Starts in pull-down mode only; pull-down reloads the drug list and pull-up asks for the next
	 * shop page.
	 */
	private PullToRefreshScrollView refreshScrollView;

	private RelativeLayout rl_titledoctor;

	/**
	 * Wraps the shop list; it stays hidden until a shop page with at least one entry arrives, and
	 * it is never shown in "card" mode.
	 */
	private RelativeLayout vDrugInfo;
	private CircleImageView head_img;
	private TextView name_txt, title_txt, department_txt, drug_list_count_txt, drug_shop_order_state_txt, recommend_shop_str_txt, bottom_txt;

	private LinearLayout drug_list_tip_layout, bottom_layout;
	private RelativeLayout layout_info;

	private ImageView mCodeIV, ivMap;

	private NoScrollerListView lvMediec, lvDrugShop;

	private TextView tv_title;//页面标题
	private MediecDetialAdapter mMediecDetialAdapter;//药品适配
	private DrugShopAdapter mDrugShopAdapter;
	/**
	 * The "" default is replaced in initData by getStringExtra, which gives null when the extra is
	 * absent. This value is the key for every server call and is passed on to each child screen.
	 */
	private String recipe_id = "";

	private BaiduMapHelper mapHelper;
	/**
	 * Only the first usable location fix requests shops; later fixes end location updates instead.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Both coordinates stay null until the first usable fix, and are sent as they are with every
	 * shop-page request.
	 */
	private String mLatitude;
	private String mLongitude;

	/**
	 * Reset to null at each successful drug-list reply, then set only when that reply has at least
	 * one drug.
	 */
	private MediceDetialResponse drugListResponse;

	/**
	 * Written by the adapter's cancelOrder callback before a cancel or abandon request, and read
	 * later by doInBackground.
	 */
	private String orderId;

	private MessageDialog cancelOrderDialog;

	/**
	 * Zero-based shop page. A pull-down resets it to 0, a pull-up adds one, and a failed shop
	 * request takes the pull-up back.
	 */
	private int pageIndex = 0;

	private int pageSize = 20;

	private String doctorId;

	private String mUserType;//用户角色
	/**
	 * Activity request code for SetAlertActivity; a RESULT_OK answer reloads the drug list.
	 */
	private static final int REQUEST_SET_REMIND = 11;

	/**
	 * Codes passed to request(); the same value selects both the server call and the branch in
	 * onSuccess.
	 */
	private static final int REQUEST_DRUG_INFO = 1001;
	private static final int REQUEST_DRUG_LIST = 1002;
	private static final int REQUEST_CANCEL_ORDER = 1003;
	private static final int REQUEST_ABANDON_ORDER = 1004;

	/**
	 * Used for both ConfirmOrderActivity and MedicineRemindActivity; a RESULT_OK answer closes
	 * this screen.
	 */
	public static final int RETURN_ORDER = 104;
	private String patientId, patientName;

	private MessageDialog messageDialog;
	/**
	 * Request code for the app settings screen opened from the location prompt; onActivityResult
	 * has no branch for it.
	 */
	private static final int GPS_AUTH = 101;
	/**
	 * Set on the first call to jumpGPSSetting, so the location prompt is tried at most once per
	 * activity instance.
	 */
	private boolean isJumpSetting = false;

	private String mFrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mediec_detial);

		// initView must run first, because initData sets adapters on views and hides views that
		// initView looks up.
		initView();
		initData();
	}

	/**
	 * Sets "from", "recipe_id" and the "Patientid" and "name" extras read in initData.
	 */
	public static void start(Context from, String id, String recipeId, String patientId, String patientName) {
		Intent intent = new Intent(from, MediecDetialActivity.class);
		intent.putExtra("from", id);
		intent.putExtra("recipe_id", recipeId);
		intent.putExtra("Patientid", patientId);
		intent.putExtra("name", patientName);
		from.startActivity(intent);
	}

	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("药方详情");

		lvMediec = (NoScrollerListView) findViewById(R.id.lvMediec);
		rl_titledoctor = (RelativeLayout) findViewById(R.id.rl_titledoctor);

		vDrugInfo = (RelativeLayout) findViewById(R.id.vDrugInfo);
		lvDrugShop = (NoScrollerListView) findViewById(R.id.lvDrugShop);
		vDrugInfo.setVisibility(View.GONE);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		refreshScrollView.setMode(Mode.PULL_FROM_START);

		ivMap = (ImageView) findViewById(R.id.ivMap);
		// The role is read once. "1" lets a bought prescription show the code icon, and "3" hides
		// the doctor card and the drug tip.
		mUserType = UserInfo.getInstance(this).getUserType();
		if ("3".equals(mUserType)) {
		}
		ivMap.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// A pull-down starts paging over at 0 but reloads only the drug list, not the shop
				// list.
				pageIndex = 0;

				showLoadingDialog();
				request(REQUEST_DRUG_LIST);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// The index moves before the request; onFailure takes it back, so a retry asks for
				// the same page again.
				pageIndex++;

				showLoadingDialog();
				request(REQUEST_DRUG_INFO);
			}
		});

		mCodeIV = (ImageView) findViewById(R.id.code_iv);
		mCodeIV.setOnClickListener(this);

		layout_info = (RelativeLayout) findViewById(R.id.layout_info);
		layout_info.setOnClickListener(this);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		name_txt = (TextView) findViewById(R.id.name_txt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		department_txt = (TextView) findViewById(R.id.department_txt);

		drug_list_count_txt = (TextView) findViewById(R.id.drug_list_count_txt);
		drug_shop_order_state_txt = (TextView) findViewById(R.id.drug_shop_order_state_txt);

		drug_list_tip_layout = (LinearLayout) findViewById(R.id.drug_list_tip_layout);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottom_txt = (TextView) findViewById(R.id.bottom_txt);

		recommend_shop_str_txt = (TextView) findViewById(R.id.recommend_shop_str_txt);

	}

	private void initData() {
		mFrom = getIntent().getStringExtra("from");
		// The subclass sends reminder taps to SetAlertActivity.
		mMediecDetialAdapter = new MyAdapter(this);
		lvMediec.setAdapter(mMediecDetialAdapter);
		mDrugShopAdapter = new DrugShopAdapter(this, 1) {
			@Override
			public void cancelOrder(RecomendData info) {
				super.cancelOrder(info);
				// Kept in a field because the request reads it later. A second cancel before the
				// first reply would replace it.
				orderId = info.orderId;
				cancelOrderDialog = new MessageDialog(MediecDetialActivity.this, getString(R.string.order_cancel_title), getString(R.string.order_confirm),
                        getString(R.string.order_cancel), getString(R.string.order_cancel_content), false);
	            cancelOrderDialog.setBtn2ClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelOrderDialog.dismiss();
					}
				});

	            cancelOrderDialog.setBtn1ClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelOrderDialog.dismiss();
						showLoadingDialog();
						// Both endpoints are answered by the same onSuccess branch, which reloads
						// the shop page when the call works.
						if (info.orderStatus == 5) {//判断拒绝的
							request(REQUEST_ABANDON_ORDER);
						} else {
							request(REQUEST_CANCEL_ORDER);
						}
					}
				});
	            cancelOrderDialog.show();
			}

			@Override
			public void addOrder(RecomendData data) {
				super.addOrder(data);
				Intent intent = new Intent(MediecDetialActivity.this, ConfirmOrderActivity.class);
				intent.putExtra("shop_id", data.id);
				intent.putExtra("recipe_id", recipe_id);
				intent.putExtra("patientId", patientId);
				intent.putExtra("patientName", patientName);
				// If the order screen answers RESULT_OK, onActivityResult closes this screen.
				MediecDetialActivity.this.startActivityForResult(intent, RETURN_ORDER);
			}
		};
		lvDrugShop.setAdapter(mDrugShopAdapter);
		lvDrugShop.setOnItemClickListener(this);

		// The extras are read after the adapter callbacks are built; the callbacks read these
		// fields only when a user acts, so the values are set by then.
		recipe_id = getIntent().getStringExtra("recipe_id");
		patientId = getIntent().getStringExtra("Patientid");
		patientName = getIntent().getStringExtra("name");

		// Card mode hides the shop list, the shop section, the drug tip and the doctor card before
		// any data arrives.
		if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
			lvDrugShop.setVisibility(View.GONE);
			vDrugInfo.setVisibility(View.GONE);
			drug_list_tip_layout.setVisibility(View.GONE);
			layout_info.setVisibility(View.GONE);
		}

		mDrugShopAdapter.setReceipt(recipe_id);

		// Stores the patient in the static holder alongside the drug list that is saved there on
		// success.
		DrugListSingleTon.setPatientId(patientId);
		DrugListSingleTon.setPatientName(patientName);

		// The drug list is requested at once; the shop request waits for the location callback, so
		// the two sections can fill in either order.
		showLoadingDialog();
		request(REQUEST_DRUG_LIST);
		initLocation();
	}

	private void initLocation() {
		// The prompt dialog is built before location starts, so jumpGPSSetting always finds it.
		initMessageDialog();
		mapHelper = new BaiduMapHelper();
		mapHelper.setRequestLocationListener(new OnLocSuccess() {
			@Override
			public void locSuccess(BDLocation location) {
				if (location == null) {
					return;
				}
				// The first fix with any of these three types saves the coordinates as strings in
				// shared preferences, then requests a shop page using the current pageIndex, which
				// is 0 at first.
				if (location.getLocType() == 61 || location.getLocType() == 65 || location.getLocType() == 161) {
					if (isFirstLoc) {
						isFirstLoc = false;
						mLatitude = String.valueOf(location.getLatitude());
						mLongitude = String.valueOf(location.getLongitude());
						SharedPreferenceUtil.putString(MediecDetialActivity.this, "mLongitude", mLongitude);
						SharedPreferenceUtil.putString(MediecDetialActivity.this,"mLatitude",mLatitude);
						request(REQUEST_DRUG_INFO);
					} else {
						if (mapHelper != null) {
							mapHelper.locationFinish();
						}
					}
				} else if (location.getLocType() == 63) {
					// This type only shows a toast. Any other type falls through to the settings
					// prompt.
					closeLoadingDialog();
					ToastUtil.showToast(MediecDetialActivity.this, "定位失败");
				} else {
					closeLoadingDialog();
					jumpGPSSetting();
				}
			}
		});
		mapHelper.requestLocation(this, 0);
	}

	private void jumpGPSSetting() {
		// The flag is set even if the dialog is already showing, so later failures never prompt
		// again.
		if (!isJumpSetting) {
			isJumpSetting = true;
			if (messageDialog != null && !messageDialog.isShowing()) {
				messageDialog.show();
			}
		}
	}

	private void initMessageDialog() {
		// The dialog has an empty title. Button 1 only dismisses it; button 2 opens this app's
		// detail settings for result GPS_AUTH.
		messageDialog = new MessageDialog(this, "", getResources().getString(R.string.cancel), getResources().getString(R.string.setting), getResources().getString(R.string.gps_failed_str), false);
		messageDialog.tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		messageDialog.setBtn2ClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = CommonUtils.getAppDetailSettingIntent(getPackageName());
				startActivityForResult(intent, GPS_AUTH);
				messageDialog.dismiss();
			}
		});

		messageDialog.setBtn1ClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				messageDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		}else if (v.getId() == R.id.ivMap) {
			// The map icon opens the shop list for this prescription, with the screen name as
			// "from".
			Intent intent = new Intent(this, RecommendShopActivity.class);
			intent.putExtra("from", "MediecDetialActivity");
			intent.putExtra("code", recipe_id);
			startActivity(intent);
		} else if (v.getId() == R.id.code_iv) {
			Intent intent = new Intent(this, ErcordingProductActivity.class);
			intent.putExtra("ercode", recipe_id);
			startActivity(intent);
		} else if (v.getId() == R.id.layout_info) {
			// doctorId is empty until a drug-list reply with doctor data arrives, so an early tap
			// does nothing.
			if (!TextUtils.isEmpty(doctorId)) {
				Intent intent = new Intent();
				intent.putExtra("ownerId", UserInfo.getInstance(this).getId());
				intent.putExtra("friendId", doctorId);
				JumpHelper.jump(this, intent, "DoctorInfoActivity", 0);
			}
		}
	}

	//item 点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is taken from the adapter, so a null item is skipped quietly.
		RecomendData info = (RecomendData) parent.getAdapter().getItem(position);
		if (info != null) {
			// A shop with status 0 opens the reminder and order flow in mode 1, with the shop's
			// coordinates passed as strings; any other status opens that order's detail screen
			// with the raw coordinates.
			if (info.orderStatus == 0) {
				Intent intent = new Intent(MediecDetialActivity.this, MedicineRemindActivity.class);
				intent.putExtra("mode", 1);
				intent.putExtra("recipeId", recipe_id);
				intent.putExtra("drugStoreId", info.id);
				intent.putExtra("mShopLatitude", info.latitude + "");
				intent.putExtra("mShopLongitude", info.longtitude + "");
				intent.putExtra("orderStatus", info.orderStatus);
				intent.putExtra("from","medicineDetail");
				intent.putExtra("patientId",patientId);
				intent.putExtra("patientName",patientName);
				MediecDetialActivity.this.startActivityForResult(intent, RETURN_ORDER);
			} else {
				Intent intent = new Intent(this, MediecOrderDetailActivity.class);
				intent.putExtra("orderId", info.orderId);
				intent.putExtra("longitude", info.longtitude);
				intent.putExtra("latitude", info.latitude);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		// Each call reads the fields as they are when it runs: orderId, pageIndex and the
		// coordinates. Unknown codes go to the superclass.
		switch (requestCode) {
			case REQUEST_DRUG_INFO:
				return mAction.getMedicineShop(recipe_id, mLatitude, mLongitude, pageIndex, pageSize);
			case REQUEST_DRUG_LIST:
				return mAction.getDrugList(recipe_id);
			case REQUEST_CANCEL_ORDER:
				return mAction.cancelOrder(orderId);
			case REQUEST_ABANDON_ORDER:
				return mAction.abandonOrder(orderId);
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// The loading dialog is closed before the switch; the cancel branch opens it again for its
		// follow-up request.
		closeLoadingDialog();
		switch (requestCode) {
			case REQUEST_DRUG_INFO:
				// The section is hidden first and shown again only when the reply holds at least
				// one shop, so a failed or empty reply leaves it hidden.
				vDrugInfo.setVisibility(View.GONE);

				if (result != null && result instanceof BaiduMapData) {
					BaiduMapData mapData = (BaiduMapData) result;
					if (mapData.isSuccess() && mapData.getData().getPageData() != null && mapData.getData().getPageData().size() > 0) {

						// Page 0 replaces the list and later pages add to it.
						if (pageIndex == 0) {
							mDrugShopAdapter.clear();
						}

						vDrugInfo.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
							vDrugInfo.setVisibility(View.GONE);
						}
						List<RecomendData> mRecomendData = mapData.getData().getPageData();
						mDrugShopAdapter.addData(mRecomendData);
						recommend_shop_str_txt.setText(getResources().getString(R.string.drug_shop_tip));
						// With exactly one shop, the section shows that shop's order status:
						// status 1 waits for the order, 2 is being delivered, 5 is refused, 3 is
						// done, and any other status shows the map icon. With more shops, only the
						// map icon shows.
						if (mRecomendData.size() == 1) {
							RecomendData shop = mRecomendData.get(0);
							recommend_shop_str_txt.setText(getResources().getString(R.string.shop_info_str));
							//待下单
							if (1 == shop.orderStatus) {

								ivMap.setVisibility(View.GONE);
								drug_shop_order_state_txt.setVisibility(View.VISIBLE);
								drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));
								drug_shop_order_state_txt.setText(getString(R.string.wait_order));
								bottom_layout.setVisibility(View.GONE);
							}
							// 待配送
							else if (2 == shop.orderStatus) {

								ivMap.setVisibility(View.GONE);
								drug_shop_order_state_txt.setVisibility(View.VISIBLE);
								drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));

								// 到店自取
								if (1 == shop.deliveryType) {
									drug_shop_order_state_txt.setText(getResources().getString(R.string.oneself_get));
									bottom_layout.setVisibility(View.GONE);
								} else if (2 == shop.deliveryType) { // 送货上门
									drug_shop_order_state_txt.setText(getResources().getString(R.string.wait_drug_shop));
									bottom_layout.setVisibility(View.VISIBLE);
									// A null or zero time counts as not yet decided; for any other
									// value, TimeUtils turns it into text for the format string.
									if (shop.deliveryTime != null && shop.deliveryTime != 0) {
										bottom_txt.setText(String.format(getResources().getString(R.string.deliver_time), TimeUtils.md_long_2_str(shop.deliveryTime)));
									} else {
										bottom_txt.setText(getResources().getString(R.string.deliver_time_undetermined));
									}
								}
							} else if (5 == shop.orderStatus) {//拒绝
								ivMap.setVisibility(View.GONE);
								drug_shop_order_state_txt.setVisibility(View.VISIBLE);
								drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_FF7D86));
								drug_shop_order_state_txt.setText(getString(R.string.drug_shop_refuse));

								// The bottom bar is shown only when a reason is given; otherwise
								// it keeps its last visibility.
								if (!TextUtils.isEmpty(shop.reason)) {
									bottom_layout.setVisibility(View.VISIBLE);
									bottom_txt.setText(String.format(getResources().getString(R.string.refuse_reason), shop.reason));
								}
							} else if (3 == shop.orderStatus) {//完成
								ivMap.setVisibility(View.GONE);
								drug_shop_order_state_txt.setVisibility(View.VISIBLE);
								drug_shop_order_state_txt.setTextColor(getResources().getColor(R.color.color_F5A623));
								drug_shop_order_state_txt.setText(getString(R.string.order_done));
								bottom_layout.setVisibility(View.GONE);
							} else {
								recommend_shop_str_txt.setText(getResources().getString(R.string.drug_shop_tip));
								ivMap.setVisibility(View.VISIBLE);
								bottom_layout.setVisibility(View.GONE);
								drug_shop_order_state_txt.setVisibility(View.GONE);
							}
						} else {
							ivMap.setVisibility(View.VISIBLE);
							bottom_layout.setVisibility(View.GONE);
							drug_shop_order_state_txt.setVisibility(View.GONE);
						}
						mapData.doPageInfo(refreshScrollView, pageIndex, mapData.getData().getTotal(), pageSize);
					}
				}
				// This runs on every reply for this code, even a failed one, so the pull indicator
				// always stops.
				refreshScrollView.onRefreshComplete();
				break;
			case REQUEST_DRUG_LIST:

				drugListResponse = null;

				closeLoadingDialog();
				// The tip stays hidden unless this reply has at least one drug.
				drug_list_tip_layout.setVisibility(View.GONE);
				if (result != null && result instanceof MediceDetialResponse) {
					MediceDetialResponse response = (MediceDetialResponse) result;
					if (response.isSuccess()) {
						if (response.data != null) {
							DrugListSingleTon.setRecomendData(response);
							// Nothing here hides the code icon again, so once shown it stays shown
							// for this activity.
							if (response.data.buyStatus == 1) {//已购买
								if ("1".equals(mUserType))
									mCodeIV.setVisibility(View.VISIBLE);
							}

							Data detail = response.data;
							// When all five doctor fields are empty there is no card, and doctorId
							// is cleared so a tap on the card area does nothing.
							if (TextUtils.isEmpty(detail.getDoctorHeadPicFileName()) && TextUtils.isEmpty(detail.getDoctorName()) && TextUtils.isEmpty(detail.getDoctorTitle()) &&
									TextUtils.isEmpty(detail.getDoctorHospital()) && TextUtils.isEmpty(detail.getDoctorDepartments())) {
								doctorId = "";
								layout_info.setVisibility(View.GONE);
							} else {
								if (!TextUtils.isEmpty(mFrom) && mFrom.equals("card")) {
									layout_info.setVisibility(View.GONE);
								} else {
									layout_info.setVisibility(View.VISIBLE);
									if ("3".equals(mUserType)) {
										//药企登陆不能查看
										layout_info.setVisibility(View.GONE);
									}
									doctorId = detail.getDoctorId();
									if (!TextUtils.isEmpty(detail.getDoctorHeadPicFileName())) {
										ImageLoader.getInstance().displayImage(detail.getDoctorHeadPicFileName(), head_img, CommonUtils.getCircleOptions());
									} else {
										head_img.setImageResource(R.drawable.ic_default_head);
									}
									if (!TextUtils.isEmpty(detail.getDoctorName())) {
										name_txt.setText(detail.getDoctorName());
									}
									if (!TextUtils.isEmpty(detail.getDoctorTitle())) {
										title_txt.setText(detail.getDoctorTitle());
									}
									// The hospital and department are joined by " | ". Hospital
									// "A" and department "B" give "A | B"; a department alone
									// gives " | B".
									StringBuffer department_tv_data = new StringBuffer();
									if (!TextUtils.isEmpty(detail.getDoctorHospital())) {
										department_tv_data.append(detail.getDoctorHospital());
									}
									if (!TextUtils.isEmpty(detail.getDoctorDepartments())) {
										department_tv_data.append(" | ").append(detail.getDoctorDepartments());
									}
									if (!TextUtils.isEmpty(department_tv_data.toString())) {
										department_txt.setText(department_tv_data.toString());
									}
								}

							}
						}

						if (response.data != null && response.data.recipeDetailList != null && response.data.recipeDetailList.size() > 0) {
							drugListResponse = response;
							if (TextUtils.isEmpty(mFrom) || !mFrom.equals("card"))
								drug_list_tip_layout.setVisibility(View.VISIBLE);
							if ("3".equals(mUserType)) {
								//药企登陆隐藏提示
								drug_list_tip_layout.setVisibility(View.GONE);
							}
							// The count is the number of drugs in this reply, shown through a
							// format string.
							drug_list_count_txt.setText(String.format(getResources().getString(R.string.drug_list_count), String.valueOf(response.data.recipeDetailList.size())));

							// Card mode passes -1 as the type so that no reminder buttons show.
							if (mFrom != null && mFrom.equals("card")) {
								//卡片--药方详情都隐藏设置提醒按钮
								mMediecDetialAdapter.addData(response.data.recipeDetailList, -1);
							} else {
								mMediecDetialAdapter.addData(response.data.recipeDetailList, response.data.type);
							}
							// After the list is shown, the reminders from this reply replace the
							// ones stored for the patient.
							mMediecDetialAdapter.notifyDataSetChanged();
							/**
							 * 保存到数据库
							 */
							onGetAlarmInfoList(response.data.recipeDetailList);
						}

					} else {
						// When the request failed on the server, its message is shown and the
						// views keep their last state.
						ToastUtil.showToast(this, response.getResultMsg());
					}
				}
				refreshScrollView.onRefreshComplete();
				break;

			case REQUEST_CANCEL_ORDER:
			case REQUEST_ABANDON_ORDER:
				if (result != null && result instanceof BaseResponse) {
					//取消订单，拒绝订单，执行成功后刷新当前信息
					BaseResponse resp = (BaseResponse) result;
					// On success, the shop page is reloaded at the current pageIndex, and the
					// return skips the closeLoadingDialog below so the dialog stays up for that
					// reload.
					if (resp.isSuccess()) {
						ToastUtils.showToast(this, getString(R.string.order_cancel_succ));
						showLoadingDialog();
						request(REQUEST_DRUG_INFO);
						return;
					} else {
						// When the server gives no message, a stock failure string is shown.
						ToastUtils.showToast(this, TextUtils.isEmpty(resp.getResultMsg()) ? getString(R.string.cancel_failed) : resp.getResultMsg());
					}
				}
				closeLoadingDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Every failure stops both the loading dialog and the pull indicator.
		closeLoadingDialog();
		refreshScrollView.onRefreshComplete();
		// For example, a pull-up moves pageIndex from 2 to 3; if it fails, this sets it back to 2.
		// Page 0 is never lowered.
		if (requestCode == REQUEST_DRUG_INFO && pageIndex > 0) {
			pageIndex--;
		}
		if (result != null) {
			ToastUtils.showToast(this, result.toString());
		}
	}

	class MyAdapter extends MediecDetialAdapter {


		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public void onClickRemind(MediceDetialResponse.Data.RecipeDetailList mData) {
			// Mode 2 edits an existing reminder and mode 1 creates one. If doseReminderState or
			// isSetDoseReminder is 1, the mode is 2; for example, state 0 with isSet 1 still gives
			// 2.
			int isSet = mData.isSetDoseReminder;
			int doseReminderStatus = mData.doseReminderStatus;
			int doseReminder = mData.doseReminderState;
			int periodTimes = mData.periodTimes;
			int doseDays = mData.doseDays;
			String goodsTitle = mData.goodsTitle;
			int mode = 1;
			if (doseReminder == 1 || isSet == 1) {
				mode = 2;
			} else {
				mode = 1;
			}

			Intent intent = new Intent(MediecDetialActivity.this, SetAlertActivity.class);
			intent.putExtra("from", "MediecDetialActivity");
			intent.putExtra("mode", mode);
			intent.putExtra("name", goodsTitle);
			// Note the extra keys: "Patientid" and "Patientname", unlike the keys used for the
			// order screens.
			intent.putExtra("Patientid", patientId);
			intent.putExtra("Patientname", patientName);
			intent.putExtra("goodsId", mData.goodsId);
			intent.putExtra("periodTimes", periodTimes);
			intent.putExtra("doseDays", doseDays);
			// The reminder object is wrapped in a Bundle under the same key, so the target reads
			// the Bundle first.
			if (mData.doseReminder != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("doseReminder", mData.doseReminder);
				intent.putExtra("doseReminder", bundle);
			}
			startActivityForResult(intent, REQUEST_SET_REMIND);
		}

	}

	/**
	 * Filled on the main thread. The reminder-saving thread reads a copy of it.
	 */
	List<AlarmInfo> listAlarm = new ArrayList<AlarmInfo>();

	private void onGetAlarmInfoList(List<Data.RecipeDetailList> data) {
		// The list is rebuilt from scratch from each drug-list reply.
		listAlarm.clear();

		for (int i = 0; i < data.size(); i++) {
			// Drugs without a reminder are skipped, so a reply where no drug has a reminder leaves
			// the stored reminders and alarms untouched.
			AlarmInfo info = data.get(i).doseReminder;
			if (info != null) {
				listAlarm.add(info);
			}
		}

		/**
		 * 根据当前Patient_id找出数据库中有相同patient_id 的数据全部取消闹钟
		 * AlarmBusiness.cancelAlarms();
		 * 1：清除之前当前Patient的所有闹钟
		 * 2：再将有变化的保存并设置闹钟
		 */
		if (listAlarm.size() > 0) {
			// On the calling thread, each stored reminder for this patient has its alarms
			// cancelled, and then all of them are removed before the new ones are saved.
			List<DrugRemind> mDataList = DrugRemindDao.getInstance(this).queryByPatientId(patientId);
			if (mDataList != null && mDataList.size() >= 0) {
				for (int i = 0; i < mDataList.size(); i++) {
					AlarmBusiness.cancelAlarms(this, mDataList.get(i).alarms);
				}
			}
			DrugRemindDao.getInstance(this).clearAll(patientId);

			// The worker thread reads its own copy of listAlarm, so a second call can clear the
			// field without affecting it.
			final List<AlarmInfo> alarms = new ArrayList<AlarmInfo>(listAlarm);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker first clears entries with this fixed id for the patient, then
					// hands each copied reminder to processData with true.
					DrugRemindDao.getInstance(MediecDetialActivity.this).clearByID("##112233##", patientId);
					for (int i = 0; i < alarms.size(); i++) {
						AlarmInfo info = alarms.get(i);
						GetDataFromServerUtils.processData(MediecDetialActivity.this, info, true);
					}
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reminder change reloads the drug list, which saves the reminders again. An order
		// action answered with RESULT_OK closes this screen. Other results, including GPS_AUTH,
		// are ignored.
		if (requestCode == REQUEST_SET_REMIND && resultCode == RESULT_OK) {
			showLoadingDialog();
			request(REQUEST_DRUG_LIST);
		} else if (requestCode == RETURN_ORDER && resultCode == RESULT_OK) {//有下单动作，直接结束该页面
			finish();
		}
	}
}
