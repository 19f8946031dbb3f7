/*
 * A clickable voice bubble that shows a clip's length and toggles playback through an injected
 * VoicePlayImpl. The static playDataId records which URL was last started, across all instances. A
 * click on a bubble whose URL matches it while the player is playing stops playback; otherwise the
 * click starts this clip. Detaching from the window, or a temporary detach inside a DecorView
 * root, also stops this bubble's clip. Clicks do nothing until setVoice and setVoicePlay have
 * supplied a URL, a non-zero length and a player.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;

public class MedicalFaqVoicePlayView  extends LinearLayout implements View.OnClickListener {
    private ImageView voiceImg;
    private TextView timeTxt;
    private AnimationDrawable animationDrawable;
    private VoicePlayImpl voicePlay;
    /**
     * It is static, so the playing URL is shared across all bubbles. That lets a bubble recognise
     * its own clip even after being rebound.
     */
    private static String playDataId;
    private String voiceUrl;
    private int longTime ;


    public MedicalFaqVoicePlayView(Context context) {
        this(context,null);
    }

    public MedicalFaqVoicePlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MedicalFaqVoicePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setOnClickListener(this);
        // Inflating in the constructor ensures timeTxt and voiceImg exist before setVoice uses
        // them.
        setVoiceLayout(R.layout.medical_faq_vioce
                ,R.id.medical_faqvoice_img
                ,R.id.medical_faqvoice_time);
    }

    public  MedicalFaqVoicePlayView setVoice(String voiceUrl,int longTime) {
        this.voiceUrl=voiceUrl;
        this.longTime=longTime;
        timeTxt.setText(TimeUtils.formatTime(this.longTime));
        // Rewinding to frame 0 stops a reused view, such as a list row, from showing a frame left
        // over from a previous clip.
        animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        return this;
    }

    private MedicalFaqVoicePlayView setVoiceLayout(@LayoutRes int layoutId,@IdRes int voiceImgId,@IdRes int voiceTimeId) {
        // Clearing the children first keeps a second call from stacking a duplicate layout.
        removeAllViews();
        inflate(getContext(), R.layout.medical_faq_vioce, this);
        voiceImg = findViewById(voiceImgId);
        animationDrawable = (AnimationDrawable) voiceImg.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
        timeTxt = findViewById(voiceTimeId);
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
        String className;
        className = this.getRootView().getClass().getSimpleName();
        // Playback is stopped only when the root's class is DecorView, meaning the view sits in an
        // activity window.
        if ("DecorView".equals(className)) {
            stopVioce();
        }
    }

    @Override
    public void onClick(View v) {
        // The guards run before stopVioce, so a click with no URL, a zero length or no player does
        // nothing. When those checks pass and stopVioce stops this clip, the click ends there,
        // which makes the bubble a toggle.
        if(TextUtils.isEmpty(voiceUrl)||longTime==0||voicePlay==null||stopVioce()){
            return;
        }
        // The URL is recorded before play starts so that later stopVioce calls on any bubble with
        // the same URL can match it.
        playDataId=voiceUrl;
        voicePlay.resetTimeTxt();
        voicePlay.setTimeTxtAndTime(timeTxt,longTime,voiceImg);
        animationDrawable.start();
        voicePlay.setAnimaition(animationDrawable);
        voicePlay.play(voiceUrl);
    }


    public  boolean stopVioce(){
        // It stops only when this bubble's URL is the last one started and the player reports it
        // is playing. It then clears the shared id, rewinds the animation and returns true so
        // onClick treats the click as a stop.
        if(TextUtils.equals(playDataId,voiceUrl)
                &&voicePlay!=null&&voicePlay.isPlay){
            playDataId=null;
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            voicePlay.stopPlay();
            return true;
        }
        return false;
    }

}
