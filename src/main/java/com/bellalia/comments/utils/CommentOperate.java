/*
 * Performs the actions a comment list offers on one CommentModel: collect and uncollect, open the
 * detail screen, copy text, delete after confirmation, and report with a reason.
 * operateCommentMore builds an action sheet from label strings; a click passes the chosen label to
 * doCommentMoreAction, which dispatches to the matching helper. Network helpers send requests
 * through QuiclyHttpUtils and, on success, update the model and refresh the shared CommentAdapter.
 * The held activity supplies context, toasts, the loading dialog and the guest-login check, and
 * the two AlertView fields keep the current sheets so that a new sheet can replace one still
 * showing.
 */
package com.bellalia.comments.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.R;
import com.bellalia.comments.activity.CommentDetailActivity;
import com.bellalia.comments.adapter.CommentAdapter;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ReportModel;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论相关操作
 */
public class CommentOperate {

    /**
     * Host screen, used for Intents, system services, string resources, toasts and its loading
     * dialog through showDilog and dismissDialog.
     */
    private BellaLiaBaseActivity mActivity;
    /**
     * May be null; each callback checks it before removing items or notifying.
     */
    private CommentAdapter mCommentAdapter;
    private AlertView mOperateAlertView;//操作弹窗
    private AlertView mReportAlertView;//举报弹窗
    private boolean hasVirtualKey;//是否具有虚拟按键

    /**
     * The navigation-bar check runs once here; the flag is not refreshed later, so a sheet built
     * afterwards uses this first result.
     */
    public CommentOperate(BellaLiaBaseActivity activity, CommentAdapter adapter) {
        mActivity = activity;
        mCommentAdapter = adapter;
        if (VirtualKeyUtils.checkDeviceHasNavigationBar(mActivity)) {
            hasVirtualKey = true;
        }
    }

    /**
     * 取消收藏
     */
    public void deleteCommentCollect(final CommentModel model) {
        final String url = Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId";
        // GET request with targetId set to the comment id. On failure it shows the server message,
        // or a generic text when no response was parsed, and leaves the model unchanged. On
        // success it posts a restore_state_changed SendEvent on the default EventBus for other
        // subscribers, marks the model uncollected and refreshes the list.
        QuiclyHttpUtils.createMap()
                .get()
                .put("targetId", model.getId())
                .request(url, BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse response, String msg) {
                                if (!success) {
                                    ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                                    return;
                                }
                                EventBus.getDefault().post(new SendEvent("restore_state_changed"));
                                model.setIsCollected("false");
                                if (mCommentAdapter != null) {
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                                ToastUtil.showToast(mActivity, "取消收藏成功");
                            }
                        });
    }

    /**
     * 收藏评论
     */
    public void addCommentCollection(final CommentModel model,
                                      int type) {
        // When the entry adapter's checkGuestLogin returns true, the method returns and no request
        // is sent.
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)) {
            return;
        }
        // type goes to CommentRequest unchanged. On success only isCollected becomes "true" and
        // the list refreshes; unlike the uncollect path, no EventBus event is posted.
        CommentRequest.addCommentCollection(mActivity, model, type, new QuiclyHttpUtils.Callback<CommonResponse>() {
            @Override
            public void call(boolean success, CommonResponse response, String msg) {
                if (!success) {
                    ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                    return;
                }
                model.setIsCollected("true");
                if (mCommentAdapter != null) {
                    mCommentAdapter.notifyDataSetChanged();
                }
                ToastUtil.showToast(mActivity, "收藏成功");
            }
        });
    }

    /**
     * 评论跳转详情
     */
    public void toReplyDetail(CommentModel model, int requestCode,
                               boolean openCommentDialog) {
        // Sends the model, its id and whether the detail screen should open its comment dialog;
        // the result returns to the activity's onActivityResult under requestCode.
        Intent intent = new Intent(mActivity,
                CommentDetailActivity.class);
        intent.putExtra("EXTRA_BEAN", model);
        intent.putExtra("EXTRA_ID", model.getId());
        intent.putExtra("EXTRA_SHOW_COMMENT_DIALOG", openCommentDialog);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 点击评论的更多弹窗
     */
    public void operateCommentMore(final CommentModel data,
                                        final int type,
                                        final TextView commentText) {
        // Dismisses and clears any operate sheet still showing, so that only one exists before the
        // new one is built.
        if (mOperateAlertView != null && mOperateAlertView.isShowing()) {
            mOperateAlertView.dismiss();
            mOperateAlertView = null;
        }
        final ArrayList<String> titles = getCommentMoreActionItems(data);
        // titles stays final so that the click listener can map the clicked position back to its
        // label string.
        String[] itemArray = titles.toArray(new String[titles.size()]);

        mOperateAlertView = new AlertView(null, null, "取消", itemArray, mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // A position of -1 is ignored; any other position indexes titles.
                if (position != -1) {
                    doCommentMoreAction(commentText, titles.get(position), type, data);
                }
            }
        });
        // Sets the last margin argument to 25 when the device has a navigation bar; the report
        // sheet does the same.
        if (hasVirtualKey) {
            mOperateAlertView.setMargin(0, 0, 0, 25);
        }
        mOperateAlertView.setCancelable(true);
        mOperateAlertView.show();
    }

    /**
     * The list starts with copy; the second item is delete for the comment's own author and report
     * for anyone else, so the sheet has exactly two items.
     */
    private ArrayList<String> getCommentMoreActionItems(CommentModel data) {
        ArrayList<String> actionItems = new ArrayList<>();
        actionItems.add("复制");
        if (isAuthor(data.getAuthor())) {
            actionItems.add("删除");
        } else {
            actionItems.add("举报");
        }
        return actionItems;
    }

    /**
     * 是否是作者
     */
    private boolean isAuthor(AuthorModel author) {
        // Compares the author's id with the logged-in user id from DcUserDB; a null author or a
        // blank id counts as not the author, and a null userId cannot match because equals(null)
        // is false.
        String userId = DcUserDB.getUserId();
        if (author != null) {
            String id = author.getId();
            if (!StringUtils.isTrimEmpty(id)) {
                if (id.equals(userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理评论操作
     */
    private void doCommentMoreAction(TextView commentText,
                                      String action,
                                      int type,
                                      CommentModel model) {
        // Matches the exact label strings used to build the sheet, so changing a label means
        // changing it in both places; an unknown label does nothing.
        if ("删除".equals(action)) {
            delDialog(commentText, model);
        } else if ("收藏".equals(action)) {
            addCommentCollection(model, type);
        } else if ("取消收藏".equals(action)) {
            deleteCommentCollect(model);
        } else if ("举报".equals(action)) {
            reportDialog(model.getId(), type);
        } else if ("复制".equals(action)) {
            copyData(model);
        }
    }

    /**
     * 自定义是否删除的对话框
     */
    private void delDialog(final TextView commentText,
                            final CommentModel model) {
        // The guest check runs before the confirm dialog is shown, so guests never see it.
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)) {
            return;
        }
        final MessageDialog messageDialog = new MessageDialog(mActivity, null,
                mActivity.getResources().getString(R.string.qa_search_cancel),
                mActivity.getResources().getString(R.string.common_confirm),
                mActivity.getResources().getString(R.string.aq_delete_confirm), false);
        // Button 2 closes the dialog, shows the activity's loading dialog and starts the delete;
        // the delete callback hides that loading dialog again.
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                mActivity.showDilog();
                loadCommentDelete(commentText, model);
            }
        });
        // Button 1 only closes the dialog; nothing is sent.
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    /**
     * 删除评论
     */
    private void loadCommentDelete(final TextView commentText, final CommentModel model) {
        String url = Cts.API_COMMON_BASE_URL + "dap-basepost/comment/delete";
        // GET request with postId, id and routingKey=community. The server message is shown on
        // success and failure alike; only on success is the model removed from the adapter and the
        // visible count lowered by one.
        QuiclyHttpUtils.createMap()
                .get()
                .put("postId", model.getPostId())
                .put("id", model.getId())
                .put("routingKey", "community")
                .request(url, BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse response, String msg) {
                                // Runs first so that the loading dialog closes whatever the
                                // outcome.
                                mActivity.dismissDialog();
                                ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                                if (!success) return;
                                if (mCommentAdapter != null) {
                                    mCommentAdapter.remove(model);
                                    mCommentAdapter.notifyDataSetChanged();
                                }
                                // Runs even when the adapter is null, because the count view is
                                // separate from the list.
                                updateCommentCount(commentText, false);
                            }
                        });
    }

    /**
     * 评论数更新
     */
    public void updateCommentCount(TextView commentText, boolean add) {
        // Parses the view's current text, so it must hold a plain integer, or parseInt throws
        // NumberFormatException; showCommentCount writes "0" when hiding to keep this parse
        // working. Example: "1" with add=false gives 0, which hides the view.
        int commentCount = Integer.parseInt(commentText.getText().toString().trim());
        if (add) {
            commentCount++;
        } else {
            commentCount--;
        }
        showCommentCount(commentText, commentCount);
    }

    /**
     * 显示评论数
     */
    public void showCommentCount(TextView commentText, int count) {
        // Zero or a negative count hides the view with INVISIBLE, which keeps its layout space,
        // and resets the text to "0"; positive counts show the number.
        if (count > 0) {
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(String.valueOf(count));
        } else {
            commentText.setVisibility(View.INVISIBLE);
            commentText.setText("0");
        }
    }

    /**
     * 举报对话框
     */
    public void reportDialog(final String reportId, final int type) {
        // Guests are stopped before any report sheet appears.
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)) {
            return;
        }
        // Closes a showing operate sheet but keeps the field set, unlike operateCommentMore, which
        // also clears it.
        if (mOperateAlertView != null && mOperateAlertView.isShowing()) {
            mOperateAlertView.dismiss();
        }
        // The clicked position indexes this array directly, so the reason sent is the label text
        // itself.
        final String[] mReportArray = new String[]{"广告或垃圾信息", "色情低俗内容", "违法信息", "其他"};
        mReportAlertView = new AlertView(null, null, "取消", mReportArray,
                mActivity, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    DcLog.d("zw", "on item click:" + position);
                    String reason = mReportArray[position];
                    // Builds the report from the target id, the chosen reason text and the
                    // caller's type, then sends it.
                    ReportModel model = new ReportModel();
                    model.setDataId(reportId);
                    model.setReason(reason);
                    model.setType(type);
                    loadCheckReport(model);
                }
            }
        });
        if (hasVirtualKey) {
            mReportAlertView.setMargin(0, 0, 0, 25);
        }
        // Shows the new sheet unless it already reports itself as showing, in which case it is
        // dismissed; cancelable is set only after this.
        if (!mReportAlertView.isShowing()) {
            mReportAlertView.show();
        } else {
            mReportAlertView.dismiss();
        }
        mReportAlertView.setCancelable(true);
    }

    private void loadCheckReport(ReportModel report) {
        String url = Cts.API_COMMON_BASE_URL + "dap-basepost/check/report";
        // Sends the ReportModel as a JSON body rather than as query pairs; the result only
        // produces a toast, and no model or list changes.
        QuiclyHttpUtils.createMap()
                .setRequestJson(report)
                .request(url,
                        BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse response, String msg) {
                                DcLog.d("zw", "current click:end");
                                // Hides the activity's loading dialog whatever the outcome.
                                mActivity.dismissDialog();
                                ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            }
                        });
    }

    /**
     * 复制数据
     */
    private void copyData(CommentModel model) {
        // Copies the comment text as plain text under the clip label "Label", then confirms with a
        // toast.
        ClipboardManager copy = (ClipboardManager) mActivity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText("Label", model.getText());
        copy.setPrimaryClip(textCd);
        ToastUtil.show(mActivity, "复制成功");
    }

    /**
     * 键盘消失
     */
    public static void keyBoardCancel(Dialog dialog) {
        // Does nothing when the dialog, its window or its decor view is missing; peekDecorView
        // returns null instead of creating the view, so a dialog whose view was never created is
        // skipped.
        if (dialog != null && dialog.getWindow() != null) {
            View view = dialog.getWindow().peekDecorView();
            if (view != null) {
                // Gets the InputMethodManager from the application context, so no activity is
                // needed; flag 0 hides the keyboard without extra conditions.
                InputMethodManager inputmanger = (InputMethodManager) BellaLiaApplication.getUniqueInstance()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
