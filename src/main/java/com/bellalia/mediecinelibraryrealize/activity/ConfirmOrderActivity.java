/*
 * Shows a pharmacy and a prescription's drug list, lets the user choose pickup or delivery and a
 * delivery address, and submits the order. onCreate reads the intent extras and cached
 * coordinates, then starts two requests by id: the default address and the shop info. Each id is
 * served in doInBackground and its result handled in onSuccess or onFailure. The shop-info result
 * fills drugShopInfo, whose deliveryType and outOfStore fields are then changed by the click
 * handlers and read by the submit request. A successful order opens a success screen, and an OK
 * result from that screen also closes this one.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.MediecConfirmAdapter;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.entity.RecomendsGoodsList;
import com.bellalia.mediecinelibraryrealize.model.results.AddressResponse;
import com.bellalia.mediecinelibraryrealize.model.results.DrugShopResponse;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

import java.util.List;

public class ConfirmOrderActivity extends HaveTitleBaseActivity {

	private NoScrollerListView lvMediec;
	private TextView get_drug_type_txt, drug_list_count_txt;
	private RelativeLayout get_drug_type_layout, address_layout, empty_address_layout;
	private TextView consignee_name_txt, phone_txt, address_txt;
	private ImageView right_img;
	private Button confirm_btn;
	/**
	 * Ids for the inherited request cycle (request, doInBackground, onSuccess); they are kept
	 * apart from the activity request codes 101 and 102.
	 */
	private static final int REQUEST_DETAULT_ADDRESS = 1001;
	private static final int REQUEST_CONMIT_ORDER = 1002;
	private static final int REQUEST_SHOP_INFO = 1003;

	private TextView shop_name_txt, shop_address_txt;
	private ImageView shop_img;
	private LinearLayout drug_list_tip_layout;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int RETURN_ADDRESS = 101;
	private static final int RETURN_UP_PAGE = 102;

	/**
	 * Extra keys: shop_id, recipe_id and the patient keys are read in initData, and all but the
	 * first two are written when the success screen is launched.
	 */
	public static final String VALUE_DRUG_SHOP_ID = "shop_id";
	public static final String VALUE_RECIPE_ID = "recipe_id";
	public static final String VALUE_DRUG_SHOP_INFO = "drug_shop_info";
	public static final String VALUE_ADDRESS_INFO = "address_info";
	public static final String VALUE_PATIENT_ID = "patientId";
	public static final String VALUE_PATIENT_NAME = "patientName";

	private String shopId;

	private String recipeId;

	private MediecConfirmAdapter adapter;

	/**
	 * Stays null until REQUEST_SHOP_INFO succeeds, and the confirm button does nothing while it is
	 * null; deliveryType 1 means pickup and 2 means delivery.
	 */
	private RecomendData drugShopInfo;

	/**
	 * Read as strings from shared preferences with "0" as the default, and sent only with the
	 * shop-info request.
	 */
	private String latitude, longitude;

	/**
	 * Null means no address is known; set by the default-address request or by the address
	 * screens, and required before a delivery order is submitted.
	 */
	private AddressInfo addressInfo;

	private MessageDialog checkDialog, deleteDialog;

	private String patientId;

	private String patientName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_confirm_order_activity);
		setTheme(R.style.ActionSheetGreenBtn );
		// initData must run first because initView starts requests that use recipeId, shopId and
		// the coordinates; setData finds drugShopInfo still null here and does nothing, so the
		// header is really filled in onSuccess.
		initData();
		initView();
		setData();
	}

	private void initData() {
		Intent intent = getIntent();
		shopId = intent.getStringExtra(VALUE_DRUG_SHOP_ID);
		recipeId = intent.getStringExtra(VALUE_RECIPE_ID);
		latitude = SharedPreferenceUtil.getString(this, "mLatitude", "0");
		longitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");
		patientId = getIntent().getStringExtra(VALUE_PATIENT_ID);
		patientName = getIntent().getStringExtra(VALUE_PATIENT_NAME);
	}

	private void initView() {
		setTitle(getString(R.string.confirm_order_str));
		confirm_btn = (Button) getViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);

		shop_img = (ImageView) findViewById(R.id.shop_img);
		shop_name_txt = (TextView) findViewById(R.id.shop_name_txt);
		shop_address_txt = (TextView) findViewById(R.id.shop_address_txt);
		get_drug_type_layout = (RelativeLayout) findViewById(R.id.get_drug_type_layout);
		get_drug_type_layout.setOnClickListener(this);
		get_drug_type_txt = (TextView) findViewById(R.id.get_drug_type_txt);
		right_img = (ImageView) findViewById(R.id.right_img);

		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		address_layout.setOnClickListener(this);
		consignee_name_txt = (TextView) findViewById(R.id.consignee_name_txt);
		phone_txt = (TextView) findViewById(R.id.phone_txt);
		address_txt = (TextView) findViewById(R.id.address_txt);
		empty_address_layout = (RelativeLayout) findViewById(R.id.empty_address_layout);
		empty_address_layout.setOnClickListener(this);

		lvMediec = (NoScrollerListView) findViewById(R.id.lvMediec);
		lvMediec.setFocusable(false);
		// Long press removes a drug from the order, but the last remaining drug cannot be removed;
		// adapter exists by then because list items only appear after setDrugData.
		lvMediec.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.getCount() == 1) {
					ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.order_drug_only));
				} else {
					final RecomendsGoodsList deleteDrugInfo = (RecomendsGoodsList) parent.getAdapter().getItem(
							position);
					if (deleteDrugInfo != null) {
						deleteDialog = new MessageDialog(ConfirmOrderActivity.this, null,
								getString(R.string.sure), getString(R.string.cancel), String.format(
										getString(R.string.delete_drug_str), deleteDrugInfo.title), false);
						deleteDialog.setBtn2ClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						});
						deleteDialog.setBtn1ClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
								// Removes the item from the adapter's own list and recomputes the
								// stock warning from scratch: the flag is cleared, then set again
								// if any remaining item is flagged, so deleting the only flagged
								// drug drops the warning.
								List<RecomendsGoodsList> data = adapter.getData();
								data.remove(deleteDrugInfo);
								drugShopInfo.outOfStore = false;
								checkOutOfStore(data);
								adapter.resetData(data);
								drug_list_count_txt.setText(String.format(getResources().getString(
										R.string.drug_list_count)
										, String.valueOf(data.size())));
							}

						});
						deleteDialog.show();
					}
				}
				// False reports the long press as not consumed.
				return false;
			}
		});

		drug_list_tip_layout = (LinearLayout) findViewById(R.id.drug_list_tip_layout);
		drug_list_count_txt = (TextView) findViewById(R.id.drug_list_count_txt);

		// One progress dialog covers both requests; it is dismissed by the shop-info result or by
		// any failure, not by the address result.
		showDialog();
		request(REQUEST_DETAULT_ADDRESS);
		request(REQUEST_SHOP_INFO);
	}

	/**
	 * Fills the shop header; empty fields leave their views unchanged. Each call resets
	 * deliveryType to 1, so every shop-info load starts in pickup mode.
	 */
	private void setData() {
		if (drugShopInfo != null) {
			if (!TextUtils.isEmpty(drugShopInfo.logoUrl)) {
				CustomImagerLoader.getInstance().loadImage(shop_img, drugShopInfo.logoUrl, R.drawable.icon_shop,
						R.drawable.icon_shop);
			} else {
				shop_img.setBackgroundResource(R.drawable.icon_shop);
			}

			if (!TextUtils.isEmpty(drugShopInfo.companyName)) {
				shop_name_txt.setText(drugShopInfo.companyName);
			}

			if (!TextUtils.isEmpty(drugShopInfo.address)) {
				if (!TextUtils.isEmpty(drugShopInfo.distance)) {
					shop_address_txt.setText(String.format(getResources().getString(R.string.address_str),
							drugShopInfo.address, drugShopInfo.distance));
				} else {
					shop_address_txt.setText(drugShopInfo.address);
				}
			}

			// doorService "2" hides the arrow, and onClick opens the pickup/delivery chooser only
			// when doorService is "1".
			if (!TextUtils.isEmpty(drugShopInfo.doorService) && "2".equals(drugShopInfo.doorService)) {
				right_img.setVisibility(View.GONE);
			}
			// 1 = pick up at the shop, 2 = delivery
			drugShopInfo.deliveryType = 1;
		}
	}

	/**
	 * Builds a new adapter on every call; a null or empty list hides the whole drug section
	 * instead.
	 */
	private void setDrugData(List<RecomendsGoodsList> mDataList) {
		if (mDataList != null && mDataList.size() > 0) {

			// The caller has already checked that drugShopInfo is non-null, which this call needs
			// to set outOfStore.
			checkOutOfStore(mDataList);

			adapter = new MediecConfirmAdapter(this);
			lvMediec.setAdapter(adapter);
			drug_list_tip_layout.setVisibility(View.VISIBLE);
			lvMediec.setVisibility(View.VISIBLE);
			drug_list_count_txt.setText(String.format(getResources().getString(R.string.drug_list_count),
					String.valueOf(mDataList.size())));
			adapter.addData(mDataList);
			adapter.notifyDataSetChanged();
		} else {
			drug_list_tip_layout.setVisibility(View.GONE);
			lvMediec.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets outOfStore to true as soon as any item has isOwn 0 or valid 1, and never sets it to
	 * false; for items [isOwn=1, valid=0] and [isOwn=0] the second one sets the flag and ends the
	 * loop. Null fields do not count.
	 */
	private void checkOutOfStore(List<RecomendsGoodsList> mDataList) {
		if(mDataList != null && mDataList.size() > 0){
			for (int i = 0; i < mDataList.size(); i++) {
				RecomendsGoodsList data = mDataList.get(i);
				if ((data.isOwn != null && 0 == data.isOwn) || (data.valid != null && 1 == data.valid)) {
					drugShopInfo.outOfStore = true;
					break;
				}
			}
		}else{
			return;
		}
	}

	/**
	 * Text is joined as the region text from AddressUtils followed by the street address; fields
	 * that are empty keep their earlier text, and visibility is left to the callers.
	 */
	private void setAddressLayout(AddressInfo addressInfo) {
		if (addressInfo != null) {
			if (!TextUtils.isEmpty(addressInfo.getName())) {
				consignee_name_txt.setText(String.format(getResources().getString(R.string.consignee_name),
						addressInfo.getName()));
			}
			if (!TextUtils.isEmpty(addressInfo.getContactPhone())) {
				phone_txt.setText(addressInfo.getContactPhone());
			}
			StringBuffer sb = new StringBuffer();
			sb.append(AddressUtils.getAddress(this, addressInfo.getAreaProvince(), addressInfo.getAreaCity(),
					addressInfo.getAreaCounty()));
			if (!TextUtils.isEmpty(addressInfo.getAddress())) {
				sb.append(addressInfo.getAddress());
			}
			if (!TextUtils.isEmpty(sb.toString())) {
				address_txt.setText(sb.toString());
			}
		}
	}

	/**
	 * Joins recipeDetailId values with commas and no trailing comma, so ids 11, 12 and 13 give
	 * "11,12,13"; with no adapter or no items it returns an empty string.
	 */
	private String getdrugIds() {
		StringBuffer sb = new StringBuffer();
		if (adapter != null) {
			List<RecomendsGoodsList> data = adapter.getData();
			if (data != null && data.size() > 0) {
				for (int i = 0; i < data.size(); i++) {
					RecomendsGoodsList item = data.get(i);
					if (i == data.size() - 1) {
						sb.append(item.recipeDetailId);
					} else {
						sb.append(item.recipeDetailId).append(",");
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The filled and empty address views are kept mutually exclusive.
	 */
	private void showAddress() {
		address_layout.setVisibility(View.VISIBLE);
		empty_address_layout.setVisibility(View.GONE);
	}

	private void showEmptyAddress() {
		empty_address_layout.setVisibility(View.VISIBLE);
		address_layout.setVisibility(View.GONE);
	}

	/**
	 * Warns that some drugs are unavailable; confirming still submits the order, and cancelling
	 * only closes the dialog.
	 */
	private void checkOutofStroe() {
		checkDialog = new MessageDialog(this, null, getString(R.string.sure), getString(R.string.cancel),
				getString(R.string.out_of_store_str), false);
		checkDialog.setBtn2ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDialog.dismiss();
			}
		});
		checkDialog.setBtn1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkDialog.dismiss();
				conmitOrder();
			}

		});
		checkDialog.show();
	}

	private void conmitOrder() {
		showDialog();
		request(REQUEST_CONMIT_ORDER);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.get_drug_type_layout) {
			// When doorService is not "1", the tap does nothing and deliveryType stays at the 1
			// that setData set.
			if(drugShopInfo != null && "1".equals(drugShopInfo.doorService)){
				ActionSheet.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle(getResources().getString(R.string.cancel))
						.setOtherButtonTitles(getResources().getString(R.string.own_get),
								getResources().getString(R.string.send_drug))
						.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Pickup hides both address views; delivery shows the filled view if an
						// address is known, otherwise the empty one, whose tap opens the
						// add-address screen.
						if (0 == index) {
							get_drug_type_txt.setText(getResources().getString(R.string.own_get));
							address_layout.setVisibility(View.GONE);
							empty_address_layout.setVisibility(View.GONE);
							drugShopInfo.deliveryType = 1;
						} else if (1 == index) {
							drugShopInfo.deliveryType = 2;
							get_drug_type_txt.setText(getResources().getString(R.string.send_drug));
							if (addressInfo != null) {
								showAddress();
							} else {
								showEmptyAddress();
							}
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

					}
				}).show();
			}
		} else if (id == R.id.address_layout) {
			// Both address screens report back under RETURN_ADDRESS.
			startActivityForResult(new Intent(this, ChoiceAddressActivity.class), RETURN_ADDRESS);
		} else if (id == R.id.empty_address_layout) {
			Intent intent = new Intent(this, AddNewAddressActivity.class);
			intent.putExtra("isfirst", true);
			startActivityForResult(intent, RETURN_ADDRESS);
		} else if (id == R.id.confirm_btn && drugShopInfo != null) {
			// A delivery order needs an address; pickup goes straight on to the stock check.
			if (2 == drugShopInfo.deliveryType && addressInfo == null) {
				ToastUtil.showToast(this, getResources().getString(R.string.please_input_consignee_info));
			} else {
				if (drugShopInfo.outOfStore) {
					checkOutofStroe();
				} else {
					conmitOrder();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RETURN_ADDRESS:
			// A cancelled result leaves the current address as it was; an OK result without an
			// address switches to the empty view.
			if (resultCode == RESULT_OK && data != null) {
				addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
				if (addressInfo == null) {
					showEmptyAddress();
				} else {
					setAddressLayout(addressInfo);
					showAddress();
				}
			}
			break;
		case RETURN_UP_PAGE:
			// The success screen's OK result is passed on to this activity's caller, closing this
			// screen too.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public Object doInBackground(int requestId) throws HttpException {
		switch (requestId) {
		case REQUEST_DETAULT_ADDRESS:
			return mAction.getDefaultAddress(UserInfo.getInstance(this).getId());
		case REQUEST_CONMIT_ORDER:
			// A delivery order sends the address fields; a pickup order sends six empty strings in
			// their place. Both send the current drug list as comma-joined ids.
			if (2 == drugShopInfo.deliveryType) {
				return mAction.conmitOrder(recipeId, drugShopInfo.id, UserInfo.getInstance(this).getId(),
						String.valueOf(drugShopInfo.deliveryType), addressInfo.getAddress(), addressInfo.getName(),
						addressInfo.getContactPhone(), addressInfo.getAreaProvince(), addressInfo.getAreaCity(),
						addressInfo.getAreaCounty(), getdrugIds());
			} else {
				return mAction.conmitOrder(recipeId, drugShopInfo.id, UserInfo.getInstance(this).getId(),
						String.valueOf(drugShopInfo.deliveryType), "", "", "", "", "", "", getdrugIds());
			}
		case REQUEST_SHOP_INFO:
			return mAction.getDrugShopInfo(recipeId, shopId, latitude, longitude);
		}
		return super.doInBackground(requestId);
	}

	@Override
	public void onSuccess(int requestId, Object obj) {
		super.onSuccess(requestId, obj);
		switch (requestId) {
		case REQUEST_DETAULT_ADDRESS:
			// Cleared first, so a failed or empty response leaves no address. Only the text is
			// filled here; which address view is visible changes only when delivery is chosen.
			addressInfo = null;
			if (obj != null) {
				AddressResponse mAddressResponse = (AddressResponse) obj;
				if (mAddressResponse.isSuccess()) {
					addressInfo = mAddressResponse.getData();
					setAddressLayout(addressInfo);
				} else {
					ToastUtil.showToast(this, mAddressResponse.getResultMsg());
				}
			} else {
				ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
			}
			break;
		// On success the shop info goes to the success screen, the address only for delivery, and
		// the patient id and name from the original intent.
		case REQUEST_CONMIT_ORDER:
			dismissDialog();
			if (obj != null) {
				BaseResponse baseResponse = (BaseResponse) obj;
				if (baseResponse.isSuccess()) {
					ToastUtils.showToast(this, getString(R.string.mediec_order_succ));
					Intent intent = new Intent(this, OrderSuccActivity.class);
					intent.putExtra(VALUE_DRUG_SHOP_INFO, drugShopInfo);
					if (2 == drugShopInfo.deliveryType) {
						intent.putExtra(VALUE_ADDRESS_INFO, addressInfo);
					}
					intent.putExtra(VALUE_PATIENT_ID, patientId);
					intent.putExtra(VALUE_PATIENT_NAME, patientName);
					startActivityForResult(intent, RETURN_UP_PAGE);
				} else {
					ToastUtils
							.showToast(
									this,
									TextUtils.isEmpty(baseResponse.getResultMsg()) ? getString(R.string.mediec_order_failed)
											: baseResponse.getResultMsg());
				}
			} else {
				ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
			}
			break;
		case REQUEST_SHOP_INFO:
			dismissDialog();
			// Any other result type is ignored; otherwise setData resets the delivery mode to
			// pickup and the drug list is rebuilt from goodsList.
			if (obj != null && obj instanceof DrugShopResponse) {
				DrugShopResponse drugShopResponse = (DrugShopResponse) obj;
				drugShopInfo = drugShopResponse.data;
				setData();
				if (drugShopInfo != null) {
					setDrugData(drugShopInfo.goodsList);
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int requestId, int state, Object result) {
		super.onFailure(requestId, state, result);
		// Every failure, whatever its request id, dismisses the dialog and shows the same message.
		dismissDialog();
		ToastUtil.showToast(this, getResources().getString(R.string.data_failed));
	}

}
