/*
 * Tests the patient's medicine box and medicine reminders against the server's store. A @Before
 * hook signs in with a longer settle time, so every test starts on the signed-in home. The first
 * test seeds a reminder and counts missed-dose marks by walking the view tree before and after a
 * dose is taken. The second adds a reminder with a searched drug, then edits it and checks both
 * the stored record and the listed date range.
 */
package com.bellalia.healthplanlibrary.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.patientcircle.JobTest;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** G1 the medicine box's doses of the day, G2 the medicine reminders. */
public class DrugBoxJobsTest extends JobTest {

    /** Every job here is the signed-in patient's; the login's replies get more time on a busy machine. */
    @Before
    public void signInAsThePatient() {
        // settleMillis is raised only around sign-in and set back to 1000, so the later steps wait
        // the usual time.
        app.settleMillis = 3000;
        signIn();
        app.settleMillis = 1000;
    }

    /** How many missed-dose marks the calendar shows. */
    private static int missedMarks(View v) {
        // A view that is not visible counts 0 along with its whole subtree. Otherwise it counts 1
        // if it is the flag view, plus its children's counts, so two visible flags in one calendar
        // give 2.
        if (v.getVisibility() != View.VISIBLE) return 0;
        int n = v.getId() == com.bellalia.patientcircle.R.id.iv_take_status_flag ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += missedMarks(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void g1_theBoxShowsTheDaysDosesAndATakenDoseIsNoLongerAMissedDay() throws Exception {
        JSONObject remind = new JSONObject();
        remind.put("patientId", "1001");
        remind.put("drugId", "6002");
        remind.put("quantity", "1");
        remind.put("unit", "片");
        // 00:00 is already past at nearly any run time, so today holds a past dose that has not
        // been taken.
        remind.put("notifyTimes", "00:00,23:59");
        // startTime is now and useDays is 7, so today falls inside the reminder's days.
        remind.put("startTime", System.currentTimeMillis());
        remind.put("useDays", 7);
        server.store.add("drugNotifies", remind);

        app.run("click:tab_me;click:patient_patient_layout;wait:2");
        // The calendar cell shows the bare day of the month, so on the 7th the text is "7".
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三", today, "00:00", "23:59", "苯磺酸氨氯地平片", "1片")));
        // today's 00:00 dose is past and not taken: today is a missed day
        assertEquals(1, missedMarks(app.top().getWindow().getDecorView()));

        app.run("click:服用");
        // Exactly one stored record with takeDrugStatus 1 must exist after a single tap on take.
        assertEquals(1, server.store.filter("drugNotifyRecords", r -> r.getIntValue("takeDrugStatus") == 1).size());
        assertTrue(app.texts().contains("已服用"));
        // Reopening the box reloads it, so the missed mark is worked out again from the server's
        // records.
        app.run("back;click:patient_patient_layout;wait:2");
        assertEquals(0, missedMarks(app.top().getWindow().getDecorView()));
    }

    @Test
    public void g2_aReminderIsAddedWithADrugFoundBySearchListedEditedAndTheFinishedOnesListed() throws Exception {
        app.launch("com.bellalia.healthplanlibrary.patient.activity.DrugRemindListActivity", "key_patient_id=1001");
        app.run("click:完成提醒");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("阿司匹林肠溶片", "已完结")));

        // The drug is searched by name, the search is sent through the keyboard's action, and a
        // result is chosen.
        app.run("back;click:rl_add_remind;click:rl_no_drug;type:search_edit=氨氯地平;ime:search_edit;click:选择");
        assertTrue(app.describe(), app.texts().contains("苯磺酸氨氯地平片"));
        // Each wheel is confirmed at its current value before saving.
        app.run("click:rl_usage;click:tv_confirm;click:rl_dosage;click:tv_confirm;click:rl_drug_days;click:tv_confirm;click:保存");
        JSONObject saved = server.store.find("drugNotifies", n -> "6002".equals(n.getString("drugId")));
        assertEquals("1001", saved.getString("patientId"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("苯磺酸氨氯地平片", "进行中")));

        // edited: the days wheel turned to 7 days
        app.run("click:苯磺酸氨氯地平片;click:rl_drug_days");
        ((WheelView) app.find("wheel_day")).setCurrentItem(6);
        app.run("click:tv_confirm;click:保存");
        assertEquals(7, saved.getIntValue("useDays"));
        // The last day is the start plus six days, since the first of the seven days is today: 6 ×
        // 24 × 3600 × 1000 = 518,400,000 ms.
        String lastDay = com.bellalia.common.utils.TimeUtils.d_long_2_str_d(System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        // The reminder row shows its dates as a range ending in " - " and the last day, so only
        // the end is matched.
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.endsWith(" - " + lastDay)));
    }
}
