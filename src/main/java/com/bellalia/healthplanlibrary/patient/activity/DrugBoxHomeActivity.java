/*
 * Shows one family member's medicine box: a calendar with a month summary of dose status, and the
 * reminders for the selected day, grouped under headers by reminder time. Each onResume runs
 * getPatient, which picks the member and calls requestRecordList for currentTime. When that day
 * list loads successfully, requestDrugNotifyDayStatus fetches the month map for the calendar.
 * Calendar taps, page swipes, month changes and member switches all update the shared currentTime
 * or currentFamilyMember and reload the day list. Taps on reminders send an update request and, on
 * success, change the in-memory beans in place instead of reloading.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.adapter.DrugRemindRecordAdapter;
import com.bellalia.healthplanlibrary.patient.entity.DateInfo;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayResponse;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyDayStatusResponse;
import com.bellalia.healthplanlibrary.patient.entity.FamilyMemberResponse;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;
import com.bellalia.healthplanlibrary.patient.utils.HealthPlanSpUtils;
import com.bellalia.healthplanlibrary.patient.utils.NotificationUtil;
import com.bellalia.healthplanlibrary.patient.widget.calendar.DrugBoxCalendarView;
import com.bellalia.healthplanlibrary.patient.widget.dialog.ChangeMonthDialog;
import com.bellalia.healthplanlibrary.patient.widget.dialog.SelectPatientDialog;

import bellalia.aspectjx.track.TrackProcessKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 我的药箱主页
 * </p>
 */
@Route(path = "/activitydrugboxhome1606478555/activity/DrugBoxHomeActivity")
public class DrugBoxHomeActivity extends BaseActivity implements View.OnClickListener, DrugRemindRecordAdapter.DrugRemindRecordListener, DrugBoxCalendarView.DrugBoxCalendarListener {
    private TextView title;
    private DrugBoxCalendarView calendarView;
    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    /**
     * Family members from the latest GET_ALL_PATIENT response, replaced on every successful load;
     * it stays null until the first load arrives, and until then the title tap does nothing.
     */
    private List<FamilyMemberResponse.FamilyMember> familyMembers;
    /**
     * Member whose reminders are shown. Each request that sends patientId reads its id, so most
     * callers check it for null before loading.
     */
    private FamilyMemberResponse.FamilyMember currentFamilyMember;
    private DrugRemindRecordAdapter drugRemindAdapter;
    /**
     * Both dialogs are built lazily on first use and then reused, keeping the listeners attached
     * at that first build.
     */
    private ChangeMonthDialog changeMonthDialog;
    private SelectPatientDialog selectPatientDialog;
    //当前选中的日期
    private long currentTime = System.currentTimeMillis();

    /**
     * Launches with no extras; the patient is resolved afterwards from the cached id in
     * getPatient.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DrugBoxHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_drug_box_home);
        findViewById(R.id.back_btn).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nsl);
        findViewById(R.id.rl_remind_list).setOnClickListener(this);
        calendarView = (DrugBoxCalendarView) findViewById(R.id.calendar_view);
        calendarView.setDrugBoxCalendarListener(this);
        // The calendar starts on the current moment, matching the value currentTime received when
        // the field was initialised.
        calendarView.setCurrentTime(System.currentTimeMillis());
        drugRemindAdapter = new DrugRemindRecordAdapter(this);
        drugRemindAdapter.setDrugRemindRecordListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Scrolling is left to the enclosing NestedScrollView, so the list lays out all of its
        // rows rather than scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drugRemindAdapter);
        drugRemindAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {

            }
        });

        //是否要弹出通知dialog
        if (!NotificationUtil.isNotificationEnabled(this) && !HealthPlanSpUtils.getDisplayNotify(this)) {
            // The prompt appears at most once. The flag is stored right after showing, whichever
            // button is pressed, and the prompt is skipped whenever notifications are already
            // enabled.
            showNotifyDialog();
            HealthPlanSpUtils.setDisplayNotify(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the member list, the day's reminders and the
        // month summary are all reloaded, for example after coming back from the reminder list.
        getPatient();
    }

    /**
     * 加载日期下面的服药列表
     */
    private void requestRecordList(String ymd) {
        // Needs currentFamilyMember to be set, because its id is sent as patientId. ymd is the
        // eight-digit day string.
        showDilog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientId", currentFamilyMember.id);
        map.put("ymd", ymd);
        QuiclyHttpUtils.createMap(map)
                .get()
                .request(HealthPatientUrlConstants.GET_DRUG_NOTIFY_DAY,
                        DrugNotifyDayResponse.class, new QuiclyHttpUtils.Callback<DrugNotifyDayResponse>() {
                            @Override
                            public void call(boolean success, DrugNotifyDayResponse response, String e) {
                                dismissDialog();
                                if (success) {
                                    List<DrugNotifyDayResponse.RecordsBean> dataList = new ArrayList<>();
                                    final List<DrugNotifyDayResponse.RecordsBean> records = response.data.records;
                                    // An empty or missing record list shows the empty layout and
                                    // still passes an empty list to the adapter, which clears the
                                    // previous day's rows.
                                    if (MiscUitl.isEmpty(records)) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    } else {
                                        emptyLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        //从小到大
                                        Collections.sort(records, new Comparator<DrugNotifyDayResponse.RecordsBean>() {
                                            @Override
                                            public int compare(DrugNotifyDayResponse.RecordsBean o1, DrugNotifyDayResponse.RecordsBean o2) {
                                                // Compares notifyTime numerically, so sections come
                                                // out in ascending time order. Collections.sort is
                                                // stable, so records that share a time keep their
                                                // relative order.
                                                return Long.valueOf(o1.notifyTime).compareTo(Long.valueOf(o2.notifyTime));
                                            }
                                        });
                                        // Groups the sorted records by notifyTime. The first
                                        // record of each time creates a header bean that owns the
                                        // child list, and the map finds that list for later
                                        // records with the same time. For example, sorted times
                                        // 800, 900, 900 produce headers for 800 and 900, and the
                                        // second 900 record goes straight into the 900 list
                                        // through the else branch.
                                        HashMap<Long, List<DrugNotifyDayResponse.RecordsBean>> map = new HashMap<>();
                                        List<DrugNotifyDayResponse.RecordsBean> sectionBeans = new ArrayList<>();
                                        for (int i = 0; i < records.size(); i++) {
                                            DrugNotifyDayResponse.RecordsBean bean = records.get(i);
                                            List<DrugNotifyDayResponse.RecordsBean> recordsBeans = map.get(bean.notifyTime);
                                            if (recordsBeans == null) {
                                                recordsBeans = new ArrayList<>();
                                                DrugNotifyDayResponse.RecordsBean sectionBean = new DrugNotifyDayResponse.RecordsBean();
                                                sectionBean.notifyTime = bean.notifyTime;
                                                sectionBean.isSection = true;
                                                sectionBean.recordsBeans = recordsBeans;

                                                // The first record of a time is put into its
                                                // header's list only when this check returns true.
                                                if (isOnlyOneInSection("" + bean.notifyTime, records)) {
                                                    sectionBean.recordsBeans.add(bean);
                                                }

                                                map.put(bean.notifyTime, recordsBeans);
                                                sectionBeans.add(sectionBean);
                                            } else {
                                                recordsBeans.add(bean);
                                            }
                                        }

                                        // Flattens the groups into adapter order: each header
                                        // followed by its children, all in one list where
                                        // isSection tells headers from records.
                                        for (int i = 0; i < sectionBeans.size(); i++) {
                                            DrugNotifyDayResponse.RecordsBean sectionBean = sectionBeans.get(i);
                                            dataList.add(sectionBean);
                                            dataList.addAll(sectionBean.recordsBeans);
                                        }

                                        //标志最后一个section
                                        for (int i = 0; i < sectionBeans.size(); i++) {
                                            // Only the child records of the final section get
                                            // isInLastSection. The header bean itself is not
                                            // flagged, and earlier sections are left untouched.
                                            if (i == sectionBeans.size() - 1) {
                                                List<DrugNotifyDayResponse.RecordsBean> recordsBeans = sectionBeans.get(i).recordsBeans;
                                                for (int j = 0; j < recordsBeans.size(); j++) {
                                                    DrugNotifyDayResponse.RecordsBean bean = recordsBeans.get(j);
                                                    bean.isInLastSection = true;
                                                }
                                            }
                                        }
                                    }
                                    drugRemindAdapter.setList(dataList);
                                    // The month summary is requested only after a successful day
                                    // load, so every day change also reloads the whole month's
                                    // status map.
                                    requestDrugNotifyDayStatus();
                                } else {
                                    // On failure the adapter keeps its previous rows and the empty
                                    // layout keeps its previous visibility.
                                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * 判断一个section是否只有一个提醒
     *
     * @return true：一个section只有一个提醒;
     * false：一个section有多个提醒
     */
    private boolean isOnlyOneInSection(String sectionStr, List<DrugNotifyDayResponse.RecordsBean> records) {
        // flag is never changed, so the method returns false as soon as a second match is counted,
        // and true when zero or one record matches. Matching uses String.equals against each
        // record's notifyTime.
        int num = 0;
        boolean flag = false;
        for (int i = 0; i < records.size(); i++) {
            DrugNotifyDayResponse.RecordsBean bean = records.get(i);
            if (sectionStr.equals(bean.notifyTime)) {
                num++;
                if (num > 1) {
                    return flag;
                }
            }
        }
        return !flag;
    }

    /**
     * 更新服药状态
     */
    private void requestUpdateTakeDrugStatus(final DrugNotifyDayResponse.RecordsBean drugNotifyItem) {
        showDilog();
        HashMap<String, Object> map = new HashMap<>();
        // A header bean supplies the ids of its section through getSectionIds, so one request
        // updates every reminder in that time slot. A single record sends only its own id.
        if (drugNotifyItem.isSection) {
            //批量更新
            map.put("ids", drugNotifyItem.getSectionIds());
        } else {
            map.put("ids", drugNotifyItem.id);
        }
        QuiclyHttpUtils.createMap(map)
                .get()
                .request(HealthPatientUrlConstants.UPDATE_TAKE_DRUG_STATUS,
                        BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse response, String e) {
                                dismissDialog();
                                if (success) {
                                    // On success the in-memory beans are updated and
                                    // notifyDataSetChanged redraws header and child rows. Neither
                                    // the day list nor the calendar's month status is requested
                                    // again here.
                                    if (drugNotifyItem.isSection) {
                                        drugNotifyItem.updateSectionTakeDrugStatus();
                                    } else {
                                        drugNotifyItem.takeDrugStatus = 1;
                                    }
                                    drugRemindAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * 查询一整个月的服药状态汇总
     */
    private void requestDrugNotifyDayStatus() {
        // The range covers the whole month of currentTime as it stands when this method runs,
        // which is inside the day-list callback.
        String startYMD = CommonUitls.getFirstDayOfMonth(currentTime);
        String endYMD = CommonUitls.getLastDayOfMonth(currentTime);
        showDilog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("patientId", currentFamilyMember.id);
        map.put("startYMD", startYMD);
        map.put("endYMD", endYMD);
        QuiclyHttpUtils.createMap(map)
                .get()
                .request(HealthPatientUrlConstants.GET_DRUG_NOTIFY_DAY_STATUS,
                        DrugNotifyDayStatusResponse.class, new QuiclyHttpUtils.Callback<DrugNotifyDayStatusResponse>() {
                            @Override
                            public void call(boolean success, DrugNotifyDayStatusResponse response, String e) {
                                dismissDialog();
                                if (success) {
                                    HashMap<Long, DrugNotifyDayStatusResponse.DrugNotifyDayStatus> data = response.data;
                                    // Passes the response map, keyed by Long, straight to the
                                    // calendar with no merge with earlier data.
                                    calendarView.setDrugStatusMap(data);
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                                }
                            }
                        });
    }

    public void getPatient() {
        // Unlike the other requests this one shows no loading dialog. It chooses the member whose
        // id matches the cached patient id.
        QuiclyHttpUtils.createMap()
                .get()
                .request(HealthPatientUrlConstants.GET_ALL_PATIENT,
                        FamilyMemberResponse.class, new QuiclyHttpUtils.Callback<FamilyMemberResponse>() {
                            @Override
                            public void call(boolean success, FamilyMemberResponse response,
                                             String e) {
                                if (success) {
                                    familyMembers = response.data;
                                    if (MiscUitl.isEmpty(familyMembers)) {
                                        return;
                                    }
                                    // Selection rule: a cached id found in the list wins.
                                    // Otherwise, or when nothing is cached, the first member is
                                    // used and its id is cached. For example, with no cached id
                                    // and members [A, B], A is selected and A's id is stored.
                                    String patientId = HealthPlanSpUtils.getPatientId(DrugBoxHomeActivity.this);
                                    if (!TextUtils.isEmpty(patientId)) {
                                        for (int i = 0; i < familyMembers.size(); i++) {
                                            FamilyMemberResponse.FamilyMember member = familyMembers.get(i);
                                            if (patientId.equals(member.id)) {
                                                currentFamilyMember = member;
                                                currentFamilyMember.isCheck = true;
                                                break;
                                            }
                                        }
                                        //缓存的ID在当前的列表中找不到
                                        if (currentFamilyMember == null) {
                                            // This fallback runs only while currentFamilyMember is
                                            // still null, that is, until a member has first been
                                            // chosen. On later resumes an unmatched cached id
                                            // leaves the earlier member in place.
                                            currentFamilyMember = familyMembers.get(0);
                                            currentFamilyMember.isCheck = true;
                                            HealthPlanSpUtils.setPatientId(DrugBoxHomeActivity.this, currentFamilyMember.id);
                                        }
                                    } else {
                                        //缓存为空
                                        currentFamilyMember = familyMembers.get(0);
                                        currentFamilyMember.isCheck = true;
                                        HealthPlanSpUtils.setPatientId(DrugBoxHomeActivity.this, currentFamilyMember.id);
                                    }
                                    title.setText(currentFamilyMember.name);
                                    // Reloads the day list for the stored currentTime, so a resume
                                    // keeps whatever day the user had selected.
                                    requestRecordList(getYmd(currentTime));
                                } else {
                                    ToastUtil.showToast(getApplicationContext(), response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Static and shared by all instances. It writes year, month and day as eight digits with no
     * separators, the form sent as ymd.
     */
    public static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public String getYmd(long time) {
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.rl_remind_list) {
            // The reminder list needs a patient id, so the tap is ignored until getPatient has
            // chosen a member.
            if (currentFamilyMember != null) {
                TrackProcessKt.trackInfo(v, "我的药箱页", "用药提醒按钮");
                DrugRemindListActivity.start(this, currentFamilyMember.id);
            }

        } else if (i == R.id.title) {
            if (MiscUitl.isEmpty(familyMembers)) {
                return;
            }
            TrackProcessKt.trackInfo(v, "我的药箱页", "上方切换就诊人");
            // The dialog is built once, from the list held at the first tap; later taps show the
            // same instance again.
            if (selectPatientDialog == null) {
                selectPatientDialog = new SelectPatientDialog(this, familyMembers);
                selectPatientDialog.setSelectPatientListener(new SelectPatientDialog.SelectPatientListener() {
                    @Override
                    public void onSelectPatient(FamilyMemberResponse.FamilyMember familyMember) {
                        title.setText(familyMember.name);
                        // Switching members keeps currentTime, so the new member's reminders load
                        // for the same day, and the choice is cached for the next getPatient.
                        currentFamilyMember = familyMember;
                        HealthPlanSpUtils.setPatientId(DrugBoxHomeActivity.this, currentFamilyMember.id);
                        requestRecordList(getYmd(currentTime));
                    }
                });
            }
            selectPatientDialog.show();
        }
    }

    /**
     * 对日期下的提醒列表的操作点击事件
     */
    @Override
    public void onTakeDrugAll(DrugNotifyDayResponse.RecordsBean drugNotifyItem) {
        // Both callbacks share one request. Whether it updates a whole time slot or one reminder
        // depends on the bean's isSection, not on which callback fired.
        requestUpdateTakeDrugStatus(drugNotifyItem);
    }

    @Override
    public void onTakeDrug(DrugNotifyDayResponse.RecordsBean drugNotifyItem) {
        requestUpdateTakeDrugStatus(drugNotifyItem);
    }

    /**
     * 日历页面itemView点击
     */
    @Override
    public void onClickDate(DateInfo dateInfo) {
        // The day list is requested only when a member is known. currentTime and the calendar's
        // selection are updated in every case, so a later getPatient loads this day.
        String ymd = getYmd(dateInfo.getDate().getTime());
        //加载条目
        if (currentFamilyMember != null) {
            requestRecordList(ymd);
        }

        currentTime = dateInfo.getDate().getTime();
        calendarView.setCurrentTime(currentTime);
    }

    /**
     * 日历页面ViewPage滑动事件
     */
    @Override
    public void onPageSelected(long currentTime) {
        String ymd = getYmd(currentTime);
        // Compares the formatted day of the stored time with that of the new page time. When they
        // are equal the reload is skipped, so a page change that lands on the same day fetches
        // nothing.
        boolean formatToday = CommonUitls.getFormatToday(this.currentTime).equals(CommonUitls.getFormatToday(currentTime));
        if (currentFamilyMember != null && !formatToday) {
            requestRecordList(ymd);
        }
        // Stored without calling calendarView.setCurrentTime, since the calendar itself reported
        // this time.
        this.currentTime = currentTime;
    }

    @Override
    public void onChangeMonth(String selectTime) {
        if (changeMonthDialog == null) {
            changeMonthDialog = new ChangeMonthDialog(this);
            changeMonthDialog.setOnTimeResultListener(new ChangeMonthDialog.OnTimeResultListener() {
                @Override
                public void onTimeResult(String timeResult) {
                    // Appends the current selection's day of month to the dialog's result before
                    // parsing, so switching month keeps the same day number. The listener reads
                    // currentTime when the result arrives, not when the dialog was built.
                    timeResult = timeResult + CommonUitls.getDayOfMonth(currentTime);
                    currentTime = CommonUitls.parseTodayChina(timeResult);
                    calendarView.setCurrentTime(currentTime);
                    if (currentFamilyMember != null) {
                        requestRecordList(CommonUitls.getFormatYMD(currentTime));
                    }
                }
            });
        }
        // The dialog is shown first and then given selectTime, on every call including reuse, so
        // it reflects the calendar's latest month.
        changeMonthDialog.show();
        changeMonthDialog.setSelectTime(selectTime);
    }

    /**
     * Builds a new dialog on each call, using the context field inherited from BaseActivity. The
     * positive action dismisses it and opens notification settings through NotificationUtil;
     * onDismiss only closes it.
     */
    public void showNotifyDialog() {
        new CustomDialog.Builder(context, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                NotificationUtil.gotoSet(DrugBoxHomeActivity.this);
            }
        })
                .setMessage("开启消息通知，您才可以收到用药提醒哟~")
                .setPositive("立即开启")
                .setCancleColor(Color.parseColor("#999999"))
                .setSureColor(Color.parseColor("#007AFF"))
                .setNegative("取消")
                .create().show();
    }

}
