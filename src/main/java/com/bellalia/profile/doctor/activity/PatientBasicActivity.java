/*
 * Shows one patient's basic profile and sends each edited field to the presenter as a separate
 * request. onCreate loads the layout, then initData reads the patient id and app type from the
 * intent and asks the presenter for the record, which comes back through responseData and is drawn
 * by updateView. Text fields commit their value when they lose focus; the other rows commit
 * through pickers or the province screen. Every commit goes through requestModify, which builds a
 * fieldName/fieldValue/patientId payload for the presenter. All handlers share the info record and
 * read it directly, so they rely on responseData having delivered a non-null record first, and
 * finish hands that record back to the caller.
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.dialog.OneColumnDialog;
import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.common.ProfileBirthdayDialog;
import com.bellalia.profile.contract.PatientBasicContract;
import com.bellalia.profile.model.PatientInfo;
import com.bellalia.profile.patient.activity.ProvinceActivity;
import com.bellalia.profile.presenter.PatientBasicPresenter;
import com.bellalia.router.proxy.CommonPaths;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatientBasicActivity extends MVPBaseActivity<PatientBasicContract.IPresenter> implements PatientBasicContract.IView, View.OnClickListener {
    /**
     * Request code for the province picker; onActivityResult matches it to apply the returned
     * province and city.
     */
    private static final int REQUEST_CODE_ADDRESS = 0x65;
    private String patientId;
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected TextView nameStartTxt;
    protected TextView nameTipTxt;
    protected EditText nameTxt;
    protected ConstraintLayout nameLayout;
    protected TextView sexStartTxt;
    protected TextView sexTipTxt;
    protected TextView sexTxt;
    protected ConstraintLayout sexLayout;
    protected TextView cardNumberStartTxt;
    protected TextView cardNumberTipTxt;
    protected EditText cardNumberTxt;
    protected ConstraintLayout cardNumberLayout;
    protected TextView birthdayStartTxt;
    protected TextView birthdayTipTxt;
    protected TextView birthdayTxt;
    protected ConstraintLayout birthdayLayout;
    protected TextView ageStartTxt;
    protected TextView ageTipTxt;
    protected TextView ageTxt;
    protected ConstraintLayout ageLayout;
    protected TextView phoneStartTxt;
    protected TextView phoneTipTxt;
    protected EditText phoneTxt;
    protected ConstraintLayout phoneLayout;
    protected TextView addressStartTxt;
    protected TextView addressTipTxt;
    protected TextView addressTxt;
    protected ConstraintLayout addressLayout;
    protected TextView cultureTipTxt;
    protected TextView cultureTxt;
    protected ConstraintLayout cultureLayout;
    protected TextView languageTipTxt;
    protected TextView languageTxt;
    protected ConstraintLayout languageLayout;
    protected TextView marryTipTxt;
    protected TextView marryTxt;
    protected ConstraintLayout marryLayout;
    protected TextView jobTipTxt;
    protected TextView jobTxt;
    protected ConstraintLayout jobLayout;
    protected TextView bloodTipTxt;
    protected TextView bloodTxt;
    protected ConstraintLayout bloodLayout;
    protected TextView conceptionTipTxt;
    protected TextView conceptionTxt;
    protected ConstraintLayout conceptionLayout;
    protected ImageView sexRightImg;
    protected ImageView birthdayRightImg;
    protected ImageView ageRightImg;
    protected ImageView addressRightImg;
    protected View lastLine;
    /**
     * Patient record from the presenter, updated in place by the name, card, phone, sex, birthday,
     * address and marriage handlers; it stays null until responseData receives a non-null
     * response.
     */
    private PatientInfo info;
    /**
     * Read from extra_type, default 2: 1 makes the sex, birthday, age and address rows tappable, 2
     * and 3 lock the text fields and hide those rows' arrows.
     */
    private int appType;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return PatientBasicPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        super.setContentView(R.layout.pp_patient_basic_layout);
        // initData must run before initView, since the appType switch in initView reads the value
        // initData stores.
        initData();
        initView();
        initClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here, leaving info and the address text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                if (data == null) return;
                info.province = data.getStringExtra("province");
                info.city = data.getStringExtra("city");
                // Province and city are sent together as the single field value for "address".
                String[] args = new String[]{info.province, info.city};
                // Read before setAreaStr overwrites the text, so isFirst reflects whether an
                // address was shown before this change.
                boolean isFirst = TextUtils.isEmpty(addressTxt.getText().toString());
                setAreaStr(info.province, info.city);
                requestModify("address", args, addressTipTxt.getText().toString(), isFirst);
                break;
        }
    }

    @Override
    public void responseData(PatientInfo response) {
        info = response;
        // On a null response the views keep their layout defaults, and info stays null.
        if (null == info) {
            return;
        }
        updateView();
    }

    @Override
    public void finish() {
        // Clearing focus first fires the text fields' focus listeners, so an edit still in
        // progress is committed into info before it is returned.
        setFocus();
        Intent intent = getIntent();
        // The caller receives the current record, including local edits, under "extra_data" with
        // RESULT_OK, whichever way the screen is closed.
        intent.putExtra("extra_data", info);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void success(String fieldName) {
        // Changes are mirrored to the login service only when relatedType parses to 0; for example
        // relatedType "1" returns here and nothing is mirrored.
        if (CommonUtils.parseInt(info.relatedType) != 0) {
            return;
        }
        // Only name, sex, birthday and address are mirrored, each taking its value from info,
        // which the edit handler already updated.
        if ("name".equals(fieldName)) {
            CommonPaths.Services_Login.navigation()
                    .updateSelfUserRealName(info.name);
        } else if ("sex".equals(fieldName)) {
            CommonPaths.Services_Login.navigation()
                    .updateSelfSex(info.sex);
        } else if ("birthday".equals(fieldName)) {
            CommonPaths.Services_Login.navigation()
                    .updateSelfBirthday(info.birthday);
        } else if ("address".equals(fieldName)) {
            CommonPaths.Services_Login.navigation()
                    .updateSelfArea(info.province, info.city);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.name_layout) {
            return;
        } else if (v.getId() == R.id.sex_layout) {
            setFocus();
            openSexDialog();
        } else if (v.getId() == R.id.card_number_layout) {
            return;
        } else if (v.getId() == R.id.birthday_layout) {
            setFocus();
            openBirthdayDialog();
        } else if (v.getId() == R.id.age_layout) {
            setFocus();
            openBirthdayDialog();
        } else if (v.getId() == R.id.phone_layout) {
            return;
        } else if (v.getId() == R.id.address_layout) {
            setFocus();
            Intent intent = new Intent(this, ProvinceActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        } else if (v.getId() == R.id.culture_layout) {
            setFocus();
            boolean isFirst = TextUtils.isEmpty(cultureTxt.getText().toString());
            // The row's label text is passed as the display string, and isFirst is taken from the
            // shown value before the picker changes it.
            openWheelDialog(cultureTxt, R.array.pp_educationArray, "culture", cultureTipTxt.getText().toString(), isFirst);
        } else if (v.getId() == R.id.language_layout) {
            setFocus();
            boolean isFirst = TextUtils.isEmpty(languageTxt.getText().toString());
            // The language row is stored under the field name "people", chosen from the nation
            // list.
            openWheelDialog(languageTxt, R.array.nationArray, "people", languageTipTxt.getText().toString(), isFirst);
        } else if (v.getId() == R.id.marry_layout) {
            setFocus();
            openMarryDialog();
        } else if (v.getId() == R.id.job_layout) {
            setFocus();
            boolean isFirst = TextUtils.isEmpty(jobTxt.getText().toString());
            openWheelDialog(jobTxt, R.array.professionArray, "profession", jobTipTxt.getText().toString(), isFirst);
        } else if (v.getId() == R.id.blood_layout) {
            setFocus();
            boolean isFirst = TextUtils.isEmpty(bloodTxt.getText().toString());
            openWheelDialog(bloodTxt, R.array.bloodArray, "bloodType", bloodTipTxt.getText().toString(), isFirst);
        } else if (v.getId() == R.id.conception_layout) {
            setFocus();
            boolean isFirst = TextUtils.isEmpty(conceptionTxt.getText().toString());
            openWheelDialog(conceptionTxt, R.array.pregnancyArray, "pregnancy", conceptionTipTxt.getText().toString(), isFirst);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The id is sent unchecked to getPatientInfo; its answer comes back through responseData.
        patientId = intent.getStringExtra("extra_id");
        appType = intent.getIntExtra("extra_type", 2);
        mPresenter.getPatientInfo(patientId);
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        newCreate = findViewById(R.id.new_create);
        moreImg = findViewById(R.id.more_img);
        nameStartTxt = findViewById(R.id.name_start_txt);
        nameTipTxt = findViewById(R.id.name_tip_txt);
        nameTxt = findViewById(R.id.name_txt);
        nameLayout = findViewById(R.id.name_layout);
        sexStartTxt = findViewById(R.id.sex_start_txt);
        sexTipTxt = findViewById(R.id.sex_tip_txt);
        sexTxt = findViewById(R.id.sex_txt);
        sexLayout = findViewById(R.id.sex_layout);
        cardNumberStartTxt = findViewById(R.id.card_number_start_txt);
        cardNumberTipTxt = findViewById(R.id.card_number_tip_txt);
        cardNumberTxt = findViewById(R.id.card_number_txt);
        cardNumberLayout = findViewById(R.id.card_number_layout);
        birthdayStartTxt = findViewById(R.id.birthday_start_txt);
        birthdayTipTxt = findViewById(R.id.birthday_tip_txt);
        birthdayTxt = findViewById(R.id.birthday_txt);
        birthdayLayout = findViewById(R.id.birthday_layout);
        ageStartTxt = findViewById(R.id.age_start_txt);
        ageTipTxt = findViewById(R.id.age_tip_txt);
        ageTxt = findViewById(R.id.age_txt);
        ageLayout = findViewById(R.id.age_layout);
        phoneStartTxt = findViewById(R.id.phone_start_txt);
        phoneTipTxt = findViewById(R.id.phone_tip_txt);
        phoneTxt = findViewById(R.id.phone_txt);
        phoneLayout = findViewById(R.id.phone_layout);
        addressStartTxt = findViewById(R.id.address_start_txt);
        addressTipTxt = findViewById(R.id.address_tip_txt);
        addressTxt = findViewById(R.id.address_txt);
        addressLayout = findViewById(R.id.address_layout);
        cultureTipTxt = findViewById(R.id.culture_tip_txt);
        cultureTxt = findViewById(R.id.culture_txt);
        cultureLayout = findViewById(R.id.culture_layout);
        // Culture, language, marriage, job, blood and conception rows are clickable for every app
        // type; only the four rows in the switch below depend on appType.
        cultureLayout.setOnClickListener(this);
        languageTipTxt = findViewById(R.id.language_tip_txt);
        languageTxt = findViewById(R.id.language_txt);
        languageLayout = findViewById(R.id.language_layout);
        languageLayout.setOnClickListener(this);
        marryTipTxt = findViewById(R.id.marry_tip_txt);
        marryTxt = findViewById(R.id.marry_txt);
        marryLayout = findViewById(R.id.marry_layout);
        marryLayout.setOnClickListener(this);
        jobTipTxt = findViewById(R.id.job_tip_txt);
        jobTxt = findViewById(R.id.job_txt);
        jobLayout = findViewById(R.id.job_layout);
        jobLayout.setOnClickListener(this);
        bloodTipTxt = findViewById(R.id.blood_tip_txt);
        bloodTxt = findViewById(R.id.blood_txt);
        bloodLayout = findViewById(R.id.blood_layout);
        bloodLayout.setOnClickListener(this);
        conceptionTipTxt = findViewById(R.id.conception_tip_txt);
        conceptionTxt = findViewById(R.id.conception_txt);
        conceptionLayout = findViewById(R.id.conception_layout);
        conceptionLayout.setOnClickListener(this);
        title.setText(getString(R.string.pp_patient_basic_tip_str));

        sexRightImg = findViewById(R.id.sex_right_img);
        birthdayRightImg = findViewById(R.id.birthday_right_img);
        ageRightImg = findViewById(R.id.age_right_img);
        addressRightImg = findViewById(R.id.address_right_img);
        lastLine = findViewById(R.id.last_line);

        // An appType other than 1, 2 or 3 matches neither branch: the text fields stay enabled,
        // but the sex, birthday, age and address rows get no click listener.
        switch (appType) {
            case 1: {
                sexLayout.setOnClickListener(this);
                birthdayLayout.setOnClickListener(this);
                ageLayout.setOnClickListener(this);
                addressLayout.setOnClickListener(this);
            }
            break;
            case 2:
            case 3: {
                // Disabled EditTexts cannot take focus, so their focus listeners in initClick
                // never commit anything in these modes.
                nameTxt.setEnabled(false);
                cardNumberTxt.setEnabled(false);
                phoneTxt.setEnabled(false);
                sexRightImg.setVisibility(View.GONE);
                birthdayRightImg.setVisibility(View.GONE);
                ageRightImg.setVisibility(View.GONE);
                addressRightImg.setVisibility(View.GONE);
            }
            break;
        }
    }

    private void initClick() {
        // Each listener commits on focus loss only: an unchanged value sends nothing, and a value
        // rejected by its PSCommonUtils check leaves info untouched.
        nameTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = nameTxt.getText().toString().trim();
                    // Compares against the stored value, so info.name must already be non-null
                    // when focus leaves the field.
                    if (info.name.equals(str)) {
                        return;
                    } else if (PSCommonUtils.checkPatientName(getDcApplication(), str)) {
                        // isFirst is taken before info.name is overwritten, so it tells whether
                        // the name was empty before this edit.
                        boolean isFirst = TextUtils.isEmpty(info.name);
                        info.name = str;
                        requestModify("name", str, nameTipTxt.getText().toString().trim(), isFirst);
                    }
                }
            }
        });
        cardNumberTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = cardNumberTxt.getText().toString().trim();
                    // Same rule as the name field: an unchanged value sends nothing, and only a
                    // value passing checkPatientInfoID is stored and sent.
                    if (info.cardNumber.equals(str)) {
                        return;
                    } else if (PSCommonUtils.checkPatientInfoID(getDcApplication(), str)) {
                        boolean isFirst = TextUtils.isEmpty(info.cardNumber);
                        info.cardNumber = str;
                        requestModify("cardNumber", str, cardNumberTipTxt.getText().toString().trim(), isFirst);
                    }
                }
            }
        });
        phoneTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String str = phoneTxt.getText().toString().trim();
                    // Same rule again for the phone; the field name sent is "telephone", matching
                    // the PatientInfo field.
                    if (info.telephone.equals(str)) {
                        return;
                    } else if (PSCommonUtils.checkPatientInfoPhone(getDcApplication(), str)) {
                        boolean isFirst = TextUtils.isEmpty(info.telephone);
                        info.telephone = str;
                        requestModify("telephone", str, phoneTipTxt.getText().toString().trim(), isFirst);
                    }
                }
            }
        });
    }

    private void updateView() {
        setTxt(info.name, nameTxt);
        setSex(info.sex);
        setTxt(info.cardNumber, cardNumberTxt);
        setBirthday(info.birthday);
        // In mode 1 the phone can be edited only when relatedType is non-zero; for example
        // relatedType "0" disables it, while the other modes already disabled it in initView.
        if (appType == 1) {
            int relatedType = CommonUtils.parseInt(info.relatedType);
            boolean visible = (relatedType != 0);
            phoneTxt.setEnabled(visible);
        }
        setTxt(info.telephone, phoneTxt);
        setAreaStr(info.province, info.city);
        setTxt(info.culture, cultureTxt);
        setTxt(info.people, languageTxt);
        setMarry(info.marryFlag);
        setTxt(info.profession, jobTxt);
        setTxt(info.bloodType, bloodTxt);
        setTxt(info.pregnancy, conceptionTxt);
    }

    private void setSex(String sex) {
        sexTxt.setText(PSCommonUtils.getSex(sex));
        int sexInt = CommonUtils.parseInt(sex);
        // The conception row and the final divider appear only when sex parses to 2; any other
        // value, such as "1", hides both.
        int visible = sexInt == 2 ? View.VISIBLE : View.GONE;
        conceptionLayout.setVisibility(visible);
        lastLine.setVisibility(visible);
    }

    private void setBirthday(String birthday) {
        // One call fills both the birthday and the age text from the stored birthday value.
        ProfileBirthdayDialog.showBirthdayAndAge(birthday, birthdayTxt, ageTxt);
    }

    /**
     * Province and city are joined with no separator, and an empty part is skipped, so a missing
     * city shows the province alone.
     */
    private void setAreaStr(String province, String city) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            builder.append(province);
        }
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }
        addressTxt.setText(builder.toString());
    }

    private void setMarry(String marryFlag) {
        String marry = PSCommonUtils.getMarriage(marryFlag);
        setTxt(marry, marryTxt);
    }

    private void setTxt(String str, TextView textView) {
        // Null or empty input clears the view instead of showing stale text.
        textView.setText(TextUtils.isEmpty(str) ? "" : str);
    }


    private void openSexDialog() {
        OneColumnDialog dialog = new OneColumnDialog(this, R.array.sexArray);
        dialog.show();
        dialog.setOnSelectedItemListener((selectedIndex, selectedText) -> {
            // isFirst comes from the stored code before overwriting; the chosen text is converted
            // to a code, then setSex refreshes the label and the conception row's visibility.
            boolean isFirst = TextUtils.isEmpty(info.sex);
            info.sex = PSCommonUtils.setSex(selectedText);
            setSex(info.sex);
            requestModify("sex", info.sex, sexTipTxt.getText().toString(), isFirst);
        });
    }

    private void openBirthdayDialog() {
        // The birthday currently shown is passed in as the dialog's starting value.
        String birthday = birthdayTxt.getText().toString().trim();
        ProfileBirthdayDialog.showBirthdayDialog(this, birthdayTxt, ageTxt, birthday, new ProfileBirthdayDialog.FinishListener() {
            @Override
            public void onFinish() {
                // The dialog has already written the new birthday and age into the two TextViews;
                // this listener reads them back to update info and build the request.
                boolean isFirst = TextUtils.isEmpty(info.birthday);
                // The shown date text is parsed to a long; that long is stored as a string in info
                // but sent to the server as a number.
                long birthday = TimeUtils.china_2_long(birthdayTxt.getText().toString().trim());
                info.birthday = String.valueOf(birthday);
                String age = ageTxt.getText().toString();
                // When the age text contains the age label resource, every non-digit character is
                // stripped, so a text with digits 3 and 4 among other characters becomes "34";
                // otherwise the age is stored as "0".
                if (age.contains(getString(R.string.pp_age_show_tip_str))) {
                    Pattern pattern = Pattern.compile("[^0-9]");
                    Matcher matcher = pattern.matcher(age);
                    info.age = matcher.replaceAll("");
                } else {
                    info.age = "0";
                }
                requestModify("birthday", birthday, birthdayTipTxt.getText().toString(), isFirst);
            }
        });
    }

    private void openMarryDialog() {
        OneColumnDialog dialog = new OneColumnDialog(this, R.array.marriageArray);
        dialog.show();
        dialog.setOnSelectedItemListener((selectedIndex, selectedText) -> {
            // Unlike sex, isFirst here comes from the displayed text rather than from info.
            boolean isFirst = TextUtils.isEmpty(marryTxt.getText().toString());
            // The chosen text is converted to a marriage flag, which is stored, shown through
            // setMarry and sent.
            String marry = PSCommonUtils.setMarriage(selectedText);
            info.marryFlag = marry;
            setMarry(marry);
            requestModify("marryFlag", marry, marryTipTxt.getText().toString(), isFirst);
        });
    }

    /**
     * Shared picker for the culture, language, job, blood and conception rows: the selected text
     * is both displayed and sent as the value, and info is not updated here.
     */
    private void openWheelDialog(final TextView textView, int arrId, final String fieldName, final String showStr, final boolean isFirst) {
        // Hides the keyboard before the picker opens.
        closeInput();
        OneColumnDialog dialog = new OneColumnDialog(this, arrId);
        dialog.show();
        dialog.setOnSelectedItemListener(new OneColumnDialog.OnSelectedItemListener() {
            @Override
            public void onSelectedItem(int selectedIndex, String selectedText) {
                setTxt(selectedText, textView);
                requestModify(fieldName, selectedText, showStr, isFirst);
            }
        });
    }

    /**
     * fieldName and fieldValue form the server payload along with info.id; showStr, isFirst and
     * fieldName are also passed to the presenter outside the payload.
     */
    private void requestModify(String fieldName, Object fieldValue, String showStr, boolean isFirst) {
        JSONObject object = new JSONObject();
        object.put("fieldName", fieldName);
        object.put("fieldValue", fieldValue);
        object.put("patientId", info.id);
        Log.d("DcNet", "editpatientinfo : " + object.toString());
        mPresenter.editPatientInfo(object, showStr, isFirst, fieldName);
    }

    /**
     * Clearing focus fires the focus listeners set up in initClick, so a pending text edit is
     * committed before a picker opens or the screen closes; the keyboard is then hidden.
     */
    private void setFocus() {
        if (nameTxt.hasFocus()) {
            nameTxt.clearFocus();
        }
        if (cardNumberTxt.hasFocus()) {
            cardNumberTxt.clearFocus();
        }
        if (phoneTxt.hasFocus()) {
            phoneTxt.clearFocus();
        }
        closeInput();
    }
}
