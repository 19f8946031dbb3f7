package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.healthplanlibrary.patient.http.action.PatientAction;
import com.bellalia.healthplanlibrary.patient.http.bean.PateintDetailBean;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 检查项目todo，上传检查照片界面
 */
public class CheckItemTodoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request ids for AsyncTaskManager; doInBackground and onSuccess branch on them.
     */
    private static final int DATA_REQUEST = 0;
    private static final int DATA_SUBMIT = 1;

    private WechatPickerView wechatPickerView;
    private TextView doctorNameTv, checkNameTv;
    private ImageView doctorIv;
    //检查名称
    protected TextView tvTitle;
    //建议检查日期
    protected TextView tvSuggestTime;
    //选择检查日期
    protected TextView tvSelectTime;
    //检查结果
    protected EditText etCheckresult;
    private TextView tvAttention;

    /**
     * One pattern both for showing dates and for parsing the chosen date back to milliseconds, so
     * the picked text must match it for submission.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private String checkItemId, gid, orderId, todoId;
    /**
     * Set only by a successful DATA_REQUEST; submission reads the checkup id and name from it.
     */
    private PateintDetailBean.Data pageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_check_item_todo);
        // initView must run first: it reads checkItemId from the Intent, which DATA_REQUEST sends.
        initView();
        showDilog();
        AsyncTaskManager.getInstance(this).request(DATA_REQUEST, this);
    }

    @Override
    public Object doInBackground(int requestId) throws HttpException {
        PatientAction patientAction = new PatientAction(CheckItemTodoActivity.this);
        if (requestId == DATA_REQUEST) {
            return patientAction.getPateintDetail(checkItemId);
        } else if (requestId == DATA_SUBMIT) {
            long checkTime = 0;
            // The chosen yyyy-MM-dd text parses to local midnight of that day, and its millisecond
            // value is sent as a decimal string.
            try {
                Date date = format.parse(tvSelectTime.getText().toString().trim());
                checkTime = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // A bad date skips the server call. It returns a local BaseResponse with code "0"
                // and a message, which onSuccess appends to its failure toast when the response
                // does not report success.
                BaseResponse data = new BaseResponse();
                data.setResultCode("0");
                data.setResultMsg("检查日期出错，请重新选择");
                return data;
            }
            // Called only from submitData, which the upload onComplete triggers, so the picker
            // items have been through the upload step first.
            return patientAction.addCheckItem(PSCommonUtils.getImgUrls(wechatPickerView.getDatas()),
                    todoId, gid, orderId, pageData.getCheckupId(), pageData.getCheckupName(),
                    checkTime + "", etCheckresult.getText().toString(), checkItemId);
        }
        return null;
    }

    @Override
    public void onFailure(int requestId, int errno, Object error) {
        // Failures reuse the success path with a null response, which counts as not successful and
        // gives the plain failure toasts.
        onSuccess(requestId, null);
    }

    @Override
    public void onSuccess(int requestId, Object response) {
        // Success needs a non-null BaseResponse reporting success; a null from doInBackground or
        // from onFailure is treated as failure.
        boolean success = response != null && response instanceof BaseResponse && ((BaseResponse) response).isSuccess();
        dismissDialog();
        if (requestId == DATA_REQUEST) {
            // The assignment inside the condition stores pageData; a success with no data still
            // shows the failure toast.
            if (success && (pageData = ((PateintDetailBean) response).getData()) != null) {
                initData();
            } else {
                ToastUtil.showToast(getBaseContext(), "请求失败");
            }
        } else if (requestId == DATA_SUBMIT) {
            // The server message is appended only when a response object exists.
            String errorMsg = response != null ? "提交失败" + ((BaseResponse) response).getResultMsg() : "提交失败";
            ToastUtil.showToast(getApplicationContext(), success ? "提交成功" : errorMsg);
            if (success) {
                EventBus.getDefault().post(new TodoEvent());
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void initData() {
        // Guard for a call before the detail has loaded.
        if (pageData == null) {
            return;
        }
        tvTitle.setText(pageData.getCheckupName());
        checkNameTv.setText(pageData.getCheckupName() + "检查");
        // The suggested time comes as milliseconds and is shown with the same yyyy-MM-dd pattern;
        // when it is absent the view keeps its layout text.
        if (pageData.getSuggestCheckTime() != null) {
            tvSuggestTime.setText(format.format(new Date(pageData.getSuggestCheckTime())));
        }
        GlideUtils.loadCircleHead(this, pageData.headPicFileName, doctorIv);
        doctorNameTv.setText(pageData.doctorName + "提醒");
        // Empty attention text leaves the view's layout text in place.
        if (!TextUtils.isEmpty(pageData.getAttention())) {
            tvAttention.setText(pageData.getAttention());
        }
    }

    void submitData() {
        showDilog();
        AsyncTaskManager.getInstance(this).request(DATA_SUBMIT, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {//返回
            onBackPressed();
        } else if (id == R.id.tv_select_time) {//选择时间
            selectTime();
        } else if (id == R.id.right_title) {//提交

            // The date is preset to today in initView, so this only stops an empty value.
            if (TextUtils.isEmpty(tvSelectTime.getText().toString())) {
                ToastUtil.showToast(mThis, "请选择检查时间");
                return;
            }
            // Nothing is submitted here. startUpload drives onStart, then onNext for each item,
            // then onComplete, and onComplete calls submitData.
            if (wechatPickerView.getDatas() == null || wechatPickerView.getDatas().size() == 0) {
                ToastUtil.showToast(mThis, "请上传检查结果照片");
            } else {
                wechatPickerView.startUpload();
            }
        }
    }

    private void selectTime() {
        // The dialog opens on today's date.
        TimeDialog timeDialog = new TimeDialog(mThis, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String s) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The result is read by fixed positions of the yyyy-MM-dd text: year at 0-3, month
                // at 5-6, day at 8-9.
                int selectYear = Integer.parseInt(s.substring(0, 4));
                int selectMonth = Integer.parseInt(s.substring(5, 7));
                int selectDay = Integer.parseInt(s.substring(8, 10));
                // Compares year, then month, then day against today. With the same year and month,
                // a day one past today is rejected while today itself is accepted; any earlier
                // date is kept.
                boolean isAfterDate = selectYear > year
                        || (selectYear == year && (selectMonth > month || (selectMonth == month && selectDay > day)));
                if (isAfterDate) {
                    ToastUtil.showToast(mThis, "不能晚于今天");
                    return;
                }
                tvSelectTime.setText(s);
            }
        });
        timeDialog.show();
    }

    private void initView() {
        tvTitle = findViewById(R.id.title);
        TextView submitBtn = findViewById(R.id.right_title);
        submitBtn.setOnClickListener(this);
        submitBtn.setText("提交");
        submitBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);


        doctorNameTv = findViewById(R.id.tv_doctor);
        doctorIv = findViewById(R.id.iv_doc);
        checkNameTv = findViewById(R.id.tv_check_name);
        wechatPickerView = findViewById(R.id.adviceGrid);
        tvAttention = findViewById(R.id.tv_attention);

        wechatPickerView.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
        wechatPickerView.setPhotoMode(257);
        // Each picked item is uploaded by this activity. onStart shows the progress dialog, onNext
        // uploads one item through onNextCall and reports back through updateInterface, and
        // onComplete closes the dialog and decides whether to submit.
        wechatPickerView.setUiAndListener(this, new PhotoUploadInterface() {
            @Override
            public void onStart(int post) {
                onStartCall(post);
            }

            @Override
            public void onNext(int post, WechatPickerModel model, PhotoStateInterface updateInterface) {
                onNextCall(post, model, updateInterface);
            }

            @Override
            public void onComplete(int post, List<WechatPickerModel> datas) {
                ProgressDialogUtil.dismiss(mDialog);
                // post is compared with the item count; a null list or a value below the count
                // shows a retry toast and nothing is submitted.
                if (datas == null || post < datas.size()) { //提示添加失败的图片信息
                    String errorTip = wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试";
                    ToastUtil.showToast(CheckItemTodoActivity.this, errorTip);
                    return;
                }
                submitData();
            }
        });

        //建议检查日期
        tvSuggestTime = findViewById(R.id.tv_suggest_time);
        //选择检查日期
        tvSelectTime = findViewById(R.id.tv_select_time);
        tvSelectTime.setOnClickListener(this);
        //检查结果
        etCheckresult = findViewById(R.id.et_checkresult);
        // Preset to today, which the submit check accepts without the dialog being opened.
        tvSelectTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        // The ids are kept in fields and sent later in both requests.
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        orderId = intent.getStringExtra("orderId");
        checkItemId = intent.getStringExtra("checkItemId");
        todoId = intent.getStringExtra("todoId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker gets the result first to finish picking from its gallery; when it consumes
        // the result, nothing else runs.
        if (wechatPickerView.onActivityResult_2(requestCode, resultCode,
                data)) {// 处理微信相册回调
            return;
        }
    }

    //start current
    private void onStartCall(int post) {
        showDilog();
    }

    //do upload
    private void onNextCall(final int pos, final WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        // A missing item is reported as failed, so the picker still gets a result for that
        // position.
        if (model == null) {
            updateInterface.onComplete(pos, false, null, model);
            return;
        }
        String filePath = model.localPath;
        // A video whose first frame has no remote URL yet goes through uploadCache first; that
        // routine comes back here once the frame URL is set.
        if (model.isVideo()) {
            if (TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
                uploadCache(pos, model, updateInterface);
                return;
            }
        } else {
            try {
                // Images pass through compressImage before upload; if the file is not found, the
                // original path is kept and uploaded.
                filePath = FileUtil.compressImage(filePath, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Success passes the remote URL for this position and failure passes null; both end the
        // item through updateInterface.onComplete.
        UploadEngine7Niu.uploadFileCommon(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                updateInterface.onComplete(pos, true, url, model);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(pos, false, null, model);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                // Converts the fraction to a whole percent, truncated: 0.456 gives 45.
                int progress = (int) (percent * 100);
                updateInterface.onProgress(progress, model);
            }
        });
    }

    // 先上传视频首帧，再上传视频本身
    private void uploadCache(final int pos, final WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        // Guards against uploading the frame twice when a URL is already stored.
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNextCall(pos, model, updateInterface);
            return;
        }
        // Uploads the local frame image. On success the URL is stored on the model, so the
        // re-entered onNextCall skips this step and uploads the video file. A frame failure fails
        // the whole item.
        UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                model.getVideoInfo().firstFrame = url;
                onNextCall(pos, model, updateInterface);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(pos, false, null, model);
            }
        }, "patient");
    }
}
