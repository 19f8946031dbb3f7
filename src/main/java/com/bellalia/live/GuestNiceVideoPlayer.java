/*
 * A NiceVideoPlayer whose touch handling first asks the shared entry adapter for a guest-login
 * check, and lets touches reach the player only when that check returns false.
 */
package com.bellalia.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.comments.CommentAppLike;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class GuestNiceVideoPlayer extends NiceVideoPlayer {
    public GuestNiceVideoPlayer(@NonNull Context context) {
        super(context);
    }

    public GuestNiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuestNiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true reports the event as consumed, so nothing in the player or its child views
     * receives it. Because this runs for every MotionEvent, a true result blocks the whole
     * gesture, down through up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //拦截游客登录事件
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(getContext())){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
