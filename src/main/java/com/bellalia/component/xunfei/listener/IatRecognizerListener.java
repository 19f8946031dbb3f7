/*
 * Every recognizer callback does nothing except the start of speech. That one posts a single
 * behavior record tagged with the business type and event type fixed at construction. Because the
 * class is public and not final, a subclass can override only the callbacks it needs and keep the
 * logging.
 */
package com.bellalia.component.xunfei.listener;

import android.os.Bundle;

import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 听写结果回调，开始说话时记录埋点
 */

public class IatRecognizerListener implements IatRecognizeInterface {

    private String mBizType;
    private String mEventType;

    public IatRecognizerListener(String bizType, String eventType) {
        mBizType = bizType;
        mEventType = eventType;
    }

    /**
     * When only a business type is given, the event type defaults to the real-time speech label.
     */
    public IatRecognizerListener(String bizType) {
        mBizType = bizType;
        mEventType = "speech_real_time";
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
    }

    @Override
    public void onResult(String data) {
    }

    @Override
    public void onError(SpeechError arg0) {
    }

    @Override
    public void onBeginOfSpeech() {
        // The event parameter is a JSON object that holds only the business type; for a bizType of
        // "x" it serializes to {"bizType":"x"}.
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", mBizType);
        BehaviorInfo info = new BehaviorInfo();
        info.setModuleName("ifly_service");
        info.setEventType(mEventType);
        info.setBuryingPointType(1);
        info.setEventParam(new JSONObject(map).toString());
        BehaviorRecord.addRecord(info);
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
    }

    @Override
    public void onVolumeChanged(int arg0, byte[] arg1) {
    }
}
