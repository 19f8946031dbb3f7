/*
 * Screen for entering one blood reading as a high and a low value, each picked on a vertical ruler
 * and mirrored into a text view, along with a measurement time picked in a dialog. onCreate runs
 * initData, which reads the route extras, then initView, which binds views and sets defaults, then
 * initClick, which wires the ruler callbacks. Save reads the displayed texts, rejects a high value
 * below the low one, turns the date text into a timestamp and hands a JSON body to the presenter.
 * The fields date, halfDay, hour and minuteStr are shared by updateTime and showTimeDialog, so the
 * dialog reopens on the last time picked. When the presenter reports success, the screen either
 * opens the body-management page or returns the result to its caller, and then closes.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.VerticalScaleView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.InputBloodContract;
import com.bellalia.doctorunion.model.bean.InputBloodInfo;
import com.bellalia.doctorunion.presenter.InputBloodPresenter;
import com.bellalia.doctorunion.views.dialog.ChooseTimeDialog;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.Calendar;
import java.util.Date;

@Route(path = "/activityinputblood_1069608737/activity/InputBloodActivity")
public class InputBloodActivity extends MVPBaseActivity<InputBloodContract.IPresenter>
        implements InputBloodContract.IView, View.OnClickListener {

    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected ImageView moreImg;
    protected LinearLayout titleBarLayout;
    protected View vPopAnchor;
    protected VerticalScaleView maxVerticalView;
    protected VerticalScaleView minVerticalView;
    protected TextView maxValueTxt;
    protected TextView minValueTxt;
    protected TextView dateTxt;
    protected TextView timeTxt;
    protected RelativeLayout choiceTimeLayout;
    protected TextView saveTxt;
    private String patientId;
    private boolean isFirst;
    private String unionId;
    private Calendar calendar;
    private ChooseTimeDialog timeDialog;

    private Date date;
    private String halfDay;
    private String minuteStr;
    private String dateStr;
    private int hour;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return InputBloodPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.input_blood_layou);

        initData();
        initView();
        initClick();
    }

    /**
     * When isFirst is set, this opens MyBodyManageActivity with the union id, patient id and
     * returned info, and sets RESULT_OK with no data. Otherwise it puts the info and patient id on
     * the launching intent and returns that intent to the caller. Both paths then close this
     * screen through onBackPressed.
     */
    @Override
    public void success(InputBloodInfo info) {
        if (isFirst) {
            Intent intent = new Intent(getContext(), MyBodyManageActivity.class);
            intent.putExtra("unionId", unionId);
            intent.putExtra("patientId", patientId);
            intent.putExtra("extra_info", info);
            startActivity(intent);

            setResult(RESULT_OK);
        } else {
            Intent intent = getIntent();
            intent.putExtra("extra_info", info);
            intent.putExtra("extra_id", patientId);
            setResult(RESULT_OK, intent);
        }
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            this.onBackPressed();
        } else if (view.getId() == R.id.choice_time_layout) {
            showTimeDialog();
        } else if (view.getId() == R.id.save_txt) {
            // The values are read from the text views, which the ruler callbacks keep in step, not
            // from the rulers themselves. The date text is what gets parsed into measureTime, so
            // it must stay in a form that TimeUtils.all_element_str_2_long accepts.
            String maxValue = maxValueTxt.getText().toString();
            String minValue = minValueTxt.getText().toString();
            String time = dateTxt.getText().toString();

            int maxInt = CommonUtils.parseInt(maxValue);
            int minInt = CommonUtils.parseInt(minValue);
            // Equal values pass and only a high value below the low one is rejected. For example,
            // high 80 with low 130 shows the tip and sends nothing.
            if (maxInt < minInt) {
                showToastMsg(getString(R.string.union_input_blood_validate_tip_str));
                return;
            }

            long measureTime = TimeUtils.all_element_str_2_long(time);

            JSONObject params = new JSONObject();
            params.put("patientId", patientId);
            params.put("measureTime", measureTime);
            params.put("userId", DcUserDB.getUserId());
            // The values are sent as the displayed strings, not as the parsed ints.
            params.put("highValue", maxValue);
            params.put("lowValue", minValue);
            Log.d("DcNet", "inputBlood : " + params.toString());
            mPresenter.inputBlood(params);
        }
    }

    /**
     * Fills patientId, unionId and isFirst from the route extras. Both save and success depend on
     * these values.
     */
    private void initData() {
        UnionPaths.ActivityInputBlood proxy =
                UnionPaths.ActivityInputBlood.with(getIntent().getExtras());
        this.patientId = proxy.getPatientId();
        this.unionId = proxy.getUnionId();
        this.isFirst = proxy.getIsFirst();
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);

        maxVerticalView = findViewById(R.id.max_vertical_view);
        minVerticalView = findViewById(R.id.min_vertical_view);

        // setNestedScrollingEnabled exists on View only from API 21, so the call is guarded.
        if (Build.VERSION.SDK_INT >= 21) {
            maxVerticalView.setNestedScrollingEnabled(false);
            minVerticalView.setNestedScrollingEnabled(false);
        }

        maxValueTxt = findViewById(R.id.max_value_txt);
        minValueTxt = findViewById(R.id.min_value_txt);
        dateTxt = findViewById(R.id.date_txt);
        timeTxt = findViewById(R.id.time_txt);

        choiceTimeLayout = findViewById(R.id.choice_time_layout);
        choiceTimeLayout.setOnClickListener(this);

        saveTxt = findViewById(R.id.save_txt);
        saveTxt.setOnClickListener(this);

        title.setText(getString(R.string.input_blood_tip_str));

        // Both rulers span 30 to 250 in steps of 5. The high ruler defaults to 130 and the low one
        // to 80. The text views are set by hand because the ruler callbacks are not wired until
        // initClick runs.
        maxVerticalView.setMin(30);
        maxVerticalView.setMax(250);
        maxVerticalView.setInterval(5);
        maxVerticalView.setTextOffset(20);
        maxVerticalView.setValue(130);

        minVerticalView.setMin(30);
        minVerticalView.setMax(250);
        minVerticalView.setInterval(5);
        minVerticalView.setTextOffset(20);
        minVerticalView.setValue(80);

        setMaxValue("130");
        setMinValue("80");

        // 初始化日期和时间
        long currentTime = System.currentTimeMillis();
        dateStr = TimeUtils.s_long_2_str(currentTime);

        calendar = Calendar.getInstance();
        date = new Date();

        // updateTime fills hour (on the 12-hour clock), halfDay and minuteStr from the current
        // time. From 9 to 19 the text shows 9:00 with the AM label, and from 20 on it shows 20:00
        // with the PM label. Before 9 it keeps updateTime's values, so 7:43 shows as "7:40".
        updateTime(date);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        String timeStr;
        if (currentHour >= 9 && currentHour < 20) {
            minuteStr = "00";
            hour = 9;
            halfDay = getString(R.string.union_am_tip_str);
            timeStr = "9:00";
        } else if (currentHour >= 20) {
            minuteStr = "00";
            hour = 20;
            halfDay = getString(R.string.union_pm_tip_str);
            timeStr = "20:00";
        } else {
            timeStr = hour + ":" + minuteStr;
        }


        dateTxt.setText(dateStr + " " + halfDay + " " + timeStr);
        // This recomputes hour, halfDay and minuteStr from the current time. The values passed to
        // the dialog therefore follow the real clock, not the 9:00 or 20:00 shown in the text.
        updateTime(date);
    }

    private void initClick() {
        // Each ruler callback copies the selected value into its own text view. The first callback
        // argument is not used.
        maxVerticalView.setRuleListener(new VerticalScaleView.ScaleCallback() {
            @Override
            public void onRulerSelected(int i, int value) {
                setMaxValue(String.valueOf(value));
            }
        });

        minVerticalView.setRuleListener(new VerticalScaleView.ScaleCallback() {
            @Override
            public void onRulerSelected(int i, int value) {
                setMinValue(String.valueOf(value));
            }
        });
    }

    /**
     * Sets the shared calendar to the given date. Calendar.HOUR gives 0 to 11. Minutes are floored
     * to a multiple of 5 and zero-padded, so 14:07 gives PM, hour 2 and "05".
     */
    private void updateTime(Date date) {
        calendar.setTime(date);

        int amPm = calendar.get(Calendar.AM_PM);

        halfDay = getString((amPm == Calendar.PM) ? R.string.union_pm_tip_str : R.string.union_am_tip_str);
        hour = calendar.get(Calendar.HOUR);

        int minuteInt = calendar.get(Calendar.MINUTE);
        minuteInt = minuteInt - minuteInt % 5;

        minuteStr = (minuteInt < 10) ? ("0" + minuteInt) : String.valueOf(minuteInt);
    }

    private void setMaxValue(String maxValue) {
        maxValueTxt.setText(maxValue);
    }

    private void setMinValue(String minValue) {
        minValueTxt.setText(minValue);
    }

    /**
     * Builds a new dialog on every open, seeded with the current date, halfDay, hour and
     * minuteStr. The result replaces the date text with the dialog's string and stores the chosen
     * date. It then reruns updateTime so the next open starts at the chosen time.
     */
    private void showTimeDialog() {
        timeDialog = new ChooseTimeDialog(this, date, halfDay, String.valueOf(hour), minuteStr);
        timeDialog.setOnTimeResultListener(new ChooseTimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String timeStr, Date date) {
                dateTxt.setText(timeStr);
                InputBloodActivity.this.date = date;
                updateTime(date);
            }
        });
        timeDialog.show();
    }
}
