/*
 * Receives WeChat SDK callbacks delivered to this activity and passes the result of a login
 * authorization to whatever listener is registered. onCreate and onNewIntent both hand the current
 * intent to the WeChat API object, which then calls back onReq or onResp on this class. Only
 * onResp acts: for a login response it gives the auth code or a failure to the listener and then
 * finishes the activity.
 */
package com.bellalia.yhzj.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.wxapi.WXEntryHelper;
import com.bellalia.patient.login.wxapi.WXEntryInterface;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "WECHAT-ENTRY";

	private IWXAPI api;

	private WXEntryInterface mEntryInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG,"onCreate");
		// The third argument false turns off the SDK's app signature check for this API object.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest launch, not the one that first
		// created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.i(TAG, "baseReq:" + baseReq.toString());
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Log.i(TAG, "baseResp:" + baseResp.toString());
		Log.i(TAG, "baseResp-type" + baseResp.getType());
		Log.i(TAG, "baseResp-errCode" + baseResp.errCode);
		// Looked up on every response rather than once in onCreate, so a listener registered after
		// creation still receives the result.
		mEntryInterface = WXEntryHelper.getInstance().getWXEntryInterface();

		// 1: send-auth (login) response
		if (baseResp.getType() == 1) {
			if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
				// A type-1 response is treated as a SendAuth.Resp, so this cast depends on that
				// type mapping.
				String code = ((SendAuth.Resp) baseResp).code;
				Log.i("WXEntryActivity", "code received");
				if (mEntryInterface != null) {
					mEntryInterface.weChatEntrySuccess(code);
				}
				finish();
			}else{
				Log.i("WXEntryActivity","errCode:" + baseResp.errCode);
				if (mEntryInterface != null) {
					mEntryInterface.weChatEntryFailed();
				}
				ToastUtil.showToast(this,"微信登录失败");

				finish();
			}
		}
	}
}
