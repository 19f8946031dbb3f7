/*
 * Shows a floating button above other apps while a video call is in progress, and removes it on
 * request. startWork puts a show or hide type into an intent, plus the caller's class name when
 * the caller is an Activity. onStartCommand adds the overlay view only when the type is show,
 * AgoraVChatManager has a current room id and overlays may be drawn. In every other case it
 * removes the view and stops the service. mFloatView holds the one added view, so a repeated show
 * adds nothing, and a tap restarts the stored activity class.
 */
package com.bellalia.agoravideo;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The small floating button shown over other screens while a call goes on in the background.
 * startWork(context, 1) shows it (when a call is on and overlays are allowed); a tap brings the
 * call screen that left back to the front. startWork(context, 2) takes it away.
 */
public class VChatFloatService extends Service {

    public static final int TYPE_SHOW = 1;
    public static final int TYPE_HIDE = 2;
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_SCREEN = "screen";

    private WindowManager mWindowManager;
    private View mFloatView;
    private String mScreen;

    /**
     * With a non-Activity context no screen name is sent, so the button can still show but a tap
     * on it does nothing.
     */
    public static void startWork(Context context, int type) {
        Intent intent = new Intent(context, VChatFloatService.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (context instanceof Activity) {
            intent.putExtra(EXTRA_SCREEN, context.getClass().getName());
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Services can't be started from the background on newer systems; nothing to show then.
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing type extra is treated as hide.
        int type = intent == null ? TYPE_HIDE : intent.getIntExtra(EXTRA_TYPE, TYPE_HIDE);
        if (type == TYPE_SHOW && AgoraVChatManager.getInstance().curRoomId != null && canDraw()) {
            mScreen = intent.getStringExtra(EXTRA_SCREEN);
            showFloat();
        } else {
            hideFloat();
            stopSelf();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private boolean canDraw() {
        // Before API 23 overlay permission is granted at install, so only newer versions need the
        // runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void showFloat() {
        if (mFloatView != null) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.vchat_float_icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringBack();
            }
        });
        // Converts 56 dp to pixels, for example 56 × 3.0 density = 168 px.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. FLAG_NOT_FOCUSABLE lets key input reach the window beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(view, lp);
        mFloatView = view;
    }

    private void bringBack() {
        if (mScreen == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, mScreen);
        // NEW_TASK is required because a Service has no task to start an activity in.
        // REORDER_TO_FRONT brings an existing instance of that screen forward instead of creating
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    private void hideFloat() {
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
        // The reference is cleared even when removal was skipped, so the next show adds a fresh
        // view.
        mFloatView = null;
    }

    @Override
    public void onDestroy() {
        // Removes the overlay so the window does not outlive the service.
        hideFloat();
        super.onDestroy();
    }
}
