/*
 * Each test drives the app with step strings through the inherited app driver, then checks the top
 * activity, the texts on screen, the last toast or what the server's store recorded, such as
 * issued tokens, token owners and sent codes. The first-start test launches twice, so its second
 * launch starts from what the first one left behind.
 */
package com.bellalia.patientcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A1 start (privacy, guest token, auto login) and A2 sign-in by password and by SMS code. */
public class StartJobsTest extends JobTest {

    @Test
    public void a1_firstStartAgreesAndGoesOnAsAGuest() throws Exception {
        app.launch("");
        assertTrue(app.texts().contains("同意"));
        // The three-second wait gives the start screen time to move on before the top activity is
        // checked.
        app.run("click:agree_text_view;wait:3");
        // the guest lands on the main screen with the login screen over it
        assertEquals(LoginActivity.class, app.top().getClass());
        // The access token the app saved, read with an empty default, must be one that the
        // server's store marks as issued.
        assertTrue(server.store.isIssued(UserSp.getAccessToken("")));
        app.run("back");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("首页", "联盟", "消息", "我的")));
        // the next start shows the open-screen banner over the whole screen, counting down to 跳过
        app.launch("");
        app.run("wait:1");
        // The banner counts as covering the screen when its width equals the width of the
        // activity's decor view.
        assertEquals(app.top().getWindow().getDecorView().getWidth(), app.top().findViewById(R.id.welcome_iv).getWidth());
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.startsWith("跳过")));
    }

    @Test
    public void a1_signedInUserIsLoggedInAutomaticallyOnTheNextStart() throws Exception {
        signIn();
        app.launch("");
        app.run("click:agree_text_view;wait:3");
        assertEquals(MainActivity.class, app.top().getClass());
        // Auto login is shown by the saved token belonging, in the store, to the user with id
        // 1001.
        assertEquals("1001", server.store.userOfToken(UserSp.getAccessToken("")).getString("id"));
    }

    @Test
    public void a2_passwordLoginShowsTheServersMessageThenTheUsersName() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), com.bellalia.patient.login.ui.VerifyCodeLoginActivity.class).putExtra("nextStep", false));
        app.run("type:mobileEdit=13800000001;type:password_edit=wrong1;click:sure_btn");
        // The wrong password is refused with the server's message, read from the last toast,
        // before the right one is typed into the same field.
        assertEquals("手机号或密码错误", AppDriver.lastToast());
        app.run("type:password_edit=123456;click:sure_btn;click:tab_me");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("张三"));
    }

    @Test
    public void a2_smsCodeLoginChecksTheCodeTheServerSent() {
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("nextStep", false));
        app.run("type:mobileEdit=13800000002;click:send_again_btn");
        String code = server.store.codeSentTo("13800000002");
        // Picks a code that can never match the sent one: a sent "1111" gives "2222", and any
        // other code gives "1111".
        String wrong = code.equals("1111") ? "2222" : "1111";
        app.run("type:auth_code_edit=" + wrong + ";click:login_btn");
        assertEquals("验证码错误", AppDriver.lastToast());
        app.run("type:auth_code_edit=" + code + ";click:login_btn;click:tab_me");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("李四"));
    }
}
