/*
 * Fires ClickableSpan clicks itself instead of relying on a movement method. onTouchEvent hands
 * each event with Spannable text to handleLinkMovementMethod and then always to the superclass. On
 * ACTION_DOWN over a span it selects the span's range and records the time. On ACTION_UP over a
 * span it calls the first span's onClick only if less than the long-press timeout has passed since
 * that DOWN. The boolean result is not used.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    /**
     * -1 until the first ACTION_DOWN on a span, so an ACTION_UP with no such DOWN exceeds the
     * long-press timeout and is ignored.
     */
    private long mLastActionDownTime = -1;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = this.getText();
        if (text != null) {
            if (text instanceof Spannable) {
                handleLinkMovementMethod(this, (Spannable) text, event);
            }
        }
        // Always reached, so normal click and long-click handling run whatever the span handling
        // did.
        return super.onTouchEvent(event);
    }

    private boolean handleLinkMovementMethod(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates: a touch at x 50 with 10px total left
            // padding and no scroll maps to 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only spans that cover the character under the touch; when several match, only the
            // first is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    // A long press also ends with ACTION_UP; ignore it in that case
                    long time = System.currentTimeMillis();
                    if (time - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()) {
                        return false;
                    } else {
                        links[0].onClick(widget);
                        Selection.removeSelection(buffer);
                    }

                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Highlights the span's text while the finger is down; the click clears it.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    mLastActionDownTime = System.currentTimeMillis();
                }


                return false;
            }
        }
        return false;
    }
}
