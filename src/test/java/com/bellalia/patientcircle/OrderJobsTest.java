/*
 * Drives the app's buying, paying and my-orders screens end to end against the in-process backend,
 * then checks both what the screens show and what the backend's store holds. Most tests sign in
 * through the overridden signIn, then step through screens with AppDriver scripts whose steps are
 * separated by semicolons. An order a test expects to be new is read at index 3 of the store's
 * order list. Some tests make orders over HTTP with the signed-in user's token, so the screens
 * find them as if already made. Amounts in the store are hundredths of the shown yuan, as 9900
 * against ¥99.
 */
package com.bellalia.patientcircle;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.im.httppolling.activities.Patient2DoctorGraphicConsultChatActivity;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.server.Im;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** E1-E3, E5, E6: buying a doctor's service, paying for it, my orders. */
public class OrderJobsTest extends JobTest {

    @Test
    public void e1_pictureConsultationFromADoctorsServiceMakesAnUnpaidOrderAtThePacksPrice() {
        signIn();
        CommonActivityUtil.startDoctorServiceActivity(app.top(), 1, "王建国", "2001", "3001", "5001");
        // next_btn is tapped before any description is typed, so the screen refuses with the toast
        // checked next; the description is typed only after that.
        app.run("wait:1;click:next;click:next_btn");
        assertEquals("请填写病情描述", AppDriver.lastToast());
        app.run("type:illDesEdit=头晕三天，血压160/100;click:next_btn");
        assertEquals(BuyActivity.class, app.top().getClass());
        // This relies on the store listing orders in the order they were made, so the fourth is
        // this test's; price 3000 is the pack's price and status 0 is the unpaid state the test's
        // name speaks of.
        JSONObject order = server.store.all("orders").get(3); // after the seed's three paid orders
        assertEquals(3000, order.getIntValue("price"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals("头晕三天，血压160/100", order.getString("illDesc"));
        // the same service again: the unfinished order is found and offered instead
        CommonActivityUtil.startDoctorServiceActivity(app.top(), 1, "王建国", "2001", "3001", "5001");
        // Seeing this notice shows that the second try found the unpaid order just stored instead
        // of making another.
        app.run("wait:1;click:next");
        assertTrue(app.describe(), app.texts().contains("您有一个未完成的图文咨询订单，请先查看"));
    }

    @Test
    public void e2_healthCareFromAUnionsServicesIsBoughtAtItsPrice() {
        signIn();
        // 健康关怀's cards name the union, its search keeps the doctors the word matches, its list narrows to the area picked
        app.launch(new Intent(RuntimeEnvironment.getApplication(), com.bellalia.patientcircle.ui.HealthCareAdActivity.class));
        app.run("wait:1");
        assertTrue(app.describe(), app.texts().contains("该服务由 糖尿病关爱联盟 提供"));
        // ime:edit_search submits the search. A doctor's name must keep a matching title and drop
        // the other doctor; the next word, matching no one, must leave only the empty placeholder.
        app.run("click:more_txt;wait:1;click:ll_commond_search_content;type:edit_search=王建国;ime:edit_search;wait:1");
        assertTrue(app.describe(), app.texts().contains("主任医师") && !app.texts().contains("赵敏"));
        app.run("type:edit_search=骨科专家;ime:edit_search;wait:1");
        assertTrue(app.describe(), app.texts().contains("暂无内容") && !app.texts().contains("主任医师"));
        // The search is cancelled first, then the area picker goes from the nationwide default to
        // a province and then a city, after which only the doctor in that area remains.
        app.run("click:cancel_text;click:全国;wait:1;click:北京;click:北京市;wait:1");
        assertTrue(app.describe(), app.texts().contains("王建国") && !app.texts().contains("赵敏"));
        // The second union's service list is opened directly with type 2, not through the card's
        // link.
        PatientCirclePaths.ActivityDoctorService.create().setType(2).setUnionId("3002").start(app.top());
        app.run("wait:1;click:赵敏;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("健康关怀服务包", "¥99")));
        app.run("click:buy_txt;wait:1;click:next");
        assertEquals(BuyActivity.class, app.top().getClass());
        JSONObject order = server.store.all("orders").get(3); // after the seed's three paid orders
        assertEquals(2, order.getIntValue("orderType"));
        // 9900 is the ¥99 shown on the pack, in hundredths.
        assertEquals(9900, order.getIntValue("totalAmount"));
    }

    @Test
    public void e3_drugRefillAsksForTheIllnessThenMakesTheOrder() {
        signIn();
        PatientCirclePaths.ActivityChooseDoctorV2.create().setUnionId("3001").start(app.top());
        app.run("wait:1;click:王建国;wait:1;click:next;wait:1");
        // The illness form is reached only after picking the doctor and pressing next; this
        // shortcut text shows it opened as a refill.
        assertTrue(app.describe(), app.texts().contains("+ 药快吃完了"));
        app.run("type:et_ill_desc=血压稳定，需要续开降压药;click:next");
        assertEquals(BuyActivity.class, app.top().getClass());
        JSONObject order = server.store.all("orders").get(3); // after the seed's three paid orders
        assertEquals(9, order.getIntValue("orderType"));
        assertEquals(1000, order.getIntValue("totalAmount"));
        // No allergy history is typed, so the order carries the form's default "无".
        assertEquals("无", order.getJSONObject("addDrugContent").getString("allergyHistory"));
    }

    @Test
    public void e5_weChatLeavesTheOrderUnpaidAndCouponWithBeansPayItWholeAndOpenItsChat() throws Exception {
        signIn();
        // The order is made over HTTP so BuyActivity can be launched straight with its id; the
        // extras below give it the price 3000 and the service details.
        String orderId = createOrder("{\"doctorId\":\"2001\",\"unionId\":\"3001\",\"packId\":\"5001\",\"orderType\":1,\"patientId\":\"1001\",\"illDesc\":\"头晕\"}");
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("price", 3000).putExtra("orderId", orderId)
                .putExtra("serviceName", 1).putExtra("desp", "图文咨询").putExtra("doctorId", "2001").putExtra("unionId", "3001");
        app.launch(buy);
        // Price 3000 less the coupon leaves 2000, shown as ¥20.00, and 2000 beans are offered to
        // cover that whole amount.
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("¥20.00", "抵扣券", "可用2000个健康豆抵扣20.00元", "¥20")));
        app.run("click:buy_txt");
        assertEquals("未安装微信", AppDriver.lastToast());
        JSONObject order = server.store.get("orders", orderId);
        assertEquals(0, order.getIntValue("status"));
        assertEquals(2000, order.getIntValue("needPay"));

        // Choosing beans and paying again covers the rest: status becomes 1, coupon 7001 is marked
        // used and the user's bean records sum to 500; wait:2 gives the payment and the chat time
        // to finish.
        app.run("click:radio_health_bean;click:buy_txt;wait:2");
        assertEquals(1, order.getIntValue("status"));
        assertEquals(500, balanceOf("1001"));
        assertEquals(1, server.store.get("coupons", "7001").getIntValue("useStatus"));
        // Paying also makes a chat group holding the patient's id, then the doctor's, and the app
        // opens that chat.
        JSONObject group = server.store.get("imGroups", order.getString("imGroupId"));
        assertEquals(java.util.Arrays.asList("1001", "2001"), Im.members(group));
        assertEquals(Patient2DoctorGraphicConsultChatActivity.class, app.top().getClass());
    }

    @Test
    public void e6_myOrdersShowTheOrderAndCancellingItChangesItsState() throws Exception {
        signIn();
        String orderId = createOrder("{\"doctorId\":\"2002\",\"unionId\":\"3002\",\"packId\":\"5003\",\"orderType\":1,\"patientId\":\"1001\"}");
        // A drug order is saved through the drug endpoint so the drug tab of my orders has an
        // unpaid row to show and open.
        post("/drug-order/drugOrder/saveOrder", "{\"prescriptionId\":\"7501\",\"details\":[{\"drugId\":\"6002\",\"number\":2}]}");
        app.run("click:tab_me;click:my_order_layout;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("待付款", "图文咨询", "20.00")));
        app.run("click:药品;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("康源大药房", "待支付", "共1件")));
        // the row opens the order's page
        app.run("click:康源大药房;wait:1");
        assertEquals(app.describe(), WebActivity.class, app.top().getClass());
        String page = shadowOf((WebView) app.top().findViewById(R.id.webview)).getLastLoadedUrl();
        // The page must end with the id the store gave the saved drug order, the only one, hence
        // index 0.
        assertTrue(page, page.endsWith("/drug-order/order.html?drugOrderId=" + server.store.all("drugOrders").get(0).getString("id")));
        // back leaves the web page; the service tab is picked again so the unpaid label opens the
        // service order's detail.
        app.run("back;click:服务");
        app.run("click:待付款");
        assertEquals(OrderInfoDetailActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("待付款", "需付款", "张三")));
        // The cancel button asks for confirmation; tapping the dialog's 取消订单 cancels, leaving
        // status 3 in the store.
        app.run("click:order_cancel;click:取消订单");
        assertEquals("订单已取消", AppDriver.lastToast());
        assertEquals(3, server.store.get("orders", orderId).getIntValue("status"));
    }

    @Test
    public void e8_couponsAreCountedByStateAndBeanTasksShowWhatTheUserHasDone() {
        signIn();
        app.run("click:tab_me;click:couponLayout;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("未使用(1)", "已使用(0)", "已过期(1)", "图文咨询抵扣券", "去使用")));
        app.run("back;scroll:health_bean_activity_layout;click:health_bean_activity_layout;wait:1");
        java.util.List<String> texts = app.texts();
        // A task's state is read three texts after its name, so this depends on the row's text
        // order; a missing name makes indexOf -1 and compares the wrong text, failing with the
        // screen's description.
        assertEquals(app.describe(), "已完成", texts.get(texts.indexOf("注册账号") + 3));
        assertEquals(app.describe(), "去完成", texts.get(texts.indexOf("病历认证") + 3));
    }

    @Test
    public void e10_aPatientIsSubmittedForAUnionsVerificationWithTheirMedicalRecord() {
        signIn();
        com.bellalia.patientcircle.ui.CaseInfoAuthActivity.start(app.top(), "1001", "张三", "110101198001010010", "", "3001");
        app.run("wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("张三", "高血压", "高血压防治联盟医患之家擅长：高血压")));
        // A four-digit number is refused with the toast before the full number is accepted.
        app.run("type:auth_no=1101;click:next_btn");
        assertEquals("请输入合法的身份证号！", AppDriver.lastToast());
        app.run("type:auth_no=110101198001010010;click:next_btn");
        assertEquals("提交成功，等待审核。", AppDriver.lastToast());
        // The submission is the first stored record, tying the user's case 6101 to auth status 0.
        JSONObject auth = server.store.all("diseaseLabelAuths").get(0);
        assertEquals("6101", auth.getString("caseId"));
        assertEquals(0, auth.getIntValue("authStatus"));
    }

    @Test
    public void e11_theHealthCarePlansFaceVisitIsRequestedAndItsExtraServicesOfferedFromItsChat() {
        signIn();
        // Message tab, the plan's chat, its "..." menu, then extra services; the waits give the
        // polling chat time to load.
        app.run("click:tab_msg;wait:4;click:王建国·高血压健康关怀;wait:3;click:...;click:增值服务;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("额外服务", "剩余2次", "使用")));
        // Requesting the face visit writes a bill whose source is the plan's order 6001, with
        // status 5.
        app.run("click:face_status_text");
        assertTrue(app.describe(), app.texts().contains("等待医生预约"));
        JSONObject bill = server.store.all("diagnoseBills").get(0);
        assertEquals("6001", bill.getString("sourceId"));
        assertEquals(5, bill.getIntValue("status"));
        app.run("click:续费购买;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("面对面诊疗", "¥50 / 1次", "立即支付")));
        app.run("click:面对面诊疗;click:立即支付;wait:2");
        assertEquals(app.describe(), com.bellalia.patientcircle.ui.me.BuyActivity.class, app.top().getClass());
        // find returns an order of type 7, the extra service bought; it links back to 6001 and
        // needPay 5000 is the ¥50 shown.
        JSONObject ext = server.store.find("orders", o -> o.getIntValue("orderType") == 7);
        assertEquals("6001", ext.getString("srcOrderId"));
        assertEquals(5000, ext.getIntValue("needPay"));
    }

    @Test
    public void inProgress_aFirstSignInShowsTheUsersOpenService() {
        // no followed disease yet: the sign-in is a first one (the interest picker comes first)
        server.store.get("users", "1001").remove("followDiseases");
        // This test logs in by its own steps, so the longer wait is set here and kept for the
        // whole test; 跳过 then passes the interest picker.
        app.settleMillis = 3000;
        app.launch(new Intent(RuntimeEnvironment.getApplication(), com.bellalia.patient.login.ui.VerifyCodeLoginActivity.class).putExtra("nextStep", false));
        app.run("type:mobileEdit=13800000001;type:password_edit=123456;click:sure_btn;wait:3;click:跳过;wait:1");
        assertTrue(app.describe(), app.texts().contains("您的高血压健康关怀服务正在进行中，可随时在会话中与医生沟通。"));
        app.run("click:立即查看;wait:1");
        assertEquals(app.describe(), com.bellalia.im.httppolling.activities.Patient2DoctorHealthPlanChatActivity.class, app.top().getClass());
    }

    @Override
    protected void signIn() {
        // the login answers later while the other test classes run beside this one
        app.settleMillis = 3000;
        // The wait goes back to 1000 ms once the main screen is reached, so only the login waits
        // longer.
        super.signIn();
        app.settleMillis = 1000;
    }

    /** Makes an order as the order screens do, with the signed-in user's token. */
    private String createOrder(String body) throws Exception {
        // The reply must carry data.orderId; a reply without data fails on getString with a
        // NullPointerException.
        return JSON.parseObject(post("/order/createOrder", body)).getJSONObject("data").getString("orderId");
    }

    private String post(String path, String body) throws Exception {
        // The token comes from the app's stored login, so this is called only after signIn.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path + "?access_token=" + UserSp.getAccessToken("")).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // Enabling output and writing a body makes HttpURLConnection send a POST; getInputStream
        // then throws IOException for an error status, failing the test.
        http.getOutputStream().write(body.getBytes(UTF_8));
        return new String(http.getInputStream().readAllBytes(), UTF_8);
    }

    private int balanceOf(String userId) {
        int sum = 0;
        // Sums every bean record of the user, so no records give 0; for example, records of 2500
        // and -2000 give 500.
        for (JSONObject b : server.store.all("beanRecords")) if (userId.equals(b.getString("userId"))) sum += b.getIntValue("amount");
        return sum;
    }

    @Test
    public void e1_aVisitExperienceTypedThenAnsweredNoIsNotSentWithTheOrder() {
        signIn();
        CommonActivityUtil.startDoctorServiceActivity(app.top(), 1, "王建国", "2001", "3001", "5001");
        // A yes answer with a typed hospital visit is switched to 否, so the order stores
        // hasGoToHospital "0" and an empty diagnosisSituation.
        app.run("wait:1;click:next;type:illDesEdit=头晕三天;click:yesRadio;type:diagnosisSituationEdit=社区医院，高血压;click:否;click:next_btn");
        assertEquals(BuyActivity.class, app.top().getClass());
        JSONObject info = server.store.all("orders").get(3).getJSONObject("diseaseInfo"); // after the seed's three paid orders
        assertEquals("0", info.getString("hasGoToHospital"));
        assertEquals("", info.getString("diagnosisSituation"));
    }

    @Test
    public void e8_theBeanTaskScreenWithNoTasksIsLeftAndReturnedTo() {
        // The tasks are cleared before sign-in so the bean screen loads none.
        server.store.all("beanTasks").clear();
        signIn();
        app.run("click:tab_me;scroll:health_bean_activity_layout;click:health_bean_activity_layout;wait:1");
        assertEquals(app.describe(), com.bellalia.patientcircle.ui.me.HealthBeanActivity.class, app.top().getClass());
        // it reloads its tasks each time it comes back to the front
        app.launch(new Intent(RuntimeEnvironment.getApplication(), android.app.Activity.class));
        // A blank Activity launched on top sends the bean screen to the back; back brings it to
        // the front again, where it reloads its empty tasks and must stay open.
        app.run("back;wait:1");
        assertEquals(app.describe(), com.bellalia.patientcircle.ui.me.HealthBeanActivity.class, app.top().getClass());
    }
}
