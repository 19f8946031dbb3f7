/*
 * Keeps one shared iFlytek SpeechRecognizer for live dictation with the caller's listener.
 * initSpeech must run first: it creates the recognizer and opens the settings preferences, which
 * setParam and iatRecognize both dereference. Each iatRecognize call clears the stored results,
 * reapplies every engine parameter through setParam, then starts listening and returns the
 * engine's status code. setLanguage turns a saved language index into an accent preference that
 * setParam later reads for Chinese.
 */
package com.bellalia.component.xunfei;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.bellalia.component.xunfei.listener.IatRecognizerListener;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpeechIat {

    private static SpeechIat mInstance;

    private static String TAG = "SpeechIat";
    private SpeechRecognizer mIat;
    private Context mContext;
    /**
     * 识别语言
     */
    private String mLanguage;
    /**
     * Insertion-ordered map, cleared on each initSpeech and iatRecognize call and handed out
     * through getIatResults.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    public SharedPreferences mSharedPreferences;

    // 函数调用返回值
    int ret = 0;

    private static int flg;

    //返回结果格式，支持：xml,json
    public String resultType = "json";


    public static synchronized SpeechIat getInstance() {
        if (null == mInstance) {
            mInstance = new SpeechIat();
        }
        return mInstance;
    }


    /**
     * 初始化语音识别
     *
     * @param context
     */
    public void initSpeech(Context context) {
        mContext = context;
        mIatResults.clear();
        // Private settings file keyed by IFlyConstants names; setParam reads the accent, the VAD
        // timeouts and punctuation from it.
        mSharedPreferences = mContext.getSharedPreferences(IFlyConstants.PREFER_NAME,
                Activity.MODE_PRIVATE);
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
    }

    /**
     * Reports only a failed initialisation, as a long toast with the error code; success is just
     * logged.
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(mContext, mContext.getString(R.string.ify_init_failed, code), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 准备识别引擎
     */
    public void setParam() {
        mLanguage = IFlyConstants.LANGUAGE;
        setParam(mLanguage);
    }

    /**
     * 准备识别引擎
     */
    public void setParam(String language) {

        mLanguage = language;
        // Passing null for PARAMS clears earlier parameters, so each run uses only the values set
        // below.
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, IFlyConstants.ENGINE_TYPE);
        //设置返回结果格式，目前支持json，xml,plain
        mIat.setParameter(SpeechConstant.RESULT_TYPE, resultType);
        // Only zh_cn gets an accent, taken from the stored preference with mandarin as the
        // default; any other code, such as en_us, is sent as the language alone.
        if (mLanguage.equals(IFlyConstants.LANGUAGE)) {
            String accent = mSharedPreferences.getString(IFlyConstants.IAT_LANGUAGE,IFlyConstants.ACCENT);
            Log.e(TAG, "language:" + mLanguage);// 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, IFlyConstants.LANGUAGE);
            mIat.setParameter(SpeechConstant.ACCENT, accent);
        } else {
            mIat.setParameter(SpeechConstant.LANGUAGE, mLanguage);
        }
        Log.e(TAG, "last language:" + mIat.getParameter(SpeechConstant.LANGUAGE));
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,mSharedPreferences.getString(IFlyConstants.IAT_VADBOS,
                IFlyConstants.VAD_BOS));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS,mSharedPreferences.getString(IFlyConstants.IAT_VADEOS,
                IFlyConstants.VAD_EOS));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT,mSharedPreferences.getString(IFlyConstants.IAT_PUNC,
                IFlyConstants.ASR_PTT));
    }

    public int iatRecognize(IatRecognizerListener iatRecognizerListener) {
        mIatResults.clear();
        // The no-argument setParam forces zh_cn, so this overload always recognises Chinese with
        // the stored accent.
        setParam();
        ret = mIat.startListening(iatRecognizerListener);
        return ret;
    }

    public int iatRecognize(String language, IatRecognizerListener iatRecognizerListener) {
        mIatResults.clear();
        //此处可以用来切换语言中英文
        setParam(language);
        ret = mIat.startListening(iatRecognizerListener);
        return ret;
    }

    private int selectedNum = 0;
    /**
     * 用于设置语音识别引擎语言
     */
    public void setLanguage() {
        // Index 0 stores the mandarin accent and 1 stores cantonese, both with zh_cn; any other
        // index picks en_us and leaves the stored accent untouched. commit writes synchronously.
        selectedNum = getInstance().mSharedPreferences.getInt(IFlyConstants.LANAGAGE_INDEX,
                0);
        if (selectedNum == 0) {
            //普通话
            mLanguage = IFlyConstants.LANGUAGE;
            getInstance().mSharedPreferences.edit()
                    .putString(IFlyConstants.IAT_LANGUAGE, "mandarin").commit();

        } else if (selectedNum == 1) {
            //粤语
            mLanguage = IFlyConstants.LANGUAGE;
            getInstance().mSharedPreferences.edit()
                    .putString(IFlyConstants.IAT_LANGUAGE, "cantonese").commit();
        } else {
            mLanguage = IFlyConstants.LANGUAGE_EN;
        }
    }
    public SpeechRecognizer getIat() {
        return mIat;
    }

    public HashMap<String, String> getIatResults() {
        return mIatResults;
    }
}
