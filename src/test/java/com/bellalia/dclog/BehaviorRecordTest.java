package com.bellalia.dclog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;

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

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import bellalia.aspectjx.dbs.BehaviorDbManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A behaviour record is stored, and sent to the environment's server when the app goes to the background. */
@RunWith(RobolectricTestRunner.class)
// Robolectric's SystemClock.sleep only moves its own clock: dclog reads that clock, so its save delay passes
@Config(instrumentedPackages = "com.bellalia.dclog")
public class BehaviorRecordTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<RecordedRequest> uploads = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        // every call of the app answers ok; the behaviour upload is picked out by its path
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/buryingpoint/data")) uploads.add(request);
                return new MockResponse().setBody("{\"resultCode\":1,\"resultMsg\":\"ok\"}");
            }
        });
        server.start();
        // the debug environment, as its address dialog sets it
        IpModel debug = AppConfig.ipModels.get(AppConfig.DEBUG_IP_POSTION);
        debug.setDebugIp(server.url("/").toString());
        AppConfig.changeIp(app, debug);
        PatientUser user = new PatientUser();
        user.userId = "u1";
        user.commonUser.userId = "u1";
        user.commonUser.token = "t1";
        UserDao.getInstance().saveUserLogin(user);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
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
        RecordedRequest sent = uploads.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing was sent", sent);
        assertTrue(sent.getPath(), sent.getPath().startsWith("/buryingpoint/data?"));
        JSONObject body = JSONObject.parseObject(sent.getBody().readUtf8());
        assertEquals("u1", body.getString("userId"));
        JSONArray infos = body.getJSONArray("infoList");
        assertEquals(1, infos.size());
        assertEquals("yyq_service", infos.getJSONObject(0).getString("moduleName"));
        assertEquals("service_buy", infos.getJSONObject(0).getString("eventType"));
        assertEquals("{\"serviceId\":\"s9\"}", infos.getJSONObject(0).getString("eventParam"));
        waitFor(() -> BehaviorDbManager.getRecordDao().countOf() == 0);
    }
}
