/*
 * Collects a topic for a column and posts it. selectedPicture backs the grid: picked pictures in
 * order, then one add tile while fewer than MAX_PICTURES are held; getPicNum counts pictures
 * without that tile. Pictures returned by the gallery are appended and each is uploaded at once; a
 * success stores the remote address on the matching entries, and mUploadingPictureCount tracks
 * uploads in flight. Sending waits until that count is zero, joins the remote addresses and posts
 * through request(PUBLISH), doInBackground and onSuccess.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.GridImgAdapter;
import com.bellalia.community.model.PictureModel;
import com.bellalia.community.utils.CommonUtils;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Writes a topic in a column: a title, the text and up to 9 pictures, uploaded as they are picked.
 * Extra "columnId".
 */
public class PublishActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_PICK = 1001;
    private static final int PUBLISH = 1;
    private static final int MAX_PICTURES = 9;
    /**
     * Stored as the local path of the add tile; every test for the tile compares against it.
     */
    private static final String ADDPIC = "add";

    private EditText editTitle;
    private EditText editContent;
    private GridImgAdapter mAdapter;
    private final ArrayList<PictureModel> selectedPicture = new ArrayList<>();
    /**
     * Raised before each upload and lowered on success, failure or a missing file, so it counts
     * uploads not yet finished.
     */
    private int mUploadingPictureCount;
    private String columnId;
    /**
     * title, content and imgUrls are captured on send so doInBackground can read them off the main
     * thread.
     */
    private String title;
    private String content;
    private String imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_layout);
        columnId = getIntent().getStringExtra("columnId");
        // Comes after setContentView, which builds tv_title and btn_right; they are null before
        // it.
        tv_title.setText("发帖");
        btn_right.setText(getString(R.string.send));
        btn_right.setVisibility(View.VISIBLE);

        editTitle = getViewById(R.id.edit_title);
        editTitle.setVisibility(View.VISIBLE);
        editContent = getViewById(R.id.edit_content);
        getViewById(R.id.btn_img).setOnClickListener(this);

        NoScrollerGridView gridView = getViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);
        mAdapter = new GridImgAdapter(this, this);
        gridView.setAdapter(mAdapter);
        // The list starts with the add tile alone, so the grid first shows only the add button.
        selectedPicture.add(addTile());
        mAdapter.setDataSet(selectedPicture);
    }

    private PictureModel addTile() {
        PictureModel model = new PictureModel();
        model.setLocalImg(ADDPIC);
        // The empty remote address keeps the tile out of the address list built in rightClick.
        model.setNetImg("");
        model.setShowDel(false);
        return model;
    }

    private int getPicNum() {
        int n = selectedPicture.size();
        // Example: 3 pictures and the tile give size 4 and a count of 3; with 9 pictures there is
        // no tile and the count is 9.
        if (n > 0 && ADDPIC.equals(selectedPicture.get(n - 1).getLocalImg())) {
            n--;
        }
        return n;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_img) {
            CommonUtils.hideKeyboard(this);
            // The gallery is limited to the free slots, for example 9 - 3 = 6.
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, MAX_PICTURES - getPicNum());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ADDPIC.equals(selectedPicture.get(position).getLocalImg())) {
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, MAX_PICTURES - getPicNum());
        }
    }

    /** Removes the picture at this position; the add tile comes back while there is room. */
    public void delPic(int position) {
        selectedPicture.remove(position);
        // Example: with 9 pictures and no tile, deleting one leaves 8 and a new tile is appended;
        // when the tile is already last nothing is added.
        if (selectedPicture.isEmpty() || !ADDPIC.equals(selectedPicture.get(selectedPicture.size() - 1).getLocalImg())) {
            selectedPicture.add(addTile());
        }
        mAdapter.resetData(selectedPicture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_PICK || data == null) {
            return;
        }
        String[] allPath = data.getStringArrayExtra("allPath");
        if (allPath == null || allPath.length == 0) {
            return;
        }
        // Drops the trailing tile so new pictures follow the existing ones; it is appended again
        // below while room remains. Example: 3 pictures and the tile, 2 picked: 3 entries, then 5,
        // then 5 plus the tile.
        selectedPicture.remove(selectedPicture.size() - 1);
        for (String path : allPath) {
            PictureModel model = new PictureModel();
            model.setLocalImg(path);
            model.setNetImg("");
            model.setShowDel(true);
            selectedPicture.add(model);
        }
        if (selectedPicture.size() < MAX_PICTURES) {
            selectedPicture.add(addTile());
        }
        mAdapter.resetData(selectedPicture);
        // Uploads start only after the list is rebuilt, so a success callback can find the new
        // entries by local path.
        for (String path : allPath) {
            upload(path);
        }
    }

    private void upload(final String localPath) {
        mUploadingPictureCount++;
        try {
            String filePath = FileUtil.compressImage(localPath, 80);
            UploadEngine7Niu.uploadPatientFile(filePath, new UploadEngine7Niu.UploadObserver7Niu() {
                @Override
                public void onUploadSuccess(String url) {
                    mUploadingPictureCount--;
                    // Every entry with this local path gets the address, so a picture picked twice
                    // is filled in both places; an entry deleted meanwhile finds no match and the
                    // address is dropped.
                    for (PictureModel model : selectedPicture) {
                        if (localPath.equals(model.getLocalImg())) {
                            model.setNetImg(url);
                        }
                    }
                }

                @Override
                public void onUploadFailure(String path) {
                    mUploadingPictureCount--;
                    ToastUtil.showToast(PublishActivity.this, "图片上传失败");
                }
            }, new UploadEngine7Niu.UploadProgress7Niu() {
                @Override
                public void onProgress(double progress) {
                }
            });
        } catch (FileNotFoundException e) {
            mUploadingPictureCount--;
            ToastUtil.showToast(this, "图片上传失败");
        }
    }

    @Override
    protected void rightClick(View v) {
        CommonUtils.hideKeyboard(this);
        // Posting is refused while uploads are pending, since their addresses are not yet in the
        // list.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        title = editTitle.getText().toString().trim();
        content = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入标题和内容");
            return;
        }
        // Only entries with a remote address are sent, which leaves out the add tile and failed
        // uploads. Each address is followed by a comma, so addresses a and b give "a,b," and none
        // gives an empty string.
        StringBuilder urls = new StringBuilder();
        for (PictureModel model : selectedPicture) {
            if (!TextUtils.isEmpty(model.getNetImg())) {
                urls.append(model.getNetImg()).append(',');
            }
        }
        imgUrls = urls.toString();
        // The dialog stays up until onSuccess or onFailure dismisses it.
        mDialog.show();
        request(PUBLISH);
    }

    @Override
    public Object doInBackground(int id) throws HttpException {
        if (id == PUBLISH) {
            // The user type is sent as its decimal string, next to the user id from
            // JumpHelper.method.
            return mAction.publishTopic(columnId, title, content, imgUrls,
                    String.valueOf(JumpHelper.method.getUserType()), JumpHelper.method.getUserId());
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {
        if (id != PUBLISH) {
            return;
        }
        mDialog.dismiss();
        BaseResponse response = (BaseResponse) result;
        // Only a successful response closes the screen with RESULT_OK; otherwise it stays open and
        // shows the server's message, or a fixed text when there is none.
        if (response != null && response.isSuccess()) {
            ToastUtil.showToast(this, "发表成功");
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.showToast(this, response != null && !TextUtils.isEmpty(response.getResultMsg()) ? response.getResultMsg() : "发表失败");
        }
    }

    @Override
    public void onFailure(int id, int errno, Object obj) {
        // The dialog is closed before the base class shows the toast for the error code.
        mDialog.dismiss();
        super.onFailure(id, errno, obj);
    }
}
