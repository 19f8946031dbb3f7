/*
 * Drives the app through the live features outside a call: the home live tab, a live's detail
 * page, reserving as a guest who signs in midway, the replay list and player, the QR poster, the
 * doctors' list and the comment box after a live ends. Most tests sign in first, open a screen by
 * clicking or by launching an activity with seeded ids, then check the top activity and its
 * visible texts.
 */
package com.bellalia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bellalia.imsdk.activities.VideoFullScreenActivity;
import com.bellalia.live.ui.LiveDetailActivity;
import com.bellalia.live.ui.LiveWatchRecordListActivity;
import com.bellalia.live.ui.MeetDoctorsActivity;
import com.bellalia.live.ui.QRInvitateActivity;
import com.bellalia.live.ui.VMeetingKickedDialogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** H1 to H7 outside the room: the live list, a live's page, reserving, replays, the QR poster, the doctors' services. */
public class LiveJobsTest extends LiveJobBase {

    @Test
    public void h1_homeLiveTabListsTheLivesAndOpensOne() {
        signIn();
        app.run("click:直播;wait:2");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("[icon] 糖尿病饮食与运动答疑", "[icon] 高血压患者的日常血压管理", "赵敏")));
        // The item is scrolled into view before it is clicked.
        app.run("scroll:[icon] 高血压患者的日常血压管理;click:[icon] 高血压患者的日常血压管理;wait:2");
        assertEquals(LiveDetailActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("预约观看", "王建国", "嘉宾", "孙立")));
    }

    @Test
    public void h3_aGuestSignsInFromTheLiveThenReservesItAndTheReservationIsKept() throws Exception {
        app.launch("");
        // Accepts the first-run agreement and goes back, leaving a signed-out app under the live
        // page.
        app.run("click:agree_text_view;wait:3;back");
        openLive("8001");
        // Sign-in runs from inside the reserve flow, so the settle time is raised for it and set
        // back to 1000 afterwards.
        app.settleMillis = 3000;
        app.run("click:预约观看;click:密码登录;type:mobileEdit=13800000001;type:password_edit=123456;click:sure_btn");
        app.settleMillis = 1000;
        // back on the live's page, its tabs rebuilt for the signed-in user
        assertEquals(app.describe(), LiveDetailActivity.class, app.top().getClass());
        app.run("click:预约观看;wait:1");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("预约成功，会在开始后通知您观看～", "已经预约")));
        // The server store must hold a reservation for live 8001 under user 1001.
        assertEquals("1001", server.store.find("liveReservations", r -> r.getString("meetingId").equals("8001")).getString("userId"));
        app.run("click:确定;back");
        // Reopening the page shows the reservation is read back rather than kept only in the first
        // page.
        openLive("8001");
        assertTrue(app.describe(), app.texts().contains("已经预约"));
    }

    @Test
    public void h4_replaysListTheRecordingsAndPlayOne() {
        signIn();
        openLive("8003");
        app.run("click:还有2个录播视频，立即查看;wait:2");
        assertEquals(LiveWatchRecordListActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("冠心病用药常见问题", "时长：30:00", "时长：40:00")));
        app.run("click:时长：40:00;wait:1");
        assertEquals(VideoFullScreenActivity.class, app.top().getClass());
        // The second recording plays from the test server's files path, passed in the videoUrl
        // extra.
        assertEquals(server.url() + "/files/replay-8003-2.mp4", app.top().getIntent().getStringExtra("videoUrl"));
    }

    @Test
    public void h6_theQrPosterShowsTheLive() {
        signIn();
        openLive("8001");
        app.run("click:iv_right;wait:1;click:直播二维码;wait:2");
        assertEquals(QRInvitateActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("直播二维码", "高血压患者的日常血压管理", "嘉宾：孙立等人", "王建国", "张三")));
    }

    @Test
    public void h7_theLiveDoctorsServices() {
        signIn();
        // Only two doctor ids are passed, so the live's guest, who is not in the list, must not
        // appear.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), MeetDoctorsActivity.class).putExtra("meetId", "8001")
                .putStringArrayListExtra("doctors", new ArrayList<>(Arrays.asList("2001", "2003"))));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("医生列表", "王建国", "图文咨询", "30", "续方开药")));
        assertFalse(app.describe(), app.texts().contains("孙立"));
    }

    @Test
    public void h5_leavingAMessageAfterTheLiveOpensTheCommentBox() {
        signIn();
        // The dialog is opened directly with live 8003 in its key_live_id extra; leaving a message
        // leads to that live's page with the publish button showing.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), VMeetingKickedDialogActivity.class).putExtra("key_live_id", "8003"));
        app.run("click:留言;wait:2");
        assertEquals(app.describe(), LiveDetailActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("发布"));
    }
}
