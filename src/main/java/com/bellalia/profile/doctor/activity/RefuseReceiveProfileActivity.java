package com.bellalia.profile.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.profile.R;

/**
 * Lets the user pick a refusal reason and hands it back to the caller as "extra_string" with
 * RESULT_OK.
 */
public class RefuseReceiveProfileActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    private int type;

    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected RadioButton patientCh;
    protected RadioButton otherCh;
    protected RadioGroup radioGroup;
    protected RadioButton hospitalCh;
    protected RadioButton choiceOtherCh;
    protected EditText etOther;
    protected TextView ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.pp_refuse_profile);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
        initClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.new_create) {

        } else if (v.getId() == R.id.ok) {
            // The first checked button decides the reason. If nothing is checked, the click does
            // nothing.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                if (rb == null)
                    return;
                if (rb.isChecked()) {
                    // The "other" option is recognised only by its label matching
                    // pp_other_tip_str, so renaming that button in the layout changes which path
                    // runs. An empty input blocks submission with a toast.
                    if (getString(R.string.pp_other_tip_str).equals(rb.getText().toString()) &&
                            TextUtils.isEmpty(etOther.getText().toString().trim())) {
                        ToastUtil.showToast(this, getString(R.string.pp_supplement_reason_tip_str));
                        return;
                    }
                    String str;
                    if (getString(R.string.pp_other_tip_str).equals(rb.getText().toString())) {
                        str = etOther.getText().toString().trim();
                    } else {
                        str = rb.getText().toString();
                    }

                    // Type 1 returns the reason at once. Type 2 asks for confirmation first. Any
                    // other value does nothing.
                    switch (type) {
                        case 1:
                            jumpUpActivity(str);
                            break;
                        case 2:
                            showDialog(str);
                            break;
                        default:
                            break;
                    }
                    // Stop after the first checked button; a RadioGroup has at most one.
                    return;
                }
            }
        }
    }

    private void initData() {
        // Defaults to 2 when the extra is missing, so a launch without a type goes through the
        // confirmation dialog.
        type = getIntent().getIntExtra("extra_name", 2);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        newCreate.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        patientCh = (RadioButton) findViewById(R.id.patient_ch);
        otherCh = (RadioButton) findViewById(R.id.other_ch);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        hospitalCh = (RadioButton) findViewById(R.id.hospital_ch);
        choiceOtherCh = (RadioButton) findViewById(R.id.choice_other_ch);
        etOther = (EditText) findViewById(R.id.et_other);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(this);

        title.setText(getString(R.string.pp_choice_refuse_reason_str));
        newCreate.setVisibility(View.GONE);
        newCreate.setText(R.string.button_sure_default);
    }

    private void initClick() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After the group is cleared, checkedId is -1 and rb is null, so the input is
                // hidden.
                RadioButton rb = findViewById(checkedId);
                if (rb != null && getString(R.string.pp_other_tip_str).equals(rb.getText().toString())) {
                    etOther.setVisibility(View.VISIBLE);
                } else {
                    etOther.setVisibility(View.GONE);
                }
                // Any change of choice enables the confirm button.
                ok.setEnabled(true);
            }
        });
    }

    private void showDialog(String reason) {
        MessageDialog dialog = new MessageDialog(this, getString(R.string.pp_back_patient_dialog_tip_str));
        dialog.btn1.setTextColor(getResources().getColor(R.color.profile_editor));
        dialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is returned only when btn1 is clicked; other ways of leaving the
                // dialog return nothing.
                jumpUpActivity(reason);
            }
        });
        dialog.show();
    }


    /**
     * 跳转界面
     *
     * @param activity
     * @param requestCode
     * @param type        1 会诊 2 健康
     */
    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, RefuseReceiveProfileActivity.class);
        // This key must match the one read in initData.
        intent.putExtra("extra_name", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 会诊界面返回
     *
     * @param activity
     * @param requestCode
     */
    public static void consultStartForResult(Activity activity, int requestCode) {
        startForResult(activity, 1, requestCode);
    }

    /**
     * 健康界面返回
     *
     * @param activity
     * @param requestCode
     */
    public static void healthStartForResult(Activity activity, int requestCode) {
        startForResult(activity, 2, requestCode);
    }

    private void jumpUpActivity(String reason) {
        // The launching intent is reused as the result, so its extras, including "extra_name", go
        // back along with the reason.
        Intent intent = getIntent();
        intent.putExtra("extra_string", reason);
        setResult(RESULT_OK, intent);
        // setResult must come before this call, since leaving the screen delivers the result to
        // the caller.
        onBackPressed();
    }
}
