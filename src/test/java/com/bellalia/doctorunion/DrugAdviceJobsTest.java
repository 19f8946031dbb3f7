package com.bellalia.doctorunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.doctorunion.activity.medicine.DrugRecommendConfirmActivity;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.DrugOrderCommitActivity;
import com.bellalia.patientcircle.ui.DrugOrderDetailActivity;
import com.bellalia.patientcircle.ui.HistoryDrugAdviceListForBuyActivity;
import com.bellalia.patientcircle.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** G8 buying the drugs of a doctor's drug advice. */
public class DrugAdviceJobsTest extends JobTest {

    /** Every job here is the signed-in patient's; the login's replies get more time on a busy machine. */
    @Before
    public void signInAsThePatient() {
        app.settleMillis = 3000;
        signIn();
        app.settleMillis = 1000;
    }

    @Test
    public void g8_theAdvicesDrugsAreOrderedAndTheAdviceThenLeadsToTheOrdersDetail() {
        // the refill chat's bar lists the doctor's advices, each opening its order screen
        app.run("click:tab_msg;wait:4;click:王建国·续方开药;wait:3;click:用药建议单(2);wait:2");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("苯磺酸氨氯地平片", "x 2", "待支付")));
        // the newest advice comes first, marked 最新
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.indexOf("最新") < texts.indexOf("厄贝沙坦片") && texts.indexOf("厄贝沙坦片") < texts.indexOf("苯磺酸氨氯地平片"));
        // the newest advice's drug is 阿康药房's prescription drug: bought alone, on its own page after their agreement
        app.run("item:swipe_target=0:去购买;wait:2;click:tv_to_buy;wait:2;click:查看用法用量;click:确定;wait:1");
        assertEquals(app.describe(), WebActivity.class, app.top().getClass());

        Intent advice = new Intent(RuntimeEnvironment.getApplication(), DrugRecommendConfirmActivity.class)
                .putExtra("fromType", 2).putExtra("prescriptionId", "7501");
        app.launch(advice);
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("苯磺酸氨氯地平片", "盐酸二甲双胍缓释片", "需求提交")));

        app.run("click:next_text");
        assertEquals(DrugOrderCommitActivity.class, app.top().getClass());
        // 2 x 32.60 + 24.50, under the supplier's 99.00 free post: 10.00 post
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("共3件", "¥99.70")));
        app.run("click:commit_order");
        JSONObject order = server.store.all("drugOrders").get(0);
        assertEquals(9970, order.getIntValue("totalPrice"));
        assertEquals("1", server.store.get("prescriptions", "7501").getString("status"));

        app.launch(advice);
        app.run("click:需求已提交");
        assertEquals(DrugOrderDetailActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("待支付", "¥99.70", order.getString("id"))));

        // the advice reads paid only once its order is paid
        Intent advices = new Intent(RuntimeEnvironment.getApplication(), HistoryDrugAdviceListForBuyActivity.class)
                .putExtra(HistoryDrugAdviceListForBuyActivity.KEY_PATIENT_ID, "1001").putExtra(HistoryDrugAdviceListForBuyActivity.KEY_DOCTOR_ID, "2001");
        app.launch(advices);
        assertFalse(app.describe(), app.texts().contains("已支付"));
        order.put("status", 3);
        app.launch(advices);
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("已支付", "再次购买")));
    }
}
