/*
 * Base for controller views laid over a NiceVideoPlayer. The player calls setNiceVideoPlayer,
 * reset, onPlayStateChanged and onPlayModeChanged, and subclasses draw the look through the
 * abstract methods. A repeating task on the main thread calls updateProgress every second between
 * startUpdateProgressTimer and cancelUpdateProgressTimer. Touch gestures work only in full screen
 * and when not idle: each touch picks one gesture, previews it through a show... hook while
 * moving, and ends it with the matching hide... hook on release.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Base of the views drawn over a player: told of state and mode changes, updates progress every
 * second while asked to, and in full screen turns drags into seeking (across), brightness (up and
 * down on the left half) and volume (on the right half).
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Pixels a finger must travel from its down point before a gesture is chosen.
     */
    private static final int THRESHOLD = 80;
    private static final long PROGRESS_INTERVAL = 1000;

    protected INiceVideoPlayer mNiceVideoPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mProgressRunning;
    /**
     * The task reposts itself only while mProgressRunning is set, so clearing the flag stops the
     * loop even if the task is already running.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mProgressRunning) mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    private long mNewPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        // The view listens to its own touches for the full-screen gestures.
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setImage(@DrawableRes int resId);

    public abstract ImageView imageView();

    /**
     * The video's length in milliseconds, shown before it plays.
     */
    public abstract void setLenght(long length);

    protected void onPlayStateChanged(int playState) {
    }

    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look before playback, when the player is released.
     */
    protected abstract void reset();

    protected void startUpdateProgressTimer() {
        // Cancelling first keeps a single task chain even when this is called while the task is
        // already running.
        cancelUpdateProgressTimer();
        mProgressRunning = true;
        mHandler.post(mProgressTask);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressRunning = false;
        mHandler.removeCallbacks(mProgressTask);
    }

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false outside full screen, or when idle, lets the touch pass on to other
        // handlers.
        if (mNiceVideoPlayer == null || !mNiceVideoPlayer.isFullScreen()) return false;
        if (mNiceVideoPlayer.isIdle()) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // Each new touch starts with no gesture chosen.
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    // A horizontal move wins if both axes pass the threshold in the same event,
                    // and once chosen the gesture holds until the finger lifts. Progress updates
                    // are stopped so they don't overwrite the preview.
                    if (Math.abs(deltaX) >= THRESHOLD) {
                        cancelUpdateProgressTimer();
                        mNeedChangePosition = true;
                        mGestureDownPosition = mNiceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= THRESHOLD) {
                        // The half of the view where the touch began decides between brightness
                        // (left) and volume (right).
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            mGestureDownBrightness = currentBrightness();
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = audio().getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (mNeedChangePosition) {
                    long duration = mNiceVideoPlayer.getDuration();
                    // A drag across the full width moves by the whole duration. With a duration of
                    // 600,000 ms and a width of 2000 px, a 500 px drag from 100,000 ms gives
                    // 100,000 + 150,000 = 250,000 ms, shown as 41%.
                    long toPosition = (long) (mGestureDownPosition + duration * deltaX / getWidth());
                    mNewPosition = Math.max(0, Math.min(duration, toPosition));
                    int progress = duration > 0 ? (int) (100f * mNewPosition / duration) : 0;
                    showChangePosition(duration, progress);
                }
                if (mNeedChangeBrightness) {
                    // Upward drags raise brightness, and a third of the height covers the full
                    // range. From 0.5 on a 1080 px view, a drag 180 px up gives 0.5 + 540/1080 =
                    // 1.0. The result is kept between 0.01 and 1.
                    float brightness = Math.max(0.01f, Math.min(1f, mGestureDownBrightness - deltaY * 3 / getHeight()));
                    Activity activity = NiceUtil.scanForActivity(getContext());
                    if (activity != null) {
                        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                        params.screenBrightness = brightness;
                        activity.getWindow().setAttributes(params);
                    }
                    showChangeBrightness((int) (100 * brightness));
                }
                if (mNeedChangeVolume) {
                    int maxVolume = audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Uses the same scale as brightness, in volume steps. With a maximum of 15 and
                    // a start of 7, a drag 180 px up on 1080 px gives 7 + 7.5 = 14.5, truncated to
                    // 14 and shown as 93%.
                    int volume = Math.max(0, Math.min(maxVolume, (int) (mGestureDownVolume - maxVolume * deltaY * 3 / getHeight())));
                    audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(maxVolume > 0 ? 100 * volume / maxVolume : 0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mNeedChangePosition) {
                    // The seek happens only on release, to the last clamped position, and progress
                    // updates then resume.
                    mNiceVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
            default:
                break;
        }
        // True while a gesture is under way, so its move events are consumed.
        return mNeedChangePosition || mNeedChangeBrightness || mNeedChangeVolume;
    }

    private AudioManager audio() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private float currentBrightness() {
        Activity activity = NiceUtil.scanForActivity(getContext());
        float brightness = activity != null ? activity.getWindow().getAttributes().screenBrightness : -1;
        // A negative window brightness means none is set, as also when no activity is found; the
        // drag then starts from the middle, 0.5.
        return brightness < 0 ? 0.5f : brightness;
    }
}
