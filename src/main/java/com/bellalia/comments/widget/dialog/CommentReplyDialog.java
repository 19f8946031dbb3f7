/*
 * Shows a bottom dialog for replying to a comment or to one of its replies, and posts the reply.
 * showReplyDialog reuses the comment layout with the image button hidden. It sets a hint of the
 * form "回复name:", choosing the name by type, and sends only text that is not empty after trimming.
 * loadReplyAdd builds a ReplyAddModel: type 2 with the target reply and user when type is 2 and a
 * ReplyModel is given, and type 1 for any type other than 2. It posts the model, and on success
 * closes the dialog and calls the ReplyAddCallback.
 */
package com.bellalia.comments.widget.dialog;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.R;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.ReplyAddModel;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

/**
 * 评论回复对话框
 */
public class CommentReplyDialog {
    /**
     * Set through setReplyAddCallback; while null, successful replies are not reported to anyone.
     */
    private ReplyAddCallback mReplyAddCallback;

    /**
     * Any FragmentActivity can host the dialog, because it only needs the support fragment
     * manager.
     */
    private FragmentActivity mActivity;

    public CommentReplyDialog(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Replaced on each showReplyDialog call; null before the first one.
     */
    private FixedNiceDialog fixedNiceDialog;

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
     * 回复评论对话框
     *
     * @param type       评论类型 1 查看评评论详情，回复，2，查看子评论详情，回复子评论
     * @param commentId  评论Id
     * @param replyModel 回复子评论 子评论
     */
    public void showReplyDialog(final int type, String name, final String commentId, final ReplyModel replyModel) {
        // The no-context init leaves FixedNiceDialog to find the host through getActivity() when
        // it hides the keyboard.
        fixedNiceDialog = FixedNiceDialog.init();
        fixedNiceDialog.setLayoutId(R.layout.dialog_comment_view)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog niceDialog) {
                        final TextView tvPublish = holder.getView(R.id.tv_publish);
                        final EditText etComment = holder.getView(R.id.et_comment);
                        // Replies carry text only, so the image picker button is hidden.
                        holder.getView(R.id.btn_add).setVisibility(View.GONE);
                        String replyName;
                        // Type 1 uses the name passed in; any other type uses the reply author's
                        // name, or an empty string, giving the hint "回复:" when there is no author.
                        if (type == 1)
                            replyName = name;
                        else
                            replyName = (null != replyModel && null != replyModel.getAuthor()) ? replyModel.getAuthor().getName() : "";
                        etComment.setHint(String.format("回复%s:", replyName));
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int id = v.getId();
                                // Cancel dismisses directly; FixedNiceDialog.dismiss then hides
                                // the keyboard.
                                if (id == R.id.tv_cancel) {
                                    if (null != fixedNiceDialog) {
                                        Dialog dialog = fixedNiceDialog.getDialog();
                                        if (null != dialog && dialog.isShowing()) {
                                            fixedNiceDialog.dismiss();
                                        }
                                    }
                                } else if (id == R.id.tv_publish) {
                                    String content = etComment.getText().toString().trim();
                                    // Whitespace-only input enables the button, since its length
                                    // is above zero, but trims to empty here, so nothing is sent.
                                    if (!content.isEmpty())
                                        loadReplyAdd(type, replyModel, content, commentId);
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
                                // The button state follows the raw length, before any trimming.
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
                        // Showing the keyboard is posted so it runs once the field is attached to
                        // its window.
                        etComment.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftInput(etComment);
                            }
                        });

                    }
                }).setGravity(Gravity.BOTTOM)
                .setMargin(0)
                .show(mActivity.getSupportFragmentManager());
    }

    /**
     * 添加回复
     *
     * @param type       评论类型 1 查看评评论详情，回复，2，查看子评论详情，回复子评论
     * @param replyModel 回复子评论 子评论
     * @param content    回复内容
     * @param commentId  评论ID
     */
    private void loadReplyAdd(int type, ReplyModel replyModel, String content, String commentId) {
        // The progress dialog is shown only when the host is a BellaLiaBaseActivity. The callback
        // repeats the same check before closing it.
        if (mActivity instanceof BellaLiaBaseActivity)
            ((BellaLiaBaseActivity) mActivity).showDilog();
        ReplyAddModel replyAddModel = new ReplyAddModel();
        // If type is 2 but replyModel is null, neither setType nor the target fields are set; only
        // the comment id, content and user type are filled.
        if (type == 2) {
            if (null != replyModel) {/*查看子评论详情，回复子评论*/
                replyAddModel.setToReplyId(replyModel.getId());//子评论ID
                replyAddModel.setType(2);//回复类型 1 评论详情，2 子评论详情
                // The target user's id and name are filled only when the reply has an author.
                AuthorModel authorModel = replyModel.getAuthor();//回复被回复的用户
                if (null != authorModel) {
                    replyAddModel.setToUserId(authorModel.getId());
                    replyAddModel.setToUserName(authorModel.getName());
                }
            }
        } else {/*查看评论详情，回复*/
            replyAddModel.setType(1);//回复类型 1 评论详情，2 子评论详情
        }
        // The comment id is set for both reply types.
        replyAddModel.setCommentId(commentId);
        replyAddModel.setContent(content);/*回复内容*/
        replyAddModel.setUserType(1);
        QuiclyHttpUtils.createMap()
                .setRequestJson(replyAddModel)
                .request(Cts.API_BASE_COMMUNITY_URL + "dap-basepost/reply/add", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String errorInfo) {
                        // The progress dialog is closed before the result is checked, so it never
                        // stays on screen.
                        if (mActivity instanceof BellaLiaBaseActivity)
                            ((BellaLiaBaseActivity) mActivity).dismissDialog();
                        if (!success) {
                            // On failure the server message is shown, or a generic text when there
                            // is no response; the input dialog stays open with its text.
                            ToastUtils.showShort(null == response ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        // The input dialog is closed only if it is still showing.
                        if (null != fixedNiceDialog) {
                            Dialog dialog = fixedNiceDialog.getDialog();

                            if (null != dialog && dialog.isShowing()) {
                                fixedNiceDialog.dismiss();
                            }
                        }
                        // The callback runs after the dialog has been closed.
                        if (null != mReplyAddCallback)
                            mReplyAddCallback.replyAddCall(response);
                    }
                });
    }


    /**
     * 处理评论成功回调
     */
    public interface ReplyAddCallback {
        /**
         * Called after each successful reply, with the server response.
         */
        void replyAddCall(BaseResponse response);

    }


    public void setReplyAddCallback(ReplyAddCallback iCallback) {
        mReplyAddCallback = iCallback;
    }

    public ReplyAddCallback getReplyAddCallback() {
        return mReplyAddCallback;
    }
}
