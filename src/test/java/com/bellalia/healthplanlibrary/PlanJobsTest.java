/*
 * Runs the patient's care-plan screens end to end on the seed data of order 6001: the to-do
 * helper, the schedule, questionnaires, check items, uploads, buying a pack and picking check
 * items. Screens are reached by scripted clicks from the plan chat or launched by Intent through
 * open, which then polls waitFor until a text that only shows after loading appears. clickIn and
 * beside find a card's button by climbing from a text to its ancestors and searching each subtree.
 * pickPhoto uses JobTest's gallery helpers to attach one picture. Each test pairs what the screen
 * shows with what server.store kept.
 */
package com.bellalia.healthplanlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.healthplanlibrary.doctor.activity.CheckItemTodoActivity;
import com.bellalia.healthplanlibrary.doctor.activity.QuestionLifeScaleFeedbackActivity;
import com.bellalia.healthplanlibrary.doctor.activity.UploadDataDetailActivity;
import com.bellalia.healthplanlibrary.patient.activity.BloodNormalActivity;
import com.bellalia.healthplanlibrary.patient.activity.AttentionSearchActivity;
import com.bellalia.healthplanlibrary.patient.activity.CheckItemActivity;
import com.bellalia.healthplanlibrary.patient.activity.HealthHouseKeeperActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanFeedbackActivity;
import com.bellalia.healthplanlibrary.patient.activity.PlanOderActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.bellalia.im.httppolling.activities.CheckProjectActivity;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.ChoosePatientActivityV2;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** F1-F9: the health plan of the seed patient's order 6001, through the app's screens and the stand-in backend. */
public class PlanJobsTest extends JobTest {

    @Test
    public void f1_thePlanChatsCardOpensTheHelperWithTasksAndNoticesAndReadingTheNoticesMarksThemDone() {
        // the seed's plan chat holds the doctor's to-do card
        signIn();
        // The helper's lists arrive from the server at no fixed time, so waitFor polls for the
        // card's button instead of relying on a fixed wait.
        app.run("click:tab_msg;wait:4;click:王建国·高血压健康关怀;wait:3;click:健康管家待办");
        waitFor("立即查看");
        assertEquals(app.describe(), HealthHouseKeeperActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("任务(5)", "通知(2)", "高血压生活质量问卷", "血压复查")));
        // Opening the notices tab marks them read on the server: the count drops to 0 and notice
        // 7511 becomes done, while task 7501 stays undone, so tasks are untouched.
        app.run("click:通知(2)");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("复诊提醒", "通知(0)")));
        assertTrue(server.store.get("carePlanTodos", "7511").getBooleanValue("done"));
        assertFalse(server.store.get("carePlanTodos", "7501").getBooleanValue("done"));
    }

    @Test
    public void f2_scheduleLoadsPageByPageShowsTeamAndDrugsAndEndsThePlan() {
        openSchedule();
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("正在使用：高血压健康关怀计划", "王建国专家组 (2)", "2026-01-28")));
        assertFalse(app.texts().contains("2026-02-13"));
        ((SwipeRefreshLayout) app.find("swipe_fresh_layout")).setLoadingMore(true);
        waitFor("2026-02-13");
        assertTrue(app.describe(), app.texts().contains("2026-02-13"));
        app.run("click:王建国专家组 (2)");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("王建国", "孙立")));
        app.run("back;click:用药关怀 (1)");
        assertTrue(app.describe(), app.texts().contains("硝苯地平控释片"));
        // the doctor sets the drugs: no − or + to change them
        assertTrue(app.find("img_jian") == null && app.find("img_add") == null);
        app.run("back;click:结束健康关怀;click:确定");
        // Ending is checked on the plan's stored planStatus and by the schedule screen no longer
        // being on top.
        assertEquals(0, server.store.get("carePlans", "7001").getIntValue("planStatus"));
        assertFalse(app.top() instanceof PlanOderActivity);
        // an ended plan leaves the helper no tasks
        open(new Intent(RuntimeEnvironment.getApplication(), HealthHouseKeeperActivity.class)
                .putExtra(HealthHouseKeeperActivity.KEY_ORDER_ID, "6001"), "任务(0)");
        assertTrue(app.describe(), app.texts().contains("任务(0)"));
    }

    @Test
    public void f2_aMemberTheServerDropsLeavesTheTeamWhenTheScheduleReloads() {
        openSchedule();
        // Index 1 is removed from the plan's doctoreRatios array on the server. The trip to the
        // team screen and back makes the schedule reload, so its count falls from 2 to 1.
        server.store.get("carePlans", "7001").getJSONArray("doctoreRatios").remove(1);
        app.run("click:王建国专家组 (2);back");
        waitFor("王建国专家组 (1)");
        assertTrue(app.describe(), app.texts().contains("王建国专家组 (1)"));
    }

    @Test
    public void f3_questionnaireIsAnsweredOneQuestionAtATimeAndItsTaskIsDone() {
        openHelper();
        clickIn("高血压生活质量问卷", "立即查看");
        assertEquals(AnswerQuestionActivity.class, app.top().getClass());
        // The clicks answer each question in turn and must follow the order in which the
        // questionnaire asks them.
        app.run("click:经常偏高;click:头晕;click:确认;click:偶尔忘记");
        assertTrue(app.describe(), app.texts().contains("血压控制欠佳，建议尽快复诊调整用药。"));
        app.run("click:知道了;click:完成");
        // The task count falls from 5 to 4 once the questionnaire's care item 7102 is stored with
        // status 2.
        waitFor("任务(4)");
        assertEquals(2, server.store.get("careItems", "7102").getIntValue("status"));
        assertTrue(app.describe(), app.texts().contains("任务(4)"));
        open(new Intent(RuntimeEnvironment.getApplication(), PlanOderActivity.class).putExtra("orderid", "6001"), "高血压生活质量问卷");
        // The schedule row must not print a missing upload time as the literal null.
        assertFalse(app.describe(), app.texts().contains("上传于 null"));
        // the schedule labels the answer by its result
        assertTrue(app.describe(), app.texts().contains("异常"));
    }

    @Test
    public void f4_questionGroupIsAnsweredAndItsResultShows() {
        openHelper();
        clickIn("睡眠与情绪题组", "立即查看");
        app.run("click:很好;click:愉快");
        assertTrue(app.describe(), app.texts().contains("感谢您的回答，医生会结合您的情况给出建议。"));
        app.run("click:知道了;click:完成");
        waitFor("任务(4)");
        assertEquals(2, server.store.get("careItems", "7105").getIntValue("status"));
        // The feedback screen opened by care item id 7105 must show each numbered question
        // followed by the option chosen for it.
        open(new Intent(RuntimeEnvironment.getApplication(), QuestionLifeScaleFeedbackActivity.class).putExtra("key_care_item_id", "7105"), "很好");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("1.最近一周您的睡眠怎样？", "很好", "2.最近一周您的心情怎样？", "愉快")));
    }

    @Test
    public void f5_resultAndDoctorsReplyShowAndAMessageWithAPhotoIsStored() throws Exception {
        openSchedule();
        app.run("click:入组评估问卷");
        assertEquals(PlanFeedbackActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("偶尔偏高", "血压控制一般，请注意低盐饮食并按时服药。",
                "血压控制得还可以，饮食要少盐，下周复查时带上测量记录。")));
        app.run("click:我要留言;type:edit_desc=最近早上有点头晕");
        // The add cell is the first child of the first child of agv_photos, and this picker is
        // confirmed with its 1-of-8 button.
        pickPhoto(((ViewGroup) ((ViewGroup) app.find("agv_photos")).getChildAt(0)).getChildAt(0), "完成(1/8)");
        app.run("click:提交");
        waitFor("最近早上有点头晕");
        assertEquals(PlanFeedbackActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("最近早上有点头晕"));
        List<JSONObject> messages = server.store.all("leaveMessages");
        // The newest message is the last one in the store. Its first image URL is cut after
        // "/files/" (7 characters) to the name the server keeps, so …/files/a.png gives a.png.
        String photo = messages.get(messages.size() - 1).getJSONArray("images").getString(0);
        assertTrue(photo, server.store.files.containsKey(photo.substring(photo.lastIndexOf("/files/") + 7)));
    }

    @Test
    public void f5_aTappedPointOfTheScoreCurveShowsItsOwnAnswers() {
        // a second answer to the same questionnaire (F3), then the first result as its chat card opens it
        openHelper();
        clickIn("高血压生活质量问卷", "立即查看");
        app.run("click:经常偏高;click:头晕;click:确认;click:偶尔忘记;click:知道了;click:完成");
        waitFor("任务(4)");
        // Answer sheet 7601, the first answer, is opened with every extra a chat card would pass,
        // and waitFor polls for its option text.
        open(new Intent(RuntimeEnvironment.getApplication(), PlanFeedbackActivity.class).putExtra("title", "入组评估问卷")
                .putExtra("type", "30").putExtra("careItemId", "7100").putExtra("answerSheetId", "7601").putExtra("patientId", "1001")
                .putExtra("lifeScaleId", "8101").putExtra("version", "1").putExtra("from", "PlanOderActivity").putExtra("isFromIm", true), "偶尔偏高");
        LineChart chart = (LineChart) app.find("chart");
        // Polls up to 60 rounds of 500 ms, about 30 s, until the chart holds both answers' points.
        for (int i = 0; i < 60 && (chart.getData() == null || chart.getData().getEntryCount() < 2); i++) app.settle(500);
        assertEquals(2, chart.getData().getEntryCount());
        // the user taps the second point
        MPPointD at = chart.getTransformer(YAxis.AxisDependency.LEFT).getPixelForValues(1, chart.getData().getDataSets().get(0).getEntryForIndex(1).getY());
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.x, (float) at.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, (float) at.x, (float) at.y, 0));
        waitFor("经常偏高");
        assertTrue(app.describe(), app.texts().contains("经常偏高"));
        // The second answer's option replaces the first one's, which shows the tap loaded that
        // answer sheet.
        assertFalse(app.describe(), app.texts().contains("偶尔偏高"));
    }

    @Test
    public void f6_checkResultWithAPhotoIsSubmittedAndShowsInThePastResults() throws Exception {
        openHelper();
        clickIn("血压复查", "立即查看");
        assertEquals(CheckItemTodoActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("血压检查", "王建国提醒")));
        app.run("type:et_checkresult=128/82 mmHg");
        // Here the add cell opens a chooser first, so pickPhoto clicks its gallery entry and
        // confirms with the 1-of-9 button.
        pickPhoto(((ViewGroup) app.find("adviceGrid")).getChildAt(0), "从相册选择");
        app.run("click:提交");
        waitFor("任务(4)");
        assertTrue(server.store.get("checkItems", "7301").getBooleanValue("finished"));
        open(new Intent(RuntimeEnvironment.getApplication(), PlanOderActivity.class).putExtra("orderid", "6001"), "血压复查");
        // The schedule's care-item list is scrolled so the check's row is on screen before it is
        // clicked.
        app.run("scroll:rv_care_item;click:血压复查");
        assertEquals(BloodNormalActivity.class, app.top().getClass());
        // Both the new result and an older stored result must show in the past results.
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("128/82 mmHg", "138/88 mmHg")));
    }

    @Test
    public void f7_requestedMaterialWithAPhotoIsSubmittedAndShowsInThePastResults() throws Exception {
        openHelper();
        clickIn("上传近期心电图", "立即查看");
        app.run("type:et_remark=上周的心电图");
        pickPhoto(((ViewGroup) app.find("adviceGrid")).getChildAt(0), "从相册选择");
        app.run("click:提交");
        waitFor("任务(4)");
        assertEquals(2, server.store.get("careItems", "7104").getIntValue("status"));
        open(new Intent(RuntimeEnvironment.getApplication(), PlanOderActivity.class).putExtra("orderid", "6001"), "上传近期心电图");
        app.run("scroll:rv_care_item;click:上传近期心电图");
        assertEquals(UploadDataDetailActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("上周的心电图"));
    }

    @Test
    public void f8_doctorsCarePlanPackShowsAndBuyingGoesOnToChoosingThePatient() {
        signIn();
        open(new Intent(RuntimeEnvironment.getApplication(), PlanEditActivity.class)
                .putExtra("packId", "5004").putExtra("doctorid", "2002").putExtra("doctorName", "赵敏"), "赵敏专家组 (1)");
        // The pack, its price and a one-member team must show before buying.
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("糖尿病健康关怀", "￥99", "赵敏专家组 (1)")));
        app.run("click:立即购买");
        assertEquals(ChoosePatientActivityV2.class, app.top().getClass());
        Intent buy = app.top().getIntent();
        assertEquals("5004", buy.getStringExtra("key_pack_id"));
        // The price is passed as 9900, a hundred times the ￥99 shown, and the order type as 2.
        assertEquals(2, buy.getIntExtra("key_order_type", 0));
        assertEquals(9900, buy.getIntExtra("key_pack_price", 0));
        waitFor("张三");
        assertTrue(app.describe(), app.texts().contains("张三"));
    }

    @Test
    public void f9_checkItemsArePickedByListAndBySearchAndSentToTheChat() throws Exception {
        signIn();
        // the plan chat's menu opens the check items
        app.run("click:tab_msg;wait:4;click:王建国·高血压健康关怀;wait:3;click:...;click:检查检验");
        waitFor("检查项目");
        app.run("click:check_project_lay");
        waitFor("血液检查");
        app.run("click:血液检查");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("血常规", "肝功能")));
        app.run("back;click:血压测量");
        assertEquals(CheckProjectActivity.class, app.top().getClass());
        // Picking from the list fills the chosen-item label on the check screen.
        assertEquals("血压测量", ((TextView) app.find("choice_check_project_txt")).getText().toString());
        // the search the list's search box opens (AppDriver pauses a stopped list screen again when the pick closes it)
        open(new Intent(RuntimeEnvironment.getApplication(), AttentionSearchActivity.class).putExtra("cacheKey", "SelectAttention"), "搜索检查建议");
        app.run("type:edit_search=彩超;click:心脏彩超");
        assertEquals(CheckProjectActivity.class, app.top().getClass());
        assertEquals("心脏彩超", ((TextView) app.find("choice_check_project_txt")).getText().toString());
        // sent with a photo, the check goes into the chat; so does the drug use of the menu's 用药
        pickPhoto(((ViewGroup) ((ViewGroup) app.find("agv_photos")).getChildAt(0)).getChildAt(0), "完成(1/8)");
        app.run("click:发送");
        waitFor("检查检验");
        // The chat card's text starts with the check's name and a space, so only that prefix is
        // matched.
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("心脏彩超 ")));
        app.run("click:...;click:用药;type:drug_use_et=每天早上一片;click:提交");
        waitFor("用药情况：每天早上一片");
        assertTrue(app.describe(), app.texts().contains("用药情况：每天早上一片"));
    }

    @Test
    public void f9_aCheckItemThatCantBePickedLeavesTheListOpenAndNothingPicked() {
        // Suggestion 9103 is marked disabled on the server before sign-in, so its entry loads as
        // one that cannot be picked.
        server.store.get("checkSuggests", "9103").put("disable", true);
        signIn();
        app.run("click:tab_msg;wait:4;click:王建国·高血压健康关怀;wait:3;click:...;click:检查检验");
        waitFor("检查项目");
        app.run("click:check_project_lay");
        waitFor("血压测量");
        app.run("click:血压测量");
        assertEquals(app.describe(), CheckItemActivity.class, app.top().getClass());
        app.run("back");
        assertEquals(CheckProjectActivity.class, app.top().getClass());
        // After going back, the label is empty, so no item was picked.
        assertEquals("", ((TextView) app.find("choice_check_project_txt")).getText().toString());
    }

    /**
     * Signs in and opens the helper for order 6001, waiting until a card's view button shows.
     */
    private void openHelper() {
        signIn();
        open(new Intent(RuntimeEnvironment.getApplication(), HealthHouseKeeperActivity.class)
                .putExtra(HealthHouseKeeperActivity.KEY_ORDER_ID, "6001"), "立即查看");
    }

    /**
     * Signs in and opens the schedule for order 6001, waiting until the two-member team row shows.
     */
    private void openSchedule() {
        signIn();
        open(new Intent(RuntimeEnvironment.getApplication(), PlanOderActivity.class).putExtra("orderid", "6001"), "王建国专家组 (2)");
    }

    /** Opens the screen and lets the app run until it shows the text. */
    private void open(Intent intent, String shown) {
        app.launch(intent);
        waitFor(shown);
    }

    /** Lets the app run until the text shows (the first replies of a fresh app can be slow). */
    private void waitFor(String text) {
        // At most 60 rounds of 500 ms, about 30 s. It returns without failing, so the next
        // assertion reports a text that never showed.
        for (int i = 0; i < 60 && !app.texts().contains(text); i++) app.settle(500);
    }

    /** Clicks the button shown in the same card as the text, scrolling the list down to it when it isn't on the screen. */
    private void clickIn(String text, String button) {
        View found = beside(text, button);
        // getGlobalVisibleRect is false when the button is off screen; the list is then scrolled
        // to its last item and the search is repeated once.
        if (found == null || !found.getGlobalVisibleRect(new android.graphics.Rect())) {
            RecyclerView list = (RecyclerView) app.find("swipe_target");
            // Scrolls to the last position and settles so the new rows are bound before searching
            // again.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            app.settle(app.settleMillis);
            found = beside(text, button);
        }
        // The message carries the screen's description to show what was on it.
        if (found == null) throw new IllegalArgumentException("no " + button + " beside " + text + ": " + app.describe());
        app.click(found);
        app.settle(app.settleMillis);
    }

    /** The button shown in the same card as the text. */
    private View beside(String text, String button) {
        // Climbs from the text's view through each parent and searches the whole subtree at each
        // level, so the nearest ancestor holding a matching button wins: the same card's button
        // rather than another card's.
        for (View at = app.find(text); at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            View found = find(at, button);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View v, String text) {
        // Depth-first search for a TextView whose text equals the label exactly; the first match
        // in child order is returned.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Puts a picture in the device's images, taps the add cell, picks the picture and confirms with the button shown. */
    private void pickPhoto(View addCell, String confirm) throws Exception {
        galleryHoldsAPicture();
        app.click(addCell);
        app.settle(app.settleMillis);
        // When confirm is the chooser's label, the chooser entry is clicked first and the gallery
        // is then confirmed with the 1-of-9 button. Any other label is the gallery's own confirm
        // button.
        if (confirm.equals("从相册选择")) app.run("click:从相册选择");
        clickFirstPicture();
        app.run("click:" + (confirm.equals("从相册选择") ? "完成(1/9)" : confirm));
    }
}
