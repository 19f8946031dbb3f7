/*
 * Exercises the signed-in user's profile, family members, settings, addresses, about page and the
 * account-closing web page, each by driving the screens and then checking the server store. Every
 * test calls signIn() first and checks the user record under key 1001 of "users", or the members,
 * applies and addresses the screens touch. Text checks go through texts(), which flattens every
 * visible text into one string. The web test reaches past the screens: it takes the page's
 * JavaScript bridge object and calls its invoke method by reflection, as the page itself would.
 */
package com.bellalia.patientcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import com.bellalia.doctorunion.address.activity.AddressManagementActivity;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.ui.WrittenOffAccountVerifyActivity;
import com.bellalia.patientcircle.ui.me.FamilyNumberActivity;
import com.bellalia.patientcircle.ui.me.SetNewPhoneNumberActivity;

import org.junit.Test;

import java.lang.reflect.Method;

/** A5-A9 (profile, family, settings, addresses, about) and the web pages with their bridge, signed in as 张三. */
public class AccountJobsTest extends JobTest {

    /**
     * Joins all visible texts with "|" so one contains() call searches them all; for example
     * ["张三丰", "高血压"] becomes "张三丰|高血压".
     */
    private String texts() {
        return String.join("|", app.texts());
    }

    @Test
    public void a5_aChangedNicknameShowsOnTheMeTabAndFollowedDiseasesChange() {
        signIn();
        app.run("click:tab_me;click:base_info_layout");
        assertTrue(app.describe(), texts().contains("高血压"));
        app.run("click:name_layout;type:ui_my_introduce_editText=张三丰;click:ui_my_introduce_button_ok");
        assertEquals("修改我的昵称成功", AppDriver.lastToast());
        // The record must end up with no followed disease after 高血压 is tapped off between the two
        // tv_right taps.
        app.run("click:my_disease;click:tv_right;click:高血压;click:tv_right");
        assertTrue(server.store.get("users", "1001").getJSONArray("followDiseases").isEmpty());
        // The added disease must be both stored and shown on the profile once the picker is closed
        // with back.
        app.run("click:tag_btn;click:冠心病;click:tv_ok;back");
        assertEquals("冠心病", server.store.get("users", "1001").getJSONArray("followDiseases").getJSONObject(0).getString("name"));
        assertTrue(app.describe(), texts().contains("冠心病"));
        // The nickname is checked only after leaving the profile, once the app has saved it.
        app.run("back");
        assertEquals("张三丰", server.store.get("users", "1001").getString("name"));
        assertTrue(app.describe(), texts().contains("张三丰"));
    }

    @Test
    public void a6_anAddedMemberIsListedAndAnInvitationCanBeAccepted() {
        signIn();
        app.run("click:tab_me;click:my_patient_info_layout");
        assertTrue(app.describe(), texts().contains("张小明"));
        // The gender and birthday are chosen through their pickers, and the birthday picker is
        // confirmed with OK.
        app.run("click:add_patient_tv;type:name_edit=张小红;click:gender_layout;click:女;click:birthday_layout;click:OK");
        // a province opens its cities; a municipality comes back at once
        app.run("click:areaRay;click:广东省;click:深圳市;click:areaRay;click:天津市");
        assertTrue(app.describe(), texts().contains("天津市"));
        // Saving without a relation must be refused, which shows the relation is required before
        // anything is stored.
        app.run("click:areaRay;click:广东省;click:深圳市;click:CommonTop_Right_Btn");
        assertEquals("请填写与患者关系", AppDriver.lastToast());
        app.run("click:relationRay;click:家人;click:CommonTop_Right_Btn");
        assertTrue(app.describe(), texts().contains("张小红"));
        JSONObject added = server.store.find("members", m -> "张小红".equals(m.getString("name")));
        // The member chosen as 女 is stored with sex "2".
        assertEquals("2", added.getString("sex"));
        // Province and city are stored separately, so they are joined here to match the pick of
        // 广东省 then 深圳市.
        assertEquals("广东省深圳市", added.getString("province") + added.getString("city"));
        app.run("click:doing_tip_text");
        assertEquals(app.describe(), FamilyNumberActivity.class, app.top().getClass());
        assertTrue(app.describe(), texts().contains("用户“李四”邀请您绑定亲情账号，请及时处理。"));
        // Accepting must mark apply 6101 with bindStatus "3" and bind member 6002 to user 1001.
        app.run("click:agreeBtn");
        assertEquals("3", server.store.get("applies", "6101").getString("bindStatus"));
        assertEquals("1001", server.store.get("members", "6002").getString("bindFamilyUserId"));
    }

    @Test
    public void a7_changingThePhoneChecksThePasswordAndTheCodeThenSignsOut() {
        signIn();
        // 000000 is not the user's password, so the phone change is stopped at the first screen.
        app.run("click:tab_me;click:setting_img;click:phone_modify_layout;type:password_edit=000000;click:sure_btn");
        assertEquals("密码输入错误", AppDriver.lastToast());
        app.run("type:password_edit=123456;click:sure_btn");
        assertEquals(app.describe(), SetNewPhoneNumberActivity.class, app.top().getClass());
        // 13800000002 belongs to another user, so no code is sent for it.
        app.run("type:phone_numer_edit=13800000002;click:get_auth_code_btn");
        assertEquals("该手机号已注册", AppDriver.lastToast());
        app.run("type:phone_numer_edit=13800000008;click:get_auth_code_btn");
        app.run("type:auth_code_edit=" + server.store.codeSentTo("13800000008") + ";click:sure_btn");
        assertEquals("13800000008", server.store.get("users", "1001").getString("telephone"));
        // After the number changes the app must sign out and show the login screen.
        assertEquals(app.describe(), LoginActivity.class, app.top().getClass());
    }

    @Test
    public void a7_thePushSwitchIsSavedAndReadBack() {
        signIn();
        // The wait:1 steps let the notification screen load its setting and the save reply arrive.
        app.run("click:tab_me;click:setting_img;click:notification_layout;wait:1;click:ispush;click:save_btn;wait:1");
        assertEquals(Boolean.FALSE, server.store.get("users", "1001").getBoolean("receivePush"));
        // The screen is left and reopened so the switch reflects what the server sends back, not
        // what was last tapped.
        app.run("back;click:notification_layout;wait:1");
        assertFalse(((android.widget.Switch) app.top().findViewById(R.id.ispush)).isChecked());
    }

    @Test
    public void a8_anAddedAddressIsListedAndADeletedOneIsGone() {
        signIn();
        app.run("click:tab_me;click:setting_img;click:address_management_layout");
        assertTrue(app.describe(), texts().contains("建国路88号1号楼101"));
        // On the list screen left_title opens a new address; on the form it submits. The area
        // keeps whatever the wheel shows when sure_txt is pressed.
        app.run("click:left_title;type:consignee_et=王小二;type:phone_et=13900000009;click:area_layout;click:sure_txt");
        // A one-character address is below the 6-character minimum, so saving is refused with that
        // toast.
        app.run("type:address_et=短;click:left_title");
        assertEquals("详细地址为6-100个字", AppDriver.lastToast());
        app.run("type:address_et=东直门内大街100号2单元;click:left_title");
        assertEquals(app.describe(), AddressManagementActivity.class, app.top().getClass());
        assertTrue(app.describe(), texts().contains("北京 北京市 东城区 东直门内大街100号2单元"));
        // Saving an existing address without changes must still report a successful edit.
        app.run("click:建国路88号1号楼101;click:left_title");
        assertEquals("编辑成功", AppDriver.lastToast());
        app.run("click:建国路88号1号楼101;click:delete_btn;click:确定");
        assertFalse(app.describe(), texts().contains("北京 北京市 朝阳区 建国路88号1号楼101"));
        // Only the address added above is left once 6201 is deleted.
        assertNull(server.store.get("addresses", "6201"));
        assertEquals(1, server.store.all("addresses").size());
    }

    @Test
    public void a8_anEditedAddressTakesTheAreaTurnedToOnItsWheel() {
        signIn();
        app.run("click:tab_me;click:setting_img;click:address_management_layout;click:建国路88号1号楼101");
        // pick turns the area wheel to the item showing 东城区 before the choice is confirmed.
        app.run("click:area_layout;pick:area_wv=东城区;click:sure_txt;click:left_title");
        assertEquals("编辑成功", AppDriver.lastToast());
        assertEquals("东城区", server.store.get("addresses", "6201").getString("area"));
    }

    @Test
    public void a9_aboutOffersTheServersNewerVersion() {
        signIn();
        app.run("click:tab_me;click:setting_img;click:about_layout;click:versionUpdate");
        // The about page must show the release notes of the newer version the server offers.
        assertTrue(app.describe(), texts().contains("修复了一些问题，提升了稳定性。"));
    }

    @Test
    public void web_theWrittenOffPageComesFromTheServerAndItsBridgeCallClosesTheAccount() throws Exception {
        signIn();
        app.run("click:tab_me;click:setting_img;click:tv_written_off");
        assertEquals(app.describe(), WebActivity.class, app.top().getClass());
        WebView page = app.top().findViewById(R.id.webview);
        // The page must be loaded from the test server, not from a bundled file.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/"));
        // the page calls window.LightJSBridge.invoke("logoutPatient", params, callback)
        Object bridge = shadowOf(page).getJavascriptInterface("LightJSBridge");
        // invoke(String, String, String) is looked up on the object registered under
        // LightJSBridge; setAccessible lets the call through even if its class is not public from
        // here.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // A null callback stands for a page that passes none.
        invoke.invoke(bridge, "logoutPatient", "{}", null);
        // The wait lets the work posted by the bridge call run, including opening the verify
        // screen.
        app.run("wait:1");
        assertEquals(app.describe(), WrittenOffAccountVerifyActivity.class, app.top().getClass());
        // The code goes to 13800000001, the signed-in account's number, which is then gone from
        // the store.
        app.run("type:auth_code_edit=" + server.store.codeSentTo("13800000001") + ";click:sure_btn;click:sure_button;wait:2");
        assertNull(server.store.userByPhone("13800000001"));
        assertEquals(app.describe(), LoginActivity.class, app.top().getClass());
    }

    @Test
    public void a7_aPickedAlertSoundIsPlayedThenSaved() {
        signIn();
        // After music02_layout is picked, back returns to the notification screen, where save
        // sends the choice.
        app.run("click:tab_me;click:setting_img;click:notification_layout;wait:1;click:diy_notification_layout;click:music02_layout;back;click:save_btn;wait:1");
        assertEquals("修改成功!", AppDriver.lastToast());
        // The chosen sound is stored inside the user's userConfig as ringSound.
        assertEquals("sound_bell02.mp3", server.store.get("users", "1001").getJSONObject("userConfig").getString("ringSound"));
    }
}
