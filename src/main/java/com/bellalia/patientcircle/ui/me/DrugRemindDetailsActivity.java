/*
 * Shows one drug reminder's name, patient, repeat settings and alarm times, and opens the alert
 * screen to edit it. The reminder comes from the launching intent, either directly under
 * "drugRemind" or from an Alarm under "alarm". onNewIntent repeats that for a reused instance, and
 * a DrugRemind posted on EventBus replaces it. Every source ends in updateView, which fills the
 * text views from mDrugRemind.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.mediecinelibraryrealize.activity.SetAlertActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.patientcircle.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrugRemindDetailsActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.drug_name)
    TextView mDrugName;
    @BindView(R.id.patient_name)
    TextView mPatientName;
    @BindView(R.id.repeat_period)
    TextView mRepeatPeriod;
    @BindView(R.id.repeat_day)
    TextView mRepeatDay;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.right_menu)
    TextView mRightMenu;

    /**
     * The reminder on screen. It stays null if the intent carried neither extra, and updateView
     * then leaves the fields blank.
     */
    private DrugRemind mDrugRemind;

    private static final JoinPoint.StaticPart onCreatePoint;
    private static final JoinPoint.StaticPart onDestroyPoint;

    static {
        Factory factory = new Factory("DrugRemindDetailsActivity.java",
				DrugRemindDetailsActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig(
				"4", "onCreate", "com.bellalia.patientcircle.ui.me.DrugRemindDetailsActivity","android.os.Bundle", "savedInstanceState", "", "void"), 51);
        onDestroyPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
				"4", "onDestroy", "com.bellalia.patientcircle.ui.me.DrugRemindDetailsActivity", "", "", "", "void"), 76);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreatePoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_remind_details);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initData runs before updateView so there is a reminder to show; initView only sets fixed
        // texts.
        initData(getIntent());
        initView();
        updateView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
        updateView();
    }

    @Override
    protected void onDestroy() {
        ActivityStartTimeTrack.aspectOf().onDestroy(Factory.makeJP(onDestroyPoint, this, this));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugRemind result) {
        // Null events are ignored so that the shown reminder is not cleared.
        if (result != null) {
            mDrugRemind = result;
            updateView();
        }
    }

    private void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        mDrugRemind = (DrugRemind) intent.getSerializableExtra("drugRemind");
        // Fallback when opened from an alarm: the alarm's embedded reminder is shown, and the
        // alarm is passed to AlarmBusiness.setAlarm.
        if (mDrugRemind == null) {
            Alarm mAlarm = (Alarm) intent.getSerializableExtra("alarm");
            if (mAlarm != null) {
                mDrugRemind = mAlarm.drugRemind;
                AlarmBusiness.setAlarm(this,mAlarm);
            }
        }
    }

    private void initView() {
        mTitle.setText("提醒详情");
        mRightMenu.setText("编辑");
    }

    private void updateView() {
        if (mDrugRemind == null) {
            return;
        }
        mDrugName.setText(mDrugRemind.drugName);
        mPatientName.setText(mDrugRemind.patientName);
        // The stored indices pick labels from AddDurgRemindActivity's lists, and an index outside
        // a list's range would throw.
        mRepeatPeriod.setText(AddDurgRemindActivity.REPEAT_PERIOD.get(mDrugRemind.repeatPeriodIndex));
        mRepeatDay.setText(AddDurgRemindActivity.REPEAT_DAY.get(mDrugRemind.repeatDayIndex));
        mTime.setText(getAlarmTime());
    }

    private String getAlarmTime() {
        if (mDrugRemind == null || mDrugRemind.alarms == null) {
            return "";
        }
        StringBuilder mBuilder = new StringBuilder();
        for (Alarm mAlarm : mDrugRemind.alarms) {
            // Alarms with index 0 are skipped. For example, indices 0, 2 and 5 give REMIND_TIME[2]
            // + " " + REMIND_TIME[5], and trim removes the trailing space.
            if (mAlarm.index != 0) {
                mBuilder.append(AddDurgRemindActivity.REMIND_TIME[mAlarm.index] + " ");
            }
        }
        return mBuilder.toString().trim();
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.back_btn)
    public void onBackClick(View view) {
        finish();
    }

    /**
     * 右上角设置按钮
     */
    @OnClick(R.id.right_menu)
    public void onRightMenuClick() {
        Intent intent = new Intent(this, SetAlertActivity.class);
        Bundle mBundle = new Bundle();
        // The reminder goes inside a Bundle under "patient", along with the patient id and name.
        // create=false selects edit mode, and mDrugRemind must be non-null here.
        mBundle.putSerializable("patient", mDrugRemind);
        intent.putExtra("patient", mBundle);
        intent.putExtra("Patientid", mDrugRemind.patientId);
        intent.putExtra("Patientname", mDrugRemind.patientName);
        intent.putExtra("create", false);
        startActivityForResult(intent, 0);
    }
}
