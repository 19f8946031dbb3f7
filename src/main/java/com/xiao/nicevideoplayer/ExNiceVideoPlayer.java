/*
 * A NiceVideoPlayer subclass that overrides only the exit from full screen. When the mode field
 * holds 11, it uses NiceUtil helpers to show the action bar and the status bar view. It then moves
 * the shared mContainer out of the activity's content frame and back into this player, sets mode
 * 10 and tells the controller. It returns true only when that move succeeds.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExNiceVideoPlayer extends NiceVideoPlayer {
    public ExNiceVideoPlayer(@NonNull Context context) {
        super(context);
    }

    public ExNiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExNiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean exitFullScreen() {
        // 11: full screen mode
        if (mCurrentMode == 11) {
            NiceUtil.showActionBar(mContext);
            NiceUtil.setCustomizeStatusBarViewVis(mContext, true);
            // scanForActivity resolves the hosting activity from mContext, and
            // android.R.id.content is that activity's root content frame, from which the container
            // is taken back.
            ViewGroup contentView = (ViewGroup) NiceUtil.scanForActivity(mContext).findViewById(android.R.id.content);

            try {
                // The container must be detached first, because addView throws
                // IllegalStateException for a view that still has a parent.
                contentView.removeView(mContainer);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                addView(mContainer, params);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the mode stays 11 and the controller is not told, but the bar
                // visibility changes made above are not undone.
                return false;
            }

            // 10: normal mode
            mCurrentMode = 10;
            // The controller is notified only after the container is back in this view, so it sees
            // mode 10 with the layout already restored.
            mController.onPlayModeChanged(mCurrentMode);
            LogUtil.d("MODE_NORMAL");
            return true;
        }
        return false;
    }
}
