/*
 * Lets a patient reply to a health-plan item with typed or dictated text plus photos, then submits
 * the reply to one of three endpoints, chosen by the "from" extra. onCreate reads the intent
 * extras once into fields, and the request methods read those fields later. Dictation uses the
 * iFlytek SpeechRecognizer: a click on the mic view checks audio permission, then starts or
 * cancels a session, and each recognized chunk is inserted at the cursor. Two submit paths go
 * through the base class request/doInBackground/onSuccess cycle, and the question-group path posts
 * JSON directly with DcNet. Each of the three paths sets RESULT_OK and finishes on success.
 */
package com.bellalia.healthplanlibrary.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.component.xunfei.listener.IatRecognizerListener;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.HealthPatientUrlConstants;
import com.bellalia.healthplanlibrary.patient.common.BaseActivity;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.LeaveMessageResponse;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionActivity;
import com.bellalia.healthplanlibrary.patient.questionnaire.AnswerQuestionOnQuestionGroupActivity;
import com.bellalia.component.xunfei.util.JsonParser;
import com.bellalia.healthplanlibrary.patient.questionnaire.helper.WaterRippleView;
import com.bellalia.healthplanlibrary.patient.widget.AddPhotoGridView;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlanReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to request() and matched again in doInBackground, onSuccess and
     * onFailure. They only need to differ from each other so the cycle can route to
     * leaveMessageNew or to submitAndLeaveMsgNew.
     */
    private final int LEAVEMESSAGE = 23211;
    private final int SUBMITANDLEAVEMSG = 32;
    /**
     * Captured from the edit box when submit is clicked, then read later by doInBackground.
     */
    private String message;
    private EditText edit_desc;
    private TextView tv_submit;
    private AddPhotoGridView agvPhotos;

    private String careItemId;
    private String answerSheetId;
    private String questionType;
    private String orderId;
    private String patientId;
    private String todoId;
    /**
     * Comma-joined photo URLs, rebuilt by getUrlStr on each accepted submit. It stays empty when
     * no photos were added.
     */
    private String images = "";
    /**
     * Holds the simple class name of the launching screen; onClick compares it to pick the submit
     * path.
     */
    private String from;
    private String userId;

    private WaterRippleView waterRippleView;//麦克风动画
    private TextView talkTip;
    /**
     * Set by the recognizer callbacks and cleared by a second mic click; it decides whether a
     * click cancels or starts a session.
     */
    private boolean isVoiceListening;

    /**
     * The activity does not react to upload events; submit instead checks agvPhotos.isUploading()
     * and reads getPhotosUrls().
     */
    private AddPhotoGridView.CallBack mCallBack = new AddPhotoGridView.CallBack() {
        @Override
        public void onUploadComplete(List<String> images) {

        }

        @Override
        public void onStart(int total) {

        }

        @Override
        public void onItemRemove(String url, String localPathUrl) {

        }
    };

    private SpeechRecognizer mIat;
    private RecognizerListener mRecognizerListener;
    private InitListener mInitListener;
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    public static final String TYPE_CLOUD = "cloud"; //云端
    public static final String TYPE_LOCAL = "local";//本地
    public static final String TYPE_MIX = "mixed";//混合


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_health_reply);

        // Any missing extra stays null and is passed unchanged into the request calls.
        careItemId = getIntent().getStringExtra("careItemId");
        answerSheetId = getIntent().getStringExtra("answerSheetId");
        from = getIntent().getStringExtra("from");
        userId = JumpHelper.method.getUserId();
        orderId = getIntent().getStringExtra("orderId");
        patientId = getIntent().getStringExtra("patientId");
        questionType = getIntent().getStringExtra("questionType");
        todoId = getIntent().getStringExtra("todoId");

        // initView runs first so the views that the recognizer callbacks touch already exist.
        initView();
        initSpeech();

    }

    /**
     * Creates the recognizer and its listeners. Parameters are applied only after initialization
     * reports success; on failure a toast shows the code and setParam is never called.
     */
    private void initSpeech(){
        this.mInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS) {
                    Toast.makeText(PlanReplyActivity.this, "初始化失败，错误码：" + code, Toast.LENGTH_LONG).show();
                } else {
                    setParam();
                }
            }
        };

        // Initialization is reported through mInitListener, which then calls setParam.
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

        //获取听写结果回调
        this.mRecognizerListener = new IatRecognizerListener("health_plan"){
            @Override
            public void onBeginOfSpeech() {
                // Hides the tip and starts a three-ring ripple while speech is being captured.
                isVoiceListening = true;
                resetVoiceView(true);
                waterRippleView.setRippleCount(3);
                waterRippleView.start();
            }

            @Override
            public void onEndOfSpeech() {
                isVoiceListening = false;
                resetVoiceView(false);
                waterRippleView.stop();
            }

            @Override
            public void onVolumeChanged(int i, byte[] bytes) {

            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // The last-chunk flag is ignored, so every result chunk is parsed and inserted as
                // it arrives.
                PlanReplyActivity.this.printResult(recognizerResult);
            }

            @Override
            public void onError(SpeechError speechError) {
                // An error resets the same state as end of speech and also shows the error
                // description.
                isVoiceListening = false;
                resetVoiceView(false);
                waterRippleView.stop();
                ToastUtil.showToast(PlanReplyActivity.this, speechError.getPlainDescription(true));
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        };
    }

    /**
     * Clears earlier parameters first so that each setting below starts from the defaults. VAD_BOS
     * and VAD_EOS are silence timeouts in milliseconds: 4000 ms of silence before speech starts,
     * or 3000 ms after it, ends the session.
     */
    public void setParam() {
        // Empty the parameters
        mIat.setParameter(SpeechConstant.PARAMS, null);

        // Set the engine type
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);

        // Set the parameters for the result format
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // Set the mandarin
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        mIat.setParameter(SpeechConstant.VAD_EOS, "3000");
        // Set whether to return punctuation, 0: No return punctuation, 1: return punctuation
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

    }

    private void printResult(RecognizerResult results) {
        // Turns the JSON result string into plain text before it is inserted.
        String text = JsonParser.parseIatResult(results.getResultString());
        appendText(text);
    }

    /**
     * Inserts at the cursor when it lies inside the text, and appends otherwise. For example, with
     * "abc" and the cursor at 1, "X" gives "aXbc". Cursor 3 equals the length, so the text is
     * appended. A selection start of -1 also appends.
     */
    private void appendText(String text) {
        int index = edit_desc.getSelectionStart();
        Editable edit = edit_desc.getEditableText();
        if (index >= 0 && index < edit.length()) {
            edit.insert(index, text);
        } else {
            edit.append(text);
        }
    }

    /**
     * true hides the talk tip during listening, and false shows it again.
     */
    private void resetVoiceView(boolean b) {
        int vis = b ? View.INVISIBLE : View.VISIBLE;
        talkTip.setVisibility(vis);
    }

    private void initView() {
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        agvPhotos = (AddPhotoGridView) getViewById(R.id.agv_photos);
        agvPhotos.setActivityAndCallBack(this, mCallBack);

        // The ripple view doubles as the mic button, so its clicks arrive in onClick as btn_voice.
        waterRippleView = (WaterRippleView)findViewById(R.id.btn_voice);
        waterRippleView.setOnClickListener(this);

        talkTip = (TextView)findViewById(R.id.talk_tip);
    }

    @Override
    public Object doInBackground(int what) throws HttpException {
        PatientAction di = new PatientAction(context);
        switch (what) {
            case LEAVEMESSAGE:
                return di.leaveMessageNew(careItemId, message, userId, images, answerSheetId, questionType, orderId, patientId);
            case SUBMITANDLEAVEMSG:
                return di.submitAndLeaveMsgNew(careItemId, message, userId, images, answerSheetId, questionType, orderId, patientId, todoId);
            default:
                return super.doInBackground(what);
        }
    }

    @Override
    public void onSuccess(int requestType, Object result) {
        switch (requestType) {
            case LEAVEMESSAGE:
                if (result != null) {
                    LeaveMessageResponse response = (LeaveMessageResponse) result;
                    if (response.isSuccess()) {
                        ToastUtil.showToast(context, "上传成功");
                        PlanFeedbackActivity.needRefresh = true;
                        PlanOderActivity.needRefresh = true;
                        PlanDoItemsActivity.needRefresh = true;
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        UIHelper.ToastMessage(PlanReplyActivity.this, response.getResultMsg());
                    }
                }
                // Runs whether or not the call succeeded, so the progress dialog never stays open
                // after a response.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case SUBMITANDLEAVEMSG:
                if (result != null) {
                    BaseResponse response = (BaseResponse) result;
                    if (response.isSuccess()) {
                        ToastUtil.showToast(context, "上传成功");
                        PlanFeedbackActivity.needRefresh = true;
                        PlanOderActivity.needRefresh = true;
                        PlanDoItemsActivity.needRefresh = true;
                        EventBus.getDefault().post(new TodoEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        UIHelper.ToastMessage(PlanReplyActivity.this, response.getResultMsg());
                    }
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestType, int state, Object result) {
        super.onFailure(requestType, state, result);
        if (requestType == LEAVEMESSAGE) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any active dictation session before the activity is torn down.
        if (mIat != null) {
            mIat.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // Blocks submit while photos are still uploading, so the URL list read below is
            // complete.
            if (agvPhotos.isUploading()) {
                ToastUtil.showToast(this, R.string.uploading_picture_tips);
            } else {
                message = edit_desc.getText().toString();
                // Requires text or at least one photo. TextUtils.isEmpty checks only the length,
                // so whitespace-only text counts as a message.
                if (TextUtils.isEmpty(message) && (agvPhotos.getPhotosUrls() == null || agvPhotos.getPhotosUrls().size() <= 0)) {
                    ToastUtil.showToast(context, "请输入留言或上传图片");
                } else {
                    // AnswerQuestionActivity sends SUBMITANDLEAVEMSG. The question-group screen
                    // posts the raw URL list instead of the joined string. Any other value,
                    // including null, sends LEAVEMESSAGE.
                    images = getUrlStr();
                    if (AnswerQuestionActivity.class.getSimpleName().equals(from)) {
                        request(SUBMITANDLEAVEMSG);
                    } else if (AnswerQuestionOnQuestionGroupActivity.class.getSimpleName().equals(from)) {
                        requestSubmitQuestionGroup(agvPhotos.getPhotosUrls(), message);
                    } else {
                        request(LEAVEMESSAGE);
                    }
                }
            }
        } else if (id == R.id.btn_voice) {
            // Nothing happens when audio permission is denied.
            RequesPermission.requseteVrifyAudio(this, new RequesPermission.RequestPermissionCallback() {
                @Override
                public void onResultPermission(boolean isPermission, boolean isAlwaysDenied, boolean hasRequest) {
                    if(isPermission) {
                        // A second click cancels the session and resets the UI here directly.
                        if(isVoiceListening){
                            isVoiceListening = false;
                            mIat.cancel();
                            resetVoiceView(false);
                            waterRippleView.stop();
                        }else{
                            // The view changes come later from onBeginOfSpeech. Here only a
                            // non-success start code is reported.
                            int code = mIat.startListening(mRecognizerListener);
                            if (code != ErrorCode.SUCCESS) {
                                ToastUtil.showToast(PlanReplyActivity.this, "听写失败,错误码：" + code);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards picker and camera results to the photo grid; its boolean return is not used.
        if (agvPhotos.onActivityResult_2(requestCode, resultCode, data)) {

        }
    }

    /**
     * Joins the URLs with commas. For example, ["a", "b"] builds "a,b," and then trims it to
     * "a,b". A null or empty list returns "".
     */
    private String getUrlStr() {
        String urlStr = "";
        if (agvPhotos.getPhotosUrls() != null && agvPhotos.getPhotosUrls().size() > 0) {
            for (int i = 0; i < agvPhotos.getPhotosUrls().size(); i++) {
                urlStr += agvPhotos.getPhotosUrls().get(i) + ",";
            }
            // Removes the final comma, which lastIndexOf finds because each element is followed by
            // one.
            if (!urlStr.isEmpty()) {
                urlStr = urlStr.substring(0, urlStr.lastIndexOf(","));
            }
        }
        return urlStr;
    }

    /**
     * Bypasses the request() cycle. It shows the dialog, serializes the body with Gson and posts
     * it. images stays null when the list is null or empty.
     */
    public void requestSubmitQuestionGroup(List<String> images, String message){
        showDilog();
        SubmitQuestionGroupBody body = new SubmitQuestionGroupBody();
        body.careItemId = this.careItemId;
        if(!MiscUitl.isEmpty(images)) {
            body.images = images;
        }
        // hasMessage is always true, even for a photo-only reply with an empty message.
        body.hasMessage = true;
        body.message = message;
        String bodyData = GsonUtil.getGson().toJson(body);
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("POST").setUrl(HealthPatientUrlConstants.SUBMIT_QUESTION_GROUP_ANSWERSHEET).putParamJson(bodyData), new NormalResponseCallback<Object>() {
            @Override
            public void onSuccessful(String resultMessage, Object data) {
                EventBus.getDefault().post(new TodoEvent());
                PlanReplyActivity.this.setResult(Activity.RESULT_OK);
                PlanReplyActivity.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String resultMessage, String details, ResponseBean<Object> responseBean) {
                ToastUtil.showToast(PlanReplyActivity.this, resultMessage);
            }

            @Override
            public void onFinish() {
                // dismissDialog here pairs with the showDilog call at the start of
                // requestSubmitQuestionGroup.
                super.onFinish();
                PlanReplyActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Public fields become the JSON keys of the question-group POST. voice and voiceDuration are
     * never set in this class, so they keep null and 0.
     */
    public static class SubmitQuestionGroupBody{
        public String careItemId;
        public boolean hasMessage;
        public String message;
        public List<String> images;
        public String voice;
        public int voiceDuration;
    }

}
