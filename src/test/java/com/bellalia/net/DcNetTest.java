/*
 * Tests DcNet's asynchronous request against a local MockWebServer. The request helper queues a
 * reply, sends a GET to /x/list with page=1, and lets the callback store the parsed data, the
 * failure message and a finished flag in fields. Robolectric runs the callbacks on the main
 * looper, so the helper idles that looper in a polling loop until onFinish has run or ten seconds
 * pass. The jobs check parsing into Item on resultCode 1, the server's message on any other code,
 * and a failure when the body breaks off.
 */
package com.bellalia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class DcNetTest {

    /**
     * The data object is parsed into this type; its public fields match the reply's name and age
     * keys.
     */
    public static class Item {
        public String name;
        public int age;
    }

    /**
     * JUnit makes a new instance per test, so the server and the three result fields start fresh
     * each time.
     */
    private final MockWebServer server = new MockWebServer();
    private Item item;
    private String failure;
    private boolean finished;

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void request(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        RequestBean.Builder rb = RequestBean.builder().setUrl(server.url("/x/list").toString())
                .setMethod(RequestBean.Method.GET).putParam("page", 1);
        DcNet.with(RuntimeEnvironment.getApplication()).doAsynRequest(rb, new NormalResponseCallback<Item>() {
            @Override
            public void onSuccessful(String json, Item data) {
                item = data;
            }

            @Override
            public void onFailure(int code, String msg, String json, ResponseBean<Item> bean) {
                failure = msg;
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        });
        // Idling runs callbacks posted to the main looper, the short sleep lets the network thread
        // progress, and the ten-second limit turns a hung request into a failed assertion instead
        // of a stuck test.
        long end = System.currentTimeMillis() + 10000;
        while (!finished && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("the request did not finish", finished);
    }

    @Test
    public void getSendsItsParamsAndParsesDataIntoTheCallersType() throws Exception {
        request("{\"resultCode\":1,\"resultMsg\":\"ok\",\"data\":{\"name\":\"Li\",\"age\":30}}");
        // takeRequest returns the first request the server received, here the only one.
        RecordedRequest sent = server.takeRequest();
        assertEquals("GET", sent.getMethod());
        // For a GET the params are sent in the query string, so page=1 follows the path.
        assertTrue(sent.getPath(), sent.getPath().startsWith("/x/list?") && sent.getPath().contains("page=1"));
        assertEquals("Li", item.name);
        assertEquals(30, item.age);
        assertNull(failure);
    }

    @Test
    public void aResultCodeOtherThanOneFailsWithTheServersMessage() throws Exception {
        // resultCode 0 goes to onFailure with resultMsg, and onSuccessful never runs, so item
        // stays null.
        request("{\"resultCode\":0,\"resultMsg\":\"no such user\"}");
        assertNull(item);
        assertEquals("no such user", failure);
    }

    @Test
    public void aConnectionLostWhileTheBodyIsReadFailsAndFinishes() throws Exception {
        // the queue's first answer goes to the request: a long body (past what the app's
        // interceptor peeks) that breaks off halfway
        server.enqueue(new MockResponse().setBody("{\"resultCode\":1,\"resultMsg\":\"" + "x".repeat(200000) + "\"}")
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        // The "{}" reply is only queued behind the broken one and is not used; the helper still
        // asserts that onFinish ran after the break.
        request("{}");
        assertNull(item);
        // Only that some failure message arrived is checked, since its text depends on the
        // exception raised.
        assertNotNull(failure);
    }
}
