package com.bellalia.dclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import bellalia.aspectjx.dbs.BehaviorDbManager;

/** A behaviour record is stored, and sent to the environment's server (the stand-in backend) when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
// Robolectric's SystemClock.sleep only moves its own clock: dclog reads that clock, so its save delay passes
@Config(instrumentedPackages = "com.bellalia.dclog")
public class BehaviorRecordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void start() throws Exception {
        server = Server.start(0);
        // the debug environment, as its address dialog sets it
        IpModel debug = AppConfig.ipModels.get(AppConfig.DEBUG_IP_POSTION);
        debug.setDebugIp(server.url());
        AppConfig.changeIp(app, debug);
        PatientUser user = new PatientUser();
        user.userId = "u1";
        user.commonUser.userId = "u1";
        user.commonUser.token = "t1";
        UserDao.getInstance().saveUserLogin(user);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void aStoredRecordIsSentWhenTheAppGoesToTheBackgroundAndThenCleared() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();

        BehaviorRecord.addRecord("yyq_service", "service_buy", 1, "{\"serviceId\":\"s9\"}");
        waitFor(() -> BehaviorDbManager.getRecordDao().countOf() == 1);

        screen.pause().stop();
        // the server keeps what it took, and the app then deletes its stored rows
        waitFor(() -> BehaviorDbManager.getRecordDao().countOf() == 0);
        assertEquals(1, server.store.all("behaviorRecords").size());
        JSONObject taken = server.store.all("behaviorRecords").get(0);
        assertEquals("u1", taken.getString("userId"));
        assertEquals("yyq_service", taken.getString("moduleName"));
        assertEquals("service_buy", taken.getString("eventType"));
        assertEquals("{\"serviceId\":\"s9\"}", taken.getString("eventParam"));
    }
}
