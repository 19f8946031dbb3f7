/*
 * Opens the illness-time dialog and moves its time wheel with synthetic touch events, where a row
 * is a fifth of the wheel's height. The first test checks the item reached, the changing-listener
 * calls made by both drags and setCurrentItem, and the text and index the confirm button reports.
 * The second test holds the finger mid-drag while frames are computed, then checks that settling
 * did not override the finger's final position. drag is public so other screens' tests can turn
 * their wheels with it.
 */
package com.bellalia.common.widget.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.widget.dialog.IllTimeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The illness-time dialog's wheel: a drag turns it row by row, its listeners hear each change, confirm reports the row. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** Drags wheel by dy px, slowly enough that it settles rather than flings. */
    public static void drag(WheelView wheel, float dy) {
        // Events are stamped on the uptime clock, the same clock MotionEvent times use.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the wheel's vertical centre, with x fixed at 10.
        float y = wheel.getHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The move comes 1000 ms after the down, giving a low velocity.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void draggingARowUpPicksTheNextTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IllTimeDialog dialog = new IllTimeDialog(activity, 0);
        List<Object> picked = new ArrayList<>();
        // Each confirm appends the text and then the index, so picked.get(0) is the text and
        // picked.get(1) is the index.
        dialog.setOnTimeResultListener((result, index) -> {
            picked.add(result);
            picked.add(index);
        });
        dialog.show();
        // Idling lets the dialog lay out so the wheel's height is known.
        ShadowLooper.idleMainLooper();
        WheelView wheel = dialog.findViewById(R.id.time);
        List<int[]> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(new int[]{oldValue, newValue}));
        // For example, a 500 px wheel gives 100 px rows.
        int row = wheel.getHeight() / 5;

        // A negative dy moves the finger up, turning to the next row; 1.2 rows settles one row on,
        // from 0 to 1.
        drag(wheel, -1.2f * row);
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        assertArrayEquals(new int[]{0, 1}, changes.get(0));

        // past the last row the wheel stays on it
        wheel.setCurrentItem(4);
        drag(wheel, -1.2f * row);
        assertEquals(4, wheel.getCurrentItem());
        // The second change comes from setCurrentItem(4) (1 to 4); the drag past the end adds
        // none.
        assertEquals(2, changes.size());

        wheel.setCurrentItem(0);
        // setCurrentItem also notifies the changing listeners, here with 4 and then 0.
        assertArrayEquals(new int[]{4, 0}, changes.get(2));
        // A 0.7-row drag is past half a row, so it settles on row 1, which confirm then reports.
        drag(wheel, -0.7f * row);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("一个月内", picked.get(0));
        assertEquals(1, picked.get(1));
    }

    @Test
    public void aFingerRestingMidDragIsNotOverriddenByTheSettling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IllTimeDialog dialog = new IllTimeDialog(activity, 0);
        dialog.show();
        ShadowLooper.idleMainLooper();
        WheelView wheel = dialog.findViewById(R.id.time);
        int row = wheel.getHeight() / 5;
        long t = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The finger stops 0.4 rows up, less than half a row, which on its own would settle back
        // to row 0.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y - 0.4f * row, 0));
        // frames drawn while the finger rests
        for (int i = 0; i < 3; i++) {
            // computeScroll stands for a frame drawn while the finger rests; the looper advances
            // 300 ms between frames.
            wheel.computeScroll();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // The finger then moves on to 0.7 rows and lifts, so the wheel must reach row 1, not the
        // position that settling would pick from the rest point.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 10, y - 0.7f * row, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, y - 0.7f * row, 0));
        assertEquals(1, wheel.getCurrentItem());
    }
}
