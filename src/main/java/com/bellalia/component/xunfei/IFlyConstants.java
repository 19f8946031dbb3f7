/*
 * Holds the string values that the iFlytek recognizer and synthesizer wrappers pass as engine
 * parameters. It also holds the preference keys and the file name under which dictation settings
 * are stored, and the scene and event names handed to recognizer listeners.
 */
package com.bellalia.component.xunfei;

/**
 * 讯飞语音常量
 */

public class IFlyConstants {
    public static final String ENGINE_TYPE = "cloud";
    public static final String ACCENT = "mandarin";

    /**
     * Fallback VAD timeouts and punctuation flag, used when the settings preferences hold no
     * stored value.
     */
    public static final String VAD_BOS = "5000";
    public static final String VAD_EOS = "10000";
    public static final String ASR_PTT = "1";

    public static final String IM_VOICE_INPUT_ACTIVITY = "im_voice_input_activity";
    public static final String PROMOTION_SCENE = "promotion_scene";
    public static final String IM_CHAT_VOICE_INPUT = "im_chat_voice_input";
    public static final String IM_CHAT_VOICE_TO_TEXT = "im_chat_voice_to_text";

    public static final String EVENT_SPEECH_TRANSLATE = "speech_translate";
    public static final String EVENT_SPEECH_SYNTHESIZE = "speech_synthesize";
    public static final String EVENT_SPEECH_REAL_TIME = "speech_real_time";

    /**
     * 语音识别引擎的初始化参数键
     */
    public static final String LANAGAGE_INDEX = "language_index";
    /**
     * Keys read from the PREFER_NAME preferences by the setParam methods; IAT_LANGUAGE holds the
     * accent.
     */
    public static final String IAT_LANGUAGE = "iat_language_preference";
    public static final String IAT_VADEOS = "iat_vadeos_preference";
    public static final String IAT_VADBOS = "iat_vadbos_preference";
    public static final String IAT_PUNC = "iat_punc_preference";

    /**
     * 参数配置中的名称
     */
    public static final String PREFER_NAME = "com.iflytek.setting";

    /**
     * 默认的语言
     */
    public static final String LANGUAGE = "zh_cn";

    public static final String LANGUAGE_EN = "en_us";

}
