/*
 * A form screen for adding or editing a patient record. It validates the name, sex, birthday,
 * optional ID number, area and relation, then turns them into a string map that it passes to the
 * subclass's requestEditPatient. A family-number switch is tied to the phone field: a user press
 * is checked against the phone entered, and turning it off asks for confirmation. When the form is
 * sent, the switch position is compared with initialSwitchStatus, and only a change is reported.
 * The area text comes from a ProvinceActivity result, which fills province and city.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.utils.TimeUtils;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.patient.activity.ProvinceActivity;

import java.util.HashMap;

public abstract class BaseEditPatientActivity extends BasePatientActivity implements View.OnClickListener {
    private static final String TAG = BaseEditPatientActivity.class.getSimpleName();
    /**
     * Sent as applyId only when non-empty and the family-number row is visible; its empty default
     * leaves the key out.
     */
    protected String familyApplyId = "";
    /**
     * Set only from the ProvinceActivity result and sent as-is, so both stay null until an area is
     * picked.
     */
    protected String province;
    protected String city;
    protected EditText nameEdit;
    protected TextView birthday;
    protected TextView gender;
    protected TextView age;
    protected EditText telEdit;
    protected EditText mIdentifyEdit;
    protected TextView relation;
    protected TextView mTitleView;
    protected TextView tv_area;
    protected View familyNumberLayout;
    protected Switch switchBtn;
    protected TextView bindFlagText;
    protected View relationRay;
    /**
     * Baseline for the switch: familyAccOperation is sent only when the switch's current state
     * differs from this value.
     */
    protected boolean initialSwitchStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_patient);
        setTheme(R.style.ActionSheetStyleiOS7);
        // Views must be bound after setContentView, and before setListener and initData, because
        // both use the fields initView fills in.
        initView();
        initData();
        setListener();
    }

    /**
     * Empty hook that subclasses override to fill the already-bound views.
     */
    protected void initData() {
    }

    protected void initView() {
        mTitleView = (TextView) findViewById(R.id.CommonTop_Title);
        mAvatarView = (ImageView) findViewById(R.id.avatar);
        mDonutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        gender = (TextView) findViewById(R.id.gender_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        mIdentifyEdit = (EditText) findViewById(R.id.identify_edit);
        birthday = (TextView) findViewById(R.id.birthday_edit);
        age = (TextView)findViewById(R.id.age_edit);
        telEdit = (EditText) findViewById(R.id.tel_edit);
        relationRay = findViewById(R.id.relationRay);
        relation = (TextView) findViewById(R.id.relation_edit);
        tv_area = (TextView) findViewById(R.id.tv_area);
        familyNumberLayout = findViewById(R.id.familyNumberLayout);
        bindFlagText = (TextView) findViewById(R.id.bindFlagText);
        switchBtn = (Switch) findViewById(R.id.switchBtn);
        TextView itv = (TextView) findViewById(R.id.identify_text);
        TextView tel = (TextView) findViewById(R.id.tel);
        // Html.fromHtml lets the label strings carry markup, rather than being shown as literal
        // text.
        Spanned idHtml = Html.fromHtml(getString(R.string.patient_id_write));
        itv.setText(idHtml);
        Spanned telHtml = Html.fromHtml(getString(R.string.patient_telephone_write));
        tel.setText(telHtml);
    }

    protected void setListener() {
        findViewById(R.id.CommonTop_Left_Btn).setOnClickListener(this);
        findViewById(R.id.CommonTop_Right_Btn).setOnClickListener(this);
        findViewById(R.id.avatar_layout).setOnClickListener(this);
        findViewById(R.id.relationRay).setOnClickListener(this);
        findViewById(R.id.gender_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.areaRay).setOnClickListener(this);
        //只监听用户按压动作
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // bindFamilyNumber and the dialog callback call setChecked themselves; without
                // this press check, those calls would re-enter this listener.
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        bindFamilyNumber();
                    } else {
                        unbindFamilyNumber();
                    }
                }
            }
        });
    }

    /**
     * Reverts the switch with a toast if the phone is not exactly 11 characters, or if it matches
     * the registered telephone; otherwise it leaves the switch checked. The 11-character test is
     * applied to the visible text, so a masked number of that length also passes.
     */
    private void bindFamilyNumber() {
        String mobilePhone = telEdit.getText().toString().trim();
        if ((mobilePhone.isEmpty() || mobilePhone.length() != 11)) {
            switchBtn.setChecked(false);
            ToastUtil.showToast(getApplication(), "请先输入家庭成员的手机号");
        } else {
            if(mobilePhone.contains("*") && telEdit.getTag() != null){//手机号码带*号，而且tag内有值，说明是原来的号码
                mobilePhone=telEdit.getTag().toString();
            }
            // This comparison runs after the masked form has been swapped for the value stored in
            // the tag.
            if(mobilePhone.equals(UserSp.getTelephone(""))){//判断手机号码是否是注册手机号
                switchBtn.setChecked(false);
                ToastUtil.showToast(getApplication(), "家庭成员手机号是您的注册手机号，无法绑定");
            }
        }
    }

    /**
     * The message shows the raw field text, which may be the masked form, and the switch stays
     * unchecked until a dialog callback runs.
     */
    private void unbindFamilyNumber() {
        String mobilePhone = telEdit.getText().toString();
        CustomDialog customDialog = new CustomDialog.Builder(this,
                new CustomDialog.CustomClickEvent() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        dialog.dismiss();
                        // Flipping an unchecked switch re-checks it, so this path undoes the
                        // user's unbind. This setChecked is not a press, so it does not call the
                        // listener again.
                        switchBtn.setChecked(!switchBtn.isChecked());
                    }

                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                }).setMessage(
                "确认取消与手机号" + mobilePhone + "的绑定？").setPositive(
                "确定").setNegative("取消").setCancleColor(
                ContextCompat.getColor(this, R.color.custom_dialog_cancel_color)).create();
        customDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CommonTop_Left_Btn:
                onBackPressed();
                break;
            case R.id.CommonTop_Right_Btn:
                onRightBtnClicked();
                break;
            case R.id.areaRay:
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, ProvinceActivity.class), 100);
                break;
            case R.id.avatar_layout:
                onClickHeadLayout(v);
                break;
            case R.id.relationRay:
                showContactDialog2(relation, this);
                break;
            case R.id.gender_layout:
                openSexDialog(gender, 1);
                break;
            case R.id.birthday_layout:
                showBirthdayDialog(birthday, age, birthday.getText().toString().trim(), this);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: name, the PSCommonUtils name check (which
     * returns without a toast here), sex, birthday, ID, area, then relation.
     */
    protected final void onRightBtnClicked(){
        String nameStr = nameEdit.getText().toString().trim();
        if (StringUtils.getStrlength(nameEdit.getText().toString()) < 2
                || StringUtils.getStrlength(nameEdit.getText().toString()) > 20|| !StringUtils.isUserName_2(nameStr)) {
            ToastUtil.showToast(getApplication(), R.string.wrong_user_name);
            return;
        } else if (!PSCommonUtils.checkPatientName(getApplication(),
                nameStr)) {
            return;
        } else if (gender.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(getApplication(), "请填写性别");
            return;
        } else if (birthday.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(getApplication(), "请填写出生日期");
            return;
        }else {
            // An empty ID is allowed; 1 to 17 characters is rejected.
            int len = mIdentifyEdit.getText().length();
            if (len>0&&len < 18) {
                ToastUtil.showToast(getApplication(),
                        "身份证不够18位");
                return;
            }
        }

        // tv_area is written only by setAreaStr, so it is empty until an area result arrives.
        if (TextUtils.isEmpty(tv_area.getText())) {
            ToastUtil.showToast(getApplication(), "请填写所在地");
            return;
        }
        if (relation.getText().toString().trim().isEmpty()) {
            ToastUtil.showToast(getApplication(), "请填写与患者关系");
            return;
        }

        createEditPatient();
    }

    /**
     * Maps the displayed sex label to the code the request expects; any other text, including
     * empty, gives "".
     */
    protected final String transformSex(String sex) {
        String sexStr = "";
        if ("男".equals(sex)) {
            sexStr = "1";
        } else if ("女".equals(sex)) {
            sexStr = "2";
        }
        return sexStr;
    }

    /**
     * Builds the request map from the current field values, shows the progress dialog, then hands
     * the map to the subclass.
     */
    private void createEditPatient() {
        String relationStr = relation.getText().toString().trim();
        String relatedTypeStr = "1";
        // The starting "1" is always replaced: for example, "朋友" gives "2", and any label that is
        // neither of the two gives "0".
        if ("家人".equals(relationStr)) {
            relatedTypeStr = "1";
        } else if ("朋友".equals(relationStr)) {
            relatedTypeStr = "2";
        } else {
            relatedTypeStr = "0";
        }
        String name = nameEdit.getText().toString().trim();
        String sex = transformSex(gender.getText().toString().trim());
        // TimeUtils.s_str_2_long turns the displayed date text into a number, which is sent as a
        // decimal string.
        long birthdayStr = TimeUtils.s_str_2_long(birthday.getText()
                .toString().trim());
        String identifyStr = mIdentifyEdit.getText().toString();
        if(identifyStr.contains("*") && mIdentifyEdit.getTag() != null){//身份证号带*号，而且tag内有值，说明是原来的号码
            identifyStr=mIdentifyEdit.getTag().toString();
        }
        String mobilePhone = telEdit.getText().toString();
        if(mobilePhone.contains("*") && telEdit.getTag() != null){//手机号码带*号，而且tag内有值，说明是原来的号码
            mobilePhone=telEdit.getTag().toString();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthdayStr + "");
        params.put("telephone", mobilePhone);
        params.put("province", province);
        params.put("city", city);
        params.put("headPicFileName", mHeadServerUrl);
        params.put("IDType", "0");
        params.put("IDNum", identifyStr);
        params.put("relatedType", relatedTypeStr);
        params.put("userID", UserSp.getUserId(""));
        // The family-account keys are added only while this row is shown, so a hidden row never
        // changes the binding.
        if (familyNumberLayout.getVisibility() == View.VISIBLE) {
            // For example, if the switch started off and is now on, "1" is sent; if it started on
            // and is now off, "2" is sent; if unchanged, the key is left out.
            if(initialSwitchStatus != switchBtn.isChecked()){
                params.put("familyAccOperation", switchBtn.isChecked() ? "1" : "2");
            }
            if (!TextUtils.isEmpty(familyApplyId)) {
                // 家庭共同账号申请后，根据applyId来保存数据
                params.put("applyId", familyApplyId);
            }
        }
        ProgressDialogUtil.show(mDialog);
        requestEditPatient(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, for example when the user backs out of the picker, leaves the current
        // area unchanged.
        if (requestCode == 100) {
            if (data != null) {
                province = data.getStringExtra("province");
                city = data.getStringExtra("city");
                setAreaStr();
            }
        }
    }

    /**
     * Joins province and city with no separator, skipping empty parts; a province "A" and a city
     * "B" give "AB", and two nulls clear the field.
     */
    protected final void setAreaStr() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }
        tv_area.setText(sb.toString());
    }

    /**
     * Receives the fully built map after the progress dialog is already shown.
     */
    protected abstract void requestEditPatient(HashMap<String, String> params);

}
