/*
 * Checks that calls started by the seed doctor's account reach the signed-in user as IM events and
 * open the right screens. Each test posts a request through asDoctor, waits for the event to
 * arrive, then checks the top activity, clicks through it, and reads the server store to see what
 * answering or hanging up wrote.
 */
package com.bellalia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bellalia.agoravideo.activity.VChatInvitedActivity;
import com.bellalia.agoravideo.activity.VMeetingInvitedActivity;

import org.junit.Test;

import java.util.Arrays;

import io.agora.openvcall.ui.AgoraVChatActivity;
import io.agora.openvcall.ui.AgoraVChatTestLiveActivity;

/** H8, H9: a doctor's video call and a meeting call, arriving as IM events. */
public class LiveCallJobsTest extends LiveJobBase {

    @Test
    public void h8_answeringADoctorsVideoCallJoinsItsRoom() throws Exception {
        signIn();
        // The invitation for channel 7001 lists user 1001 as invitee, and the store keys the video
        // chat by that channel, which the final assertion reads back.
        asDoctor("meeting/inviteJoinMeeting", "{\"channelId\":\"7001\",\"inviter\":\"2001\",\"inviteesList\":[\"1001\"]}");
        app.run("wait:5");
        assertEquals(app.describe(), VChatInvitedActivity.class, app.top().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("王建国", "邀请你进行视频通话")));
        app.run("click:接听;wait:2");
        assertEquals(app.describe(), AgoraVChatActivity.class, app.top().getClass());
        app.run("click:挂断;wait:2");
        assertEquals(9, server.store.get("videoChats", "7001").getIntValue("status"));
    }

    @Test
    public void h9_answeringAMeetingCallJoinsTheRoom() throws Exception {
        // a call made before this sign-in doesn't ring it
        asDoctor("meeting/call/callout", "{\"meetingId\":\"8004\",\"userId\":\"1001\"}");
        signIn();
        app.run("wait:5");
        assertNotEquals(app.describe(), VMeetingInvitedActivity.class, app.top().getClass());
        // The callout response's data field holds the new call's id, used below to look up its
        // meetingCalls record.
        String callId = asDoctor("meeting/call/callout", "{\"meetingId\":\"8004\",\"userId\":\"1001\"}").getString("data");
        app.run("wait:5");
        assertEquals(app.describe(), VMeetingInvitedActivity.class, app.top().getClass());
        app.run("click:接听;wait:2");
        // A confirmation dialog may appear after answering; it is clicked only when present, so
        // the test passes either way.
        if (app.find("确定") != null) app.run("click:确定;wait:2");
        assertEquals(app.describe(), AgoraVChatTestLiveActivity.class, app.top().getClass());
        assertEquals("21", server.store.get("meetingCalls", callId).getString("result"));
        assertTrue(ids("lives", "8004", "roomUserIds").contains("1001"));
    }
}
