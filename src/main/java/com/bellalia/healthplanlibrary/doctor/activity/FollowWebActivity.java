/*
 * Shows a care follow-up web page in a WebView, with the page's title in the header. When the
 * intent carries a url it is loaded at once. Otherwise sendRequest asks the server for one using
 * the order id, type, date and care id, and mHandler loads the returned followUrl. The progress
 * dialog is shown before either load and closed in onPageFinished, or by the handler when no url
 * comes back.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GenerateLinkByCarePlanResponse;

public class FollowWebActivity extends Activity{

	private WebView webview;
	private String url;
	private String orderId;
	private String type;
	private String dateTime;
	private String orderCareId;
	public ProgressDialog mDialog;
	private TextView tv_title;
	//查询
	private final int QUERYFOLLOWPATIENT = 85;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_layout);
		url = getIntent().getStringExtra("url");
		orderId = getIntent().getStringExtra("orderId");
		type = getIntent().getStringExtra("type");
		dateTime = getIntent().getStringExtra("dateTime");
		orderCareId = getIntent().getStringExtra("orderCareId");
		mDialog = new ProgressDialog(this,R.style.IMDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在加载");
		tv_title = (TextView) findViewById(R.id.tv_title);
		webview = (WebView) findViewById(R.id.webview);
		// With JavaScript on, the page's alert calls reach onJsAlert below.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every followed link loading inside this WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

		});
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_title.setText(title);
			}
			@Override
			public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
	            // The page's script waits on result: the positive button confirms it and
	            // cancelling the dialog cancels it. Returning true tells the WebView that the
	            // alert is handled here.
	            CustomDialog alert = new CustomDialog.Builder(view.getContext(),new CustomDialog.CustomClickEvent() {
					@Override
					public void onDismiss(CustomDialog dialog) {
						dialog.dismiss();
					}
					@Override
					public void onClick(CustomDialog dialog) {
						if(result != null){
							result.confirm();
						}
						dialog.dismiss();
					}
				}).setMessage(message).setPositive("确定").create();
	            alert.setOnCancelListener(d -> result.cancel());
	            alert.show();
	            return true;
	        }
		});
		// A missing or empty url extra falls back to asking the server to build one from the plan.
		if(!TextUtils.isEmpty(url)){
			if (mDialog != null) {
				mDialog.show();
			}
			webview.loadUrl(url);
		}else{
			//根据计划生成url
			sendRequest();
		}
	}
	
	private void sendRequest(){
		if (mDialog != null) {
    		mDialog.show();
    	}
		HttpCommClient.getInstance().appendCareUrl(FollowWebActivity.this,mHandler, QUERYFOLLOWPATIENT, orderId,type, dateTime, orderCareId);
	}
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case QUERYFOLLOWPATIENT:
				if (msg.arg1 == 1) {
					if (msg.obj != null) {
						GenerateLinkByCarePlanResponse response = (GenerateLinkByCarePlanResponse) msg.obj;
						if (response.isSuccess()) {
							// Returning here leaves the progress dialog open until onPageFinished
							// closes it.
							url = response.getData().getFollowUrl();
							webview.loadUrl(url);
							return;
						}
					} else {
						UIHelper.ToastMessage(FollowWebActivity.this, String.valueOf(msg.obj));
					}
				}
				// Reached when the request failed or the reply was unsuccessful; no page load will
				// close the dialog in these cases.
				if (mDialog != null&& mDialog.isShowing()) {
    				mDialog.dismiss();
    			}
				break;
			}
		}
	};

	/**
     * 返回
     */
    public void onLeftClick(View view) {
        finish();
    }
}
