/*
 * Hosts a full-screen editor where the user builds a message by typing, picking emoticons or
 * holding a button for speech recognition, then hands the text back over EventBus and closes.
 * onCreate wires the views, reads the starting text and mode from the Intent, and attaches the
 * hold-to-talk listener, in that order. The editor, emoticon panel and voice panel share one
 * bottom area, so changeChatFaceView and changeVoiceView keep the panels and their toggle buttons
 * in step. Recognized segments are appended to whatever is already in the editor, and the result
 * is capped at 999 characters. Closing posts a VoiceInputEvent; sending posts a
 * VoiceInputSendEvent that also carries the context type.
 */
package com.bellalia.imsdk.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.component.xunfei.SpeechIat;
import com.bellalia.component.xunfei.listener.IatRecognizerListener;
import com.bellalia.component.xunfei.util.JsonParser;
import com.bellalia.component.xunfei.util.LanguageUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.event.VoiceInputEvent;
import com.bellalia.imsdk.entity.event.VoiceInputSendEvent;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.RequestPermissionUtils;
import com.bellalia.common.widget.ChatFaceView;
import com.bellalia.imsdk.views.WaveView;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click targets are split by view id in onClick, while the editor and the hold-to-talk area use
 * touch listeners instead.
 */
public class VoiceInputActivity extends ImBaseActivity implements View.OnClickListener {

    private TextView bottom_txt_send,tv_close,
            tv_voice_input_clear,tv_voice_input_send;
    private Context mContext;
    private RelativeLayout bottom_voice_lay,voice_view_ray;
    private LinearLayout face_layout;
    private FrameLayout voice_layout;
    private EditText mChatEdit;
    private InputMethodManager mInputManager;
    private ChatFaceView mChatFaceView;
    private ImageButton mEmotionBtn;
    private ImageButton mVoiceImgBtn;
    private ImageButton mKeyboardBtn;
    private ImageButton mEmoteToKeyboard;
    /**
     * Runs delayed work on the main thread; used only to wait for the soft keyboard to hide before
     * the emoticon panel is shown.
     */
    private Handler mHandler = new Handler();
    /*
    handler延迟时间
     */
    private int mDelayTime = 0;
    //语音识别
    private WaveView wave_view;
    private String language = "zh_cn";// 默认识别为普通话
    private int selectedNum = 0;// 引擎中选中语言
    int ret = 0;// 函数调用返回值
    //声音的输入方式
    public static int CHAT_VOICE_INPUT = 0;
    //声音的录制输入方式
    public static int CHAT_VOICE_RECORD = 1;
    /**
     * Read from the "fromType" extra and passed back unchanged in every event this screen posts;
     * CHAT_VOICE_RECORD also hides the voice layout.
     */
    private int mType = CHAT_VOICE_INPUT;
    /**
     * Only passed through to VoiceInputSendEvent; this class never reads it otherwise.
     */
    private String mContextType;
    private static int flg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the input manager and delay must be set before views are wired,
        // initView must run before initData touches the editor and send button, and initSpeech
        // attaches to a view found in initView.
        setContentView(R.layout.activity_voice_input_layout);
        mContext = this;
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the platform short animation time as the wait between hiding the keyboard and
        // showing the emoticon panel.
        mDelayTime = mContext.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        initView();
        initData();
        initSpeech();
    }

    /**
     * Seeds the editor from the Intent and sets the send button's starting state, since the
     * TextWatcher only reacts to later edits.
     */
    private void initData() {
        String content = getIntent().getStringExtra("content");
        mType = getIntent().getIntExtra("fromType",CHAT_VOICE_INPUT);
        mContextType = getIntent().getStringExtra("contextType");
        if (!TextUtils.isEmpty(content)){
            bottom_txt_send.setEnabled(true);
            // A 1500-character draft is cut to its first 999 characters and the user is told the
            // limit was reached.
            if (content.length() > 1000) {
                content = content.substring(0,999);
                //10w字时，非常乱，因此加此提示，并截取
                ToastUtil.show(mContext,getString(R.string.im_input_max_count));
            }
            // Text goes through HtmlUtils so emoticon markup becomes spans; the cast assumes that
            // call returns a SpannableStringBuilder.
            SpannableStringBuilder ssb = (SpannableStringBuilder) HtmlUtils.transform200SpanString(content,false);
            mChatEdit.setText(ssb);
            mChatEdit.setSelection(content.length());
        }else {
            bottom_txt_send.setEnabled(false);
        }
        if (mType == CHAT_VOICE_RECORD){
            voice_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        bottom_txt_send = (TextView) findViewById(R.id.bottom_txt_send);
        bottom_txt_send.setOnClickListener(this);
        tv_close = (TextView)findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        mChatEdit = (EditText) findViewById(R.id.voice_input_edit);
        face_layout = (LinearLayout)findViewById(R.id.face_layout);
        voice_layout = (FrameLayout)findViewById(R.id.voice_layout);
        mChatFaceView = (ChatFaceView) findViewById(R.id.chat_face_view);
        //语音输入部分
        bottom_voice_lay = (RelativeLayout) findViewById(R.id.bottom_voice_lay);
        tv_voice_input_clear = (TextView) findViewById(R.id.tv_voice_input_clear);
        tv_voice_input_clear.setOnClickListener(this);
        wave_view = (WaveView) findViewById(R.id.wave_view);
        voice_view_ray = (RelativeLayout) findViewById(R.id.voice_view_ray);
        tv_voice_input_send = (TextView) findViewById(R.id.tv_voice_input_send);
        tv_voice_input_send.setOnClickListener(this);
        // The wave animation runs five-second cycles; its radius is later driven by setVolume
        // while recognition is active.
        wave_view.setDuration(5000);
        wave_view.setStyle(Paint.Style.FILL_AND_STROKE);
        wave_view.setColor(getResources().getColor(R.color.color_im_theme_blue));
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        mEmotionBtn = (ImageButton) findViewById(R.id.emotion_btn);
        mVoiceImgBtn = (ImageButton) findViewById(R.id.voice_img_btn);
        mKeyboardBtn = (ImageButton) findViewById(R.id.keyboard_img_btn);
        mEmoteToKeyboard = (ImageButton) findViewById(R.id.emotion_to_keyboard_btn);
        mEmotionBtn.setOnClickListener(this);
        mEmoteToKeyboard.setOnClickListener(this);
        mVoiceImgBtn.setOnClickListener(this);
        mKeyboardBtn.setOnClickListener(this);
        mChatEdit.setOnClickListener(this);
        chatEditTouch();
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {
            @Override
            public void onNormalFaceClick(SpannableString spanFace) {
                // With focus, the emoticon goes in at the cursor; otherwise it is appended, so a
                // face tapped while the editor is unfocused lands at the end of the text.
                if (mChatEdit.hasFocus()) {
                    // 如果获取焦点，应该插入相应的表情
                    mChatEdit.getText().insert(mChatEdit.getSelectionStart(),
                            spanFace);
                } else {
                    // 否则默认添加在文本末尾
                    mChatEdit.getText().insert(
                            mChatEdit.getText().toString().length(),
                            spanFace);
                }
            }

            @Override
            public void onGifFaceClick(String fileName) {
            }
        });

        mChatFaceView.setDeleteClickListener(new ChatFaceView.DeleteClickListener() {
            @Override
            public void onDeleteClick() {
                String inputContent = mChatEdit.getText().toString();
                // Sending a DEL key down lets the editor apply its normal backspace handling,
                // removing the character or span before the cursor, and nothing is sent when the
                // editor is empty.
                if (!TextUtils.isEmpty(inputContent)) {
                    mChatEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_DEL));
                }
            }
        });
        mChatEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled exactly when the editor holds text, after any
                // change including setText from recognition.
                if(TextUtils.isEmpty(mChatEdit.getText().toString())){
                    bottom_txt_send.setEnabled(false);
                }else {
                    bottom_txt_send.setEnabled(true);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void chatEditTouch(){
        // Any touch on the editor gives it focus and closes both panels so the keyboard can take
        // the bottom area; returning false leaves the touch to the editor for cursor placement and
        // the keyboard.
        mChatEdit.setOnTouchListener((v, event) -> {
            //触摸到输入框时，让键盘弹出
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mChatEdit.setCursorVisible(true);
            }
            mChatEdit.requestFocus();
            //显示软件盘前，让框表情框、语音框隐藏
            changeChatFaceView(false);
            changeVoiceView(false);
            return false;
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closing posts the current draft with the mode so the caller can keep it, even when it is
        // empty.
        if (id == R.id.tv_close) {
            mInputManager.hideSoftInputFromWindow(mChatEdit.getApplicationWindowToken(), 0);
            EventBus.getDefault().post(new VoiceInputEvent(mChatEdit.getText().toString(),mType));
            onBackPressed();
        } else if (id == R.id.bottom_txt_send || id == R.id.tv_voice_input_send) {
            // A rapid second tap is ignored so the same text is not posted twice.
            if(CommonUtils.isFastClick()){
                return;
            }
            String sendMsg = mChatEdit.getText().toString();
            if (TextUtils.isEmpty(sendMsg)) {
                ToastUtil.show(mContext,getString(R.string.im_please_input_content));
            } else {
                // Posts the text, mode and context type; the screen closes only when something was
                // sent, and an empty editor just shows a prompt.
                EventBus.getDefault().post(new VoiceInputSendEvent(mChatEdit.getText().toString(),mType,mContextType));
                onBackPressed();
            }
        } else if (id == R.id.emotion_btn || id == R.id.emotion_to_keyboard_btn) {
            // When the panel is showing, the keyboard is toggled back and the panel is hidden.
            if (mChatFaceView.getVisibility() != View.GONE) {
                //显示的时候切换到软键盘
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                changeChatFaceView(false);
            }else {
                //收起软件盘
                mInputManager.hideSoftInputFromWindow(mChatEdit.getApplicationWindowToken(), 0);
                //在显示表情前，需要延迟,需要等待输入法软件盘隐藏
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeChatFaceView(true);
                        changeVoiceView(false);
                    }
                }, mDelayTime);
            }
        } else if (id == R.id.chat_edit) {
            //点击输入框时，让表情面板不显示
            changeChatFaceView(false);
        } else if (id == R.id.voice_img_btn || id == R.id.keyboard_img_btn) {
            // Same toggle pattern for the voice panel, except it is shown straight away after the
            // keyboard is asked to hide.
            if (bottom_voice_lay.getVisibility() != View.GONE) {
                //切换到软键盘
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                changeVoiceView(false);
            }else {
                //收起软件盘，显示语音输入框
                mInputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                changeChatFaceView(false);
                changeVoiceView(true);
            }
        } else if (id == R.id.tv_voice_input_clear) {
            // Clearing empties the editor and posts an empty draft before closing, so the caller
            // drops its copy too.
            mChatEdit.setText("");
            EventBus.getDefault().post(new VoiceInputEvent("",mType));
            onBackPressed();
        }
    }

    /**
     * 改变表情面板的显示与隐藏
     */
    private void changeChatFaceView(boolean isShow) {
        // Returns early when the panel is already in the requested state, so repeated calls from
        // touch handlers do nothing.
        if ((mChatFaceView.getVisibility() != View.GONE) == isShow) {
            return;
        }
        // Showing swaps the emoticon button for the back-to-keyboard button; both branches leave
        // the send button visible.
        if (isShow) {
            //现让输入框获取焦点
            mChatEdit.requestFocus();
            mChatFaceView.setVisibility(View.VISIBLE);
            mEmotionBtn.setVisibility(View.GONE);
            mEmoteToKeyboard.setVisibility(View.VISIBLE);
            bottom_txt_send.setVisibility(View.VISIBLE);

        }else {
            //让表情面板隐藏
            mChatFaceView.setVisibility(View.GONE);
            mEmotionBtn.setVisibility(View.VISIBLE);
            mEmoteToKeyboard.setVisibility(View.GONE);
            bottom_txt_send.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 语音输入框显示与隐藏
     * @param isShow 是否显示
     */
    private void changeVoiceView(boolean isShow){
        // Same early return as changeChatFaceView when nothing would change.
        if ((bottom_voice_lay.getVisibility() != View.GONE)==isShow){
            return;
        }
        // While the voice panel is up, the emoticon row and the send button are hidden, leaving
        // sending to the voice panel's own send control.
        if (isShow){
            bottom_voice_lay.setVisibility(View.VISIBLE);
            face_layout.setVisibility(View.GONE);
            mVoiceImgBtn.setVisibility(View.GONE);
            mKeyboardBtn.setVisibility(View.VISIBLE);
            bottom_txt_send.setVisibility(View.GONE);

        }else {
            bottom_voice_lay.setVisibility(View.GONE);
            face_layout.setVisibility(View.VISIBLE);
            mVoiceImgBtn.setVisibility(View.VISIBLE);
            mKeyboardBtn.setVisibility(View.GONE);
            bottom_txt_send.setVisibility(View.VISIBLE);

        }
    }


    /**
     *  输入框是否可获取焦点随窗口焦点变化
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The editor can take focus only while the window has it, and regains focusability when
        // the window does.
        mChatEdit.setFocusable(hasFocus);
        mChatEdit.setFocusableInTouchMode(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置语言
     */
    public void setLanguage() {
        // Maps the stored index to engine settings: 0 gives zh_cn with the "mandarin" preference,
        // 1 gives zh_cn with "cantonese", and any other value gives en_us without writing a
        // preference.
        selectedNum = SpeechIat.getInstance().mSharedPreferences.getInt("language_index", 0);
        if (selectedNum == 0) {
            // 设置语言
            language = "zh_cn";
            SpeechIat.getInstance().mSharedPreferences.edit().putString("iat_language_preference", "mandarin").commit();
        } else if (selectedNum == 1) {
            language = "zh_cn";
            SpeechIat.getInstance().mSharedPreferences.edit().putString("iat_language_preference", "cantonese").commit();
        } else {
            language = "en_us";
        }
    }

    /**
     * 初始化语音识别
     */
    private void initSpeech(){
        // Sets up the shared recognizer before the hold-to-talk listener is attached, since that
        // listener starts recognition through the same singleton.
        SpeechIat.getInstance().initSpeech(mContext);
        voiceTouchClick();
    }

    private IatRecognizerListener mRecognizerListener = new IatRecognizerListener("im_voice_input_activity") {
        @Override
        public void onBeginOfSpeech() {
            super.onBeginOfSpeech();
            // The hint is the only visible cue that the engine is listening, besides the wave.
            mChatEdit.setHint(getString(R.string.im_please_speak));
        }
        @Override
        public void onError(SpeechError speechError) {
            super.onError(speechError);
            // Error code 20001 gets the network message; in English locales other errors get a
            // fixed not-recognized string, otherwise the engine's own description is shown.
            if (speechError.getErrorCode() == 20001) {
                ToastUtil.showToast(mContext, R.string.im_network_exception);
            } else {
                if (LanguageUtils.isEn(mContext)) {
                    ToastUtil.show(mContext,mContext.getString(R.string.im_text_not_recognized));
                } else {
                    ToastUtil.show(mContext,speechError.getErrorDescription());
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            super.onEndOfSpeech();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean islast) {
            super.onResult(recognizerResult, islast);
            Logger.d("MscSpeechLog", "Result:   " + recognizerResult.getResultString());
            System.out.println(flg++);
            // Results are parsed only when the engine is set to the "json" result type, because
            // printResult reads them as JSON.
            if (SpeechIat.getInstance().resultType.equals("json")) {
                printResult(recognizerResult);
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            super.onVolumeChanged(i, bytes);
            // Integer division maps the raw level to a radius, for example 13 gives 3 and 30 gives
            // 6, which setVolume then caps at 5.
            int volume = (i+2)/5;
            setVolume(volume);
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            super.onEvent(i, i1, i2, bundle);
        }
    };



    /**
     * Each call appends one recognized segment to the editor: the old text is captured first, the
     * shared result map is cleared and then holds only this segment under its "sn" key.
     */
    private void printResult(RecognizerResult results) {
        String srcText = mChatEdit.getText().toString();
        String sn = null;

        String resultString = results.getResultString();
        // The displayable words come from JsonParser, while the segment number is read separately
        // from the raw JSON.
        String text1 = JsonParser.parseIatResult(resultString);
        // 清空历史数据
        SpeechIat.getInstance().getIatResults().clear();
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SpeechIat.getInstance().getIatResults().put(sn, text1);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : SpeechIat.getInstance().getIatResults().keySet()) {
            resultBuffer.append(SpeechIat.getInstance().getIatResults().get(key));
        }
        // For example, editor text "Hello " plus segment "world" gives "Hello world"; the
        // 999-character cap from initData applies here as well.
        String lastContent = srcText + resultBuffer.toString();
        if (lastContent.length() > 1000) {
            lastContent = lastContent.substring(0,999);
            //10w字时，非常乱，因此加此提示，并截取
            ToastUtil.show(mContext,getString(R.string.im_input_max_count));
        }
        // An empty segment shows the not-recognized toast, but the editor is still rewritten with
        // its previous text.
        if(TextUtils.isEmpty(resultBuffer.toString())) {
            ToastUtil.showToast(mContext,mContext.getString(R.string.im_text_not_recognized));
        }
        SpannableStringBuilder ssb = (SpannableStringBuilder) HtmlUtils.transform200SpanString(lastContent,false);
        mChatEdit.setText(ssb);
        // Moves the cursor to the end so the next segment or typing continues after the new text.
        mChatEdit.setSelection(mChatEdit.getText().length());
    }

    /**
     * 按音量设置波纹半径，半径最大为5
     * @param volume 换算后的音量
     */
    private void setVolume(int volume) {
        // Caps the radius at 5 so loud input cannot grow the wave past that size.
        if (volume > 5) {
            volume = 5;
        }
        wave_view.setRadius(volume);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void voiceTouchClick(){
        // Hold to talk: pressing starts recognition and releasing or cancelling stops it;
        // returning true consumes the gesture so the up event reaches this listener.
        voice_view_ray.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // With the audio permission held, the clear and send controls are hidden while
                    // listening and stale results are cleared before a new session starts.
                    if (!RequestPermissionUtils.lacksPermissions(mContext)){
                        tv_voice_input_clear.setVisibility(View.GONE);
                        tv_voice_input_send.setVisibility(View.GONE);
                        //语音输入
                        SpeechIat.getInstance().getIatResults().clear();
                        //设置参数
                        setLanguage();
                        //开始识别
                        ret = SpeechIat.getInstance().iatRecognize(language, mRecognizerListener);
                        // A nonzero return code means recognition did not start; the code is shown
                        // in the message and the wave stays hidden.
                        if (ret != 0) {
                            Toast.makeText(mContext, mContext.getString(R.string.im_ify_voice_to_text_error,ret), Toast.LENGTH_LONG).show();
                        } else {
                            wave_view.setVisibility(View.VISIBLE);
                            wave_view.start();
                        }
                    }else {
                        // Without permission the press only asks for it; a denial stops and hides
                        // the wave, and a grant needs a new press to start listening.
                        RequesPermission.requseteVrifyAudio(mContext, ((granted, requestCode, missingPerms) -> {
                            if (!granted){
                                wave_view.stop();
                                wave_view.setVisibility(View.GONE);
                            }
                        }));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //取消听写
                    SpeechIat.getInstance().getIat().stopListening();
                    wave_view.stop();
                    wave_view.setVisibility(View.GONE);
                    tv_voice_input_clear.setVisibility(View.VISIBLE);
                    tv_voice_input_send.setVisibility(View.VISIBLE);
                    break;
            }
            return true;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide out toward the bottom; onClick closes
        // through here too, so every close uses it.
        overridePendingTransition(0, R.anim.activity_out_bottom);
    }


}
