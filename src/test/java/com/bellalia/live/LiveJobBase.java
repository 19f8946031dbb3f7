/*
 * Base for the live tests: before each test it sets up the Robolectric device, and it gives
 * subclasses helpers to sign in with a longer wait, open a live's page, read id lists from the
 * server store, and post to the server as the seed doctor.
 */
package com.bellalia.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.live.ui.LiveDetailActivity;
import com.bellalia.patientcircle.JobTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The device and the helpers of the live jobs' tests (H1-H11): camera, microphone and storage granted, rings playable. */
public abstract class LiveJobBase extends JobTest {

    @Before
    public void device() {
        // the device grants the camera, the microphone and storage; rings play; the screen is locked while a call rings
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a 1000 ms duration and no preparation delay, so ringtones can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    }

    @Override
    protected void signIn() {
        // Sign-in gets a 3000 ms settle time; afterwards the field is set to 1000, not to whatever
        // value it held before.
        app.settleMillis = 3000;
        super.signIn();
        app.settleMillis = 1000;
    }

    protected Activity openLive(String id) {
        return app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra(LiveDetailActivity.KEY_LIVE_ID, id));
    }

    protected List<String> ids(String kind, String liveId, String list) {
        return server.store.get(kind, liveId).getJSONArray(list).toJavaList(String.class);
    }

    /** A call of the seed doctor's app to the server. */
    protected JSONObject asDoctor(String path, String json) throws Exception {
        // Each call issues a fresh token for the seed doctor's user and passes it as the
        // access_token query parameter.
        String token = server.store.issueToken(server.store.userByPhone("13900000001"));
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + path + "?access_token=" + token).openConnection();
        // Asking for output turns the request into a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failed request fails the test instead of
        // returning a body.
        return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

}
