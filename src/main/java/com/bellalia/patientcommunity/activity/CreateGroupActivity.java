/*
 * Builds the form for creating a group inside a disease community and sends it to the server. The
 * avatar is picked from the gallery, cropped into mNewPhotoUri by a separate activity, compressed
 * and uploaded, and only a successful upload sets mHeadServerUrl. The parent community comes back
 * from ChooseCommunityActivity into mCommunityId and mCommunityName, and the name and introduction
 * come from the two edit fields. The create button checks all of these, posts them as JSON, and on
 * success posts a CommunityCreateEvent over EventBus, opens the new group's detail page and closes
 * this screen. The avatar upload must finish before create can pass its checks.
 */
package com.bellalia.patientcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.media.utils.CameraUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.event.CommunityCreateEvent;
import com.bellalia.patientcommunity.event.CommunityGroupEventModel;
import com.bellalia.patientcommunity.model.ColumnModel;
import com.bellalia.patientcommunity.model.DiseaseCommunityData;

import java.io.File;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病社区创建小组页面
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private TextView mChooseCommunityText;
    private ImageView mHeadImg;
    /**
     * 寻找社区
     */
    protected static final int REQUEST_CODE_CHOOSE_COMMUNITY = 1;
    /**
     * 选择待裁剪的图片
     */
    protected static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    /**
     * Request code for the crop step, which writes its output to mNewPhotoUri.
     */
    protected static final int REQUEST_CODE_CROP_PHOTO = 3;
    /**
     * Target file for the cropped image, made before the crop starts and read when it returns; it
     * is saved in the instance state because the activity can be recreated while the cropper is
     * open.
     */
    protected Uri mNewPhotoUri;
    /**
     * Set only by a successful upload; while it is empty, create stops at the first check.
     */
    protected String mHeadServerUrl;

    /**
     * Filled from the ChooseCommunityActivity result and sent as columnId.
     */
    private String mCommunityId;
    private EditText mNameEdit;
    private EditText mDesEdit;
    private TextView mCreateBtn;
    /**
     * Shown in the chooser text and sent as columnName.
     */
    private String mCommunityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initView();
        addListener();
    }

    private void initView() {
        TextView titleTv = getViewById(R.id.tv_title);
        titleTv.setText("");
        getViewById(R.id.titleLineView).setVisibility(View.GONE);
        mHeadImg = getViewById(R.id.head_img);
        mChooseCommunityText = getViewById(R.id.choose_community_text);
        mNameEdit = getViewById(R.id.name_edit);
        mDesEdit = getViewById(R.id.des_edit);
        mCreateBtn = getViewById(R.id.create_btn);

    }

    private void addListener(){
        getViewById(R.id.btn_left).setOnClickListener(this);
        mHeadImg.setOnClickListener(this);
        mChooseCommunityText.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);
        // Each watcher reads both fields, so an edit in either one re-evaluates the button.
        mNameEdit.addTextChangedListener(new CreateTextWatcher());
        mDesEdit.addTextChangedListener(new CreateTextWatcher());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.head_img) {
            // The picked path comes back to onActivityResult under REQUEST_CODE_PICK_CROP_PHOTO.
            CustomGalleryActivity.openUi(this,false,REQUEST_CODE_PICK_CROP_PHOTO);
        } else if (id == R.id.create_btn) {
            // Checks run in a fixed order (avatar, community, name, name length, introduction) and
            // stop at the first failure, showing one toast.
            if (TextUtils.isEmpty(mHeadServerUrl)){
                ToastUtil.showToast(getApplication(),"请上传头像");
                return;
            }
            if (TextUtils.isEmpty(mCommunityId)){
                ToastUtil.showToast(getApplication(),"请选择所属社区");
                return;
            }
            String name = mNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                ToastUtil.showToast(getApplication(),"请填写小组名称");
                return;
            }
            // Only the minimum is enforced here; for example, " a " trims to "a", which has length
            // 1 and is rejected.
            if (name.length() < 2){
                ToastUtil.showToast(getApplication(),"小组名称长度为2-20个字符");
                return;
            }
            String des =mDesEdit.getText().toString().trim();
            if (TextUtils.isEmpty(des)){
                ToastUtil.showToast(getApplication(),"请填写小组简介");
                return;
            }
            // A JSONException while building the body is only printed, with no toast, and no
            // request is sent.
            try {
                requestCreateCase(name,des);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.choose_community_text) {
            Intent intent = new Intent(this, ChooseCommunityActivity.class);
            startActivityForResult(intent,REQUEST_CODE_CHOOSE_COMMUNITY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The picker returns its paths under "allPath", and only the first one is used.
            String photoPaths[] = data.getStringArrayExtra("allPath");
            if (photoPaths == null || photoPaths.length == 0) {
                return;
            }
            String photoPath = photoPaths[0];
            Uri uri = Uri.fromFile(new File(photoPath));
            // Each pick makes a new output uri, and the crop result is written there.
            mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
            CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
        }else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The upload starts only when the crop succeeded and a target uri exists; a
                // cancelled crop does nothing.
                if (mNewPhotoUri != null) {
                    executeUploadAvatarTask();
                } else {
                    ToastUtil.showToast(getApplication(), R.string.c_crop_failed);
                }
            }
        }else if (requestCode == REQUEST_CODE_CHOOSE_COMMUNITY){
            // The chosen community arrives as a Serializable ColumnModel under "community"; a
            // missing intent or model leaves the earlier choice in place.
            if (data == null)
                return;
            ColumnModel column = (ColumnModel) data.getSerializableExtra("community");
            if (column != null) {
                mCommunityId = column.getId();
                mCommunityName = column.getName();
                mChooseCommunityText.setText(mCommunityName);
            }
        }
    }
    /**
     * 上传头像
     */
    private void executeUploadAvatarTask() {
        // If the cropped file is missing, the method returns silently with no preview and no
        // toast.
        final File fileCache = new File(mNewPhotoUri.getPath());
        if (!fileCache.exists()) {
            return;
        }
        File newFile = null;
        try {
            // The compressed copy is what gets previewed and uploaded; if it cannot be produced,
            // the upload-failed toast is shown and nothing is uploaded.
            newFile = FileUtil.compressImageToFile(fileCache.getPath(), 50);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast(getApplication(), R.string.upload_avatar_failed);
            return;
        }
        UploadEngine7Niu.UploadObserver7Niu observerQiNiu = new UploadEngine7Niu.UploadObserver7Niu() {
            @Override
            public void onUploadSuccess(String url) {
                // Restores full opacity first, then stores the URL that lets the create checks
                // pass.
                CreateGroupActivity.this.onUploadComplete(url);
                setHeadPicToServer(url);
            }

            @Override
            public void onUploadFailure(String msg) {
                // mHeadServerUrl is left unchanged here, so an earlier successful upload still
                // counts for create.
                mHeadImg.setAlpha(1.0f);
                mDialog.dismiss();
                ProgressDialogUtil.dismiss(mDialog);
                ToastUtil.showToast(getApplication(), R.string.upload_avatar_failed);
            }
        };
        // Progress is forwarded to onUploadProgress, which is empty in this class.
        UploadEngine7Niu.UploadProgress7Niu progressListener = new UploadEngine7Niu.UploadProgress7Niu() {
            @Override
            public void onProgress(double percent) {
                CreateGroupActivity.this.onUploadProgress(percent);
            }
        };

        // The local file is previewed at 0.4 opacity before the upload starts. Opacity returns to
        // full when the upload ends.
        onUploadStart(newFile);
        UploadEngine7Niu.uploadFileCommon(newFile.getPath(), observerQiNiu, "avatar", progressListener);
    }
    /**
     * Shows the local file as a circular, center-cropped preview, using the add-head drawable as
     * placeholder and on error.
     */
    protected void onUploadStart(File file) {
        mHeadImg.setAlpha(0.4f);
        Glide.with(this)
                .load(file)
                .placeholder(R.drawable.icon_add_group_head)
                .error(R.drawable.icon_add_group_head)
                .transform(new CenterCrop(), new GlideCircleHoopTransform(this))
                .into(mHeadImg);
    }
    /**
     * Hook that ends the upload: it restores opacity and then calls updateAvatar, which is empty
     * in this class.
     */
    protected void onUploadComplete(String url) {
        mHeadImg.setAlpha(1.0f);
        updateAvatar(url);
    }
    protected void onUploadProgress(double v) {
    }
    protected void updateAvatar(String url) {
    }

    /**
     * Stores the uploaded URL that create checks and sends as "image".
     */
    protected void setHeadPicToServer(String serverUrl) {
        mHeadServerUrl = serverUrl;
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mNewPhotoUri is saved here; mHeadServerUrl and the community choice are not put
        // into the bundle.
        outState.putParcelable("mNewPhotoUri",mNewPhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mNewPhotoUri= savedInstanceState.getParcelable("mNewPhotoUri");
    }

    private void requestCreateCase(String name, String des) throws JSONException {

        // Builds the request body from the chosen community, the uploaded avatar URL, the trimmed
        // name and introduction, and the current user as manager.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("columnId",mCommunityId);
        jsonObject.put("columnName",mCommunityName);
        jsonObject.put("image",mHeadServerUrl);
        jsonObject.put("name",name);
        jsonObject.put("introduction",des);
        jsonObject.put("managerId", UserSp.getUserId(""));
        jsonObject.put("managerName", UserSp.getName(""));

        // The dialog shown here is dismissed in onFinish, after either success or failure.
        ProgressDialogUtil.show(mDialog);
        RequestParams.Builder paramsBuilder = RequestParams.builder();
        paramsBuilder.applicationJson(jsonObject.toString());
        RequestBean.Builder request = RequestBean.builder()
                .setMethod("POST")
                .setParams(paramsBuilder)
                .setUrl("dap-community/diseaseCommunity/add");
        DcNet.with(this).doAsynRequest(request, new NormalResponseCallback<DiseaseCommunityData>() {
            @Override
            public void onSuccessful(String resultCode, DiseaseCommunityData data) {
                // With no data returned, no event is posted and the screen stays open.
                if (data == null)
                    return;
                CommunityGroupEventModel event = new CommunityGroupEventModel(data.getColumnId(),
                       data.getColumnName(), data.getId(), data.getName(), data.getImage(),
                       data.getIntroduction());
                // Subscribers get the parent column, the new group's id, name, image and
                // introduction under the key "createCommunityGroupKey".
                CommunityCreateEvent communityEvent = new CommunityCreateEvent("createCommunityGroupKey", event);
                EventBus.getDefault().post(communityEvent);
                //跳转到新建小组的详情页
                Intent intent = new Intent(mContext, CommunityDetailActivity.class);
                // The detail page receives the new group's id under "id".
                intent.putExtra("id", data == null ? "": data.getId());
                startActivity(intent);
                finish();
            }

            // A failure shows nothing, and the form stays as filled in.
            @Override
            public void onFailure(int errCode, String message, String resultCode, ResponseBean<DiseaseCommunityData> resp) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                ProgressDialogUtil.dismiss(mDialog);
            }
        });
    }

    /**
     * Enables create only when both raw, untrimmed fields are non-empty, so a name of only spaces
     * enables the button, but onClick trims it and rejects it.
     */
    private class CreateTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = mNameEdit.getText().toString();
            String des = mDesEdit.getText().toString();

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(des)){
                mCreateBtn.setEnabled(true);
            }else {
                mCreateBtn.setEnabled(false);
            }
        }
    }
}
