/*
 * A bottom-anchored dialog that shows one community comment as a list header, with its replies
 * paged below it, and lets the user like, collect, reward, copy, report, delete and reply. On
 * creation it builds the views from the CommentModel given to the constructor, then fetches the
 * comment again by id and rebuilds the views from the server copy. Replies load only after that
 * fetch shows the comment is enabled, and later through pull-to-refresh and after a reply is
 * added. The fields pageIndex, mTotal, bean and the header views are shared between the click
 * handlers and the asynchronous HTTP callbacks. Each change that succeeds also posts an EventBus
 * event so other screens can update.
 */
package com.bellalia.patientcommunity.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.adapter.GridPicAdapter;
import com.bellalia.comments.adapter.ReplyAdapter;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CollectionSubmitVo;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.CommentResponse;
import com.bellalia.comments.model.ReplyAddModel;
import com.bellalia.comments.model.ReplyListModel;
import com.bellalia.comments.model.ReplyListResponse;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.comments.model.ReportModel;
import com.bellalia.comments.model.ThumbUpModel;
import com.bellalia.comments.utils.CommentOperate;
import com.bellalia.comments.widget.dialog.CommentReplyDialog;
import com.bellalia.comments.widget.dialog.FixedNiceDialog;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.event.RefreshCommentItem;
import com.bellalia.patientcommunity.event.TikTopEventBus;
import com.bellalia.patientcommunity.interfaces.TikTopBottomDialogCallBack;
import com.bellalia.patientcommunity.utils.ToolUtils;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the header's reward, like and comment rows and the bottom
 * reply bar, and as the pull-to-refresh listener for the reply list, with pull-down and pull-up
 * paging.
 */
public class CommentDetailDialog extends Dialog implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private Context mContext;
    private ImageView backImageLeft;
    private ImageView backImageRight;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Total reply count as reported by the last reply-list response; a successful reply delete
     * lowers it by one.
     */
    private int mTotal;
    /**
     * Blocking progress dialog shown around the like, collect and reply-delete requests. Each of
     * those callbacks dismisses it, whether the request succeeded or failed.
     */
    public ProgressDialog mDialog;
    private TextView tv_content;
    private String mCommentId;
    private CommentModel bean;
    /**
     * Set after the server confirms that this comment was deleted, just before the dialog
     * dismisses itself.
     */
    private boolean isDelete;
    /**
     * Zero-based reply page. The pull handlers change it first, and the reply-list callback then
     * overwrites it with the page index the server returns.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private boolean hasVirtualKey;
    private ImageView iv_reward;
    private ImageView iv_zan;
    private ReplyAdapter adapter;
    private TextView tv_reward;
    private TextView tv_zan;
    private TextView tv_reply;
    private String[] mReportArray;
    private List<String> mTitleList;
    private String mReportId;
    private View data_layout;
    private View article_delete_layout;
    private ImageView iv_collect;
    /**
     * Reply composer that is created once per dialog and reused for every reply. Its add-callback
     * is installed only the first time showReplyDialog runs.
     */
    private CommentReplyDialog fixedNiceDialog;
    /**
     * Reply-kind codes. loadReplyAdd compares its type argument with REPORT_TYPE to choose a reply
     * to a reply over a reply to the comment; COMMENT_TYPE is sent with the reward refresh event.
     */
    private final int COMMENT_TYPE = 1;
    private final int REPORT_TYPE = 2;
    private int mReportType;

    /**
     * The context must be a FragmentActivity: the reply composer is built with that cast here, and
     * the reward flow uses the same cast, so any other Context throws ClassCastException. The bean
     * must be non-null, because building the header reads it directly.
     */
    public CommentDetailDialog(@NonNull Context context, String commentId, CommentModel bean) {
        super(context, R.style.BottomCommentDetailDialogs);
        this.mContext = context;
        this.mCommentId = commentId;
        this.bean = bean;
        fixedNiceDialog = new CommentReplyDialog((FragmentActivity) context);
    }

    /**
     * Created once in initView and shared by all requests that show a spinner; touching outside
     * does not cancel it, so it stays up until a callback dismisses it.
     */
    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_dialog_detail);
        setCanceledOnTouchOutside(true);

        // Full width and wrap-content height with bottom gravity, so the dialog rises from the
        // bottom of the screen like a sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        Window window = getWindow();
        window.getAttributes();
        // ADJUST_NOTHING keeps the sheet from being resized or pushed up when the reply keyboard
        // opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The views must exist before initIntent, because its callback rebuilds them and toggles
        // the deleted and data layouts.
        initView();
        initIntent();
    }

    /**
     * Called from onCreate and again each time the comment is fetched by id. Each call makes a new
     * ReplyAdapter and header from the current bean, so an earlier reply list is dropped until
     * loadReply fills the new adapter.
     */
    private void initView() {
        article_delete_layout = findViewById(R.id.article_delete_layout);
        initProgressDialog();
        tv_content = findViewById(R.id.tv_content);
        data_layout = findViewById(R.id.data_layout);

        recyclerView = findViewById(R.id.recycler_view);
        backImageLeft = (ImageView) findViewById(R.id.btn_left_back);
        backImageRight = (ImageView) findViewById(R.id.btn_right_back);
        backImageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        backImageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);
        final RecyclerView refreshableView = recyclerView.getRefreshableView();
        refreshableView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshableView.setItemAnimator(new DefaultItemAnimator());
        // A long press on a reply opens a menu whose items depend on whether the signed-in user
        // wrote that reply. Replies without an author get no menu.
        adapter = new ReplyAdapter(mContext);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final ReplyModel item = (ReplyModel) adapter.getItem(position);
                AuthorModel author = item.getAuthor();
                if (author != null) {
                    boolean self = isAuthor(author);
                    if (self) {
                        deleteReplyDialog(item, true);
                    } else {
                        deleteReplyDialog(item, false);
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        adapter.bindToRecyclerView(refreshableView);
        // Taps on the like and reply areas inside a reply row. Guests are stopped at the login
        // check before anything else runs.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (LoginHelper.checkGuestLogin(mContext)) {
                    return;
                }
                int id = view.getId();
                ReplyModel item = (ReplyModel) adapter.getItem(position);
                if (id == R.id.reply_zan_layout) {
                    // getViewByPosition counts the header rows, but position counts data items
                    // only. With one header child, reply item 0 sits at adapter position 1. The
                    // reply is liked with type 3 and its own id.
                    int childCount = adapter.getHeaderLayout().getChildCount();
                    int finalPosition = position + childCount;
                    ImageView iv_zan = (ImageView) adapter.getViewByPosition(finalPosition, R.id.iv_reply_zan);
                    TextView tv_zan = (TextView) adapter.getViewByPosition(finalPosition, R.id.tv_reply_zan);
                    zan(iv_zan, tv_zan, 3, item.getId());
                } else if (id == R.id.reply_reply_layout) {
                    // Opens the composer in mode 2 to answer a single reply. It is still addressed
                    // with the comment author's name and the comment id, with the tapped reply
                    // passed as data.
                    showReplyDialog(2, bean.getAuthor().getName(), bean.getId(), item);
                }
            }
        });
        // The header goes on after the adapter is attached, and it scrolls with the replies as the
        // first row.
        refreshableView.setAdapter(adapter);
        View headerView = getHeaderView();
        adapter.addHeaderView(headerView);

        tv_reply = findViewById(R.id.tv_reply);
        // The bar shows "回复" plus the comment author's name. An empty name is used only when bean
        // is null.
        String name = bean == null ? "" : bean.getAuthor().getName();
        tv_reply.setText("回复" + name + "：");
        tv_reply.setOnClickListener(this);
    }

    /**
     * 评论更多操作--回复长按事件
     *
     * @param model
     * @param isSelf
     */
    private void deleteReplyDialog(final ReplyModel model, boolean isSelf) {
        // Opens a bottom menu; the label the user picks is passed back as a string and matched in
        // doMoreAction.
        ArrayList<String> items = getReplyMoreActionItems(isSelf);
        TikTopBottomDialog tikTopBottomDialog = new TikTopBottomDialog(mContext, items);
        tikTopBottomDialog.setTikTopBottomDialogCallBack(new TikTopBottomDialogCallBack() {
            @Override
            public void onCallBack(String content) {
                doMoreAction(content, model);
            }
        });
        tikTopBottomDialog.show();
    }

    /**
     * 回复的更多操作
     * item：点击回调
     *
     * @param item
     */
    private void doMoreAction(String item, ReplyModel model) {
        // The labels must equal the strings from getReplyMoreActionItems exactly; any other label
        // does nothing. Copy puts the reply's content on the system clipboard as plain text.
        if ("删除".equals(item)) {
            delDialog(model);
        } else if ("复制".equals(item)) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", model.getContent()));
            ToastUtil.show(mContext, "复制成功");
        }
    }

    /**
     * 评论的更多操作
     * item：点击回调
     *
     * @param item
     */
    private void doMoreActionComment(String item, CommentModel model) {
        // Handles labels from getCommentMoreActionItems. Report opens the reason picker for this
        // comment's id, delete asks for confirmation first, and copy puts the comment's text on
        // the clipboard.
        if ("举报".equals(item)) {
            reportDialog(model.getId(), 1);
        } else if ("删除".equals(item)) {
            delDialog(model);
        } else if ("复制".equals(item)) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", model.getText()));
            ToastUtil.show(mContext, "复制成功");
        }
    }

    /**
     * Confirmation dialog for deleting a reply: button 2 (confirm) closes it and sends the delete,
     * button 1 (cancel) only closes it.
     */
    private void delDialog(ReplyModel model) {
        final MessageDialog messageDialog = new MessageDialog(mContext, null, mContext.getResources().getString(R.string.qa_search_cancel),
                mContext.getResources().getString(R.string.common_confirm),
                mContext.getResources().getString(R.string.aq_delete_confirm), false);
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                loadReplyDelete(model);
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

    /**
     * Sends a GET with the reply id and the parent comment id while the shared spinner is shown.
     */
    private void loadReplyDelete(final ReplyModel replyModel) {
        ProgressDialogUtil.show(mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", replyModel.getId())
                .put("commentId", bean.getId())
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/reply/delete", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        ProgressDialogUtil.dismiss(mDialog);
                        // The toast appears on both outcomes, with the server's message or a fixed
                        // failure text when no response body came back.
                        ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                        if (!isSuccess) {
                            return;
                        }
                        // Event code 2 with the reply id lets other screens drop the same reply.
                        EventBus.getDefault().post(new TikTopEventBus(2, replyModel.getId()));
                        // Removes the reply by object identity from the adapter's list, then
                        // redraws the whole list instead of rerunning the request.
                        adapter.getData().remove(replyModel);
                        mTotal--;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 更多--回复长按数据集合
     *
     * @param isSelf
     * @return
     */
    public ArrayList<String> getReplyMoreActionItems(boolean isSelf) {
        // For the author: ["删除", "复制"]; for anyone else only ["复制"]. The order sets the menu
        // order.
        ArrayList<String> items = new ArrayList<>();
        if (isSelf) {
            items.add("删除");
        }
        items.add("复制");
        return items;
    }

    /**
     * Builds the comment header from the current bean and stores its reward, like and collect
     * views in fields, which the click handlers and request callbacks later update. Calling it
     * again replaces those fields with the new header's views.
     */
    private View getHeaderView() {
        // Inflated against the list's parent with attachToRoot false, so the layout params resolve
        // but the view is added only through addHeaderView.
        final View headerView = getLayoutInflater().inflate(R.layout.community_item_reply_header, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_author_avatar = headerView.findViewById(R.id.iv_author_avatar);
        ImageView topIv = headerView.findViewById(R.id.post_top_iv);
        TextView tv_author_name = headerView.findViewById(R.id.tv_author_name);
        TextView tv_author_job = headerView.findViewById(R.id.tv_author_job);
        TextView tv_author_content = headerView.findViewById(R.id.tv_author_content);
        NoScrollerGridView gridView = headerView.findViewById(R.id.grid_view);
        iv_author_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authors with user type 3 open the doctor info screen by friend id. All others
                // open the patient home page with the author id passed as the "id" extra.
                if (bean.getUserType() == 3) {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(bean.getAuthor().getId())
                            .start(mContext);
                } else {
                    Intent intent2person = new Intent(mContext, PatientHomePageActivity.class);
                    intent2person.putExtra("id", bean.getAuthor().getId());
                    mContext.startActivity(intent2person);
                }
            }
        });
        TextView tv_time = headerView.findViewById(R.id.tv_time);
        tv_reward = headerView.findViewById(R.id.tv_reward);
        iv_reward = headerView.findViewById(R.id.iv_reward);
        iv_zan = headerView.findViewById(R.id.iv_zan);
        iv_collect = headerView.findViewById(R.id.iv_collect);
        // The collected flag is a string turned into a boolean by ToolUtils.strToBool. The collect
        // requests write "true" or "false" back into it.
        if (ToolUtils.strToBool(bean.getIsCollected())) {
            iv_collect.setBackgroundResource(R.drawable.community_coleect_press);
        } else {
            iv_collect.setBackgroundResource(R.drawable.community_coleect_normal);
        }
        tv_zan = headerView.findViewById(R.id.tv_zan);
        headerView.findViewById(R.id.reward_layout).setOnClickListener(this);
        headerView.findViewById(R.id.zan_layout).setOnClickListener(this);
        headerView.findViewById(R.id.comment_layout).setOnClickListener(this);
        // Long-pressing the comment body opens the copy/delete/report menu. For a guest it returns
        // false and leaves the press unconsumed.
        headerView.findViewById(R.id.community_detail_header_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (LoginHelper.checkGuestLogin(mContext)) {
                    return false;
                }
                operateCommentDialog(bean);
                return true;
            }
        });
        headerView.findViewById(R.id.collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown here, before the request starts, and each collect callback
                // dismisses it. The bean's current flag decides whether this press adds or removes
                // the collection.
                ProgressDialogUtil.show(mDialog);
                if (ToolUtils.strToBool(bean.getIsCollected())) {
                    deleteCommentCollect(bean);
                } else {
                    addCommentCollection(bean);
                }
            }
        });
        /**
         * 隐藏置顶标识
         */
        if (topIv != null) {
            // The pin marker from the shared header layout never shows in this dialog.
            topIv.setVisibility(View.GONE);
        }

        if (bean != null) {
            AuthorModel authorModel = bean.getAuthor();
            if (authorModel != null) {
                GlideUtils.loadCircle(mContext, authorModel.getHeadPic(), iv_author_avatar);
                tv_author_name.setText(authorModel.getName());
                // The job line is shown only when both title and department pass the server-null
                // check, joined as "title / dept". If either is missing, the line is hidden.
                if (!StringUtils.checkServerTextNull(authorModel.getTitle()) && !StringUtils.checkServerTextNull(authorModel.getDept())) {
                    tv_author_job.setVisibility(View.VISIBLE);
                    tv_author_job.setText(authorModel.getTitle() + " / " + authorModel.getDept());
                } else {
                    tv_author_job.setVisibility(View.GONE);
                }
            }
            tv_author_content.setText(bean.getText());

            List<String> pics = bean.getPics();
            GridPicAdapter picAdapter = new GridPicAdapter(mContext);
            gridView.setAdapter(picAdapter);
            gridView.setFocusable(false);
            if (ObjectUtils.isEmpty(pics)) {
                gridView.setVisibility(View.GONE);
            } else {
                picAdapter.setDataSet(pics);
                picAdapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
            }
            tv_time.setText(TimelineUtils.formatTimeCommon(bean.getCreateTime()));
            CommentModel.StatisticsModel statistics = bean.getStatistics();
            // The like count stays hidden unless the statistics report more than zero likes; 0 or
            // missing statistics leave it blank.
            tv_zan.setVisibility(View.GONE);
            if (statistics != null) {
                if (statistics.getThumbUpCount() > 0) {
                    tv_zan.setText(statistics.getThumbUpCount() + "");
                    tv_zan.setVisibility(View.VISIBLE);
                }
            }
            /**
             * 打赏
             */
            if (ToolUtils.strToBool(bean.getIsReward())) {
                // Enabled means already rewarded. onClick opens the reward flow only while
                // tv_reward is disabled.
                tv_reward.setEnabled(true);
                iv_reward.setEnabled(true);
            } else {
                tv_reward.setEnabled(false);
                iv_reward.setEnabled(false);
            }
            /**
             * 是否赞过
             */
            if (ToolUtils.strToBool(bean.getIsThumbUp())) {
                // The enabled state of the like views records whether the user has liked the
                // comment. zan() reads it to choose between cancel and like.
                tv_zan.setEnabled(true);
                iv_zan.setEnabled(true);
            } else {
                tv_zan.setEnabled(false);
                iv_zan.setEnabled(false);
            }
        }
        return headerView;
    }


    private void initIntent() {
        // When no comment id was given, no fetch runs, and initData and the first reply page never
        // start from here.
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mCommentId)) {
            loadCommentGetById(mCommentId);
        }
    }

    /**
     * Guests use the guest getById path. The comment id is appended to the URL as a path segment.
     */
    private void loadCommentGetById(final String mCommentId) {
        String api = Cts.API_COMMON_BASE_URL;
        if (CommentAppLike.getEntryAdapter().isGuest()) {
            api = api + "dap-basepost/guest/comment/getById/";
        } else {
            api = api + "dap-basepost/comment/getById/";
        }

        QuiclyHttpUtils.createMap()
                .get()
                .request(api + mCommentId, CommentResponse.class, new QuiclyHttpUtils.Callback<CommentResponse>() {
                    @Override
                    public void call(boolean isSuccess, CommentResponse data, String status) {
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        if (data != null) {
                            CommentModel commentModel = data.getData();
                            // Only a non-empty comment replaces bean. A failure shows a toast and
                            // keeps the views built from the constructor's bean.
                            if (ObjectUtils.isNotEmpty(commentModel)) {
                                bean = commentModel;
                                /**
                                 * 刷新
                                 */
                                initView();
                                // initData decides from the fresh bean whether to show the comment
                                // or the deleted notice, and in the first case it loads the first
                                // reply page.
                                initData();
                            }
                        }
                    }
                });
    }


    @Override
    public void dismiss() {
        // The keyboard is cleared only while the dialog is on screen. The override runs for the
        // back-arrow buttons and after a comment delete.
        if (CommentDetailDialog.this.isShowing()) {
            CommentOperate.keyBoardCancel(CommentDetailDialog.this);
        }
        super.dismiss();
    }

    /**
     * Without a bean there is nothing to show, so neither layout is toggled and no replies load.
     */
    private void initData() {
        if (bean == null) {
            return;
        }
        showEnableView(commentEnable());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down always restarts from page 0, and the reply-list callback then replaces the
        // adapter's data.
        pageIndex = 0;
        loadReply();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up asks for the next page. If that page comes back empty, loadReply steps pageIndex
        // back.
        pageIndex = pageIndex + 1;
        loadReply();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reply) {
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            // The reply bar and the header's comment row both open the composer in mode 1, which
            // replies to the comment itself.
            showReplyDialog(1, bean.getAuthor().getName(), bean.getId(), null);
        } else if (id == R.id.article_layout) {
            Intent intent = new Intent(mContext, ArticleActivity.class);
            intent.putExtra("id", bean.getPostId());
            mContext.startActivity(intent);
        } else if (id == R.id.reward_layout) {
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            // Rewarding is offered only while not yet rewarded. Once it succeeds, the reward views
            // are enabled, so later taps do nothing.
            if (!tv_reward.isEnabled()) {
                PatientLibraryService service = PatientLibraryPaths.SERVICE_PATIENT_LIBRARY.navigation();
                // Type 2 plus the comment and author ids and the author's avatar and name go to
                // the healthy-bean reward dialog from the patient library service.
                service.showHealthyBeanRewardDialog((FragmentActivity) mContext, 2, bean.getId(), bean.getAuthor().getId(), bean.getAuthor().getHeadPic(), bean.getAuthor().getName(), new PatientLibraryService.CallBack() {
                    @Override
                    public void onSuccessful() {
                        tv_reward.setEnabled(true);
                        iv_reward.setEnabled(true);
                        // The event carries the comment id, COMMENT_TYPE and true, so lists that
                        // show this comment can mark it as rewarded.
                        EventBus.getDefault().post(new RefreshCommentItem(bean.getId(), CommentDetailDialog.this.COMMENT_TYPE, true));
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        } else if (id == R.id.zan_layout) {
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            // The header like uses type 2 and the comment id through the public overload.
            zan(iv_zan, tv_zan, 2);
        } else if (id == R.id.comment_layout) {
            if (LoginHelper.checkGuestLogin(mContext)) {
                return;
            }
            showReplyDialog(1, bean.getAuthor().getName(), bean.getId(), null);
        }
    }


    /**
     * 更多--帖子或评论长按数据集合
     */
    public void operateCommentDialog(final CommentModel model) {
        // The menu items come from getCommentMoreActionItems for this model, and the picked label
        // goes to doMoreActionComment.
        ArrayList<String> items = getCommentMoreActionItems(model);
        TikTopBottomDialog tikTopBottomDialog = new TikTopBottomDialog(mContext, items);
        tikTopBottomDialog.setTikTopBottomDialogCallBack(new TikTopBottomDialogCallBack() {
            @Override
            public void onCallBack(String content) {
                doMoreActionComment(content, model);
            }
        });
        tikTopBottomDialog.show();
    }


    /**
     * Guests stop at the login check. The four reason strings are offered, and the chosen label is
     * sent as the reason text.
     */
    public void reportDialog(String id, int type) {
        if (LoginHelper.checkGuestLogin(mContext)) {
            return;
        }
        mReportArray = new String[]{"广告或垃圾信息", "色情低俗内容", "违法信息", "其他"};
        List<String> strings = Arrays.asList(mReportArray);
        ArrayList<String> items = new ArrayList<>(strings);
        TikTopBottomDialog tikTopBottomDialog = new TikTopBottomDialog(mContext, items);
        tikTopBottomDialog.setTikTopBottomDialogCallBack(new TikTopBottomDialogCallBack() {
            @Override
            public void onCallBack(String content) {
                ReportModel reportModel = new ReportModel();
                reportModel.setDataId(id);
                reportModel.setReason(content);
                // Every report built here uses type 2 and carries the id given to this method.
                reportModel.setType(2);
                loadCheckReport(reportModel);
            }
        });
        // This dialog closes before the reason picker opens, so the picker is the only dialog on
        // screen.
        CommentDetailDialog.this.dismiss();
        tikTopBottomDialog.show();
    }

    /**
     * 举报
     */
    private void loadCheckReport(final ReportModel r) {
        // Posts the report as a JSON body, and the toast shows the result either way.
        QuiclyHttpUtils.createMap().setRequestJson(r)
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/check/report", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                    }
                });
    }


    /**
     * Removes the collection by target id with a GET. This and addCommentCollection rely on the
     * spinner the collect row showed before calling.
     */
    public void deleteCommentCollect(final CommentModel bean) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("targetId", bean.getId())
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        // Local state changes only after the server confirms, so a failed request
                        // leaves the flag and icon as they were.
                        bean.setIsCollected("false");
                        iv_collect.setBackgroundResource(R.drawable.community_coleect_normal);
                        ToastUtil.showToast(mContext, "取消收藏成功");
                    }
                });
    }


    public void addCommentCollection(final CommentModel bean) {

        // The submit object always carries source 2, type 2 and user type 1, with the comment id
        // as its target.
        CollectionSubmitVo vo = new CollectionSubmitVo();
        vo.setSource(2);
        vo.setTargetId(bean.getId());
        vo.setType(2);
        vo.setUserType(1);
        QuiclyHttpUtils.createMap().setRequestJson(JsonMananger.beanToJson(vo))
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/add", CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                    @Override
                    public void call(boolean isSuccess, CommonResponse data, String status) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        bean.setIsCollected("true");
                        iv_collect.setBackgroundResource(R.drawable.community_coleect_press);
                        ToastUtil.showToast(mContext, "收藏成功");
                    }
                });
    }


    /**
     * Same confirm and cancel flow as the reply delete, but confirming deletes the whole comment.
     */
    public void delDialog(CommentModel data) {
        final MessageDialog messageDialog = new MessageDialog(mContext, null, mContext.getResources().getString(R.string.qa_search_cancel),
                mContext.getResources().getString(R.string.common_confirm),
                mContext.getResources().getString(R.string.aq_delete_confirm), false);
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                loadCommentDelete(data);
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


    /**
     * Sends the post id, the comment id and the routing key "community" as GET parameters. Unlike
     * the other requests, no spinner is shown.
     */
    private void loadCommentDelete(final CommentModel replyModel) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("postId", replyModel.getPostId())
                .put("id", replyModel.getId())
                .put("routingKey", "community")
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/comment/delete", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        // The toast shows on both outcomes, with the server message or the fixed
                        // failure text.
                        ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                        if (!isSuccess) {
                            return;
                        }
                        // After a successful delete, event code 1 with the comment id goes out
                        // before the dialog closes.
                        isDelete = true;
                        EventBus.getDefault().post(new TikTopEventBus(1, replyModel.getId()));
                        dismiss();
                    }
                });
    }

    /**
     * 更多--帖子或评论长按数据集合
     *
     * @return
     */
    public ArrayList<String> getCommentMoreActionItems(CommentModel model) {
        // "复制" always comes first; the author gets "删除" next, everyone else gets "举报".
        ArrayList<String> items = new ArrayList<>();
        items.add("复制");
        if (isAuthor(model.getAuthor())) {
            items.add("删除");
        } else {
            items.add("举报");
        }
        return items;
    }

    /**
     * The stored user id defaults to "0". A match needs a non-blank author id equal to it, so a
     * missing author or blank id never counts as the current user.
     */
    private boolean isAuthor(AuthorModel author) {
        String userId = UserSp.getUserId("0");
        if (author != null) {
            String id = author.getId();
            if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(id) && id.equals(userId)) {
                return true;
            }
        }
        return false;
    }


    private void showReplyDialog(int type, String name, String id, ReplyModel data) {
        // The callback is set only if the composer has none yet, so repeated opens reuse it. After
        // each added reply it resets to page 0, refetches the comment, and reloads replies.
        if (fixedNiceDialog.getReplyAddCallback() == null) {
            fixedNiceDialog.setReplyAddCallback(new CommentReplyDialog.ReplyAddCallback() {
                @Override
                public void replyAddCall(BaseResponse baseResponse) {
                    /***
                     * 评论回复页面，评论详情页刷新
                     */
                    pageIndex = 0;
                    if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mCommentId)) {
                        loadCommentGetById(mCommentId);
                    }
                    loadReply();
                }
            });
        }
        fixedNiceDialog.showReplyDialog(type, name, id, data);
    }


    /**
     * Likes or unlikes the comment itself, using the bean's id as the target.
     */
    public void zan(ImageView iv_zan, TextView tv_zan, int type) {
        zan(iv_zan, tv_zan, type, bean.getId());
    }

    /**
     * A null count view makes this return early, so no request runs and no spinner appears.
     * Otherwise the spinner shows here and loadUpAndDown's callback dismisses it.
     */
    private void zan(ImageView iv_zan, TextView tv_zan, int type, String targetId) {
        if (tv_zan == null) {
            return;
        }
        ProgressDialogUtil.show(mDialog);
        // An enabled count view means the target is already liked, so this press cancels; a
        // disabled one sends a new like.
        if (tv_zan.isEnabled()) {
            loadUpAndDown("dap-basepost/action/cancelUp", iv_zan, tv_zan, targetId, type);
        } else {
            loadUpAndDown("dap-basepost/action/thumbUp", iv_zan, tv_zan, targetId, type);
        }
    }

    /**
     * The icon is optional, but the count view is required: a null tv_zan would throw here.
     */
    private void setZan(ImageView iv_zan, TextView tv_zan, int finalCount, boolean enable) {
        if (iv_zan != null) {
            iv_zan.setEnabled(enable);
        }
        tv_zan.setText(finalCount + "");
        tv_zan.setEnabled(enable);
    }

    /**
     * Sends the routing key "community", the target id and the type as JSON to the community base
     * URL with the chosen action path.
     */
    private void loadUpAndDown(final String api, final ImageView iv_zan, final TextView tv_zan, final String targetId, final int type) {
        ThumbUpModel model = new ThumbUpModel();
        model.setRoutingKey("community");
        model.setTargetId(targetId);
        model.setType(type);
        QuiclyHttpUtils.createMap()
                .setRequestJson(model)
                .request(Cts.API_BASE_COMMUNITY_URL + api, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        ProgressDialogUtil.dismiss(mDialog);
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        int finalCount;
                        // Which action succeeded is read from the path string passed in, so it
                        // must match these literals exactly.
                        if (api.equals("dap-basepost/action/cancelUp")) {
                            // The new count is taken from the visible text, which must parse as an
                            // integer or parseInt throws. It is floored at 0: "3" becomes 2, and
                            // "1" becomes 0, which also hides the count.
                            finalCount = Integer.parseInt(tv_zan.getText().toString().trim()) - 1;
                            finalCount = finalCount < 0 ? 0 : finalCount;
                            if (finalCount == 0) {
                                if (tv_zan != null) {
                                    tv_zan.setVisibility(View.GONE);
                                }
                            }
                            setZan(iv_zan, tv_zan, finalCount, false);
                            // The event carries the target id, type 2, the new liked state and the
                            // new count, so other lists can match this screen.
                            EventBus.getDefault().post(new RefreshCommentItem(targetId, 2,
                                    false, finalCount));

                        } else if (api.equals("dap-basepost/action/thumbUp")) {
                            // A like adds one to the shown count, so "0" becomes 1, and always
                            // makes the count visible.
                            finalCount = Integer.parseInt(tv_zan.getText().toString().trim()) + 1;
                            finalCount = finalCount < 0 ? 0 : finalCount;
                            if (tv_zan != null) {
                                tv_zan.setVisibility(View.VISIBLE);
                            }
                            setZan(iv_zan, tv_zan, finalCount, true);
                            EventBus.getDefault().post(new RefreshCommentItem(targetId, 2,
                                    true, finalCount));
                        }
                    }
                });
    }


    /**
     * Guests use the guest reply-list path. The request carries the comment id, current page index
     * and page size (20).
     */
    private void loadReply() {
        String api = Cts.API_BASE_COMMUNITY_URL;
        if (LoginHelper.isGuest()) {
            api = api + "dap-basepost/guest/reply/list";
        } else {
            api = api + "dap-basepost/reply/list";
        }
        QuiclyHttpUtils.createMap()
                .get()
                .put("commentId", bean.getId())
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .request(api, ReplyListResponse.class, new QuiclyHttpUtils.Callback<ReplyListResponse>() {
                    @Override
                    public void call(boolean isSuccess, ReplyListResponse data, String status) {
                        // The refresh indicator stops first, so it never stays spinning, even
                        // after a failed request.
                        recyclerView.onRefreshComplete();
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        if (data != null) {
                            ReplyListModel data1 = data.getData();
                            if (data1 != null) {
                                // The page index from the server replaces the local one; the pull
                                // handlers only set the page they ask for.
                                pageIndex = data1.getPageIndex();
                                List<ReplyModel> pageData = data1.getPageData();
                                if (pageData != null) {
                                    // Page 0 replaces all rows, which covers pull-down and reloads
                                    // after a new reply. Any other page is added to the end.
                                    if (pageIndex == 0) {
                                        adapter.replaceData(pageData);
                                    } else {
                                        adapter.addData(pageData);
                                    }
                                }
                                // An empty later page steps back, so the next pull-up asks for it
                                // again.
                                if (pageIndex > 0 && (pageData == null || pageData.size() == 0)) {
                                    pageIndex = pageIndex - 1;
                                }
                                // The total comes from the server on each successful response that
                                // has data, and loadReplyDelete lowers it locally between loads.
                                mTotal = data1.getTotal();
                            }
                        }
                    }
                });
    }

    /**
     * Builds and posts a new reply. When type equals REPORT_TYPE, the first element of t is the
     * reply being answered; otherwise the reply goes to the comment with type 1.
     */
    private void loadReplyAdd(FixedNiceDialog dialog, String content, int type, ReplyModel... t) {
        ReplyAddModel replyAddModel = new ReplyAddModel();
        if (type == REPORT_TYPE) {
            if (t != null) {
                // When type is REPORT_TYPE, t must hold at least one element, or t[0] throws. The
                // target's id goes into toReplyId, and the author's id and name are copied only
                // when the author is present.
                ReplyModel replyModel = t[0];
                replyAddModel.setToReplyId(replyModel.getId());
                replyAddModel.setType(2);
                AuthorModel author = replyModel.getAuthor();
                if (author != null) {
                    replyAddModel.setToUserId(author.getId());
                    replyAddModel.setToUserName(author.getName());
                }
            }
        } else {
            replyAddModel.setType(1);
        }
        // Every reply, of either kind, is attached to the current comment's id with user type 1.
        replyAddModel.setCommentId(bean.getId());
        replyAddModel.setContent(content);
        replyAddModel.setUserType(1);
        QuiclyHttpUtils.createMap().setRequestJson(replyAddModel)
                .request(Cts.API_BASE_COMMUNITY_URL + "dap-basepost/reply/add", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSuccess, BaseResponse data, String status) {
                        if (!isSuccess) {
                            ToastUtils.showShort(data == null ? "请求数据失败！" : data.getResultMsg());
                            return;
                        }
                        // The composer closes, and its keyboard is hidden, only while its dialog
                        // is showing.
                        if (fixedNiceDialog != null) {
                            Dialog dialog = fixedNiceDialog.getDialog();
                            if (dialog != null && dialog.isShowing()) {
                                CommentOperate.keyBoardCancel(dialog);
                                fixedNiceDialog.dismiss();
                            }
                        }
                        /**
                         * 评论详情页更新
                         */
                        EventBus.getDefault().post(new TikTopEventBus(4, bean.getId()));
                        /***
                         * 评论回复页面，评论详情页刷新
                         */
                        pageIndex = 0;
                        // Event code 4 with the comment id goes out first. Then the page resets,
                        // so the reloaded first page replaces the list and the refetch updates the
                        // header counts.
                        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mCommentId)) {
                            loadCommentGetById(mCommentId);
                        }
                        loadReply();
                    }
                });
    }

    /**
     * Shows either the comment and its replies, loading page 0 of replies, or the deleted notice
     * with the data hidden and no request sent.
     */
    private void showEnableView(boolean enable) {
        if (enable) {
            article_delete_layout.setVisibility(View.GONE);
            data_layout.setVisibility(View.VISIBLE);
            loadReply();
        } else {
            article_delete_layout.setVisibility(View.VISIBLE);
            data_layout.setVisibility(View.GONE);
            tv_content.setText("该评论被删除了 T T");
        }
    }


    /**
     * A missing bean or a false enable flag both count as deleted.
     */
    private boolean commentEnable() {
        return bean == null ? false : ToolUtils.strToBool(bean.getEnable());
    }
}
