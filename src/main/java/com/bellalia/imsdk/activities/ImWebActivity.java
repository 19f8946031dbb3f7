/*
 * Shows a web page from the "url" extra in a WebView and swaps to a SuperFileView2 document viewer
 * when the page starts a download. Downloads go through the Downloader singleton, which maps each
 * URL to a local file, so a file already on disk is shown at once and otherwise it is fetched
 * first. The share button injects JavaScript that calls back into HtmlViewer.fetchInfo with the
 * first paragraph text, first image and page address; a flag makes sure only callbacks asked for
 * by a share click build a ForwardMsgInfo, which goes to the ImObserverManager listener or,
 * failing that, to ChatGroupActivity. Back press returns from the file view to the page when the
 * file came from a different URL.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bellalia.common.superfileview.SuperFileView2;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.common.utils.downloader.DownloadProgressListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.patientcircle.utils.FileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImWebActivity extends ImBaseActivity implements
		View.OnClickListener {
	private WebView webview;
	private TextView right_menu;
	private TextView tvTitle;
	public SuperFileView2 superFileView2;
	private String mPageH1;
	private String mPageTitle;
	private String mPagePic;
	private String mURL;
	/**
	 * Set only by fetchWebInfo and cleared by fetchInfo, so a page calling
	 * window.HtmlViewer.fetchInfo on its own is ignored; it is atomic because JavascriptInterface
	 * methods run on a WebView background thread, not the UI thread.
	 */
	private final AtomicBoolean mFetchRequested = new AtomicBoolean(false);
	public static final String INTENT_URL = "url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_web);
		findViewById(R.id.back_btn).setOnClickListener(this);
		right_menu = (TextView) findViewById(R.id.right_menu);
		right_menu.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.title);
		mURL = getIntent().getStringExtra(INTENT_URL);
		webview = (WebView) findViewById(R.id.webview);
		superFileView2 = (SuperFileView2) findViewById(R.id.mSuperFileView);
		hideShare = getIntent().getBooleanExtra("hideShare", false);

		// The share button is always hidden when the app's package name matches the one checked in
		// isPatientProject.
		if (isPatientProject()) {
			hideShare = true;
		}

		if (hideShare) {
			right_menu.setVisibility(View.GONE);
		}

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCachePath(FileUtil.getAlbumDir().getAbsolutePath());
		webSettings.setAppCacheEnabled(true);

		webview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Remembered so onBackPressed can compare the downloaded file's URL with the page
				// URL.
				fileUrl = url;
				downLoadFile(fileUrl);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose scheme is not http or https are swallowed; the rest load in this
				// same view, and mURL follows the latest one.
				if (!url.startsWith("http")) {
					return true;
				}
				mURL = url;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mDialog.show();
			}
		});
		TBSWebViewUtils.setAndroidWebViewUserAgent(webview);

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Kept in mPageTitle so leaving file mode can restore the header and sharing can
				// use it as the message title.
				tvTitle.setText(title);
				mPageTitle = title;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult jsResult) {

				// JavaScript alerts are shown in a CustomDialog; only the positive button confirms
				// the JsResult, and returning true tells the WebView the app handles the alert
				// itself.
				CustomDialog.Builder builder = new CustomDialog.Builder(
						view.getContext(), new CustomDialog.CustomClickEvent() {
					@Override
					public void onDismiss(CustomDialog dialog) {
						dialog.dismiss();
					}

					@Override
					public void onClick(CustomDialog dialog) {
						if (jsResult != null)
							jsResult.confirm();
						dialog.dismiss();
					}
				});
				builder.setMessage(message)
						.setPositive(
								getString(R.string.button_sure_default))
						.setNegative(getString(R.string.im_btn_cancel))
						.create().show();
				return true;
			}
		});

		if (!TextUtils.isEmpty(mURL)) {
			if (!mURL.startsWith("http")) {
				mURL = "http://" + mURL;
			}
			if (mDialog != null) {
				mDialog.show();
			}
			webview.loadUrl(mURL);
		}
		// The name HtmlViewer must match the object the script in fetchWebInfo calls.
		webview.addJavascriptInterface(new MyJavaScriptInterface(),"HtmlViewer");
	}


	/**
	 * True while the document viewer is showing; onBackPressed reads it to decide whether back
	 * leaves the screen.
	 */
	private boolean isDisplayFileMode;

	/**
	 * The path is not shown right away: SuperFileView2 asks for it through the listener once
	 * show() runs.
	 */
	public void displayFile(final String path) {
		switchShowingMode(true);
		superFileView2.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
			@Override
			public void onGetFilePath(SuperFileView2 mSuperFileView2) {
				getFilePathAndShowFile(mSuperFileView2, path);
			}
		});
		superFileView2.show();
	}

	/**
	 * 页面模式切换
	 *
	 * @param showFileMode true:显示文档模式，false：显示webview模式
	 */
	private void switchShowingMode(boolean showFileMode) {
		if (showFileMode) {
			webview.setVisibility(View.GONE);
			right_menu.setVisibility(View.GONE);
			superFileView2.setVisibility(View.VISIBLE);
			tvTitle.setText("");
			isDisplayFileMode = true;
		} else {
			webview.setVisibility(View.VISIBLE);
			right_menu.setVisibility(View.VISIBLE);
			superFileView2.setVisibility(View.GONE);
			// Restores the page title that file mode cleared.
			tvTitle.setText(mPageTitle);
			isDisplayFileMode = false;
		}
	}

	/**
	 * 显示本地路径对应的文件
	 */
	private void getFilePathAndShowFile(SuperFileView2 mSuperFileView2, String filePath) {

		//通过文件路径来展示文件
		mSuperFileView2.displayFile(new File(filePath));
	}


	private void fetchWebInfo() {
		mFetchRequested.set(true);
		// The script passes three arguments in order: the first <p> text or '', the first <img>
		// src or '', and location.href, which arrive as fetchInfo's title, pic and content.
		webview.loadUrl("javascript:window.HtmlViewer.fetchInfo(document.getElementsByTagName('p')[0]?document.getElementsByTagName('p')[0].innerText:'',document.getElementsByTagName('img')[0]?document.getElementsByTagName('img')[0].src:'',window.location.href);");
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_menu) {
			onRightClick(v);
		} else if (v.getId() == R.id.back_btn) {
			finish();
		}
	}

	private class MyJavaScriptInterface {
		@JavascriptInterface
		public void fetchInfo(String title, String pic, String content) {
			// Consumes the pending request, so one share click produces at most one forwarded
			// message.
			if (!mFetchRequested.compareAndSet(true, false)) {
				return;
			}
			ForwardMsgInfo msgInfo = new ForwardMsgInfo(1);
			msgInfo.title = mPageTitle;
			// When the page has no paragraph text, the page address is used as the description;
			// the url field always gets the address.
			msgInfo.desc = TextUtils.isEmpty(title) ? content : title;
			msgInfo.picUrl = pic;
			msgInfo.url = content;

            // The host app's listener may take over forwarding; if there is none or it returns
            // false, the message is sent to ChatGroupActivity under the "msgInfo" extra.
            if (ImObserverManager.imSdkListener == null|| !ImObserverManager.imSdkListener.onForwardMessage(mThis,msgInfo)) {
                mThis.startActivity(new Intent(mThis,ChatGroupActivity.class).putExtra("msgInfo", msgInfo));
            }
		}
	}

	@Override
	public void onRightClick(View v) {
		fetchWebInfo();
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy so the page stops loading and releases its resources
		// while the activity is still around.
		if (webview != null) {
			webview.destroy();
		}
		if (superFileView2 != null) {
			superFileView2.onStopDisplay();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (!TextUtils.isEmpty(mURL) && !TextUtils.isEmpty(fileUrl)) {
			if (isDisplayFileMode && !mURL.equals(fileUrl)) {
				switchShowingMode(false);
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}
	private boolean hideShare = false;
	private String fileUrl = "";

	private void downLoadFile(final String fileUrl) {

		// The download folder is set lazily, on the first download, to the app's external
		// Documents directory.
		if (TextUtils.isEmpty(Downloader.getInstance().getDir())) {
			Downloader.getInstance().init(
					getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
		}

		// Downloader maps the URL to a local file; an existing file is shown without any network
		// request.
		File file = Downloader.getInstance().getFile(fileUrl);
		if (file.exists()) {
			displayFile(file.getAbsolutePath());
		} else {
			Downloader.getInstance().addDownload(fileUrl, new com.bellalia.common.utils.downloader.DownloadListener() {
				@Override
				public void onStarted(String imageUri, View view) {
					// Every outcome dismisses this dialog again, but only onComplete opens the
					// file.
					mDialog.show();
				}

				@Override
				public void onFailed(String imageUri, FailReason failReason, View view) {

					mDialog.dismiss();
				}

				@Override
				public void onComplete(String imageUri, String loadedImagePath, View view) {
					mDialog.dismiss();
					displayFile(loadedImagePath);
				}

				@Override
				public void onCancelled(String imageUri, View view) {
					mDialog.dismiss();
				}

			}, new DownloadProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {

				}
			});
		}
	}

	private boolean isPatientProject(){
		// Compares this app's package name with a fixed one; this is the only check that forces
		// hideShare on.
		return TextUtils.equals(getPackageName(),"com.bellalia.yhzj");
	}

}
