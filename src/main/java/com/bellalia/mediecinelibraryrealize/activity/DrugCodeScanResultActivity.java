/*
 * Shows the points earned from scanning a drug code: onCreate subscribes to the default EventBus,
 * builds the views, shows a loading dialog and posts the scanned code to the server, and the
 * HttpManager callbacks fill in the result. A result code of 1 shows the points and announces the
 * change to other subscribers with event code 100102. Any other code shows the server message
 * instead. Incoming events can close the dialog (100103) or repeat the whole request (100104). The
 * subscription lasts until onDestroy.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugCodeScanResult;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫码结果
 */
public class DrugCodeScanResultActivity extends BaseActivity implements View.OnClickListener, HttpManager.OnHttpListener<Result> {

    /**
     * Result views stay hidden until onSuccess makes mScanLayout visible, in either the success or
     * the failure branch.
     */
    private TextView mTitleTv;
    private LinearLayout mScanLayout;
    private ImageView mScanResultIv;
    private TextView mScanResultTv;
    private TextView mNextScanTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the request so a 100103 or 100104 event posted meanwhile
        // reaches onEventMainThread; onDestroy unregisters to balance it.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the dialog and the views can be touched here directly.
     * Codes other than 100103 and 100104 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugEventType drugEventType) {
        if (100103 == drugEventType.what) {
            closeLoadingDialog();
        }

        if (100104 == drugEventType.what) {
            // Re-running initData shows the loading dialog again and sends a fresh request with
            // the same drugCode extra.
            initData();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setContentView(R.layout.activity_drug_code_scan_result);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("扫码结果");
        findViewById(R.id.rl_back).setOnClickListener(this);
        mScanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        mScanResultIv = (ImageView) findViewById(R.id.code_iv);
        mScanResultTv = (TextView) findViewById(R.id.result_tv);
        mNextScanTv = (TextView) findViewById(R.id.next_scan_tv);
        mNextScanTv.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The dialog is closed by onSuccess, by onFailure or by a 100103 event, whichever comes
        // first.
        showLoadingDialog();
        getScanResult();
    }

    /**
     * 获取药品码扫描的结果
     */
    private void getScanResult() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The access token and user id are read from the stored UserInfo, not from the intent
        // extras.
        String sesstion = UserInfo.getInstance(this).getSesstion();
        String userId = UserInfo.getInstance(this).getId();
        params.put("access_token", sesstion);
        params.put("userId", userId);
        // The code comes from the "drugCode" extra set by openUI; if it is absent, the value put
        // is null.
        params.put("drugCode", getIntent().getStringExtra("drugCode"));
        HttpManager<Result> httpManager = new HttpManager<>();
        // DrugCodeScanResult.class is passed so the reply is parsed into that subclass, which
        // onSuccess checks with instanceof before reading the points.
        httpManager.post(this, Constants.SCAN_DRUG_CODE_POINTS,
                DrugCodeScanResult.class, params, this, false, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button and "next scan" both just finish, returning to whatever screen started
        // this one.
        if (R.id.rl_back == id) {
            finish();
        } else if (R.id.next_scan_tv == id) {
            finish();
        }
    }

    @Override
    public void onSuccess(Result result) {
        closeLoadingDialog();
        if (result != null) {
            // With a code of 1 but no data, the points text stays unset, yet the success views are
            // still shown.
            if (1 == result.getResultCode()) {
                if (result instanceof DrugCodeScanResult) {
                    DrugCodeScanResult drugCodeScanResult = (DrugCodeScanResult) result;
                    if (drugCodeScanResult.getData() != null) {
                        String getPoints = drugCodeScanResult.getData().getGetPoints();
                        // The points are prefixed with "+" and put into the string resource, e.g.
                        // getPoints "5" becomes "+5" in the formatted HTML text.
                        mScanResultTv.setText(Html.fromHtml(getString(R.string.drug_code_san_point, "+" + getPoints)));
                        EventBus.getDefault().post(new DrugEventType(100102));
                    }
                }
                mScanResultIv.setEnabled(true);
                mNextScanTv.setVisibility(View.VISIBLE);
                mScanLayout.setVisibility(View.VISIBLE);
            } else {
                // Disabling the image switches it to its disabled look, and hiding "next scan"
                // leaves only the back button to leave.
                mScanResultIv.setEnabled(false);
                mScanResultTv.setText(result.getResultMsg());
                mScanResultTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                mNextScanTv.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSuccess(ArrayList<Result> objList) {

    }

    @Override
    public void onFailure(Exception exception, String msg, int errorCode) {
        // Only the dialog is closed, so the result layout stays in whatever state it was in.
        closeLoadingDialog();
    }

    public static void openUI(Context context, String userId, String drugCode) {
        Intent intent = new Intent(context, DrugCodeScanResultActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("drugCode", drugCode);
        context.startActivity(intent);
    }
}
