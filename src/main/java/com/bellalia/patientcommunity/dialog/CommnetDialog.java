/*
 * Shows a bottom-anchored dialog listing one article's comments, fetched page by page from the
 * community comment list endpoint and rendered by TikTopCommentAdapter. onCreate sizes the window,
 * wires the views and listeners, and starts the first load. onStart registers with EventBus and
 * onStop unregisters, so the two event handlers react only while the dialog is started. Taps open
 * CommentDetailDialog, long presses offer copy, delete or report, and row child views drive
 * collect, reward, thumb-up and author navigation. Each of these calls an endpoint, changes the
 * shared CommentModel in place, and then refreshes the adapter; the shared progress dialog mDialog
 * is shown before collect and thumb-up requests and dismissed in their callbacks.
 */
package com.bellalia.patientcommunity.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CollectionSubmitVo;
import com.bellalia.comments.model.CommentListModel;
import com.bellalia.comments.model.CommentListResponse;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ReportModel;
import com.bellalia.comments.model.ThumbUpModel;
import com.bellalia.comments.utils.CommentRequest;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FrameAnimation;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.adapter.TikTopCommentAdapter;
import com.bellalia.patientcommunity.event.RefreshCommentItem;
import com.bellalia.patientcommunity.event.TikTopEventBus;
import com.bellalia.patientcommunity.interfaces.TikTopAddCommentCallback;
import com.bellalia.patientcommunity.interfaces.TikTopBottomDialogCallBack;
import com.bellalia.patientcommunity.model.ArticleModel;
import com.bellalia.patientcommunity.model.MultiCommentItem;
import com.bellalia.patientcommunity.model.Statistics;
import com.bellalia.patientcommunity.utils.ToolUtils;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommnetDialog extends Dialog {
    /**
     * Backing list handed to the adapter, so adapter positions index straight into it. Holds
     * type-1 items that wrap a CommentModel and, after a short last page, one type-2 item built
     * without a model, which is why several handlers check commentModel for null first.
     */
    List<MultiCommentItem> mCommentList = new ArrayList<>();
    private RecyclerView lv_comment;
    private TextView tv_comment;
    /**
     * Zero-based page number. Page 0 replaces the list and rereads the total; every later page
     * appends.
     */
    private int pageIndex;
    /**
     * A page that returns fewer than this many comments is taken as the last one and ends paging.
     */
    private int pageSize = 100;
    private Context context;
    public String articleId; //文章ID

    ArticleModel articleModel;
    /**
     * Set from the server total on page 0 and decremented after each successful delete;
     * initComment turns it into the title text.
     */
    int commentCount;//评论总数量

    TikTopAddCommentCallback mTopAddCommentCallback;

    private TikTopCommentAdapter mTikTopCommentAdapter;

    private View notDataView;
    private String[] mReportArray;

    public ProgressDialog mDialog;
    private TextView commenttitle;
    private ImageView commentClose;
    private Statistics statistics;

    /**
     * articleModel must be non-null because its id is read at once; that id is sent as postId in
     * every list request.
     */
    public CommnetDialog(Context context, ArticleModel articleModel) {
        super(context, R.style.BottomDialogs);
        this.context = context;
        this.articleId = articleModel.getId();
        this.articleModel = articleModel;
    }

    @Subscribe
    public void onEventMainThread(TikTopEventBus tikTopEventBus) {
        // Any event except type 5 reloads from page 0. loadComment posts a type-5 event itself
        // after each successful load, so reacting to type 5 would reload and post again without
        // end.
        if (tikTopEventBus.type != 5) {
            pageIndex = 0;
            loadComment();
        }
    }

    /**
     * 打赏成功或点赞状态变化后刷新对应评论
     *
     * @param tikTopEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCommentItem tikTopEventBus) {
        // Type 1 marks the matching comment as rewarded, refreshes the list and plays the paid
        // animation; the scan stops at the first comment with that id and does nothing when none
        // matches.
        if (tikTopEventBus.updateType == 1) {
            String commentId = tikTopEventBus.id;
            List<MultiCommentItem> multiCommentItems = mTikTopCommentAdapter.getData();
            for (MultiCommentItem commentItem : multiCommentItems) {
                CommentModel commentModel = commentItem.commentModel;
                if (commentModel != null && commentId.equals(commentModel.id)) {
                    commentModel.setIsReward("true");
                    mTikTopCommentAdapter.notifyDataSetChanged();
                    showPaidAnim();
                    return;
                }
            }
        } else if (tikTopEventBus.updateType == 2) {//点赞 or 取消点赞
            // Type 2 copies the like state and like count carried by the event onto the matching
            // comment, so the rows stay in sync with a like changed elsewhere.
            String commentId = tikTopEventBus.id;
            List<MultiCommentItem> multiCommentItems = mTikTopCommentAdapter.getData();
            for (MultiCommentItem commentItem : multiCommentItems) {
                CommentModel commentModel = commentItem.commentModel;
                if (commentModel != null && commentId.equals(commentModel.id)) {
                    String isThumbUp = tikTopEventBus.likeStatus ? "true" : "false";
                    int likeCount = tikTopEventBus.likeCount;

                    commentModel.setIsThumbUp(isThumbUp);
                    // Assumes every listed comment has a non-null statistics object.
                    commentModel.getStatistics().setThumbUpCount(likeCount);
                    mTikTopCommentAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; events posted while the dialog is stopped are
        // not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // second onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before InitViews looks up its views.
        setContentView(R.layout.library_bottom_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getAttributes();
        // ADJUST_NOTHING keeps the window from resizing or moving when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Full width and content height, pinned to the bottom edge, so the list rises from the
        // bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        InitViews();
    }

    private void initProgressDialog() {
        // A new progress dialog is built on each InitViews; touches outside it do not close it, so
        // it stays up until a request callback dismisses it.
        mDialog = new BellaliaProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void setmTopAddCommentCallback(TikTopAddCommentCallback mTopAddCommentCallback) {
        this.mTopAddCommentCallback = mTopAddCommentCallback;
    }

    private void InitViews() {

        initProgressDialog();
        // Starts at page 0 so the first loadComment clears the list and reads the total.
        pageIndex = 0;

        lv_comment = findViewById(R.id.lv_comment);
        tv_comment = findViewById(R.id.tv_comment);
        commenttitle = findViewById(R.id.commnet_title);
        commentClose = findViewById(R.id.comment_close);
        commentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no callback is set; otherwise the list closes first and the
                // article is handed over so the caller can open its own comment input.
                if (mTopAddCommentCallback != null) {
                    dismiss();
                    mTopAddCommentCallback.onCallBack(articleModel);
                }
            }
        });
        statistics = articleModel.getStatistics();
        mTikTopCommentAdapter = new TikTopCommentAdapter(mCommentList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        lv_comment.setLayoutManager(layoutManager);
        lv_comment.setAdapter(mTikTopCommentAdapter);
        // Load-more fires when the list is scrolled to within three items of its end.
        mTikTopCommentAdapter.setPreLoadNumber(3);
        mTikTopCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before loading, so loadComment appends rather than
                // replaces. For example, after page 0 the next scroll requests pageIndex 1.
                pageIndex = pageIndex + 1;
                loadComment();
            }
        }, lv_comment);

        // Inflated against the list's parent for layout params but not attached; it is set as the
        // empty view only when page 0 comes back with no comments.
        notDataView = getLayoutInflater().inflate(R.layout.community_comment_listview_empty, (ViewGroup) lv_comment.getParent(), false);

        mTikTopCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null checks skip the type-2 item, which has no comment to open.
                if (mCommentList.get(position) != null && mCommentList.get(position).commentModel != null) {
                    CommentModel commentModel = mCommentList.get(position).commentModel;
                    CommentDetailDialog commentDetailDialog = new CommentDetailDialog(context, commentModel.getId(), commentModel);
                    commentDetailDialog.show();
                }
            }
        });

        mTikTopCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Returning false leaves a long press on the type-2 item unhandled; true marks the
                // press as consumed once the sheet is shown.
                if (mCommentList.get(position).commentModel == null) {
                    return false;
                }
                // The options depend on authorship, and the chosen label goes back to doMoreAction
                // along with the same position.
                ArrayList<String> commentMoreActionItems = getCommentMoreActionItems(mCommentList.get(position).commentModel);
                TikTopBottomDialog tikTopBottomDialog = new TikTopBottomDialog(context, commentMoreActionItems);
                tikTopBottomDialog.setTikTopBottomDialogCallBack(new TikTopBottomDialogCallBack() {
                    @Override
                    public void onCallBack(String text) {
                        doMoreAction(text, position);
                    }
                });
                tikTopBottomDialog.show();
                return true;
            }
        });
        mTikTopCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // May be null for the type-2 item; only the author branch checks for that.
                CommentModel commentModel = mCommentList.get(position).commentModel;
                if (id == R.id.collect_layout) {//收藏
                    // When checkGuestLogin returns true the tap does nothing.
                    if (LoginHelper.checkGuestLogin(context))
                        return;
                    // Shown here and dismissed in the collect and uncollect callbacks.
                    ProgressDialogUtil.show(mDialog);
                    // The stored string flag decides the direction: an already collected comment
                    // is removed, any other is added.
                    boolean isCollected = ToolUtils.strToBool(commentModel.getIsCollected());
                    if (isCollected) {
                        deleteCommentCollect(commentModel);
                    } else {
                        addCommentCollection(commentModel);
                    }
                } else if (id == R.id.reward_layout) {//打赏
                    onRewardClick(view, commentModel);
                } else if (id == R.id.zan_layout) {
                    if (LoginHelper.checkGuestLogin(context))
                        return;
                    // The row's thumb views are looked up by position; zan sends nothing when the
                    // text view is null.
                    ImageView ivZan = (ImageView) adapter.getViewByPosition(position, R.id.iv_zan);
                    TextView tvZan = (TextView) adapter.getViewByPosition(position, R.id.tv_zan);
                    // Type 2 is copied into the ThumbUpModel request body.
                    zan(ivZan, tvZan, 2, commentModel);//点赞or取消点赞
                } else if (id == R.id.comment_layout || id == R.id.patient_community_item_layout) { //去评论详情
                    toReplyDetail(commentModel);
                } else if (id == R.id.iv_reply_avatar || id == R.id.tv_author_job || id == R.id.tv_author_name) {
                    if (commentModel != null) {
                        // User type 3 opens the doctor info screen with the author id and the
                        // article's platform id; any other type opens PatientHomePageActivity with
                        // the author id under the "id" extra.
                        if (commentModel.getUserType() == 3) {
                            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(commentModel.getAuthor().getId()).setUnionId(articleModel.getPlatformId()).start(context);
                        } else {
                            Intent intent = new Intent(context, PatientHomePageActivity.class);
                            intent.putExtra("id", commentModel.getAuthor().getId());
                            context.startActivity(intent);
                        }
                    }
                } else if (id == R.id.ll_item_reply) {
                    toReplyDetail(commentModel);
                }
            }
        });
        loadComment();
    }

    /**
     * 打开举报页面
     */
    public void reportDialog(final String id, final int type) {
        // Guests get no report sheet.
        if (LoginHelper.checkGuestLogin(context)) {
            return;
        }
        // Fixed reasons; the tapped text is sent as the report reason as it is.
        mReportArray = new String[]{"广告或垃圾信息", "色情低俗内容", "违法信息", "其他"};
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(mReportArray));
        TikTopBottomDialog tikTopBottomDialog = new TikTopBottomDialog(context, arrayList);
        tikTopBottomDialog.setTikTopBottomDialogCallBack(new TikTopBottomDialogCallBack() {
            @Override
            public void onCallBack(String text) {
                ReportModel reportModel = new ReportModel();
                reportModel.setDataId(id);
                reportModel.setReason(text);
                // The report type in the body is always 2, whatever type the caller passed.
                reportModel.setType(2);
                loadCheckReport(reportModel);
            }
        });
        // This dialog closes before the reason sheet is shown.
        dismiss();
        tikTopBottomDialog.show();
    }

    private void loadCheckReport(ReportModel reportModel) {
        // The result is only reported in a toast, and a null response shows the failure text; no
        // local state changes.
        QuiclyHttpUtils.createMap().setRequestJson(reportModel).request(Cts.API_COMMON_BASE_URL + "dap-basepost/check/report",
                BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isGo2H5Business, BaseResponse response, String msg) {
                        ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private void doMoreAction(String text, int position) {
        // These literals must match the labels built in getCommentMoreActionItems, or the tap does
        // nothing.
        if ("删除".equals(text)) {
            delDialog(position);
        } else if ("举报".equals(text)) {
            reportDialog(mCommentList.get(position).commentModel.getId(), 1);
        } else if ("复制".equals(text)) {
            // Copies the comment text as a plain-text clip and confirms with a toast.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", mCommentList.get(position).commentModel.getText());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.show(context, "复制成功");
        }
    }

    /**
     * 打开删除弹窗
     *
     * @param position
     */
    public void delDialog(final int position) {
        // Guests get no delete prompt.
        if (LoginHelper.checkGuestLogin(context)) {
            return;
        }
        final MessageDialog messageDialog = new MessageDialog(context,
                null, context.getResources().getString(R.string.qa_search_cancel),
                context.getResources().getString(R.string.common_confirm),
                context.getResources().getString(R.string.aq_delete_confirm), false);
        // The second button closes the prompt and deletes the row at the position captured when
        // the prompt opened; the first button only closes it.
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                loadCommentDelete(position);
            }
        });
        messageDialog.setBtn1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }

    private void loadCommentDelete(final int position) {
        // GET with the comment's post id, the comment id and the "community" routing key.
        QuiclyHttpUtils.createMap()
                .get()
                .put("postId", mCommentList.get(position).commentModel.getPostId())
                .put("id", mCommentList.get(position).commentModel.getId())
                .put("routingKey", "community")
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/comment/delete", BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean isGo2H5Business, BaseResponse response, String msg) {
                                ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                                // On failure only the toast appears and the list stays as it was.
                                if (!isGo2H5Business) {
                                    return;
                                }
                                // Removes the row from the backing list, then lowers the count and
                                // retitles. For example, 5 comments become 4 and the title reads
                                // 共4条评论; 1 becomes 0 and the title falls back to 评论.
                                mTikTopCommentAdapter.remove(position);
                                commentCount--;
                                initComment(commentCount);
                                mTikTopCommentAdapter.notifyDataSetChanged();
                                // With a callback set, the dialog also closes and the caller
                                // learns of the delete.
                                if (mTopAddCommentCallback != null) {
                                    dismiss();
                                    mTopAddCommentCallback.onDeleteCallBack(articleModel);
                                }
                            }
                        });
    }

    @Override
    public void dismiss() {
        // Every close also hides the soft keyboard.
        super.dismiss();
        KeyBoardCancle();
    }

    /**
     * 关闭键盘事件
     */
    public void KeyBoardCancle() {
        // The keyboard is hidden through the window token of whichever view holds focus in this
        // dialog; with no focused view nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //判断是否是自己的评论
    private boolean isAuthor(AuthorModel author) {
        // The stored user id, with "0" as the fallback passed in, is compared with the author id;
        // a null author or a blank author id is never counted as the current user.
        String currentUserId = UserSp.getUserId("0");
        if (author != null) {
            String userId = author.getId();
            return !StringUtils.isTrimEmpty(userId) && userId.equals(currentUserId);
        }
        return false;
    }


    public ArrayList<String> getCommentMoreActionItems(CommentModel commentModel) {
        // Copy always comes first, then delete for the current user's own comment or report for
        // anyone else's.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("复制");
        if (isAuthor(commentModel.getAuthor())) {
            arrayList.add("删除");
        } else {
            arrayList.add("举报");
        }
        return arrayList;
    }

    public void toReplyDetail(CommentModel commentModel) {
        // Opens the detail dialog for the comment's id; a null comment here would fail on getId.
        CommentDetailDialog commentDetailDialog = new CommentDetailDialog(context, commentModel.getId(), commentModel);
        commentDetailDialog.show();
    }

    public void zan(final ImageView iv, final TextView tv, final int type, final CommentModel targetData) {
        // With no label view there is nothing to update, so no request is sent and no progress
        // dialog appears.
        if (tv == null) {
            return;
        }
        ProgressDialogUtil.show(mDialog);
        // The label's enabled flag is the like state: enabled means liked, so the tap cancels, and
        // disabled means not liked, so the tap likes. setZan rewrites that flag after each
        // success.
        if (tv.isEnabled()) {//已点赞,点击操作是取消
            loadUpAndDown("dap-basepost/action/cancelUp", iv, tv, targetData, type);
        } else {
            loadUpAndDown("dap-basepost/action/thumbUp", iv, tv, targetData, type);
        }
    }

    /**
     * 评论点赞或取消点赞
     *
     * @param url
     * @param iv
     * @param tv
     */
    private void loadUpAndDown(final String url, final ImageView iv, final TextView tv,
                               final CommentModel targetData, final int type) {
        // The body carries the "community" routing key, the comment id as target and the caller's
        // type.
        ThumbUpModel thumbUpModel = new ThumbUpModel();
        thumbUpModel.setRoutingKey("community");
        thumbUpModel.setTargetId(targetData.getId());
        thumbUpModel.setType(type);
        QuiclyHttpUtils qu = QuiclyHttpUtils.createMap().setRequestJson(thumbUpModel);
        qu.
                request(Cts.API_BASE_COMMUNITY_URL + url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isGo2H5Business, BaseResponse response, String msg) {
                        ProgressDialogUtil.dismiss(mDialog);

                        // On failure the toast shows the server message or the fallback text, and
                        // the views keep their state.
                        if (!isGo2H5Business) {
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        if (url.equals("dap-basepost/action/cancelUp")) {
                            // The new count is the one on the visible label, or the model's when
                            // the label is abbreviated. For example, "1" becomes 0, which is
                            // clamped at 0 and hides the label.
                            int count = CommentRequest.shownCount(tv, targetData) - 1;
                            if (count < 0) {
                                count = 0;
                            }
                            if (count == 0 && tv != null) {
                                tv.setVisibility(View.GONE);
                            }
                            setZan(iv, tv, count, false, targetData);
                        } else if (url.equals("dap-basepost/action/thumbUp")) {
                            // A like adds one to the shown count. For example, "3" becomes 4; a
                            // result of 0 is raised to 1 so a liked comment never shows zero, and
                            // the label is made visible.
                            int count = CommentRequest.shownCount(tv, targetData) + 1;
                            if (count == 0) {
                                count = 1;
                            }
                            if (tv != null) {
                                tv.setVisibility(View.VISIBLE);
                            }
                            setZan(iv, tv, count, true, targetData);
                        }
                    }
                });
    }

    /**
     * tv must be non-null; zan guarantees this before any request is sent.
     */
    private void setZan(ImageView iv, TextView tv, int count, boolean isEnabled, CommentModel targetData) {
        if (iv != null) {
            // The icon and label enabled flags are the like state that zan reads on the next tap.
            iv.setEnabled(isEnabled);
        }
        tv.setEnabled(isEnabled);
        tv.setText(count + "");
        // Stores "true" or "false" on the model so a rebind of the row matches the views.
        targetData.setIsThumbUp(isEnabled + "");
    }

    public void deleteCommentCollect(final CommentModel commentModel) {
        // GET by the comment id; on success the model is marked uncollected, the list is refreshed
        // and a toast confirms it.
        QuiclyHttpUtils.createMap().get().put("targetId", commentModel.getId())
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId", BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {

                            @Override
                            public void call(boolean isGo2H5Business, BaseResponse response, String msg) {
                                ProgressDialogUtil.dismiss(mDialog);
                                if (!isGo2H5Business) {
                                    ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                                    return;
                                }
                                commentModel.setIsCollected("false");
                                mTikTopCommentAdapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, "取消收藏成功");
                            }
                        });
    }

    private void onRewardClick(View view, CommentModel bean) {
        // Guests cannot reward.
        if (LoginHelper.checkGuestLogin(context))
            return;
        // Both views are looked up inside the tapped child view, not in the whole row.
        TextView tv_reward = view.findViewById(R.id.tv_reward);
        ImageView iv_reward = view.findViewById(R.id.iv_reward);
        // An enabled reward label means the comment is already rewarded, so the tap is ignored.
        if (tv_reward.isEnabled()) return;
        // The context must be a FragmentActivity for the cast to succeed. The reward dialog gets
        // type 2, the comment id and the author's id, avatar and name; only success changes
        // anything here.
        PatientLibraryPaths.SERVICE_PATIENT_LIBRARY.navigation()
                .showHealthyBeanRewardDialog((FragmentActivity) context,
                        2, bean.getId(), bean.getAuthor().getId(), bean.getAuthor().getHeadPic(), bean.getAuthor().getName(),
                        new PatientLibraryService.CallBack() {

                            @Override
                            public void onSuccessful() {
                                // Enables both views so later taps are ignored, marks the model
                                // rewarded and plays the paid animation.
                                tv_reward.setEnabled(true);
                                iv_reward.setEnabled(true);
                                bean.setIsReward("true");
                                showPaidAnim();
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
    }

    private int[] getRes() {
        // Reads the frame drawables from the paid array in order; an entry that is not a resource
        // becomes -1.
        TypedArray ta = context.getResources().obtainTypedArray(R.array.paid);
        int n = ta.length();
        int[] resId = new int[n];
        for (int i = 0; i < n; i++) {
            resId[i] = ta.getResourceId(i, -1);
        }
        // The TypedArray is recycled once the ids are copied into the plain array.
        ta.recycle();
        return resId;
    }

    public void showPaidAnim() {
        // Shows the frames in a separate dialog that outside taps cannot cancel; it closes itself
        // when the animation reports its end. The context must be a FragmentActivity for its
        // fragment manager.
        NiceDialog.init()
                .setLayoutId(R.layout.community_dialog_paid)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog baseNiceDialog) {
                        ImageView iv = (ImageView) holder.getView(R.id.iv_anim);
                        FrameAnimation animation = new FrameAnimation(iv, getRes(), 50, false);
                        animation.setAnimationListener(new FrameAnimation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationRepeat() {
                            }

                            @Override
                            public void onAnimationEnd() {
                                baseNiceDialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(0)
                .setOutCancel(false)
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    public void addCommentCollection(final CommentModel commentModel) {
        // Guests cannot collect.
        if (LoginHelper.checkGuestLogin(context))
            return;
        // The request body holds the comment id and fixed source, type and user type values, and
        // is sent as JSON.
        CollectionSubmitVo collectionSubmitVo = new CollectionSubmitVo();
        collectionSubmitVo.setSource(2);
        collectionSubmitVo.setTargetId(commentModel.getId());
        collectionSubmitVo.setType(2);
        collectionSubmitVo.setUserType(1);
        QuiclyHttpUtils.createMap()
                .setRequestJson(JsonMananger.beanToJson(collectionSubmitVo))
                .
                        request(Cts.API_COMMON_BASE_URL + "collection/myCollection/add",
                                CommonResponse.class,
                                new QuiclyHttpUtils.Callback<CommonResponse>() {

                                    @Override
                                    public void call(boolean isGo2H5Business, CommonResponse response, String msg) {
                                        ProgressDialogUtil.dismiss(mDialog);
                                        // On failure only the toast appears; on success the model
                                        // is marked collected, the list is refreshed and a toast
                                        // confirms it.
                                        if (!isGo2H5Business) {
                                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                                            return;
                                        }
                                        commentModel.setIsCollected("true");
                                        mTikTopCommentAdapter.notifyDataSetChanged();
                                        ToastUtil.showToast(context, "收藏成功");
                                    }
                                });
    }

    public void loadComment() {
        String path;
        // Guests read from the guest list path; signed-in users use the normal one.
        if (LoginHelper.isGuest()) {
            path = "dap-basepost/guest/comment/list";
        } else {
            path = "dap-basepost/comment/list";
        }
        // GET with the article id and the current page index and size.
        QuiclyHttpUtils.createMap()
                .get()
                .put("postId", articleId)
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .request(Cts.API_BASE_COMMUNITY_URL + path, CommentListResponse.class,
                        new QuiclyHttpUtils.Callback<CommentListResponse>() {
                            @Override
                            public void call(boolean isGo2H5Business, CommentListResponse response, String msg) {

                                Log.i("snoopy", "====评论==========" + response);
                                // This marks the current load as finished on every response,
                                // including failed ones, before the result is checked.
                                mTikTopCommentAdapter.loadMoreComplete();
                                if (!isGo2H5Business) {
                                    // A failed load also ends paging, so scrolling does not keep
                                    // retrying.
                                    mTikTopCommentAdapter.loadMoreEnd(true);
                                    ToastUtil.showToast(context, response == null ? "请求数据失败！" : response.getResultMsg());
                                    return;
                                }
                                if (response != null) {
                                    CommentListModel data = response.getData();
                                    if (data != null) {
                                        // The total is read only on page 0, so later pages never
                                        // overwrite a count already lowered by deletes.
                                        if (pageIndex == 0) {
                                            commentCount = data.getTotal();
                                            initComment(commentCount);
                                        }
                                        // The total is broadcast as a type-5 event after every
                                        // successful page; this dialog's own handler ignores type
                                        // 5.
                                        EventBus.getDefault().post(new TikTopEventBus(5, data.getTotal()));
                                        List<CommentModel> pageData = data.getPageData();
                                        if (pageData != null && pageData.size() > 0) {
                                            // Page 0 replaces the list, clearing earlier rows only
                                            // once data has arrived.
                                            if (pageIndex == 0) {
                                                mCommentList.clear();
                                            }
                                            for (CommentModel commentModel : pageData) {
                                                MultiCommentItem multiCommentItem = new MultiCommentItem(1, commentModel);
                                                mCommentList.add(multiCommentItem);
                                            }
                                            // A short page ends paging and adds the type-2 item.
                                            // For example, 37 comments with a page size of 100
                                            // give 37 rows plus that item; a full page of 100
                                            // leaves paging open.
                                            if (pageData.size() < pageSize) {
                                                MultiCommentItem multiCommentItem = new MultiCommentItem(2);
                                                mCommentList.add(multiCommentItem);
                                                mTikTopCommentAdapter.loadMoreEnd(true);
                                            }
                                            mTikTopCommentAdapter.notifyDataSetChanged();
                                        } else {
                                            // An empty or missing page ends paging; the empty view
                                            // is shown only when the first page is empty.
                                            mTikTopCommentAdapter.loadMoreEnd(true);
                                            if (pageIndex == 0) {
                                                mTikTopCommentAdapter.setEmptyView(notDataView);
                                            }
                                        }
                                    }
                                }
                            }
                        });
    }

    private void initComment(int commentCount) {
        // A positive count shows 共N条评论, for example 共12条评论; zero or below shows only 评论.
        if (commentCount > 0) {
            commenttitle.setText("共" + commentCount + "条评论");
        } else {
            commenttitle.setText("评论");
        }
    }
}
