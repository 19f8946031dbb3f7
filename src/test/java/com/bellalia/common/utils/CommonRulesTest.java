/*
 * Checks several shared helpers through the app code that calls them. NoticeAdapter must show
 * relative send times, JsUrlUtils must read light-app modes from a query, UrlUtil must build and
 * parse query strings, and the account screen must sign its SMS request. Each test gets its own
 * MockWebServer. The sign test points the app at the server and recomputes the expected MD5
 * itself.
 */
package com.bellalia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.common.media.entity.CMD;
import com.bellalia.imsdk.adapter.NoticeAdapter;
import com.bellalia.imsdk.entity.NoticeModel;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.WrittenOffAccountVerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Time formatting, URL building/parsing and the phone-verification sign, through the app's own callers. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a fresh row for the position under a throwaway parent and returns the text shown in
     * its time field.
     */
    private static String timeShown(NoticeAdapter adapter, int position) {
        return ((TextView) adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.tv_time)).getText().toString();
    }

    private static NoticeModel notice(long sendTime) {
        NoticeModel n = new NoticeModel();
        n.sendTime = sendTime;
        n.content = "notice";
        return n;
    }

    @Test
    public void noticeTimesReadAsJustNowMinutesAgoYesterdayOrADate() {
        // All send times come from this one now, while the adapter reads its clock a little later.
        // Each case is chosen to stay within its band: 20 s ago reads as just now, 5 min 1 s as
        // five minutes ago, exactly one day as yesterday with the time, and 800 days as a full
        // date.
        long now = System.currentTimeMillis();
        long yesterday = now - TimeUnit.DAYS.toMillis(1);
        long longAgo = now - TimeUnit.DAYS.toMillis(800);
        NoticeAdapter adapter = new NoticeAdapter(RuntimeEnvironment.getApplication());
        adapter.addData(Arrays.asList(notice(now - 20_000), notice(now - TimeUnit.MINUTES.toMillis(5) - 1000),
                notice(yesterday), notice(longAgo)));
        assertEquals("刚刚", timeShown(adapter, 0));
        assertEquals("5分钟前", timeShown(adapter, 1));
        // Expected texts use the China locale: HH:mm after the yesterday label, and yyyy-MM-dd
        // HH:mm for older notices.
        assertEquals("昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(yesterday)), timeShown(adapter, 2));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(longAgo)), timeShown(adapter, 3));
    }

    @Test
    public void lightAppPageModesAreReadDecodedFromItsQuery() {
        // %5F is an encoded underscore, so cache_mode must come back decoded as no_cache. The #top
        // fragment must not end up in ssl_mode's value.
        CMD cmd = JsUrlUtils.getUrlWorkParams(RuntimeEnvironment.getApplication(),
                server.url("/page").toString() + "?cache_mode=no%5Fcache&ssl_mode=non_ssl#top", "");
        assertEquals("no_cache", cmd.cache_mode);
        assertEquals("non_ssl", cmd.ssl_mode);
    }

    @Test
    public void builtParamsAreEncodedAndReadBackToTheSameValues() {
        // The LinkedHashMap puts gid first, so the built URL starts with gid. The space, plus and
        // ampersand in the values must survive encoding and parse back to an equal map.
        Map<String, String> group = new LinkedHashMap<>();
        group.put("gid", "g 01");
        group.put("name", "张+&李");
        String built = UrlUtil.makeGetUrl("app://joinChatGroup", group);
        assertTrue(built, built.startsWith("app://joinChatGroup?gid=g"));
        assertEquals(group, UrlUtil.getUrlParams(built));
    }

    @Test
    public void phoneVerificationSendsTheMd5OfTheSignKeyAndPhone() throws Exception {
        // Points the app's debug environment at the server's base URL without its trailing slash.
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("调试环境", "debug", "", false, "")
                .setDebugIp(server.url("").toString().replaceAll("/$", "")));
        PatientUser user = new PatientUser();
        user.userId = "u1";
        user.telephone = "13812345678";
        // A logged-in user with this phone is saved first. Setting up the verify screen alone must
        // send the code request for that number, with no click.
        UserDao.getInstance().saveUserLogin(user);
        server.enqueue(new MockResponse().setBody("{\"resultCode\":\"1\",\"data\":{\"smsid\":\"s1\"}}"));

        Robolectric.buildActivity(WrittenOffAccountVerifyActivity.class).setup();
        // The request may arrive after setup returns, so the test waits up to 10 s for it. A null
        // result means no request came.
        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no code request reached the server", sent);
        HttpUrl url = sent.getRequestUrl();
        assertEquals("/health/user/nologin/sendSMSCodeV2", url.encodedPath());
        assertEquals("13812345678", url.queryParameter("phone"));
        // Expected sign: the MD5 of the sign key followed by the phone, in UTF-8, written as 32
        // lower-case hex digits. %032x restores the leading zeros that BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((SignUtil.getSignKey() + "13812345678").getBytes("UTF-8"))));
        assertEquals(md5, url.queryParameter("sign"));
    }
}
