/*
 * Edits a free-text "other reminder" in a care plan and creates, updates or deletes it on the
 * server. Callers fill a ParamBuilder and call start, which copies each non-empty value into
 * intent extras; onCreate reads them back into fields, and the request bodies are built from those
 * fields. Whether a care item id arrived decides the mode: without one, saving creates a reminder
 * and the delete area is hidden; with one, saving sends a PUT for that item and the delete area is
 * shown. Each request shows a progress dialog, posts SaveLifeScaleEvent on success, toasts the
 * server message on failure and closes the dialog when it finishes.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.SaveLifeScaleEvent;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import org.greenrobot.eventbus.EventBus;

public class OtherRemindActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    public static final String KEY_EXTRA_SERVICE = "key_extra_service";
    public static final String KEY_EXTRA_SERVICE_POSITON = "key_extra_service_positon";
    /**
     * Send time of an existing item; only the update request includes it.
     */
    private String sendTime;
    /**
     * Day sequence sent to the server under the key dateSeq; it is 0 when the launching intent
     * lacks it.
     */
    private int dataSep;

    TextView mTvCommonLanguage;
    TextView mTvLimit;
    EditText mEtRemind;
    private String carePlanId;
    /**
     * Null or empty means a new reminder; this value chooses add versus update on save and decides
     * whether the delete area shows.
     */
    private String careItemId;
    private String schedulePlanId;
    /**
     * Initial reminder text from the launcher; it is put into the editor only when non-empty.
     */
    private String content;

    /**
     * Collects launch values fluently; unset strings stay null and an unset dataSep stays 0, and
     * start skips empty strings, so the activity sees them as absent.
     */
    public static class ParamBuilder {
        private String carePlanId;
        private String careItemId;
        private int dataSep;
        private String schedulePlanId;
        private String content;
        private String sendTime;

        public ParamBuilder setCarePlanId(String carePlanId) {
            this.carePlanId = carePlanId;
            return this;
        }

        public ParamBuilder setCareItemId(String careItemId) {
            this.careItemId = careItemId;
            return this;
        }

        public ParamBuilder setDataSep(int dataSep) {
            this.dataSep = dataSep;
            return this;
        }

        public ParamBuilder setSchedulePlanId(String schedulePlanId) {
            this.schedulePlanId = schedulePlanId;
            return this;
        }
        public ParamBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ParamBuilder setSendTime(String sendTime) {
            this.sendTime = sendTime;
            return this;
        }



        /**
         * Hands this builder to the static start, which reads its fields once to build the intent.
         */
        public void start(Context context) {
            OtherRemindActivity.start(context, this);
        }
    }

    /**
     * Only non-empty strings become extras, so onCreate's getStringExtra returns null for any
     * field left unset or set to "". dataSep is always written, so it arrives as the builder's
     * value, 0 by default. The activity is started directly, with no result expected.
     */
    public static void start(Context context, ParamBuilder builder) {
        Intent intent = new Intent(context, OtherRemindActivity.class);
        if (!TextUtils.isEmpty(builder.carePlanId)) {
            intent.putExtra("key_care_plan_id", builder.carePlanId);
        }
        if (!TextUtils.isEmpty(builder.careItemId)) {
            intent.putExtra("key_care_item_id", builder.careItemId);
        }
        intent.putExtra("key_data_seq", builder.dataSep);
        if (!TextUtils.isEmpty(builder.schedulePlanId)) {
            intent.putExtra("key_schedule_plan_id", builder.schedulePlanId);
        }
        if (!TextUtils.isEmpty(builder.content)) {
            intent.putExtra("key_other_remind_content", builder.content);
        }
        if(!TextUtils.isEmpty(builder.sendTime)) {
            intent.putExtra("KEY_CARE_ITEM_SEND_TIME", builder.sendTime);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_other_remind);
        // These keys must match the ones written in start; a mismatched key leaves the field null.
        careItemId = getIntent().getStringExtra("key_care_item_id");
        carePlanId = getIntent().getStringExtra("key_care_plan_id");
        dataSep = getIntent().getIntExtra("key_data_seq", 0);
        schedulePlanId = getIntent().getStringExtra("key_schedule_plan_id");
        content = getIntent().getStringExtra("key_other_remind_content");
        sendTime = getIntent().getStringExtra("KEY_CARE_ITEM_SEND_TIME");
        initView();
        setListener();
    }

    private void initView() {

        TextView title = findViewById(R.id.title);
        title.setText("其他提醒");

        TextView right_title = findViewById(R.id.right_title);
        right_title.setText("保存");
        right_title.setVisibility(View.VISIBLE);

        mTvCommonLanguage = findViewById(R.id.tv_common_language);
        mTvLimit = findViewById(R.id.tv_limit);
        mEtRemind = findViewById(R.id.et_remind);
        // The cursor goes to the end so typing continues after the prefilled text.
        if (!TextUtils.isEmpty(content)) {
            mEtRemind.setText(content);
            mEtRemind.setSelection(mEtRemind.getText().length());
        }
        // Counter shows the current length over 300; for example, a 12-character prefilled text
        // reads "12/300". It is set before the watcher is attached, so the prefilled text is
        // counted here.
        mTvLimit.setText(mEtRemind.getText().length() + "/300");

        mEtRemind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, including the setText in onActivityResult, so the
                // counter stays in step with the editor.
                mTvLimit.setText(mEtRemind.getText().length() + "/300");
            }
        });

        // The delete button is only shown for an existing care item
        RelativeLayout bottomLayout = findViewById(R.id.bottom);
        if (TextUtils.isEmpty(careItemId)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The delete area gets a listener even when it is hidden, but a view set to GONE receives no
     * clicks, so delete is reachable only for an existing item.
     */
    private void setListener() {
        mTvCommonLanguage.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.right_title).setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
    }

    /**
     * Creates a reminder for the plan using the "JSON" request method; no item id is sent because
     * none exists yet. The text is passed in, not read again from the editor, so it is the same
     * value onClick checked.
     */
    private void requestAddOtherRemind(final String content) {
        showDilog();
        DcNet.with(this)
                .doAsynRequest(new RequestBean.Builder()
                                .setMethod("JSON")
                                .setUrl("/careplan/v2/careItems/otherRemind")
                                .putParam("carePlanId", carePlanId)
                                .putParam("content", content)
                                .putParam("dateSeq", dataSep)
                                .putParam("schedulePlanId", schedulePlanId)
                        ,
                        new NormalResponseCallback<Object>() {
                            @Override
                            public void onSuccessful(String desc, Object result) {
                                // Announces the change to EventBus subscribers; nothing else is
                                // done here on success.
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int errorCode, String desc, String details, ResponseBean<Object> rsp) {
                                ToastUtil.showToast(OtherRemindActivity.this, desc);
                            }

                            @Override
                            public void onFinish() {
                                // dismissDialog runs in onFinish, so the dialog opened by
                                // showDilog closes after both success and failure.
                                super.onFinish();
                                dismissDialog();
                            }
                        }
                );
    }

    /**
     * Updates the item named in the URL path; unlike add, it also sends sendTime, so the existing
     * time from the launcher goes along.
     */
    private void requestUpdateOtherRemind(final String content) {
        showDilog();
        String url = "/careplan/v2/careItems/" + careItemId + "/otherRemind";
        DcNet.with(this)
                .doAsynRequest(
                        new RequestBean.Builder()
                                .setMethod("PUT")
                                .setUrl(url)
                                .putParam("carePlanId", carePlanId)
                                .putParam("content", content)
                                .putParam("dateSeq", dataSep)
                                .putParam("sendTime", sendTime)
                                .putParam("schedulePlanId", schedulePlanId)
                        ,
                        new NormalResponseCallback<Object>() {
                            @Override
                            public void onSuccessful(String desc, Object result) {
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int errorCode, String desc, String details, ResponseBean<Object> rsp) {
                                ToastUtil.showToast(OtherRemindActivity.this, desc);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        }
                );
    }

    /**
     * Deletes by item id alone, with no body; it is reached only through the confirmation dialog.
     */
    private void requestDelOtherRemind() {
        showDilog();
        String url = "/careplan/v2/careItems/" + careItemId + "/otherRemind";

        DcNet.with(this)
                .doAsynRequest(
                        new RequestBean.Builder()
                                .setMethod("DELETE")
                                .setUrl(url)
                        ,
                        new NormalResponseCallback<Boolean>() {
                            @Override
                            public void onSuccessful(String desc, Boolean result) {
                                EventBus.getDefault().post(new SaveLifeScaleEvent());
                            }

                            @Override
                            public void onFailure(int errorCode, String desc, String details, ResponseBean<Boolean> rsp) {
                                ToastUtil.showToast(OtherRemindActivity.this, desc);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                dismissDialog();
                            }
                        }
                );
    }


    /**
     * Receives the phrase picked in CommonLanguageActivity under the "language" extra and replaces
     * the editor text with it. Any request code is accepted, and a result other than RESULT_OK
     * leaves the text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra("language");
            mEtRemind.setText(content);
            mEtRemind.setSelection(mEtRemind.getText().length());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();
        } else if (id == R.id.right_title) {
            // Empty text is rejected with a prompt before any request is made; whitespace-only
            // text passes this check.
            String content = mEtRemind.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(OtherRemindActivity.this, "请输入提醒内容");
                return;
            }
            // Same care-item test as the delete area: no id means create, and an id means update
            // that item.
            if (TextUtils.isEmpty(careItemId)) {
                requestAddOtherRemind(content);
            } else {
                requestUpdateOtherRemind(content);
            }
        } else if (id == R.id.tv_common_language) {
            // The chosen phrase comes back through onActivityResult.
            CommonLanguageActivity.startForResult(this);
        } else if (id == R.id.bottom) {
            showDelCareItemDialog();
        }
    }

    /**
     * Both buttons close the dialog first, and only the positive one goes on to send the delete
     * request.
     */
    private void showDelCareItemDialog() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                requestDelOtherRemind();
            }
        }).setMessage("确定删除该提醒吗?")
                .setPositive("确定")
                .setNegative("取消")
                .create()
                .show();
    }


}
