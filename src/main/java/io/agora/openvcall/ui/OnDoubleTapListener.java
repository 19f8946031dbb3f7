/*
 * Feeds touches to a GestureDetector and forwards double taps, single tap-ups and scrolls to empty
 * hook methods that subclasses override.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleTapListener implements View.OnTouchListener {

    public OnDoubleTapListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The touched view is stored so onDoubleTap can pass it on, since the detector's callbacks
        // receive only events.
        mView = v;
        return mGestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            OnDoubleTapListener.this.onDoubleTap(mView, e);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // GestureDetector also calls this for the first tap of a double tap, so this hook
            // fires before onDoubleTap does.
            OnDoubleTapListener.this.onSingleTapUp();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            OnDoubleTapListener.this.onScroll(distanceX, distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void onScroll(float distanceX, float distanceY) {
    }

    public void onDoubleTap(View v, MotionEvent e) {

    }

    public void onSingleTapUp() {

    }

    private GestureDetector mGestureDetector;
    private View mView;
}
