/*
 * Shows the health care introduction web page and a next button that asks the server whether the
 * doctor can continue to service setup. The page URL is the configured HTML environment base plus
 * a fixed path. Union id, union name and the family flag come in as intent extras and are only
 * forwarded when the server answers true, which opens the step-one setup screen. A false answer
 * shows a dialog leading to a team creation web page, and a failed request shows the server
 * message.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.AppConfig;
import com.bellalia.common.consts.ExtrasConstants;
import com.bellalia.common.http.BaseBooleanResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.HealthUrlConstants;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;
import com.bellalia.router.proxy.CommonPaths;

@Route(path = "/activityservicesettingintroduce212046165/activity/ServiceSettingIntroduceActivity")
public class ServiceSettingIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    private String unionId;
    private String unionName;
    private boolean fromFamily;

    private boolean isDisplayBottom;

    /**
     * Starts with no extras, so the bottom layout shows by default and the union id and name stay
     * null.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ServiceSettingIntroduceActivity.class));
    }

    /**
     * With false the bottom layout is hidden; the confirm screen opens it this way.
     */
    public static void start(Context context, boolean isDisplayBottom) {
        Intent intent = new Intent(context, ServiceSettingIntroduceActivity.class);
        intent.putExtra("isDisplayBottom", isDisplayBottom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_service_setting_introduce);
        unionId = getIntent().getStringExtra("key_union_id");
        unionName = getIntent().getStringExtra("key_union_name");
        fromFamily = getIntent().getBooleanExtra("key_from_family", false);
        // Defaults to true, so any launch without this extra shows the bottom layout.
        isDisplayBottom = getIntent().getBooleanExtra("isDisplayBottom", true);

        webView = (WebView) findViewById(R.id.web_view);
        TextView title = (TextView) getViewById(R.id.title);
        title.setText("健康关怀");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        // The page URL is the environment base string with the introduce path appended directly,
        // with no separator added.
        String htmlEnv = AppConfig.getHtmlEnvi();
        String url = htmlEnv + HealthUrlConstants.HEALTH_CARE_INTRODUCE_H5;
        webView.loadUrl(url);
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        if (isDisplayBottom) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Posts to the isJoin URL with no parameters. A true answer opens step one with the forwarded
     * extras, a false answer shows the guide dialog, and a failed request shows the server
     * message.
     */
    public void requestLastUnion(int type) {
        showDilog();
        QuiclyHttpUtils.createMap().post().request(HealthUrlConstants.isJoin, BaseBooleanResponse.class, new QuiclyHttpUtils.Callback<BaseBooleanResponse>() {
            @Override
            public void call(boolean b, BaseBooleanResponse baseBooleanResponse, String s) {
                dismissDialog();
                if (baseBooleanResponse.isSuccess()) {
                    if (!baseBooleanResponse.data) {
                        showGuideDialog();
                    } else {
                        HealthPlanPaths.ActivityServiceSettingStepOne.create()
                                .setKey_from_family(fromFamily)
                                .setKey_union_id(unionId)
                                .setKey_union_name(unionName)
                                .start(ServiceSettingIntroduceActivity.this);
                        // Finishes after starting step one so going back from setup skips this
                        // introduction.
                        finish();
                    }

                } else {
                    UIHelper.ToastMessage(ServiceSettingIntroduceActivity.this, baseBooleanResponse.getResultMsg());
                }
            }
        });
    }
    /**
     * The positive button opens the union introduction page in the light-app web activity, and
     * this activity stays open beneath it.
     */
    private void showGuideDialog() {//健康关怀团队引导
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog custom) {
                custom.dismiss();
            }

            @Override
            public void onClick(CustomDialog custom) {
                custom.dismiss();
                CommonPaths.ActivityLightApp.create()
                        .setUrl(ExtrasConstants.UnionInformation.getWebUnionIntroduce()).start(ServiceSettingIntroduceActivity.this);
            }
        }).setMessage("健康关怀为医患之家服务，您还没有医患之家，请创建！").setPositive("创建").setNegative("取消").create().show();

    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.back_btn) {
            onBackPressed();

        } else if (i == R.id.next) {
            // The next button runs the join check, which decides between the setup screen and the
            // guide dialog.
            requestLastUnion(2);
        }

    }

}
