/*
 * Walks two account flows through the app's screens and checks both the toasts the user sees and
 * the records the server keeps. The registration test refuses a taken number and a wrong code,
 * then checks the new user is stored and signed in and lands on the disease picker. The password
 * tests reset a password with the sent code, sign in with it and then change it in the settings.
 * Each test reads codes from the server's store only after the screen has asked for them, and
 * looks up what the app changed there.
 */
package com.bellalia.patient.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.ui.ModifyPasswordActivity;
import com.bellalia.patient.login.ui.PreResetPasswdActivity;
import com.bellalia.patient.login.ui.RegisterActivity;
import com.bellalia.patient.login.ui.RegisterStep2Activity;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcommunity.activity.CommunitySelectGroupActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A3 register and A4 reset and change the password, against the stand-in backend. */
public class AccountLoginJobsTest extends JobTest {

    /**
     * Always returns a code that differs from the one sent, so the first try is sure to be
     * refused: "1111" gives "2222", while "4821" or any other code gives "1111".
     */
    private static String wrong(String code) {
        return code.equals("1111") ? "2222" : "1111";
    }

    @Test
    public void a3_registerRefusesATakenNumberAndAWrongCodeThenSignsTheNewUserIn() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        // 13800000001 already belongs to a user, so asking for a code for it must be refused with
        // the taken-number toast.
        app.run("type:phone_numer_edit=13800000001;click:send_again_btn");
        assertEquals("该手机号已注册", AppDriver.lastToast());
        app.run("type:phone_numer_edit=13800000009;click:send_again_btn");
        // This only works after send_again_btn has been clicked for this number, since the code is
        // read from what the server recorded as sent.
        String code = server.store.codeSentTo("13800000009");
        app.run("type:auth_code_edit=" + wrong(code) + ";click:sure_btn");
        assertEquals("验证码错误", AppDriver.lastToast());
        app.run("type:auth_code_edit=" + code + ";click:sure_btn");
        // describe() is the failure message, so a wrong screen reports what was actually showing.
        assertEquals(app.describe(), RegisterStep2Activity.class, app.top().getClass());
        app.run("type:name_edit=王五;type:password_edit=abc123;click:sure_btn");
        assertEquals("注册成功", AppDriver.lastToast());
        JSONObject user = server.store.userByPhone("13800000009");
        assertEquals("王五", user.getString("name"));
        // The access token the app saved locally has to map to the same stored user, which proves
        // registration also signed the user in.
        assertEquals(user, server.store.userOfToken(UserSp.getAccessToken("")));
        // The result of waitUntil is ignored, because the class assertion on the next line fails
        // if the picker never showed within 5000 ms.
        app.waitUntil(() -> app.texts().contains("糖尿病"), 5000);
        assertEquals(app.describe(), CommunitySelectGroupActivity.class, app.top().getClass());

        // a first tap chooses a disease tag; the register task's beans show on the Me tab
        app.run("click:糖尿病;click:下一步;click:糖尿病;click:next_txt");
        assertEquals("糖尿病", user.getJSONArray("followDiseases").getJSONObject(0).getString("name"));
        app.run("click:tab_me");
        // The register task's reward must appear as the text 2000 somewhere on the Me tab.
        assertTrue(app.describe(), app.texts().contains("2000"));
    }

    @Test
    public void a4_resetWithTheSentCodeThenChangeThePasswordInTheSettings() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), PreResetPasswdActivity.class));
        app.run("type:phone_numer_edit=13800000002;click:get_auth_code_btn");
        String code = server.store.codeSentTo("13800000002");
        app.run("type:auth_code_edit=" + wrong(code) + ";click:sure_btn");
        assertEquals("验证码错误", AppDriver.lastToast());
        // A single run sends the right code, then types and submits the new password on the next
        // screen.
        app.run("type:auth_code_edit=" + code + ";click:sure_btn;type:password_edit=654321;click:sure_btn");
        assertEquals(app.describe(), LoginActivity.class, app.top().getClass());
        // The reset must reach the server's record, not just end the flow.
        assertEquals("654321", server.store.userByPhone("13800000002").getString("password"));

        // signing in from the login screen the reset opened ends on the main screen
        app.run("click:pwd_login_btn;type:mobileEdit=13800000002;type:password_edit=654321;click:sure_btn");
        app.waitUntil(() -> app.top() instanceof MainActivity, 10000);
        assertEquals(app.describe(), MainActivity.class, app.top().getClass());
        app.run("click:tab_me;click:setting_img;click:password_modify_layout");
        // After the reset, 123456 is no longer the old password, so the change must fail.
        app.run("type:modifyPwdActivity_oldPwd=123456;type:modifyPwdActivity_newPwd=abcdef;click:modifyPwdActivity_submit");
        assertEquals("修改密码失败", AppDriver.lastToast());
        // Only the old password is retyped; the new-password field still holds abcdef from the
        // failed attempt.
        app.run("type:modifyPwdActivity_oldPwd=654321;click:modifyPwdActivity_submit");
        assertEquals("修改密码成功", AppDriver.lastToast());
        assertEquals("abcdef", server.store.userByPhone("13800000002").getString("password"));
    }

    @Test
    public void a4_changingThePasswordKeepsTheSignedInUsersId() {
        signIn();
        // The id is captured before the change so the id kept after it can be compared with it.
        String userId = UserSp.getUserId("");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class));
        app.run("type:modifyPwdActivity_oldPwd=123456;type:modifyPwdActivity_newPwd=abcdef;click:modifyPwdActivity_submit");
        assertEquals("修改密码成功", AppDriver.lastToast());
        assertEquals(userId, UserSp.getUserId(""));
    }
}
