/*
 * Transcribes a recorded AMR file to text with one shared iFlytek SpeechRecognizer. init stores
 * the file path, creates the recognizer and opens the settings. It then starts a new thread that
 * converts the file to WAV under appDir/userId/Music and feeds it to the engine as an external
 * audio stream. Results reach mRecognizerListener, whose onResult passes them to printResult; that
 * merges pieces keyed by their sn field and sends the joined text to the OnSpeechResultListener.
 * Errors and failed conversion send an empty string with isLast false, and the listener should be
 * set before init because the worker starts at once.
 */
package com.bellalia.component.xunfei;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bellalia.component.xunfei.format.AmrFileDecoder;
import com.bellalia.component.xunfei.listener.IatRecognizerListener;
import com.bellalia.component.xunfei.util.FucUtil;
import com.bellalia.component.xunfei.util.JsonParser;
import com.bellalia.component.xunfei.util.LanguageUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科大讯飞语音识别，语音转文字
 */

public class SpeechUtils {

    private static SpeechUtils mInstance;
    private SpeechRecognizer mIat;
    private Context mContext;
    private SharedPreferences mSharedPreferences;//存储配置

    private String resultType = "json";//返回结果格式，支持：xml,json
    private StringBuffer buffer = new StringBuffer();
    /**
     * Partial texts keyed by the sn field of each JSON result, kept in arrival order; cleared by
     * init and again by executeStream.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private String mFilePath;//文件路径
    private String mFilePcmPath;//转换后的音频文件路径
    private OnSpeechResultListener onSpeechResultListener;

    int ret = 0;

    private static int flg;

    public static synchronized SpeechUtils getInstance() {
        if (null == mInstance) {
            mInstance = new SpeechUtils();
        }
        return mInstance;
    }

    /**
     * 初始化语音识别
     */
    public void init(Context context, String filePath, final String appDir, final String userId) {
        this.mContext = context;
        this.mFilePath = filePath;
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mSharedPreferences = mContext.getSharedPreferences(IFlyConstants.PREFER_NAME, Activity.MODE_PRIVATE);
        // Clears what is left from the previous file, since the instance is shared.
        buffer.setLength(0);
        mIatResults.clear();
        //将音频转换为wav格式后再识别
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because decoding and the paced writes in executeStream
                // block; if conversion fails, the path is an empty string.
                mFilePcmPath = convertAudio(mFilePath, appDir + File.separator + userId + File.separator + Environment.DIRECTORY_MUSIC);
                executeStream();
            }
        }).start();
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, mContext.getString(R.string.ify_init_failed, code), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 听写监听器。
     */
    private IatRecognizerListener mRecognizerListener = new IatRecognizerListener(IFlyConstants.IM_CHAT_VOICE_TO_TEXT, IFlyConstants.EVENT_SPEECH_TRANSLATE) {
        @Override
        public void onBeginOfSpeech() {
            super.onBeginOfSpeech();
            HashMap<String, String> params = new HashMap<>();
        }

        @Override
        public void onError(SpeechError speechError) {
            super.onError(speechError);
            // Any engine error shows a toast and then reports an empty, non-final result.
            Toast.makeText(mContext, mContext.getString(R.string.ify_conversion_failed), Toast.LENGTH_LONG).show();
            if (onSpeechResultListener != null) {
                onSpeechResultListener.onSpeechResult("", false);
            }
        }

        @Override
        public void onEndOfSpeech() {
            super.onEndOfSpeech();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            super.onResult(recognizerResult, isLast);
            System.out.println(flg++);
            // setParam requests json, so each piece is parsed through printResult.
            if (resultType.equals("json")) {
                printResult(recognizerResult, isLast);
            } else if (resultType.equals("plain")) {
                buffer.append(recognizerResult.getResultString());
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            super.onVolumeChanged(i, bytes);
        }

        @Override
        public void onEvent(int type, int arg1, int arg2, Bundle obj) {
            super.onEvent(type, arg1, arg2, obj);
        }
    };


    /**
     * Joins every piece received so far and reports the whole each time, so the listener sees
     * growing text. Example: sn 1 brings "hello", then sn 2 brings " world", and the second call
     * reports "hello world". A repeated sn replaces its text in place.
     */
    private void printResult(RecognizerResult results, boolean isLast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing failed, sn is still null, which the LinkedHashMap accepts as a key, so that
        // text is still kept.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        if (onSpeechResultListener != null) {
            onSpeechResultListener.onSpeechResult(resultBuffer.toString(), isLast);
        }
    }

    /**
     * 准备识别引擎
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, IFlyConstants.ENGINE_TYPE);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, resultType);
        // Language follows the app locale from LanguageUtils: either English, or zh_cn with the
        // mandarin accent. The stored accent preference is not read here.
        if (LanguageUtils.isEn(mContext)) {
            mIat.setParameter(SpeechConstant.LANGUAGE, IFlyConstants.LANGUAGE_EN);
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, IFlyConstants.LANGUAGE);
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, IFlyConstants.ACCENT);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString(IFlyConstants.IAT_VADBOS,
                IFlyConstants.VAD_BOS));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString(IFlyConstants.IAT_VADEOS,
                IFlyConstants.VAD_EOS));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString(IFlyConstants.IAT_PUNC,
                IFlyConstants.ASR_PTT));
    }

    /**
     * Must run on a worker thread, because it sleeps one second after each written chunk. It
     * reapplies the parameters and switches the source to an external stream at 8000 Hz. Audio is
     * written only when startListening succeeds.
     */
    private void executeStream() {
        buffer.setLength(0);
        mIatResults.clear();
        // 设置参数
        setParam();
        // 设置音频来源为外部数据流
        mIat.setParameter(SpeechConstant.AUDIO_SOURCE, "-1");
        // 设置采样率为8000
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
        ret = mIat.startListening(mRecognizerListener);
        if (ret == ErrorCode.SUCCESS) {
            // A null read cancels the session instead of stopping it, so the engine gets no audio.
            byte[] audioData = FucUtil.readSDcardAudioFile(mContext, mFilePcmPath);

            if (null != audioData) {
                // 一次（也可以分多次）写入音频文件数据，数据格式必须是采样率为8KHz或16KHz（本地识别只支持16K采样率，
                // 云端都支持），位长16bit，单声道的wav或者pcm
                // 写入8KHz采样的音频时，必须先调用setParameter(SpeechConstant.SAMPLE_RATE, "8000")
                // 设置正确的采样率
                // 注：当音频过长，静音部分时长超过VAD_EOS将导致静音后面部分不能识别
                ArrayList<byte[]> bufferList = FucUtil.splitBuffer(audioData,
                        audioData.length, audioData.length / 3);

                // Pieces are a third of the data each, so 9000 bytes go as 3000-byte chunks, each
                // followed by a one-second pause.
                for (int i = 0; i < bufferList.size(); i++) {
                    // 将缓冲区字节数组写入语音识别引擎
                    mIat.writeAudio(bufferList.get(i), 0, bufferList.get(i).length);
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                    }
                }
                // Ends the audio input once every chunk has been written.
                mIat.stopListening();
            } else {
                mIat.cancel();
            }
        }
    }

    /**
     * Read when each callback fires, so replacing the listener redirects later results.
     */
    public void setOnSpeechResultListener(OnSpeechResultListener listener) {
        this.onSpeechResultListener = listener;
    }

    /**
     * 语音转换成文字监听器
     */
    public interface OnSpeechResultListener {
        void onSpeechResult(String result, boolean isLast);
    }

    /**
     * 转换音频格式
     *
     * @param input
     * @param outputPath
     */
    public String convertAudio(String input, String outputPath) {
        // Returned as an empty string if decoding throws.
        String pcmPath = "";
        //输入AMR文件
        AmrFileDecoder amrFileDecoder = new AmrFileDecoder();
        try {
            pcmPath = amrFileDecoder.amrToWav(new FileInputStream(new File(input)), outputPath);
        } catch (IOException e) {
            e.printStackTrace();
            // The failure report is posted to the main looper because this method runs on init's
            // worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onSpeechResultListener != null) {
                        onSpeechResultListener.onSpeechResult("", false);
                    }
                }
            });
        }
        return pcmPath;
    }
}
