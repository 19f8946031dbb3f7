/*
 * Shows a screen offering to turn on password-free payment for the PayBridgeModel passed in the
 * intent extra "model". Tapping the checkbox updates the model's canSetFreePassword and a stored
 * boolean preference together. That preference is keyed per user, action and app by getKey, and
 * the static helpers read and write the same key so callers can decide whether to show this
 * screen. Only the open button hands the model to ManagerPyPasswordUtil.setfreePassword. Each
 * close goes through finish, which posts a SetOverFreePay event with state 1 on its first call
 * only.
 */
package com.bellalia.openbridges.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.entity.PayBridgeModel;
import com.bellalia.openbridges.entity.SetOverFreePay;
import com.bellalia.openbridges.utils.ManagerPyPasswordUtil;

import org.greenrobot.eventbus.EventBus;

public class CustomerSetFreePayPassWordActivity extends PayBaseActivity implements View.OnClickListener {

    PayBridgeModel model;
    boolean freePasswordFlag;//是否开通了免密
    ImageView iv_checkbox;
    TextView tv_notshowopen_again;
    TextView tv_desopen;

    public static boolean showOpenNotPassword(Context context, PayBridgeModel model) {
        // Reads the same key as notShowAlways, but a missing value counts as true here and as
        // false there.
        return SharedPreferenceUtil.getBoolean(context, getKey(context, model), true);
    }

    public static boolean notShowAlways(Context context, PayBridgeModel model) {
        return SharedPreferenceUtil.getBoolean(context, getKey(context, model), false);
    }

    public static void setNotShowAlways(Context context, PayBridgeModel model, boolean fleg) {
        SharedPreferenceUtil.putBoolean(context, getKey(context, model), fleg);
    }

    /**
     * Writes the same key as setNotShowAlways, so either setter changes what both getters return.
     */
    public static void setShow(Context context, PayBridgeModel model, boolean fleg) {
        SharedPreferenceUtil.putBoolean(context, getKey(context, model), fleg);
    }

    public static String getKey(Context context, PayBridgeModel model) {
        // Joins user id, action code and app id with underscores, e.g. user 7, action A1, app 9
        // gives 7_A1_9, so the choice is kept separately for each user and scene.
        return UserInfo.getInstance(context).getId() + "_" + model.actionCode + "_" + model.appId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_dialog_paypasswordfree);
        // The rest of onCreate dereferences the model without a null check, so the extra must be
        // present.
        model = (PayBridgeModel) getIntent().getSerializableExtra("model");
        iv_checkbox = (ImageView) findViewById(R.id.iv_checkbox);
        iv_checkbox.setOnClickListener(this);
        findViewById(R.id.tv_notopen).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        findViewById(R.id.tv_authorize).setOnClickListener(this);
        findViewById(R.id.iv_checkbox).setOnClickListener(this);
        tv_notshowopen_again = (TextView) findViewById(R.id.tv_notshowopen_again);
        tv_desopen = (TextView) findViewById(R.id.tv_desopen);
        // A freePasswordFlag of UNUSE sets the field false; any other value, null included, leaves
        // the field as it is.
        if (model.freePasswordFlag != null && model.freePasswordFlag.equals("UNUSE")) {
            freePasswordFlag = false;
        }
        // Keeps the checkbox image and model.canSetFreePassword matched to the field; onClick
        // repeats the same pairing after each toggle.
        if (freePasswordFlag) {
            iv_checkbox.setImageResource(R.drawable.open_select);
            model.canSetFreePassword = true;
        } else {
            iv_checkbox.setImageResource(R.drawable.open_not_select);
            model.canSetFreePassword = false;
        }
        tv_notshowopen_again.setText("不再提醒\"" + model.appName + "-" + model.sceneName + "\"");
        // Uses 50 points when the model's limit is 0, e.g. limit 0 shows 50 and limit 120 shows
        // 120.
        int value = 50;
        if (model.limit != 0) {
            value = model.limit;
        }
        tv_desopen.setText("开启免密支付，小于等于" + value + "积分无需输入支付密码，便捷又安全");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_checkbox) {
            // Each tap flips the flag, then brings the image, the model and the stored preference
            // into line with it.
            freePasswordFlag = !freePasswordFlag;
            if (freePasswordFlag) {
                iv_checkbox.setImageResource(R.drawable.open_select);
                model.canSetFreePassword = true;
                setNotShowAlways(this, model, true);
            } else {
                iv_checkbox.setImageResource(R.drawable.open_not_select);
                model.canSetFreePassword = false;
                setNotShowAlways(this, model, false);
            }
        } else if (v.getId() == R.id.tv_authorize) {
            startActivity(new Intent(this, PayIssutrateActivity.class));
        } else if (v.getId() == R.id.tv_notopen) {
            finish();
        } else if (v.getId() == R.id.tv_open) {
            // Only this button passes the model to setfreePassword; the not-open button just
            // closes the screen.
            ManagerPyPasswordUtil.setfreePassword(getApplication(), model, true);
            finish();
        }
    }

    /**
     * Set by the first finish call so that later calls skip posting the event again.
     */
    boolean finish;

    @Override
    public void finish() {
        if (!finish) {
            // Tells EventBus subscribers this screen has ended, whichever of the close buttons was
            // used.
            SetOverFreePay overFreePay = new SetOverFreePay();
            overFreePay.state = 1;
            EventBus.getDefault().post(overFreePay);
        }
        finish = true;
        super.finish();
    }
}
