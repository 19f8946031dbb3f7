/*
 * Provides the screen where a patient creates or edits a medication reminder, collecting the drug,
 * usage, dosage, start date, duration, reminder mode, daily times and tone into one request body.
 * In edit mode it fetches the stored reminder, fills the labels and copies every field into that
 * body, while new mode starts with defaults. Each picker dialog writes its choice to both a label
 * and the shared body. The drug comes back through an EventBus event after the search screen
 * closes. Save checks the labels, rejects a course that has already ended, posts the body and
 * returns RESULT_OK to the caller.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.AppManager;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDayDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugDosageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugRemindTimeDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.DrugUsageDialog;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyEditResponse;
import com.bellalia.healthplanlibrary.patient.entity.SaveOrUpdateDrugRemindBody;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.widget.CommonWheelDialog;
import com.bellalia.medicine.common.utils.TimeUtils;
import com.bellalia.mediecinelibraryrealizedoctor.activity.SearchDrugActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectMedicinesEvent;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two parallel states are kept for each field: the visible TextView text and the matching field in
 * body. Save validates the text but sends the body, so every dialog callback must update both.
 */
public class AddDrugRemindActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_DRUG_REMIND_ID = "key_drug_remind_id";
    public static final String KEY_PATIENT_ID = "key_patient_id";
    private ImageView drugPic;
    private TextView drugName;
    private TextView drugPackage;
    private TextView drugFactory;
    private TextView usageTv;
    private TextView dosageTv;
    private TextView startDateTv;
    private TextView drugDaysTv;
    private TextView remindModeTv;
    private TextView remindTimeTv;
    private TextView remindVoiceTv;
    private RelativeLayout druglayout;
    private RelativeLayout noDrugLayout;
    private ImageView usageArrow;
    private ImageView dosageArrow;
    private ImageView startTimeArrow;
    private ImageView daysArrow;
    private TextView tip;
    private ImageView drugArrow;

    /**
     * Request payload shared by all dialog callbacks and sent as JSON on save. It is created once
     * in onCreate, before any callback or network response can write to it.
     */
    private SaveOrUpdateDrugRemindBody body;
    /**
     * Non-empty only in edit mode. It also makes the start-date picker enforce its date rule.
     */
    private String drugRemindId;
    private String patientId;
    /**
     * Stays null in new mode. The click handlers test it for null before reading source, so the
     * locked-field checks apply only to a loaded reminder.
     */
    private DrugNotifyEditResponse.DrugNotifyEdit remindDetail;

    /**
     * The caller gets RESULT_OK back under request code 100 only after a successful save. Back or
     * a failed save returns without that result.
     */
    public static void startForResult(Activity activity, String drugNotifyId, String patientId){
        Intent intent = new Intent(activity, AddDrugRemindActivity.class);
        intent.putExtra(KEY_DRUG_REMIND_ID, drugNotifyId);
        intent.putExtra(KEY_PATIENT_ID, patientId);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view setup so the drug selection event can reach this screen. The
        // registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_hp_add_drug_remind);

        drugRemindId = getIntent().getStringExtra(KEY_DRUG_REMIND_ID);
        patientId = getIntent().getStringExtra(KEY_PATIENT_ID);

        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView titleTv = ((TextView)findViewById(R.id.title));
        titleTv.setText("添加提醒");
        TextView rightTv = ((TextView)findViewById(R.id.right_title));
        rightTv.setText("保存");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(this);
        drugPic = (ImageView) findViewById(R.id.drug_pic);
        drugName = ((TextView)findViewById(R.id.drug_name));
        drugPackage = ((TextView)findViewById(R.id.drug_packages));
        drugFactory = ((TextView)findViewById(R.id.drug_company));
        usageTv = ((TextView)findViewById(R.id.tv_usage));
        dosageTv = ((TextView)findViewById(R.id.tv_dosage));
        startDateTv = ((TextView)findViewById(R.id.tv_start_date));
        drugDaysTv = ((TextView)findViewById(R.id.tv_drug_days));
        remindModeTv = ((TextView)findViewById(R.id.tv_remind_mode));
        remindTimeTv = ((TextView)findViewById(R.id.tv_remind_time));
        remindVoiceTv = ((TextView)findViewById(R.id.tv_remind_voice));
        druglayout = (RelativeLayout) findViewById(R.id.rl_drug);
        noDrugLayout = (RelativeLayout) findViewById(R.id.rl_no_drug);
        druglayout.setOnClickListener(this);
        noDrugLayout.setOnClickListener(this);
        findViewById(R.id.rl_usage).setOnClickListener(this);
        findViewById(R.id.rl_dosage).setOnClickListener(this);
        findViewById(R.id.rl_start_date).setOnClickListener(this);
        findViewById(R.id.rl_drug_days).setOnClickListener(this);
        findViewById(R.id.rl_remind_mode).setOnClickListener(this);
        findViewById(R.id.rl_remind_time).setOnClickListener(this);
        findViewById(R.id.rl_remind_voice).setOnClickListener(this);

        usageArrow = (ImageView) findViewById(R.id.arrow_usage);
        dosageArrow = (ImageView) findViewById(R.id.arrow_dosage);
        startTimeArrow = (ImageView) findViewById(R.id.arrow_start_time);
        daysArrow = (ImageView) findViewById(R.id.arrow_days);
        drugArrow = (ImageView) findViewById(R.id.arrow);
        tip = (TextView) findViewById(R.id.tv_tip);

        // Must exist before requestRemindDetail runs, because the response callback copies the
        // loaded reminder into it.
        body = new SaveOrUpdateDrugRemindBody();

        // A non-empty reminder id switches to edit mode, which changes the title and loads
        // existing values from the server. Otherwise the drug card is hidden behind the "add drug"
        // row, and the mode and tone are set to "remind" and tone 1 in both the labels and the
        // body, so those two save checks already pass.
        if(!TextUtils.isEmpty(drugRemindId)){
            titleTv.setText("编辑提醒");
            requestRemindDetail();
        }else{
            druglayout.setVisibility(View.INVISIBLE);
            noDrugLayout.setVisibility(View.VISIBLE);
            startDateTv.setText(TimeUtils.getTimeDay());
            remindModeTv.setText("提醒");
            remindVoiceTv.setText("提示音1");
            body.notifyType = 1;
            body.notifyBell = "提示音1";
        }
    }

    /**
     * Loads the drug image with the default picture as both placeholder and error image, then
     * shows name, specification and manufacturer from the loaded reminder.
     */
    private void fillDrugData() {
        Glide.with(context)
                .load(remindDetail.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.defaultpic)
                .error(R.drawable.defaultpic)
                .into(drugPic);
        drugName.setText(remindDetail.title);
        drugPackage.setText(remindDetail.specification);
        drugFactory.setText(remindDetail.manufacturer);
    }

    /**
     * Called only from the detail response. It copies remindDetail into the labels and then into
     * body, so saving without touching anything resends the stored values with body.id set to the
     * existing reminder.
     */
    private void fillData(){
        fillDrugData();
        // Source 1 marks a reminder whose usage, dosage, start date and days are locked. The
        // arrows are hidden and the tip is shown here, and the matching click branches return
        // early. Reminder mode, times and tone stay editable.
        if(remindDetail.source == 1){
            usageArrow.setVisibility(View.INVISIBLE);
            dosageArrow.setVisibility(View.INVISIBLE);
            startTimeArrow.setVisibility(View.INVISIBLE);
            daysArrow.setVisibility(View.INVISIBLE);
            drugArrow.setVisibility(View.INVISIBLE);
            tip.setVisibility(View.VISIBLE);
        }
        // A loaded reminder's drug cannot be changed, so the drug arrow is hidden in both cases.
        // The rl_drug branch only opens the search when remindDetail is null.
        drugArrow.setVisibility(View.INVISIBLE);
        // Joins period number, period unit and times per period, then the measure word. A period
        // number of 1, a unit text and times of 3 become "1", the unit, "3次".
        usageTv.setText(remindDetail.periodNum+remindDetail.periodTime+remindDetail.times+"次");
        dosageTv.setText("1次" + remindDetail.quantity + remindDetail.unit);
        // A start time of 0 shows today's date, but body.startTime stays 0 until save replaces it
        // with the current time.
        if (remindDetail.startTime == 0){
            startDateTv.setText(TimeUtils.getTimeDay());
        }else{
            startDateTv.setText(TimeUtils.getTimeDay(remindDetail.startTime));
        }
        drugDaysTv.setText(remindDetail.useDays+"天");
        if(remindDetail.notifyType == 0){
            remindModeTv.setText("不提醒");
        }else{
            remindModeTv.setText("提醒");
        }
        remindVoiceTv.setText(remindDetail.notifyBell);
        // Stored times are comma separated, and the label shows them space separated. For example,
        // "08:00,12:00" is shown as "08:00 12:00". The remind-time dialog later splits the label
        // on spaces.
        String[] notifyTimes = remindDetail.notifyTimes.split(",");
        StringBuilder timeSb = new StringBuilder();
        for (int i = 0; i < notifyTimes.length; i++) {
            if (i != notifyTimes.length - 1) {
                timeSb.append(notifyTimes[i]).append(" ");
            } else {
                timeSb.append(notifyTimes[i]);
            }
        }
        remindTimeTv.setText(timeSb.toString());

        body.drugId = remindDetail.drugId;
        body.id = remindDetail.id;
        body.method = remindDetail.method;
        body.notifyBell = remindDetail.notifyBell;
        body.notifyTimes = remindDetail.notifyTimes;
        body.notifyType = remindDetail.notifyType;
        body.patientId = remindDetail.patientId;
        body.periodNum = remindDetail.periodNum;
        body.periodTime = remindDetail.periodTime;
        body.quantity = remindDetail.quantity;
        body.startTime = remindDetail.startTime;
        body.times = remindDetail.times;
        body.unit = remindDetail.unit;
        body.useDays = remindDetail.useDays;
    }

    /**
     * Posts the whole body as JSON. On success the activity finishes with RESULT_OK, and on
     * failure it shows the response message and stays open for another attempt.
     */
    public void requestSaveOrUpdateRemind() {
        showDilog();
        QuiclyHttpUtils.createMap().post()
                .setRequestJson(body)
                .request(HealthPatientUrlConstants.SAVE_OR_UPDATE_DRUG_NOTIFY, BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean isSuccess, BaseResponse result, String errorMsg) {
                                dismissDialog();
                                if (isSuccess) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtil.showToast(AddDrugRemindActivity.this,
                                            result.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Fetches the editable form of the reminder by its id. The progress dialog is dismissed in
     * both branches of the callback. fillData runs only on success, so remindDetail stays null
     * after a failure.
     */
    public void requestRemindDetail() {
        showDilog();
        Map<String, String> params = new HashMap<>();
        params.put("drugNotifyId", drugRemindId);
        QuiclyHttpUtils.createMap(params).get()
                .request(HealthPatientUrlConstants.GET_EDITVO_BY_DRUGNOTIFYID, DrugNotifyEditResponse.class,
                        new QuiclyHttpUtils.Callback<DrugNotifyEditResponse>() {
                            @Override
                            public void call(boolean isSuccess, DrugNotifyEditResponse result, String errorMsg) {
                                dismissDialog();
                                if (isSuccess) {
                                    remindDetail = result.data;
                                    fillData();
                                } else {
                                    ToastUtil.showToast(AddDrugRemindActivity.this, result.getResultMsg());
                                }
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.right_title) {
            // The checks run in screen order and stop at the first empty label, so only one
            // missing field is reported per tap.
            if(TextUtils.isEmpty(usageTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充用法");
                return;
            }
            if(TextUtils.isEmpty(dosageTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充用量");
                return;
            }
            if(TextUtils.isEmpty(startDateTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充开始服药日期");
                return;
            }
            if(TextUtils.isEmpty(drugDaysTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充用药天数");
                return;
            }
            if(TextUtils.isEmpty(remindModeTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充提醒重复时间");
                return;
            }
            if(TextUtils.isEmpty(remindTimeTv.getText().toString())){
                ToastUtil.showToast(AddDrugRemindActivity.this, "请补充每日提醒时间");
                return;
            }
            // The patient id from the intent is always used, overwriting any id copied from the
            // loaded detail.
            body.patientId = patientId;
            // A start time of 0 means the user never picked a date and the detail had none, so the
            // course starts now.
            if (body.startTime == 0) {
                body.startTime = System.currentTimeMillis();
            }
            // End of course is the start plus useDays calendar days. For example, a start 10 days
            // ago with useDays 7 ends 3 days ago, so the save is refused. With useDays 0 and a
            // start of now, the end equals the start, which is slightly earlier than the second
            // currentTimeMillis call, so that save is refused too.
            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(body.startTime);
            endTime.add(Calendar.DATE, body.useDays);
            if (endTime.getTimeInMillis()< System.currentTimeMillis()) {
                ToastUtil.showToast(AddDrugRemindActivity.this, "服药持续时长早于当前日期，请修改");
                return;
            }
            requestSaveOrUpdateRemind();
        } else if (id == R.id.rl_usage) {
            if (remindDetail != null && remindDetail.source == 1) {
                return;
            }
            DrugUsageDialog usageDialog = new DrugUsageDialog(this);
            usageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog passes its selection as JSON in the clicked view's tag. Number
                    // and times are parsed to ints, and the unit is kept as text.
                    DrugResult result = JsonMananger.jsonToBean(v.getTag().toString(), DrugResult.class);
                    AddDrugRemindActivity.this.body.periodNum = (MiscUitl.parseInt(result.getNumber()));
                    AddDrugRemindActivity.this.body.periodTime = (result.getUnit());
                    body.times = (MiscUitl.parseInt(result.getTimes()));
                    usageTv.setText(result.getUsageTitle());
                    StringBuilder notifyTimesNum = new StringBuilder();
                    StringBuilder notifyTimes = new StringBuilder();
                    // Choosing a usage replaces any earlier daily times with defaults for the new
                    // count. Three times gives "08:00 12:00 16:00" on the label and
                    // "08:00,12:00,16:00" in the body. A count below 1 gives an empty list, which
                    // leaves the time label empty, and save then asks for daily times.
                    List<String> remindTimeList = getRemindTimeList(body.times);
                    for (int i = 0; i < remindTimeList.size(); i++){
                        if (i != remindTimeList.size()-1) {
                            notifyTimes.append(remindTimeList.get(i)).append(" ");
                            notifyTimesNum.append(remindTimeList.get(i)).append(",");
                        } else {
                            notifyTimes.append(remindTimeList.get(i));
                            notifyTimesNum.append(remindTimeList.get(i));
                        }
                    }
                    remindTimeTv.setText(notifyTimes.toString());
                    body.notifyTimes = notifyTimesNum.toString();
                }
            });
            usageDialog.show();
            // A period number of 0 means no usage was chosen yet, so the dialog keeps its own
            // initial selection. Otherwise the current period and times are passed as "number
            // unit" and "times 次".
            if (body.periodNum != 0) {
                usageDialog.setCurrentDay(body.periodNum + " " + body.periodTime);
                usageDialog.setCurrentTime(body.times + " " + "次");
            }
        } else if (id == R.id.rl_dosage) {
            if (remindDetail != null && remindDetail.source == 1) {
                return;
            }
            DrugDosageDialog dosageDialog = new DrugDosageDialog(this);
            dosageDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DrugResult result = JsonMananger.jsonToBean(v.getTag().toString(), DrugResult.class);
                    AddDrugRemindActivity.this.body.quantity = (result.getQuantity());
                    AddDrugRemindActivity.this.body.unit = (result.getUnit());
                    dosageTv.setText(result.getTitle());
                }
            });
            dosageDialog.show();
            // Preselects the current quantity and unit even in new mode, where body holds its
            // unset values.
            dosageDialog.setCurrentNum(body.quantity);
            dosageDialog.setCurrentUnit(body.unit);
        } else if (id == R.id.rl_start_date) {
            if (remindDetail != null && remindDetail.source == 1) {
                return;
            }
            TimeDialog dialog = new TimeDialog(this, startDateTv.getText().toString());
            // 弹出日期选择框
            dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String time) {
                    // In edit mode the new date is compared by day with the current start time,
                    // not with today. It must fall on a later day, and an equal or earlier day is
                    // rejected without changing anything. In new mode any date is accepted.
                    if(!TextUtils.isEmpty(drugRemindId)){
                        long todayZero = CommonUitls.getTodayZero(com.bellalia.common.utils.TimeUtils.s_str_2_long(time));
                        if(todayZero <= CommonUitls.getTodayZero(body.startTime)){
                            ToastUtil.showToast(AddDrugRemindActivity.this, "请选择今天之后的日期");
                            return;
                        }
                    }
                    startDateTv.setText(time);
                    // The label keeps the picked text, while the body gets the same text parsed to
                    // milliseconds. The duration check on save uses this value.
                    body.startTime = com.bellalia.common.utils.TimeUtils.s_str_2_long(time);
                }
            });
            dialog.show();
        } else if (id == R.id.rl_drug_days) {
            if (remindDetail != null && remindDetail.source == 1) {
                return;
            }
            DrugDayDialog dayDialog = new DrugDayDialog(this);
            dayDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day dialog returns a plain number in the tag, stored as useDays and
                    // shown on the label. The loaded detail shows the number followed by "天", so
                    // the label format differs after a pick.
                    String num = v.getTag().toString();
                    AddDrugRemindActivity.this.body.useDays = (MiscUitl.parseInt(num));
                    drugDaysTv.setText(num);
                }
            });
            // The dialog is given one less than the stored day count, so 7 days is passed as 6.
            dayDialog.setCurrentDay(body.useDays - 1);
            dayDialog.show();
        } else if (id == R.id.rl_remind_mode) {
            // Wheel row 0 is preselected when notifyType is 1, and row 1 for any other value.
            int index = body.notifyType == 1 ? 0 : 1;
            openWheelDialog(remindModeTv, R.array.remindModeArray, 1, index);
        } else if (id == R.id.rl_remind_time) {
            DrugRemindTimeDialog timeDialog = new DrugRemindTimeDialog(this);
            timeDialog.setOnTimeResultListener(new DrugRemindTimeDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(List<String> notifyTimes) {
                    StringBuilder timeSb = new StringBuilder();
                    StringBuilder timeNumSb = new StringBuilder();
                    for (int i = 0; i < notifyTimes.size(); i++) {
                        if (i != notifyTimes.size() - 1) {
                            timeSb.append(notifyTimes.get(i)).append(" ");
                            timeNumSb.append(notifyTimes.get(i)).append(",");
                        } else {
                            timeSb.append(notifyTimes.get(i));
                            timeNumSb.append(notifyTimes.get(i));
                        }
                    }
                    remindTimeTv.setText(timeSb.toString());
                    body.notifyTimes = timeNumSb.toString();
                }
            });
            timeDialog.show();
            // Preselects the times currently on the label by splitting on spaces. An empty label
            // falls back to the defaults for body.times.
            String timeText = remindTimeTv.getText().toString();
            if (!MiscUitl.isEmpty(timeText)) {
                String[] timeArray = timeText.split(" ");
                List<String> notifyTimes = new ArrayList<String>();
                for (int i = 0; i < timeArray.length; i++) {
                    notifyTimes.add(timeArray[i]);
                }
                timeDialog.setNotifyTImes(notifyTimes);
            } else {
                timeDialog.setNotifyTImes(getRemindTimeList(body.times));
            }
        } else if (id == R.id.rl_remind_voice) {
            int currentIndex;
            // Maps the stored tone name to a wheel row. Tones 1 to 4 give rows 0 to 3, and any
            // other or null name falls back to row 0.
            if ("提示音1".equals(body.notifyBell)) {
                currentIndex = 0;
            } else if ("提示音2".equals(body.notifyBell)) {
                currentIndex = 1;
            } else if ("提示音3".equals(body.notifyBell)) {
                currentIndex = 2;
            } else if ("提示音4".equals(body.notifyBell)) {
                currentIndex = 3;
            } else {
                currentIndex = 0;
            }
            openWheelDialog(remindVoiceTv, R.array.remindVoiceArray, 2, currentIndex);
        } else if (id == R.id.rl_drug) {
            // The drug card opens the search only while no stored reminder is loaded, so a drug
            // can be changed in new mode after picking one.
            if(remindDetail == null){
                goToSelectDrug();
            }
        } else if (id == R.id.rl_no_drug) {
            TrackProcessKt.trackInfo(v,"添加提醒页","添加药品");
            goToSelectDrug();
        }
    }

    /**
     * Default daily reminder times by count. Counts of 4 or more all get the same four times, and
     * a count of 0 or below gets an empty list.
     */
    private List<String> getRemindTimeList(int times){
        List<String> notifyTimes = new ArrayList<String>();
        if (times == 1) {
            notifyTimes.add("08:00");
        } else if (times == 2) {
            notifyTimes.add("08:00");
            notifyTimes.add("16:00");
        } else if (times == 3) {
            notifyTimes.add("08:00");
            notifyTimes.add("12:00");
            notifyTimes.add("16:00");
        } else if (times >= 4) {
            notifyTimes.add("08:00");
            notifyTimes.add("12:00");
            notifyTimes.add("16:00");
            notifyTimes.add("20:00");
        }
        return notifyTimes;
    }

    /**
     * Started without a result. The chosen drug returns through onEventMainThread.
     */
    private void goToSelectDrug() {
        startActivity(new Intent(this, SearchDrugActivity.class));
    }

    /**
     * Only selection mode 5 is handled, so events from other drug-selection flows are ignored. The
     * screens stacked above this one are closed, and only the first medicine in a non-empty list
     * is used. It fills the drug card and body.drugId, then swaps the add-drug row for the card.
     * An empty list leaves the screen unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectMedicinesEvent event) {
        if (event.drugSelectMode == 5) {
            // 关闭选择药品后打开的上层页面
            AppManager.getAppManager().removeUpActivity(AddDrugRemindActivity.class);
            List<MedicineInfo> list = event.medicineInfos;
            if (!MiscUitl.isEmpty(list)) {
                MedicineInfo info = list.get(0);
                Glide.with(context)
                        .load(info.goods$image_url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.defaultpic)
                        .error(R.drawable.defaultpic)
                        .into(drugPic);
                drugName.setText(info.title);
                drugPackage.setText(info.getDrugSpec());
                drugFactory.setText(info.goods$manufacturer);
                body.drugId = info.goodId;

                noDrugLayout.setVisibility(View.INVISIBLE);
                druglayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared wheel picker for reminder mode and tone, where requestCode picks the body field to
     * update: 1 sets notifyType and 2 sets notifyBell. The selected text goes straight onto the
     * label.
     */
    private void openWheelDialog(final TextView showText, @ArrayRes int arrayId, final int requestCode, int index) {
        final CommonWheelDialog wheelDialog = new CommonWheelDialog(this, arrayId);
        wheelDialog.show();
        wheelDialog.setSelectIndex(index);
        wheelDialog.setOnSelectedItemListener(new CommonWheelDialog.OnSelectedItemListener() {
            @Override
            public void onSelectedItem(int value, String text) {
                showText.setText(text);
                switch (requestCode) {
                    case 1:
                        // Only the exact text "提醒" (remind) enables reminders. Any other row sets
                        // notifyType to 0.
                        if ("提醒".equals(text)) {
                            body.notifyType = 1;
                        } else {
                            body.notifyType = 0;
                        }
                        break;
                    case 2:
                        // The tone is stored by its displayed name, which is also what the tone
                        // branch of onClick matches against.
                        body.notifyBell = text;
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to balance the register in onCreate, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
