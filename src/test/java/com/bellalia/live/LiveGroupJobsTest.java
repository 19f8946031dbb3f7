package com.bellalia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.im.httppolling.activities.CommunityGroupChatActivity;
import com.bellalia.meet.patient.ui.CreateLiveActivity;
import com.bellalia.meet.patient.ui.LivePreviewActivity;
import com.bellalia.meet.patient.ui.LiveRecordActivity;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.server.Im;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.agora.openvcall.ui.AgoraVChatTestLiveActivity;

/** H10, H11: group lives: joining from a card; creating, editing, starting and deleting one. */
public class LiveGroupJobsTest extends LiveJobBase {

    @Test
    public void h10_joiningAGroupLiveFromItsCard() {
        signIn();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class)
                .putExtra("meetingId", "8004").putExtra("inviteId", "2001").putExtra("shareMeeting", true));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("直播状态：直播中", "分享来源：高血压患者交流群", "创建人：王建国")));
        app.run("click:观看直播;wait:1;click:加入;wait:2");
        String gid = server.store.get("lives", "8004").getString("imGroupId");
        assertTrue(Im.members(server.store.get("imGroups", gid)).contains("1001"));
        assertTrue(app.describe(), app.texts().contains("高血压患者交流群"));
        // the live's group is the user's now (the dialog and the chat closed): its row in 消息 opens its chat
        app.run("back;back;back;click:tab_msg;wait:4;click:高血压患者交流群;wait:2");
        assertEquals(app.describe(), CommunityGroupChatActivity.class, app.top().getClass());
        // the group's live list, as its chat opens it, shows the live going on
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveRecordActivity.class).putExtra("gid", gid).putExtra("myRole", "3"));
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("进行中", "立即观看")));
    }

    @Test
    public void h11_creatingEditingStartingEndingAndDeletingAGroupLive() {
        // the seed's patient group, with lives on, where the user is an admin
        String gid = "9301";
        signIn();
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2;click:+;click:群直播;wait:2");
        // the group's lives, with the create entry of an admin
        assertEquals(app.describe(), LiveRecordActivity.class, app.top().getClass());
        app.run("click:createLayout;wait:2");
        assertEquals(app.describe(), CreateLiveActivity.class, app.top().getClass());
        app.run("type:nameTipEdit=控压经验分享;click:startTimeText;click:确定;click:duringTimeText;click:确定;click:speakerText;wait:1");
        // the group's member picker hands back the chosen speaker
        Activity picker = app.top();
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("select", "[{\"id\":\"2001\",\"name\":\"王医生\"}]"));
        picker.finish();
        app.run("wait:1;click:创建;wait:2");
        JSONObject live = server.store.find("lives", l -> "控压经验分享".equals(l.getString("meetingName")));
        assertEquals(gid, live.getString("imGroupId"));
        // its room is its own
        assertEquals(1, server.store.filter("lives", l -> live.getString("meetingNumber").equals(l.getString("meetingNumber"))).size());
        assertEquals(LivePreviewActivity.class, app.top().getClass());
        // 其他方式参与: an empty pick is refused; the patient 李四 is not offered; the doctor 王建国, found by name,
        // joins as a co-host, then is removed
        app.run("click:其他方式参与;wait:2");
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("添加医生或设备(成为嘉宾)", "群联播(其他群可观看直播)", "添加")));
        app.run("click:添加;wait:1;click:确定");
        assertEquals("请先选择", AppDriver.lastToast());
        app.run("type:edit_search=李四;ime:edit_search;wait:2");
        assertEquals("搜索结果无数据", AppDriver.lastToast());
        app.run("type:edit_search=王建国;ime:edit_search;wait:2;item:swipe_target=1;click:确定;wait:2");
        assertEquals("[\"2001\"]", live.getJSONArray("compereIds").toJSONString());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("医生", "王建国", "移除")));
        app.run("click:移除;wait:2");
        assertEquals("移除成功", AppDriver.lastToast());
        assertEquals("[]", live.getJSONArray("compereIds").toJSONString());
        assertTrue(app.describe(), !app.texts().contains("王建国"));
        app.run("back;wait:2");
        app.run("click:更多;click:编辑;wait:2;type:nameTipEdit=控压经验分享（改）;click:保存;wait:2");
        assertEquals("控压经验分享（改）", live.getString("meetingName"));
        app.run("click:手机开始直播;wait:3");
        assertEquals(1, live.getIntValue("status"));
        assertEquals(app.describe(), AgoraVChatTestLiveActivity.class, app.top().getClass());
        assertNotEquals("请求失败", AppDriver.lastToast());
        app.run("click:tv_manage_key");
        assertTrue(app.describe(), app.texts().contains("主持人密码：" + live.getString("manageKey")));
        // the host's user list: the speaker, not in the room yet, is among those to invite
        app.run("click:在线人员;wait:1;click:tab_window_user_invite;wait:1");
        assertTrue(app.describe(), app.texts().contains("王建国"));
        app.run("click:layout_user_list");
        app.run("click:离开;click:结束直播;click:关闭会议;wait:2");
        assertEquals(9, live.getIntValue("status"));
        // back on the group's live list, its row tells it has ended, with no replay
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("控压经验分享（改）", "已结束", "无录播")));
        app.launch(new Intent(RuntimeEnvironment.getApplication(), LivePreviewActivity.class).putExtra("meetingId", live.getString("id")).putExtra("imGroupId", gid));
        assertTrue(app.describe(), app.texts().contains("直播已结束"));
        // the creator's time in the room, from joining it to its end
        long spent = live.getJSONObject("joinDurations").getLongValue("1001");
        assertTrue(app.describe(), spent > 0 && app.texts().contains(String.format("您参与了%.1f分钟", spent / 60f)));
        app.run("click:更多;click:删除;wait:1;click:btn_right;wait:2");
        assertEquals(-1, live.getIntValue("status"));
    }

    @Test
    public void h11_clearingTheGuestsOfAGroupLiveInEditRemovesThem() {
        // the seed's coming live with a guest, made the user's own
        JSONObject live = server.store.get("lives", "8001");
        live.put("creatorId", "1001");
        signIn();
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CreateLiveActivity.class).putExtra("meetingId", "8001").putExtra("gid", "9301"));
        app.run("wait:2;click:guestText;wait:1");
        // the member picker hands back an empty choice
        Activity picker = app.top();
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("select", "[]"));
        picker.finish();
        app.run("wait:1;click:保存;wait:2");
        assertEquals("[]", live.getJSONArray("compereIds").toJSONString());
    }
}
