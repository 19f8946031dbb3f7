/*
 * Confirms a scan login: the key passed in the launching Intent is shown against a confirmation
 * screen with a rounded app logo, and tapping the confirm text posts that key to
 * "auth2/scanLogin/confirm". onCreate runs initData before initView, so authKey is already set
 * when login can first be triggered. The progress dialog shown before the request is dismissed in
 * the callback's onFinish. The screen closes only when the server answers with resultCode 1;
 * otherwise a toast shows the server message or a fallback string.
 */
package com.bellalia.patientcircle.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;

public class PatientCircleVideoLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra name under which the caller passes the value sent as the "key" request
     * parameter; it is read once in initData.
     */
    public static final String KEY_AUTH_KEY = "key_auth_key";
    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected ImageView moreImg;
    protected TextView confirmTxt;
    protected ImageView logoImg;
    protected LinearLayout titleBarLayout;
    protected View vPopAnchor;

    /**
     * Holds null when the Intent lacks KEY_AUTH_KEY; login passes it to putParam unchanged.
     */
    private String authKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there resolves
        // against it.
        super.setContentView(R.layout.patient_video_login);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the confirm text register this listener in initView, so any
        // other id falls through with no action.
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.confirm_txt) {
            login();
        }
    }

    private void initData(){
        authKey = getIntent().getStringExtra(KEY_AUTH_KEY);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        confirmTxt = (TextView) findViewById(R.id.confirm_txt);
        confirmTxt.setOnClickListener(this);
        logoImg = (ImageView) findViewById(R.id.logo_img);

        title.setText(getString(R.string.patient_login_tip_str));

        // The logo is loaded as a bitmap, center-cropped to the view and then given rounded
        // corners with radius argument 16; the memory cache is skipped while the disk cache keeps
        // the source data.
        Glide.with(context).asBitmap().load(R.drawable.app_icon_logo)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new CenterCrop(), new GlideCropRoundCornerTransform(context,
                        16)).into(logoImg);
    }

    private void login(){
        // The dialog is dismissed in the callback's onFinish rather than in each result branch.
        ProgressDialogUtil.show(mDialog);
        DcNet.with(this).doAsynRequest(RequestBean.builder().setUrl("auth2/scanLogin/confirm").setMethod("POST")
                .putParam("viewScope","010")
                .putParam("sourceType","019")
                .putParam("key",authKey)
                , new SimpleResponseCallback<Object>() {
            @Override
            public void onSuccessful(String rawBodyStr, ResponseBean<Object> response) {
                // A delivered response still carries a business result code; only 1 closes the
                // screen, and any other code is routed to onFailure with the server message so the
                // user sees the same toast as for a failed request.
                if(response.resultCode==1){
                    PatientCircleVideoLoginActivity.this.finish();
                }else {
                    onFailure(response.resultCode,response.resultMsg,rawBodyStr,response);
                }
            }
            @Override
            public void onFailure(int errorCode, String errorMsg, String rawBodyStr, ResponseBean<Object> response) {
                // Falls back to the data_failed string when the server message is null or "".
                ToastUtil.showToast(PatientCircleVideoLoginActivity.this,TextUtils.isEmpty(errorMsg)?PatientCircleVideoLoginActivity.this.getResources().getString(R.string.data_failed):errorMsg);
            }
            @Override
            public void onFinish() {
                // The base callback's own finish handling runs before the dialog is dismissed.
                super.onFinish();
                ProgressDialogUtil.dismiss(PatientCircleVideoLoginActivity.this.mDialog);
            }
        });
    }
}
