/*
 * Shows a web page on a light-app screen reached through the @Route path, taking its URL and title
 * from the intent extras. onCreate configures the WebView, wipes cookies and cache, loads the URL,
 * asks for location permission and installs a chrome client. That client moves full-screen web
 * content into a separate frame in landscape. Back navigation walks the WebView history before
 * closing the screen. A page's file request passes through a camera permission check and the
 * custom gallery (request code 102) to onActivityResult, which hands the first chosen file's Uri
 * back to the page. AspectJ join points built in the static block are passed to tracking aspects
 * from onCreate and onClick.
 */
package com.bellalia.patientcircle.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.LightWebHelper;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.PatientBridge;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.router.proxy.CommonPaths;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/activitylightapp_731264646/activity/LightApp")
public class WebActivity extends LightAppActivity<PatientBridge>
                                                          implements View.OnClickListener {

    /**
     * Filled once by ajc$preClinit. onCreate and onClick combine them with their own arguments
     * into join points for the tracking aspects.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    public ProgressDialog mDialog;

    private View toolbar_layout;
    private TextView btn_back;
    private TextView tv_title;
    private Button btn_close;

    /**
     * URL to load, taken from the route extras or else the plain "URL" extra; if both are empty no
     * page is loaded.
     */
    private String mURL;

    public static final String INTENT_NO_CACHE = "noCache";

    /**
     * Value of the intent's friendId extra, forwarded to DoctorInfoActivity when btn_buy is
     * clicked.
     */
    private String friendId;
    /**
     * Holds full-screen custom views from MyWebChromeClient; it is made visible while one is shown
     * and set to GONE when it is hidden.
     */
    private FrameLayout mLayout;
    private WebView webview;
    private String mCurrentUrl;
    private final int GET_URL_BYID = 8002;

    static {
        ajc$preClinit();
    }

    // Join point descriptors used by the tracking aspects
    private static void ajc$preClinit() {
        // Each descriptor records the method name, declaring class, parameter type and name, and
        // return type, so the aspects can tell which method ran.
        Factory factory = new Factory("WebActivity.java", WebActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.WebActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 79);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.WebActivity", "android.view.View",
                "view", "", "void"), 193);
    }

    @Override
    public PatientBridge getLightBridge() {
        // A new PatientBridge is created on every call rather than cached.
        return new PatientBridge();
    }

    @SuppressLint("JavascriptInterface")
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The join point goes to ActivityStartTimeTrack before super.onCreate, so the aspect sees
        // creation begin before any base-class work.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_web_layout);

        CommonPaths.ActivityLightApp uri = CommonPaths.ActivityLightApp.with(getIntent().getExtras());
        mURL = uri.getUrl();
        // The plain "URL" extra is consulted only when the route supplies no URL.
        if (TextUtils.isEmpty(mURL)) {
            mURL = getIntent().getStringExtra("URL");
        }
        String title = uri.getName();
        friendId = getIntent().getStringExtra("friendId");
        mDialog = new ProgressDialog(WebActivity.this, R.style.IMDialog);
        // The loading dialog uses the IMDialog style and cannot be dismissed by tapping outside
        // it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");

        toolbar_layout = findViewById(R.id.toolbar_layout);
        btn_back = (TextView) findViewById(R.id.back_btn);
        btn_back.setOnClickListener(this);

        btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // The close button starts hidden; clicks on it are still routed to onClick.
        btn_close.setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.title_text);
        // An empty route name leaves whatever title the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        //设置UA
        mLayout = findViewById(R.id.fl_video);
        webview = (WebView) findViewById(R.id.webview);
        // The user agent is set before any page loads, so the first request already carries it.
        TBSWebViewUtils.setAndroidWebViewUserAgent(webview);
        // Mixed content mode exists only from Lollipop on; ALWAYS_ALLOW lets a page served over
        // https load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setWebview(webview);
        clearWebViewCache();

        // With no URL from either extra the WebView stays blank.
        if (!TextUtils.isEmpty(mURL)) {
            webview.loadUrl(mURL);
        }

        // The permission result is ignored; the page loads whether or not location access is
        // granted.
        RequesPermission.requestLocation(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isOk, boolean hasPermanentlyDenied, boolean closeRequestPermission) {
            }
        });
        // setWebChromeClient replaces any chrome client set earlier with MyWebChromeClient, which
        // carries the base class's mLightWebCallback.
        setLivePortait();
    }

    /**
     * Every visit starts without cookies or cached data. Cache mode is set to LOAD_NO_CACHE, and
     * cookies are removed from both the system and the com.tencent.smtt cookie managers. The two
     * WebView database files are deleted. Then a temporary WebView of each kind is created only to
     * clear its cache, and is destroyed.
     */
    private void clearWebViewCache() {
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (getIntent().getBooleanExtra(INTENT_NO_CACHE, false)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // CookieSyncManager.createInstance is called before CookieManager is used, which older
        // Android versions require.
        android.webkit.CookieSyncManager.createInstance(this);
        android.webkit.CookieManager.getInstance().removeAllCookie();
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(this);
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        android.webkit.WebView sysWebView = new android.webkit.WebView(this);
        sysWebView.clearCache(true);
        sysWebView.destroy();
        com.tencent.smtt.sdk.WebView x5WebView = new com.tencent.smtt.sdk.WebView(this);
        x5WebView.clearCache(true);
        x5WebView.destroy();
    }

    @Override public void setLightTitle(String title) {
        // Overwrites the title set from the route name in onCreate.
        tv_title.setText(title);
    }

    @Override public void setTitleRightButton(String text, String link) {
    }

    @Override public void showShareBtn(String title, String content) {

    }

    /**
     * Closes the screen when there is no history list or it holds one entry, steps back when the
     * WebView can, and otherwise closes. Example: after the start page plus one followed link the
     * list size is 2, so back returns to the start page. A second back still sees size 2, but
     * canGoBack is false at the first entry, so the screen finishes.
     */
    @Override
    public void onBackPressed() {
        WebBackForwardList webBackForwardList = webview.copyBackForwardList();
        if (webBackForwardList == null) {
            finish();
            return;
        }
        if ((webBackForwardList != null) && (webBackForwardList.getSize() == 1)) {
            finish();
            return;
        }
        if (webview.canGoBack()) {
            webview.goBack();
            return;
        }
        finish();
    }

    @Override public void onClick(View v) {
        // The join point is built before the click is handled and reported to ViewTrack in
        // finally, so the click is tracked even if handling throws.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
        try {
            int id = v.getId();
            if (id == R.id.back_btn) {
                // The toolbar back button uses the same history-aware path as the system back key.
                onBackPressed();
            } else if (id == R.id.btn_close) {
                finish();
            } else if (id == R.id.btn_buy) {
                Intent intent = new Intent(WebActivity.this, DoctorInfoActivity.class);
                // ownerId is the stored user id, with "" passed as the default.
                intent.putExtra("ownerId", UserSp.getInstance(WebActivity.this).getUserId(""));
                intent.putExtra("friendId", friendId);
                startActivity(intent);
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    /**
     * With camera permission the custom gallery opens for request 102; otherwise the pending file
     * callback is destroyed at once.
     */
    @Override protected void showFileChooser() {
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isOk, boolean hasPermanentlyDenied, boolean closeRequestPermission) {
                if (isOk) {
                    CustomGalleryActivity.openUi2(WebActivity.this, false, 102);
                } else {
                    clearUploadMessage();
                }
            }
        });
    }

    /**
     * Only request 102 is handled. A RESULT_OK with a non-empty allPath array sends the first
     * path's Uri to the page; an empty array or any other result code just clears the callback.
     * Every branch ends with the callback cleared.
     */
    @Override protected void onActivityResult(int requestCode, int resCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resCode, data);
        if (requestCode == 102) {
            if (resCode == RESULT_OK) {
                String str[] = data.getStringArrayExtra("allPath");
                if (str == null || str.length == 0) {
                    clearUploadMessage();
                } else {
                    // Only the first chosen path is used, even when several were picked.
                    Uri uri = CameraUtil.getPhotoUriByVersion(this, str[0]);
                    showFileCallback(uri);
                    clearUploadMessage();
                }
            } else {
                clearUploadMessage();
            }
        }
    }

    private void clearUploadMessage() {
        destroyFileCallback();
    }

    private void setLivePortait() {
        webview.setWebChromeClient(new MyWebChromeClient(mLightWebCallback));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to full screen and portrait switches it back; other
        // orientation values change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Moves full-screen web content out of the WebView into mLayout and locks landscape, then
     * undoes both when the page leaves full screen. At most one custom view is held at a time.
     */
    private class MyWebChromeClient extends LightWebHelper.LightAppWebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        public MyWebChromeClient(LightWebHelper.ILightWebCallback hasTitleCallback) {
            super(hasTitleCallback);
        }

        @Override public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // super runs before the duplicate check, so the base client sees every request,
            // including ones refused here.
            super.onShowCustomView(view, callback);
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                // A second custom view is closed at once, leaving the first in place.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            // mLayout is brought to the front and the toolbar hidden so the custom view covers the
            // window.
            mLayout.addView(mCustomView);
            mLayout.setVisibility(View.VISIBLE);
            mLayout.bringToFront();
            toolbar_layout.setVisibility(View.GONE);
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override public void onHideCustomView() {
            super.onHideCustomView();
            // A hide request with no view shown does nothing.
            if (mCustomView == null) {
                return;
            }

            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            mLayout.removeView(mCustomView);
            mCustomView = null;
            mLayout.setVisibility(View.GONE);

            // Show the content view.
            try {
                // Tells the WebView the custom view is gone. Any exception from the callback is
                // swallowed, so the toolbar and portrait orientation are still restored.
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }
            toolbar_layout.setVisibility(View.VISIBLE);
            // Finally, set the orientation back to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning false leaves JavaScript alerts to the WebView's default handling.
            return false;
        }
    }
}
