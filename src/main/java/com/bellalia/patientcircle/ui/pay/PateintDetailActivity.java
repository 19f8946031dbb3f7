package com.bellalia.patientcircle.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.bean.PateintDetailBean;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.action.PatientAction;
import com.bellalia.patientcircle.widget.dialog.TimeDialog;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import bellalia.aspectjx.track.ViewTrack;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class PateintDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes shared by the AsyncTaskManager request calls, doInBackground and onSuccess.
     */
    private static final int DATA_REQUEST = 0;
    private static final int DATA_SUBMIT = 1;

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    protected TextView tvTitle;
    protected TextView tvSuggestTime;
    protected TextView tvSelectTime;
    protected EditText etCheckresult;

    private ImageView doctorIv;
    private TextView doctorNameTv;
    private TextView checkNameTv;
    private WechatPickerView wechatPickerView;
    /**
     * Checkup detail from DATA_REQUEST. onSuccess sets it, and it is read by initData and by the
     * submit request for the checkup id and name.
     */
    private PateintDetailBean.Data pageData;
    private TextView tvAttention;
    /**
     * Ids taken from the launching Intent in initView and sent with the submit request.
     * checkItemId also keys the detail request.
     */
    private String orderId;
    private String checkItemId;
    private String gid;

    private String todoId;

    /**
     * Shared yyyy-MM-dd format. It shows the suggested time and also parses the chosen date back
     * into a timestamp in doInBackground.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    static {
        ajc$preClinit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_upload_check1);
        // initView runs before the request because it reads checkItemId from the Intent, which
        // doInBackground needs for DATA_REQUEST.
        initView();
        showDilog();
        AsyncTaskManager.getInstance(this).request(DATA_REQUEST, this);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        PatientAction action = new PatientAction(this);
        BaseResponse response;
        switch (requestCode) {
            case DATA_REQUEST:
                return action.getPateintDetail(checkItemId);
            case DATA_SUBMIT:
                long timeStamp;
                try {
                    // The chosen date text becomes epoch milliseconds at local midnight of that
                    // day. Text that does not parse yields a failure response with result code "0"
                    // and a message asking the user to pick the date again, instead of an
                    // exception.
                    timeStamp = format.parse(tvSelectTime.getText().toString().trim()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    BaseResponse r = new BaseResponse();
                    r.setResultCode("0");
                    r.setResultMsg("检查日期出错，请重新选择");
                    return r;
                }
                // Image urls come from the picker's items after upload, and the timestamp is sent
                // as a decimal string.
                response = action.addCheckItem(PSCommonUtils.getImgUrls(wechatPickerView.getDatas()),
                        todoId, gid, orderId, pageData.getCheckupId(), pageData.getCheckupName(), String.valueOf(timeStamp), etCheckresult.getText().toString(), checkItemId);
                return response;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Failures are routed into onSuccess with a null result, so isSuccess is false and the
        // same dialog dismissal and failure toasts apply.
        onSuccess(requestCode, null);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A result counts as successful only when it is a BaseResponse reporting success; null or
        // any other type is a failure.
        boolean isSuccess = result != null && result instanceof BaseResponse ? ((BaseResponse) result).isSuccess() : false;
        dismissDialog();
        switch (requestCode) {
            case DATA_REQUEST:
                // pageData is assigned inside the condition. A successful response with no data
                // still shows the failure toast, and the page stays unfilled.
                if (isSuccess && (pageData = ((PateintDetailBean) result).getData()) != null) {
                    initData();
                } else {
                    ToastUtil.showToast(getBaseContext(), "请求失败");
                }

                break;
            case DATA_SUBMIT:
                String showMsg = "提交失败";
                if (result != null) {
                    // When a response exists, the server message is appended to the failure
                    // prefix. The bad-date response built in doInBackground reaches the user this
                    // way.
                    showMsg += ((BaseResponse) result).getResultMsg();
                }
                ToastUtil.showToast(getApplicationContext(), isSuccess ? "提交成功" : showMsg);
                if (isSuccess) {
                    EventBus.getDefault().post(new TodoEvent());
                    setResult(RESULT_OK);
                    finish();
                }
            default:
                break;
        }
    }

    private void initData() {
        if (pageData == null) {
            return;
        }

        tvTitle.setText(pageData.getCheckupName());
        checkNameTv.setText(pageData.getCheckupName() + "检查");

        // The suggested time is treated as epoch milliseconds and shown as yyyy-MM-dd. When it is
        // absent, the layout's text is kept.
        if (pageData.getSuggestCheckTime() != null) {
            Date date = new Date(pageData.getSuggestCheckTime());
            String times = format.format(date);
            tvSuggestTime.setText(times);
        }
        GlideUtils.loadCircleHead(this, pageData.headPicFileName, doctorIv);
        doctorNameTv.setText(pageData.doctorName + "提醒");
        if (!TextUtils.isEmpty(pageData.getAttention())) {
            tvAttention.setText(pageData.getAttention());
        }
    }

    /**
     * Called from the picker's onComplete once all uploads succeed. The dialog it shows is
     * dismissed again in onSuccess.
     */
    void submitData() {
        showDilog();
        AsyncTaskManager.getInstance(this).request(DATA_SUBMIT, this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** ---------------------------AOP 代码------------------------------------- */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PateintDetailActivity.java", PateintDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.pay.PateintDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 71);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.pay.PateintDetailActivity",
                        "android.view.View", "view", "", "void"), 170);
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            int id = view.getId();
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.tv_select_time) {//选择检查时间
                selectTime();
            } else if (id == R.id.right_title) {//提交
                // Submit needs a date and at least one picked item. initView preselects today, so
                // the date text is empty only if it was cleared.
                if (TextUtils.isEmpty(tvSelectTime.getText().toString())) {
                    ToastUtil.showToast(mThis, "请选择检查时间");
                } else {
                    if (wechatPickerView.getDatas() == null || wechatPickerView.getDatas().size() == 0) {
                        ToastUtil.showToast(mThis, "请上传检查结果照片");
                        return;
                    }
                    // The form is not sent here. startUpload drives the PhotoUploadInterface
                    // callbacks set in initView, and their onComplete calls submitData once every
                    // item has uploaded.
                    wechatPickerView.startUpload();
                }
            }
        } finally {
            // Runs in finally, so the click aspect sees every click, including the early return
            // for missing photos.
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    private void selectTime() {
        // The dialog opens on today's date in yyyy-MM-dd form.
        TimeDialog dialog = new TimeDialog(mThis, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                Calendar today = Calendar.getInstance();
                int year = today.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1 to match the month digits in the
                // picked text.
                int month = today.get(Calendar.MONTH) + 1;
                int date = today.get(Calendar.DATE);

                // The picked string is read by fixed positions, so it must be laid out as
                // yyyy-MM-dd: year at 0-4, month at 5-7 and day at 8-10.
                int y = Integer.parseInt(time.substring(0, 4));
                int m = Integer.parseInt(time.substring(5, 7));
                int d = Integer.parseInt(time.substring(8, 10));

                // compare as yyyyMMdd numbers so earlier months with a later day still pass
                boolean flag = y * 10000 + m * 100 + d <= year * 10000 + month * 100 + date;

                // Today itself is allowed. A later date keeps the previous choice and shows a
                // toast.
                if (flag) {
                    tvSelectTime.setText(time);
                } else {
                    ToastUtil.showToast(mThis, "不能晚于今天");
                }
            }
        });
        dialog.show();
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);

        TextView right = (TextView) findViewById(R.id.right_title);
        right.setOnClickListener(this);
        right.setText("提交");
        right.setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);

        doctorNameTv = (TextView) findViewById(R.id.tv_doctor);
        doctorIv = (ImageView) findViewById(R.id.iv_doc);

        checkNameTv = (TextView) findViewById(R.id.tv_check_name);
        wechatPickerView = findViewById(R.id.adviceGrid);
        tvAttention = (TextView) findViewById(R.id.tv_attention);

        wechatPickerView.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
        wechatPickerView.setPhotoMode(257);
        // onStart shows the progress dialog. onNext uploads one item and reports back through
        // updateInterface, and onComplete closes the dialog.
        wechatPickerView.setUiAndListener(this, new PhotoUploadInterface() {

            @Override
            public void onStart(int pos) {
                onStartCall(pos);
            }

            @Override
            public void onNext(int pos, WechatPickerModel data, PhotoStateInterface updateInterface) {
                onNextCall(pos, data, updateInterface);
            }

            @Override
            public void onComplete(int pos, List<WechatPickerModel> result) {
                ProgressDialogUtil.dismiss(mDialog);
                // pos reaching the list size means every item uploaded, so only then is the form
                // submitted. Stopping earlier means an item failed, and the retry toast names
                // video or image depending on whether the picker holds video.
                if (result != null && pos >= result.size()) {
                    submitData();
                } else {
                    ToastUtil.showToast(PateintDetailActivity.this, wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试");
                }
            }
        });

        tvSuggestTime = (TextView) findViewById(R.id.tv_suggest_time);
        tvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        tvSelectTime.setOnClickListener(this);
        etCheckresult = (EditText) findViewById(R.id.et_checkresult);

        // Today is preselected, so submitting without opening the dialog sends today's date.
        tvSelectTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        orderId = intent.getStringExtra("orderId");
        checkItemId = intent.getStringExtra("checkItemId");
        todoId = intent.getStringExtra("todoId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the picker, which reports whether it handled it.
        if (wechatPickerView.onActivityResult_2(requestCode, resultCode, data)) {
            return;
        }
    }

    private void onStartCall(int pos) {
        ProgressDialogUtil.show(this);
    }

    /**
     * Uploads one picker item and reports the outcome through updateInterface.onComplete, with the
     * remote url on success. A null model is reported as a failure at once.
     */
    private void onNextCall(int pos, final WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (model == null) {
            updateInterface.onComplete(pos, false, null, model);
            return;
        }
        String filePath = model.localPath;

        // A video whose first-frame image has no remote url yet goes through uploadCache first.
        // uploadCache uploads the frame and then calls back into this method.
        if (model.isVideo()) {
            if (TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
                uploadCache(pos, model, updateInterface);
                return;
            }
        } else {
            try {
                // Images are compressed before upload. If the file is not found, the original
                // local path is kept and uploaded as is.
                filePath = FileUtil.compressImage(filePath, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        UploadEngine7Niu.uploadFileCommon(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                updateInterface.onComplete(pos, true, url, model);
            }

            @Override
            public void onUploadFailure(String msg) {
                updateInterface.onComplete(pos, false, null, model);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double progress) {
                // Progress from 0 to 1 is scaled to a whole percentage by truncation, so 0.456
                // becomes 45.
                updateInterface.onProgress((int) (progress * 100), model);
            }
        });

    }

    private void uploadCache(int pos, final WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        // The firstFrame check is repeated, so a call with an already uploaded frame goes straight
        // to onNextCall. On success the frame url is saved on the model, so the re-entered
        // onNextCall skips this step and uploads the video itself. A failed frame upload fails the
        // whole item.
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNextCall(pos, model, updateInterface);
            return;
        }
        UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                model.getVideoInfo().firstFrame = url;
                onNextCall(pos, model, updateInterface);
            }

            @Override
            public void onUploadFailure(String msg) {
                updateInterface.onComplete(pos, false, null, model);
            }
        }, "patient");

    }
}
