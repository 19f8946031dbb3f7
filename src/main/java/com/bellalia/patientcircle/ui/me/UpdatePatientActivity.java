/*
 * Edits an existing patient or family member's profile on the form inherited from
 * BaseEditPatientActivity. The member comes either as a serialized "data" extra or is fetched by a
 * "patientId" extra through an HTTP GET, and setData copies it into the shared form fields. A
 * second fetch for non-self members supplies applyId and bindStatus, which set the bind badge and
 * the switch's baseline state. Back navigation compares the form against the loaded member before
 * leaving, and a save posts the form with patientId and, for the user's own record, also updates
 * the local user store.
 */
package com.bellalia.patientcircle.ui.me;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.response.MyFamilyMemberItem;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.PatientInfoResponse;
import com.bellalia.patientcircle.interfaces.PhoneEncryptWatch;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.patientcircle.utils.TimeUtils;

import java.util.HashMap;

public class UpdatePatientActivity extends BaseEditPatientActivity implements View.OnClickListener{
    /**
     * Stays null until a member is supplied by the intent or by a successful fetch; onBackPressed
     * treats null as "nothing loaded".
     */
    private MyFamilyMemberItem mFamilyMemberItem;
    /**
     * Set only in setData, when relatedType is "0" ("本人").
     */
    private boolean isSelf;
    /**
     * Taken from the intent or from the loaded member; used both in the GET URL and in the save
     * parameters.
     */
    private String patientId;


    @Override
    protected void initData() {
        mTitleView.setText("修改资料");
        // The birthday is shown but cannot be edited from this screen.
        birthday.setFocusable(false);
        birthday.setEnabled(false);
        if(getIntent().hasExtra("data")) {
            mFamilyMemberItem = (MyFamilyMemberItem) getIntent().getSerializableExtra("data");
            setData();
            // The intent-supplied member lacks current bind data, so it is refreshed from the
            // server, except for the user's own record.
            if(!isSelf){
                requestPatientInfo();
            }
        }else{
            // With no member object, the form stays empty until requestPatientInfo's callback
            // supplies one and calls setData.
            patientId = getIntent().getStringExtra("patientId");
            requestPatientInfo();
        }
    }

    private void setData(){
        if(mFamilyMemberItem != null) {
            patientId = mFamilyMemberItem.id;
            mHeadServerUrl = mFamilyMemberItem.headPicFileName;
            updateAvatar(mHeadServerUrl);
            showSex(mFamilyMemberItem.sex);
            showBirthdayAndAge(mFamilyMemberItem.birthday);
            // The field displays a masked number while the tag holds the raw one, so onBackPressed
            // can recover the real value from a masked display.
            telEdit.setText(CommonUitls.encryptPhone(mFamilyMemberItem.telephone));
            telEdit.setTag(mFamilyMemberItem.telephone);
            province = mFamilyMemberItem.province;
            city = mFamilyMemberItem.city;
            setAreaStr();
            String realName = mFamilyMemberItem.name;
            if("0".equals(mFamilyMemberItem.relatedType)) {
                isSelf = true;
                // An empty name on the user's own record falls back to the logged-in user's stored
                // name.
                if(TextUtils.isEmpty(realName)){
                    realName = UserSp.getPatientUser().name;
                }
            }
            nameEdit.setText(realName);
            nameEdit.setSelection(nameEdit.getText().length());
            mIdentifyEdit.setText(CommonUitls.encryptIdentify(mFamilyMemberItem.idnum));
            mIdentifyEdit.setTag(mFamilyMemberItem.idnum);
            relation.setText(getRelationStr(mFamilyMemberItem.relatedType));
        }
        mIdentifyEdit.addTextChangedListener(new PhoneEncryptWatch(mIdentifyEdit));
        telEdit.addTextChangedListener(new PhoneEncryptWatch(telEdit));
        // For the user's own record, neither the relation nor the phone number can be changed.
        if(isSelf){
            relationRay.setEnabled(false);
            telEdit.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Patient info not loaded yet, so nothing can have been edited
        if(mFamilyMemberItem == null){
            super.onBackPressed();
            return;
        }
        // Each flag below counts a field as unchanged when its display is empty or matches the
        // loaded member; any false flag triggers the save prompt.
        boolean head=(TextUtils.isEmpty(mHeadServerUrl) || mHeadServerUrl.equals(mFamilyMemberItem.headPicFileName));
        boolean sex=(TextUtils.isEmpty(gender.getText().toString()) || transformSex(gender.getText().toString()).equals(mFamilyMemberItem.sex));
        String shownName=mFamilyMemberItem.name;
        if(isSelf && TextUtils.isEmpty(shownName)){
            shownName=UserSp.getPatientUser().name;
        }
        boolean name=nameEdit.getText().toString().equals(shownName == null ? "" : shownName);
        String inputIdentify=mIdentifyEdit.getText().toString();
        // A display still containing "*" is the untouched masked value, so the raw value kept in
        // the tag is compared instead.
        if(inputIdentify.contains("*") && mIdentifyEdit.getTag()!=null){
            inputIdentify=mIdentifyEdit.getTag().toString();
        }
        boolean identifynum=(TextUtils.isEmpty(mIdentifyEdit.getText().toString()) || inputIdentify.equals(mFamilyMemberItem.idnum));
        // The displayed date is converted back to a millisecond value and compared as a string,
        // matching the format that showBirthdayAndAge parsed from the member.
        String brithdayStr = ""+TimeUtils.s_str_2_long(birthday.getText().toString().trim());
        boolean brithday=(TextUtils.isEmpty(birthday.getText().toString()) || brithdayStr.equals(mFamilyMemberItem.birthday));
        String inputTelephone=telEdit.getText().toString();
        if(inputTelephone.contains("*") && telEdit.getTag()!=null){
            inputTelephone=telEdit.getTag().toString();
        }
        boolean telephone=(TextUtils.isEmpty(telEdit.getText().toString()) || inputTelephone.equals(mFamilyMemberItem.telephone));
        // Compared against province immediately followed by city, with no separator.
        boolean area=(TextUtils.isEmpty(tv_area.getText().toString()) || tv_area.getText().toString().equals(province+city));
        boolean familyRelation=(TextUtils.isEmpty(relation.getText().toString()) || relation.getText().toString().equals(getRelationStr(mFamilyMemberItem.relatedType)));
        // initialSwitchStatus is set by bindStatus, so toggling the switch after the fetch counts
        // as an edit.
        boolean switchStatus=(switchBtn.isChecked() == initialSwitchStatus);
        if((head && sex && name && identifynum && brithday && telephone && area && familyRelation && switchStatus)) {
            super.onBackPressed();
        }else{
            showBackDialog();
        }
    }
    private void showBackDialog() {
        // Cancelling finishes without saving; confirming hands off to onRightBtnClicked to save.
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
                finish();
            }
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                onRightBtnClicked();
            }
        })
                .setMessage("是否保存已修改的内容 ")
                .setPositive("确定")
                .setNegative("取消")
                .setCancleColor(ContextCompat.getColor(this, R.color.custom_dialog_cancel_color))
                .create().show();
    }
    private void showSex(String sexStr){
        String sexString="";
        if("1".equals(sexStr)){
            sexString="男";
        }else if("2".equals(sexStr)){
            sexString="女";
        }
        gender.setText(sexString);
    }
    /**
     * Expects a millisecond timestamp as a string. Null or empty input sets the age to "" and
     * leaves the birthday text unchanged; non-numeric input is caught and changes neither field.
     */
    protected void showBirthdayAndAge(String str){
        try {
            String strAge = "";
            if(str != null && !str.isEmpty()) {
                long birth = Long.parseLong(str);
                strAge = StringUtils.getAgeStr(birth, System.currentTimeMillis());
                birthday.setText(TimeUtils.s_long_2_str(birth));
            }

            if (strAge != null) age.setText(strAge);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }
    private String getRelationStr(String relationStr) {
        String relation="";
        if("0".equals(relationStr)){
            relation="本人";
        }else if("1".equals(relationStr)){
            relation="家人";
        }else if("2".equals(relationStr)){
            relation="朋友";
        }
        return relation;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener(){
        super.setListener();
        // Returning true consumes the touch so the phone field cannot be edited while bindStatus
        // is "1" (pending) or "3" (bound); any other status, or no member yet, lets the touch
        // through.
        telEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mFamilyMemberItem!=null){
                    if("1".equals(mFamilyMemberItem.bindStatus)){
                        ToastUtil.showToast(getApplication(), "当前手机号正在申请绑定亲情账号，请先解除绑定再更换手机号");
                        return true;
                    }else if("3".equals(mFamilyMemberItem.bindStatus)){
                        ToastUtil.showToast(getApplication(), "当前手机号已绑定亲情账号，请先解除绑定再更换手机");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void requestPatientInfo(){
        // The family-binding section is shown whenever this fetch is made, so it stays hidden for
        // the user's own record opened from the "data" extra.
        familyNumberLayout.setVisibility(View.VISIBLE);
        String url = "/health/user/getPatientById/"+patientId;
        QuiclyHttpUtils.createMap()
                .get()
                .request(url, PatientInfoResponse.class, new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
                    @Override
                    public void call(boolean success, PatientInfoResponse response, String msg) {
                        // A failed request or empty data changes nothing; with no member yet, the
                        // form stays blank.
                        if (response != null && response.data!=null) {
                            MyFamilyMemberItem mFamilyMemItem = response.data;
                            // A member first arriving here fills the whole form. An
                            // intent-supplied member keeps its own fields, and only applyId and
                            // bindStatus are copied from the response.
                            if(mFamilyMemberItem==null){
                                mFamilyMemberItem=mFamilyMemItem;
                                setData();
                            }
                            mFamilyMemberItem.applyId = mFamilyMemItem.applyId;
                            mFamilyMemberItem.bindStatus = mFamilyMemItem.bindStatus;
                            bindStatus(mFamilyMemberItem.bindStatus);
                        }
                    }
                });
    }

    /**
     * Pending ("1") and bound ("3") both start the switch on, while rejected ("2") and any other
     * value start it off; unknown values also hide the badge.
     */
    private void bindStatus(String bindStatus){
        // Reads applyId from mFamilyMemberItem, so the caller must have filled that object first.
        familyApplyId=mFamilyMemberItem.applyId;
        /**1-待确认；2-已拒绝；3-已绑定*/
        if("1".equals(bindStatus)){
            initialSwitchStatus = true;
            setBindStatusText("待对方确认", R.drawable.union_gray_corner_bg);
        }else if("2".equals(bindStatus)){
            initialSwitchStatus = false;
            setBindStatusText("已拒绝", R.drawable.union_red_corner_bg);
        }else if("3".equals(bindStatus)){
            initialSwitchStatus = true;
            setBindStatusText("已绑定", R.drawable.union_blue_corner_bg);
        }else{
            initialSwitchStatus = false;
            bindFlagText.setVisibility(View.GONE);
        }
        switchBtn.setChecked(initialSwitchStatus);
    }

    private void setBindStatusText(String text, int background){
        bindFlagText.setVisibility(View.VISIBLE);
        bindFlagText.setText(text);
        bindFlagText.setBackgroundResource(background);
    }

    @Override
    protected void requestEditPatient(final HashMap<String, String> params){
        // The server identifies the record to update by this id, which is added to whatever fields
        // the base form collected.
        params.put("patientId", patientId);
        QuiclyHttpUtils.createMap(params)
                .post()
                .request(PatientLoginUrlConstants.updateMyFamilyMember(), PatientInfoResponse.class, new QuiclyHttpUtils.Callback<PatientInfoResponse>() {
                    @Override
                    public void call(boolean success, PatientInfoResponse response, String msg) {
                        // Every exit path dismisses the progress dialog. On failure the switch's
                        // checked state is inverted, and the screen stays open.
                        if(response==null){
                            ProgressDialogUtil.dismiss(mDialog);
                            switchBtn.setChecked(!switchBtn.isChecked());
                            return;
                        }
                        if (!response.isSuccess()) {
                            ProgressDialogUtil.dismiss(mDialog);
                            switchBtn.setChecked(!switchBtn.isChecked());
                            ToastUtils.showToast(UpdatePatientActivity.this.getApplication(), response.getResultMsg());
                            return;
                        }
                        // Only the user's own record is mirrored into the local user store, using
                        // the values just sent, plus the avatar URL and area held in fields.
                        if(isSelf) {
                            UserDao.getInstance().updateUserRealName(params.get("name"));
                            UserDao.getInstance().updateSex(params.get("sex"));

                            UserDao.getInstance().updateUserAvatar(mHeadServerUrl);
                            UserDao.getInstance().updateBirthday(params.get("birthday"));
                            UserDao.getInstance().updateArea(province, city);
                        }
                        ToastUtils.showToast(UpdatePatientActivity.this.getApplication(), "修改成功");
                        ProgressDialogUtil.dismiss(mDialog);
                        // RESULT_OK tells the launching screen that the record was saved.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
