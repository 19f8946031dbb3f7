package com.bellalia.profile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.profile.patient.activity.CreateProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** E10 a medical profile for the doctor of a health-care order, made from an earlier one. */
public class ProfileJobsTest extends JobTest {

    @Test
    public void e10_aProfileImportedFromAnEarlierOneIsSentToTheOrdersDoctor() throws Exception {
        signIn();
        JSONObject beans = new JSONObject();
        beans.put("userId", "1001");
        beans.put("amount", 9900);
        server.store.add("beanRecords", beans);
        String orderId = call("order/createOrder", "{\"packId\":\"5004\",\"unionId\":\"3002\",\"orderType\":2,\"patientId\":\"1001\"}").getString("orderId");
        call("order/pay/createPreOrder", "{\"orderId\":\"" + orderId + "\",\"healthybean\":9900}");

        // the chat of the order opens the profile screen for the order
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CreateProfileActivity.class).putExtra("targetId", orderId).putExtra("type", "2"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三", "男", "13800000001")));
        app.run("click:importProfileText;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三的建档资料", "已接收", "王建国")));
        app.run("click:张三的建档资料;click:提交;wait:1");
        assertTrue(app.describe(), app.texts().contains("110101198001010010"));
        app.run("click:nextBtn;wait:1;click:submitBtn;wait:1");
        assertEquals("提交成功，等待接收。", AppDriver.lastToast());
        JSONObject record = server.store.find("patientRecords", r -> orderId.equals(r.getString("orderId")));
        assertEquals(2, record.getIntValue("status"));
        assertEquals("赵敏", record.getString("doctorName"));
        assertEquals("高血压", record.getString("diseaseName"));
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
}
