/*
 * Runs Union-tab jobs end to end through the shared AppDriver app, using semicolon-separated step
 * scripts against the test server's store. Tests seed follows for user 1001 directly into the
 * store, sign in with a longer settle time, then drive the screens. They check both the texts
 * shown and the records the server holds afterwards. follows reads the store, following writes it,
 * and showsTheVideo checks the video tab's first title.
 */
package com.bellalia.doctorunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.doctorunion.activity.BloodPressureDetailActivity;
import com.bellalia.doctorunion.activity.DiagnosisRecordListActivity;
import com.bellalia.doctorunion.activity.MyBodyManageActivity;
import com.bellalia.doctorunion.activity.PatientUnionMemberActivity;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.BaseDoctorServiceActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.doctor.DoctorInfoActivity;
import com.bellalia.patientcircle.ui.doctor.MembershipListActivity;
import com.bellalia.patientcircle.ui.doctor.PatientUnionDoctorActivity;
import com.bellalia.patientcircle.ui.group.SearchDoctorActivity;
import com.bellalia.patientcommunity.activity.UnionDoctorListActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** D1-D6: the Union tab, a union's home page, its doctors, doctors and their pages, the union's services, self-management. */
public class UnionJobsTest extends JobTest {

    /**
     * The result is true when any follows record matches user 1001 and both the target type and
     * the id; find returns null when nothing matches.
     */
    private boolean follows(String targetType, String targetId) {
        return server.store.find("follows", f -> "1001".equals(f.getString("userId"))
                && targetType.equals(f.getString("targetType")) && targetId.equals(f.getString("targetId"))) != null;
    }

    /** The patient 张三 already follows these unions, the last one most recently. */
    private void following(String... unionIds) {
        // One record is added per id, in argument order; an empty call adds none, and a repeated
        // id is added twice.
        for (String id : unionIds) {
            JSONObject f = new JSONObject();
            f.put("userId", "1001");
            f.put("targetId", id);
            f.put("targetType", "union");
            server.store.add("follows", f);
        }
    }

    /** The 精彩视频 tab lists the video first. */
    private void showsTheVideo(String title) {
        // The empty-list text must be absent before the first row's title is read.
        assertFalse(app.describe(), app.texts().contains("暂无视频"));
        assertEquals(app.describe(), title, ((TextView) app.find("tik_top_tittle")).getText().toString());
    }

    /** Signs in as 张三, giving the login the time a busy machine needs. */
    private void signInPatient() {
        // Only signIn runs with 2500 ms; later steps in the test go back to 1000.
        app.settleMillis = 2500;
        signIn();
        app.settleMillis = 1000;
    }

    @Test
    public void d1_unionTabRecommendsUnionsFindsThemByNameAndFollowingOneMakesItTheTabsUnion() throws Exception {
        // The app starts as a guest: after the agreement, back leaves the screen it opens, and the
        // Union tab shows the recommended unions.
        app.launch("");
        app.run("click:agree_text_view;wait:3;back;click:tab_union");
        assertTrue(app.describe(), app.texts().containsAll(List.of("高血压防治联盟", "糖尿病关爱联盟", "家主：王建国 成员：0人")));

        // The search keeps only names containing the typed text.
        app.run("click:search_layout;type:search_edit=糖尿;ime:search_edit");
        assertTrue(app.texts().contains("糖尿病关爱联盟"));
        assertFalse(app.texts().contains("高血压防治联盟"));

        // a guest who follows signs in first
        app.run("click:cancel_text;click:关注;click:密码登录;type:mobileEdit=13800000001;type:password_edit=123456;click:sure_btn;wait:2");
        assertEquals(MainActivity.class, app.top().getClass());
        // Signing in from the follow button does not itself store the follow; the second tap below
        // does.
        assertFalse(follows("union", "3001"));
        app.run("click:关注");
        assertTrue(follows("union", "3001"));
        // After the follow, the tab shows the followed union with its switch button and services.
        assertTrue(app.describe(), app.texts().containsAll(List.of("高血压防治联盟", "切换", "医联体服务", "王建国")));
    }

    @Test
    public void d2_unionHomeShowsTheUnionItsDoctorsAndServicesFollowsAndSwitches() {
        // Union 3001 is added last, so it is the one the tab opens.
        following("3002", "3001");
        signInPatient();
        app.run("click:tab_union;wait:2");
        assertTrue(app.describe(), app.texts().containsAll(List.of("高血压防治联盟", "擅长：高血压", "推荐医生", "王建国", "孙立", "图文咨询", "续方开药", "自我管理")));
        assertFalse(app.texts().contains("赵敏"));
        // its 家园动态 lists its community's posts, and a row opens its post
        app.run("scroll:swipe_target;scroll:swipe_target;click:坚持三个月，血压终于稳住了");
        assertEquals(ArticleActivity.class, app.top().getClass());
        app.run("back");
        // its 粉丝福利 (the pager swiped on to its second page): its audio post only
        app.run("scroll:vp_pager");
        List<String> weal = new ArrayList<>();
        AppDriver.collect(((ViewGroup) app.find("vp_pager")).getChildAt(1), weal);
        assertTrue(weal.toString(), weal.contains("王建国主任：降压药什么时候吃最好") && !weal.contains("高血压患者的饮食建议"));
        // its 精彩视频 (on to the third page): the videos of its community
        app.run("scroll:vp_pager");
        showsTheVideo("居家测血压的正确方法");

        // The follow button toggles, removing the stored follow and then adding it back.
        app.run("click:operation_follow_btn");
        assertFalse(follows("union", "3001"));
        app.run("click:operation_follow_btn");
        assertTrue(follows("union", "3001"));

        // The switch list offers both followed unions; picking the other one returns to the main
        // screen with that union's doctors and package.
        app.run("click:change_txt");
        assertTrue(app.texts().containsAll(List.of("切换医联体", "高血压防治联盟", "糖尿病关爱联盟")));
        app.run("click:糖尿病关爱联盟");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(List.of("糖尿病关爱联盟", "赵敏", "健康关怀服务包")));
        assertFalse(app.texts().contains("王建国"));
        // the first-use guide over the switched-to union lets the user past it
        app.run("wait:2;click:我知道了");
        assertFalse(app.describe(), app.texts().contains("我知道了"));
        // 分享 → 转发至消息 puts the union's card into the picked chat
        app.run("click:more_img;click:转发至消息;wait:2;click:王建国医生;click:dialog_sure_tv;wait:1");
        assertNotNull(app.describe(), server.store.find("imMessages", m -> "6001".equals(m.getString("groupId")) && m.getIntValue("type") == 7
                && m.getString("param").contains("\"bizId\":\"3002\"")));
    }

    @Test
    public void d3_unionDoctorsAreFoundByNameAndOpenTheDoctorsPage() {
        following("3001");
        signInPatient();
        // The "more" link of the recommended doctors opens the union's member list.
        app.run("click:tab_union;wait:2;click:commend_check_more");
        assertEquals(PatientUnionMemberActivity.class, app.top().getClass());
        assertTrue(app.texts().containsAll(List.of("家主", "王建国", "孙立")));

        // a first search that finds nothing says so
        app.run("click:head_search_layout;type:search_edit=钱;ime:search_edit");
        assertTrue(app.describe(), app.texts().contains("没有搜索到“钱”相关内容"));
        // A second search replaces the empty result with the single match.
        app.run("type:search_edit=孙;ime:search_edit");
        assertTrue(app.texts().contains("孙立"));
        assertFalse(app.texts().contains("王建国"));

        app.run("click:孙立");
        assertEquals(PatientUnionDoctorActivity.class, app.top().getClass());
        // The doctor's page shows the union's doctor count, 2, matching the two members listed
        // above.
        assertTrue(app.describe(), app.texts().containsAll(List.of("孙立", "主治医师", "擅长：心律失常", "高血压防治联盟", "2位医生")));
    }

    @Test
    public void d4_doctorSearchFindsByKeywordAndDepartmentThenThePageFollowsAndMembershipsAreCancelled() {
        signInPatient();
        // Searching here needs no followed union; the hospital keyword matches the two doctors of
        // one hospital.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchDoctorActivity.class));
        app.run("type:edit_search=第一人民医院;ime:edit_search");
        assertTrue(app.texts().containsAll(List.of("王建国", "孙立")));
        assertFalse(app.texts().contains("赵敏"));
        // the area drop-down: a province's cities narrow the list to the doctors there, 全国 brings them all back
        app.run("type:edit_search=医院;ime:edit_search;click:全国;click:上海;click:上海市");
        assertTrue(app.describe(), app.texts().containsAll(List.of("上海市", "赵敏")) && !app.texts().contains("王建国"));
        // Choosing 全国 again, then the first row of the second list, brings all three doctors back.
        app.run("click:上海市;click:全国;item:lv_two=0");
        assertTrue(app.describe(), app.texts().containsAll(List.of("王建国", "赵敏", "孙立")));
        // 王建国's page: once the header is scrolled away, the tab strip pins under the title bar
        app.run("click:王建国;wait:1;scroll:居家测血压的正确方法;scroll:居家测血压的正确方法");
        // For the tab to count as pinned, its top on screen must be at or below the title line's
        // bottom: for example, a line at y 200 with height 2 needs a tab y of at least 202.
        int[] tab = new int[2], title = new int[2];
        app.find("sliding_tab").getLocationOnScreen(tab);
        android.view.View line = app.find("title_line_view");
        line.getLocationOnScreen(title);
        assertTrue(tab[1] + " above " + title[1] + "+" + line.getHeight(), tab[1] >= title[1] + line.getHeight());
        // his 精彩视频: his video, which opens on the video page
        app.run("click:精彩视频");
        showsTheVideo("居家测血压的正确方法");
        app.run("item:tik_top_recyclerview=0");
        assertEquals(app.describe(), TikTopVideoActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(List.of("居家测血压的正确方法", "@王建国")));

        // The department extra narrows the same keyword search to that department's doctors.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), SearchDoctorActivity.class).putExtra("department", "内分泌科"));
        app.run("type:edit_search=医院;ime:edit_search");
        assertTrue(app.texts().contains("赵敏"));
        assertFalse(app.texts().contains("王建国"));

        app.run("click:赵敏");
        assertEquals(DoctorInfoActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(List.of("赵敏", "副主任医师", "内分泌科 | 第二人民医院", "图文咨询", "¥20/次", "健康关怀", "¥99/月", "糖尿病关爱联盟")));
        // The doctor follow toggles like the union one, using target type "doctor".
        app.run("click:operation_follow_btn");
        assertTrue(follows("doctor", "2002"));
        app.run("click:operation_follow_btn");
        assertFalse(follows("doctor", "2002"));

        // Doctor 2001's member list, type 2, holds the only stored membership, so cancelling it
        // empties both the store and the list.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MembershipListActivity.class).putExtra("id", "2001").putExtra("type", 2));
        assertTrue(app.describe(), app.texts().containsAll(List.of("会员列表", "张三", "手机号：138****0001")));
        app.run("click:取消会员;click:确定");
        assertTrue(server.store.all("memberships").isEmpty());
        assertTrue(app.texts().contains("暂无会员"));
    }

    @Test
    public void d5_unionServiceTileLeadsToTheDoctorsWhoOpenedIt() {
        following("3001");
        signInPatient();
        // The tile opens a list of only the union's doctors who opened that service, with its
        // price.
        app.run("click:tab_union;wait:2;click:图文咨询");
        assertEquals(BaseDoctorServiceActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(List.of("王建国", "¥30", "去咨询")));
        assertFalse(app.texts().contains("孙立"));

        // the report: pick one of the union's doctors
        app.run("back;click:病情报告");
        assertEquals(app.describe(), UnionDoctorListActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(List.of("选择医生", "王建国", "孙立")));
    }

    @Test
    public void d6_selfManagementGrantsBloodPressureRemindersVisitRecordsAndQuestionnaires() throws Exception {
        following("3001");
        signInPatient();
        app.run("click:tab_union;wait:2;click:自我管理");
        assertTrue(app.texts().containsAll(List.of("欢迎加入高血压防治联盟自我管理", "血压管理", "溃疡性结肠炎")));
        // Granting two items stores one grant whose itemTypes holds both.
        app.run("click:血压管理;click:溃疡性结肠炎;click:确认授权");
        assertEquals(MyBodyManageActivity.class, app.top().getClass());
        assertNotNull(server.store.find("inspectionGrants", g -> g.getJSONArray("itemTypes").size() == 2));

        // the app refuses a systolic value under the diastolic one; the server judges the rest
        app.run("click:录入血压;type:max_value_txt=70;type:min_value_txt=80;click:save_txt");
        assertEquals("收缩压不能低于舒张压", AppDriver.lastToast());
        app.run("type:max_value_txt=160;type:min_value_txt=100;click:save_txt");
        // The 160/100 reading gets an out-of-range reply that offers a chat with a union doctor;
        // the 120/80 reading that follows does not.
        assertTrue(app.describe(), app.texts().containsAll(List.of("您的血压不在正常范围，可以问问医联体的医生", "王建国", "和他聊聊")));
        app.run("click:close_img;click:录入血压;type:max_value_txt=120;type:min_value_txt=80;click:save_txt");
        assertFalse(app.texts().contains("和他聊聊"));
        app.run("click:查看详情");
        assertEquals(BloodPressureDetailActivity.class, app.top().getClass());
        // The detail screen lists both saved readings.
        assertTrue(app.describe(), app.texts().containsAll(List.of("160/100 mmHg", "120/80 mmHg")));

        // Turning the reminder switch off must store ifOn false on the first reminder.
        app.run("back;click:rightText;click:set_open");
        assertFalse(server.store.all("inspectionReminds").get(0).getBooleanValue("ifOn"));
        app.run("back;click:量表结果");
        assertTrue(app.texts().containsAll(List.of("疾病活动度", "Mayo评分", "3分，轻度活动", "炎症性肠病生活质量问卷")));

        // a visit record with a photo from the gallery
        galleryHoldsAPicture();
        app.run("back;click:上传诊疗记录");
        // The first cell of the record grid opens the photo choice, and the settle lets its sheet
        // appear.
        app.click(((ViewGroup) app.find("record_grid")).getChildAt(0));
        app.settle(1000);
        app.run("click:从相册选择;wait:1");
        clickFirstPicture();
        // a stay in hospital: its days are asked with their unit
        app.run("click:完成;click:see_doctor_mode_txt;pick:wheelView=1;click:okBtn;type:case_history_no_et=MZ0001;click:next_btn;wait:2");
        assertTrue(app.describe(), app.texts().containsAll(List.of("住院天数", "天")));
        app.run("type:content_txt=5;click:commit_btn");
        assertEquals(MyBodyManageActivity.class, app.top().getClass());
        // The committed record carries the typed record number and the one chosen picture.
        JSONObject visit = server.store.all("visitRecords").get(0);
        assertEquals("MZ0001", visit.getString("medicalRecordNo"));
        assertEquals(1, visit.getJSONArray("picUrls").size());
        assertTrue(app.texts().contains("已上传1次诊疗记录"));
        app.run("click:诊疗记录");
        assertEquals(DiagnosisRecordListActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("就诊时间：")));
    }
}
