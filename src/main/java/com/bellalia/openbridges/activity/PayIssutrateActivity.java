/*
 * Shows a payment description page in a WebView with JavaScript enabled. The page address is built
 * by AppConfig.getUrl from a fixed path, and the close icon finishes the activity.
 */
package com.bellalia.openbridges.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bellalia.common.media.config.AppConfig;
import com.bellalia.openbridges.R;

public class PayIssutrateActivity extends PayBaseActivity implements View.OnClickListener{
	String mURL;
	WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payissutrate);
		enableBack();
		// The path and the argument 1 are passed to AppConfig unchanged. That call produces the
		// full address.
		mURL = AppConfig.getUrl("drugorg/web/h5/attachments/payDesc.html", 1);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true); 
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(mURL);	
		findViewById(R.id.iv_close).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if(i == R.id.iv_close){
			finish();

		}
	}
}
