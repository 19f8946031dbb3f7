package com.bellalia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellalia.live.ui.LiveDetailActivity;
import com.bellalia.patientcircle.AppDriver;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import io.agora.openvcall.ui.AgoraVChatTestLiveActivity;

/** JOIN and H5: a live's room (chat, likes, hand up, leave), its page's chat and an ended live's comments. */
public class LiveRoomJobsTest extends LiveJobBase {

    @Test
    public void h2_watchingALiveJoinsItsRoom() {
        signIn();
        openLive("8002");
        app.run("click:正在直播，进入直播间;wait:3");
        assertEquals(app.describe(), AgoraVChatTestLiveActivity.class, app.top().getClass());
        assertTrue(ids("lives", "8002", "roomUserIds").contains("1001"));
        // no panel the code hasn't opened (the hosts' menus, user list, settings, applications) lies over the video
        assertTrue(app.describe(), Collections.disjoint(app.texts(), Arrays.asList("申请管理员", "同意", "拒绝", "参会范围", "复制链接")));
        // the room bar's 设置 opens the settings, a tap beside their rows closes them
        app.run("click:设置");
        assertTrue(app.describe(), app.texts().contains("参会范围"));
        app.run("click:layout_setting");
        app.run("click:点赞;click:点赞;wait:2;click:举手;wait:1");
        assertEquals(2, server.store.get("lives", "8002").getIntValue("praiseCount"));
        assertEquals(Arrays.asList("1001"), ids("lives", "8002", "handUpUserIds"));
        app.run("click:说点什么…;type:et_input_msg=医生您好;ime:et_input_msg;wait:2");
        assertTrue(app.describe(), app.texts().contains("张三: 医生您好"));
        app.run("back;click:离开直播间;wait:2");
        assertEquals(LiveDetailActivity.class, app.top().getClass());
        assertFalse(ids("lives", "8002", "roomUserIds").contains("1001"));
    }

    @Test
    public void h5_liveChatAndAnEndedLivesCommentsAreStoredAndListed() {
        signIn();
        openLive("8002");
        app.run("click:互动;wait:1");
        assertTrue(app.describe(), app.texts().contains("欢迎大家来到直播间，有问题可以在这里提问。"));
        assertTrue(ids("lives", "8002", "chatUserIds").contains("1001"));
        app.run("type:et_input_msg=请问饭后多久测血糖;ime:et_input_msg;wait:2");
        assertTrue(app.describe(), app.texts().contains("请问饭后多久测血糖"));
        assertEquals("1001", server.store.find("liveChats", m -> m.getJSONObject("content").getString("text").equals("请问饭后多久测血糖"))
                .getJSONObject("user").getString("id"));
        // an ended live's page takes a comment
        openLive("8003");
        app.run("click:写评论…;type:et_comment=讲得很清楚;click:tv_publish;wait:2");
        assertTrue(app.describe(), app.texts().contains("讲得很清楚"));
        assertEquals("8003", server.store.find("comments", co -> "讲得很清楚".equals(co.getString("text"))).getString("postId"));
    }

    @Test
    public void aLiveThatEndedMeanwhileIsNotJoined() {
        signIn();
        openLive("8002");
        server.store.get("lives", "8002").put("status", 9);
        app.run("click:正在直播，进入直播间;wait:2");
        assertEquals("直播已结束", AppDriver.lastToast());
        assertEquals(LiveDetailActivity.class, app.top().getClass());
        assertFalse(ids("lives", "8002", "roomUserIds").contains("1001"));
    }

    @Test
    public void h2_aLikeTappedWhileTheLastIsBeingSentIsCountedOnce() throws InterruptedException {
        signIn();
        openLive("8002");
        app.run("click:正在直播，进入直播间;wait:3");
        app.click(app.find("点赞"));
        // the server is slow to answer: the first like goes out and a second tap comes and goes out while it is held
        synchronized (server.store) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            app.click(app.find("点赞"));
            Thread.sleep(600);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        app.run("wait:2");
        assertEquals(2, server.store.get("lives", "8002").getIntValue("praiseCount"));
    }
}
