/*
 * Backs the patient profile screens: it fills TextViews from a relation menu, a birthday picker
 * and a sex sheet, and it runs the change-avatar flow. In that flow, alertShow offers camera or
 * gallery, and both routes end in onActivityResult, which hands the image to goCropImage for a
 * square 300x300 crop into the path held in mNewPhotoPath. The crop result triggers compression
 * and upload, with progress drawn on mAvatarView and mDonutProgress, which subclasses are expected
 * to assign before an upload starts. Subclasses can override the protected upload hooks to change
 * how the avatar and its server URL are handled.
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnDismissListener;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.utils.ProgressDialogUtil;
import com.bellalia.patientcircle.utils.TimeUtils;
import com.bellalia.patientcircle.widget.dialog.MenuDialog;
import com.bellalia.patientcircle.widget.dialog.TimeDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

public class BasePatientActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    private static final String TAG = BasePatientActivity.class.getSimpleName();

    /**
     * Request codes must differ from one another so onActivityResult can tell the camera, gallery
     * and crop results apart.
     */
    private static final int REQUEST_CODE_CAMERA = 1002;
    protected static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;

    protected static final int REQUEST_CODE_CROP_PHOTO = 3;

    private AlertView mAlertView;
    private MenuDialog menuDialog;
    /**
     * Assigned on the first call to getCameraFilePath and reused by remakeCameraPath.
     */
    private SharedPreferences mSp;

    /**
     * Output file of the current crop, set before the crop starts and read when its result
     * arrives; it is saved with the instance state so the path is still known if the activity is
     * recreated meanwhile.
     */
    protected String mNewPhotoPath;
    /**
     * Holds the URL of the last successful upload, set by setHeadPicToServer.
     */
    protected String mHeadServerUrl;


    /**
     * Array shown by the most recently opened contact menu; the item listener indexes into it, so
     * each open replaces it before the listener can run.
     */
    private String[] contact_list;

    protected ImageView mAvatarView;
    protected DonutProgress mDonutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dismisses any menu still showing so only one is open, then writes the chosen entry into
     * relation, which must be a TextView.
     */
    public void showContactDialog(View relation, Context context) {

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }

        contact_list = getResources().getStringArray(R.array.contact_list);
        menuDialog = new MenuDialog(context, contact_list);
        menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                ((TextView) relation).setText(contact_list[position]);
            }
        });
        menuDialog.show();
    }

    /**
     * Same as showContactDialog but lists the entries of R.array.contact_list2.
     */
    public void showContactDialog2(View relation, Context context) {

        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }

        contact_list = getResources().getStringArray(R.array.contact_list2);
        menuDialog = new MenuDialog(context, contact_list);
        menuDialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                ((TextView) relation).setText(contact_list[position]);
            }
        });
        menuDialog.show();
    }


    /**
     * Opens the picker on the given date, or on today when time is null or empty, and on a valid
     * pick sets both the birthday and the age text.
     */
    public void showBirthdayDialog(View birthday, View age, String time, Context context) {

        if (time == null || time.isEmpty()) {
            time = getDateStr();
        }

        TimeDialog mTimeDialog = new TimeDialog(context, time);
        mTimeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                Calendar date = Calendar.getInstance();
                int currentYear = date.get(Calendar.YEAR);
                int currentMonth = date.get(Calendar.MONTH) + 1;
                int currentDay = date.get(Calendar.DAY_OF_MONTH);

                // Fixed offsets assume the yyyy-MM-dd shape that getDateStr produces: a four-digit
                // year, then two-digit month and day after each dash.
                int year = Integer.parseInt(time.substring(0, 4));
                int month = Integer.parseInt(time.substring(5, 7));
                int day = Integer.parseInt(time.substring(8, 10));

                // Fields are compared from year down to day, so month decides only when the years
                // match and day only when both match; a pick in the current year and month but a
                // later day toasts and returns without updating anything.
                if (year - currentYear > 0) {
                    ToastUtil.showToast(BasePatientActivity.this, "出生年月不能大于今天");
                    return;
                } else if (year - currentYear == 0) {
                    if (month - currentMonth > 0) {
                        ToastUtil.showToast(BasePatientActivity.this, "出生年月不能大于今天");
                        return;
                    } else if (month - currentMonth == 0) {
                        if (day - currentDay > 0) {
                            ToastUtil.showToast(BasePatientActivity.this, "出生年月不能大于今天");
                            return;
                        }
                    }
                }

                updateBrithday(birthday, age, time);
            }
        });
        mTimeDialog.show();
    }

    /**
     * The birthday text is set even for an empty date, but the age is computed only for a
     * non-empty one and is left unchanged when getAgeStr returns null.
     */
    protected void updateBrithday(View birthday, View age, String date) {
        ((TextView) birthday).setText(date);
        if (date != null && !date.isEmpty()) {
            long birthday1 = TimeUtils.s_str_2_long(date);
            long now = System.currentTimeMillis();
            String intAge = StringUtils.getAgeStr(birthday1, now);
            if (intAge != null)
                ((TextView) age).setText(intAge);
        }
    }

    /**
     * Builds today's date as year-MM-dd, with month and day padded by formatTime.
     */
    private String getDateStr() {

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        return calendar.get(Calendar.YEAR) + "-" + formatTime(calendar.get(Calendar.MONTH) + 1) + "-" + formatTime(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String formatTime(int time) {
        return time >= 10 ? time + "" : ("0" + time);
    }

    /**
     * The sheet's button indexes 0 and 1 are passed on to showSex as the codes 1 and 2.
     */
    public void openSexDialog(View view, int i) {
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("男", "女")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            showSex(view, 1);
                        }
                        if (index == 1) {
                            showSex(view, 2);
                        }
                    }
                }).show();
    }

    /**
     * The code is a 1-based index into R.array.sex, so code 2 reads sexs[1]; code 0 means not set
     * and leaves the text unchanged.
     */
    public void showSex(View sex, int i) {
        if (i == 0) {
            return;
        }
        String[] sexs = context.getResources().getStringArray(R.array.sex);
        if (sexs != null) {
            ((TextView) sex).setText(sexs[i - 1]);
        }
    }

    protected void onClickHeadLayout(View view) {
        alertShow(view);
    }

    /**
     * A new sheet is built on each call, with this activity as both the item and the dismiss
     * listener; item 0 is the camera and item 1 the gallery.
     */
    public void alertShow(View view) {
        mAlertView = new AlertView(null, null,
                "取消", new String[]{"拍照", "从手机相册选择"}, this,
                AlertView.Style.ActionSheet, this);

        mAlertView.show();

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Any position other than 0 or 1, including -1, does nothing.
        if (position != -1) {
            switch (position) {
                case 0: {
                    goCamera();
                    break;
                }
                case 1: {
                    CustomGalleryActivity.openUi(this, false, REQUEST_CODE_PICK_CROP_PHOTO);
                    break;
                }
            }
        }
    }

    /**
     * The capture path is stored in this activity's preferences so the camera result reads back
     * the same file that was passed to the capture; a path is generated only when none is stored,
     * after which every capture reuses it.
     */
    private String getCameraFilePath() {
        mSp = getPreferences(MODE_PRIVATE);
        String string = mSp.getString("mCameraFilePath", null);
        if (string == null) {
            return remakeCameraPath();
        }
        return string;
    }

    private String remakeCameraPath() {
        String s = FileUtil.getRandomImageFilePath();
        // apply writes in the background, but the preferences object returns the new value at
        // once, so a later read within the same run sees it.
        mSp.edit().putString("mCameraFilePath", s).apply();
        return s;
    }

    private void goCamera() {
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean result, boolean finalResult, boolean granted) {
                // Capture starts only when the first callback flag is true; the other two flags
                // are not consulted.
                if (result) {
                    String cameraFilePath = getCameraFilePath();
                    if (cameraFilePath == null) {
                        ToastUtil.showToast(BasePatientActivity.this, "出现了一点问题,请稍后重试");
                    } else {
                        Uri uri = CameraUtil.getPhotoUriByVersion(BasePatientActivity.this, cameraFilePath);
                        CameraUtil.captureImage2(BasePatientActivity.this, uri, REQUEST_CODE_CAMERA);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.w(TAG, "onActivityResult():requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode != RESULT_OK) { // only care RESULT_OK
                return;
            }
            // The gallery returns its choices under "allPath"; goCropImage crops only the first of
            // them.
            String[] paths = data.getStringArrayExtra("allPath");
            if (paths == null || paths.length == 0) {
                return;
            }
            goCropImage(paths);
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // An empty path means no crop target was recorded, so a failure toast is shown
                // instead of uploading.
                if (!TextUtils.isEmpty(mNewPhotoPath)) {
                    Log.e(TAG, "mNewPhotoUri:" + mNewPhotoPath);
                    executeUploadAvatarTask();
                } else {
                    ToastUtil.showToast(context, R.string.c_crop_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode != RESULT_OK) { // only care RESULT_OK
                return;
            }
            // Reads the same stored path that goCamera handed to the camera, which is where the
            // photo was written.
            String CameraFilePath = getCameraFilePath();
            goCropImage(new String[]{CameraFilePath});
        }
    }

    /**
     * Converts the source path to a Uri suited to the platform version, picks a fresh random
     * output path, and requests a 1:1 crop at 300x300 written to that file.
     */
    private void goCropImage(String[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        Uri imageUri = CameraUtil.getPhotoUriByVersion(this, paths[0]);
        // Set before the crop is launched, because the crop result handler reads it to find the
        // output.
        mNewPhotoPath = com.bellalia.common.media.utils.FileUtil.getRandomImageFilePath();
        CameraUtil.cropImage(BasePatientActivity.this, imageUri, Uri.fromFile(new File(mNewPhotoPath)), REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
    }

    /* 修改头像 */
    private void executeUploadAvatarTask() {
        // Does nothing if the crop output is missing; otherwise it compresses the image, then
        // uploads it with callbacks that update the avatar views.
        File file = new File(mNewPhotoPath);
        Log.e(TAG, "file:" + file);
        if (!file.exists()) {
            return;
        }
        try {
            // Replaces the file with a compressed copy; if that fails, a toast is shown and the
            // method returns before any upload UI changes.
            file = com.bellalia.patientcircle.utils.FileUtil.compressImageToFile(file.getPath(), 50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, R.string.upload_avatar_failed);
            return;
        }

        UploadEngine7Niu.UploadObserver7Niu observer = new UploadEngine7Niu.UploadObserver7Niu() {

            @Override
            public void onUploadSuccess(String url) {
                // The view is updated first, and the URL is then passed to setHeadPicToServer so
                // subclasses can record or send it.
                onUploadComplete(url);
                setHeadPicToServer(url);
            }

            @Override
            public void onUploadFailure(String url) {
                // Undoes what onUploadStart showed, closes the progress dialog held in mDialog and
                // reports the failure.
                mAvatarView.setAlpha(1.0f);
                mDonutProgress.setVisibility(View.GONE);
                mDialog.dismiss();
                ProgressDialogUtil.dismiss(mDialog);
                ToastUtil.showToast(context, R.string.upload_avatar_failed);
            }
        };

        UploadEngine7Niu.UploadProgress7Niu progress = new UploadEngine7Niu.UploadProgress7Niu() {

            @Override
            public void onProgress(double percent) {
                onUploadProgress(percent);
            }
        };

        // Shows the local file dimmed with a progress ring until the upload succeeds or fails, which
        // restores full opacity and hides the ring.
        onUploadStart(file);
        // Uploads the compressed file under the "avatar" label, sending results to the observer
        // and progress to the progress callback.
        UploadEngine7Niu.uploadFileCommon(file.getPath(), observer, "avatar", progress);
    }

    /**
     * Dims the avatar to 40% opacity and shows the local file center-cropped into a circle, so the
     * user sees the new picture while it uploads.
     */
    protected void onUploadStart(File file) {
        mAvatarView.setAlpha(0.4f);
        Glide.with(this)
                .load(file)
                .placeholder(R.drawable.ic_default_circle_head)
                .error(R.drawable.ic_default_circle_head)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(this))
                .into(mAvatarView);
        mDonutProgress.setVisibility(View.VISIBLE);
    }

    protected void onUploadProgress(double percent) {
        // The percent is treated as a fraction: 0.426 becomes 42 on the ring after the int cast
        // truncates.
        mDonutProgress.setProgress((int) (percent * 100));
    }

    /**
     * Shows the uploaded image from its URL and clears the upload styling.
     */
    protected void onUploadComplete(String url) {
        updateAvatar(url);
        mAvatarView.setAlpha(1.0f);
        mDonutProgress.setVisibility(View.GONE);
    }

    protected void updateAvatar(String url) {
        GlideUtils.loadCircleHead(this, url, mAvatarView);
    }

    /**
     * Hook for subclasses; here it only keeps the URL in mHeadServerUrl.
     */
    protected void setHeadPicToServer(String url){
        mHeadServerUrl = url;
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The crop output path is stored under the key "mNewPhotoUri", which
        // onRestoreInstanceState reads back.
        outState.putString("mNewPhotoUri", mNewPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getString returns null when the key is absent, which the crop handler treats as a
        // failed crop.
        mNewPhotoPath = savedInstanceState.getString("mNewPhotoUri");
    }
}
