/*
 * A ViewFlipper that cycles its children every 3000 ms using the marquee in and out animations
 * loaded from resources. setViews() replaces every child at once, and auto-flipping runs only when
 * more than one view is given.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.bellalia.imsdk.R;

import java.util.List;

/**
 * 类名：CustomViewFlipper.java
 * 描述：自定义ViewFlipper，实现轮播和自定义动画
 */
public class CustomViewFlipper extends ViewFlipper {


    private Context mContext;

    public CustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Stays false, so the durations defined in the animation resources are used and the 300 ms
     * value is not applied.
     */
    private boolean isSetAnimDuration = false;// 是否设置了动画时间。
    private int interval = 3000;// 轮播时间间隔。
    private int animDuration = 300;// 动画持续时间。

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration)
            animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration)
            animOut.setDuration(animDuration);
        setOutAnimation(animOut);


    }


    /**
     * 设置自定义view到viewFlipper中
     */
    public void setViews(List<View> views) {
        // Null or empty input leaves the current children and the flipping state unchanged.
        if (views == null || views.size() == 0)
            return;
        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            this.addView(views.get(i));
        }
        // A single view is shown without flipping, since flipping would only animate it out and
        // back in.
        if (views.size() > 1) {
            this.startFlipping();
        } else {
            this.stopFlipping();
        }
    }


}
