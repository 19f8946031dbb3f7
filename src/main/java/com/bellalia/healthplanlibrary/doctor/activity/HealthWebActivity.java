/*
 * Shows a web page in a WebView, taking its address either straight from the launching intent or,
 * when none is given, from a server call that builds a care-plan link out of the order fields. The
 * server reply comes back as a message on mHandler, which loads the returned address or shows the
 * error. One progress dialog is shared by the direct load, the request and the page callbacks; it
 * is shown before either load starts and is normally closed when the page finishes. Page titles
 * fill the header, and JavaScript alerts are shown as the app's own dialog.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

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
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.healthplanlibrary.doctor.http.bean.GenerateLinkByCarePlanResponse;

public class HealthWebActivity extends Activity{
    private TextView tv_title;
    private WebView webview;
    private String url;
    /**
     * These order fields are read from the intent and are only used as arguments to the link
     * request.
     */
    private String orderId;
    private String type;
    private String dateTime;
    private String orderCareId;
    /**
     * Shared by the handler, the WebViewClient and sendRequest, each of which null-checks it
     * before showing or dismissing it.
     */
    public ProgressDialog mDialog;
    /**
     * The message what that sendRequest() passes for the link reply; handleMessage matches on it.
     */
    private final int QUERYFOLLOWPATIENT=85;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity, and
     * handleMessage runs there.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case QUERYFOLLOWPATIENT:
                    // arg1 == 1 marks a completed request; anything else shows the failure message
                    // and closes the progress dialog.
                    if(msg.arg1==1){
                        // A completed request with a null body or an unsuccessful response skips
                        // the load and reaches the dismiss below without any toast.
                        if(msg.obj!=null){
                            GenerateLinkByCarePlanResponse response= (GenerateLinkByCarePlanResponse) msg.obj;
                            if(response.isSuccess()){
                                url=response.getData().getCarePlanUrl();
                                webview.loadUrl(url);
                                // Returning here leaves the progress dialog open; onPageFinished
                                // closes it once the loaded page is done.
                                return;
                            }
                        }
                    }else{
                        UIHelper.ToastMessage(HealthWebActivity.this, String.valueOf(msg.obj));
                    }
                    // Reached only when no page is being loaded, so this is the only place the
                    // dialog closes on that path.
                    if(mDialog!=null&&mDialog.isShowing())
                        mDialog.dismiss();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_activity_web_layout);
        // Whether this extra is empty decides, at the end of onCreate, between loading it directly
        // and asking the server for a link.
        url=getIntent().getStringExtra("url");
        orderId=getIntent().getStringExtra("orderId");
        type=getIntent().getStringExtra("type");
        dateTime=getIntent().getStringExtra("dateTime");
        orderCareId=getIntent().getStringExtra("orderCareId");
        mDialog = new ProgressDialog(this,R.style.IMDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage("正在加载");
        tv_title=(TextView)findViewById(R.id.tv_title);
        webview=(WebView)findViewById(R.id.webview);
        //开启JS
        webview.getSettings().setJavaScriptEnabled(true);
        //设置WebViewClient
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mDialog!=null)
                    mDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow every link inside this same view rather
                // than handing it to another app.
                return false;
            }
        });
        //设置WebChromeClient
        webview.setWebChromeClient(new WebChromeClient(){
            //获取WebView传过来的标题title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
                CustomDialog.Builder build=new CustomDialog.Builder(view.getContext(), new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog d) {
                        // This path only closes the dialog; it neither confirms nor cancels
                        // jsResult.
                        d.dismiss();
                    }

                    @Override
                    public void onClick(CustomDialog d) {
                        if(jsResult!=null){
                            jsResult.confirm();
                        }
                        d.dismiss();
                    }
                });
                CustomDialog dialog=build.setMessage(message).setPositive("确定").create();
                // The alert has no negative button; closing it by back or outside cancels the
                // result, so the page's script is not left blocked.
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
        if(!TextUtils.isEmpty(url)){
            if(mDialog!=null){
                mDialog.show();
            }
            webview.loadUrl(url);
        }else{
            sendRequest();
        }
    }

    /**
     * The server reply is expected on mHandler with QUERYFOLLOWPATIENT as its what, which is the
     * case handleMessage matches.
     */
    private void sendRequest(){
        if(mDialog!=null)
            mDialog.show();
        HttpCommClient.getInstance().generateLinkByCarePlan(this,mHandler,QUERYFOLLOWPATIENT,orderId,type,dateTime,orderCareId);

    }

    /**
     * Public with a single View parameter, the shape of a click handler; it simply closes the
     * screen.
     */
    public void onLeftClick(View view){
        finish();
    }
}
