/*
 * Lets the user edit or create a therapy-process record, made of a text description plus picked
 * images or videos, and hands it back to the launching screen. onCreate reads the record, its
 * position and a mode from the intent, builds the views, fills them from the record and wires the
 * picker's upload callbacks. On save, if any grid item lacks an upload id, the grid's upload is
 * started. The per-item callback onNextCall then compresses images, uploads a video's first frame
 * first through uploadCache, and sends the file. onComplete returns the record once
 * pickerViewCount is back to zero. returnData puts the record, or null on delete, and the position
 * onto the launching intent as the result.
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.profile.R;
import com.bellalia.profile.common.PSCommonUtils;
import com.bellalia.profile.model.TherapyProcess;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EditTherapyProcessActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    protected Button backBtn;
    protected TextView title;
    protected TextView newCreate;
    protected ImageView moreImg;
    protected EditText editTxt;
    protected WechatPickerView recordGrid;
    protected TextView deleteTxt;
    protected NestedScrollView topLayout;

    /**
     * Record being edited; initData replaces a missing extra with an empty TherapyProcess, so it
     * is non-null from then on.
     */
    private TherapyProcess info;
    /**
     * Index received from the caller and echoed back unchanged with the result; defaults to 0.
     */
    private int position;
    /**
     * Mode from the intent, defaulting to 2 when the extra is absent; only mode 1 makes the delete
     * button visible.
     */
    private int type;

    /**
     * Grid uploads started by checkGridNeedUpload and not yet finished; onComplete decrements it,
     * and the record is returned only when it reaches zero.
     */
    private int pickerViewCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.pp_edit_therapy_process);
        // initData must run first because initView reads type and updateView reads info;
        // updateView in turn needs the views that initView looks up.
        initData();
        initView();
        updateView();
        initClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker view gets the activity result so it can take in the media the user picked;
        // its boolean return is not otherwise acted on.
        if (recordGrid.onActivityResult_2(requestCode, resultCode, data)) {
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.new_create) {
            // Saving is refused only when both the trimmed text and the grid are empty; either one
            // alone is enough to save.
            boolean noInput = TextUtils.isEmpty(editTxt.getText().toString().trim()) && (recordGrid.getDatas() == null || recordGrid.getDatas().size() == 0);
            if (noInput) {
                ToastUtil.showToast(this, R.string.pp_input_therapy_process_str);
                return;
            }
            // When an upload was started, saving resumes from the onComplete callback instead of
            // here.
            boolean needUpload = checkGridNeedUpload(recordGrid);
            if (!needUpload) {
                forwardNext();
            }
        } else if (view.getId() == R.id.delete_txt) {
            // Delete returns a null record together with the position.
            returnData(null);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        info = intent.getParcelableExtra("extra_data");
        if (info == null) {
            info = new TherapyProcess();
        }
        position = intent.getIntExtra("extra_position", 0);
        type = intent.getIntExtra("extra_type", 2);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        newCreate = (TextView) findViewById(R.id.new_create);
        newCreate.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        editTxt = (EditText) findViewById(R.id.edit_txt);
        recordGrid = (WechatPickerView) findViewById(R.id.record_grid);
        recordGrid.getAddAdapter().init(9, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true);
        recordGrid.setPhotoMode(257);
        topLayout = (NestedScrollView) findViewById(R.id.top_layout);

        deleteTxt = (TextView) findViewById(R.id.delete_txt);
        deleteTxt.setOnClickListener(this);

        // 8 and 0 are the values of View.GONE and View.VISIBLE, so the delete button stays hidden
        // unless type is 1.
        int visibility = 8;
        String titleStr = "";
        // 1: edit an existing record, 2: add a new one
        switch (type) {
            case 1:
                titleStr = getString(R.string.pp_edit_record_tip_str);
                visibility = 0;
                break;
            case 2:
                titleStr = getString(R.string.pp_add_record_tip_str);
                break;
        }
        title.setText(titleStr);
        newCreate.setText(R.string.save);
        // 0 is View.VISIBLE, so the save button always shows.
        newCreate.setVisibility(0);
        deleteTxt.setVisibility(visibility);
    }

    private void initClick() {
        recordGrid.setUiAndListener(this, new PhotoUploadInterface() {
            @Override
            public void onStart(int type) {
                onStartCall(type);
            }

            @Override
            public void onNext(int position, WechatPickerModel model, PhotoStateInterface updateInterface) {
                onNextCall(position, model, updateInterface);
            }

            @Override
            public void onComplete(int type, List<WechatPickerModel> uplaodData) {
                dismissDialog();
                // Decremented on both the success and failure paths, so a failed batch still frees
                // the counter for a later save.
                pickerViewCount--;
                // Counts as success only when the first callback argument is at least the size of
                // the returned list; for example, 3 items with a value of 3 proceed, while a value
                // of 2 shows the failure toast.
                if (uplaodData != null && type >= uplaodData.size()) {
                    uploadCompleteAndNext();
                } else {
                    ToastUtil.showToast(EditTherapyProcessActivity.this, R.string.pp_upload_img_failed_tip_str);
                }
            }
        });
    }

    private void updateView() {
        if (null == info) {
            return;
        }
        editTxt.setText(TextUtils.isEmpty(info.desc) ? "" : info.desc);
        // Guarantees processImages is non-null for later use. An empty list then takes the early
        // return and leaves the grid blank.
        if (null == info.processImages) {
            info.processImages = new ArrayList<>();
        }
        if (info.processImages == null || info.processImages.size() == 0) {
            return;
        }
        // Existing image entries are converted to picker models so they show in the grid alongside
        // new picks.
        recordGrid.getAddAdapter().addData(PSCommonUtils.getWechatPickerModelList(info.processImages));
    }

    private void onStartCall(int type) {
        showDilog();
    }

    /**
     * Runs once per grid item and reports through updateInterface.onComplete(position, success,
     * url, model); a null model is reported as a failure. A video whose first frame has no
     * uploaded value detours through uploadCache, which calls back in here once that value is set,
     * so the second pass goes straight to the upload.
     */
    private void onNextCall(final int position, final WechatPickerModel model, PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (null == model) {
            updateInterface.onComplete(position, false, null, model);
            return;
        }
        String path = model.localPath;
        if (model.isVideo()) {
            // the video's first frame has to be uploaded before the video itself
            if (TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
                uploadCache(position, model, updateInterface);
                return;
            }
        } else {
            try {
                // Images are compressed at quality 80 first. If compression throws, path keeps the
                // original local path and that file is uploaded instead.
                path = FileUtil.compressImage(path, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String result) {
                updateInterface.onComplete(position, true, result, model);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(position, false, null, model);
            }
        }, "patient", new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                // The progress fraction is scaled and truncated to an integer percent; for
                // example, 0.427 becomes 42.
                updateInterface.onProgress((int) (percent * 100), model);
            }
        });
    }

    /**
     * Uploads the video's local first frame and stores the returned value in firstFrame, then
     * re-enters onNextCall to upload the video itself; a frame failure reports the whole item as
     * failed. The opening check returns to onNextCall straight away when the frame is already set.
     */
    private void uploadCache(final int position, final WechatPickerModel model, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        if (!TextUtils.isEmpty(model.getVideoInfo().firstFrame)) {
            onNextCall(position, model, updateInterface);
            return;
        }

        UploadEngine7Niu.uploadFileCommon(model.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String result) {
                model.getVideoInfo().firstFrame = result;
                onNextCall(position, model, updateInterface);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(position, false, null, model);
            }
        }, "patient");
    }

    private void uploadCompleteAndNext() {
        // While other started uploads are still outstanding, only the last one to finish goes on
        // to return the record.
        if (pickerViewCount > 0) {
            return;
        }
        forwardNext();
    }

    private void forwardNext() {
        String desc = editTxt.getText().toString().trim();
        info.desc = desc;
        // Image URLs are rebuilt from the grid's current items, so removed pictures drop out of
        // the record.
        info.processImages = PSCommonUtils.getImgUrls(recordGrid.getDatas());
        returnData(info);
    }

    /**
     * Returns false for a null or empty list, which lets the caller save at once. Otherwise it
     * starts one grid upload and counts it as soon as any item has an empty uploadId.
     */
    private boolean checkGridNeedUpload(WechatPickerView grid) {
        List<WechatPickerModel> recordDatas = grid.getDatas();
        boolean needUpload = false;
        if (recordDatas == null || recordDatas.size() == 0) {
            return needUpload;
        }
        //判断是否有文件没上传
        for (WechatPickerModel data : recordDatas) {
            if (TextUtils.isEmpty(data.uploadId)) {
                needUpload = true;
                break;
            }
        }
        if (needUpload) {
            grid.startUpload();
            pickerViewCount++;
        }
        return needUpload;
    }

    private void returnData(TherapyProcess info) {
        // Reuses the launching intent, so its other extras travel back as well, with extra_data
        // and extra_position overwritten; onBackPressed then closes the screen.
        Intent intent = getIntent();
        intent.putExtra("extra_data", info);
        intent.putExtra("extra_position", position);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
