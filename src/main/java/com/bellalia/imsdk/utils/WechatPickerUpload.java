/*
 * Connects a photo or video picker grid to an upload service. The grid's add button opens a
 * chooser through the fragment, or the activity if there is none, and the host's onActivityResult
 * must be forwarded here so the grid gets the result. The grid then passes each item to
 * onNextCall. Images are compressed first, and a video's first frame is uploaded before its file.
 * A counter shared by the grid callbacks tracks open upload runs, a progress dialog covers them,
 * and a result listener set through setUploadResult hears when all have finished.
 */
package com.bellalia.imsdk.utils;

import com.bellalia.patientcircle.utils.FileUtil;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.wechatpicker.listeners.PhotoUploadInterface;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.utils.WechatPickerUtil;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class WechatPickerUpload {

    private BellaLiaBaseActivity mActivity;
    private Fragment mFragment;

    private WechatPickerView illnessGrid;
    /**
     * Read at each upload call, so a change only affects uploads started after it.
     */
    private String qnBucket = "patient";
    //为上传到bucket目录
    private int pickerViewCount = 0;
    //其中有多少个PickerView正在上传
    private int pickerRequestCode = 12347;
    //触发上传的PickerView的requestCode
    private UploadResult mUploadResult;
    //上传完成之后的回调
    private final int requestCodeForResult;//调用startActivityForResult的requestCode

    /**
     * Delegates with no fragment, so the chooser is launched through the activity.
     */
    public WechatPickerUpload(BellaLiaBaseActivity act, WechatPickerView pickerView, int max, int requestCodeForResult) {
        this(act, null, pickerView, max, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true, requestCodeForResult);
    }

    public WechatPickerUpload(BellaLiaBaseActivity act, Fragment fragment, WechatPickerView pickerView, int max, int requestCodeForResult) {
        this(act, fragment, pickerView, max, R.drawable.icon_picker_add, R.drawable.icon_picker_del, true, requestCodeForResult);
    }

    /**
     * The limit is applied through both init and setMaxItem, and the listeners are attached only
     * after the grid's adapter is set up.
     */
    public WechatPickerUpload(BellaLiaBaseActivity act, Fragment fragment, WechatPickerView pickerView, int max, int add, int del, boolean delAble, int requestCodeForResult) {
        mActivity = act;
        mFragment = fragment;
        illnessGrid = pickerView;
        this.requestCodeForResult = requestCodeForResult;

        illnessGrid.getAddAdapter().init(max, add, del, delAble);
        illnessGrid.getAddAdapter().setMaxItem(max);
        illnessGrid.setPhotoMode(257);
        setListener();
    }

    /**
     * 照片还是视频 调用处必须在wechatPickerView addAdapter的init之后
     * 上传模式
     */
    public void setPhotoMode(int modePhoto) {
        if (illnessGrid.getAddAdapter() != null) {
            illnessGrid.getAddAdapter().setPhotoMode(modePhoto);
        }
    }

    /**
     * 上传bucket
     */
    public void setQnBucket(String qnBucket) {
        this.qnBucket = qnBucket;
    }

    private void setListener() {
        illnessGrid.setOnClickAddBtnListener(new WechatPickerView.OnClickAddBtnListener() {
            @Override
            public void onClickAddBtnListener(Intent intent, int requestCode) {
                // The grid's own request code is stored because the chooser is launched with
                // requestCodeForResult; onActivityResult hands this stored code back to the grid.
                pickerRequestCode = requestCode;
                // When a fragment is given it launches the chooser, so the result arrives in the
                // fragment's onActivityResult.
                if (mFragment != null)
                    mFragment.startActivityForResult(intent, requestCodeForResult);
                else
                    mActivity.startActivityForResult(intent, requestCodeForResult);
            }
        });

        illnessGrid.setUiAndListener(mActivity, new PhotoUploadInterface() {
            @Override
            public void onStart(int requestCode) {
                ProgressDialogUtil.show(mActivity.mDialog);
                // Each started run raises the count and onComplete lowers it. For example, two
                // starts and one completion leave 1, so no finish callback is sent yet.
                pickerViewCount++;
            }

            @Override
            public void onNext(final int requestCode, final WechatPickerModel photo, final PhotoStateInterface updateInterface) {
                onNextCall(requestCode, photo, updateInterface);
            }

            @Override
            public void onComplete(int requestCode, List<WechatPickerModel> urls) {
                ProgressDialogUtil.dismiss(mActivity.mDialog);
                pickerViewCount--;
                // A null list counts as size 0.
                int urlSize = urls == null ? 0 : urls.size();
                // A run counts as failed when requestCode is below the list size, for example
                // requestCode 1 with 3 items. Then a photo or video failure toast is shown and the
                // finish check is skipped.
                if (requestCode < urlSize) {//上传失败
                    ToastUtil.showToast(mActivity, illnessGrid.getAddAdapter().isVideo() ? mActivity.getString(R.string.im_video_upload_failed_please_try_again) : mActivity.getString(R.string.im_picture_upload_failed_please_try_again));
                } else {//上传成功
                    uploadCompleteAndNext();
                }

            }
        });
    }

    /**
     * 上传每一个图片、视频
     */
    private void onNextCall(final int requestCode, final WechatPickerModel photo, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        // A null item is reported as failed at once, so the grid is not left waiting for a result.
        if (photo == null) {
            updateInterface.onComplete(requestCode,false, null, photo);
            return;
        }
        String path = photo.localPath;
        if (photo.isVideo()) {
            // A video with no first-frame URL goes through uploadCache, which comes back here
            // after setting it. So a video's frame is uploaded first, then its file.
            if (TextUtils.isEmpty(photo.getVideoInfo().firstFrame)) {//第一帧还未上传
                uploadCache(requestCode, photo, updateInterface);
                return;
            }
        } else {//压缩图片
            try {
                // If compression throws, path keeps the original local path and the uncompressed
                // file is uploaded.
                path = FileUtil.compressImage(path, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        UploadEngine7Niu.uploadFileCommon(path, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                updateInterface.onComplete(requestCode,true, url, photo);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(requestCode,false, null, photo);
            }
        }, qnBucket, new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                // The progress fraction becomes a whole percent, for example 0.456 gives 45.
                updateInterface.onProgress((int) (percent * 100), photo);
            }
        });
    }

    /**
     * 上传这个视频的第一帧
     */
    private void uploadCache(final int requestCode, final WechatPickerModel photo, final PhotoUploadInterface.PhotoStateInterface updateInterface) {
        // If the frame URL is already set, this skips straight to the file upload.
        if (!TextUtils.isEmpty(photo.getVideoInfo().firstFrame)) {
            onNextCall(requestCode, photo, updateInterface);
            return;
        }

        UploadEngine7Niu.uploadFileCommon(photo.getVideoInfo().localFirstFrame, new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                // Storing the URL before calling back makes the check in onNextCall pass, so the
                // recursion ends after one step.
                photo.getVideoInfo().firstFrame = url;
                onNextCall(requestCode, photo, updateInterface);
            }

            @Override
            public void onUploadFailure(String error) {
                updateInterface.onComplete(requestCode,false, null, photo);
            }
        }, qnBucket);
    }

    //所有的上传完成之后并且没有已经开启的上传过程了，才证明现在可以跳转了
    private void uploadCompleteAndNext() {
        // Fires only when no run is still open and a result listener is set; otherwise completion
        // passes without notice.
        if (pickerViewCount <= 0)
            if (mUploadResult != null)
                mUploadResult.uploadFinish(true);
    }

    /**
     * @return true 表示已经处理 否则 还是不回调
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the code used to launch the chooser are handled, and the grid gets its
        // stored code, not this one.
        if (requestCodeForResult == requestCode) {
            illnessGrid.onActivityResult_2(pickerRequestCode,resultCode,data);
            return true;
        }
        return false;
    }

    public void setUploadResult(UploadResult uploadResult) {
        mUploadResult = uploadResult;
    }

    public interface UploadResult {
        void uploadFinish(boolean complete);
    }

    //---------------------------------------------static for others-------------------------------------------------------------------------------

    public static ArrayList<WechatPickerModel> getWechatPickerModelList(List<String> url) {
        // Both static helpers only delegate to WechatPickerUtil.
        return WechatPickerUtil.getWechatPickerModelList(url);
    }

    public static List<String> getImgUrls(List<WechatPickerModel> photos) {
        return WechatPickerUtil.getImgUrls(photos);
    }



}
