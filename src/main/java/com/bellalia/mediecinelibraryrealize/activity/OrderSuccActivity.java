/*
 * Shows the order confirmation screen and tells the patient how they get the drugs: pickup at the
 * drug shop or delivery to a consignee address. onCreate reads the stored position and the intent
 * extras, then binds views, then fills them in. Tapping the shop phone opens the dialer, and
 * tapping the shop address opens route planning from the stored position to the shop. The finish
 * button, the title back action and the hardware back key all return RESULT_OK and close.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AddressInfo;
import com.bellalia.mediecinelibraryrealize.entity.RecomendData;
import com.bellalia.mediecinelibraryrealize.utils.AddressUtils;

public class OrderSuccActivity extends HaveTitleBaseActivity {

	private ImageView right_img;
	private RelativeLayout address_layout;
	/**
	 * Holds either the shop's contact number or the "none now" placeholder text; the phone click
	 * listener is attached only when a real number exists, so the placeholder is never dialled.
	 */
	private String phone;
	
	private TextView get_type_txt;
	private TextView phone_txt;
	private TextView address_txt;
	private Button finish_btn;
	
	private RecomendData drugShopInfo;
	private AddressInfo addressInfo;
	private String patientId;
	private String patientName;
	private String mLatitude;// 当前纬度
	private String mLongitude;// 当前经度
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediec_order_succ);
		// initData must run before setData, which reads drugShopInfo and addressInfo. initView
		// must also run first so the text views are bound before they are filled.
		initData();
		initView();
		setData();
	}
	
	private void initView(){
		setTitle(getString(R.string.mediec_order_succ_str));
		
		get_type_txt = (TextView) getViewById(R.id.get_type_txt);
		phone_txt = (TextView) getViewById(R.id.phone_txt);
		address_txt = (TextView) getViewById(R.id.address_txt);
		finish_btn = (Button) getViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(this);
		address_layout = (RelativeLayout) getViewById(R.id.address_layout);
		right_img = (ImageView) getViewById(R.id.right_img);
		
	}
	
	private void initData(){
		// "0" is passed as the default, so the route check in onClick fails only if an empty
		// string was stored.
		mLatitude = SharedPreferenceUtil.getString(this, "mLatitude", "0");
        mLongitude = SharedPreferenceUtil.getString(this, "mLongitude", "0");
        
		Intent intent = getIntent();
		patientId = intent.getStringExtra("patientId");
		patientName = intent.getStringExtra("patientName");
		drugShopInfo = (RecomendData) intent.getSerializableExtra("drug_shop_info");
		// delivery type 2: delivered to the consignee's address
		if(drugShopInfo != null && 2 == drugShopInfo.deliveryType){
			// Only delivery orders carry a consignee address; for pickup orders addressInfo stays
			// null.
			addressInfo = (AddressInfo) intent.getSerializableExtra("address_info");
		}
	}
	
	private void setData(){
		
		int color = getResources().getColor(R.color.color_F5A623);
		if(drugShopInfo != null){
			// delivery type 1: picked up at the drug shop
			if(1 == drugShopInfo.deliveryType){
				get_type_txt.setText(CommonUtils.getColorSpannBuilder(color, getString(R.string.drug_get_type_own),
						new String[]{getString(R.string.drug_shop_get)}));
				
				if(!TextUtils.isEmpty(drugShopInfo.contactPhone)){
					phone = drugShopInfo.contactPhone;
					phone_txt.setOnClickListener(this);
				}else{
					phone = getString(R.string.mediec_no_now);
				}
				
				phone_txt.setText(String.format(getString(R.string.drug_shop_phone), phone));
				
				address_txt.setText(String.format(getString(R.string.drug_shop_address), drugShopInfo.address));
				
				// Only the pickup branch makes the address row clickable and shows the arrow,
				// because route planning targets the shop's coordinates.
				address_layout.setOnClickListener(this);
				right_img.setVisibility(View.VISIBLE);
				
			}else{
				get_type_txt.setText(CommonUtils.getColorSpannBuilder(color, getString(R.string.drug_get_type_send),
						new String[]{getString(R.string.send_drug)}));
				
				StringBuffer mobileInfo = new StringBuffer();
				// The consignee name and phone are joined by three spaces before being formatted
				// into the consignee template.
				mobileInfo.append(addressInfo.getName()).append("   ").append(addressInfo.getContactPhone());
				
				phone_txt.setText(String.format(getString(R.string.conignee_phone), mobileInfo.toString()));
				
				StringBuffer addr = new StringBuffer();
				// The region prefix is added only when the location is non-empty, but it is built
				// from the province, city and county fields. The street address follows with no
				// separator.
				if(!TextUtils.isEmpty(addressInfo.getLocation())){
					addr.append(AddressUtils.getAddress(OrderSuccActivity.this, 
							addressInfo.getAreaProvince(), addressInfo.getAreaCity(), addressInfo.getAreaCounty()));
				}
				if(!TextUtils.isEmpty(addressInfo.getAddress())){
					addr.append(addressInfo.getAddress());
				}
				
				// If both parts are empty, the address text keeps whatever the layout set.
				if(!TextUtils.isEmpty(addr.toString())){
					address_txt.setText(String.format(getString(R.string.conignee_address), addr.toString()));
				}
			}
		}
		
	}
	
	/**
	 * The result intent carries no extras, so the caller learns only RESULT_OK.
	 */
	private void returnPage(){
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.finish_btn){
			returnPage();
		}else if(view.getId() == R.id.phone_txt){
			if(!TextUtils.isEmpty(phone)){
				startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
			}
		}else if(view.getId() == R.id.address_layout){
			
			// String.valueOf never returns an empty string (null becomes "null"), so the two shop
			// checks always pass and only the stored coordinates decide.
			if(!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude) &&
					!TextUtils.isEmpty(String.valueOf(drugShopInfo.latitude)) &&
					!TextUtils.isEmpty(String.valueOf(drugShopInfo.longtitude))){
	            Intent intent = new Intent(OrderSuccActivity.this, RoutePlanActivity.class);
	            intent.putExtra("mLatitude", mLatitude);
	            intent.putExtra("mLongitude", mLongitude);
	            intent.putExtra("mShopLatitude", String.valueOf(drugShopInfo.latitude));
	            intent.putExtra("mShopLongitude", String.valueOf(drugShopInfo.longtitude));
	            startActivity(intent);
			}
			
		}
		
	}
	
	@Override
	public void leftBack() {
		returnPage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnPage();
			// returnPage has already finished the activity with RESULT_OK, so super is not called
			// and the default back handling is skipped.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
