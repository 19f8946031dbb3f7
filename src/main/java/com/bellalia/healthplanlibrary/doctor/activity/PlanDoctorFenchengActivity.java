/*
 * Lets the user set one member's share percentage and choose whether that member gets reminders,
 * then hands both back to the caller. The caller passes userid, current share, remaining balance
 * and reminder flag as string extras. onCreate fills the input, the balance label and the switch
 * from these extras. onCheckedChanged keeps isReceiveRemind in step with the switch. onClick
 * checks the typed share against the balance before returning userid, share and flag with
 * RESULT_OK.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;

/**
 * 分成比例
 */
public class PlanDoctorFenchengActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tv_title;
    private EditText edit_price;
    private TextView btn_submit;
    private UISwitchButton btn_tixing;
    /**
     * Share and balance arrive as strings and are parsed as integers only on submit.
     */
    private String fengcheng, balance;
    /**
     * Reminder flag: "1" means on and anything else means off. onCreate overwrites it from the
     * intent, so it is null if the caller sent no flag.
     */
    private String isReceiveRemind = "0";

    private String userid;
    private TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_plan_edit_fencheng_layout);

        userid = getIntent().getStringExtra("userid");
        fengcheng = getIntent().getStringExtra("fengcheng");
        balance = getIntent().getStringExtra("balance");
        isReceiveRemind = getIntent().getStringExtra("isReceiveRemind");


        tv_title = getViewById(R.id.tv_title);
        tv_title.setText("设置分成比例");

        edit_price = getViewById(R.id.edit_price);
        edit_price.setText(fengcheng);
        edit_price.setVisibility(View.VISIBLE);
        // Moves the cursor to the end of the prefilled share so that typing appends to it.
        CharSequence tempPhoneNo = edit_price.getText();
        if (tempPhoneNo instanceof Spannable) {
            Spannable spanText = (Spannable) tempPhoneNo;
            Selection.setSelection(spanText, tempPhoneNo.length());
        }
        edit_price.getSelectionStart();

        tv_balance = getViewById(R.id.tv_balance);
        tv_balance.setText("剩余分成比例" + balance + "%");

        btn_tixing = getViewById(R.id.btn_tixing);
        btn_tixing.setOnCheckedChangeListener(this);
        // Any value other than "1", including null, shows the switch as off.
        if (!TextUtils.isEmpty(isReceiveRemind) && isReceiveRemind.equals("1")) {
            btn_tixing.setChecked(true);
        } else {
            btn_tixing.setChecked(false);
        }


        btn_submit = getViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.btn_tixing) {
            if (b) {
                isReceiveRemind = "1";
            } else {
                isReceiveRemind = "0";
            }
        }
    }

    public void onLeftClick(View v) {
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            fengcheng = edit_price.getText().toString();
            if (TextUtils.isEmpty(fengcheng)) {
                UIHelper.ToastMessage(this, "分成比例不能为空，请输入");
                return;
            }
            // A balance of 0 leaves nothing to hand out. For example, balance "0" and share "10"
            // give 0 - 10 < 0, so this toast appears and nothing is returned.
            if (Integer.parseInt(balance) == 0 && (Integer.parseInt(balance) - Integer.parseInt(fengcheng) < 0)) {
                UIHelper.ToastMessage(this, "当前无剩余可分配比例");
                return;
            }
            // The share may not exceed the balance. With balance 40 and share 50, 40 - 50 < 0 asks
            // for a whole number within 40. A share of exactly 40 passes.
            if (Integer.parseInt(balance) > 0 && (Integer.parseInt(balance) - Integer.parseInt(fengcheng) < 0)) {
                UIHelper.ToastMessage(this, "请输入" + balance + "以内的整数");
                return;
            }

            // The extra keys match the ones PlanDoctorManagerActivity reads in onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("userid", userid);
            intent.putExtra("fengcheng", fengcheng);
            intent.putExtra("isReceiveRemind", isReceiveRemind);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
