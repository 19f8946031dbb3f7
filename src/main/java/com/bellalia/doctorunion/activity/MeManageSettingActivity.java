/*
 * Settings screen with a single switch that turns a service pack on or off for a union. The
 * starting state comes from the UnionServiceInfo passed as "extra_data". Each user toggle sends a
 * request through requestSetNotify. The reverting flag is shared between the switch listener and
 * the failure callback, so the rollback after a failed request does not send a request of its own.
 */
package com.bellalia.doctorunion.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionServiceInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

/**
 * @功能：自我管理设置页
 */
public class MeManageSettingActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    private Switch aSwitch;
    /**
     * True only while onFailure rolls the switch back. While it is set, the switch listener sends
     * no request.
     */
    private boolean reverting;
    private UnionServiceInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_me_manage_open_set);

        // initView reads info.isEnable() straight away, so the caller must supply this extra.
        info = (UnionServiceInfo) getIntent().getSerializableExtra("extra_data");

        initView();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so no other view reaches this
        // method.
        if (view.getId() == R.id.back_btn) {
            this.onBackPressed();
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = findViewById(R.id.title);
        title.setText("自我管理设置");

        aSwitch = findViewById(R.id.openSwitch);
        // The checked state is set before the listener is attached, so showing the stored state
        // sends no request.
        aSwitch.setChecked(info.isEnable());
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!reverting) {
                    requestSetNotify(isChecked);
                }
            }
        });
    }

    /**
     * Sends the new enable flag for this pack type and union. Success needs no action because the
     * switch already shows the new state; a failure shows the server message and restores the
     * previous switch state without sending another request. The progress
     * dialog shown here is dismissed in onFinish.
     */
    public void requestSetNotify(final boolean isChecked) {
        showDilog();
        DcNet.with(this).doAsynRequest(new RequestBean.Builder()
                        .setMethod("JSON")
                        .putParam("packType", info.getPackType())
                        .putParam("unionId", info.getUnionId())
                        .putParam("enable", isChecked)
                        .setUrl("/pack/union/packSetting"),
                new NormalResponseCallback<Object>() {
                    @Override
                    public void onSuccessful(String resultMsg, Object data) {

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, String reason, ResponseBean<Object> response) {
                        ToastUtil.showToast(MeManageSettingActivity.this, errorMessage);
                        reverting = true;
                        aSwitch.setChecked(!isChecked);
                        reverting = false;

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }
}
