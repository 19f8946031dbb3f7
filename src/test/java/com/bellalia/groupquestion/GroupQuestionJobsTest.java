/*
 * Drives the signed-in patient through a chat group's question screen with the shared app driver,
 * then checks both what the screens show and what the server's store kept. Each test signs in
 * first and runs a script of clicks, typing and waits. In the picture test the store is seeded
 * before sign-in so the question loads with its pictures. In the connection test the server is
 * stopped mid-flow so only the publish request fails.
 */
package com.bellalia.groupquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.groupquestion.ui.GroupQuestionActivity;
import com.bellalia.patientcircle.AppDriver;
import com.bellalia.patientcircle.JobTest;

import org.junit.Test;

import java.util.Arrays;

/** B11 group questions: a chat group's questions; read one and take it out of my favourites; ask one. */
public class GroupQuestionJobsTest extends JobTest {

    @Test
    public void b11_readSaveAndAskGroupQuestions() {
        signIn();
        // the patient group's button menu opens its questions
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2;click:综合咨询;wait:2");
        assertEquals(app.describe(), GroupQuestionActivity.class, app.top().getClass());
        assertTrue(app.describe(), app.texts().containsAll(Arrays.asList("早上血压总是偏高怎么办", "我要提问（还可提问2次）")));
        app.run("click:早上血压总是偏高怎么办");
        assertTrue(app.describe(), app.texts().contains("晨峰高血压较常见，建议调整服药时间，复诊时带上记录。"));
        app.run("click:question_collection_iv");
        assertEquals("已取消收藏", AppDriver.lastToast());
        // Unfavouriting must delete the stored collection record whose targetId is 9201, so the
        // toast alone does not pass the test.
        assertNull(server.store.find("collections", o -> "9201".equals(o.getString("targetId"))));
        app.run("back;click:ask_question_container;type:question_title_et=降压药什么时候吃最好"
                + ";type:question_detail_et=我每天早上起床就吃，不知道是否合适，请医生指导。;click:hope_help_container;click:确定;click:actionbar_public_tv");
        assertEquals("提问成功", AppDriver.lastToast());
        // The saved question is looked up by its title, and its questionType shows that the option
        // confirmed in hope_help_container reached the server.
        assertEquals("用药指导", server.store.find("groupQuestions", q -> "降压药什么时候吃最好".equals(q.getString("title"))).getString("questionType"));
    }

    @Test
    public void b11_pullingDownAQuestionShowsEachPictureOnce() {
        // Two picture URLs on the server's own /files/ path are put on question 9202 before
        // sign-in, so the page loads with exactly two pictures.
        server.store.get("groupQuestions", "9202").put("pics", Arrays.asList(server.url() + "/files/picture.png", server.url() + "/files/avatar.png"));
        signIn();
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2;click:综合咨询;wait:2;click:降压药可以和感冒药一起吃吗;wait:2");
        ViewGroup pictures = (ViewGroup) app.find("question_img_container");
        assertEquals(app.describe(), 2, pictures.getChildCount());
        // the user pulls the page down to reload it
        View page = app.find("refreshScrollView");
        // All four events share one down time t and advance 100 ms each; the drag runs from y 100
        // through 400 to 900, 800 pixels in all, before the up ends it.
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 400, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 200, 900, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 200, 900, 0));
        app.run("wait:3");
        // Still two after the reload, so the container is refilled rather than added to when the
        // question loads again.
        assertEquals(app.describe(), 2, pictures.getChildCount());
    }

    @Test
    public void b11_askingWhileTheConnectionIsDownSaysSoAndLetsTheUserSendAgain() {
        signIn();
        app.run("click:tab_msg;wait:4;click:高血压患友群;wait:2;click:综合咨询;wait:2;click:ask_question_container;type:question_title_et=降压药什么时候吃最好"
                + ";type:question_detail_et=我每天早上起床就吃，不知道是否合适，请医生指导。;click:hope_help_container;click:确定");
        // the connection drops before the user sends the question
        server.stop();
        app.run("click:actionbar_public_tv");
        // One window means the failure left no dialog open; the enabled publish button lets the
        // user try again.
        assertEquals(app.describe(), 1, app.windows().size());
        assertEquals("网络异常，请稍后重试", AppDriver.lastToast());
        assertTrue(app.describe(), app.find("actionbar_public_tv").isEnabled());
    }
}
