/*
 * Shows a follow-up web page in a WebView. The address comes straight from the launching intent
 * or, when that is empty, from a server call built from the order id, type, date time and order
 * care id extras. A progress dialog opens before either load. It is closed by the WebView client
 * once a page finishes, or by the handler when the server call yields no usable address. The
 * Chrome client copies each page title into the title bar and turns JavaScript alerts into an app
 * dialog.
 */
package com.bellalia.patientcircle.ui.health;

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

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.HttpCommClient;
import com.bellalia.patientcircle.http.bean.AppendCareUrlResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FollowWebActivity extends Activity{
    // Join point handed to the start-time tracking aspect in onCreate
    private static JoinPoint.StaticPart onCreatePart;
    private TextView tv_title;
    private WebView webview;
    private String url;
    /**
     * Loading dialog used by both load paths; once shown it stays up until onPageFinished or the
     * handler's fallback branch dismisses it.
     */
    public ProgressDialog mDialog;
    private String orderId,type,dateTime,orderCareId;
    /**
     * Request code passed to appendCareUrl and matched against msg.what in mHandler, so messages
     * with any other what value are ignored.
     */
    private final int QUERYFOLLOWPATIENT = 0x55;

    static {
        // Runs once when the class loads, so onCreatePart exists before any instance's onCreate
        // builds its join point.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FollowWebActivity.java", FollowWebActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.health.FollowWebActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 53);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        // The tracker is called before super.onCreate, so it runs ahead of layout inflation and
        // the rest of the setup below.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_web_layout);
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        dateTime = getIntent().getStringExtra("dateTime");
        orderCareId = getIntent().getStringExtra("orderCareId");
        mDialog = new ProgressDialog(this, R.style.IMDialog);
        // Touches outside the dialog do not close it, so it stays up while the page or the server
        // call is pending.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
        tv_title = (TextView) findViewById(R.id.tv_title);

        webview = (WebView) findViewById(R.id.webview);
        // Script support is turned on so loaded pages can run JavaScript, including the alert
        // calls handled by onJsAlert.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each clicked link itself, so navigation
                // stays inside this view.
                return false;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                CustomDialog alert = new CustomDialog.Builder(view.getContext(), new CustomDialog.CustomClickEvent() {
                            @Override
                            public void onDismiss(CustomDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onClick(CustomDialog dialog) {
                                if (result != null) {
                                    // Confirming releases the page's script, which stays blocked
                                    // on alert() until the result is answered.
                                    result.confirm();
                                }
                                dialog.dismiss();
                            }
                        }).setMessage(message).setPositive("确定")
                        .create();
                // Back closes the dialog by cancelling it, which must also release the page's script.
                alert.setOnCancelListener(d -> result.cancel());
                alert.show();

                // Returning true tells the WebView the alert is handled here, so it shows no
                // default dialog of its own.
                return true;
            }
        });

        // An intent url wins; the server call only runs when that extra is missing or empty.
        if (!TextUtils.isEmpty(url)) {
            if (mDialog != null) {
                mDialog.show();
            }
            webview.loadUrl(url);
        } else {
            sendRequest();
        }
    }
    private void sendRequest() {
        if (mDialog != null) {
            mDialog.show();
        }
        HttpCommClient.getInstance().appendCareUrl(this,mHandler,QUERYFOLLOWPATIENT,orderId,type,dateTime,orderCareId);
    }

    /**
     * Created without a looper, so it binds to the thread that builds the activity, the main
     * thread, and handleMessage can touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERYFOLLOWPATIENT) {
                // An arg1 of 1 marks a completed call; on success the returned follow url is
                // loaded and the method returns early, leaving the dialog for onPageFinished to
                // close.
                if (msg.arg1 == 1) {
                    if (msg.obj != null) {
                        AppendCareUrlResponse mResponse = (AppendCareUrlResponse) msg.obj;
                        if (mResponse.isSuccess()) {
                            url = mResponse.getData().getFollowUrl();
                            webview.loadUrl(url);
                            return;
                        }
                    } else {
                        UIHelper.ToastMessage(FollowWebActivity.this,msg.obj + "");
                    }
                }

                // Reached for every other outcome (arg1 not 1, or a response that is not a
                // success), so the dialog does not stay open with no page to load.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    };

    public void onLeftClick(View v) {
        finish();
    }
}
