package com.bellalia.servicespack;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.im.httppolling.activities.PatientServicePackChatActivity;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.CaseInfoOrderActivity;
import com.bellalia.patientcircle.ui.ChooseCaseFolderActivity;
import com.bellalia.patientcircle.ui.me.BuyActivity;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** E4 buying a service pack of a union, E7 using a bought one. */
public class ServicePackJobsTest extends JobTest {

    @Test
    public void e4_aUnionsServicePackIsReadThenOrderedWithTheDefaultMedicalRecord() {
        signIn();
        ServicePackPaths.ActivityPatientTeamServicePacksList.create().setUnionId("3002").setUnionName("糖尿病关爱联盟").start(app.top());
        app.run("wait:1;click:糖尿病三个月管理方案;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("赵敏", "¥199", "90天", "图文咨询", "10次")));
        app.run("click:buy_txt;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三", "高血压", "修改病历")));
        // the record card shows what it binds and its 修改病历, no control that does nothing (a picker row's tick or edit)
        List<String> card = new ArrayList<>();
        shown(app.find("layout_case_info"), card);
        assertEquals(card.toString(), new HashSet<>(Arrays.asList("高血压", "病情描述：血压偏高两年，服用降压药。", "创建时间：2023-07-22", "修改病历")), new HashSet<>(card));
        // the patient and the record are picked again through their pickers
        app.run("click:patient_info_layout;wait:1;click:张三;wait:1;click:修改病历;wait:1");
        assertEquals(app.describe(), ChooseCaseFolderActivity.class, app.top().getClass());
        app.run("click:next_btn;wait:1");
        assertEquals(app.describe(), CaseInfoOrderActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三", "高血压")));
        app.run("type:auth_no=110101198001010011;click:next_btn");
        assertEquals(BuyActivity.class, app.top().getClass());
        JSONObject order = server.store.all("orders").get(3); // after the seed's three paid orders
        assertEquals(6, order.getIntValue("orderType"));
        assertEquals(19900, order.getIntValue("totalAmount"));
        assertEquals("6101", order.getString("illCaseId"));
    }

    @Test
    public void e7_aPaidServicePackListsItsItemsAndUsingOneSendsItAndOpensThePacksChat() throws Exception {
        signIn();
        JSONObject beans = new JSONObject();
        beans.put("userId", "1001");
        beans.put("amount", 20000);
        server.store.add("beanRecords", beans);
        String orderId = call("order/createOrder", "{\"packId\":\"6001\",\"unionId\":\"3002\",\"orderType\":6,\"patientId\":\"1001\"}").getString("orderId");
        assertTrue(call("order/pay/createPreOrder", "{\"orderId\":\"" + orderId + "\",\"healthybean\":19900}").getBooleanValue("noPay"));

        app.launch(new Intent(RuntimeEnvironment.getApplication(), OrderInfoDetailActivity.class).putExtra("orderId", orderId));
        app.run("click:order_service_pack;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("服务进行中..", "图文咨询", "共10次，剩余10次", "面诊", "使用")));
        app.run("click:使用;wait:1");
        assertEquals(PatientServicePackChatActivity.class, app.top().getClass());
        // the bar's strip counts the uses left: 10 of 图文咨询 and 1 of 面诊, one used
        assertEquals("10", ((android.widget.TextView) app.find("dot")).getText().toString());
        JSONObject item = server.store.get("orders", orderId).getJSONArray("serviceItems").getJSONObject(0);
        assertEquals(1, item.getIntValue("completeTimes"));
        String group = server.store.get("orders", orderId).getString("imGroupId");
        assertTrue(server.store.find("imMessages", m -> group.equals(m.getString("groupId"))
                && "医生您好,我选择使用服务：图文咨询".equals(m.getString("content"))) != null);
        // the chat has one bar (no chat bar's ... above it), whose 服务详情 opens the pack's menu, and its 患者信息 the patient's information
        assertFalse(app.describe(), app.texts().contains("..."));
        app.run("click:服务详情");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("检查项目", "用药方案", "患者信息")));
        app.run("click:患者信息");
        assertEquals(app.describe(), com.bellalia.patientcircle.ui.WebActivity.class, app.top().getClass());
        app.run("back");
        // the chat's unfinished items say what their numbers are
        app.run("click:tips_layout;wait:1");
        assertTrue(app.describe(), app.texts().contains("共10次，剩余9次"));
    }

    /** The texts of the visible views at or inside v, and the class of each other visible view that holds none. */
    private static void shown(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), out);
        } else {
            out.add(v instanceof TextView ? ((TextView) v).getText().toString() : v.getClass().getSimpleName());
        }
    }

    @Override
    protected void signIn() {
        // the login answers later while the other test classes run beside this one
        app.settleMillis = 3000;
        super.signIn();
        app.settleMillis = 1000;
    }

    /** A call of the order screens with the signed-in user's token; returns its data. */
    private JSONObject call(String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + path + "?access_token=" + UserSp.getAccessToken("")).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(body.getBytes(UTF_8));
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), UTF_8)).getJSONObject("data");
    }

    @Test
    public void e4_aUnionsPackPriceWithFenIsListedWithItsFen() {
        server.store.get("servicePackages", "6001").put("sellingPrice", 12345);
        signIn();
        ServicePackPaths.ActivityPatientTeamServicePacksList.create().setUnionId("3002").setUnionName("糖尿病关爱联盟").start(app.top());
        app.run("wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("糖尿病三个月管理方案", "¥123.45", "¥299")));
    }
}
