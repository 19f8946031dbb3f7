package com.bellalia.mediecinelibraryrealize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.mediecinelibraryrealize.activity.ConfirmOrderActivity;
import com.bellalia.mediecinelibraryrealize.activity.DrugOrderDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecDetialActivity;
import com.bellalia.mediecinelibraryrealize.activity.MediecOrderDetailActivity;
import com.bellalia.mediecinelibraryrealize.activity.MedicineRemindActivity;
import com.bellalia.mediecinelibraryrealize.activity.OrderSuccActivity;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.db.dao.DrugRemindDao;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.patientcircle.ui.me.DrugRemindActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** G3 a doctor's drug list, its reminders and the doses taken; G4 reserving its drugs at a pharmacy; G5 the reservation. */
public class MedicineJobsTest extends JobTest {

    /** Every job here is the signed-in patient's; the login's replies get more time on a busy machine. */
    @Before
    public void signInAsThePatient() {
        app.settleMillis = 3000;
        signIn();
        app.settleMillis = 1000;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void g3_theDrugListShowsItsDoctorsReminderRingsLocallyAndATakenDoseIsReported() throws Exception {
        // the doctor's list starts tomorrow: its reminders ring from then on
        server.store.get("recipes", "7001").put("createTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
        // the doctor's card in the refill chat opens it
        app.run("click:tab_msg;wait:4;click:王建国·续方开药;wait:3;click:用药建议;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("苯磺酸氨氯地平片", "阿司匹林肠溶片")));
        // G6: a drug row opens the drug's details
        app.run("click:阿司匹林肠溶片");
        assertTrue(app.describe(), app.texts().contains("批准文号：国药准字J20130078"));
        app.run("back");

        // the doctor's reminder of the first drug (08:00 and 20:00) is stored and set on the AlarmManager
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < 50 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) app.settle(100);
        List<Alarm> stored = MedicineApplication.callInterface.getInterfacedbAlarm().queryForAll();
        assertEquals(2, stored.size());
        assertEquals(8, stored.get(0).hour);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // the reminder's screen reports the dose taken
        app.launch(new Intent(context, TimeDetailNotifactionActivity.class).putExtra("alarm", stored.get(0)));
        assertTrue(app.describe(), app.texts().contains("张三的用药：苯磺酸氨氯地平片"));
        app.run("click:right_btn");
        assertEquals("7101", server.store.all("drugTaken").get(0).getString("drugReminderId"));
    }

    /** An alarm of 张三's reminder of a drug, as the receivers hand it to the reminder screens. */
    private static Alarm alarm(String reminderId, String drug, int hour) {
        Alarm alarm = new Alarm();
        alarm.hour = hour;
        alarm.drugRemind = new DrugRemind();
        alarm.drugRemind.id = reminderId;
        alarm.drugRemind.patientName = "张三";
        alarm.drugRemind.drugName = drug;
        return alarm;
    }

    @Test
    public void g3_aDoseReportThatCannotReachTheServerIsTold() {
        app.launch(new Intent(context, TimeDetailNotifactionActivity.class).putExtra("alarm", alarm("7101", "苯磺酸氨氯地平片", 8)));
        server.stop();
        app.run("click:right_btn");
        assertEquals("提交失败，请稍后重试", AppDriver.lastToast());
    }

    @Test
    public void g3_theLastReminderClearedLeavesTheRemindersList() {
        DrugRemind remind = alarm("7101", "苯磺酸氨氯地平片", 8).drugRemind;
        remind.patientId = "1001";
        DrugRemindDao.getInstance().addOrUpdate(remind);
        app.launch(new Intent(context, DrugRemindActivity.class));
        assertTrue(app.describe(), app.texts().contains("苯磺酸氨氯地平片"));
        // the doctor's list clears the patient's stored reminders; the list reloads
        com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao.getInstance(context).clearAll("1001");
        EventBus.getDefault().post(remind);
        app.settle(200);
        assertFalse(app.describe(), app.texts().contains("苯磺酸氨氯地平片"));
    }

    private Intent drugList() {
        return new Intent(context, MediecDetialActivity.class).putExtra("recipe_id", "7001").putExtra("Patientid", "1001").putExtra("name", "张三");
    }

    @Test
    public void g4_theNearestPharmacyIsReservedWithANewAddressForDelivery() {
        locatedInDongcheng();
        app.launch(drugList());
        List<String> texts = app.texts();
        assertTrue(app.describe(), texts.indexOf("康源大药房（东城店）") < texts.indexOf("仁心药房（朝阳店）"));
        // the pharmacy finder: its shop panel's 路线 can be tapped; the shop's page offers no 结算 here
        app.run("click:ivMap;wait:2");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("推荐药店", "康源大药房（东城店）", "路线")));
        app.run("click:路线;click:vShop");
        // 药店详情: each drug at its price, its original price struck through; no 结算 from the finder
        assertEquals(MedicineRemindActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("￥38.80", "￥32.60")));
        assertFalse(app.describe(), app.texts().contains("结算"));
        app.run("click:返回;click:返回");

        app.run("click:立即下单");
        assertEquals(ConfirmOrderActivity.class, app.top().getClass());
        app.run("click:get_drug_type_layout;click:送药上门");
        assertTrue(app.describe(), app.texts().contains("收货人：张三"));

        // a new address (its area from the picker); the old one edited, then deleted
        app.run("click:address_layout;click:add_address_btn;type:name_et=李明;type:phone_et=13900000009;type:detail_address_et=宝安大道1号"
                + ";click:address_layout;click:btn_myinfo_sure;click:add_address_btn");
        JSONObject added = server.store.find("drugAddresses", a -> "李明".equals(a.getString("name")));
        assertEquals("13900000009", added.getString("contactPhone"));
        app.run("click:编辑;type:detail_address_et=东华门街道200号;click:add_address_btn");
        assertEquals("东华门街道200号", server.store.get("drugAddresses", "7701").getString("address"));
        app.run("click:编辑;click:删除;click:确定");
        assertEquals(null, server.store.get("drugAddresses", "7701"));

        app.run("click:李明;click:confirm_btn");
        assertEquals(OrderSuccActivity.class, app.top().getClass());
        JSONObject order = server.store.all("drugSalesOrders").get(0);
        assertEquals("8001", order.getString("drugStoreId"));
        assertEquals(2, order.getIntValue("deliveryType"));
        assertEquals("李明", order.getString("name"));
    }

    @Test
    public void g5_theReservationsDetailAndDrugsShowAndCancellingItFreesThePharmacies() {
        JSONObject order = new JSONObject();
        order.put("recipeId", "7001");
        order.put("patientId", "1001");
        order.put("userId", "1001");
        order.put("drugStoreId", "8001");
        order.put("deliveryType", 1);
        order.put("recipeDetailIds", "7101,7102");
        order.put("status", 1);
        order.put("salesOrderId", "XS7001");
        server.store.add("drugSalesOrders", order);
        locatedInDongcheng();

        app.launch(new Intent(context, MediecOrderDetailActivity.class).putExtra("orderId", order.getString("id")).putExtra("flag", 1));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("订单号：XS7001", "康源大药房（东城店）", "取药方式：到店自取", "药品清单（2种）")));
        app.launch(new Intent(context, DrugOrderDetailActivity.class).putExtra("salesOrderId", "XS7001"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("苯磺酸氨氯地平片", "阿司匹林肠溶片")));
        // a drug's row opens its details: its approval number and what it treats
        app.run("click:阿司匹林肠溶片");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("国药准字J20130078", "降低心肌梗死、脑卒中的风险")));
        app.run("click:iv_closed");

        app.launch(drugList());
        // G3: the reserved drugs are bought, so their reminders can be set
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("等待药店接单", "取消订单", "提醒我")));
        assertFalse(app.texts().contains("仁心药房（朝阳店）"));
        // its reminder shows the doctor's times; a time set there shows when it is opened again
        app.run("click:提醒我");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("08:00", "20:00")));
        app.run("pick:numberPicker1=09:00;scroll:right_menu;click:right_menu;click:提醒我");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("09:00", "20:00")));
        app.run("back");
        app.run("click:取消订单;click:确定");
        assertEquals(4, order.getIntValue("status"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("仁心药房（朝阳店）", "立即下单")));
    }

    @Test
    public void g3_theDrugListShowsItsDrugCount() {
        app.launch(drugList());
        assertTrue(app.describe(), app.texts().contains("药品清单（2种）"));
    }
}
