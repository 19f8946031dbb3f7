/*
 * Opens the order detail screen against a MockWebServer that serves an unpaid order close to its
 * payment deadline. The test then advances the main looper's clock to watch CountdownView tick and
 * expire. The dispatcher answers /order/detail twice: first with about 30 s left, then already
 * past the deadline. It records each detail path in details so the test can wait for the first
 * load and for the reload at zero. Every other path gets a plain success reply.
 */
package com.bellalia.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.me.OrderInfoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalTime;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** An unpaid order's time left to pay counts down each second; at zero the screen shows it expired and reloads the order. */
@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's threads and read by the test thread. poll blocks until a detail
     * request is recorded or its timeout ends.
     */
    private final BlockingQueue<String> details = new LinkedBlockingQueue<>();
    /**
     * Read and incremented only inside dispatch. It picks the first reply or the later
     * past-deadline reply.
     */
    private int detailCalls;

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/order/detail")) {
                    details.add(request.getPath());
                    // an unpaid order created 24 h less 30 s ago: 30 s left to pay, less the time the reply takes to show;
                    // the reload at the countdown's end finds it past its deadline, as the server would then
                    long left = detailCalls++ == 0 ? 30000 : -1000;
                    return new MockResponse().setBody("{\"resultCode\":\"1\",\"data\":{\"status\":0,\"orderType\":1,\"qty\":1,"
                            + "\"goodsUnit\":\"次\",\"createTime\":\"" + (System.currentTimeMillis() - 24 * 60 * 60 * 1000 + left) + "\"}}");
                }
                return new MockResponse().setBody("{\"resultCode\":1,\"resultMsg\":\"ok\"}");
            }
        });
        server.start();
        // The server is started before its URL is read, so the debug IP carries the bound port.
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("调试环境", "debug", "", false, "")
                .setDebugIp(server.url("").toString().replaceAll("/$", "")));
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theTimeLeftToPayCountsDownAndEnds() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoDetailActivity.class)
                .putExtra(OrderInfoDetailActivity.ORDER_ID, "o1");
        OrderInfoDetailActivity activity = Robolectric.buildActivity(OrderInfoDetailActivity.class, intent).setup().get();
        CountdownView countdown = activity.findViewById(R.id.tv_deadline_time);
        // Waits for the first detail request, then pumps the looper until the reply is drawn as
        // countdown text.
        assertNotNull(details.poll(10, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 10000;
        while (countdown.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // Parses the HH:mm:ss text into seconds. The value must be at most 30, since 30 s were
        // left when the reply was served. It must also be above 1, so the one-second tick below
        // can be checked.
        int left = LocalTime.parse(countdown.getText()).toSecondOfDay();
        assertTrue(countdown.getText().toString(), left > 1 && left <= 30);
        // Advancing the looper clock one second must lower the text by one second, for example
        // from 00:00:28 to 00:00:27.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(String.format("00:00:%02d", left - 1), countdown.getText().toString());

        // Advancing by the whole remaining time brings the countdown to zero. The countdown hides,
        // the expired label shows, the pay bar hides, and a second detail request gets the
        // past-deadline reply.
        ShadowLooper.idleMainLooper(left, TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_beyoned_deadline).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_pay).getVisibility());
        assertNotNull("the order is loaded again", details.poll(10, TimeUnit.SECONDS));
    }
}
