/*
 * Runs a press-and-hold voice recorder panel for the chat screen. Pressing the mic area starts the
 * shared RecordManager, and sliding past its left or right edge marks the take for speech-to-text
 * or for discarding. Releasing either cancels or stops the recorder. RecordStateListener callbacks
 * then read the selectTransform and selectDelete flags set during the gesture to decide whether to
 * send the file, start recognition, or drop it. The host Context must be a ChatActivityV2, since
 * it is cast to that type and to Activity to add and remove a decor view, read display metrics and
 * start activities.
 */
package com.bellalia.imsdk.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.MeetingStateUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.component.xunfei.SpeechUtils;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ChatActivityV2;
import com.bellalia.imsdk.activities.VoiceInputActivity;
import com.bellalia.imsdk.lisener.ChatVoiceInputListener;
import com.bellalia.imsdk.utils.HtmlUtils;
import com.bellalia.imsdk.utils.audio.RecordManager;
import com.bellalia.imsdk.utils.audio.RecordStateListener;

public class ChatQQVoiceInputView extends RelativeLayout {

    private LineWaveVoiceView hor_voice_view;
    private TextView tv_record_status;
    private TextView tv_long_click_dep;
    private ImageView qq_voice_input_transform_bg;
    private RelativeLayout voice_view_ray;
    private ImageView qq_voice_input_delete_bg;
    private RelativeLayout input_txt_ray;
    private RelativeLayout input_voice_ray;
    private TextView tv_cancel;
    private TextView tv_send_voice;
    private TextView tv_send_txt;
    private FrameLayout voice_txt_content_frame;
    public TextView tv_txt_content;
    private LoadingPointView loading_point;
    /**
     * Screen width in pixels, read once in initView and used only to derive mSpace.
     */
    private int mScreenWidth;
    /**
     * Slide distance in pixels that maps to the full 1.2x enlargement of a slide target during
     * ACTION_MOVE.
     */
    private int mSpace;

    private RecordManager mRecordManager;

    private ChatVoiceInputListener mVoiceInputListener;

    /**
     * Set while the finger is left of the mic area. It is read on release and in onRecordFinish to
     * route the take to speech recognition.
     */
    private boolean selectTransform;
    /**
     * Set while the finger is right of the mic area. It makes release cancel the recorder instead
     * of stopping it.
     */
    private boolean selectDelete;
    /**
     * True from initSpeech until the recognition result arrives. While it is true, tapping the
     * text area does not open VoiceInputActivity.
     */
    private boolean transform;
    /**
     * Path of the last take handed to onRecordFinish. It is used by both sendVoiceMessage and
     * initSpeech.
     */
    private String mFile;
    /**
     * Set by onRecordError and cleared by onRecordStarting, so a finish callback that follows an
     * error is ignored.
     */
    private boolean isErr;
    /**
     * True between onRecordStarting and finish, cancel, error or the 60 second limit. Move events
     * are ignored while it is false.
     */
    private boolean isRecord;

    /**
     * Touch x recorded at ACTION_DOWN. Later moves measure their slide offset from it.
     */
    private int lastX;
    private Context mContext;
    private RelativeLayout im_voice_transform_ray;
    private RelativeLayout im_voice_delete_ray;
    /**
     * Seconds of the current take, capped at 60, sent along with the file.
     */
    private int timeLen;

    public ChatQQVoiceInputView(Context context) {
        this(context, null);
    }

    public ChatQQVoiceInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatQQVoiceInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 48dp at density
     * 1.5 gives 72.5, which truncates to 72.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The layout must be inflated before initView, because initView looks up every child by id.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.im_chat_qq_voice_input, this);
        initView();
        mRecordManager = RecordManager.getInstance();
        // The listener is registered on a singleton, so its callbacks may arrive after this view's
        // gesture has ended and must rely on the state fields rather than touch state.
        mRecordManager.setVoiceVolumeListener(new RecordStateListener() {
            @Override
            public void onRecordStarting() {
                Logger.d("TAG", "onRecordStarting");
                // Clears any earlier error so that this take's finish callback is honoured.
                isErr = false;
                isRecord = true;
                tv_long_click_dep.setVisibility(GONE);
                hor_voice_view.setVisibility(VISIBLE);
                tv_record_status.setText(mContext.getString(R.string.im_release_send));
                tv_record_status.setVisibility(VISIBLE);
                tv_record_status.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
            }

            @Override
            public void onRecordFinish(String file) {
                isRecord = false;
                // A finish that follows onRecordError is dropped, leaving mFile unchanged.
                if (!isErr) {
                    mFile = file;
                    // Routing on release: a left slide starts recognition on the file, and a right
                    // slide only removes the decor view. Neither flag set sends the voice message
                    // at once.
                    if (selectTransform || selectDelete) {
                        if (selectTransform) {
                            initSpeech();
                        } else if (selectDelete) {
                            ((ChatActivityV2) mContext).removeDecorView();
                        }
                    } else {
                        sendVoiceMessage();
                    }
                    //重置
                    selectDelete = false;
                    selectTransform = false;
                }
                Logger.d("TAG", "onRecordFinish");
            }

            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordCancel() {
                isRecord = false;

                // A cancelled take, for example after a right-slide release, returns the panel to
                // idle voice mode.
                resetVoiceInput();
            }

            @Override
            public void onRecordVolumeChange(int amplitude) {
                // 2^15 = 32768
                float volume = amplitude * 1.0f / 32768;
                Logger.d("TAG", "v:" + amplitude + "  volumn:  " + volume);
                hor_voice_view.setVolume(volume);
            }

            @Override
            public void onRecordTimeChange(int elapsedSeconds) {
                // Past 60 seconds, the code caps timeLen at 60, stops the recorder and hides all
                // gesture feedback, just as a finger release would. Stopping here clears both
                // slide flags first.
                if (elapsedSeconds > 60) {
                    isRecord = false;
                    timeLen = 60;
                    mRecordManager.stop();
                    tv_record_status.setVisibility(GONE);
                    //重置
                    selectDelete = false;
                    selectTransform = false;
                    im_voice_transform_ray.setVisibility(INVISIBLE);
                    im_voice_delete_ray.setVisibility(INVISIBLE);
                    tv_record_status.setText("");
                    tv_record_status.setVisibility(GONE);
                    hor_voice_view.setVisibility(GONE);
                    voice_view_ray.setBackgroundResource(R.drawable.im_corner_mic_bg);
                    reset();

                    resetVoiceInput();
                } else {
                    // Keeps the latest elapsed second, so a stopped take is sent with its real
                    // length.
                    timeLen = elapsedSeconds;
                }
            }

            @Override
            public void onRecordError() {
                isRecord = false;
                isErr = true;
                // The error toast appears only when RECORD_AUDIO is granted, so a denied
                // permission produces no toast from here.
                if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PermissionChecker.PERMISSION_GRANTED) {
                    Toast.makeText(mContext, mContext.getString(R.string.im_record_error), Toast.LENGTH_SHORT).show();
                }
                resetVoiceInput();
            }

            @Override
            public void onRecordTooShoot() {
                Toast.makeText(mContext, mContext.getString(R.string.im_recording_time_too_short), Toast.LENGTH_SHORT).show();
                resetVoiceInput();
            }
        });
    }

    /**
     * Starts at construction time, so canVoice stays false for the first 100 ms after this view is
     * built.
     */
    private long mLastTouchUpTime = System.currentTimeMillis();

    /**
     * Debounce: a new take may start only more than 100 ms after the release that ended a running
     * recording.
     */
    private boolean canVoice() {
        return (System.currentTimeMillis() - mLastTouchUpTime) > 100;
    }

    private void initView() {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        // Splits the width left over after an 80dp centre and two 48dp targets into four gaps. For
        // example, at 1080 px and density 3: (1080 - 240 - 2 * 144) / 4 = 138.
        mSpace = (mScreenWidth - dip2px(mContext, 80) - dip2px(mContext, 48) * 2) / 4;


        hor_voice_view = (LineWaveVoiceView) findViewById(R.id.hor_voice_view);
        tv_record_status = (TextView) findViewById(R.id.tv_record_status);
        tv_long_click_dep = (TextView) findViewById(R.id.tv_long_click_dep);
        qq_voice_input_transform_bg = (ImageView) findViewById(R.id.qq_voice_input_transform_bg);

        voice_view_ray = (RelativeLayout) findViewById(R.id.voice_view_ray);
        qq_voice_input_delete_bg = (ImageView) findViewById(R.id.qq_voice_input_delete_bg);

        input_txt_ray = (RelativeLayout) findViewById(R.id.input_txt_ray);
        input_voice_ray = (RelativeLayout) findViewById(R.id.input_voice_ray);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_send_voice = (TextView) findViewById(R.id.tv_send_voice);
        tv_send_txt = (TextView) findViewById(R.id.tv_send_txt);
        tv_txt_content = (TextView) findViewById(R.id.tv_txt_content);
        loading_point = (LoadingPointView) findViewById(R.id.loading_point);
        voice_txt_content_frame = (FrameLayout) findViewById(R.id.voice_txt_content_frame);
        im_voice_transform_ray = (RelativeLayout) findViewById(R.id.im_voice_transform_ray);
        im_voice_delete_ray = (RelativeLayout) findViewById(R.id.im_voice_delete_ray);

        // Sending text is disabled until the text area holds something. The watcher below keeps
        // this in sync.
        tv_send_txt.setEnabled(false);

        voiceViewTouch();
        cancelClick();
        sendVoiceClick();
        sendTextClick();
        txtContentClick();
        tv_txt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every text change, including setText(null) in
                // resetVoiceInput, which disables the button again.
                if (TextUtils.isEmpty(tv_txt_content.getText().toString())) {
                    tv_send_txt.setEnabled(false);
                } else {
                    tv_send_txt.setEnabled(true);
                }
            }
        });
    }

    /**
     * 取消按钮
     */
    private void cancelClick() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVoiceInput();
            }
        });
    }

    /**
     * 发送语音消息按钮
     */
    private void sendVoiceClick() {
        tv_send_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVoiceMessage();
            }
        });
    }

    /**
     * 发送文本消息按钮
     */
    private void sendTextClick() {
        tv_send_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the case where the button is clicked while the content is empty.
                if (TextUtils.isEmpty(tv_txt_content.getText().toString())) {
                    ToastUtil.show(mContext, mContext.getString(R.string.im_please_input_content));
                } else {
                    sendMessage();
                }
            }
        });
    }

    /**
     * 跳转语音输入界面
     */
    private void txtContentClick() {
        voice_txt_content_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while recognition is pending, so the editor never opens with
                // half-converted text. The current text and the hash of this view's context go
                // along as extras.
                if (!transform) {
                    Intent intent = new Intent(mContext, VoiceInputActivity.class);
                    intent.putExtra("content", tv_txt_content.getText().toString());
                    intent.putExtra("fromType", VoiceInputActivity.CHAT_VOICE_RECORD);
                    intent.putExtra("contextType", String.valueOf(getContext().hashCode()));
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_out_bottom);
                }
            }
        });
    }

    /**
     * 录音触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void voiceViewTouch() {
        voice_view_ray.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 视频会议接通中不能再录音
                int videoMeetingState = MeetingStateUtils.getVideoMeetingState();
                // In this state the touch is refused: a toast appears only on ACTION_DOWN, and
                // returning false stops the rest of the gesture from reaching this listener.
                if (videoMeetingState == 5) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.im_in_video_chat_function_unavailable));
                    }
                    return false;     // 返回false 捕获不到 up/cancle
                }

                // The x coordinate is relative to voice_view_ray. It goes negative left of the mic
                // area and beyond getWidth() right of it.
                int relativeX = (int) event.getX();   //相对坐标
                // Grey pressed background is applied on every event and restored to the mic
                // background on release.
                voice_view_ray.setBackgroundResource(R.drawable.im_corner_grey_bg);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new press clears any previous slide choice and shows both slide
                        // targets.
                        selectDelete = false;
                        selectTransform = false;
                        im_voice_transform_ray.setVisibility(VISIBLE);
                        im_voice_delete_ray.setVisibility(VISIBLE);
                        tv_long_click_dep.setVisibility(GONE);

                        ((ChatActivityV2) mContext).addDecorView();

                        lastX = relativeX;
                        // Recording starts only if the debounce has passed and the recorder is
                        // idle, so a second finger-down during a take does not restart it.
                        if (canVoice() && !mRecordManager.isRunning()) {
                            mRecordManager.startRecord();
                            hor_voice_view.startRecord();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves before onRecordStarting, or after the take ends, change no UI or
                        // flags.
                        if (!isRecord) {
                            break;
                        }
                        int offsetX = relativeX - lastX;
                        Log.d("TAG", "ACTION_MOVE: offsetX = " + offsetX);
                        // Enlargement grows with slide distance and is clamped to 1.0..1.2. With
                        // mSpace 138, an offset of 130 gives 130 / 138 * 1.2 ≈ 1.13. An offset of
                        // 50 gives 0.43, which is raised to 1, and an offset of 200 gives 1.74,
                        // which is lowered to 1.2.
                        float scale1 =  ((float) Math.abs(offsetX) / mSpace) * 1.2f;
                        if(scale1 > 1.2){
                            scale1 = 1.2f;
                        }
                        if(scale1 < 1){
                            scale1 = 1f;
                        }
                        // Left of the mic area: enlarges the convert target, highlights it, and
                        // marks the take for speech-to-text.
                        if (relativeX < 0) {//滑动到转文字
                            qq_voice_input_transform_bg.setScaleX(scale1);
                            qq_voice_input_transform_bg.setScaleY(scale1);
                            qq_voice_input_delete_bg.setImageResource(R.drawable.im_corner_grey_bg);
                            qq_voice_input_transform_bg.setImageResource(R.drawable.im_corner_mic_bg);
                            selectDelete = false;
                            selectTransform = true;
                            tv_record_status.setText(mContext.getString(R.string.im_release_finger_convert_to_text));
                            tv_record_status.setVisibility(VISIBLE);
                            tv_record_status.setTextColor(mContext.getResources().getColor(R.color.color_im_theme_blue));

                            hor_voice_view.setLineColor(mContext.getResources().getColor(R.color.color_im_theme_blue));
                        } else if (relativeX > voice_view_ray.getWidth()) {//滑动到取消
                            qq_voice_input_delete_bg.setScaleX(scale1);
                            qq_voice_input_delete_bg.setScaleY(scale1);
                            qq_voice_input_delete_bg.setImageResource(R.drawable.im_corner_red_bg);
                            qq_voice_input_transform_bg.setImageResource(R.drawable.im_corner_grey_bg);
                            selectDelete = true;
                            selectTransform = false;
                            tv_record_status.setText(mContext.getString(R.string.im_release_finger_cancel_send));
                            tv_record_status.setVisibility(VISIBLE);
                            tv_record_status.setTextColor(mContext.getResources().getColor(R.color.im_cancel_color));

                            hor_voice_view.setLineColor(mContext.getResources().getColor(R.color.im_cancel_color));
                        } else {
                            selectDelete = false;
                            selectTransform = false;
                            tv_record_status.setText(mContext.getString(R.string.im_release_send));
                            tv_record_status.setVisibility(VISIBLE);
                            tv_record_status.setTextColor(mContext.getResources().getColor(R.color.gray_666666));

                            hor_voice_view.setLineColor(mContext.getResources().getColor(R.color.color_im_theme_blue));
                            reset();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The release time is recorded only when a take was running, so the
                        // debounce follows real recordings, not stray taps.
                        if (mRecordManager.isRunning()) {
                            mLastTouchUpTime = System.currentTimeMillis();
                        }
                        im_voice_transform_ray.setVisibility(INVISIBLE);
                        im_voice_delete_ray.setVisibility(INVISIBLE);
                        tv_record_status.setText("");
                        tv_record_status.setVisibility(GONE);
                        hor_voice_view.setVisibility(GONE);
                        voice_view_ray.setBackgroundResource(R.drawable.im_corner_mic_bg);
                        // For a convert release, the panel switches to text mode with a loading
                        // indicator and a converting hint at once. Recognition itself starts later
                        // from onRecordFinish.
                        if (selectTransform) {
                            input_txt_ray.setVisibility(View.VISIBLE);
                            input_voice_ray.setVisibility(View.GONE);
                            tv_long_click_dep.setVisibility(View.GONE);
                            loading_point.setVisibility(View.VISIBLE);
                            tv_txt_content.setHint(mContext.getString(R.string.im_voice_conversion));
                        }
                        //重置
                        reset();
                        // The decor view stays only when converting, where onRecordFinish does not
                        // remove it. Every other outcome removes it here.
                        if (!selectTransform) {
                            ((ChatActivityV2) mContext).removeDecorView();
                        }
                        // A discard release cancels the take, which leads to onRecordCancel.
                        // Otherwise, stop hands the file to onRecordFinish, and the flags are not
                        // cleared in this branch, so they are still set when it arrives.
                        if (selectDelete) {
                            cancel();
                        } else {
                            mRecordManager.stop();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 语音转文字
     */
    private void initSpeech() {
        // Marks recognition pending. The result listener is attached to the singleton before init
        // is called with the recorded file, the SDK app directory and the user id.
        transform = true;
        SpeechUtils.getInstance().setOnSpeechResultListener(new SpeechUtils.OnSpeechResultListener() {
            @Override
            public void onSpeechResult(String result, boolean isCanceled) {
                Logger.d("MscSpeech", "Result:   " + result);
                transform = false;
                loading_point.setVisibility(View.GONE);
                // An empty result leaves the field empty with the normal hint. The not-recognized
                // toast appears only when the callback reports it as canceled.
                if (TextUtils.isEmpty(result)) {
                    tv_txt_content.setHint(mContext.getString(R.string.im_please_input_content));
                    if (isCanceled) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.im_text_not_recognized));
                    }
                } else {
                    tv_txt_content.setHint(mContext.getString(R.string.im_please_input_content));
                    tv_txt_content.setText(result);
                }
            }
        });
        SpeechUtils.getInstance().init(mContext, mFile, ImSdk.getInstance().mAppDir, ImSdk.getInstance().userId);
    }

    /**
     * 重置
     */
    private void reset() {
        // Restores both slide targets to normal size and grey background. The selection flags are
        // not touched here.
        qq_voice_input_transform_bg.setScaleX(1f);
        qq_voice_input_transform_bg.setScaleY(1L);
        qq_voice_input_delete_bg.setScaleX(1L);
        qq_voice_input_delete_bg.setScaleY(1f);
        qq_voice_input_delete_bg.setImageResource(R.drawable.im_corner_grey_bg);
        qq_voice_input_transform_bg.setImageResource(R.drawable.im_corner_grey_bg);
    }

    /**
     * 取消录音
     */
    public void cancel() {
        // The null check covers a call made before init has created the recorder reference.
        if (mRecordManager != null) {
            mRecordManager.cancel();
        }
    }

    /**
     * 发送文本消息
     */
    private void sendMessage() {
        // Without a listener, nothing is sent and the panel is not reset, so the text stays in
        // place.
        if (mVoiceInputListener != null) {
            mVoiceInputListener.sendVoiceInputText(tv_txt_content.getText().toString());
            resetVoiceInput();
        }
    }

    /**
     * 重置
     */
    private void resetVoiceInput() {
        // Returns the panel to idle voice mode. Clearing the text also disables the send-text
        // button through the watcher.
        tv_txt_content.setText(null);
        input_txt_ray.setVisibility(GONE);
        input_voice_ray.setVisibility(VISIBLE);
        tv_long_click_dep.setVisibility(VISIBLE);
        //重置
        selectDelete = false;
        selectTransform = false;
        im_voice_transform_ray.setVisibility(INVISIBLE);
        im_voice_delete_ray.setVisibility(INVISIBLE);
        ((ChatActivityV2) mContext).removeDecorView();
    }

    /**
     * Same reset as resetVoiceInput but leaves the activity's decor view alone, for callers that
     * manage it themselves.
     */
    public void resetInputView() {
        tv_txt_content.setText(null);
        input_txt_ray.setVisibility(GONE);
        input_voice_ray.setVisibility(VISIBLE);
        tv_long_click_dep.setVisibility(VISIBLE);
        //重置
        selectDelete = false;
        selectTransform = false;
        im_voice_transform_ray.setVisibility(INVISIBLE);
        im_voice_delete_ray.setVisibility(INVISIBLE);
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMessage() {
        if (mVoiceInputListener != null) {
            // Sends the file and length from the last finished take. Without a listener, the panel
            // is left unchanged.
            mVoiceInputListener.sendVoiceInputFile(mFile, timeLen);
            resetVoiceInput();
        }
    }

    /**
     * 设置输入语音控件监听器
     */
    public void setVoiceInputListener(ChatVoiceInputListener voiceInputListener) {
        mVoiceInputListener = voiceInputListener;
    }

    /**
     * 显示语音转文字内容
     *
     * @param content 内容
     */
    public void setVoiceContent(String content) {
        // Requires HtmlUtils to return a SpannableStringBuilder; any other CharSequence type makes
        // this cast throw.
        SpannableStringBuilder spannedText = (SpannableStringBuilder) HtmlUtils.transform200SpanString(content, false);
        tv_txt_content.setText(spannedText);
    }


}
