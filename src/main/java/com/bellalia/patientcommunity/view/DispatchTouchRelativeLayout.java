/*
 * Calls hide on an IFragmentActive once a touch gesture has moved far enough vertically, and show
 * when that gesture ends. It checks events in dispatchTouchEvent, so it sees them before children
 * consume them, and passes every event on unchanged. canMoving is reset on each ACTION_DOWN and
 * makes hide fire at most once per gesture.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.bellalia.patientcommunity.interfaces.IFragmentActive;

public class DispatchTouchRelativeLayout extends RelativeLayout {

    public DispatchTouchRelativeLayout(Context context) {
        super(context);
    }

    public DispatchTouchRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchTouchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    float startX;
    float startY;
    /**
     * True from ACTION_DOWN until hide fires; false at the end of a gesture means show is still
     * due.
     */
    private boolean canMoving = true;

    public IFragmentActive active;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            canMoving=true;
            startX=ev.getX();
            startY=ev.getY();
        }else if(ev.getAction()== MotionEvent.ACTION_MOVE){
            float curY=ev.getY();
            // Example: DOWN at y 100, then MOVE to 135 gives dy 35, so hide runs; a later MOVE
            // back to 100 does nothing, and UP calls show.
            float dy=curY-startY;
            // Hide once per gesture after a vertical move of more than 30px
            if(Math.abs(dy)>30 && canMoving){
                canMoving=false;
                if(active!=null){
                    active.hide();
                }
            }
        }else if(ev.getAction()== MotionEvent.ACTION_UP||ev.getAction()== MotionEvent.ACTION_CANCEL){
            if(!canMoving){
                if(active!=null){
                    active.show();
                }
            }
        }
        // Events are passed on unchanged, so children handle the gesture as usual.
        return super.dispatchTouchEvent(ev);
    }

    public IFragmentActive getActive() {
        return active;
    }

    public void setActive(IFragmentActive active) {
        this.active = active;
    }
}
