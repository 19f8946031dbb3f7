/*
 * Creates or edits a patient group. It keeps one PatientGroupInfo, fills it from the child screens
 * that report back through onActivityResult, and shows it in the views. On the create button it
 * checks the input and sends the info as JSON to the presenter's createGroup or modifyGroup.
 * initData must run before initView and updateView, because both read type and info. The avatar
 * goes from a dialog to the camera or gallery, then to a crop, then to an upload, and the
 * presenter reports back through the onUpload methods and the success overloads.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.DcToastUtil;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.base.DoctorUnionBase;
import com.bellalia.doctorunion.contract.CreatePatientGroupContract;
import com.bellalia.doctorunion.model.bean.PatientGroupInfo;
import com.bellalia.doctorunion.presenter.CreatePatientGroupPresenter;
import com.bellalia.doctorunion.views.dialog.UnionBaseDialog;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.io.File;

/**
 * Description:创建患者群
 */
@Route(path = "/activitycreatepatientgroup1009964837/activity/CreatePatientGroupActivity")
public class CreatePatientGroupActivity extends MVPBaseActivity<CreatePatientGroupContract.IPresenter> implements CreatePatientGroupContract.IView, View.OnClickListener {

    // begin view
    protected Button backBtn;
    protected TextView leftTitle;
    protected TextView title;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected TextView headTipTxt;
    protected ImageView headRightImg;
    protected ImageView headImg;
    protected DonutProgress donutProgress;
    protected ConstraintLayout headImgLayout;
    protected TextView nameTipTxt;
    protected ImageView nameRightImg;
    protected TextView nameTxt;
    protected RelativeLayout nameLayout;
    protected TextView introduceTipTxt;
    protected ImageView introduceRightImg;
    protected TextView introduceInputTxt;
    protected TextView introduceTxt;
    protected RelativeLayout introduceLayout;
    protected TextView unionTipTxt;
    protected ImageView unionRightImg;
    protected TextView unionTxt;
    protected RelativeLayout unionLayout;
    protected TextView needReportTipTxt;
    protected Switch needReportSt;
    protected RelativeLayout needReportLayout;
    protected Button createBtn;
    // end view

    private final static int REQUEST_CODE_CAMERA = 1003;
    private final int REQUEST_CODE_PICK_CROP_PHOTO = 101;
    private final static int REQUEST_CODE_CROP_PHOTO = 102;
    private final static int REQUEST_CODE_NAME = 1004;
    private final static int REQUEST_CODE_INTRODUCE = 1005;
    private final static int REQUEST_CODE_UNION = 1006;
    /**
     * Preferences key that holds the camera output path, so that the path read when the camera
     * result arrives is the same one that was handed to the camera.
     */
    private static final String SP_KEY = "CREATE_PATIENT_GROUP_CameraFilePath";
    private SharedPreferences sharedPreferences;
    private Uri mNewPhotoUri;
    /**
     * goCropImage sets this before starting the crop, the crop writes into it, and the crop result
     * case uploads the file at this path.
     */
    private String filePath; //裁剪的头像

    /**
     * Mode 2 fixes the union, so its row gets no click listener and loses its arrow; mode 3
     * changes the title and button text, prefills the views and saves through modifyGroup.
     */
    private int type; //1:创建，2：指定联盟创建，3：修改

    private PatientGroupInfo info;

    private UnionBaseDialog dialog;

    /**
     * uploadPic raises this count and onUploadComplete or onUploadFail lowers it; the create
     * button refuses to save while it is above zero.
     */
    private int uploadingPictureCount; //正在上传的头像数量

    /**
     * Holds the last non-empty image URL, so that a failed upload can restore it.
     */
    private String lastImage = "";

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CreatePatientGroupPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        setContentView(R.layout.union_create_patient_group);

        // initData sets type and info, and initView and updateView both depend on them, so this
        // order must stay.
        initData();
        initView();
        updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen returns early, so info keeps its current values.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_CROP_PHOTO:
                // The gallery returns an array of paths, and goCropImage uses only the first one.
                goCropImage(data.getStringArrayExtra("allPath"));
                break;
            case REQUEST_CODE_CROP_PHOTO:
                // The crop has written its output to the filePath chosen in goCropImage.
                uploadPic(filePath);
                break;
            case REQUEST_CODE_CAMERA:
                // The same preferences key yields the path the camera was told to write to.
                goCropImage(new String[]{getCameraFilePath()});
                break;
            case REQUEST_CODE_NAME:
                if (data == null) {
                    return;
                }
                // An empty result is ignored, so the name cannot be cleared this way; info.name
                // keeps its old value.
                final String name = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                info.name = name;
                setTxtName(nameTxt, name);
                break;
            case REQUEST_CODE_INTRODUCE:
                if (data == null) {
                    return;
                }
                final String introduce = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(introduce)) {
                    return;
                }
                info.introduction = introduce;
                setIntroduceTxt(introduce);
                break;
            case REQUEST_CODE_UNION:
                if (data == null) {
                    return;
                }
                // The union is taken only when both the id and the name are non-empty, and they
                // are stored as columnId and columnName.
                String unionId = data.getStringExtra("extra_union_id");
                String unionName = data.getStringExtra("extra_string");
                if (TextUtils.isEmpty(unionId) || TextUtils.isEmpty(unionName)) {
                    return;
                }
                info.columnId = unionId;
                info.columnName = unionName;
                setUnionNameTxt(unionName);
                break;
        }
    }

    @Override
    public void onUploadStart(String filePath) {
        // The old URL is cleared first, so a save made while the upload runs does not send the
        // previous image. After a failure the previous URL is put back.
        if (!TextUtils.isEmpty(info.image)) {
            lastImage = info.image;
        }
        info.image = "";
        headImg.setAlpha(0.4f);

        GlideUtils.loadCircleHead(this, "file://" + filePath, headImg, R.drawable.doctor_default);
    }

    @Override
    public void onUploadProgress(double progress) {
        // The ring appears on the first progress event; the cast truncates, so 42.7 shows as 42.
        donutProgress.setVisibility(View.VISIBLE);
        donutProgress.setProgress((int) progress);
    }

    @Override
    public void onUploadComplete(String uploadUrl) {
        // This pairs with the increment in uploadPic.
        uploadingPictureCount--;
        headImg.setAlpha(1);
        donutProgress.setVisibility(View.GONE);

        // This replaces the empty value set in onUploadStart, so the next save sends the new URL.
        info.image = uploadUrl;
    }

    @Override
    public void onUploadFail(String msg) {
        uploadingPictureCount--;
        headImg.setAlpha(1);
        donutProgress.setVisibility(View.GONE);

        // If the group had no image before, lastImage is still "" and info.image stays empty.
        if (TextUtils.isEmpty(info.image)) {
            info.image = lastImage;
        }
        // When the presenter gives no message, a generic resource string is shown instead.
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.upload_avatar_failed);
        }
        DcToastUtil.showToast(this, msg);
    }

    @Override
    public void success(String imGroupId) {
        // After a create, this opens the chat of the new group by its id, then closes with
        // RESULT_OK.
        info.imGroupId = imGroupId;
        DoctorUnionBase.ins().mHelperAction.goChatGroup(this, imGroupId);
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void success(PatientGroupInfo info) {
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.head_img_layout) {
            showPhotoDialog();
        } else if (v.getId() == R.id.name_layout) {
            // Opens the name editor with the current name; the result comes back under
            // REQUEST_CODE_NAME as extra_string.
            UnionPaths.ActivityUnionEditName.create()
                    .setName(info.name)
                    .setType(5)
                    .startForResult(this, REQUEST_CODE_NAME);
        } else if (v.getId() == R.id.introduce_layout) {
            UnionPaths.ActivityUnionEditForNum.create()
                    .setContent(info.introduction)
                    .setType(5)
                    .startForResult(this, REQUEST_CODE_INTRODUCE);
        } else if (v.getId() == R.id.union_layout) {
            // The union picker receives the current selection under the same extra keys it uses to
            // return one.
            Intent intent = new Intent(CreatePatientGroupActivity.this, UnionListByManagerActivity.class);
            intent.putExtra("extra_union_id", info.columnId);
            intent.putExtra("extra_string", info.columnName);
            startActivityForResult(intent, REQUEST_CODE_UNION);
        } else if (v.getId() == R.id.create_btn) {
            // This check reads the text shown on screen, not info; in mode 2 the union text comes
            // from the intent extras set in initView.
            if (TextUtils.isEmpty(nameTxt.getText().toString())) {
                showToastMsg(getString(R.string.union_patient_group_name_need_num_str));
                return;
            }
            if (TextUtils.isEmpty(unionTxt.getText().toString())) {
                showToastMsg(getString(R.string.union_choice_group_union_tip_str));
                return;
            }
            // During an upload info.image is "", so saving now would send no avatar.
            if (uploadingPictureCount > 0) {
                showToastMsg(getString(R.string.union_uploading_pic_tip_str));
                return;
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("unionId", info.columnId);
            TrackProcessKt.trackInfo(v, "创建群聊页", "创建患者群", map);
            // info.type is set to 1 in every mode; neededReport becomes 1 when the switch is
            // checked and 0 otherwise, and the founder fields come from the logged-in user.
            info.type = 1;
            info.neededReport = needReportSt.isChecked() ? 1 : 0;
            info.founder = DcUserDB.getUserId();
            info.founderName = DcUserDB.getUserName();
            // fastjson turns the bean into a JSONObject; toJSON returns Object, hence the cast.
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(info);
            Log.d("DcNet", "createPatientGroup : " + jsonObject.toString());
            // Mode 3 updates the existing group; every other mode creates a new one.
            if (3 == type) {
                mPresenter.modifyGroup(jsonObject);
            } else {
                mPresenter.createGroup(jsonObject);
            }
        }
    }

    private void initData() {
        // The intent extras decide the mode and, depending on it, the preset union or the group
        // being edited.
        UnionPaths.ActivityCreatePatientGroup with = UnionPaths.ActivityCreatePatientGroup.with(getIntent().getExtras());
        type = with.getType();
        info = new PatientGroupInfo();
        // A type outside 1 to 3 keeps the blank info and behaves as a create.
        switch (type) {
            case 1:
                break;
            case 2:
                info.columnId = with.getUnionId();
                info.columnName = with.getUnionName();
                break;
            case 3:
                // In edit mode the passed object replaces the blank one when present; when it is
                // null the blank one stays.
                PatientGroupInfo groupInfo = (PatientGroupInfo) with.getPatientGroupInfo();
                if (groupInfo != null) {
                    info = groupInfo;
                }
                break;
        }
    }

    private void initView() {
        // begin init view
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        headTipTxt = findViewById(R.id.head_tip_txt);
        headRightImg = findViewById(R.id.head_right_img);
        headImg = findViewById(R.id.head_img);
        donutProgress = findViewById(R.id.donut_progress);
        headImgLayout = findViewById(R.id.head_img_layout);
        headImgLayout.setOnClickListener(this);
        nameTipTxt = findViewById(R.id.name_tip_txt);
        nameRightImg = findViewById(R.id.name_right_img);
        nameTxt = findViewById(R.id.name_txt);
        nameLayout = findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(this);
        introduceTipTxt = findViewById(R.id.introduce_tip_txt);
        introduceRightImg = findViewById(R.id.introduce_right_img);
        introduceInputTxt = findViewById(R.id.introduce_input_txt);
        introduceTxt = findViewById(R.id.introduce_txt);
        introduceLayout = findViewById(R.id.introduce_layout);
        introduceLayout.setOnClickListener(this);
        unionTipTxt = findViewById(R.id.union_tip_txt);
        unionRightImg = findViewById(R.id.union_right_img);
        unionTxt = findViewById(R.id.union_txt);
        unionLayout = findViewById(R.id.union_layout);
        // With no listener, the union cannot be changed in mode 2.
        unionLayout.setOnClickListener(2 == type ? null : this);
        needReportTipTxt = findViewById(R.id.need_report_tip_txt);
        needReportSt = findViewById(R.id.need_report_st);
        needReportLayout = findViewById(R.id.need_report_layout);
        createBtn = findViewById(R.id.create_btn);
        createBtn.setOnClickListener(this);
        // end init view

        boolean isEdit = 3 == type;
        // The edit mode picks the edit title and the save label; the other modes get the create
        // texts.
        title.setText(getString(isEdit ? R.string.union_edit_patient_group_tip_str : R.string.union_create_patient_group_tip_str));
        createBtn.setText(getString(isEdit ? R.string.save : R.string.union_now_create_tip_str));
        backBtn.setText(R.string.back_text);

        // Mode 2 shows its preset union name here; in mode 1 the text is empty.
        setUnionNameTxt(info.columnName);
    }

    private void updateView() {
        // Only the edit mode prefills the views from info.
        if (3 != type || info == null) return;

        //设置头像
        GlideUtils.loadCircleHead(this, info.image, headImg, R.drawable.doctor_default);
        //设置名称
        setTxtName(nameTxt, info.name);
        //设置简介
        setIntroduceTxt(info.introduction);
        setUnionNameTxt(info.columnName);
        // A neededReport of 1 checks the switch; any other value leaves it off.
        needReportSt.setChecked(1 == info.neededReport);
    }

    private void setTxtName(TextView txtName, String name) {
        // A null or empty value shows as blank text.
        txtName.setText(TextUtils.isEmpty(name) ? "" : name);
    }

    private void setIntroduceTxt(String introduce) {
        // The placeholder and the introduction text are never visible together: the placeholder
        // shows only while the introduction is empty.
        introduceInputTxt.setVisibility(TextUtils.isEmpty(introduce) ? View.VISIBLE : View.GONE);
        introduceTxt.setVisibility(TextUtils.isEmpty(introduce) ? View.GONE : View.VISIBLE);
        setTxtName(introduceTxt, introduce);
    }

    private void setUnionNameTxt(String unionName) {
        // The arrow is hidden in mode 2, in line with the removed click listener.
        unionRightImg.setVisibility(2 == type ? View.GONE : View.VISIBLE);
        setTxtName(unionTxt, unionName);
    }

    private void showPhotoDialog() {
        // The dialog is built once, on first use, and reused on later taps.
        if (dialog == null) {
            dialog = new UnionBaseDialog(this,
                    getString(R.string.union_photo_tip_str),
                    getString(R.string.union_choice_img_list_tip_str));
            dialog.setFirstListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goCamera();
                    dialog.dismiss();
                }
            });
            // The gallery result comes back through REQUEST_CODE_PICK_CROP_PHOTO and then goes on
            // to cropping.
            dialog.setSencodListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到相册
                    CustomGalleryActivity.openUi(CreatePatientGroupActivity.this, false, REQUEST_CODE_PICK_CROP_PHOTO);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private void goCamera() {
        RequesPermission.requsetCamera(this, new RequesPermission.RequestPermissionCallback() {
            @Override
            public void onResultPermission(boolean isAllGranted, boolean shouldShowRequestPermissionRationale, boolean isForceStop) {
                // When permission is denied, nothing happens and no message is shown.
                if (isAllGranted) {
                    String cameraFilePath = getCameraFilePath();
                    // Without a path, there is nowhere to tell the camera to save the photo.
                    if (cameraFilePath == null) {
                        ToastUtil.showToast(CreatePatientGroupActivity.this, R.string.union_photo_error_tip_str);
                        return;
                    }
                    // The stored path is turned into a Uri for the camera to write to, and the
                    // result returns under REQUEST_CODE_CAMERA.
                    Uri uri = CameraUtil.getPhotoUriByVersion(CreatePatientGroupActivity.this, cameraFilePath);
                    CameraUtil.captureImage2(CreatePatientGroupActivity.this,
                            uri, REQUEST_CODE_CAMERA);
                }

            }
        });
    }

    private void goCropImage(String[] allPath) {
        // A null or empty path array is ignored.
        if (allPath == null || allPath.length == 0) {
            return;
        }
        Uri uri = CameraUtil.getPhotoUriByVersion(this, allPath[0]);
        if (uri == null) {
            ToastUtil.showToast(this, R.string.upload_img_failed);
            return;
        }

        // Each crop gets a fresh random output file, and mNewPhotoUri points the crop at it.
        filePath = FileUtil.getRandomImageFilePath();
        mNewPhotoUri = Uri.fromFile(new File(filePath));
        int pxSize = 300;
        // The same 300 is passed for both size arguments, after a 1 and a 1, which asks for a
        // square image.
        CameraUtil.cropImage(this, uri, mNewPhotoUri,
                REQUEST_CODE_CROP_PHOTO, 1, 1, pxSize, pxSize);
    }

    private String getCameraFilePath() {
        String cameraFilePath;
        // remakeCameraPath runs only when no path is stored, so once a path is saved every later
        // capture reuses it.
        sharedPreferences = getPreferences(MODE_PRIVATE);
        cameraFilePath = sharedPreferences.getString(SP_KEY, null);
        if (cameraFilePath == null) {
            cameraFilePath = remakeCameraPath();
        }
        return cameraFilePath;
    }

    private String remakeCameraPath() {
        String cameraFilePath;
        // The random path is made once and saved with apply, which writes to disk in the
        // background.
        cameraFilePath = com.bellalia.patientcircle.utils.FileUtil.getRandomImageFilePath();
        sharedPreferences.edit().putString(SP_KEY, cameraFilePath).apply();
        return cameraFilePath;
    }

    private void uploadPic(String filePath) {
        // A null path shows a toast and leaves the counter unchanged, so saving is not blocked.
        if (filePath != null) {
            ++uploadingPictureCount;
            File file = new File(filePath);
            // The presenter reports the upload back through onUploadStart, onUploadProgress,
            // onUploadComplete and onUploadFail.
            mPresenter.executeUploadAvatarTask(file);
        } else {
            ToastUtil.showToast(getApplicationContext(), R.string.c_crop_failed);
        }
    }
}
