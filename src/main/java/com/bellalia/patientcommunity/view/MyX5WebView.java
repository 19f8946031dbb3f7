/*
 * A WebView subclass built on the Tencent X5 SDK that configures itself in every constructor. Each
 * constructor calls initUI, which hides the scroll bars and then applies the settings, the page
 * client and the download handler held in fields. Link navigations are loaded inside this same
 * view. Downloads are handed to whichever app answers a VIEW intent for the URL. The back key
 * steps through the page history before falling back to the default key handling.
 */
package com.bellalia.patientcommunity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class MyX5WebView extends WebView {
	private static final String TAG = MyX5WebView.class.getName();
	private Context mContext;
	private List<String> newList;

	public MyX5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context);
	}

	public MyX5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public MyX5WebView(Context context) {
		super(context);
		initUI(context);

	}

	/**
	 * Shared by all three constructors. getX5WebViewExtension() is checked for null before use, so
	 * the fade setting is applied only when the X5 extension is present. The standard scroll-bar
	 * switches below apply either way.
	 */
	private void initUI(Context context) {
		this.mContext = context;
		if (getX5WebViewExtension() != null) {
			getX5WebViewExtension().setScrollBarFadingEnabled(false);
		}
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		initWebViewSettings();
	}

	private boolean mIsPageLoading;


	@SuppressLint("NewApi")
	public void initWebViewSettings() {
		this.setBackgroundColor(getResources().getColor(android.R.color.white));
		// client and downloadListener are instance field initializers, which run right after
		// super(...) returns and before the constructor body calls initUI, so both are already
		// non-null here.
		this.setWebViewClient(client);
		this.setDownloadListener(downloadListener);
		this.setClickable(true);
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		WebSettings settings = getSettings(); // 获得webview设置的属性工具
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false); // 设置缩放按钮是否显示
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置网页布局类型：
																					// 1).single
																					// column单栏
																					// 2).narrow
																					// columns窄列
		settings.setSupportZoom(false); // 设置是否支持缩放
		settings.setUseWideViewPort(true); // 设置是否可以理解html中的viewport
											// meta标签，就像Windows Phone中的IE;
		settings.setSupportMultipleWindows(true);// 是否支持多窗口（JS即可完成）
		settings.setAppCacheEnabled(true);

		settings.setGeolocationEnabled(true);
		// Long.MAX_VALUE puts no practical cap on the application cache size.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setSupportMultipleWindows(false);
	}

	private WebViewClient client = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(
				WebView view, WebResourceRequest request) {
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	};

	DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimeType, long contentLength) {
			// The view downloads nothing itself: the URL becomes an ACTION_VIEW intent started
			// from the view's context, and the system chooses the app that opens it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(intent);

		}
	};

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the page history first: when there is history, go back one page and
		// consume the event. On the first page, or for any other key, the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
			goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
