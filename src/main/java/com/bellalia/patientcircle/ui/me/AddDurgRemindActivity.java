/*
 * Creates or edits a medication reminder and schedules its alarms. A DrugRemind passed as the
 * "drugRemind" extra, or a new one, seeds the form and the working fields. Those fields are
 * mAlarmIndex for four half-hour alarm slots, mSoundIndex for the ringtone, and the repeat period
 * and repeat day indices, and the pickers, the options pickers and the ringtone dialog update them
 * through their listeners. Saving checks the form and writes the reminder through DrugRemindDao.
 * It then deletes and cancels the alarms of cleared slots, stores and schedules alarms for the
 * filled slots, and posts the reminder on EventBus.
 */
package com.bellalia.patientcircle.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.media.SoundPlayer;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.db.dao.AlarmDao;
import com.bellalia.patientcircle.db.dao.DrugRemindDao;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.greenrobot.eventbus.EventBus;

public class AddDurgRemindActivity extends BaseActivity {

    private static final String TAG = AddDurgRemindActivity.class.getSimpleName();
    private static final long MILLISECOND_OF_DAY = 24 * 60 * 60 * 1000L;
    @BindView(R.id.numberPicker1)
    NumberPicker mNumberPicker1;
    @BindView(R.id.numberPicker2)
    NumberPicker mNumberPicker2;
    @BindView(R.id.numberPicker3)
    NumberPicker mNumberPicker3;
    @BindView(R.id.numberPicker4)
    NumberPicker mNumberPicker4;
    @BindView(R.id.drug_name)
    EditText mDrugName;
    @BindView(R.id.patient_name)
    TextView mPatientName;
    @BindView(R.id.remid_sound)
    TextView mRemidSound;
    @BindView(R.id.repeat_period)
    TextView mRepeatPeriod;
    @BindView(R.id.repeat_day)
    TextView mRepeatDay;
    @BindView(R.id.alarm1)
    TextView mAlarm1;
    @BindView(R.id.alarm2)
    TextView mAlarm2;
    @BindView(R.id.alarm3)
    TextView mAlarm3;
    @BindView(R.id.alarm4)
    TextView mAlarm4;

    private SoundPlayer mSoundPlayer;

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG_REMIND_SOUND = 1;
    private DrugRemind mDrugRemind;
    /**
     * Local database _id of the reminder being edited, carried into the DrugRemind that saveAlarm
     * writes.
     */
    private int mId;
    /**
     * Working ringtone choice, an index into mSoundNames and mSoundDescs; while the dialog is open
     * it can differ from mDrugRemind.soundIndex, which only changes on confirm.
     */
    private int mSoundIndex = 2;    // 默认铃声
    private int mRepeatPeriodIndex;
    private int mRepeatDayIndex;
    /**
     * One entry per alarm slot: position i matches numberPicker(i+1), mAlarm(i+1) and
     * Alarm.number. The value is an index into REMIND_TIME, where 0 means the slot has no alarm.
     */
    private int[] mAlarmIndex = new int[4];
    private boolean mIsCreate;

    /**
     * Holds 49 labels: index 0 is the unset marker, and each hour h has "hh:00" at index 2h+1 and
     * "hh:30" at index 2h+2.
     */
    public static final String[] REMIND_TIME = new String[24 * 2 + 1];
    public static final ArrayList<String> REPEAT_PERIOD = new ArrayList<>();
    public static final ArrayList<String> REPEAT_DAY = new ArrayList<>();

    static {

        REMIND_TIME[0] = "--:--";
        for (int i = 1; i <= 24; ++i) {
            // With i = 10, index 19 gets "09:00" and index 20 gets "09:30"; the last pass, i = 24,
            // fills index 47 with "23:00" and index 48 with "23:30".
            REMIND_TIME[i * 2 - 1] = String.format("%02d:00", i - 1);
            REMIND_TIME[i * 2] = String.format("%02d:30", i - 1);
        }
    }

    static {
        // 重复周期
        REPEAT_PERIOD.add("不重复");
        REPEAT_PERIOD.add("每天");
        REPEAT_PERIOD.add("每2天");
        REPEAT_PERIOD.add("每3天");
        REPEAT_PERIOD.add("每4天");
        REPEAT_PERIOD.add("每5天");
        REPEAT_PERIOD.add("每6天");
        REPEAT_PERIOD.add("每7天");
    }

    static {
        // 重复天数
        REPEAT_DAY.add("不重复");
        // Index n from 1 to 30 labels n days, so a stored repeatDayIndex doubles as the day count;
        // index 0 means no repeat.
        for (int i = 1; i <= 30; ++i) {
            REPEAT_DAY.add(i + "天");
        }
    }

    /**
     * Picker for the repeat period; mOptionsPicker2 below picks the repeat days.
     */
    OptionsPickerView<String> mOptionsPicker1;
    OptionsPickerView<String> mOptionsPicker2;

    /**
     * mSoundNames and mSoundDescs are parallel lists: the same position holds a ringtone's raw
     * resource name and its display text.
     */
    private static final List<String> mSoundNames = new ArrayList<>();
    private static final List<String> mSoundDescs = new ArrayList<>();

    static {
        // The first nine names take the "drug_remind_0" prefix so the numbers have two digits
        // (drug_remind_01 to drug_remind_09), and the last two, from i = 10, take "drug_remind_",
        // giving drug_remind_10 and drug_remind_11.
        int i = 1;
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("班得瑞钢琴曲");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("传统好听的特效铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("单纯清脆和缓铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("经典铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("流水细腻轻柔铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("清爽铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("十分悦耳的铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("天使简约优美铃声");
        mSoundNames.add("drug_remind_0" + i++);
        mSoundDescs.add("唯美的铃声");
        mSoundNames.add("drug_remind_" + i++);
        mSoundDescs.add("温馨的铃声");
        mSoundNames.add("drug_remind_" + i++);
        mSoundDescs.add("预约舒缓适宜铃声");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug_remind);
        ButterKnife.bind(this);
        setTheme(R.style.ActionSheetStyleiOS7);
        initData();
        initView();
        // Runs last because it reads the indices that initData copies and selects options on the
        // pickers that initView builds; before initView the options pickers are still null.
        updateView();
    }

    private void initData() {
        // With no extra, a fresh DrugRemind supplies the defaults, so every step below can read
        // mDrugRemind without a null check.
        mDrugRemind = (DrugRemind) getIntent().getSerializableExtra("drugRemind");
        if (mDrugRemind == null) {
            mDrugRemind = new DrugRemind();
        }
        mId = mDrugRemind._id;
        mSoundIndex = mDrugRemind.soundIndex;
        mRepeatDayIndex = mDrugRemind.repeatDayIndex;
        mRepeatPeriodIndex = mDrugRemind.repeatPeriodIndex;
        initAlarmIndex();
        mSoundPlayer = new SoundPlayer(this);
    }

    private void initAlarmIndex() {
        if (mDrugRemind != null && mDrugRemind.alarms != null) {
            for (Alarm alarm : mDrugRemind.alarms) {
                // Alarm.number picks the slot, so a stored number outside 0 to 3 would throw an
                // index exception here.
                mAlarmIndex[alarm.number] = alarm.index;
            }
        }
    }

    private void initView() {
        initNumberPicker(mNumberPicker1);
        initNumberPicker(mNumberPicker2);
        initNumberPicker(mNumberPicker3);
        initNumberPicker(mNumberPicker4);
        initOptionsPickerView();
    }

    private void updateView() {
        mPatientName.setText(mDrugRemind.patientName);
        mDrugName.setText(mDrugRemind.drugName);
        mRemidSound.setText(mSoundDescs.get(mDrugRemind.soundIndex));
        mRepeatPeriod.setText(REPEAT_PERIOD.get(mDrugRemind.repeatPeriodIndex));
        mRepeatDay.setText(REPEAT_DAY.get(mDrugRemind.repeatDayIndex));
        // These values are REMIND_TIME indices, inside the 0 to 48 range that initNumberPicker
        // sets.
        mNumberPicker1.setValue(mAlarmIndex[0]);
        mNumberPicker2.setValue(mAlarmIndex[1]);
        mNumberPicker3.setValue(mAlarmIndex[2]);
        mNumberPicker4.setValue(mAlarmIndex[3]);
        changeAlarmBackground(mAlarm1, mAlarmIndex[0]);
        changeAlarmBackground(mAlarm2, mAlarmIndex[1]);
        changeAlarmBackground(mAlarm3, mAlarmIndex[2]);
        changeAlarmBackground(mAlarm4, mAlarmIndex[3]);
        // Opens each options picker on the stored choice instead of on the first entry.
        mOptionsPicker1.setSelectOptions(mDrugRemind.repeatPeriodIndex);
        mOptionsPicker2.setSelectOptions(mDrugRemind.repeatDayIndex);
    }

    private void initOptionsPickerView() {
        //条件选择器初始化
        mOptionsPicker1 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mRepeatPeriod.setText(REPEAT_PERIOD.get(options1));
                // Only the first level is used, because each picker gets a single list in
                // setPicker.
                mRepeatPeriodIndex = options1;
            }
        }).setCyclic(false, true, true)
                .build();
        mOptionsPicker1.setPicker(REPEAT_PERIOD);//添加数据
        mOptionsPicker1.setTitleText("重复周期");
        //条件选择器初始化
        mOptionsPicker2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mRepeatDay.setText(REPEAT_DAY.get(options1));
                mRepeatDayIndex = options1;
            }
        }).setCyclic(false, true, true)
                .build();
        mOptionsPicker2.setPicker(REPEAT_DAY);//添加数据
        mOptionsPicker2.setTitleText("重复天数");
    }

    private void initNumberPicker(NumberPicker picker) {
        picker.setDisplayedValues(REMIND_TIME);
        picker.setMinValue(0);
        // The picker value is the REMIND_TIME index itself, so the range covers the whole array
        // and value 0 shows the unset label.
        picker.setMaxValue(REMIND_TIME.length - 1);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onValueChangeHandler(picker, oldVal, newVal);
            }
        });
    }

    private void onValueChangeHandler(NumberPicker picker, int oldVal, int newVal) {
        // One listener serves all four pickers, so the view id tells which slot to store in and
        // which alarm label to repaint.
        switch (picker.getId()) {
            case R.id.numberPicker1:
                mAlarmIndex[0] = newVal;
                changeAlarmBackground(mAlarm1, newVal);
                break;
            case R.id.numberPicker2:
                mAlarmIndex[1] = newVal;
                changeAlarmBackground(mAlarm2, newVal);
                break;
            case R.id.numberPicker3:
                mAlarmIndex[2] = newVal;
                changeAlarmBackground(mAlarm3, newVal);
                break;
            case R.id.numberPicker4:
                mAlarmIndex[3] = newVal;
                changeAlarmBackground(mAlarm4, newVal);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_REMIND_SOUND:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
                builder.setTitle("选择铃声")
                        .setSingleChoiceItems(mSoundDescs.toArray(new String[]{}), mDrugRemind.soundIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mSoundIndex = i;
                                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + mSoundNames.get(i));
                                mSoundPlayer.play(uri);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel drops the preview choice by restoring the confirmed
                                // index.
                                mSoundIndex = mDrugRemind.soundIndex;
                                mSoundPlayer.stop();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm commits the choice to mDrugRemind, which the label and
                                // any later dialog read.
                                mRemidSound.setText(mSoundDescs.get(mSoundIndex));
                                mDrugRemind.soundIndex = mSoundIndex;
                                mSoundPlayer.stop();
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener(){
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // A repeat count of 0 means only the first back event of a press
                                // restores the choice and stops playback; returning false lets the
                                // dialog still close on back.
                                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                                    mSoundIndex = mDrugRemind.soundIndex;
                                    mSoundPlayer.stop();
                                }
                                return false;
                            }
                        });
                // Activity.showDialog builds a dialog once per id and reuses it afterwards, so
                // this builder runs only on the first show.
                return builder.create();

        }
        return null;
    }

    private void changeAlarmBackground(TextView textView, int index) {
        // Index 0 is an empty slot, drawn with a gray clock and an add label; any other index is
        // drawn blue with its REMIND_TIME text.
        if (index == 0) {
            textView.setTextColor(getResources().getColor(R.color.gray_cccccc));
            textView.setText("添加闹钟");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock_gray, 0, 0);
        } else {
            textView.setTextColor(getResources().getColor(R.color.blue_30b2cc));
            textView.setText(REMIND_TIME[index]);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clock_blue, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 that carries data sets the patient name,
        // from its "userName" extra.
        if (resultCode == RESULT_OK && 1 == requestCode && null != data) {
            String userName = data.getStringExtra("userName");
            mPatientName.setText(userName);
        }
    }

    @OnClick(R.id.back)
    public void onBackClick(final View view) {
        finish();
    }

    @OnClick(R.id.right_menu)
    public void onRightMenuClick() {
        saveAlarm();
    }

    private void saveAlarm() {
        // Both the drug name and the patient name are required; if either is empty, nothing is
        // written and the screen stays open.
        if (TextUtils.isEmpty(mDrugName.getText().toString())) {
            ToastUtil.showToast(this, "药品名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(mPatientName.getText().toString())) {
            ToastUtil.showToast(this, "服药者不能为空");
            return;
        }

        DrugRemind drugRemind = buildDrugRemindFormUI();
        Dao.CreateOrUpdateStatus status = DrugRemindDao.getInstance().addOrUpdate(drugRemind);
        // A null status counts as failure, so the method returns before any alarm is deleted,
        // stored or scheduled.
        if (status == null) {
            ToastUtil.showToast(this, "添加失败");
            return;
        }

        // Runs after the reminder is saved and before the new alarms are built, so alarms of slots
        // set back to 0 are removed from the database and cancelled.
        deleteAlarmIfNeed();

        List<Alarm> alarms = buildAlarmFromUI(drugRemind);
        for (Alarm alarm : alarms) {
            AlarmDao.getInstance().createOrUpdate(alarm);
        }

        // Attaches the new alarms so EventBus subscribers get the reminder together with its
        // alarms.
        drugRemind.alarms = alarms;
        AlarmBusiness.setAlarms(this, alarms);
        EventBus.getDefault().post(drugRemind);

        // isCreated tells a new row from an update, which picks the toast text.
        if (status.isCreated()) {
            ToastUtil.showToast(this, "添加成功");
        } else {
            ToastUtil.showToast(this, "修改成功");
        }

        finish();
    }

    private List<Alarm> buildAlarmFromUI(DrugRemind drugRemind) {
        List<Alarm> alarms = new ArrayList<>(4);
        for (int i = 0; i < mAlarmIndex.length; ++i) {
            // An empty slot produces no alarm; any stored alarm for it is handled by
            // deleteAlarmIfNeed.
            if (mAlarmIndex[i] == 0) {
                continue;
            }
            Alarm alarm = new Alarm();
            // Reuses the _id of the alarm already stored for this slot, or -1 when the slot had
            // none, so a slot that changes time keeps its row.
            alarm._id = getAlarmId(i);
            // For index 20 the label "09:30" gives hour 9 and minute 30.
            alarm.hour = getHour(mAlarmIndex[i]);
            alarm.minute = getMinute(mAlarmIndex[i]);
            alarm.number = i;
            alarm.index = mAlarmIndex[i];
            alarm.drugRemind = drugRemind;
            alarms.add(alarm);
        }

        return alarms;
    }

    private void deleteAlarmIfNeed() {
        if (mDrugRemind == null || mDrugRemind.alarms == null) {
            return;
        }
        List<Alarm> alarms = new ArrayList<>(4);
        for (Alarm alarm : mDrugRemind.alarms) {
            // Only alarms whose slot is now 0 are collected; a slot moved to another time keeps
            // its alarm, which buildAlarmFromUI rewrites under the same _id.
            if (mAlarmIndex[alarm.number] == 0) {
                alarms.add(alarm);
            }
        }

        if (alarms.size() > 0) {
            mDrugRemind.alarms.removeAll(alarms);
            AlarmDao.getInstance().delete(alarms);
            AlarmBusiness.cancelAlarms(this, alarms);
        }

    }

    /**
     * Returns the _id of the stored alarm with number i, or -1 when there is no reminder, no alarm
     * list or no alarm in that slot.
     */
    private int getAlarmId(int i) {
        if (mDrugRemind == null || mDrugRemind.alarms == null) {
            return -1;
        }
        for (Alarm alarm : mDrugRemind.alarms) {
            if (alarm.number == i) {
                return alarm._id;
            }
        }

        return -1;
    }

    private DrugRemind buildDrugRemindFormUI() {
        DrugRemind drugRemind = new DrugRemind();
        drugRemind._id = mId;
        // an edit stays the same patient's reminder, under the server's id
        drugRemind.id = mDrugRemind.id;
        drugRemind.patientId = mDrugRemind.patientId;
        drugRemind.ownerUserId = mDrugRemind.ownerUserId;
        drugRemind.begindata = mDrugRemind.begindata;
        drugRemind.drugName = mDrugName.getText().toString();
        drugRemind.patientName = mPatientName.getText().toString();
        drugRemind.soundIndex = mSoundIndex;
        // mSoundIndex picks the same position in both parallel lists, so the stored name and
        // description always belong to the same ringtone.
        drugRemind.soundName = mSoundNames.get(mSoundIndex);
        drugRemind.soundDesc = mSoundDescs.get(mSoundIndex);
        drugRemind.repeatPeriodIndex = mRepeatPeriodIndex;
        drugRemind.repeatDayIndex = mRepeatDayIndex;

        return drugRemind;
    }

    @OnClick(2131365943)
    public void onRepeatPeriodClick(final View view) {
        // Shows the repeat period picker; its listener stores the choice in mRepeatPeriodIndex.
        mOptionsPicker1.show();
    }

    @OnClick(2131365938)
    public void onRepeatDayClick(final View view) {
        mOptionsPicker2.show();
    }

    @OnClick(R.id.select_patient)
    public void onSelectPatienClick(final View view) {
    }


    @OnClick(2131366342)
    public void onSelectRemindSoundClick(final View view) {
        // The first call creates the ringtone dialog through onCreateDialog with
        // DIALOG_REMIND_SOUND.
        showDialog(DIALOG_REMIND_SOUND);
    }

    private int getHour(int index) {
        // Index 0 returns 0 without parsing the unset label, which has no digits for parseInt;
        // index 19 splits "09:00" and gives 9.
        return index == 0 ? 0 : Integer.parseInt(REMIND_TIME[index].split(":")[0]);
    }

    private int getMinute(int index) {
        return index == 0 ? 0 : Integer.parseInt(REMIND_TIME[index].split(":")[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in initData, which may still hold a preview.
        mSoundPlayer.release();
    }
}
