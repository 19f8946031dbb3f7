/*
 * Shows a care-plan page in a WebView under its own title bar. If the Intent carries a url, it
 * loads at once; otherwise sendRequest asks HttpCommClient for a link built from order id, type,
 * date time and care id, and mHandler loads the returned carePlanUrl. A progress dialog opens
 * before either load and closes in onPageFinished, or in the handler when no page gets loaded.
 * JavaScript alerts appear as a CustomDialog.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.bellalia.healthplanlibrary.patient.http.HttpCommClient;
import com.bellalia.healthplanlibrary.patient.http.bean.GenerateLinkByCarePlanResponse;

/**
 * 
 * <p>Title: 健康关怀web页面</p>
 */
public class HealthWebActivity extends Activity{
	private WebView webview;
	private String url;
	private String orderId;
	private String type;
	private String dateTime;
	private String orderCareId;
	private TextView tv_title;
	public ProgressDialog mDialog;
	/**
	 * Message code that ties the reply from generateLinkByCarePlan to the branch in mHandler.
	 */
	private final int QUERYFOLLOWPATIENT = 85;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_activity_web_layout);
		url = getIntent().getStringExtra("url");
		orderId  = getIntent().getStringExtra("orderId");
		type  = getIntent().getStringExtra("type");
		dateTime  = getIntent().getStringExtra("dateTime");
		orderCareId  = getIntent().getStringExtra("orderCareId");
		mDialog = new ProgressDialog(this,R.style.IMDialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在加载");
		tv_title = (TextView) findViewById(R.id.tv_title);
		webview = (WebView) findViewById(R.id.webview);
		// 启用WebView中的JavaScript脚本执行，默认为false。
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false makes the WebView load followed links itself.
				return false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The title bar follows the page's document title.
				tv_title.setText(title);
			}

				@Override
				public boolean onJsAlert(WebView view, String url, final String message, final JsResult jsResult) {
					CustomDialog dialog = new CustomDialog.Builder(view.getContext(), new CustomDialog.CustomClickEvent() {
						@Override
						public void onDismiss(CustomDialog dialog) {
							dialog.dismiss();
						}

						@Override
						public void onClick(CustomDialog dialog) {
							// The positive button confirms the alert and releases the waiting
							// script.
							if (jsResult != null)
								jsResult.confirm();
							dialog.dismiss();
						}
					}).setMessage(message).setPositive("确定").create();
					// Closing the alert by back or outside cancels the result, so the page's
					// script is not left blocked.
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface d) {
							jsResult.cancel();
						}
					});
					dialog.show();
					return true;
				}
			});
		// An empty or missing url falls back to asking the server for one.
		if(!TextUtils.isEmpty(url)) {
			if (mDialog != null) {
				mDialog.show();
			}
			webview.loadUrl(url);
		}else{
			sendRequest();
		}
	}
	
	/**
	 * Created along with the activity, so it runs on the main thread and can touch views directly.
	 * arg1 equal to 1 marks a successful request.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == QUERYFOLLOWPATIENT){
				if(msg.arg1==1){
					if(msg.obj!=null) {
						GenerateLinkByCarePlanResponse response = (GenerateLinkByCarePlanResponse)msg.obj ;
						if(response.isSuccess()){
							url = response.getData().getCarePlanUrl();
							webview.loadUrl(url);
							// Returns without closing the dialog, because onPageFinished closes it
							// once the fetched page loads.
							return;
						}
					}
				} else if(msg.obj!=null) {
					UIHelper.ToastMessage(HealthWebActivity.this, String.valueOf(msg.obj));
				}
				if(mDialog!=null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	};
	
	private void sendRequest(){
		if(mDialog!=null) {
			mDialog.show();
		}
		// The reply arrives later on mHandler, tagged with QUERYFOLLOWPATIENT.
		HttpCommClient.getInstance().generateLinkByCarePlan(this, mHandler,
				QUERYFOLLOWPATIENT, orderId, type, dateTime,orderCareId);
	}
	public void onLeftClick(View view) {
		
		finish();
	}

}
