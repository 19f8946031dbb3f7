/*
 * Builds a bottom dialog for writing a new comment with optional images and posts it to the
 * community comment endpoint. showAddDialog creates a fresh FixedNiceDialog on each call and binds
 * its views. Pressing publish either starts an image upload, whose finish callback then sends the
 * request, or sends at once when no upload starts. loadAddComment shows the host's progress dialog
 * and posts an AddCommentModel; on success it closes the input dialog and calls the
 * CommentAddCallback. The host must forward onActivityResult so the image picker gets its results.
 */
package com.bellalia.comments.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.R;
import com.bellalia.comments.model.AddCommentModel;
import com.bellalia.comments.utils.CommentOperate;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.utils.WechatPickerUpload;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.utils.WechatPickerUtil;
import com.bellalia.wechatpicker.widet.WechatPickerView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布评论，组件
 */
public class CommentAddDialog {
    /**
     * Request code handed to WechatPickerUpload; picker results that carry it come back through
     * onActivityResult below.
     */
    public static final int REQUEST_CODE_ILL_GRID = 401;
    /**
     * Cleared and refilled with the input field each time the dialog's views are bound.
     */
    private List<View> mListDialogView = new ArrayList<>();//对话框显示隐藏设置 View集合
    private BellaLiaBaseActivity mActivity;
    private WechatPickerUpload wechatPickerUpload;
    private Fragment mFragment;
    private CommentAddCallback mCommentAddCallback;
    /**
     * Replaced by each showAddDialog call, so getDialog and dismiss act on the latest dialog; it
     * is null before the first show.
     */
    private FixedNiceDialog fixedNiceDialog;

    public CommentAddDialog(BellaLiaBaseActivity activity) {
        mActivity = activity;
    }

    public CommentAddDialog(BellaLiaBaseActivity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * Returns null before the first show and also while the dialog fragment holds no Dialog.
     */
    public Dialog getDialog() {
        if (null == fixedNiceDialog)
            return null;
        else
            return fixedNiceDialog.getDialog();
    }

    public void dismiss() {
        if (null != fixedNiceDialog)
            fixedNiceDialog.dismiss();
    }

    /**
     * 发布评论输入对话框
     *
     * @param commentType 发布评论所属 评论类型
     * @param commentId
     */
    public void showAddDialog(final int commentType, final String commentId) {
        // The context-taking init lets FixedNiceDialog find this activity for hiding the keyboard
        // without relying on getActivity().
        fixedNiceDialog = FixedNiceDialog.init(mActivity);
        fixedNiceDialog.setLayoutId(R.layout.dialog_comment_view)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog niceDialog) {
                        final TextView tvPublish = holder.getView(R.id.tv_publish);
                        final EditText etComment = holder.getView(R.id.et_comment);
                        final WechatPickerView btnAdd = holder.getView(R.id.btn_add);
                        // Cleared first so binding the views again does not pile up stale entries.
                        mListDialogView.clear();
                        mListDialogView.add(etComment);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // Cancel acts only while the dialog is showing, and it hides the
                                // keyboard through CommentOperate before dismissing.
                                if (id == R.id.tv_cancel) {
                                    if (null != fixedNiceDialog) {
                                        Dialog dialog = fixedNiceDialog.getDialog();
                                        if (null != dialog && dialog.isShowing()) {
                                            CommentOperate.keyBoardCancel(dialog);
                                            fixedNiceDialog.dismiss();
                                        }
                                    }
                                } else if (id == R.id.tv_publish) {
                                    String content = etComment.getText().toString().trim();
                                    // When startUpload returns true the request is left to
                                    // uploadFinish below, so the comment is posted once, after the
                                    // upload ends.
                                    boolean started = btnAdd.startUpload();
                                    if (!started) {
                                        List<WechatPickerModel> datas = btnAdd.getDatas();
                                        // No upload began, so the picker's current items are
                                        // turned into URL strings and the comment is posted right
                                        // away.
                                        loadAddComment(commentType, commentId, content, WechatPickerUtil.getImgUrls(datas));
                                    }
                                }
                            }
                        };
                        holder.setOnClickListener(R.id.tv_cancel, listener);
                        tvPublish.setOnClickListener(listener);
                        etComment.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Publish is enabled whenever the field holds at least one
                                // character, even whitespace; the text is trimmed only when it is
                                // sent.
                                if (s == null || s.length() == 0) {
                                    tvPublish.setEnabled(false);
                                } else {
                                    tvPublish.setEnabled(true);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Posting the call delays showing the soft keyboard until the field has
                        // been attached and can take focus.
                        etComment.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(etComment);
                            }
                        });
                        // Passes the picker view, the fragment (null when the one-argument
                        // constructor was used), a count of 3 and the request code used to route
                        // results.
                        wechatPickerUpload = new WechatPickerUpload(mActivity, mFragment, btnAdd, 3, REQUEST_CODE_ILL_GRID);
                        wechatPickerUpload.setUploadResult(new WechatPickerUpload.UploadResult() {
                            @Override
                            public void uploadFinish(boolean success) {
                                String content = etComment.getText().toString().trim();
                                loadAddComment(commentType, commentId, content, WechatPickerUtil.getImgUrls(btnAdd.getDatas()));
                            }
                        });
                    }
                }).setGravity(Gravity.BOTTOM)
                .setMargin(0)
                .show(mActivity.getSupportFragmentManager());
    }


    /**
     * 发布评论
     *
     * @param commentType 发布评论所属 评论类型
     * @param commentId
     * @param content     评论内容
     * @param pics
     */
    private void loadAddComment(int commentType, final String commentId, String content, List<String> pics) {
        // The progress dialog shown here is closed first in the callback, on success and on
        // failure alike.
        mActivity.showDilog();
        AddCommentModel commentModel = new AddCommentModel();
        commentModel.setPostId(commentId);
        // Every comment sent from here uses the fixed routing key "community".
        commentModel.setRoutingKey("community");
        commentModel.setText(content);
        commentModel.setPics(pics);
        // The user type comes from the stored common user, not from the caller.
        commentModel.setUserType(DcUserDB.getCommonUser().userType);
        commentModel.setType(commentType);
        QuiclyHttpUtils.createMap()
                .setRequestJson(commentModel)
                .request(Cts.API_BASE_COMMUNITY_URL + "dap-basepost/comment/add", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, final BaseResponse response, String errorInfo) {
                        mActivity.dismissDialog();
                        if (!success) {
                            // On failure the server message is shown if a response exists,
                            // otherwise a generic failure text; the input dialog stays open, so
                            // the typed text is kept.
                            ToastUtils.showShort(null == response ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }
                        // On success the server message is also shown when a response body exists.
                        if (null != response)
                            ToastUtils.showShort(response.getResultMsg());
                        // The input dialog is closed only if it is still showing, with the
                        // keyboard hidden first.
                        Dialog dialog = getDialog();
                        if (null != dialog && dialog.isShowing()) {
                            CommentOperate.keyBoardCancel(dialog);
                            dismiss();
                        }
                        // The callback runs after the dialog has been closed.
                        if (null != mCommentAddCallback)
                            mCommentAddCallback.commentAddCall(response);
                    }
                });

    }

    /**
     * 评论图片处理结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  {@link android.app.Activity#RESULT_OK}
     *                    {@link android.app.Activity#RESULT_CANCELED}
     * @param data        返回的数据
     * @desc 使用在Activity的{@link android.app.Activity#onActivityResult(int, int, Intent)}方法中
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed on only once showAddDialog has bound the views and created the
        // uploader; before that they are ignored.
        if (null != wechatPickerUpload)
            wechatPickerUpload.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理评论成功回调接口
     */
    public interface CommentAddCallback {
        /**
         * Called after each successful post, with the server response.
         */
        void commentAddCall(BaseResponse response);
    }

    public void setCommentAddCallback(CommentAddCallback iCallback) {
        mCommentAddCallback = iCallback;
    }

    public CommentAddCallback getCommentAddCallback() {
        return mCommentAddCallback;
    }

}
