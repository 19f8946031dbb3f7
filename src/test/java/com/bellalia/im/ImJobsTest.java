/*
 * Exercises the app's chats end to end: the Messages tab list, consult chats, group settings and
 * management, joining groups, notices, sharing and service chats. The app is driven by scripted
 * steps through app.run, while the doctor's side acts directly on the server through asDoctor,
 * which logs in over HTTP and posts with that token. post fails the test on any reply whose
 * resultCode is not "1". Helpers read the screen: row collects one list row's visible texts, and
 * messages reads the chat list's adapter items. Results are checked on screen and in server.store.
 */
package com.bellalia.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.im.activities.GroupChatSetingUI;
import com.bellalia.im.httppolling.activities.CommunityGroupChatActivity;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.httppolling.activities.Patient2DoctorGraphicConsultChatActivity;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcircle.ui.ShareToChatGroupActivity;
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity;
import com.bellalia.server.Im;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The IM jobs C1-C8, from the Messages tab (or the screen that opens the chat) against the stand-in backend. */
public class ImJobsTest extends JobTest {

    @Test
    public void c1_messagesTabListsMyChatsNewestFirstAndTheDoctorsMessageRaisesItsCount() throws Exception {
        signIn();
        app.run("click:tab_msg;wait:4");
        List<String> texts = app.texts();
        // The doctor's chat must be listed above the notices row.
        assertTrue(app.describe(), texts.indexOf("王建国医生") >= 0 && texts.indexOf("王建国医生") < texts.indexOf("通知"));
        // A chat with unread messages shows its count as the row's first text.
        assertEquals("1", row("王建国医生").get(0));
        int badge = Integer.parseInt(((TextView) app.find("tv_msg_unread")).getText().toString());

        // The message is posted through the server's API as the doctor; after the wait the poll
        // raises the row from 1 to 2 and the tab badge by one.
        asDoctor("im/msg/send", "{\"gid\":\"6001\",\"type\":1,\"content\":\"请问您血压多少？\"}");
        app.run("wait:4");
        List<String> row = row("王建国医生");
        assertEquals(app.describe(), "2", row.get(0));
        assertTrue(row.toString(), row.contains("请问您血压多少？"));
        // the tab's count follows the poll's rows
        assertEquals(String.valueOf(badge + 1), ((TextView) app.find("tv_msg_unread")).getText().toString());
        // 群申请 (the oldest, last row) counts in it too: opening it clears its badge, the tab's share and the server's count
        app.run("scroll:系统通知");
        // Before it is opened, the group-apply row shows one unread.
        assertEquals(app.describe(), "1", row("群申请").get(0));
        app.run("click:群申请;wait:2;back;wait:2;scroll:系统通知");
        // With its badge cleared, the row's first text is its own name.
        assertEquals("群申请", row("群申请").get(0));
        assertEquals(String.valueOf(badge), ((TextView) app.find("tv_msg_unread")).getText().toString());
        // The server's unread count for user 1001 in GROUP_009 must drop to 0 as well.
        assertEquals(0, server.store.get("imGroups", "GROUP_009").getJSONObject("unread").getIntValue("1001"));
    }

    @Test
    public void c2_consultChatSendsTextAndPictureShowsTheReplyAndEnds() throws Exception {
        signIn();
        app.run("click:tab_msg;wait:4;click:王建国医生;wait:2");
        Activity chat = app.top();
        assertEquals(Patient2DoctorGraphicConsultChatActivity.class, chat.getClass());
        assertTrue(app.texts().contains("您好，我是王医生，请描述一下您的症状。"));

        app.run("type:chat_edit=最近头晕，血压偏高;click:发送;click:+;click:拍照");
        // The chat's private camera path is read by reflection and a picture is written there, so
        // the result callback finds a real file.
        java.lang.reflect.Field path = ChatActivityV2.class.getDeclaredField("mCameraPath");
        path.setAccessible(true);
        try (InputStream in = com.bellalia.server.Server.class.getResourceAsStream("/files/picture.png")) {
            Files.write(new File((String) path.get(chat)).toPath(), in.readAllBytes());
        }
        shadowOf(chat).callOnActivityResult(9002, Activity.RESULT_OK, null); // the camera's answer
        asDoctor("im/msg/send", "{\"gid\":\"6001\",\"type\":1,\"content\":\"先测三天血压再看\"}");
        app.run("wait:5");
        assertTrue(messages(chat).toString(), messages(chat).containsAll(java.util.Arrays.asList("最近头晕，血压偏高", "[图片]", "先测三天血压再看")));
        // The picture is the group's type-2 message. Its param JSON holds the uploaded uri, whose
        // last path segment must be a stored file name.
        JSONObject picture = server.store.find("imMessages", m -> "6001".equals(m.getString("groupId")) && m.getIntValue("type") == 2);
        String uri = JSON.parseObject(picture.getString("param")).getString("uri");
        assertTrue(uri, server.store.files.containsKey(uri.substring(uri.lastIndexOf('/') + 1)));

        app.run("click:detail_btn;click:结束咨询;click:确定;wait:5");
        // Ending the consult is checked on the group's bizStatus in the store, then on the closing
        // text in the chat.
        assertEquals(9, server.store.get("imGroups", "6001").getIntValue("bizStatus"));
        assertTrue(app.describe(), app.texts().contains("您的咨询已经完成"));
    }

    @Test
    public void c2_voiceInputListensWhileTheAllowedMicrophoneIsHeld() throws Exception {
        galleryHoldsAPicture(); // the microphone is allowed
        signIn();
        app.run("click:tab_msg;wait:4;click:王建国医生;wait:2;click:+;click:语音输入;wait:1");
        assertEquals(com.bellalia.imsdk.activities.VoiceInputActivity.class, app.top().getClass());
        // Touches are dispatched straight to the voice view, first a press and, a second later, a
        // release.
        View voice = app.find("voice_view_ray");
        long t = android.os.SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        app.run("wait:1");
        // While the press is held, the edit's hint shows the listening prompt.
        assertEquals("请说话", String.valueOf(((TextView) app.find("voice_input_edit")).getHint()));
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        app.run("wait:1");
        assertEquals("未识别到文字", AppDriver.lastToast()); // the speech stand-in hears nothing
    }

    @Test
    public void c2_aLinkCardOpensItsPageWithTheSignInOnlyOnTheAppsOwnServer() throws Exception {
        // Two link cards are sent before sign-in, one to an outside address and one to the app's
        // own server.
        JSONObject outside = new JSONObject();
        outside.put("title", "高血压饮食指南");
        outside.put("uri", "https://www.example.org/guide.html?id=1");
        // param must itself be a JSON string, so the object is serialised and then quoted again
        // with JSON.toJSONString before being put into the body.
        asDoctor("im/msg/send", "{\"gid\":\"6001\",\"type\":11,\"content\":\"饮食指南\",\"param\":" + JSON.toJSONString(outside.toJSONString()) + "}");
        JSONObject own = new JSONObject();
        own.put("title", "复诊须知");
        own.put("uri", server.url() + "/web/notice.html?id=2");
        asDoctor("im/msg/send", "{\"gid\":\"6001\",\"type\":11,\"content\":\"复诊须知\",\"param\":" + JSON.toJSONString(own.toJSONString()) + "}");
        signIn();
        String token = com.bellalia.patient.login.db.UserSp.getAccessToken("");
        app.run("click:tab_msg;wait:4;click:王建国医生;wait:2;click:高血压饮食指南;wait:1");
        // The outside link gets only userType=1 appended.
        assertEquals(app.describe(), "https://www.example.org/guide.html?id=1&userType=1", app.top().getIntent().getStringExtra("url"));
        app.run("back;wait:1;click:复诊须知;wait:1");
        // Only the link on the app's own server carries the signed-in user's access token.
        assertTrue(app.top().getIntent().getStringExtra("url"), app.top().getIntent().getStringExtra("url").contains("&access_token=" + token));
    }

    @Test
    public void c3_groupSettingsChangeWhatTheServerKeeps() throws Exception {
        // Signs in as the second seed account, user 1002 in the stored group, who is a plain
        // member.
        signIn("13800000002", "123456");
        // while the owner has the group muted (全员禁言) the plain member's message is refused in words the chat shows; lifted, it goes
        asDoctor("im/group/manager", "{\"gid\":\"6002\",\"key\":\"banned\",\"value\":1}");
        app.run("click:tab_msg;wait:4;click:高血压患者交流群;wait:2;type:chat_edit=几点答疑？;click:发送;wait:2");
        assertEquals("全员禁言中，仅群主和管理员可发言", AppDriver.lastToast());
        asDoctor("im/group/manager", "{\"gid\":\"6002\",\"key\":\"banned\",\"value\":0}");
        app.run("type:chat_edit=几点答疑？;click:发送;wait:2;click:...;wait:2");
        // Once the mute is lifted, exactly one copy of the message is stored.
        assertEquals(1, server.store.filter("imMessages", m -> "几点答疑？".equals(m.getString("content"))).size());
        assertEquals(GroupChatSetingUI.class, app.top().getClass());
        List<String> members = new ArrayList<>();
        // Members are read from the settings adapter's data, in its order.
        for (com.bellalia.imsdk.entity.Item item : ((GroupChatSetingUI) app.top()).mAdapter.getDataSet()) members.add(item.name);
        assertEquals(java.util.Arrays.asList("王医生", "李四"), members);
        app.run("scroll:switch_top_chat;click:switch_top_chat;click:im_group_chat_ui_setting_messge_remind;click:im_group_nickname_ray;"
                + "type:ui_my_introduce_editText=小李;click:ui_my_introduce_button_ok;wait:2");
        JSONObject group = server.store.get("imGroups", "6002");
        // Top, mute and nickname are kept on the group per user id, here 1002.
        assertEquals(1, group.getJSONObject("tops").getIntValue("1002"));
        assertTrue(group.getJSONObject("mutes").getBooleanValue("1002"));
        assertEquals("小李", group.getJSONObject("nickNames").getString("1002"));
        assertTrue(app.texts().contains("小李"));
        // the group's QR (its path starts with a doubled slash) and its union's invite line
        app.run("click:群二维码;wait:2");
        assertNotEquals("群二维码获取失败", AppDriver.lastToast());
        assertTrue(app.describe(), app.texts().contains("王建国的医联体群 高血压患者交流群，扫码加入"));
        // 保存 asks for storage, which the user grants (the device as Start has it), and writes the card to Pictures
        galleryHoldsAPicture();
        app.run("click:保存");
        assertEquals("已保存至相册", AppDriver.lastToast());
        File[] saved = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one non-empty file whose name starts with yhzj_chat_ must land in the public
        // Pictures folder.
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().startsWith("yhzj_chat_") && saved[0].length() > 0);
        app.run("back");

        app.run("click:im_group_chat_notice_ray;wait:2");
        assertTrue(app.describe(), app.texts().contains("本周三晚8点王医生在线答疑。"));
        assertTrue(app.describe(), app.find("iv_add") == null); // a plain member has no + to post a notice
        app.run("back;click:im_group_chat_ui_clear_chat_record;click:确定;wait:1");
        // Clearing stores a time for the user, so any value above 0 shows it was saved.
        assertTrue(group.getJSONObject("clears").getLongValue("1002") > 0);
        // leaving closes the chat under the settings too; the driver would pause that stopped chat
        // again, so the settings are opened on their own here
        app.run("back;back");
        app.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GroupChatSetingUI.class)
                .putExtra("key_groupId", "6002"));
        app.run("scroll:删除并退出;click:删除并退出;click:确定;wait:2");
        // Leaving removes 1002 from the members and closes the settings screen.
        assertFalse(Im.members(group).contains("1002"));
        assertFalse(app.top() instanceof GroupChatSetingUI);
    }

    @Test
    public void c3_aManagerForwardsAMessageNamesTheGroupGivesItAHeadAndAnIntroductionSetsItsSwitchesAndLetsAnApplicantIn() throws Exception {
        galleryHoldsAPicture();
        signIn();
        // a long press on the doctor's message forwards it into the chat picked
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2");
        List<String> chat = app.texts(); // the doctor's message names him
        // The sender's name is the text just before the message in the chat.
        assertEquals(app.describe(), "王医生", chat.get(chat.indexOf("有问题可以点下方「综合咨询」向医生提问。") - 1));
        app.run("long:有问题可以点下方「综合咨询」向医生提问。;click:转发;wait:2;click:王建国医生;click:确定;wait:2");
        assertEquals("转发成功", AppDriver.lastToast());
        // The forwarded text must be stored in group 6001, the chat that was picked.
        assertTrue(server.store.find("imMessages", m -> "6001".equals(m.getString("groupId")) && "有问题可以点下方「综合咨询」向医生提问。".equals(m.getString("content"))) != null);
        app.run("click:...;wait:2");
        assertTrue(app.describe(), app.texts().contains("王建国主任的高血压患友群，群内提问由医生解答。"));
        app.run("click:im_group_chat_ui_setting_name_layout;type:ui_my_introduce_editText=高血压病友会;click:ui_my_introduce_button_ok;wait:2;"
                + "click:im_group_chat_introduce_ray;type:edit_txt=每周三晚八点王主任答疑。;click:完成;wait:2;click:layout_avatar;click:btn_photo;item:0;wait:3;"
                + "click:群管理;wait:2;click:is_banned;wait:1;click:is_group_live;wait:1;click:is_group_switch;wait:6;back;wait:2;click:群管理;wait:2");
        // Name, introduction, avatar and switches were all set on group 9301, the chat opened
        // here.
        JSONObject group = server.store.get("imGroups", "9301");
        assertEquals("高血压病友会", group.getString("name"));
        assertEquals("每周三晚八点王主任答疑。", group.getString("introduction"));
        // gpic holds the avatar's URL, whose last segment must be a stored file name.
        assertTrue(group.getString("gpic"), server.store.files.containsKey(group.getString("gpic").substring(group.getString("gpic").lastIndexOf('/') + 1)));
        // manager is a JSON string whose param.memberInvite must be 1 after the switches were
        // tapped.
        assertEquals(1, JSON.parseObject(group.getString("manager")).getJSONObject("param").getIntValue("memberInvite"));
        // 群管理 opened again shows the switches as the poll brought them back
        assertTrue(((android.widget.CompoundButton) app.find("is_banned")).isChecked());
        assertFalse(((android.widget.CompoundButton) app.find("is_group_live")).isChecked());
        // Accepting the application from the group-apply row adds user 1002 to the group.
        app.run("back;back;back;scroll:系统通知;click:群申请;wait:2;click:同意;wait:2");
        assertTrue(Im.members(group).contains("1002"));
        // an admin sets the plain member 李四 as an admin from his page's 设置 (banning is the owner's), and posts a notice;
        // 设置管理员 is tapped a second after 成员设置 opened (and polled), not on the poll's 3 s: a poll answered before the
        // tap's reply would be overwritten by the reply's save of the group as 成员设置 read it
        app.run("back;click:高血压病友会;wait:2;click:...;wait:3;item:2;wait:3;click:设置");
        assertFalse(app.describe(), app.texts().contains("设置禁言"));
        app.run("click:set_manager;wait:2;back;back;wait:4;click:im_group_member_ray;wait:3");
        List<String> texts = app.texts();
        // In the member list, the role label comes right after the member's name.
        assertEquals(app.describe(), "管理员", texts.get(texts.indexOf("李四") + 1));
        app.run("back;click:im_group_chat_notice_ray;wait:2;click:iv_add;type:edit_txt=周六讲解家庭血压测量。;click:完成;click:发布;wait:3");
        assertTrue(app.describe(), app.texts().contains("周六讲解家庭血压测量。"));
    }

    @Test
    public void c3_aManagerRemovingAMemberFoundBySearchKeepsTheOtherMembersListed() throws Exception {
        JSONObject group = server.store.get("imGroups", "9301");
        // User 1002 is added to group 9301 before sign-in, so the list has a member to remove.
        Im.setMember(server.store, group, "1002", true);
        signIn();
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2;click:...;wait:3;click:im_group_member_ray;wait:3;"
                + "type:et_search=李;long:李四;click:确定;wait:2;type:et_search=");
        assertFalse(Im.members(group).contains("1002"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("王医生", "张三")));
    }

    @Test
    public void c4_joiningAPatientGroupFromItsCommunityOpensItsChat() throws Exception {
        signIn();
        app.run("click:高血压;wait:3");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("高血压患者交流群", "加入群聊")));
        app.run("click:加入群聊;wait:3");
        assertEquals(CommunityGroupChatActivity.class, app.top().getClass());
        // Joining adds user 1001 to group 6002 on the server.
        assertTrue(Im.members(server.store.get("imGroups", "6002")).contains("1001"));
    }

    @Test
    public void c4_whenTheOwnerChecksWhoJoinsTheUserWaitsOutside() throws Exception {
        // Group 6002 is switched to owner approval through the doctor's API before the patient
        // tries to join.
        asDoctor("patient-chat/group/union/optReportStatus", "{\"imGroupId\":\"6002\",\"status\":\"1\"}");
        signIn();
        app.launch("com.bellalia.patientcommunity.activity.AllGroupChatActivity", "unionId=3001");
        app.run("wait:2;click:加入;wait:2");
        assertTrue(app.describe(), app.texts().contains("入群申请审核中，请耐心等待"));
        JSONObject group = server.store.get("imGroups", "6002");
        assertFalse(Im.members(group).contains("1001"));
        // An application for 6002 by user 1001 is stored, while the membership stays unchanged.
        assertTrue(server.store.find("imApplies", a -> "6002".equals(a.getString("gid")) && "1001".equals(a.getString("userId"))) != null);
    }

    @Test
    public void c5_noticesShowTheServersNoticesAndTheirCardsOpenTheirScreens() throws Exception {
        signIn();
        app.run("click:tab_msg;wait:4;click:通知;wait:2");
        assertEquals(HomeNotificationActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("高血压防治联盟邀请您关注"));
        // left at once, before the union home's guide is due: a guide whose screen is gone is not shown
        app.settleMillis = 0;
        app.run("click:高血压防治联盟邀请您关注");
        assertEquals("3001", app.top().getIntent().getStringExtra("unionId"));
        app.run("back");
        // The usual settle time returns for the rest of the test.
        app.settleMillis = 1000;
        app.run("wait:3;back;click:系统通知;wait:2");
        assertTrue(app.describe(), app.texts().contains("欢迎使用，您的账号已开通。"));
    }

    @Test
    public void c6_sharingADoctorPutsItsCardIntoTheChat() throws Exception {
        signIn();
        app.run("click:tab_msg;wait:4");
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("doctorId", "2001");
        params.put("type", "1");
        params.put("content", "王建国 主任医师");
        app.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShareToChatGroupActivity.class)
                .putExtra("type", "type_to_group_chat").putExtra("params", params));
        // The doctor's chat is picked, a note is typed, and the share is confirmed in the dialog.
        app.run("wait:2;click:王建国医生;type:dialog_input_msg_et=推荐这位医生;click:dialog_sure_tv;wait:2");
        JSONObject card = server.store.find("imMessages", m -> "6001".equals(m.getString("groupId")) && m.getIntValue("type") == 7);
        // The card is the group's type-7 message, and its bizParam.bizId must be the shared
        // doctor's id.
        assertEquals("2001", JSON.parseObject(card.getString("param")).getJSONObject("bizParam").getString("bizId"));
        app.run("click:去聊天;wait:3");
        // Opening the chat from the share must show both the card's content and the note.
        assertTrue(messages(app.top()).toString(), messages(app.top()).containsAll(java.util.Arrays.asList("王建国 主任医师", "推荐这位医生")));
    }

    @Test
    public void c7_customerServiceOpensItsChat() throws Exception {
        signIn();
        app.run("click:tab_me;scroll:feedback_layout;click:feedback_layout;wait:3");
        assertEquals(FeedbackChatActivity.class, app.top().getClass());
        app.run("type:chat_edit=怎么修改手机号？;click:发送;wait:1");
        // The service chat is the group whose bizType is pub_002, and the patient must be among
        // its members after sending.
        JSONObject group = server.store.find("imGroups", g -> "pub_002".equals(g.getString("bizType")));
        assertTrue(Im.members(group).contains("1001"));
        assertEquals("怎么修改手机号？", group.getString("lastMsgContent"));
    }

    @Test
    public void c8_askingAPacksAssistantOpensThatChat() throws Exception {
        signIn();
        // the pack screen's question to the assistant, as it sends it; its reply names the chat it opens
        JSONObject reply = post("assistant/assistant/toAssistantMsg", "{\"toUserId\":\"2101\",\"fromUserId\":\"1001\",\"content\":\"王建国医生【图文咨询】定制诊疗方案咨询\"}",
                com.bellalia.patient.login.db.UserSp.getAccessToken(""));
        app.launch("com.bellalia.im.httppolling.activities.Patient2AssistantServicePackChatActivity",
                "intent_extra_group_id=" + reply.getJSONObject("data").getString("gid"));
        app.run("wait:4");
        assertTrue(messages(app.top()).toString(), messages(app.top()).contains("王建国医生【图文咨询】定制诊疗方案咨询"));
        // The assistant's name must show in the chat.
        assertTrue(app.texts().contains("医助小林"));
    }

    // ---- helpers ----

    /** The sign-in of JobTest, with time for a cold first login to be answered. */
    @Override
    protected void signIn(String phone, String password) {
        // A cold first login gets 3000 ms per settle, and later steps go back to 1000.
        app.settleMillis = 3000;
        super.signIn(phone, password);
        app.settleMillis = 1000;
    }

    /** The texts of the Messages tab's row that shows the name (name, unread count, ...). */
    private List<String> row(String name) {
        View v = app.find(name);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view is skipped with all its children, and empty texts are left out, so a row
        // without a badge starts with its name.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** What the chat's list holds, newest last: texts, and [图片] for a picture that has its address. */
    private static List<String> messages(Activity chat) {
        List<View> lists = new ArrayList<>();
        find(chat.getWindow().getDecorView(), lists, ListView.class);
        List<String> out = new ArrayList<>();
        // Only the first shown ListView found depth-first is read.
        android.widget.Adapter adapter = ((ListView) lists.get(0)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Items that are not chat messages are skipped. A type-2 message whose param holds a
            // /files/ address becomes [图片], and any other message gives its content.
            if (!(o instanceof com.bellalia.imsdk.db.po.ChatMessagePo)) continue;
            com.bellalia.imsdk.db.po.ChatMessagePo m = (com.bellalia.imsdk.db.po.ChatMessagePo) o;
            out.add(m.type == 2 && m.param != null && m.param.contains("/files/") ? "[图片]" : m.content);
        }
        return out;
    }

    private static void find(View v, List<View> found, Class<?> type) {
        // isShown needs the view and all its ancestors to be visible, so lists in hidden parts of
        // the screen are ignored.
        if (type.isInstance(v) && v.isShown()) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), found, type);
        }
    }

    /** The seed doctor's side: a call through the server's HTTP API with the doctor's token. */
    private JSONObject asDoctor(String path, String body) throws Exception {
        // Logs in as the seed doctor on every call and uses that login's token for the request.
        JSONObject login = post("health/user/login", "{\"telephone\":\"13900000001\",\"password\":\"123456\"}", null);
        return post(path, body, login.getJSONObject("data").getString("access_token"));
    }

    private JSONObject post(String path, String body, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The token goes in the access-token header; the login itself passes null and sends none.
        if (token != null) http.setRequestProperty("access-token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Any resultCode other than "1" fails the test, with the whole reply as the message.
            assertEquals(reply.toJSONString(), "1", reply.getString("resultCode"));
            return reply;
        }
    }

    @Test
    public void c9_aNoteTypedIntoACancelledShareIsNotSentWithTheNextShare() throws Exception {
        signIn();
        app.run("click:tab_msg;wait:4");
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("doctorId", "2001");
        params.put("type", "1");
        app.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShareToChatGroupActivity.class)
                .putExtra("type", "type_to_group_chat").putExtra("params", params));
        // The note is typed and the dialog is cancelled; the second share of the same chat is
        // confirmed without typing anything.
        app.run("wait:2;click:王建国医生;type:dialog_input_msg_et=推荐这位医生;click:dialog_cancel_tv;click:王建国医生;click:dialog_sure_tv;wait:2");
        assertTrue(server.store.find("imMessages", m -> "6001".equals(m.getString("groupId")) && m.getIntValue("type") == 7) != null);
        // The card itself is stored, but no stored message carries the cancelled note.
        assertEquals(null, server.store.find("imMessages", m -> "推荐这位医生".equals(m.getString("content"))));
    }
}
