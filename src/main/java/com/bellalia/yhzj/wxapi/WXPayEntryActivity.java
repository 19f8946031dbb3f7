/*
 * Receives WeChat payment results and announces them over EventBus. Intent handling matches the
 * login entry activity: the API object gets each intent and calls back onResp. The static
 * BuyActivity.orderId decides which event is sent. When it is null or empty, success posts
 * YHQPayEvent(1) and failure only shows a toast. Otherwise a PaySuccessEvent carrying the raw
 * error code is posted whatever the outcome. The activity finishes after any type-5 response.
 */
package com.bellalia.yhzj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.bean.YHQPayEvent;
import com.bellalia.patientcircle.event.PaySuccessEvent;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.yhzj.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler
{
	private IWXAPI api;

	@Override
	      public void onCreate(Bundle savedInstanceState)
	{
			  isPortrait = false;
	          super.onCreate(savedInstanceState);
	          setContentView(R.layout.pay_result);
	          api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
	          api.handleIntent(getIntent(), this);
	    }

	@Override
	      protected void onNewIntent(Intent intent)
	{
	          super.onNewIntent(intent);
	          setIntent(intent);
	          api.handleIntent(intent, this);
	    }

	@Override
	      public void onReq(BaseReq req) {
	    }

	@Override
	      public void onResp(BaseResp resp) {
	    	
	    	// 5: pay-by-WeChat response
	    	if(resp.getType() == 5){

	          // TextUtils.isEmpty treats both null and "" as no order.
	          if(TextUtils.isEmpty(BuyActivity.orderId)){
	        	  if (resp.errCode == 0) {

	            	  EventBus.getDefault().post(new YHQPayEvent(1));

	              } else {
	            	  Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();

	               }
	              finish();
	          }else {
	        	  // The event carries errCode unchanged, so subscribers must check for 0
	        	  // themselves to tell success from failure.
	        	  EventBus.getDefault().post(new PaySuccessEvent(resp.errCode));
	        	  finish();
	          }
	      }
	  }

}
