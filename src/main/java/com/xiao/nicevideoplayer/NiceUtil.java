/*
 * Static helpers used by the player and its controller. They find the activity behind a context,
 * hide and show its action bar and status bar for full screen, read the screen size, and format
 * play times. The bar and window helpers do nothing when no activity is found.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Screen and time helpers of the player.
 */
public class NiceUtil {

    /**
     * The activity a view's context belongs to, or null.
     */
    public static Activity scanForActivity(Context context) {
        // Walks down the chain of ContextWrapper base contexts until an Activity turns up; a
        // context that is neither ends the search with null.
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void hideActionBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                // The animation is turned off first, so the bar changes at once instead of
                // animating.
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }
    }

    public static void showActionBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.show();
            }
        }
    }

    /**
     * Shows or hides the status bar of the activity, for leaving or entering full screen.
     */
    public static void setCustomizeStatusBarViewVis(Context context, boolean visible) {
        Activity activity = scanForActivity(context);
        if (activity == null) return;
        if (visible) {
            // FLAG_FULLSCREEN hides the status bar, and clearing it brings the bar back.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. 0 or less gives "00:00".
     */
    public static String formatTime(long milliseconds) {
        // A whole day or more also gives "00:00".
        if (milliseconds <= 0 || milliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // For example, 3,725,000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds and gives
        // "01:02:05"; 65,000 ms gives "01:05".
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
