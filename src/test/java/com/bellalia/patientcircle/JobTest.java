package com.bellalia.patientcircle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bellalia.patient.login.ui.VerifyCodeLoginActivity;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Base of the job tests: the stand-in backend started in-process on a free port, and the app
 * pointed at it as the start does (AppDriver).
 */
@RunWith(FreshAppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class JobTest {

    protected Server server;
    protected AppDriver app;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        app = new AppDriver(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in with phone and password on the password screen, as a user does, and lands on MainActivity. */
    protected void signIn(String phone, String password) {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeLoginActivity.class).putExtra("nextStep", false);
        app.launch(login);
        app.run("type:mobileEdit=" + phone + ";type:password_edit=" + password + ";click:sure_btn");
        app.waitUntil(() -> app.top() instanceof MainActivity, 10000);
        assertEquals(app.describe(), MainActivity.class, app.top().getClass());
    }

    /** Signs in as the seed patient 张三. */
    protected void signIn() {
        signIn("13800000001", "123456");
    }
}
