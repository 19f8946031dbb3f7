/*
 * A push-to-talk voice input panel for chat: holding the microphone area starts speech
 * recognition, the recognized text is appended to a scrollable text view, and releasing the area
 * stops listening and offers send and clear buttons. Two visibility states alternate: reset() is
 * the idle layout with language switch and close button, and layoutChange() is the recording
 * layout. Recognizer callbacks in mRecognizerListener feed printResult(), which merges new text
 * with what is already shown and caps it near 1000 characters. The language chosen in the action
 * sheet is kept in selectedNum and turned into a recognizer language by setLanguage() just before
 * each recording starts.
 */
package com.bellalia.imsdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.component.xunfei.SpeechIat;
import com.bellalia.component.xunfei.listener.IatRecognizerListener;
import com.bellalia.component.xunfei.util.JsonParser;
import com.bellalia.component.xunfei.util.LanguageUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.VoiceInputActivity;
import com.bellalia.imsdk.lisener.ChatVoiceInputListener;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.RequestPermissionUtils;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatVoiceInputView extends RelativeLayout {

    /**
     * Animated ring shown only while recording; its radius follows the microphone volume through
     * setVolume().
     */
    private WaveView mWaveView2;
    private TextView txt;
    private TextView tv_change_language;
    private TextView tv_voice_content;
    private TextView tv_voice_input_clear;
    private TextView tv_voice_input_send;
    private ImageView voice_view;
    private RelativeLayout voice_view_ray;
    private ImageView iv_voice_close;
    private ChatVoiceInputListener mVoiceInputListener;
    private Context mContext;
    public SharedPreferences mSharedPreferences;
    /**
     * Recognizer language code passed to iatRecognize; rewritten by setLanguage() on every press,
     * so its initial value only matters before the first press.
     */
    private String language = "zh_cn";
    /**
     * Index of the option picked in the language sheet: 0 and 1 both map to "zh_cn", and any other
     * value maps to "en_us".
     */
    private int selectedNum = 0;
    /**
     * Display names and stored preference values loaded from array resources; entries are indexed
     * by the sheet position and values are read only at indexes 0 and 1.
     */
    private String[] languageEntries;
    private String[] languageValues;

    /**
     * Shared by every instance because it is static; it only counts result callbacks for console
     * output.
     */
    private static int resultCount=0;//输出结果次数

    public ChatVoiceInputView(Context context) {
        this(context,null);
    }

    public ChatVoiceInputView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChatVoiceInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.im_chat_voice_input,this);
        initView();
    }

    /**
     * Idle layout: send, clear and the wave view are hidden, and the content view is INVISIBLE so
     * it still takes its space.
     */
    private void reset() {
        tv_change_language.setVisibility(VISIBLE);
        iv_voice_close.setVisibility(VISIBLE);
        txt.setVisibility(VISIBLE);
        tv_voice_input_send.setVisibility(GONE);
        tv_voice_input_clear.setVisibility(GONE);
        tv_voice_content.setVisibility(INVISIBLE);
        mWaveView2.setVisibility(GONE);
    }

    /**
     * Recording layout: send and clear become INVISIBLE rather than GONE so they keep their space
     * until release makes them VISIBLE.
     */
    private void layoutChange(){
        tv_change_language.setVisibility(GONE);
        iv_voice_close.setVisibility(GONE);
        txt.setVisibility(GONE);
        tv_voice_input_send.setVisibility(INVISIBLE);
        tv_voice_input_clear.setVisibility(INVISIBLE);
        tv_voice_content.setVisibility(VISIBLE);
    }

    private void initView() {
        mWaveView2 = findViewById(R.id.wave_view);
        mWaveView2.setDuration(5000);
        mWaveView2.setStyle(Paint.Style.FILL_AND_STROKE);
        mWaveView2.setColor(getResources().getColor(R.color.color_im_theme_blue));
        mWaveView2.setInterpolator(new LinearOutSlowInInterpolator());
        tv_voice_content = findViewById(R.id.tv_voice_content);
        // Scrolling movement lets long recognized text scroll inside the view instead of being cut
        // off.
        tv_voice_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_voice_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VoiceInputActivity.class);
                intent.putExtra("content", tv_voice_content.getText().toString());
                intent.putExtra("fromType", VoiceInputActivity.CHAT_VOICE_INPUT);
                // The hash of the hosting context is passed as a string so the opened activity can
                // be matched to this panel's context.
                intent.putExtra("contextType",getContext().hashCode()+"");
                mContext.startActivity(intent);
            }
        });
        tv_change_language = findViewById(R.id.tv_change_language);
        tv_change_language.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertShow(v);
            }
        });
        voice_view = findViewById(R.id.voice_view);
        voice_view_ray = findViewById(R.id.voice_view_ray);
        iv_voice_close = findViewById(R.id.iv_voice_close);
        iv_voice_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoiceInputListener != null) {
                    mVoiceInputListener.hidePanel();
                }
            }
        });
        txt = findViewById(R.id.txt);
        tv_voice_input_send = findViewById(R.id.tv_voice_input_send);
        tv_voice_input_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        tv_voice_input_clear = findViewById(R.id.tv_voice_input_clear);
        tv_voice_input_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
                tv_voice_content.setText("");
            }
        });
        // Start in the idle layout before any recognition has run.
        reset();
        languageEntries = getResources().getStringArray(R.array.language_entries);
        languageValues = getResources().getStringArray(R.array.language_values);
        /**
         * 初始化为中文
         */
        SpeechIat.getInstance().initSpeech(mContext);
        // The stored language index is forced back to 0 on every creation, matching the default
        // selectedNum of 0.
        SpeechIat.getInstance().mSharedPreferences.edit().putInt("language_index",0).commit();

        voiceTouch();
    }

    /**
     * Set when the finger is lifted or the touch is cancelled; printResult() shows send and clear
     * only once this is true, because results can still arrive after release.
     */
    boolean isUp = false;

    /**
     * Return code of the last iatRecognize call; 0 is the only value that switches to the
     * recording layout.
     */
    int ret = 0; // 函数调用返回值

    @SuppressLint("ClickableViewAccessibility")
    private void voiceTouch() {
        voice_view_ray.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isUp = false;
                        // Recognition starts when audio permission is held. Otherwise it is
                        // requested, and this press does not start listening even if it is granted.
                        if (!RequestPermissionUtils.lacksPermissions(mContext)) {
                            // Old partial results are cleared so a new recording does not mix with
                            // fragments from the previous one.
                            SpeechIat.getInstance().getIatResults().clear();
                            setLanguage();
                            // setLanguage() runs first so this call uses the language selected in
                            // the sheet.
                            ret = SpeechIat.getInstance().iatRecognize(language, mRecognizerListener);
                            if (ret == 0) {
                                layoutChange();
                                mWaveView2.setVisibility(View.VISIBLE);
                                mWaveView2.start();
                            }
                        } else {
                            // When permission is refused, the panel is returned to the same state
                            // as a finger release so it does not remain in a recording layout.
                            RequesPermission.requseteVrifyAudio(mContext, ((granted, denied, rationale) -> {
                                if(!granted){
                                    isUp = true;
                                    SpeechIat.getInstance().getIat().stopListening();
                                    mWaveView2.stop();
                                    mWaveView2.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(tv_voice_content.getText().toString())) {
                                        tv_voice_input_send.setVisibility(View.VISIBLE);
                                        tv_voice_input_clear.setVisibility(View.VISIBLE);
                                    }
                                }
                            }));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isUp = true;
                        SpeechIat.getInstance().getIat().stopListening();
                        mWaveView2.stop();
                        mWaveView2.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(tv_voice_content.getText().toString())) {
                            tv_voice_input_send.setVisibility(View.VISIBLE);
                            tv_voice_input_clear.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning true consumes every event, which keeps this view receiving the
                // matching UP or CANCEL after a DOWN.
                return true;
            }
        });
    }

    private void sendMessage() {
        // The text is cleared and the layout reset only when a listener is attached; without one,
        // a tap on send changes nothing.
        if (mVoiceInputListener != null) {
            mVoiceInputListener.sendVoiceInputText(tv_voice_content.getText().toString());
            tv_voice_content.setText("");
            reset();
        }
    }

    private IatRecognizerListener mRecognizerListener = new IatRecognizerListener("im_chat_voice_input") {

        @Override
        public void onBeginOfSpeech() {
            super.onBeginOfSpeech();
            tv_voice_content.setHint(mContext.getString(R.string.im_please_speak));
        }

        @Override
        public void onError(SpeechError speechError) {
            super.onError(speechError);
            // Error code 20001 shows the network-exception toast; any other code shows a localized
            // "not recognized" message for English or the recognizer's own description otherwise.
            if (speechError.getErrorCode() == 20001) {
                ToastUtil.showToast(mContext, R.string.im_network_exception);
            } else {
                if (LanguageUtils.isEn(mContext)) {
                    ToastUtil.show(mContext, mContext.getString(R.string.im_text_not_recognized));
                } else {
                    ToastUtil.show(mContext,speechError.getErrorDescription());
                }
            }

            // After one second the panel returns to idle, but only if no text has been recognized,
            // so an error during a later recording keeps earlier text.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (TextUtils.isEmpty(tv_voice_content.getText().toString())) {
                        reset();
                    }
                }
            }, 1000);

        }

        @Override
        public void onEndOfSpeech() {
            super.onEndOfSpeech();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            super.onResult(recognizerResult, isLast);
            System.out.println(resultCount++);
            if (SpeechIat.getInstance().resultType.equals("json")) {
                printResult(recognizerResult);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            super.onVolumeChanged(volume, data);
            // Maps volume to a radius step: volume 13 gives (13 + 2) / 5 = 3, and volume 30 gives
            // 6, which setVolume caps at 5.
            int x = (volume + 2) / 5;
            setVolume(x);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            super.onEvent(eventType, arg1, arg2, bundle);
        }
    };

    /**
     * Appends the text from one recognizer result to the text already shown instead of replacing
     * it.
     */
    private void printResult(RecognizerResult results) {

        String text = tv_voice_content.getText().toString();

        // The results map is cleared before each put, so the loop below only ever joins this one
        // result's text.
        SpeechIat.getInstance().getIatResults().clear();

        String res = JsonParser.parseIatResult(results.getResultString());
        String sn = null;

        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // The "sn" field becomes the map key; if parsing fails, sn stays null and is used as
            // the key as is.
            sn = resultJson.optString("sn");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpeechIat.getInstance().getIatResults().put(sn, res);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : SpeechIat.getInstance().getIatResults().keySet()) {
            resultBuffer.append(SpeechIat.getInstance().getIatResults().get(key));
        }

        String a = text + resultBuffer.toString();
        // The combined text is cut to its first 999 characters once it exceeds 1000: for example,
        // 990 shown plus 20 new gives 1010, so 999 are kept and a limit toast appears.
        if (a.length() > 1000) {
            a = a.substring(0, 999);
            ToastUtil.show(mContext, mContext.getString(R.string.im_input_max_count));
        }
        // A result that adds no text shows a "not recognized" toast even when earlier text is
        // still displayed.
        if (TextUtils.isEmpty(resultBuffer.toString())) {
            ToastUtil.showToast(mContext,mContext.getString(R.string.im_text_not_recognized));
        }
        if (TextUtils.isEmpty(a.trim())) {
            reset();
        } else {
            SpannableStringBuilder spannable = (SpannableStringBuilder) HtmlUtils.transform200SpanString(a, false);
            tv_voice_content.setText(spannable);
            CharSequence text1 = tv_voice_content.getText();
            // Moves the selection to the end of the new text.
            if (text1 != null && text1 instanceof Spannable) {
                Spannable ss = (Spannable) text1;
                Selection.setSelection(ss, text1.length());
            }
            if (!TextUtils.isEmpty(tv_voice_content.getText().toString())) {
                if (isUp) {
                    tv_voice_input_send.setVisibility(View.VISIBLE);
                    tv_voice_input_clear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setLanguage() {
        // Positions 0 and 1 both recognize with "zh_cn" and differ only in the preference value
        // stored; any other position switches to "en_us" without writing a preference.
        if (selectedNum == 0) {
            language = "zh_cn";
            SpeechIat.getInstance().mSharedPreferences.edit().putString("iat_language_preference",languageValues[0]).commit();
        } else if (selectedNum == 1) {
            language = "zh_cn";
            SpeechIat.getInstance().mSharedPreferences.edit().putString("iat_language_preference",languageValues[1]).commit();
        } else {
            language = "en_us";
        }
    }

    private void setVolume(int x) {
        // Caps the wave radius at 5, whatever volume arrives.
        if (x > 5) {
            x = 5;
        }
        mWaveView2.setRadius(x);
    }

    public void setVoiceInputListener(ChatVoiceInputListener listener) {
        mVoiceInputListener = listener;
    }

    AlertView mAlertView;

    /**
     * Opens an action sheet with three language options and a cancel button; choosing one updates
     * the label, selectedNum and the stored language index, which apply from the next press.
     */
    public void alertShow(View v) {
        mAlertView = new AlertView(null, null, mContext.getString(R.string.im_btn_cancel), new String[]{mContext.getString(R.string.im_language_mandarin),
                mContext.getString(R.string.im_language_cantonese),
                mContext.getString(R.string.im_language_en)
        }, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // A position of -1 leaves the label, selectedNum and the stored index unchanged.
                if (position != -1) {
                    TextView tvChangeLanguage = findViewById(R.id.tv_change_language);
                    tvChangeLanguage.setText(languageEntries[position]);
                    selectedNum = position;
                    SpeechIat.getInstance().mSharedPreferences.edit().putInt("language_index",selectedNum).commit();
                }
            }
        });
        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    public void setVoiceContent(String content) {
        // Blank or whitespace-only content is still written to the view and the panel goes back to
        // idle; non-blank content follows the same 999-character cut as printResult() and leaves
        // the current layout unchanged.
        if (TextUtils.isEmpty(content.trim())) {
            tv_voice_content.setText(content);
            reset();
        } else {
            if (content.length() > 1000) {
                content = content.substring(0, 999);
                ToastUtil.show(mContext, mContext.getString(R.string.im_input_max_count));
            }
            SpannableStringBuilder split = (SpannableStringBuilder) HtmlUtils.transform200SpanString(content, false);

            tv_voice_content.setText(split);
        }
    }

}
