/*
 * Plays a video url inside a view and reports playback to an attached controller. setUp stores the
 * url and headers. start() creates the MediaPlayer and adds a TextureView, and playback opens only
 * once that view's SurfaceTexture becomes available. Each MediaPlayer callback moves the player
 * through the STATE_ constants via changeState, which forwards the new state to the controller.
 * For full screen, the inner container holding the background, the video and the controller is
 * moved into the activity's content view and back. release() frees the player, surface and
 * texture, keeps the last position in SharedPreferences keyed by url, and returns to idle so
 * start() can run again.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.Map;

/**
 * Video player view: plays a url with the platform MediaPlayer on a TextureView, under the
 * controller set on it, and moves itself into the activity's content view for full screen.
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer, TextureView.SurfaceTextureListener {

    /**
     * The current state is always one of these values; hasPrepared, the is... checks, restart and
     * pause all branch on it.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Buffering while playback should go on.
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /**
     * Buffering while paused.
     */
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    /**
     * Tells whether the container sits inside this view (normal) or in the activity's content view
     * (full screen).
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /**
     * Player kinds callers may ask for; both play through the platform MediaPlayer.
     */
    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    /**
     * Name of the SharedPreferences file that holds the last play position per url, in
     * milliseconds.
     */
    private static final String POSITION_PREFS = "nice_video_player_position";

    protected Context mContext;
    protected FrameLayout mContainer;
    protected NiceVideoPlayerController mController;
    protected int mCurrentMode = MODE_NORMAL;
    private int mCurrentState = STATE_IDLE;
    private int mPlayerType = TYPE_NATIVE;

    private ImageView mBackground;
    private TextureView mTextureView;
    /**
     * Kept after the first surface arrives, so the same texture, and the Surface built on it, can
     * be given back to the TextureView when it is re-attached during full-screen moves.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private Map<String, String> mHeaders;
    private NicePlayBiz mPlayBiz;
    /**
     * The last percentage reported by the buffering listener; release() does not reset it.
     */
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mLandscape = true;
    private boolean mContinueFromLastPosition = true;

    public NiceVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The container, not this view, holds the background at index 0, the texture view at index
        // 1 and the controller on top, so all three move together when entering full screen.
        mContainer = new FrameLayout(mContext);
        mContainer.setBackgroundColor(Color.BLACK);
        mBackground = new ImageView(mContext);
        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mContainer.addView(mBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in width or height refits the texture, using the last video size
                // seen; a move that keeps the same size does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    fitTexture(mVideoWidth, mVideoHeight);
                }
            }
        });
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setUp(String url, Map<String, String> headers, NicePlayBiz playBiz) {
        setUp(url, headers);
        mPlayBiz = playBiz;
        // The play object receives the url as well.
        if (playBiz != null) playBiz.url = url;
    }

    /**
     * id: the id of the content the video belongs to.
     */
    public void setUp(String url, Map<String, String> headers, String id) {
        // Wraps the id in a new NicePlayBiz and passes it on.
        setUp(url, headers, new NicePlayBiz(id));
    }

    public void setController(NiceVideoPlayerController controller) {
        // Only one controller is in the container at a time: the old one is removed, and the new
        // one is reset, linked back to this player and laid over the whole area.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    /**
     * Whether full screen turns the screen to landscape.
     */
    public void setLandscape(boolean landscape) {
        mLandscape = landscape;
    }

    /**
     * Whether playback starts where it last stopped for the same url.
     */
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        mContinueFromLastPosition = continueFromLastPosition;
    }

    /**
     * An image shown behind the video, e.g. its first frame.
     */
    public void setVideoBackGround(String imageUrl) {
        Glide.with(mContext).load(imageUrl).into(mBackground);
    }

    @Override
    public void start() {
        // A second start(), or one made while playing, is ignored; after release() the state is
        // idle again and start() works.
        if (mCurrentState != STATE_IDLE) {
            LogUtil.d("start() is only for the idle state");
            return;
        }
        // This player is passed to NiceVideoPlayerManager as the current one before anything is
        // created.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        initMediaPlayer();
        // Nothing is opened here; openMediaPlayer runs from onSurfaceTextureAvailable once the
        // texture view has a surface.
        addTextureView();
    }

    @Override
    public void restart() {
        // Resuming from a pause keeps the buffering kind: paused goes to playing, and
        // buffering-paused goes to buffering-playing.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            // After completion or an error, the player is reset and the same url is opened again
            // from scratch, reusing the existing surface.
            mMediaPlayer.reset();
            openMediaPlayer();
        } else if (mCurrentState == STATE_IDLE) {
            start();
        }
    }

    @Override
    public void pause() {
        // Only a playing or buffering-playing player can pause, and each one maps to its paused
        // form.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            // MediaPlayer takes int milliseconds, so the position is narrowed.
            mMediaPlayer.seekTo((int) pos);
        }
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    @Override
    public long getDuration() {
        // Before preparation finishes, or after an error, this gives 0 instead of asking the
        // MediaPlayer.
        return mMediaPlayer != null && hasPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null && hasPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    private boolean hasPrepared() {
        // True for prepared, playing, paused, both buffering states and completed.
        return mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING && mCurrentState != STATE_ERROR;
    }

    private void initMediaPlayer() {
        // The MediaPlayer is created once and reused until release() nulls it.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    private void addTextureView() {
        if (mTextureView == null) {
            mTextureView = new TextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
        // Removing first means the view never gets added while it still has a parent. Index 1 puts
        // the video above the background and below any controller.
        mContainer.removeView(mTextureView);
        mContainer.addView(mTextureView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        // The first texture starts opening the player. Any later one, as after the container is
        // re-attached, is replaced by the stored texture so playback keeps its picture.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surfaceTexture;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    /**
     * Keeps the texture while the view moves between this player and the full-screen content.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    private void openMediaPlayer() {
        // The screen stays on from opening until completion or release.
        mContainer.setKeepScreenOn(true);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(mUrl), mHeaders);
            // The Surface is made once and reused, including on a restart after completion or an
            // error.
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            mMediaPlayer.setSurface(mSurface);
            // Preparation is asynchronous; mOnPreparedListener carries on once it is done.
            mMediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (Exception e) {
            // A failure while setting the source or surface, or while starting preparation, ends
            // in the error state instead of reaching the caller.
            LogUtil.e("open " + mUrl, e);
            changeState(STATE_ERROR);
        }
    }

    private final MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The controller is told prepared and then playing within this one callback.
            changeState(STATE_PREPARED);
            mp.start();
            if (mContinueFromLastPosition) {
                long position = getSavedPosition();
                // A saved position of 0, as after a completed run, starts from the beginning.
                if (position > 0) mp.seekTo((int) position);
            }
            changeState(STATE_PLAYING);
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            fitTexture(width, height);
        }
    };

    private final MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mContainer.setKeepScreenOn(false);
            // Storing 0 makes the next play of the same url start from the beginning.
            savePosition(0);
            changeState(STATE_COMPLETED);
        }
    };

    private final MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // -38: a call in the wrong state, which the player recovers from
            if (what != -38) {
                changeState(STATE_ERROR);
                LogUtil.d("onError what " + what + " extra " + extra);
            }
            // Returning true marks the error as handled, so the completion listener is not called
            // for it.
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The first rendered frame confirms the playing state.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                changeState(STATE_PLAYING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Buffering that starts while paused stays a paused form, so pause and restart
                // still pick the right branch.
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    changeState(STATE_BUFFERING_PAUSED);
                } else {
                    changeState(STATE_BUFFERING_PLAYING);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // When buffering ends, each buffering state returns to its plain form; other
                // states are left as they are.
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    changeState(STATE_PLAYING);
                } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    changeState(STATE_PAUSED);
                }
            }
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mBufferPercentage = percent;
        }
    };

    /**
     * State changes from playback go through here so the controller sees each one; release()
     * instead sets idle directly and resets the controller.
     */
    private void changeState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    /**
     * Fits the video's aspect inside the container, centred.
     */
    private void fitTexture(int videoWidth, int videoHeight) {
        // The size is stored even when fitting is skipped, so the layout listener can fit it once
        // the container has a size.
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        int width = mContainer.getWidth();
        int height = mContainer.getHeight();
        if (mTextureView == null || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return;
        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        // Comparing cross products avoids division: if the video is relatively wider than the
        // container it fills the width, otherwise the height. For a 1080×600 container and a
        // 1920×1080 video, 1920·600 = 1,152,000 is not above 1080·1080 = 1,166,400, so the height
        // is 600 and the width is 600·1920/1080 = 1066.
        if (videoWidth * height > width * videoHeight) {
            lp.width = width;
            lp.height = width * videoHeight / videoWidth;
        } else {
            lp.width = height * videoWidth / videoHeight;
            lp.height = height;
        }
        mTextureView.setLayoutParams(lp);
    }

    @Override
    public void enterFullScreen() {
        // Nothing happens when already in full screen or when no activity can be found.
        if (mCurrentMode == MODE_FULL_SCREEN) return;
        Activity activity = NiceUtil.scanForActivity(mContext);
        if (activity == null) return;
        NiceUtil.hideActionBar(mContext);
        NiceUtil.setCustomizeStatusBarViewVis(mContext, false);
        // The orientation changes only when mLandscape is set; exiting then forces portrait.
        if (mLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The container leaves this view and fills the activity's content view. The TextureView
        // inside it moves too, which is why onSurfaceTextureAvailable restores the stored texture.
        removeView(mContainer);
        contentView.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_FULL_SCREEN;
        if (mController != null) mController.onPlayModeChanged(mCurrentMode);
    }

    @Override
    public boolean exitFullScreen() {
        // Returns false when not in full screen, so callers can tell whether the call did
        // anything.
        if (mCurrentMode != MODE_FULL_SCREEN) return false;
        Activity activity = NiceUtil.scanForActivity(mContext);
        NiceUtil.showActionBar(mContext);
        NiceUtil.setCustomizeStatusBarViewVis(mContext, true);
        // The container is taken out of the content view only when an activity is found; either
        // way, it is then put back into this view.
        if (activity != null) {
            if (mLandscape) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(mContainer);
        }
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentMode = MODE_NORMAL;
        if (mController != null) mController.onPlayModeChanged(mCurrentMode);
        return true;
    }

    /**
     * Stops playback and frees the player, keeping the position for continueFromLastPosition.
     */
    @Override
    public void release() {
        // The position is saved only in states where the player has a position to keep; completion
        // has already stored 0.
        if (isPlaying() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
            savePosition(getCurrentPosition());
        }
        // Leaving full screen first puts the container back inside this view before its parts are
        // freed.
        exitFullScreen();
        mCurrentMode = MODE_NORMAL;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // If removing the texture view triggers onSurfaceTextureDestroyed, mSurfaceTexture is
        // still set, so the listener returns false and the texture is released explicitly below.
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // The next start() builds a new TextureView, and that view's first texture opens the
        // player again because mSurfaceTexture is null.
        mTextureView = null;
        mContainer.setKeepScreenOn(false);
        mCurrentState = STATE_IDLE;
        if (mController != null) {
            mController.reset();
        }
        // As the last step, this player is passed to the manager's forget.
        NiceVideoPlayerManager.instance().forget(this);
    }

    private SharedPreferences positions() {
        return mContext.getSharedPreferences(POSITION_PREFS, Context.MODE_PRIVATE);
    }

    private void savePosition(long position) {
        // Positions are stored per url and written asynchronously through apply(); without a url
        // nothing is saved and 0 is read back.
        if (mUrl != null) positions().edit().putLong(mUrl, position).apply();
    }

    private long getSavedPosition() {
        return mUrl != null ? positions().getLong(mUrl, 0) : 0;
    }
}
