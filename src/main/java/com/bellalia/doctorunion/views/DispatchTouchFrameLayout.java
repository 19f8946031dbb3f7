/*
 * Hands every touch on to the normal FrameLayout dispatch and, on the side, drives an attached
 * IFragmentActive. A gesture that moves far enough vertically hides the target, and the end of
 * that gesture shows it again. startY and canMoving carry one gesture's state from its down event
 * to its up or cancel. setActive attaches the target, which may also stay null.
 */
package com.bellalia.doctorunion.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bellalia.doctorunion.interfaces.IFragmentActive;

/**
 * Watches touches without consuming them. It hides the active target on the first vertical move
 * over 30px in a gesture and shows it again when that gesture ends.
 */
public class DispatchTouchFrameLayout extends FrameLayout {

    private float startY;
    /**
     * True until the current gesture hides the target; false means show is due when the gesture
     * ends.
     */
    private boolean canMoving = true;
    private IFragmentActive active;

    public DispatchTouchFrameLayout(Context context) {
        super(context);
    }

    public DispatchTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction also carries the pointer index for a second finger, so those events match none
        // of the branches and are passed on untouched.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            canMoving = true;
            startY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The distance is measured from the down point and must strictly exceed 30: from
            // y=100, a move to 131 hides, a move to 130 does not, and moving back to 100 does not
            // show again.
            if (Math.abs(ev.getY() - startY) > 30 && canMoving) {
                canMoving = false;
                if (active != null) {
                    active.hide();
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a gesture that hid the target shows it, so a tap never calls show.
            if (!canMoving && active != null) {
                active.show();
            }
        }
        // Always handed on, so child views still receive the whole gesture.
        return super.dispatchTouchEvent(ev);
    }

    public void setActive(IFragmentActive active) {
        this.active = active;
    }
}
