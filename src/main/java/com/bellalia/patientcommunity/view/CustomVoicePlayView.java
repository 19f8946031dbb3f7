/*
 * Shows a voice clip's animated icon and duration, and plays or stops the clip on tap through a
 * VoicePlayImpl set from outside. The static playDataId holds the URL of the clip started last
 * across all instances. stopVioce therefore stops playback only when this view's URL matches it
 * and the player reports isPlay. setVoice must be called after construction, because it needs the
 * inflated views, and setVoicePlay before clicks do anything. Playback also stops when the view is
 * detached.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * 声音播放的控件
 */

public class CustomVoicePlayView extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so shared by every instance; stopVioce clears it when it stops a clip.
     */
    private static String playDataId;

    private VoicePlayImpl voicePlay;
    private AnimationDrawable animationDrawable;
    private ImageView voiceImg;
    private TextView timeTxt;
    private String voiceUrl;
    /**
     * Clip length passed to TimeUtils.formatTime; 0 makes clicks do nothing.
     */
    private int longTime;
    public interface ClickEventListener{
        void onClick(View v);
    }
    private ClickEventListener listener;
    public CustomVoicePlayView(Context context) {
        this(context,null);
    }

    public CustomVoicePlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomVoicePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setOnClickListener(this);
        // Inflated in the constructor, so voiceImg and timeTxt exist before setVoice is called.
        setVoiceLayout(R.layout.patient_community_layout_voice, R.id.btn_voice, R.id.tv_audio_time);
    }


    public CustomVoicePlayView setVoice(String voiceUrl, int longTime) {
        this.voiceUrl=voiceUrl;
        this.longTime=longTime;
        timeTxt.setText(TimeUtils.formatTime(longTime));
        // The inflated image's drawable must be an AnimationDrawable, or this cast throws; frame 0
        // is the idle frame shown when nothing is playing.
        animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        return this;
    }

    private CustomVoicePlayView setVoiceLayout(int voiceLayout, int voiceImg, int timeTxt) {
        // Clears earlier children so repeated calls do not stack layouts.
        removeAllViews();
        inflate(getContext(), voiceLayout, this);
        this.voiceImg = (ImageView) findViewById(voiceImg);
        Drawable drawable = this.voiceImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        this.timeTxt = (TextView) findViewById(timeTxt);
        return this;
    }

    public VoicePlayImpl getVoicePlay() {
        return voicePlay;
    }

    public void setVoicePlay(VoicePlayImpl voicePlay) {
        this.voicePlay = voicePlay;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopVioce();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // Stops playback only when the root view's class simple name is DecorView.
        if("DecorView".equals(getRootView().getClass().getSimpleName())){
                stopVioce();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs on every click, even when the check below ignores the click.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        if(TextUtils.isEmpty(voiceUrl)||longTime==0||voicePlay==null){
            return;
        }
        // A click on the voice that is playing stops it
        if (stopVioce()) {
            return;
        }
        playDataId = voiceUrl;
        // Order matters: the previous clip's time text is reset before this view's text and image
        // go to the player, and the animation is started before it is handed over.
        voicePlay.resetTimeTxt();
        voicePlay.setTimeTxtAndTime(timeTxt, longTime, voiceImg);
        animationDrawable.start();
        voicePlay.setAnimaition(animationDrawable);
        voicePlay.play(voiceUrl);
        // Called only when playback starts, not when a clip is stopped or a click is ignored.
        if(listener!=null){
            listener.onClick(v);
        }
    }

    public void setListener(ClickEventListener listener) {
        this.listener = listener;
    }

    public boolean stopVioce() {
        // A view with a different URL does not match playDataId, so this returns false and that
        // view starts its own clip.
        if (TextUtils.equals(playDataId, voiceUrl)&&voicePlay!=null && voicePlay.isPlay) {
            playDataId = null;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            voicePlay.stopPlay();
            return true;
        }
        return false;
    }
}
