/*
 * Starts the coupon screen against a local MockWebServer whose status-count reply carries the
 * counts 2, 5 and 7. It then waits for the first tab's title to show its count. The test checks
 * that the strip holds one TextView per adapter page with the adapter's title, and that the
 * selected colour follows both a tab click and a direct pager change. Before each test, setup
 * points AppConfig at the server; after each test, the server is shut down.
 */
package com.bellalia.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.me.CouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The coupon screen's tab strip: one tab a page titled by its adapter, kept in step with the pager. */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // the coupon counts 2 / 5 / 7; every other call answers ok
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any request path containing getStatusCount gets the three counts; every other
                // path gets a bare resultCode 1 reply.
                if (request.getPath().contains("getStatusCount")) {
                    return new MockResponse().setBody("{\"resultCode\":1,\"data\":{\"unUseCount\":2,\"usedCount\":5,\"overdueCount\":7}}");
                }
                return new MockResponse().setBody("{\"resultCode\":1,\"resultMsg\":\"ok\"}");
            }
        });
        // The server is started before its address is read and before the activity sends any
        // request.
        server.start();
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("调试环境", "debug", "", false, "")
                .setDebugIp(server.url("").toString().replaceAll("/$", "")));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * This casts the strip's i-th child, so a child that is not a TextView throws
     * ClassCastException.
     */
    private static TextView tab(LinearLayout strip, int i) {
        return (TextView) strip.getChildAt(i);
    }

    @Test
    public void tabsShowThePagesTitlesAndFollowTheSelection() throws Exception {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        PagerSlidingTabStrip tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.container);
        // The tab TextViews sit inside the strip's first child, not directly under the strip.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // The loop polls for up to 10 s of wall-clock time and idles the main looper so the posted
        // reply handling runs. It stops once the first title contains the unused count 2. On
        // timeout it just falls through, and the assertions below report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!tab(strip, 0).getText().toString().contains("2") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(pager.getAdapter().getPageTitle(i), tab(strip, i).getText().toString());
        }
        // The third tab's title carries the overdue count 7 from the reply.
        assertTrue(tab(strip, 2).getText().toString().contains("7"));

        tab(strip, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The clicked tab's colour is kept as the reference for the selected state.
        int selected = tab(strip, 2).getCurrentTextColor();
        assertNotEquals(selected, tab(strip, 0).getCurrentTextColor());

        // Here the pager moves without any tab click, so the strip must follow the pager's own
        // page changes.
        pager.setCurrentItem(1);
        assertEquals(selected, tab(strip, 1).getCurrentTextColor());
        assertNotEquals(selected, tab(strip, 2).getCurrentTextColor());
    }
}
