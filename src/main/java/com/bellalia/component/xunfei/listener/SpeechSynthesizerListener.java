/*
 * A synthesis callback that does nothing for every event except the start of playback. At that
 * point it logs one behavior record under the speech-synthesis event type, with the business type
 * as its JSON parameter.
 */
package com.bellalia.component.xunfei.listener;

import android.os.Bundle;

import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpeechSynthesizerListener implements SynthesizerListener {

    /**
     * The business type is set once in the constructor and copied into the parameter of each
     * record.
     */
    private String mBizType;

    public SpeechSynthesizerListener(String bizType) {
        mBizType = bizType;
    }

    @Override
    public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
    }

    @Override
    public void onCompleted(SpeechError error) {
    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
    }

    @Override
    public void onSpeakBegin() {
        // This builds the same record as the recognizer listener, apart from the fixed synthesis
        // event type, so the two can be told apart in the log.
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", mBizType);
        BehaviorInfo info = new BehaviorInfo();
        info.setModuleName("ifly_service");
        info.setEventType("speech_synthesize");
        info.setBuryingPointType(1);
        info.setEventParam(new JSONObject(map).toString());
        BehaviorRecord.addRecord(info);
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakProgress(int arg0, int arg1, int arg2) {
    }

    @Override
    public void onSpeakResumed() {
    }
}
