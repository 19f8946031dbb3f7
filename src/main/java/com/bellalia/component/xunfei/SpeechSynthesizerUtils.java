/*
 * Wraps one shared iFlytek SpeechSynthesizer for reading text aloud. init creates the engine and
 * must come before the other calls: before it, setParam fails inside its catch, and the control
 * methods do nothing because they check for null. setParam sets voice, speed, pitch, volume and
 * output parameters and starts speaking in one step. pause, resume, stopSpeak and stopAll control
 * playback, and stopAll also destroys the engine.
 */
package com.bellalia.component.xunfei;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.component.xunfei.listener.SpeechSynthesizerListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 智能语音合成
 */

public class SpeechSynthesizerUtils {

    private final String TAG = SpeechSynthesizerUtils.class.getSimpleName();

    private static SpeechSynthesizerUtils mInstance;
    private Context mContext;
    private SpeechSynthesizer mTts;

    public static synchronized SpeechSynthesizerUtils getInstance() {
        if (null == mInstance) {
            mInstance = new SpeechSynthesizerUtils();
        }
        return mInstance;
    }

    public void init(Context context) {
        this.mContext = context;
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
    }

    /**
     * 文字转语音
     *
     * @param content:    文字消息
     * @param voiceType:  发音人类型，"1"为小宇，其余为小燕
     * @param speed        语速
     * @param pitch        音高
     * @param volume       音量
     * @param listener     回调
     */
    public void setParam(@NonNull String content, @Nullable String voiceType, @IntRange int speed,
                         @IntRange int pitch, @IntRange int volume, SpeechSynthesizerListener listener) {
        try {
            //设置合成
            mTts.setParameter(SpeechConstant.ENGINE_TYPE, IFlyConstants.ENGINE_TYPE);

            //语音设置
            mTts.setParameter(SpeechConstant.VOICE_NAME, "1".equals(voiceType) ? "xiaoyu" : "xiaoyan");
            // Zero means default: speed 0 sends "70", and pitch or volume 0 send "50"; any other
            // value, for example 40, is sent as "40".
            mTts.setParameter(SpeechConstant.SPEED, (speed == 0) ? "70" : speed + "");//设置语速
            mTts.setParameter(SpeechConstant.PITCH, (pitch == 0) ? "50" : pitch + "");//设置音高
            mTts.setParameter(SpeechConstant.VOLUME, (volume == 0) ? "50" : volume + "");//设置音量

            mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");//设置播放器音频流类型
            mTts.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS, "true");// 设置播放合成音频打断音乐播放，默认为true
            //音频参数
            mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");// 音频格式设置为wav
            // Every call writes to the same path under external storage, so each synthesis targets
            // one file.
            mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");//保存录音文件
            int startSpeaking = mTts.startSpeaking(content, listener);
            // A failed start is shown as a long toast with its code; the listener gets no call
            // from here.
            if (startSpeaking != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, mContext.getString(R.string.ify_speech_synthesis_failed, startSpeaking), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception, including the null engine before init, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and destroys the engine; the field still points at it, so call init before
     * speaking again.
     */
    public void stopAll() {
        if (mTts != null) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
    }

    /**
     * 停止说话
     */
    public void stopSpeak() {
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.stopSpeaking();
            }
        }
    }

    /**
     * 是否在说话，如果是则暂停
     */
    public boolean getPauseStatus() {
        // Returns true only if speech was playing, in which case it has just been paused.
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.pauseSpeaking();
                return true;
            }
        }
        return false;
    }

    public void pause() {
        if (mTts != null) {
            if (mTts.isSpeaking()) {
                mTts.pauseSpeaking();
            }
        }
    }

    /**
     * 恢复播报,需要在调PAUSE后，再调RESUME，才有效果
     */
    public void resume() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    /**
     * A failed initialisation is shown as a long toast with the error code; success is only
     * logged.
     */
    private InitListener mTtsInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, mContext.getString(R.string.ify_init_failed, code), Toast.LENGTH_LONG).show();
            }
        }
    };

    public SpeechSynthesizer getTts() {
        return mTts;
    }

}
