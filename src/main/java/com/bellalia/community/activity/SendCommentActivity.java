/*
 * Lets the user write a comment on a topic, or a reply to another user's comment when the "from"
 * extra is "Reply", and sends it to the server. Pictures picked in the gallery are added to
 * selectedPicture, which also feeds the grid. Each picture is compressed and uploaded through
 * UploadEngine7Niu. Listeners for each picture write the returned URL back into its item and
 * update its grid cell, which they find by the picture's local path. Sending is blocked while any
 * upload is pending. After that it joins the uploaded URLs, checks login and calls request() with
 * an id. doInBackground, onSuccess and onFailure switch on that same id.
 */
package com.bellalia.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.DonutProgress;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.community.R;
import com.bellalia.community.adapter.GridImgAdapter;
import com.bellalia.community.model.PictureModel;
import com.bellalia.common.widget.ChatFaceView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.patientcircle.utils.FileUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 写评论
 *
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code for the gallery picker; onActivityResult acts on this code alone, and only when
     * the result is RESULT_OK.
     */
    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_JUMP_LOGIN = 8801;

    /**
     * Request ids passed to request(); doInBackground picks the server call by them and
     * onSuccess/onFailure pick the result handling.
     */
    private final int COMMENT_ARTICLE = 6002;// 评论文章
    private final int REPLY_ARTICLE = 6003;// 回复别人的评论

    private View split_view;
    private EditText edit_title;
    private EditText edit_content;
    private ImageView btn_img;
    private ImageView btn_face;
    private NoScrollerGridView noscrollgridview;
    /**
     * Local path given to the trailing placeholder item that the grid shows as the add-picture
     * cell; every "is this the add cell" check compares getLocalImg() with this value.
     */
    private String ADDPIC = "add";

    /**
     * Backing list of the picture grid: picked pictures in order, followed by an ADDPIC
     * placeholder while fewer than three pictures are held. An item's net image stays empty until
     * its upload succeeds.
     */
    private ArrayList<PictureModel> selectedPicture = new ArrayList<PictureModel>();
    // 上传的图片
    private String imgUrls = "";

    /**
     * Trimmed text taken from edit_content in rightClick and read by doInBackground when the
     * request runs.
     */
    private String content;
    private String userType, userId;
    // 评论，回复的时候传入
    private String replyId = "", topicId = "", toReplyId = "", toUserId = "";

    /**
     * Only the exact value "Reply" selects reply mode; null or any other value means a topic
     * comment.
     */
    private String mFrom; // Reply --> 回复，否则为评论

    private GridImgAdapter mAdapter;

    /**
     * Uploads started but not yet finished: raised by the batch size in uploadImages, lowered by
     * one in uploadComplete or uploadFailure; rightClick refuses to send while it is above zero.
     */
    private int mUploadingPictureCount = 0;

    private String replyUserName;
    private Context mContext;
    private String mOrigPath;
    private String mFilePath;

    /**
     * Original paths of uploads in flight; each upload listener removes its own path and dismisses
     * mDialog once the list becomes empty.
     */
    private ArrayList<String> uploadList = new ArrayList<String>();

    private ChatFaceView mChatFaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_layout);
        mContext = this;
        // initView must run first because the reply branch below hides btn_img and the grid, which
        // initView looks up.
        initView();
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        topicId = getIntent().getStringExtra("topicId");
        // Reply mode reads the ids that replyUser sends, and hides the picture controls because
        // replyUser takes no image URLs.
        if ("Reply".equals(mFrom)) {
            replyId = getIntent().getStringExtra("replyId");
            toReplyId = getIntent().getStringExtra("toReplyId");
            toUserId = getIntent().getStringExtra("toUserId");
            replyUserName = getIntent().getStringExtra("userName");
            btn_img.setVisibility(View.GONE);
            noscrollgridview.setVisibility(View.GONE);
            tv_title.setText("回复" + replyUserName);
        } else {
            tv_title.setText(("写评论"));
        }
    }

    /**
     * Binds the views and hides the title field and split view, so the screen holds just the
     * content box, the face and picture buttons, the grid and the face panel.
     */
    private void initView() {
        btn_right.setText(getString(R.string.send));
        btn_right.setVisibility(View.VISIBLE);

        split_view = getViewById(R.id.split_view);
        split_view.setVisibility(View.GONE);

        edit_title = (EditText) getViewById(R.id.edit_title);
        edit_title.setVisibility(View.GONE);

        edit_content = (EditText) getViewById(R.id.edit_content);

        edit_content.setHint("请输入评论...");
        edit_content.addTextChangedListener(new EditChangedListener(edit_content));

        btn_face = (ImageView) getViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        btn_img = (ImageView) getViewById(R.id.btn_img);
        btn_img.setOnClickListener(this);

        noscrollgridview = (NoScrollerGridView) getViewById(R.id.gridView);
        noscrollgridview.setOnItemClickListener(this);
        mAdapter = new GridImgAdapter(this, this);
        noscrollgridview.setAdapter(mAdapter);
        mChatFaceView = (ChatFaceView) getViewById(R.id.chat_face_view);
        mChatFaceView.setEmotionClickListener(new ChatFaceView.EmotionClickListener() {

            @Override
            public void onNormalFaceClick(SpannableString facString) {
                // A face is inserted at the cursor only while edit_content has focus; otherwise
                // the click is ignored.
                if (edit_content.hasFocus()) {
                    edit_content.getText().insert(edit_content.getSelectionStart(),
                            facString);
                }
            }

            @Override
            public void onGifFaceClick(String gifName) {

            }

        });
    }

    /**
     * 修改表情面板的显示状态
     *
     * @param bChatFaceView
     */
    private void changeChatFaceView(boolean bChatFaceView) {
        // INVISIBLE counts as shown here; the early return skips setting a visibility the panel
        // already has.
        boolean bInChatFaceView = mChatFaceView.getVisibility() != View.GONE;
        if (bInChatFaceView == bChatFaceView) {
            return;
        }


        if (bChatFaceView) {
            mChatFaceView.setVisibility(View.VISIBLE);
        } else {
            mChatFaceView.setVisibility(View.GONE);
        }

    }

    public void hideChatFaceView() {
        changeChatFaceView(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_face) {
            // The soft keyboard is hidden before the face panel is shown, so the two do not cover
            // the screen together.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
            changeChatFaceView(true);
        } else if (v.getId() == R.id.btn_left) {
            CommonUtils.hideKeyboard(this);
            finish();
        } else if (v.getId() == R.id.btn_img) {
            CommonUtils.hideKeyboard(this);
            // Remaining slots out of three; e.g. with two pictures held the gallery may return one
            // more.
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, 3 - getPicNum());
        }
    }

    @Override
    public void rightClick(View v) {
        CommonUtils.hideKeyboard(this);
        // Sending waits for all uploads, because a picture without a net URL would be left out of
        // imgUrls.
        if (mUploadingPictureCount > 0) {
            ToastUtil.showToast(this, R.string.uploading_picture_tips);
            return;
        }
        content = edit_content.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            if ("Reply".equals(mFrom)) {
                ToastUtil.showToast(this, "回复内容不能为空");
            } else {
                ToastUtil.showToast(this, "评论内容不能为空");
            }

            return;
        }
        if (JumpHelper.method.isLogin()) {
            // 每次发送重新拼接图片地址
            imgUrls = "";
            for (int ii = 0; ii < selectedPicture.size(); ii++) {
                if (!selectedPicture.get(ii).getLocalImg().equals(ADDPIC)
                        && !TextUtils.isEmpty(selectedPicture.get(ii).getNetImg())) {
                    imgUrls += selectedPicture.get(ii).getNetImg() + ",";
                }
            }
            // 去除最后面的逗号
            if (imgUrls.contains(",")) {
                // Cuts at the last comma: "a,b," becomes "a,b"; with no comma nothing was uploaded
                // and the string is emptied.
                imgUrls = imgUrls.substring(0, imgUrls.lastIndexOf(","));
            } else {
                imgUrls = "";
            }
            // In the doctor app the send goes ahead only if isIdentification(true, this) passes;
            // otherwise no dialog is shown and no request is made. Other app types send directly.
            if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
                if (JumpHelper.method.isIdentification(true, this)) {
                    userType = JumpHelper.method.getUserType() + "";
                    userId = JumpHelper.method.getUserId();
                    mDialog.show();
                    if ("Reply".equals(mFrom)) {
                        request(REPLY_ARTICLE);
                    } else {
                        request(COMMENT_ARTICLE);
                    }
                }
            } else {
                userType = JumpHelper.method.getUserType() + "";
                userId = JumpHelper.method.getUserId();
                mDialog.show();
                if ("Reply".equals(mFrom)) {
                    request(REPLY_ARTICLE);
                } else {
                    request(COMMENT_ARTICLE);
                }
            }
        } else {
            // Not logged in: opens LoginActivity with REQUEST_JUMP_LOGIN; the typed content stays
            // in the box.
            Intent intent = new Intent();
            intent.putExtra("from", "CommunityLib");
            JumpHelper.jump(this, intent, "LoginActivity",
                    REQUEST_JUMP_LOGIN);
        }
    }

    /**
     * 返回实际有效的图片数量
     *
     * @return
     */
    private int getPicNum() {
        // Counts real pictures by dropping a trailing placeholder: [p1, p2, add] gives 2, [p1, p2,
        // p3] gives 3, an empty list gives 0.
        int nSize = selectedPicture.size();
        if (nSize > 0 && selectedPicture.get(nSize - 1).getLocalImg().equals(ADDPIC))
            nSize--;
        return nSize;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    // The gallery returns the chosen paths under "allPath"; a null or empty array
                    // ends handling here.
                    String[] allPath = data.getStringArrayExtra("allPath");
                    if (allPath == null || allPath.length == 0) {
                        return;
                    }
                    uploadImages(allPath);
                    break;
                default:
                    break;
            }
        }
    }


    private void uploadImages(String[] allPath) {
        if (allPath == null || allPath.length == 0) {
            return;
        }
        // The trailing placeholder is removed so new pictures go before it. It is then re-added at
        // the end and dropped again if the list passes three. E.g. [p1, add] plus two paths gives
        // [p1], then [p1, p2, p3, add], then [p1, p2, p3].
        if (selectedPicture.size() > 0 && selectedPicture.size() <= 3) {
            if (selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals(ADDPIC)) {
                selectedPicture.remove(selectedPicture.size() - 1);
            }
        }
        // Raised for the whole batch before any upload starts, so rightClick blocks from this
        // point.
        mUploadingPictureCount += allPath.length;
        for (int index = 0; index < allPath.length; index++) {
            PictureModel pModel = new PictureModel();
            pModel.setLocalImg(allPath[index]);
            pModel.setNetImg("");
            pModel.setShowDel(true);
            selectedPicture.add(pModel);
        }
        PictureModel pModel = new PictureModel();
        pModel.setLocalImg(ADDPIC);
        pModel.setNetImg("");
        pModel.setShowDel(false);
        selectedPicture.add(pModel);
        if (selectedPicture.size() > 3) {
            selectedPicture.remove(selectedPicture.size() - 1);
        }
        // The grid is refreshed before uploads begin, so the progress and result callbacks can
        // find a cell for each path.
        mAdapter.setDataSet(selectedPicture);
        mAdapter.notifyDataSetChanged();
        // 上传图片
        for (String path : allPath) {
            uploadImage(path, allPath);
        }

    }


    /**
     * Shows a limit toast on each change while the trimmed content is at least 10000 characters
     * long; the input itself is not cut.
     */
    class EditChangedListener implements TextWatcher {

        private EditText editId = null;

        public EditChangedListener(EditText editId) {
            this.editId = editId;
        }

        public void afterTextChanged(Editable s) {
            if (editId == edit_content) {
                if (edit_content.getText().toString().trim().length() >= 10000) {
                    ToastUtil.showToast(
                            SendCommentActivity.this,
                            "内容最多输入500个字");
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the face panel hides it; the event still goes to super so the pressed
        // view gets it. Pressing btn_face first hides the panel here, then onClick shows it again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(ev)) {
                mChatFaceView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the event coordinates with the panel's on-screen rectangle from
     * getLocationOnScreen, edges included.
     */
    public boolean inRangeOfView(MotionEvent ev) {
        int[] location = new int[2];
        mChatFaceView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + mChatFaceView.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + mChatFaceView
                .getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The net URL is used when present, else the local path; the placeholder has no net URL,
        // so it resolves to ADDPIC and opens the gallery.
        String url = selectedPicture.get(position).getNetImg();
        String localImg = selectedPicture.get(position).getLocalImg();
        url = TextUtils.isEmpty(url) ? localImg : url;
        if (url.equals(ADDPIC)) { // 最后一个
            CustomGalleryActivity.openUi(this, true, REQUEST_PICK, 3 - getPicNum());
        } else {
            Intent it = new Intent(this, PhotoViewerActivity.class);

            if (url.startsWith("http")) {
                it.putExtra("intent_extra_image_url", StringUtils
                        .thumbnailUrl2originalUrl(url));
            } else {
                it.putExtra("intent_extra_image_url", "file://" + url);
            }
            startActivity(it);
        }
    }

    /**
     * 删除图片
     */
    public void delPic(int position) {
        // Removes the item, then appends a placeholder if the last item is not one. E.g. deleting
        // index 0 of [p1, p2, p3] gives [p2, p3, add].
        this.selectedPicture.remove(position);
        if (!selectedPicture.get(selectedPicture.size() - 1).getLocalImg().equals(ADDPIC)) {
            PictureModel pModel = new PictureModel();
            pModel.setLocalImg(ADDPIC);
            pModel.setNetImg("");
            pModel.setShowDel(false);
            selectedPicture.add(pModel);
            if (selectedPicture.size() > 9) {
                selectedPicture.remove(selectedPicture.size() - 1);
            }
        }
        mAdapter.resetData(selectedPicture);
        mAdapter.notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 上传图片文件
    ///////////////////////////////////////////////////////////////////////////
    private void uploadImage(String imagePath, String[] imagePathes) {
        // mOrigPath and mFilePath are overwritten on each call. The listeners keep their own copy
        // of the original path, so each callback matches its own picture. The compressed copy is
        // uploaded, while the original path is the key in uploadList, the listeners and the grid
        // lookups.
        mOrigPath = imagePath;
        try {
            mFilePath = FileUtil.compressImage(mOrigPath, 80);
            uploadList.add(mOrigPath);
            UploadEngine7Niu.uploadPatientFile(mFilePath, new FileUpListener(mOrigPath, imagePathes), new FileProgressListener(mOrigPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed compression still lowers the pending count through uploadFailure, so
            // sending is not blocked by it.
            uploadFailure(imagePath);
        }
    }


    /**
     * Bound to one original path. The path argument of onUploadSuccess is the uploaded file's net
     * path, stored into every item whose local path matches.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
        String path;
        String[] mImagePathes;

        public FileUpListener(String path, String[] imagePathes) {
            this.path = path;
            this.mImagePathes = imagePathes;
        }

        @Override
        public void onUploadSuccess(String path) {
            uploadComplete(this.path);
            for (int i = 0; i < selectedPicture.size(); i++) {
                if (this.path.equals(selectedPicture.get(i).getLocalImg())) {
                    selectedPicture.get(i).setNetImg(path);
                }
            }
            // The finished path leaves the in-flight list; the dialog is dismissed when the last
            // upload ends.
            uploadList.remove(this.path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String path) {
            uploadFailure(this.path);
            uploadList.remove(this.path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }

            ToastUtil.showToast(mContext, "图片上传失败");
        }
    }


    /**
     * Lowers the pending count; if the cell is on screen, restores full opacity and hides its
     * progress ring.
     */
    private void uploadComplete(String path) {
        mUploadingPictureCount--;
        View gv = noscrollgridview.findViewWithTag(path);
        if (gv != null) {
            ImageView ivPic = (ImageView) gv.findViewById(R.id.iv_pic);
            ivPic.setAlpha(1.0f);
            DonutProgress progress = (DonutProgress) gv.findViewById(R.id.donut_progress);
            progress.setVisibility(View.GONE);
        }
    }


    /**
     * Lowers the pending count and hides the ring but leaves the dimmed picture. The item keeps an
     * empty net image, so it is skipped when imgUrls is built.
     */
    private void uploadFailure(String path) {
        mUploadingPictureCount--;
        View gv = noscrollgridview.findViewWithTag(path);
        if (gv != null) {
            DonutProgress progress = (DonutProgress) gv.findViewById(R.id.donut_progress);
            progress.setVisibility(View.GONE);
        }
    }


    private void updateProgressBar(String path, double progress) {
        // Turns the reported fraction into a whole percent by truncation: 0.375 gives 37.
        int nProgress = (int) (progress * 100);
        String oldImagePath = path;
        View gv = noscrollgridview.findViewWithTag(oldImagePath);
        if (gv != null) {
            ImageView ivPic = (ImageView) gv.findViewById(R.id.iv_pic);
            ivPic.setAlpha(0.4f);
            DonutProgress progressView = (DonutProgress) gv.findViewById(R.id.donut_progress);
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(nProgress);
        }
    }


    /**
     * Forwards upload progress of one picture to updateProgressBar under its original local path.
     */
    private class FileProgressListener implements
            UploadEngine7Niu.UploadProgress7Niu {
        private String mLocalPath;

        public FileProgressListener(String path) {
            mLocalPath = path;
        }

        @Override
        public void onProgress(double dousize) {
            updateProgressBar(mLocalPath, dousize);
        }
    }


    @Override
    public Object doInBackground(int requestId)
            throws HttpException {
        // A comment sends the content, image URLs and topic; a reply sends the content with the
        // topic, reply and user ids but no images. Other ids go to the base class.
        switch (requestId) {
            // 评论文章
            case COMMENT_ARTICLE:
                return mAction.replyTopic(content, imgUrls, topicId, userType, userId);
            // 回复别人的评论
            case REPLY_ARTICLE:
                return mAction.replyUser(content, topicId, replyId, userType, userId,
                        toReplyId, toUserId);
            default:
                break;
        }
        return super.doInBackground(requestId);
    }

    @Override
    public void onSuccess(int requestId, Object obj) {
        // Dismisses the dialog. A successful response shows a toast, sets RESULT_OK and finishes.
        // Otherwise the server message is shown and the screen stays open so the user can send
        // again. A null result only dismisses the dialog.
        switch (requestId) {
            case COMMENT_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (obj != null) {
                    BaseResponse baseResponse = (BaseResponse) obj;
                    if (baseResponse.isSuccess()) {
                        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        Toast.makeText(this, baseResponse.getResultMsg(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REPLY_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (obj != null) {
                    BaseResponse data = (BaseResponse) obj;
                    if (data.isSuccess()) {
                        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        Toast.makeText(this, data.getResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onFailure(int requestId, int state, Object obj) {
        // The base handling runs first; then the dialog is dismissed for both request ids so the
        // user can retry.
        super.onFailure(requestId, state, obj);
        switch (requestId) {
            case COMMENT_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            case REPLY_ARTICLE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
        }
    }

}
