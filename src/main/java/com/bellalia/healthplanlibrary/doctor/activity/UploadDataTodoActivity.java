package com.bellalia.healthplanlibrary.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.utils.GsonUtil;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.SamplePicAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.MaterialItemVO;
import com.bellalia.healthplanlibrary.doctor.entity.SubmitMaterialParamBody;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.TimeDialog;
import com.bellalia.healthplanlibrary.patient.entity.TodoEvent;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this router path; start() opens the same screen with an explicit intent.
 */
@Route(path = "/activityuploaddatatodo_970379968/activity/UploadDataTodoActivity")
public class UploadDataTodoActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvTitle;
    private TextView dataTitle;
    private ConstraintLayout sampleLayout;
    private TextView tvAttention;
    private RecyclerView sampleRv;
    private WechatPickerView wechatPickerView;
    protected TextView tvSelectTime;
    protected EditText etRemark;
    /**
     * Holds the result of requestDataInfo; it stays null until that request succeeds, and fillData
     * does nothing while it is null.
     */
    private MaterialItemVO data;
    private String careItemId;
    private String todoId;
    private String targetId;

    /**
     * The extra keys written here must match the ones onCreate reads back; any key left out reads
     * as null there.
     */
    public static void start(Context context, String careItemId, String todoId, String targetId) {
        Intent intent = new Intent(context, UploadDataTodoActivity.class);
        intent.putExtra("careItemId", careItemId);
        intent.putExtra("todoId", todoId);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_upload_data_todo);
        // The ids are read before requestDataInfo runs, because its GET sends careItemId as a
        // parameter.
        careItemId = getIntent().getStringExtra("careItemId");
        todoId = getIntent().getStringExtra("todoId");
        targetId = getIntent().getStringExtra("targetId");
        initView();
        requestDataInfo();
    }

    private void initView() {
        tvTitle = findViewById(R.id.title);
        dataTitle = findViewById(R.id.tv_title);
        TextView rightTitle = findViewById(R.id.right_title);
        rightTitle.setOnClickListener(this);
        // The toolbar's right text serves as the submit button, and onClick routes it by the
        // right_title id.
        rightTitle.setText("提交");
        rightTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        sampleLayout = findViewById(R.id.sample_layout);
        tvAttention = findViewById(R.id.tv_attention);
        sampleRv = findViewById(R.id.rv_sample_pic);
        sampleRv.setNestedScrollingEnabled(false);
        // Sample images are laid out three per row, and nested scrolling is turned off so the grid
        // scrolls together with its parent.
        sampleRv.setLayoutManager(new GridLayoutManager(this, 3));
        wechatPickerView = findViewById(R.id.adviceGrid);
        wechatPickerView.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
        wechatPickerView.setPhotoMode(257);
        // The picker drives the upload in three steps: onStart shows the loading dialog, onNext
        // uploads one item at a time, and onComplete decides whether the form is submitted.
        wechatPickerView.setUiAndListener(this, new PhotoUploadInterface() {
            @Override
            public void onStart(int count) {
                onStartCall(count);
            }

            @Override
            public void onNext(int requestCount, WechatPickerModel current, PhotoStateInterface updateInterface) {
                UploadDataTodoActivity.this.onNextCall(requestCount, current, updateInterface);
            }

            @Override
            public void onComplete(int requestCount, List<WechatPickerModel> finallyUploadList) {
                dismissDialog();
                // The form is submitted only when the picker returns a non-null list no longer
                // than requestCount; for example, 3 requested and 3 returned passes. A null list
                // shows a video or image failure toast, chosen by the adapter's mode.
                if (finallyUploadList != null && finallyUploadList.size() <= requestCount)
                    requestUploadInfo();
                else {
                    ToastUtil.showToast(UploadDataTodoActivity.this, wechatPickerView.getAddAdapter().isVideo() ? "视频上传失败,请重试" : "图片上传失败,请重试");
                }
            }
        });
        tvSelectTime = findViewById(R.id.tv_select_time);
        tvSelectTime.setOnClickListener(this);
        // Defaults the record date to today in yyyy-MM-dd. That is the same layout selectTime
        // parses by position and requestUploadInfo converts to a long.
        tvSelectTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        etRemark = findViewById(R.id.et_remark);
    }

    /**
     * Shows the loading dialog and sends a GET by careItemId. On success it stores the result and
     * fills the views, and on failure it toasts the server message. onFinish closes the dialog in
     * both cases.
     */
    public void requestDataInfo() {
        showDilog();
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder()
                        .setMethod("GET")
                        .setUrl("/careplan/m/material/getMaterialByCareItemId")
                        .putParam("careItemId", careItemId), new NormalResponseCallback<MaterialItemVO>() {
                    @Override
                    public void onSuccessful(String resultMsg, MaterialItemVO data) {
                        // The field is assigned before fillData runs, because fillData reads the
                        // field rather than the callback argument.
                        UploadDataTodoActivity.this.data = data;
                        fillData();
                    }

                    @Override
                    public void onFailure(int errorCode, String resultMsg, String internalMsg, ResponseBean<MaterialItemVO> responseBean) {
                        ToastUtil.showToast(UploadDataTodoActivity.this, resultMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * Runs only from the picker's onComplete, after the files are uploaded. It reads the form's
     * current state, turns the date text into a long and takes the image URLs from the picker
     * models. The body is serialised with the shared Gson and posted as JSON.
     */
    public void requestUploadInfo() {
        showDilog();
        SubmitMaterialParamBody body = new SubmitMaterialParamBody();
        body.recordTime = TimeUtils.s_str_2_long(tvSelectTime.getText().toString());
        body.remark = etRemark.getText().toString();
        body.todoId = todoId;
        body.id = targetId;
        List<WechatPickerModel> pickerModelList = wechatPickerView.getDatas();
        body.imageList = PSCommonUtils.getImgUrls(pickerModelList);
        Gson gson = GsonUtil.getGson();
        String body2 = gson.toJson(body);
        DcNet.with(context)
                .doAsynRequest(new RequestBean.Builder()
                        .setMethod("POST").putParamJson(body2)
                        .setUrl("/careplan/m/material/submitMaterialItem"), new NormalResponseCallback<MaterialItemVO>() {
                    @Override
                    public void onSuccessful(String resultMsg, MaterialItemVO data) {
                        EventBus.getDefault().post(new TodoEvent());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String resultMsg, String internalMsg, ResponseBean<MaterialItemVO> responseBean) {
                        ToastUtil.showToast(UploadDataTodoActivity.this, resultMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }
                });
    }

    /**
     * The title goes to both the toolbar and the content header. The attention text is replaced
     * only when noteRemark is non-empty, so otherwise the layout's own text stays. The sample
     * section is hidden when there are no example images.
     */
    private void fillData() {
        if (data != null) {
            tvTitle.setText(data.title);
            dataTitle.setText(data.title);
            if (!TextUtils.isEmpty(data.noteRemark)) {
                tvAttention.setText("注意事项:" + data.noteRemark);
            }
            List<String> imageUrls = data.imageExamples;
            if (MiscUitl.isEmpty(imageUrls)) {
                sampleLayout.setVisibility(View.GONE);
            } else {
                sampleLayout.setVisibility(View.VISIBLE);
                // A fresh adapter is attached on each fill, so a repeated load replaces the
                // earlier sample list.
                SamplePicAdapter adapter = new SamplePicAdapter(this);
                sampleRv.setAdapter(adapter);
                adapter.setList(imageUrls);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {//返回
            onBackPressed();
        } else if (id == R.id.tv_select_time) {
            selectTime();
        } else if (id == R.id.right_title) {//提交
            // Checks run in order, date first and then at least one picked item. Only then does
            // startUpload begin; the actual submit follows later, in onComplete.
            if (TextUtils.isEmpty(tvSelectTime.getText().toString())) {
                ToastUtil.showToast(this, "请选择资料记录时间");
            } else if (wechatPickerView.getDatas() == null || wechatPickerView.getDatas().size() == 0) {
                ToastUtil.showToast(this, "请上传资料记录照片");
            } else {
                wechatPickerView.startUpload();
            }
        }
    }

    private void selectTime() {
        // The dialog opens at today's date, in the same yyyy-MM-dd format the listener parses.
        TimeDialog dialog = new TimeDialog(mThis, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {

            @Override
            public void onTimeResult(String time) {
                boolean validTime = true;
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                // The fields are read by fixed position, so the text must be yyyy-MM-dd:
                // characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the day.
                int selectYear = Integer.parseInt(time.substring(0, 4));
                int selectMonth = Integer.parseInt(time.substring(5, 7));
                int selectDay = Integer.parseInt(time.substring(8, 10));

                // Compares year, then month, then day. If today is day 2 of month 6 and day 3 of
                // month 6 is picked, the year and month are equal and the day is greater, so the
                // date is rejected. Picking today itself passes.
                if (selectYear > currentYear || (selectYear == currentYear
                        && (selectMonth > currentMonth || (selectMonth == currentMonth && selectDay > currentDay)))) {
                    validTime = false;
                }
                if (!validTime) {
                    ToastUtil.showToast(mThis, "不能晚于今天");
                    return;
                }
                tvSelectTime.setText(time);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and camera results to the picker view, which returns true when it
        // handled them.
        if (wechatPickerView.onActivityResult_2(requestCode, resultCode, data)) {
            return;
        }
    }

    private void onStartCall(int count) {
        showDilog();
    }

    /**
     * Uploads one picker item and reports the result through updateInterface. A null item is
     * reported as failed at once. A video whose first frame has no uploaded key goes to
     * uploadCache first, and images are compressed with the argument 80 before upload.
     */
    private void onNextCall(int requestCount, WechatPickerModel current, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (current == null) {
            updateInterface.onComplete(requestCount, false, null, current);
            return;
        }
        String path = current.localPath;
        boolean isVideo = current.isVideo();
        if (isVideo) {
            if (TextUtils.isEmpty(current.getVideoInfo().firstFrame)) {
                uploadCache(requestCount, current, updateInterface);
                return;
            }
        } else {
            //视频不压缩
            try {
                // If compression throws, path still holds the original local file, so the
                // uncompressed image is uploaded instead.
                path = FileUtil.compressImage(path, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The returned key is reported as the item's uploaded result. Progress arrives as a
        // fraction and is passed on as a whole percent; for example, 0.42 becomes 42.
        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String key) {
                updateInterface.onComplete(requestCount, true, key, current);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(requestCount, false, null, current);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                updateInterface.onProgress((int) (percent * 100), current);
            }
        });
    }

    /**
     * Uploads a video's local first-frame image and stores the returned key in firstFrame. It then
     * re-enters onNextCall, which now passes the first-frame check and uploads the video itself.
     * If the frame upload fails, the item is reported as failed and the video is never sent.
     */
    private void uploadCache(int requestCount, WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNextCall(requestCount, model, updateInterface);
        } else {
            UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(final String key) {
                    // The key must be stored before re-entering onNextCall; without it, onNextCall
                    // would send the item back here again.
                    model.getVideoInfo().firstFrame = key;
                    onNextCall(requestCount, model, updateInterface);
                }

                @Override
                public void onUploadFailure(String error) {
                    updateInterface.onComplete(requestCount, false, null, model);
                }
            }, "patient");
        }
    }
}
