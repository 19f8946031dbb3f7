/*
 * Static helpers for the video call code: numeric ids, random room ids, the busy check, the
 * overlay permission check, choosing the screen class by video type and getting an engine. They
 * read the chat manager singleton and the SDK worker thread but keep no state of their own.
 */
package com.bellalia.agoravideo;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.PermissionChecker;

import com.bellalia.agoravideo.util.EmptyRtcEngine;

import io.agora.openvcall.ui.AgoraVChatActivity;
import io.agora.openvcall.ui.AgoraVChatMeetingActivity;
import io.agora.openvcall.ui.AgoraVChatTestLiveActivity;
import io.agora.openvcall.ui.AgoraWatchLiveActivity;
import io.agora.rtc.RtcEngine;

import java.util.Random;

public class AgoraVUtils {

    public static final String TAG_TEST_1 = "startVideo";

    /**
     * Non-numeric or null ids print the stack trace and give 0.
     */
    public static int getIntId(String userId) {
        int intId = 0;
        try {
            intId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return intId;
    }

    /**
     * nextInt(MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so the result lies in 1 to MAX_VALUE - 1
     * and is never 0, the value getIntRoomId returns when there is no room.
     */
    public static int makeRoomId() {
        Random random = new Random();
        return random.nextInt(Integer.MAX_VALUE - 1) + 1;
    }

    public static boolean isBusy() {
        return AgoraVChatManager.getInstance().curRoomId != null;
    }

    /**
     * Returns the PermissionChecker result, or -1 if the check throws.
     */
    public static int checkFloatPermission(Context context ) {
        int result = -1;
        try {
            result = PermissionChecker.checkSelfPermission(
                    context, Manifest.permission.SYSTEM_ALERT_WINDOW);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Type 2 gives the meeting screen, -1 the test live screen and -2 the watch live screen. Any
     * other value, including 0, 1 and -3, gives AgoraVChatActivity.
     */
    public static Class findActivity(int videoType) {
        if (videoType == 2) {
            return AgoraVChatMeetingActivity.class;
        }
        if (videoType == -1) {
            return AgoraVChatTestLiveActivity.class;
        }
        if (videoType == -2) {
            return AgoraWatchLiveActivity.class;
        }
        return  AgoraVChatActivity.class;
    }

    /**
     * Detaches the view from its parent, cast to FrameLayout, so that it can be added to another
     * container.
     */
    public static void stripView(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((FrameLayout) parent).removeView(view);
        }
    }
    /**
     * Returns an EmptyRtcEngine instead of null when no worker thread exists.
     */
    public static RtcEngine rtcEngine() {
        if (AgoraVideoSdk.getInstance().getWorkerThread() == null) {
            return new EmptyRtcEngine();
        } else {
            return AgoraVideoSdk.getInstance().getWorkerThread().getRtcEngine();
        }
    }
}
