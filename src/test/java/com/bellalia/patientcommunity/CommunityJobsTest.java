/*
 * Each test seeds or edits rows in the server's store where it needs to, signs in or starts as a
 * guest, walks the screens with step strings, and then checks the screen texts, the top activity,
 * the last toast or the rows that the app's calls left in the store. Rows seeded inside a test are
 * added to those the store already holds, which the tests refer to by ids such as 1001, 4003, 7001
 * and 7002. Where steps fall short, the tests long-press through longClick, read a private
 * listener list by reflection, or drive an activity's lifecycle through an ActivityController.
 */
package com.bellalia.patientcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;
import com.bellalia.patientcommunity.activity.CommunityDetailActivity;
import com.bellalia.patientcommunity.activity.CommunityDiseaseInfoActivity;
import com.bellalia.patientcommunity.activity.LargeCommunityActivity;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.activity.TopicActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home feed and community jobs (B1-B10) through the app's screens against the in-process server. */
public class CommunityJobsTest extends JobTest {

    @Test
    public void b1_homeFeedShowsWhatTheStoreHolds() {
        JSONObject post = new JSONObject();
        post.put("authorId", "1002");
        post.put("columnId", "4002");
        post.put("title", "控糖第一周的记录");
        post.put("body", "每天走一万步。");
        post.put("contentType", 3);
        // The post is seeded before signIn, so the feed's first load already holds it.
        server.store.add("posts", post);
        signIn();
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("高血压", "糖尿病", "坚持三个月，血压终于稳住了", "控糖第一周的记录")));
        // further down, the live and the audio post as their rows: their titles, the voice's length;
        // the pinned post (置顶) is one row of the feed, not listed again below
        androidx.recyclerview.widget.RecyclerView feed = (androidx.recyclerview.widget.RecyclerView) app.find("swipe_target");
        // The loop scrolls at most eight times and stops as soon as 01:05 has appeared; seen pools
        // the texts of every screen it passed.
        java.util.List<String> seen = new java.util.ArrayList<>();
        // Adapter positions go into a set, so one row that is seen again after a scroll counts
        // once; the same title at two positions fails the last assert.
        java.util.Set<Integer> pinnedRows = new java.util.HashSet<>();
        for (int i = 0; i < 8 && !seen.contains("01:05"); i++) {
            for (int j = 0; j < feed.getChildCount(); j++) {
                java.util.List<String> row = new java.util.ArrayList<>();
                // Collecting one row's texts on their own lets a text be tied to that row's
                // adapter position.
                AppDriver.collect(feed.getChildAt(j), row);
                if (row.contains("坚持三个月，血压终于稳住了")) pinnedRows.add(feed.getChildAdapterPosition(feed.getChildAt(j)));
            }
            app.run("scroll:swipe_target");
            seen.addAll(app.texts());
        }
        assertTrue(app.describe(), seen.containsAll(java.util.Arrays.asList("直播：糖尿病饮食与运动答疑", "王建国主任：降压药什么时候吃最好", "01:05")));
        assertEquals("rows with the pinned post: " + pinnedRows, 1, pinnedRows.size());
    }

    @Test
    public void b1_aGuestSeesTheFeedThroughTheGuestCalls() throws Exception {
        app.launch("");
        app.run("click:agree_text_view;wait:3;back");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("糖尿病", "坚持三个月，血压终于稳住了")));
    }

    @Test
    public void b2_videosTabOpensAVideoAndGoesOnToTheNext() {
        signIn();
        app.run("click:精彩视频;click:tik_top_tittle");
        assertEquals(app.describe(), TikTopVideoActivity.class, app.top().getClass());
        // In the video screen, a scroll moves on to the next video, so the author shown changes
        // from @王建国 to @李四.
        assertTrue(app.describe(), app.texts().contains("@王建国"));
        app.run("scroll:说点什么...");
        assertTrue(app.describe(), app.texts().contains("@李四"));
    }

    @Test
    public void b3_writeLikeAndDeleteACommentOnAPost() {
        signIn();
        app.run("click:坚持三个月，血压终于稳住了;click:评论;click:写评论...;type:et_comment=谢谢分享，很实用;click:tv_publish");
        assertTrue(app.describe(), app.texts().contains("谢谢分享，很实用"));
        // The new comment's store row is found by its text and by user 1001, so that its id can be
        // used for the like check.
        String id = server.store.find("comments", c -> "谢谢分享，很实用".equals(c.getString("text")) && "1001".equals(c.getString("userId"))).getString("id");
        app.run("click:zan_layout");
        // The like must reach the store as a thumbUp whose targetId is the new comment's id.
        assertNotNull(server.store.find("thumbUps", t -> id.equals(t.getString("targetId"))));
        // Deletion is offered only on a long press, which the steps can't do, so the helper below
        // does it.
        longClick("谢谢分享，很实用");
        app.run("click:删除;click:确定");
        assertFalse(app.describe(), app.texts().contains("谢谢分享，很实用"));
        // After the confirm, both the screen and the store must have lost the comment.
        assertNull(server.store.find("comments", c -> "谢谢分享，很实用".equals(c.getString("text"))));
    }

    @Test
    public void b3_unlikeACommentThatHasTenThousandLikes() {
        // 7002, the first comment, which the user likes, shows its 10000 likes as "1.0w"
        for (int i = 1; i < 10000; i++) {
            JSONObject t = new JSONObject();
            t.put("userId", "u" + i);
            t.put("targetId", "7002");
            server.store.add("thumbUps", t);
        }
        signIn();
        app.run("click:坚持三个月，血压终于稳住了;click:评论;click:zan_layout");
        assertTrue(app.describe(), app.texts().contains("9999"));
    }

    @Test
    public void b4_replyToAComment() {
        signIn();
        app.run("click:坚持三个月，血压终于稳住了;click:评论;click:很有用，我也开始记录血压了。;click:tv_reply;type:et_comment=一起坚持;click:tv_publish");
        assertTrue(app.describe(), app.texts().contains("一起坚持"));
        // The reply must be stored under comment 7001, the comment that was tapped.
        assertEquals("7001", server.store.find("replies", r -> "一起坚持".equals(r.getString("content"))).getString("commentId"));
    }

    @Test
    public void b5_voteInAPostsPoll() {
        signIn();
        app.run("click:糖尿病;click:大家每天测几次血糖？;click:两到三次");
        // Choosing the second option stores seq 2 for voting 6104.
        assertEquals(2, server.store.find("votes", v -> "6104".equals(v.getString("votingId"))).getIntValue("seq"));
        // The days left use integer division by 86400000 ms, one day: a gap of 1.5 days'
        // milliseconds shows as 1天.
        assertTrue(app.describe(), app.texts().contains("9人参与 · 剩余" + (4102444800000L - System.currentTimeMillis()) / 86400000L + "天"));
    }

    @Test
    public void b6_publishAPostWithAPicture() throws Exception {
        // The gallery must hold a picture before the picker opens.
        galleryHoldsAPicture();
        signIn();
        app.run("click:iv_send;type:et_name=今天的血压记录;type:et_content=早上128/82，晚上125/80。;click:select_community_container;click:高血压;click:iv_pic;click:从相册选择");
        // The first picture is picked with clickFirstPicture rather than with a step.
        clickFirstPicture();
        app.run("click:完成;click:top_btn_send;wait:2");
        JSONObject post = server.store.find("posts", p -> "今天的血压记录".equals(p.getString("title")));
        // Choosing 高血压 in the community picker stores the post under columnId 4001.
        assertEquals("4001", post.getString("columnId"));
        String pic = post.getJSONArray("pics").getString(0);
        // The part of the picture URL after "/files/" (7 characters) is the store's file key:
        // ".../files/abc.jpg" gives "abc.jpg", which must be a key of store.files, so the upload
        // reached the store.
        assertTrue(pic, server.store.files.containsKey(pic.substring(pic.indexOf("/files/") + 7)));
        assertEquals(app.describe(), LargeCommunityActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("今天的血压记录"));
    }

    @Test
    public void b7_searchFindsWhatTheStoreHoldsByKeyword() {
        signIn();
        app.run("click:search_ray;type:search_edit=血压;ime:search_edit");
        // 全部 lists the drugs, posts, lives, topics, groups and unions found; a union names its master
        java.util.List<String> seen = new java.util.ArrayList<>(app.texts());
        app.run("scroll:缬沙坦胶囊");
        seen.addAll(app.texts());
        app.run("scroll:高血压患者的日常血压管理");
        seen.addAll(app.texts());
        assertTrue(app.describe(), seen.containsAll(java.util.Arrays.asList("苯磺酸氨氯地平片", "高血压患者的饮食建议", "高血压患者的日常血压管理",
                "# 血压管理 #", "高血压患友群", "成员 0人 · 家主 王建国")));
        // 跟着视频做控糖操 doesn't hold the word 血压, so it must stay out of the results.
        assertFalse(app.describe(), seen.contains("跟着视频做控糖操"));
        // the drug, live and group tabs read the store's drugs, lives and patient groups; a found video opens on the video page
        app.run("click:药品");
        assertTrue(app.describe(), app.texts().contains("苯磺酸氨氯地平片"));
        app.run("click:视频;click:直播");
        assertTrue(app.describe(), app.texts().contains("高血压患者的日常血压管理"));
        app.run("click:群聊");
        assertTrue(app.describe(), app.texts().contains("高血压患者交流群"));
        app.run("click:视频;click:居家测血压的正确方法");
        assertEquals(app.describe(), TikTopVideoActivity.class, app.top().getClass());
    }

    @Test
    public void b7_theDiseaseRowOpensTheDiseasesPageWithItsTabs() {
        signIn();
        // 更多疾病 lists every disease the word matches, each row opening its disease's page
        app.run("click:search_ray;type:search_edit=病;ime:search_edit;click:更多疾病");
        // The first three texts fix the order of the list: the back button, the title, and then
        // the first disease row.
        assertEquals(app.describe(), java.util.Arrays.asList("返回", "相关疾病", "糖尿病(2型糖尿病)"), app.texts().subList(0, 3));
        app.run("click:冠心病");
        assertTrue(app.describe(), app.top() instanceof CommunityDiseaseInfoActivity && app.texts().contains("常见症状: 胸闷、胸痛、气短"));
        // Two backs return to the search screen, where a new word is searched; the disease row's
        // text includes its bracketed part.
        app.run("back;back;type:search_edit=高血压;ime:search_edit;click:高血压(原发性高血压，高血压病)");
        // the disease's info over the tabs it has content for, each listing the disease's own
        assertEquals(app.describe(), CommunityDiseaseInfoActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("常见症状: 头晕、头痛、心悸、耳鸣、失眠",
                "科普文章", "药品", "直播", "精彩视频", "缬沙坦胶囊", "居家测血压的正确方法")));
        // A video of another disease must not appear on this disease's tabs.
        assertFalse(app.describe(), app.texts().contains("跟着视频做控糖操"));
        app.run("click:直播");
        // endsWith is used because the live row's text carries something in front of the title.
        assertTrue(app.describe(), app.texts().stream().anyMatch(t -> t.endsWith("高血压患者的日常血压管理")));
        app.run("click:科普文章;click:高血压患者的饮食建议");
        assertEquals(app.describe(), ArticleActivity.class, app.top().getClass());
    }

    @Test
    public void b8_browseAndFollowADiseaseCommunity() {
        signIn();
        // 高血压's page: once the header is scrolled away, the tab strip pins under the title bar and takes taps
        app.run("click:高血压;scroll:坚持三个月，血压终于稳住了;scroll:坚持三个月，血压终于稳住了");
        int[] tab = new int[2], bar = new int[2];
        app.find("tabs").getLocationOnScreen(tab);
        app.find("status_view").getLocationOnScreen(bar);
        // The strip's top must be at or below the bottom of the status view: with the bar at y=0
        // and 72 px high, tab[1] must be at least 72.
        assertTrue(tab[1] + " above " + bar[1] + "+" + app.find("status_view").getHeight(), tab[1] >= bar[1] + app.find("status_view").getHeight());
        app.run("click:热帖");
        // 热帖 is page 1 of the container ViewPager, so a tap on the pinned strip must switch to
        // that page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) app.find("container")).getCurrentItem());
        app.run("back");
        app.run("click:更多;click:冠心病");
        assertEquals(app.describe(), LargeCommunityActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("冠心病患者康复与复查经验交流。"));
        // 热门活动 lists the community's own activities
        app.run("click:热门活动");
        assertTrue(app.describe(), app.texts().contains("冠心病康复讲座"));
        // An activity of another community must not appear in this list.
        assertFalse(app.describe(), app.texts().contains("高血压健康讲座报名中"));
        // The detail screen is opened directly with id 4003 to reach its follow button.
        app.launch(new Intent(RuntimeEnvironment.getApplication(), CommunityDetailActivity.class).putExtra("id", "4003"));
        app.run("click:iv_attention");
        assertEquals("关注成功", AppDriver.lastToast());
        // The follow must be stored for target 4003 and user 1001.
        assertNotNull(server.store.find("follows", f -> "4003".equals(f.getString("targetId")) && "1001".equals(f.getString("userId"))));
    }

    @Test
    public void b9_myPostsAndMyFavourites() {
        signIn();
        app.run("click:tab_me;click:publish_layout");
        assertTrue(app.describe(), app.texts().contains("坚持三个月，血压终于稳住了"));
        app.run("back;click:favorite_layout");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("高血压患者的饮食建议", "早上血压总是偏高怎么办")));

        // 我的关注: the union, the doctor and the patient 张三 follows
        for (String[] t : new String[][]{{"3001", "union"}, {"2001", "doctor"}, {"1002", "patient"}}) {
            JSONObject f = new JSONObject();
            f.put("userId", "1001");
            f.put("targetId", t[0]);
            f.put("targetType", t[1]);
            server.store.add("follows", f);
        }
        app.run("back;click:attention_layout");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("高血压防治联盟", "王建国", "主任医师 第一人民医院", "李四", "上海上海")));
    }

    @Test
    public void b10_anotherPatientsPageAndFollowingThem() {
        signIn();
        // Tapping 李四's name in the comments opens that patient's page.
        app.run("click:坚持三个月，血压终于稳住了;click:评论;click:李四");
        assertEquals(app.describe(), PatientHomePageActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("李四", "上海 上海", "糖尿病")));
        app.run("click:iv_attention");
        assertEquals("关注成功", AppDriver.lastToast());
        // Following from a patient's page stores targetType patient for id 1002.
        assertNotNull(server.store.find("follows", f -> "1002".equals(f.getString("targetId")) && "patient".equals(f.getString("targetType"))));
        // TA的关注: the union 李四 follows
        app.run("click:查看更多");
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("TA的关注", "糖尿病关爱联盟")));
    }

    /** Long-presses the row that shows the text (the driver has no long-press step). */
    private void longClick(String text) {
        // Starts at the view that shows the text and walks up its parents until a parent is not a
        // View. It long-presses the nearest long-clickable view and settles so that any menu can
        // appear; if no such view is found, it throws AssertionError.
        for (View v = app.find(text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                v.performLongClick();
                app.settle(app.settleMillis);
                return;
            }
        }
        throw new AssertionError("nothing long-clickable shows " + text);
    }

    @Test
    public void b7_aFoundDoctorWithoutAHospitalShowsNoNull() {
        signIn();
        // Removing the hospital from doctor 2001 leaves the search row with "主任医师 /" followed by
        // nothing, rather than the text null.
        server.store.get("doctors", "2001").remove("hospital");
        app.run("click:search_ray;type:search_edit=王建国;ime:search_edit");
        assertTrue(app.describe(), app.texts().contains("主任医师 /"));
    }

    @Test
    public void b8_anActivityLinkWithoutAServiceKeyAsksForAnUpdate() {
        JSONObject link = new JSONObject();
        link.put("appUrl", "app://service");
        link.put("bannerId", "9299");
        JSONObject banner = new JSONObject();
        banner.put("id", "9299");
        banner.put("sourceId", "4003");
        banner.put("title", "冠心病义诊服务");
        banner.put("bannerType", 3);
        banner.put("bannerLink", link);
        server.store.add("homeBanners", banner);
        signIn();
        app.run("click:更多;click:冠心病;click:热门活动;click:冠心病义诊服务");
        assertTrue(app.describe(), app.texts().contains("未识别内容，请更新版本"));
    }

    @Test
    public void b4_likeAReplyToAComment() {
        // a reply's like count starts enabled, so the first tap cancels and the second likes
        signIn();
        // The like must end up on reply 7101, and none may be made for comment 7001, so the tap
        // reaches the reply and not the comment around it.
        app.run("click:坚持三个月，血压终于稳住了;click:评论;click:很有用，我也开始记录血压了。;click:reply_zan_layout;click:reply_zan_layout");
        assertNotNull(app.describe(), server.store.find("thumbUps", t -> "7101".equals(t.getString("targetId"))));
        assertNull(server.store.find("thumbUps", t -> "7001".equals(t.getString("targetId"))));
    }

    @Test
    public void b3_longPressTheEndOfTheComments() {
        signIn();
        app.run("click:坚持三个月，血压终于稳住了;click:评论");
        // longClick requires some view, from the end row upward, to be long-clickable; the assert
        // then checks that the press opened no copy menu (复制).
        longClick("没有更多了");
        assertFalse(app.describe(), app.texts().contains("复制"));
    }

    @Test
    public void b7_aTopicsPostOfAKindTheAppDoesNotKnowStillShowsItsTitle() {
        JSONObject post = new JSONObject();
        post.put("authorId", "1002");
        post.put("columnId", "4001");
        post.put("title", "家用血压计怎么选");
        post.put("body", "上臂式的更准。");
        // The post carries contentType 7 and names its topic 血压管理 in topicNames, which is how the
        // topic page finds it.
        post.put("contentType", 7);
        post.put("topicNames", java.util.Arrays.asList("血压管理"));
        server.store.add("posts", post);
        signIn();
        app.run("click:search_ray;type:search_edit=血压;ime:search_edit;click:话题;click:# 血压管理 #");
        assertEquals(app.describe(), TopicActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().contains("家用血压计怎么选"));
    }

    @Test
    public void b7_searchAgainOnceTheSearchScreenIsRecreated() {
        signIn();
        app.run("click:search_ray;type:search_edit=血压;ime:search_edit");
        // the screen is recreated (a turn of the phone); the tabs it shows then take the next search
        app.top().recreate();
        app.settle(app.settleMillis);
        // Pressing the IME action again, without retyping, can only find 缬沙坦胶囊 if the field still
        // holds 血压 after the screen was recreated.
        app.run("ime:search_edit");
        assertTrue(app.describe(), app.texts().contains("缬沙坦胶囊"));
    }

    @Test
    public void b1_closingTheHomeScreenReleasesItsFeed() throws Exception {
        signIn();
        // Reads AppManager's private listener list by reflection; the home feed's ColumnFragment
        // must be in it while the home screen shows.
        java.lang.reflect.Field field = com.bellalia.common.AppManager.class.getDeclaredField("mAppStatusListeners");
        field.setAccessible(true);
        java.util.List<?> listeners = (java.util.List<?>) field.get(com.bellalia.common.AppManager.getAppManager());
        Object feed = listeners.stream().filter(l -> l instanceof com.bellalia.patientcommunity.fragment.ColumnFragment).findFirst().orElse(null);
        assertNotNull(app.describe(), feed);
        // the user leaves the app from its home screen, which closes it and its feed
        android.app.Activity home = app.top();
        app.run("back");
        assertTrue(app.describe(), home.isDestroyed());
        // Leaving the home screen must also take that fragment out of the list, not only destroy
        // the activity.
        assertFalse(listeners.contains(feed));
    }

    @Test
    public void b10_leavingTheFollowsPageBeforeItsListArrives() {
        signIn();
        // 李四's TA的关注 (查看更多 on their page), left at once, before the list's reply is in
        org.robolectric.android.controller.ActivityController<com.bellalia.patientcommunity.activity.PatientAttentionActivity> follows =
                org.robolectric.Robolectric.buildActivity(com.bellalia.patientcommunity.activity.PatientAttentionActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), com.bellalia.patientcommunity.activity.PatientAttentionActivity.class).putExtra("userId", "1002")).setup();
        // The screen is torn down right after setup, so a list reply that has not yet arrived
        // lands after destroy; the settle gives it time to come.
        follows.pause().stop().destroy();
        app.settle(app.settleMillis);
        // The test passes when handling the late reply threw nothing and the activity stays
        // destroyed.
        assertTrue(follows.get().isDestroyed());
    }
}
