/*
 * Shows and edits the signed-in patient's profile: avatar, nickname, real name, sex, birthday and
 * age, area, a masked phone number and the followed disease tags. Each time the screen resumes,
 * init reloads the user from UserSp and refills the views. Each edit builds a UserInfoRequest
 * carrying one field, sends it, and on success updates only the matching view. Area and disease
 * edits come back through onActivityResult under request codes 100 and 101. Disease tags are
 * fetched over HTTP on create and again after the disease screen returns; they are shown
 * comma-joined and passed to UserDao.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.patient.login.db.PatientDisease;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.UserInfoRequest;
import com.bellalia.patient.login.interfaces.UserUpdateCallback;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.fragments.MeFragment;
import com.bellalia.patientcircle.http.bean.DiseaseTag;
import com.bellalia.patientcircle.http.bean.GetUserDiseaseLaberResponse;
import com.bellalia.patientcircle.ui.home.MeAttentionDiseaseTagctivity;
import com.bellalia.patientcircle.utils.TimeUtils;
import com.bellalia.profile.patient.activity.ProvinceActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BasicInfoActivity extends BasePatientActivity implements
        View.OnClickListener {

    private static final String TAG = BasicInfoActivity.class.getSimpleName();
    /**
     * Observer code sent to MeFragment together with the new photo path after an avatar upload
     * succeeds.
     */
    public static int observer_update_image = 1;
    private static final int REQUEST_CODE_AREA = 100;
    private static final int REQUEST_CODE_DISEASE = 101;

    private TextView realName_value;
    private TextView name_value;
    private TextView sex_value;
    private TextView diseaseView;
    private Calendar c = null;
    private TextView birthday_text;
    private TextView age_value;
    private TextView tel_value;
    /**
     * Set on every init; curMonth is 1-based because Calendar.MONTH counts from 0.
     */
    private int curYear;
    private int curMonth;
    private TextView location_value;
    /**
     * Null until init runs, and stays null when UserSp holds no user; the nickname and sex rows
     * check it before use.
     */
    private PatientUser user;

    public static void openUI(Context context) {
        Intent intent = new Intent(context, BasicInfoActivity.class);
        // Needed so the screen can also be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        // The sex picker in openSexDialog is built with this activity as its context, so it takes
        // its look from this theme.
        this.setTheme(R.style.ActionSheetStyleiOS7);
        initView();
        initDiseaseTagData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume rather than once, so the views always show what UserSp holds when
        // the screen comes back, including after the name editor closes.
        init();
    }

    protected void init() {
        // init time
        c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        user = UserSp.getPatientUser();
        // With no stored user, the views keep their layout defaults.
        if (user == null) {
            return;
        }
        updateAvatar(user.headPicFileName);
        name_value.setText(user.name);
        realName_value.setText(user.realName);
        showSex(user.sex);
        showMyAge(user.birthday);
        showMyLocation(user.getArea());
        showMyTel(user.telephone);
    }

    private void showSex(String sex) {
        // Code "1" maps to 男 and "2" to 女; any other value, null included, clears the view.
        String sex2 = "";
        if ("1".equals(sex)) {
            sex2 = "男";
        } else if ("2".equals(sex)) {
            sex2 = "女";
        } else {
            sex2 = "";
        }
        sex_value.setText(sex2);
    }

    /**
     * The birthday is epoch milliseconds as a string. The age comes from StringUtils.getAgeStr
     * against the current time. A null or empty value clears only the age view, and a non-numeric
     * value throws inside the try, leaving both views unchanged.
     */
    protected void showMyAge(String birthday) {
        try {
            String age = "";
            if (birthday != null && !birthday.isEmpty()) {
                long brithday_long = Long.parseLong(birthday);
                long cur_Millis = System.currentTimeMillis();
                age = StringUtils.getAgeStr(brithday_long, cur_Millis);
                String timestampString = TimeUtils
                        .s_long_2_str(brithday_long);
                birthday_text.setText(timestampString);
            }
            // Guards against getAgeStr returning null, so the age view is never given null.
            if (age != null) {
                age_value.setText(age);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    protected void showMyLocation(String location) {
        location_value.setText(location);
    }

    protected void showMyTel(String telephone) {
        String result = "";
        // Only 11-character numbers are masked, for example 13812345678 becomes 138****5678; any
        // other length leaves the view as it was.
        if (!TextUtils.isEmpty(telephone) && telephone.length() == 11) {
            String start = telephone.substring(0, 3);
            String end = telephone.substring(7, 11);
            result = start + "****" + end;
            tel_value.setText(result);
        }
    }

    private void initView() {
        mAvatarView = (ImageView) findViewById(R.id.avatar_image);
        mDonutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        realName_value = (TextView) findViewById(R.id.realName_value);
        name_value = (TextView) findViewById(R.id.name_value);
        sex_value = (TextView) findViewById(R.id.sex_value);
        birthday_text = (TextView) findViewById(R.id.birthday_text);
        age_value = (TextView) findViewById(R.id.age_value);
        location_value = (TextView) findViewById(R.id.location_value);
        tel_value = (TextView) findViewById(R.id.tel_value);
        diseaseView = (TextView) findViewById(R.id.disease);
        // Every editable row routes to onClick, which dispatches on the view id.
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.basicInfo_avatar_layout).setOnClickListener(this);
        findViewById(R.id.name_layout).setOnClickListener(this);
        findViewById(R.id.realName_layout).setOnClickListener(this);
        findViewById(R.id.sex_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.age_layout).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.my_disease).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // The result comes back with REQUEST_CODE_DISEASE, which reloads the tags whatever the
            // result code.
            case R.id.my_disease://编辑关注疾病
                Intent intent = new Intent(context, MeAttentionDiseaseTagctivity.class);
                startActivityForResult(intent, REQUEST_CODE_DISEASE);
                break;
            // Age and birthday share one dialog, seeded with the birthday text shown now, so both
            // values change together.
            case R.id.age_layout:
            case R.id.birthday_layout:
                showBirthdayDialog(birthday_text, age_value, birthday_text
                        .getText().toString().trim(), this);
                break;
            case R.id.name_layout:
                // Mode 1 edits the nickname and mode 2 the real name. Their results are not read
                // in onActivityResult; the labels refresh when onResume calls init.
                MyModifyNameUI.openUI(this,
                        1, "修改我的昵称",
                        user != null ? user.name : null,
                        1);
                break;
            case R.id.realName_layout:
                MyModifyNameUI.openUI(this,
                        2, "修改我的姓名",
                        realName_value.getText().toString(),
                        1);
                break;
            case R.id.location_layout:
                Intent intent2 = new Intent(this, ProvinceActivity.class);
                startActivityForResult(intent2, REQUEST_CODE_AREA);
                break;
            case R.id.basicInfo_avatar_layout:
                onClickHeadLayout(v);
                break;
            case R.id.sex_layout:
                // The dialog is skipped until a user has loaded.
                if (user != null) {
                    openSexDialog();
                }

                break;

            default:
                break;
        }

    }

    @Override
    protected void setHeadPicToServer(final String imgId) {
        super.setHeadPicToServer(imgId);
        UserInfoRequest request = new UserInfoRequest(this);
        request.setHeadPicFileName(imgId);
        request.requestUpdateInfo();
        request.setUpdateCallback(new UserUpdateCallback() {

            @Override
            public void updateSuccessfully() {
                updateAvatar(imgId);
                ToastUtil.showToast(context, R.string.upload_avatar_success);
                ImSdk.getInstance().changeAvatar(imgId);
                mObserverUtil.sendObserver(MeFragment.class,
                        observer_update_image, mNewPhotoPath);
            }

            @Override
            public void updateFailure(String errorMessage) {
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
            }
        });

    }

    // 性别
    private void openSexDialog() {
        String cancelStr = "取消";
        String boyStr = "男";
        String girlStr = "女";
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(cancelStr)
                .setOtherButtonTitles(boyStr, girlStr)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onOtherButtonClick(final ActionSheet actionSheet,
                                                   final int index) {

                        // Button 0 sends code "1" and button 1 sends code "2", the same codes
                        // showSex reads. Cancel is not one of these buttons, so it sends nothing.
                        if (index == 0) {
                            executeModifySexTask("1");
                        } else if (index == 1) {
                            executeModifySexTask("2");
                        }
                    }

                    @Override
                    public void onDismiss(final ActionSheet actionSheet,
                                          final boolean isCancel) {

                    }
                }).show();
    }

    /**
     * The sex label changes only after the server accepts the update; on failure the old label
     * stays.
     */
    private void executeModifySexTask(final String sex) {// 修改性别
        Log.w(TAG, "sex:" + sex);

        UserInfoRequest request = new UserInfoRequest(this);
        request.setSex(sex);
        request.requestUpdateInfo();
        request.setUpdateCallback(new UserUpdateCallback() {

            @Override
            public void updateSuccessfully() {
                showSex(sex);
            }

            @Override
            public void updateFailure(String errorMessage) {
                ToastUtil.showToast(getApplication(), "修改性别失败");
            }
        });
    }

    @Override
    protected void updateBrithday(final View tv_date, final View tv_age,
                                  final String text) {

        // The year is the text before the first '-'. Age is the plain difference of years: a year
        // part of 1990 with curYear 2020 gives 30, with month and day not considered.
        int selectYear = Integer.parseInt(text.substring(0,
                text.indexOf("-")));
        int age = curYear - selectYear;
        // On success the view is redrawn from these milliseconds through showMyAge, so the age
        // shown is recomputed by getAgeStr rather than taken from the age sent.
        final long date = TimeUtils.s_str_2_long(text);
        UserInfoRequest request = new UserInfoRequest(this);
        request.setBirthday(date, age);
        request.requestUpdateInfo();
        request.setUpdateCallback(new UserUpdateCallback() {

            @Override
            public void updateSuccessfully() {
                ToastUtil.showToast(getApplication(), "修改出生日期和年龄成功");
                showMyAge(String.valueOf(date));
            }

            @Override
            public void updateFailure(String errorMessage) {
                ToastUtil.showToast(getApplication(), "修改出生日期和年龄失败");
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        Log.w(TAG, "onActivityResult():requestCode:" + requestCode
                + ",resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // An area result without data, for example after backing out, is ignored; province and
        // city are read from the extras.
        if (requestCode == REQUEST_CODE_AREA && data != null) {
            final String province = data.getStringExtra("province");
            final String city = data.getStringExtra("city");
            executeArea(province, city);
        } else if (requestCode == REQUEST_CODE_DISEASE) {
            initDiseaseTagData();
        }
    }

    protected void executeArea(final String province, final String city) {
        UserInfoRequest request = new UserInfoRequest(this);
        request.setArea(province, city);
        request.requestUpdateInfo();
        request.setUpdateCallback(new UserUpdateCallback() {
            @Override
            public void updateSuccessfully() {
                // The location is shown as province and city joined by one space.
                showMyLocation(province + " " + city);
                ToastUtil.showToast(getApplication(), "修改地址成功");

            }

            @Override
            public void updateFailure(String errorMessage) {
                ToastUtil.showToast(getApplication(), "修改地址失败");

            }
        });

    }

    private void initDiseaseTagData() {
        // Without a stored user id (the default is empty), no request is made and the disease
        // label keeps its old text.
        if (UserSp.getUserId("").equals("")) {
            return;
        }
        QuiclyHttpUtils.createMap().get().request(PatientLoginUrlConstants.getDiseaseList(), GetUserDiseaseLaberResponse.class, new QuiclyHttpUtils.Callback<GetUserDiseaseLaberResponse>() {
            @Override
            public void call(boolean hasNetwork, GetUserDiseaseLaberResponse response, String msg) {
                // Dismisses the progress dialog held in mDialog before any check, so it closes on
                // failure as well.
                ProgressDialogUtil.dismiss(mDialog);
                // On a failed or empty response, neither the label nor the stored diseases change.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                List<PatientDisease> patientDiseaseList = new ArrayList<>();
                PatientDisease patientDisease;
                if (response.getData() != null) {
                    List<DiseaseTag> list = response.getData();
                    // Names are joined with commas and no trailing comma, so tags A, B and C show
                    // as "A,B,C". Each tag's id and name are also copied into a PatientDisease.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        DiseaseTag item = list.get(i);
                        builder.append(item.getName());
                        //拼接前加逗号
                        if (i < size - 1) {
                            builder.append(",");
                        }
                        patientDisease = new PatientDisease();
                        patientDisease.id = item.getId();
                        patientDisease.name = item.getName();
                        patientDiseaseList.add(patientDisease);
                    }
                }
                diseaseView.setText(builder);
                // Called even when the response has no data, in which case an empty list is
                // passed.
                UserDao.getInstance().updateFollowDisease(patientDiseaseList);
            }
        });
    }

}
