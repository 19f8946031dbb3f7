package com.bellalia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.profile.patient.activity.CreateProfileActivity;

import org.junit.Test;

import java.util.Arrays;

/** E10 a medical profile for the doctor of a health-care order, made from an earlier one. */
public class ProfileJobsTest extends JobTest {

    @Test
    public void e10_aProfileImportedFromAnEarlierOneIsSentFromThePlanChatToTheOrdersDoctor() throws Exception {
        signIn();
        // the plan chat asks for the profile of its order until one is sent
        app.run("click:tab_msg;wait:4;click:王建国·高血压健康关怀;wait:3;click:tv_submit;wait:2");
        assertEquals(app.describe(), CreateProfileActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三", "男", "13800000001")));
        app.run("click:importProfileText;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("张三的建档资料", "已接收", "王建国")));
        // its details open on the screen: the second tab shows the earlier profile's treatment
        app.run("click:查看详情;wait:2;click:" + app.top().getResources().getStringArray(R.array.editProfileArray)[1] + ";wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("高血压", "服用降压药两年")));
        app.run("back");
        app.run("click:张三的建档资料;click:提交;wait:1");
        assertTrue(app.describe(), app.texts().contains("110101198001010010"));
        app.run("click:nextBtn;wait:1;click:submitBtn;wait:1");
        assertEquals("提交成功，等待接收。", AppDriver.lastToast());
        JSONObject record = server.store.find("patientRecords", r -> "6001".equals(r.getString("orderId")));
        assertEquals(2, record.getIntValue("status"));
        assertEquals("王建国", record.getString("doctorName"));
        assertEquals("高血压", record.getString("diseaseName"));
        assertEquals(2, JSON.parseObject(server.store.get("imGroups", "6003").getString("param")).getIntValue("recordStatus"));
    }

    @Override
    protected void signIn() {
        // the login answers later while the other test classes run beside this one
        app.settleMillis = 3000;
        super.signIn();
        app.settleMillis = 1000;
    }
}
