/*
 * Plays one voice clip at a time with MediaPlayer and drives a frame animation and a seconds
 * countdown while it plays. play() first releases video players and stops whichever instance last
 * played, tracked in the static lastPlayInstance. isExistFile then picks the source: the url
 * itself when isLocal, a cached file if present, or a new download. playFilePath prepares
 * synchronously and starts the countdown runnable on the handler. stopPlay bumps playToken so a
 * download finishing after a stop is ignored. setTimeTxtAndTime must be called before playback,
 * since the countdown writes to timeTxt without a null check.
 */
package com.bellalia.doctorunion.mutual;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class VoicePlayImpl implements VoicePlayListener {
    public boolean isPlay = false; // 是否是播放中
    /**
     * Set by stopPlay. The completion listener checks it and skips its cleanup and events after a
     * manual stop.
     */
    public boolean isStop = false; // 是否已停止播放
    /**
     * Shared across all instances so only one clip plays at a time. play() replaces it and onStop
     * clears it.
     */
    private static VoicePlayImpl lastPlayInstance;
    private AnimationDrawable animation;
    private MediaPlayer mediaPlayer;
    private Context context;
    private int currentTime;
    private TextView timeTxt;
    /**
     * Bound to the looper of the thread that constructs this object, which is where the countdown
     * runs.
     */
    private Handler handler = new Handler();
    private int longTime;
    private boolean isLocal = false;
    private ImageView imgview;
    /**
     * Generation counter. isExistFile captures it, and a download callback only plays if it is
     * unchanged.
     */
    private int playToken;
    /**
     * Ticks once a second. For example, with longTime 3 the label shows 2, then 1, then
     * resetTimeTxt restores 3. If longTime is 0, currentTime becomes -1, neither branch runs, and
     * the countdown just ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentTime--;
            if (currentTime > 0) {
                timeTxt.setText(TimeUtils.formatTime(currentTime));
                handler.postDelayed(this, 1000);
            } else if (currentTime == 0) {
                resetTimeTxt();
            }
        }
    };

    /**
     * Cache directory passed to Downloader only when its dir is still empty.
     */
    private String fileName = Environment.getExternalStorageDirectory().getPath() + "/qalibrary/voices";

    public VoicePlayImpl(Context context) {
        // Only the application context is kept, so this object holds no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    public VoicePlayImpl(Context context, boolean isLocal) {
        this.context = context.getApplicationContext();
        this.isLocal = isLocal;
    }

    public void setAnimaition(AnimationDrawable animation) {
        this.animation = animation;
    }

    public void setTimeTxtAndTime(TextView timeTxt, int longTime, ImageView imgview) {
        this.timeTxt = timeTxt;
        this.longTime = longTime;
        this.imgview = imgview;
    }

    /**
     * Stops the last playing instance, if any, and always clears the static reference.
     */
    public static void onStop() {
        if(lastPlayInstance!=null) {
            lastPlayInstance.stopPlay();
        }
        lastPlayInstance = null;
    }

    public static void setVedioPlayAction() {
        // Replaces any earlier global hook, so that every video player user action stops voice
        // playback.
        JCVideoPlayer.setJcUserAction(new JCUserAction() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                onStop();
            }
        });
    }

    @Override
    public void play(String url) {
        // Cleared so that the completion listener of this new playback will run its cleanup.
        isStop = false;
        JCVideoPlayer.releaseAllVideos();
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
        setVedioPlayAction();
        // This may be this same instance; its stopPlay bumps playToken before isExistFile captures
        // it.
        if (lastPlayInstance != null) {
            lastPlayInstance.stopPlay();
        }
        lastPlayInstance = this;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        boolean isplay;
        // isPlaying throws on an uninitialised or released player. In that case a fresh player is
        // used instead.
        try {
            isplay = mediaPlayer.isPlaying();
        } catch (Exception e) {
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            isplay = false;
        }
        // A player still playing is discarded rather than reused, and the animation is reset.
        if (isplay) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            playAnimition(false);
        }
        isExistFile(url);
    }

    private void playFilePath(String filePath) {
        try {
            // reset returns a reused or stopped player to idle, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (VoicePlayImpl.this.mediaPlayer != null && !isStop) {
                        VoicePlayImpl.this.mediaPlayer.release();
                        VoicePlayImpl.this.mediaPlayer = null;
                        playAnimition(false);
                        EventBus.getDefault().post(new QaEvent(QaEvent.TYPE_PLAY_VOICE));
                        EventBus.getDefault().post(new SendEvent(80039));
                    }

                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(filePath);
            // Synchronous prepare, so it blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playAnimition(true);
            // Countdown starts at longTime; the first tick after one second shows longTime - 1.
            currentTime = longTime;
            handler.postDelayed(runnable, 1000);

        } catch (IllegalArgumentException e) {
            releaseOnError();
            e.printStackTrace();
        } catch (SecurityException e) {
            releaseOnError();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            releaseOnError();
            e.printStackTrace();
        } catch (IOException e) {
            releaseOnError();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void releaseOnError() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Left null, so the next play() builds a new player.
        mediaPlayer = null;
        ToastUtil.showToast(BellaLiaApplication.getUniqueInstance(), "播放失败，请稍后再试");
    }

    private void isExistFile(final String url) {
        // Captured before the download may finish asynchronously. It is compared in onComplete.
        final int token = playToken;
        if (isLocal) {
            playFilePath(url);
            return;
        }
        if (TextUtils.isEmpty(Downloader.getInstance().getDir())) {
            Downloader.getInstance().init(fileName);
        }
        // A clip already in the download cache is played directly without downloading again.
        final File file = Downloader.getInstance().getFile(url);
        if (file.exists()) {
            playFilePath(file.getPath());
        } else {
            Downloader.getInstance().addDownload(url, new DownloadListener() {
                @Override
                public void onStarted(String imageUri, View view) {
                }

                @Override
                public void onFailed(String imageUri, FailReason failReason, View view) {
                    playAnimition(false);
                    ToastUtil.showToast(BellaLiaApplication.getUniqueInstance(), "播放失败，请稍后再试");
                }

                @Override
                public void onComplete(String imageUri, String filePath, View view) {
                    // Skips playback if stopPlay ran meanwhile. For example, a captured token of 2
                    // against a playToken now at 3 means no playback.
                    if (token == playToken) {
                        playFilePath(filePath);
                    }
                }

                @Override
                public void onCancelled(String imageUri, View view) {
                    playAnimition(false);
                }
            });
        }

    }

    /**
     * Does nothing at all when no animation is set, so isPlay is unchanged and the countdown is
     * not cancelled in that case.
     */
    public void playAnimition(boolean isPlay) {
        if (animation != null) {
            if (isPlay) {
                // Rewinds to frame 0 so a restart begins from the first frame.
                if (animation.isRunning()) {
                    animation.stop();
                    animation.selectDrawable(0);
                }
                animation.start();
                this.isPlay = true;
            } else {//播放完毕或者停止播放
                resetTimeTxt();
                animation.stop();
                animation.selectDrawable(0);
                this.isPlay = false;
                handler.removeCallbacks(runnable);
            }
        }
    }

    public void stopPlay() {
        // Bumped even when there is no player, which cancels any pending download playback.
        playToken++;
        if (mediaPlayer != null) {
            playAnimition(false);
            // The player is stopped but not released; play() reuses it after playFilePath's reset.
            mediaPlayer.stop();
            isPlay = false;
            isStop = true;
        }
    }

    /**
     * Releases the player and drops the animation. It does not clear lastPlayInstance or
     * playToken.
     */
    public void onDestory() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (animation != null) {
            animation.stop();
            animation = null;
        }

        isPlay = false;
    }

    /**
     * Shows the full length again. imgview's drawable must be an AnimationDrawable, or the cast
     * fails.
     */
    public void resetTimeTxt() {
        if (timeTxt != null) {
            timeTxt.setText(TimeUtils.formatTime(longTime));
        }
        if (imgview != null) {
            ((AnimationDrawable) imgview.getDrawable()).stop();
        }
        if (animation != null) {
            animation.stop();
        }
    }
}
