/*
 * Lets the user, for one order, either go on to choose a plan template by hand, reject the order
 * with a chosen reason, or call the support line. The start method packs the order id, record id
 * and source key into the intent. onCreate reads them back into fields that the log and reject
 * requests and the template list screen reuse. Back navigation is intercepted and closes the
 * screen only after the user confirms a warning dialog. A successful rejection posts an event
 * carrying the source key, then closes the screen.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.event.SettingVisitTemplateEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.ReasonBean;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.SelectReasonDialog;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlanMatchFailActivity extends BaseActivity implements View.OnClickListener {
    private String orderId;
    private String recordId;
    private String keyFrom;
    private SelectReasonDialog selectReasonDialog;

    /**
     * The extra keys here must match those read in onCreate. Any of the three values may be null;
     * a null keyFrom is later replaced by a default, but only on a successful rejection.
     */
    public static void start(Context context, String orderId, String recordId, String keyFrom) {
        Intent intent = new Intent(context, PlanMatchFailActivity.class);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra("key_record_id", recordId);
        intent.putExtra("key_from", keyFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_match_fail);

        // These values are read once and kept for the screen's lifetime. A missing extra leaves
        // its field null, and that null is passed on to the requests and the next screen.
        orderId = getIntent().getStringExtra("key_order_id");
        recordId = getIntent().getStringExtra("key_record_id");
        keyFrom = getIntent().getStringExtra("key_from");

        findViewById(R.id.tv_manual_select).setOnClickListener(this);
        findViewById(R.id.tv_refund).setOnClickListener(this);

        TextView tvAssistant = findViewById(R.id.tv_assistant);
        // Only the number inside the label is highlighted in the theme colour and made clickable.
        // Tapping it opens a confirmation dialog instead of dialling straight away.
        MiscUitl.setTextHighLightWithClick(tvAssistant, "联系客服:400-000-0000", "400-000-0000", getResources().getColor(R.color.hp_color_theme), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomerService();
            }
        });
    }

    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * Both the system back key and onLeftClick end up here, so the screen never closes on back
     * without the warning dialog.
     */
    @Override
    public void onBackPressed() {
        showBackRemindDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_manual_select) {
            // The log request is fired without waiting for its result. The template list screen
            // opens at once, and a failed log only shows a toast.
            requestSaveOperateLog();
            new PlanTemplateListActivity.ParamBuilder()
                    .setOrderId(orderId)
                    .setRecordId(recordId)
                    .setKeyFrom(keyFrom)
                    .start(this);

        } else if (id == R.id.tv_refund) {
            // The dialog is built once and then reused. The reason list, with its first entry
            // preselected, is therefore created only on the first tap, and later taps keep
            // whatever state the dialog holds.
            if (selectReasonDialog == null) {
                List<ReasonBean> reasonList = new ArrayList<>();
                reasonList.add(new ReasonBean("无适合的关怀计划", true));
                reasonList.add(new ReasonBean("非本人的门诊患者", false));
                reasonList.add(new ReasonBean("其他原因", false));
                selectReasonDialog = new SelectReasonDialog(this, reasonList);
            }
            // The listener is set again on every tap, replacing the previous one, so one chosen
            // reason triggers one reject request.
            selectReasonDialog.setSelectReasonListener(new SelectReasonDialog.SelectReasonListener() {
                @Override
                public void onSelectReason(String reason) {
                    requestRejectProfile(reason);
                }
            });
            selectReasonDialog.show();
        }
    }

    private void contactCustomerService() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
            }
        }).setTitle("联系客服")
                .setMessage("是否拨打客服电话400-000-0000")
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .setPositive("确定")
                .setNegative("取消")
                .create();
        customDialog.show();
    }

    private void showBackRemindDialog() {
        CustomDialog customDialog = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                // Confirming closes the screen without sending any request; the negative button
                // only dismisses the dialog and leaves the screen open.
                finish();
            }
        }).setTitle("重要提示")
                .setMessage("执行此操作会致使患者无法收到健康关怀计划")
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#24BC92"))
                .setPositive("确认")
                .setNegative("取消")
                .create();
        customDialog.show();
    }

    public void requestSaveOperateLog() {
        // The progress dialog shown here is hidden in onFinish, which runs after both success and
        // failure. The success callback does nothing.
        showDilog();
        DcNet.with(context).doAsynRequest(new RequestBean.Builder()
                .setMethod("POST")
                .putParam("orderId", orderId)
                .setUrl("/careplan//m/carePlan/saveCarePlanOperateLog"), new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String msg, Object object) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String dataJson, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(PlanMatchFailActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    public void requestRefund() {
        // Posts only the orderId. The screen closes when the response reports success; otherwise
        // the server's message is shown and the screen stays open.
        showDilog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        QuiclyHttpUtils.createMap(params).post().request("/order/session/reject", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean isSuccess, BaseResponse response, String msg) {
                dismissDialog();
                if (response.isSuccess()) {
                    finish();
                } else {
                    UIHelper.ToastMessage(PlanMatchFailActivity.this, response.getResultMsg());
                }
            }
        });
    }

    public void requestRejectProfile(String reason) {
        showDilog();
        RequestBean.Builder builder = RequestBean.builder()
                .setMethod("GET")
                .setUrl("/order/session/reject")
                .putParam("orderId", orderId)
                .putParam("reason", reason);
        // Sends orderId and the chosen reason as parameters of a GET, and uses the same progress
        // dialog pattern as the log request.
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<Boolean>() {
            @Override
            public void onSuccessful(String msg, Boolean bool) {
                // An empty or null source key is replaced by a fixed default, and the field itself
                // is overwritten, so the event always carries a key. For example, a screen started
                // with keyFrom null posts the event with the default name.
                if (TextUtils.isEmpty(keyFrom)) {
                    keyFrom = "MedicalWorkFragment";
                }
                EventBus.getDefault().post(new SettingVisitTemplateEvent(keyFrom));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String dataJson, ResponseBean<Boolean> responseBean) {
                ToastUtil.showToast(PlanMatchFailActivity.this, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

}
