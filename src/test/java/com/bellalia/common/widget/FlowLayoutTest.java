/*
 * Lays out three 400 by 100 children in a FlowLayout 1000 wide with unbounded height and checks
 * where they land. Two children fit on the first line and the third wraps to a second line. With
 * maxLines 1 the layout is one line high and the third child gets zero width.
 */
package com.bellalia.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * Measures with an exact width of 1000 and no height bound, then lays out at the measured
     * height, so positions reflect the line-breaking alone.
     */
    private FlowLayout layoutOfThree(int maxLines) {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setMaxLines(maxLines);
        for (int i = 0; i < 3; i++) {
            flow.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.MarginLayoutParams(400, 100));
        }
        flow.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 1000, flow.getMeasuredHeight());
        return flow;
    }

    @Test
    public void aChildThatDoesNotFitWrapsOntoTheNextLine() {
        FlowLayout flow = layoutOfThree(0);
        assertEquals(0, flow.getChildAt(1).getTop());
        // The check is at least 400 rather than exactly 400, so any spacing between children is
        // allowed.
        assertTrue(flow.getChildAt(1).getLeft() >= 400);
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertTrue(flow.getChildAt(2).getTop() >= 100);
        assertTrue(flow.getMeasuredHeight() >= 200);
    }

    @Test
    public void linesPastTheLimitAreNotShown() {
        FlowLayout flow = layoutOfThree(1);
        assertEquals(100, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(2).getWidth());
    }
}
