/*
 * Counts clicks that come in quick succession and forwards the click to realListener once the
 * count reaches needTimes, then starts counting from zero again.
 */
package com.bellalia.agoravideo.service;

import android.view.View;

/**多次点击监听，在needTimes次的时候回调listener的onClick(View)方法*/
public class MultiClickListener implements View.OnClickListener{

    private int needTimes;
    private View.OnClickListener realListener;
    private int clickTimes;
    private long lastTs;

    public MultiClickListener(int times, View.OnClickListener realListener){
        this.needTimes = times;
        this.realListener = realListener;
    }

    @Override
    public void onClick(View v) {
        long curTs = System.currentTimeMillis();
        // lastTs starts at 0, so the first click always resets the count and counts as 1.
        if(curTs - lastTs >= 500){//间隔不小于500ms算一个新的clicks
            clickTimes = 0;
        }
        clickTimes ++;
        if(clickTimes >= needTimes){
            clickTimes = 0;
            realListener.onClick(v);
        }
        lastTs = curTs;
    }

}
