package com.bellalia.patientlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;

import org.junit.Test;

import java.util.Arrays;

/** E9 health beans: balance, a top-up by WeChat, the history, a reward to an author. */
public class HealthyBeanJobsTest extends JobTest {

    @Test
    public void e9_topUpStaysUnpaidTheHistoryShowsTheStoreAndARewardMovesBeans() {
        signIn();
        app.run("click:tab_me;click:health_bean_layout;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("2500", "300健康豆")));
        app.run("type:etAmount=300;click:tvRecharge");
        JSONObject recharge = server.store.all("beanRecharges").get(0);
        assertEquals(300, recharge.getIntValue("amount"));
        assertEquals(0, recharge.getIntValue("status"));
        assertEquals(2500, balanceOf("1001"));

        app.run("click:健康豆记录;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("注册奖励", "+2000", "发布帖子")));

        // a reward to the author of a comment, as the comment screens open it
        PatientLibraryPaths.SERVICE_PATIENT_LIBRARY.navigation().showHealthyBeanRewardDialog((FragmentActivity) app.top(), 2, "c1", "1002", "", "李四", null);
        app.run("wait:1;click:100健康豆;click:tvReward;click:确认;wait:1");
        assertEquals("送心意成功", AppDriver.lastToast());
        assertEquals(2400, balanceOf("1001"));
        assertEquals(200, balanceOf("1002"));
    }

    @Override
    protected void signIn() {
        // the login answers later while the other test classes run beside this one
        app.settleMillis = 3000;
        super.signIn();
        app.settleMillis = 1000;
    }

    private int balanceOf(String userId) {
        int sum = 0;
        for (JSONObject b : server.store.all("beanRecords")) if (userId.equals(b.getString("userId"))) sum += b.getIntValue("amount");
        return sum;
    }
}
