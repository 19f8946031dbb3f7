/*
 * Builds the player's control layer in code and keeps its widgets in step with the attached
 * player, mNiceVideoPlayer from the superclass. The player reports changes through
 * onPlayStateChanged and onPlayModeChanged, which switch the overlays and labels. Clicks and
 * seek-bar drags go back to it as start, pause, restart, seek and full-screen calls. The top and
 * bottom bars share one visibility flag and hide themselves through a delayed task, and reset()
 * returns every widget to the before-playback layout.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.xiao.nicevideoplayer.R;

/**
 * The player's standard controls: cover image and length before playback, a centre start button,
 * a top bar (back in full screen, title, status tag) and a bottom bar (play/pause, position, seek
 * bar, duration, full screen), with loading, error and replay states.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Milliseconds before the bars hide themselves, used with postDelayed; the hide is only armed
     * while the player is playing.
     */
    private static final long HIDE_DELAY = 8000;

    private final Context mContext;
    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final LinearLayout mTop;
    public final TextView mBack;
    public final TextView mTitle;
    private final TextView mStatusTag;
    private final LinearLayout mBottom;
    private final TextView mRestartPause;
    private final TextView mPosition;
    private final SeekBar mSeek;
    private final TextView mDuration;
    public final TextView mFullScreen;
    private final TextView mLength;
    private final TextView mLoading;
    private final TextView mChangeHint;
    private final TextView mRetry;
    private final TextView mReplay;

    /**
     * Mirrors whether the bars are shown, so a tap on the controller can toggle them; kept by
     * setTopBottomVisible and cleared by reset().
     */
    private boolean topBottomVisible;
    /**
     * Posted by setTopBottomVisible and removed before each repost, so only one hide is pending at
     * a time.
     */
    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            setTopBottomVisible(false);
        }
    };

    public TxVideoPlayerController(Context context) {
        super(context);
        // Assigned before any text() call, since that helper builds its TextView from mContext.
        mContext = context;
        // One padding value shared by every label built below.
        int pad = NiceUtil.dp2px(context, 8);

        // Children are drawn in the order they are added, so the cover image goes first and sits
        // under the bars, start button and hints.
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTop = new LinearLayout(context);
        mTop.setGravity(Gravity.CENTER_VERTICAL);
        mTop.setBackgroundColor(0x66000000);
        mBack = text("返回", pad);
        mTitle = text("", pad);
        mStatusTag = text("", pad);
        mTop.addView(mBack);
        // Zero width with weight 1 lets the title take whatever space the back button and status
        // tag leave.
        mTop.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTop.addView(mStatusTag);
        addView(mTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottom = new LinearLayout(context);
        mBottom.setGravity(Gravity.CENTER_VERTICAL);
        mBottom.setBackgroundColor(0x66000000);
        mRestartPause = text("播放", pad);
        mPosition = text("00:00", pad);
        mSeek = new SeekBar(context);
        // The bar works in percent: updateProgress, onStopTrackingTouch and showChangePosition all
        // convert between 0–100 and the duration.
        mSeek.setMax(100);
        mDuration = text("00:00", pad);
        mFullScreen = text("全屏", pad);
        mBottom.addView(mRestartPause);
        mBottom.addView(mPosition);
        // Weight 1 stretches the seek bar between the fixed-width labels on either side.
        mBottom.addView(mSeek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBottom.addView(mDuration);
        mBottom.addView(mFullScreen);
        addView(mBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mLength = text("", pad);
        addView(mLength, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mCenterStart = new ImageView(context);
        mCenterStart.setImageResource(R.drawable.vp_ic_player_white);
        int size = NiceUtil.dp2px(context, 50);
        addView(mCenterStart, new LayoutParams(size, size, Gravity.CENTER));

        // The four centred overlays are added last, so they draw over everything else.
        mLoading = text("正在缓冲...", pad);
        mChangeHint = text("", pad);
        mChangeHint.setBackgroundColor(0x99000000);
        mRetry = text("播放出错，点击重试", pad);
        mReplay = text("重新播放", pad);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mChangeHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mRetry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // The controller itself is a click target too; onClick treats v == this as a tap on the
        // video that toggles the bars.
        setOnClickListener(this);
        // Starts in the before-playback layout: cover and start button shown, bottom bar and
        // overlays hidden.
        reset();
    }

    /**
     * Every label shares this white 13 sp style with the same padding on all four sides.
     */
    private TextView text(String text, int pad) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The title with its text size in sp.
     */
    public void setTitle(String title, int textSize) {
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * A short label in the top bar, e.g. the video's state; empty hides it.
     */
    public void setVideoStatusTag(String tag) {
        mStatusTag.setText(tag);
        mStatusTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    public ImageView getCenterStart() {
        return mCenterStart;
    }

    @Override
    public void setLenght(long length) {
        // A zero or negative length hides the label instead of showing a formatted time; reset()
        // shows it again only when it already has text.
        if (length > 0) {
            mLength.setVisibility(View.VISIBLE);
            mLength.setText(NiceUtil.formatTime(length));
        } else {
            mLength.setVisibility(View.GONE);
        }
    }

    /**
     * Starts an idle player when the device is on Wi-Fi.
     */
    public void autoPlayIfWifi() {
        // A missing ConnectivityManager or no active network leaves the player untouched; on
        // mobile data, or once the player is past idle, nothing starts either.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI
                && mNiceVideoPlayer != null && mNiceVideoPlayer.isIdle()) {
            mNiceVideoPlayer.start();
        }
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // Preparation hides the cover, length, start button and any retry or replay overlay,
            // leaving only the loading text.
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(View.GONE);
                mLength.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mRetry.setVisibility(View.GONE);
                mReplay.setVisibility(View.GONE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // Progress updates begin once the media is prepared and are cancelled at error,
                // completion and reset().
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mLoading.setVisibility(View.GONE);
                mRestartPause.setText("暂停");
                // Shows the bars; the hide task is armed only if the player already reports
                // isPlaying().
                setTopBottomVisible(true);
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(View.GONE);
                mRestartPause.setText("播放");
                // While paused the bars stay up, since setTopBottomVisible arms the hide only when
                // playing.
                setTopBottomVisible(true);
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                // Buffering states show the loading text but leave the bars as they are; the
                // button label follows whether playback continues or stays paused after buffering.
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setText("暂停");
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setText("播放");
                break;
            case NiceVideoPlayer.STATE_ERROR:
                // After an error the bars go away and only the retry overlay remains, whose click
                // calls restart().
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mLoading.setVisibility(View.GONE);
                mRetry.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                // Completion brings the cover image back under the replay overlay.
                mImage.setVisibility(View.VISIBLE);
                mReplay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // The back button is reachable only in full screen; in any other mode it is hidden and the
        // full-screen label switches back.
        boolean full = playMode == NiceVideoPlayer.MODE_FULL_SCREEN;
        mBack.setVisibility(full ? View.VISIBLE : View.GONE);
        mFullScreen.setText(full ? "退出全屏" : "全屏");
    }

    @Override
    protected void reset() {
        // Cancelling the timer and the pending hide here means no stale update or hide fires into
        // the reset layout.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        removeCallbacks(mHideTask);
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mPosition.setText("00:00");
        mDuration.setText("00:00");
        mRestartPause.setText("播放");
        mCenterStart.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
        // Before playback the top bar stays visible for the title, while the back button and
        // bottom bar are hidden.
        mTop.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.GONE);
        mBottom.setVisibility(View.GONE);
        mFullScreen.setText("全屏");
        // The length label reappears only if setLenght gave it text earlier.
        mLength.setVisibility(TextUtils.isEmpty(mLength.getText()) ? View.GONE : View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mChangeHint.setVisibility(View.GONE);
        mRetry.setVisibility(View.GONE);
        mReplay.setVisibility(View.GONE);
        // A non-empty tag keeps whatever visibility setVideoStatusTag gave it.
        if (mStatusTag.getText().length() == 0) mStatusTag.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Without an attached player every click is ignored.
        if (mNiceVideoPlayer == null) return;
        if (v == mCenterStart) {
            // The centre button only starts an idle player; in any other state it does nothing.
            if (mNiceVideoPlayer.isIdle()) mNiceVideoPlayer.start();
        } else if (v == mBack) {
            if (mNiceVideoPlayer.isFullScreen()) mNiceVideoPlayer.exitFullScreen();
        } else if (v == mRestartPause) {
            // Chooses by state: paused or buffering-paused resumes with restart(), idle starts,
            // and any other state pauses.
            if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {
                mNiceVideoPlayer.restart();
            } else if (mNiceVideoPlayer.isIdle()) {
                mNiceVideoPlayer.start();
            } else {
                mNiceVideoPlayer.pause();
            }
        } else if (v == mFullScreen) {
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        } else if (v == mRetry || v == mReplay) {
            // Retry after an error and replay after completion both go through restart().
            mNiceVideoPlayer.restart();
        } else if (v == this) {
            // A tap on the video toggles the bars only while playing, paused or buffering-paused,
            // not while preparing, buffering-playing, in error or completed.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    private void setTopBottomVisible(boolean visible) {
        topBottomVisible = visible;
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Any pending hide is dropped first, so each show restarts the full delay: shown at 0 s
        // and again at 5 s, the bars hide at 13 s.
        removeCallbacks(mHideTask);
        // Hiding posts nothing, and a paused player keeps its bars until they are toggled.
        if (visible && mNiceVideoPlayer != null && mNiceVideoPlayer.isPlaying()) {
            postDelayed(mHideTask, HIDE_DELAY);
        }
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        mSeek.setSecondaryProgress(mNiceVideoPlayer.getBufferPercentage());
        // The thumb is the percent played: position 30000 of duration 120000 gives 25. A zero
        // duration shows 0 instead of dividing by it; the secondary progress is the buffer
        // percentage on the same 0–100 scale.
        mSeek.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the bars up while the thumb is being dragged.
        removeCallbacks(mHideTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused player is resumed before the seek, so releasing the thumb leaves playback
        // running.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        // Converts the 0–100 thumb back to a position: progress 25 on a duration of 120000 seeks
        // to 30000.
        long position = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(position);
        // Re-shows the bars and, if now playing, re-arms the hide that onStartTrackingTouch
        // cancelled.
        setTopBottomVisible(true);
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Same percent-to-position mapping as a seek: duration 120000 and progress 50 give 60000,
        // shown as position / duration; the seek bar moves too, but nothing is sought here.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangeHint.setText(NiceUtil.formatTime(newPosition) + " / " + NiceUtil.formatTime(duration));
        mChangeHint.setVisibility(View.VISIBLE);
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {
        // All three hints share mChangeHint, so any of the hide methods clears whichever hint is
        // showing.
        mChangeHint.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // The value is shown as received, with no clamping to 0–100.
        mChangeHint.setText("音量 " + newVolumeProgress + "%");
        mChangeHint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeHint.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeHint.setText("亮度 " + newBrightnessProgress + "%");
        mChangeHint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeHint.setVisibility(View.GONE);
    }
}
