/*
 * Overlay controller for one item of a vertical video feed, drawn on top of a NiceVideoPlayer. The
 * player reports its state through onPlayStateChanged, which toggles the cover image, loading and
 * error panels and the pause icon, and also loops the video when it completes. Taps on the whole
 * view are split by timing into a delayed pause or resume and an immediate double-tap like with a
 * Lottie animation. Seek-bar drags and seek gestures show a time readout and hide the sibling
 * views of the feed item set through setAdapterItemView; hideChangePosition puts them back. An
 * 8-second countdown clears the top/bottom visibility flag while the video plays.
 */
package com.bellalia.patientcommunity.tiktop;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.airbnb.lottie.LottieAnimationView;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.BackgroudDrawableUtil;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.xiao.nicevideoplayer.INiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;

import org.greenrobot.eventbus.EventBus;

/**
 * 点播的controller
 */

public class TikTopVideoPlayerController extends NiceVideoPlayerController implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag used by the DcLog calls in the click and seek-position handlers.
     */
    public static final String TAG = TikTopVideoPlayerController.class.getSimpleName();

    /**
     * Context given to the constructor, kept for inflation, dp conversion and the guest-login
     * check.
     */
    private Context mContext;
    private ImageView mImage;
    private ImageView mCenterStart;
    private View videoBottomCoverView;

    private SeekBar mSeek;
    private LinearLayout mLoading;
    private TextView mLoadText;

    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;

    private LinearLayout mError;
    private TextView mRetry;

    private TextView mChangePostionDurationTv;
    private Handler myHandler = new Handler();
    /**
     * Created on first use by startDismissTopBottomTimer and reused afterwards; cancel followed by
     * start restarts the full 8 seconds.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * Only written by setTopBottomVisible, reset and the dismiss countdown.
     */
    private boolean topBottomVisible;
    private int mPlayMode;

    /**
     * Set only when a seek hides a consult icon that was visible, so that hideChangePosition shows
     * the icon again only if it was the one that hid it.
     */
    private boolean mIfHideConsult;

    private OnVideoControllerListener onVideoControllerListener;
    private int defaultClarityIndex;
    /**
     * Root view of the feed item that hosts this controller; the like views and the overlay views
     * are looked up inside it by id.
     */
    private View  mAdapterItemView;
    /**
     * Time of the last accepted tap on the controller, compared with the next tap to detect a
     * double tap.
     */
    private long mLastTime = 0;
    /**
     * Like animation, built on the first double tap and then reused; it is added as a child only
     * while it plays.
     */
    private LottieAnimationView animationView;

    public TikTopVideoPlayerController(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Attaching to this view with attachToRoot true means the inflated views become children
        // of the controller, so the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.tiktop_video_palyer_controller, this, true);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        mImage = (ImageView) findViewById(R.id.image);

        videoBottomCoverView = findViewById(R.id.controll_bottom_cover_view);
        mSeek = (SeekBar) findViewById(R.id.seek);

        mLoading = (LinearLayout) findViewById(R.id.loading);
        mLoadText = (TextView) findViewById(R.id.load_text);

        mChangePositon = (LinearLayout) findViewById(R.id.change_position);
        mChangePositionCurrent = (TextView) findViewById(R.id.change_position_current);
        mChangePostionDurationTv = (TextView) findViewById(R.id.change_position_duration_tv);
        mChangeBrightness = (LinearLayout) findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = (ProgressBar) findViewById(R.id.change_brightness_progress);
        mChangeVolume = (LinearLayout) findViewById(R.id.change_volume);
        mChangeVolumeProgress = (ProgressBar) findViewById(R.id.change_volume_progress);
        mError = (LinearLayout) findViewById(R.id.error);
        mRetry = (TextView) findViewById(R.id.retry);


        // Dark-to-transparent gradient running from the bottom edge upward, set as the background
        // of the bottom cover behind the seek bar while the user drags.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColors(new int[]{0x99000000, Color.TRANSPARENT});
        drawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);

        // The thumb is hidden while playing and shown again on pause or drag. mutate gives this
        // seek bar its own drawable, so the alpha change does not reach other views that share the
        // same thumb resource.
        mSeek.getThumb().mutate().setAlpha(0);

        mCenterStart.setVisibility(GONE);

        videoBottomCoverView.setBackground(drawable);
        videoBottomCoverView.setVisibility(GONE);
        mLoading.setBackground(BackgroudDrawableUtil.createGradientDrawable(DisplayUtil.dip2px(mContext
                ,10),0x99000000));
        mRetry.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // Clicks on the controller itself reach onClick with v == this, which drives the single
        // and double tap handling.
        setOnClickListener(this);
    }

    @Override
    public ImageView imageView() {
        return mImage;
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        super.setNiceVideoPlayer(niceVideoPlayer);
    }

    @Override
    public void setImage(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    public ImageView getCenterStart() {
        return mCenterStart;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLenght(long length) {
    }

    /**
     * The parent handles the state first, then the overlay is updated. PREPARING, PLAYING and
     * BUFFERING_PLAYING each post a PAUSE_AUDIO event so that any separate audio playback stops
     * while video sound is on.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case NiceVideoPlayer.STATE_IDLE:
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                // 把开始的MediaPlayer关闭
                EventBus.getDefault().post(new SendEvent("PAUSE_AUDIO"));
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                // Progress polling starts once the player is prepared, because updateProgress
                // reads the duration and the position from the player.
                startUpdateProgressTimer();
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                mLoading.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mSeek.getThumb().mutate().setAlpha(0);
                startDismissTopBottomTimer();
                // 把开始的MediaPlayer关闭
                EventBus.getDefault().post(new SendEvent("PAUSE_AUDIO"));
                if (onVideoControllerListener != null) {
                    onVideoControllerListener.onVideoPlay();
                }
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(View.GONE);
                // The pause icon's drawable is cast to AnimationDrawable and started; an icon with
                // no drawable is only shown.
                if (mCenterStart.getDrawable() != null) {
                    ((AnimationDrawable) mCenterStart.getDrawable()).start();
                }
                mCenterStart.setVisibility(View.VISIBLE);
                mSeek.getThumb().mutate().setAlpha(255);
                // While paused the controls should not time out, so the countdown is stopped; it
                // starts again on PLAYING or BUFFERING_PLAYING.
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PLAYING:
                mLoading.setVisibility(View.VISIBLE);
                startDismissTopBottomTimer();
                // 把开始的MediaPlayer关闭
                EventBus.getDefault().post(new SendEvent("PAUSE_AUDIO"));
                break;
            case NiceVideoPlayer.STATE_BUFFERING_PAUSED:
                mLoading.setVisibility(View.VISIBLE);
                cancelDismissTopBottomTimer();
                break;
            case NiceVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mError.setVisibility(View.VISIBLE);
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                mImage.setVisibility(View.VISIBLE);
                setTopBottomVisible(false);
                // 播放完成后从头循环播放
                if (mNiceVideoPlayer != null) {
                    mNiceVideoPlayer.restart();
                }
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        mPlayMode = playMode;
    }

    @Override
    protected void reset() {
        // Brings the controller back to its first-frame look: both timers stopped, progress
        // cleared, cover image shown and the loading, error and pause-icon views hidden.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mCenterStart.setVisibility(View.GONE);

        mImage.setVisibility(View.VISIBLE);

        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
    }

    public void setOnVideoControllerListener(OnVideoControllerListener onVideoControllerListener) {
        this.onVideoControllerListener = onVideoControllerListener;
    }

    /**
     * A first tap schedules the single-tap action 310 ms later. A second tap less than 300 ms
     * after it removes that pending action and runs the like instead. The 10 ms gap between the
     * two values keeps a counted double tap from racing the delayed runnable.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        if (v == mRetry) {
            // Retry restarts the player after the error panel was shown.
            mNiceVideoPlayer.restart();
        } else if (v == this) {
            long currentTime = System.currentTimeMillis();
            // 300ms内的第二次点击视为双击点赞，否则延迟处理为单击暂停/继续
            if (currentTime - mLastTime < 300) {
                // Clearing every callback on this handler drops the pending single-tap runnable,
                // so a double tap never also pauses the video.
                myHandler.removeCallbacksAndMessages(null);
                // For a guest user the method returns here, before mLastTime is updated, so the
                // stored time stays at the first tap of the pair.
                if (LoginHelper.checkGuestLogin(mContext)) return;
                DcLog.d(TAG, "video double click");
                if (animationView == null) {
                    animationView = new LottieAnimationView(mContext);
                    animationView.setAnimation("like_big.json");
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Removing the view once it finishes keeps it out of the layout
                            // between likes, while the instance stays cached for the next double
                            // tap.
                            removeView(animationView);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                // A double tap during a running animation is ignored, and the listener is not
                // called for it.
                if (animationView != null && !animationView.isAnimating()) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(mContext, 200), DisplayUtil.dip2px(mContext, 200));
                    layoutParams.gravity = Gravity.CENTER;
                    // addView throws if the view already has a parent, so it is first removed in
                    // case a previous run did not detach it.
                    removeView(animationView);
                    addView(animationView, layoutParams);
                    animationView.playAnimation();
                    if (onVideoControllerListener != null) {
                        // These lookups use mAdapterItemView, so setAdapterItemView must have been
                        // called before a double tap reaches a listener.
                        ImageView likeImageView = (ImageView) mAdapterItemView.findViewById(R.id.video_like_iv);
                        TextView likeTv = (TextView) mAdapterItemView.findViewById(R.id.video_like_tv);
                        onVideoControllerListener.onDoubleClick(likeImageView, likeTv);
                    }
                }
            } else {
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DcLog.d(TAG, "video single click");
                        // Toggles between the states: a playing video pauses and a paused one
                        // resumes. Any other state, such as preparing or buffering, is left as it
                        // is.
                        if (mNiceVideoPlayer.isPlaying()) {
                            mNiceVideoPlayer.pause();
                        } else if (mNiceVideoPlayer.isPaused()) {
                            mNiceVideoPlayer.restart();
                        }
                    }
                }, 310);
            }
            // Taps are chained: with taps at 0, 200 and 400 ms, the second and third each count as
            // a double tap, because each is measured from the tap just before it.
            mLastTime = currentTime;
        }
    }

    public void setAdapterItemView(View mAdapterItemView) {
        this.mAdapterItemView = mAdapterItemView;
    }

    /**
     * Showing starts the auto-hide countdown only when the player is neither paused nor
     * buffering-paused; hiding always stops it.
     */
    private void setTopBottomVisible(boolean visible) {
        topBottomVisible = visible;
        if (visible) {
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Interval equal to the total length means onTick does no work and only onFinish
            // matters.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        long newPosition = (long) (mNiceVideoPlayer.getDuration() * progress / 100f);
        mChangePositionCurrent.setText(NiceUtil.formatTime(newPosition));
        mChangePostionDurationTv.setText(" / " + NiceUtil.formatTime(mNiceVideoPlayer.getDuration()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mChangePositon.setVisibility(View.VISIBLE);
        mCenterStart.setVisibility(View.GONE);
        mSeek.getThumb().mutate().setAlpha(255);
        videoBottomCoverView.setVisibility(View.VISIBLE);
        if (onVideoControllerListener != null) {
            onVideoControllerListener.onStartTrack();
        }
        if (mAdapterItemView != null) {
            View btnCommentAddAdapter = mAdapterItemView.findViewById(R.id.btn_comment_add_adapter);
            View videoTitleTv = mAdapterItemView.findViewById(R.id.video_title_tv);
            View videoAuthorNameTv = mAdapterItemView.findViewById(R.id.video_author_name_tv);
            View controlRightContainer = mAdapterItemView.findViewById(R.id.control_right_container);
            View consultDoctor = mAdapterItemView.findViewById(R.id.consult_doctor_iv);
            if (btnCommentAddAdapter != null) {
                btnCommentAddAdapter.setVisibility(GONE);
            }
            if (videoTitleTv != null) {
                videoTitleTv.setVisibility(GONE);
            }
            if (videoAuthorNameTv != null) {
                videoAuthorNameTv.setVisibility(GONE);
            }
            if (controlRightContainer != null) {
                controlRightContainer.setVisibility(GONE);
            }
            if (consultDoctor != null) {
                if (consultDoctor.getVisibility() == VISIBLE) {
                    mIfHideConsult = true;
                    consultDoctor.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback is resumed before seeking, so releasing the thumb on a paused video also starts
        // it again.
        if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart();
        }
        // The released percentage becomes a position in the same way as in onProgressChanged; for
        // example, 50 on a 60000 ms video seeks to 30000 ms.
        long newPosition = (long) (mNiceVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mNiceVideoPlayer.seekTo(newPosition);
        startDismissTopBottomTimer();
        videoBottomCoverView.setVisibility(View.GONE);
        if (onVideoControllerListener != null) {
            onVideoControllerListener.onEndTrack();
        }

        // Also hides the readout and restores the feed item views hidden in onStartTrackingTouch.
        hideChangePosition();
    }

    @Override
    protected void updateProgress() {
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        mSeek.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        DcLog.d(TAG, "showChangePosition:" + duration);
        mChangePositon.setVisibility(View.VISIBLE);
        mCenterStart.setVisibility(View.GONE);
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(NiceUtil.formatTime(newPosition));
        mChangePostionDurationTv.setText(" / " + NiceUtil.formatTime(duration));
        mSeek.setProgress(newPositionProgress);

        if (mAdapterItemView != null) {
            View btnCommentAddAdapter = mAdapterItemView.findViewById(R.id.btn_comment_add_adapter);
            View videoTitleTv = mAdapterItemView.findViewById(R.id.video_title_tv);
            View videoAuthorNameTv = mAdapterItemView.findViewById(R.id.video_author_name_tv);
            View controlRightContainer = mAdapterItemView.findViewById(R.id.control_right_container);
            View consultDoctor = mAdapterItemView.findViewById(R.id.consult_doctor_iv);
            if (btnCommentAddAdapter != null) {
                btnCommentAddAdapter.setVisibility(GONE);
            }
            if (videoTitleTv != null) {
                videoTitleTv.setVisibility(GONE);
            }
            if (videoAuthorNameTv != null) {
                videoAuthorNameTv.setVisibility(GONE);
            }
            if (controlRightContainer != null) {
                controlRightContainer.setVisibility(GONE);
            }
            if (consultDoctor != null) {
                if (consultDoctor.getVisibility() == VISIBLE) {
                    mIfHideConsult = true;
                    consultDoctor.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void hideChangePosition() {
        DcLog.d(TAG, "hideChangePosition:");
        mChangePositon.setVisibility(View.GONE);
        if (mAdapterItemView != null) {
            View btnCommentAddAdapter = mAdapterItemView.findViewById(R.id.btn_comment_add_adapter);
            View videoTitleTv = mAdapterItemView.findViewById(R.id.video_title_tv);
            View videoAuthorNameTv = mAdapterItemView.findViewById(R.id.video_author_name_tv);
            View controlRightContainer = mAdapterItemView.findViewById(R.id.control_right_container);
            View consultDoctor = mAdapterItemView.findViewById(R.id.consult_doctor_iv);
            if (btnCommentAddAdapter != null) {
                btnCommentAddAdapter.setVisibility(VISIBLE);
            }
            if (videoTitleTv != null) {
                videoTitleTv.setVisibility(VISIBLE);
            }
            if (videoAuthorNameTv != null) {
                videoAuthorNameTv.setVisibility(VISIBLE);
            }
            if (controlRightContainer != null) {
                controlRightContainer.setVisibility(VISIBLE);
            }
            if (consultDoctor != null) {
                if (mIfHideConsult) {
                    consultDoctor.setVisibility(VISIBLE);
                    mIfHideConsult = false;
                }
            }
        }
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(View.GONE);
    }
}
