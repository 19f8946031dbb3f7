/*
 * Shows one comment with its paged replies, and lets the user like, collect, reward, report, copy
 * or delete the comment and its replies. The comment comes from the serialized EXTRA_BEAN extra,
 * from a server fetch by EXTRA_ID, or from both; a successful fetch replaces the comment and runs
 * initView and initData again. initData shows either the reply list or a "deleted" layout, and the
 * list is filled page by page through loadReply from both pull directions. A single AlertView
 * serves the comment action sheet and the report reasons, and mDialogType tells them apart.
 * Leaving the page returns the first replies, the total, the comment id and a delete flag to the
 * caller.
 */
package com.bellalia.comments.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.actionsheet.VaribleActionSheet;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.R;
import com.bellalia.comments.adapter.GridPicAdapter;
import com.bellalia.comments.adapter.ReplyAdapter;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.CommentResponse;
import com.bellalia.comments.model.ReplyListModel;
import com.bellalia.comments.model.ReplyListResponse;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.comments.model.ReportModel;
import com.bellalia.comments.utils.CommentOperate;
import com.bellalia.comments.utils.CommentRequest;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.comments.utils.StatusBarTools;
import com.bellalia.comments.utils.VirtualKeyUtils;
import com.bellalia.comments.widget.dialog.CommentReplyDialog;
import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.FrameAnimation;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.alertview.AlertView;
import com.bellalia.common.widget.alertview.OnItemClickListener;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.patientcommunity.event.RefreshCommentItem;
import com.bellalia.router.patientCommunity.proxy.PatientCommunityPaths;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述:评论详情页
 */
public class CommentDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * The comment on display, from the intent or replaced by loadCommentGetById. initView returns
     * before wiring the header, list and reply bar while it is null, so the handlers that
     * dereference it only exist once it is set.
     */
    private CommentModel bean;
    /**
     * Id from EXTRA_ID. When it is not blank the comment is fetched by it on start and again after
     * each posted reply, and onBackPressed falls back to it as the result's commentId when bean is
     * null.
     */
    private String mCommentId;

    private View article_delete_layout;
    private TextView tv_content;

    // Header
    private TextView tv_reward;
    private ImageView iv_reward;
    private ImageView iv_zan;
    private TextView tv_zan;
    private ImageView iv_collect;

    private TextView tv_reply;

    /**
     * Zero-based reply page. Pull-down sets it to 0 and pull-up adds 1, then loadReply overwrites
     * it with the page index the server echoes; 0 means the list is replaced rather than appended.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Total reply count reported by the server. A successful reply delete lowers it by one, and it
     * is returned as the "total" extra.
     */
    private int mTotal;

    private PullToRefreshRecyclerView recyclerView;
    private ReplyAdapter adapter;
    private View data_layout;
    /**
     * Reply input dialog, created once in onCreate. showReplyDialog and dismissNiceDialog both go
     * through this one instance.
     */
    private CommentReplyDialog fixedNiceDialog;

    /**
     * 是否显示评论框
     */
    private boolean showDialog;
    /**
     * True when the device has a navigation bar. alertShow then gives the action sheet a bottom
     * margin of 25.
     */
    private boolean hasVirtualKey;
    /**
     * The comment the comment action sheet was opened for. The AlertView item callback reads it
     * back when an item is picked.
     */
    private CommentModel mCommentData;

    /**
     * Values for mDialogType. REPORT_TYPE is also what doCommentMoreAction passes to the server as
     * the report type.
     */
    private final int COMMENT_TYPE = 1;
    private final int REPORT_TYPE = 2;
    /**
     * 1：评论更多弹窗,2:举报弹窗
     */
    private int mDialogType;
    /**
     * Titles of the open comment sheet, indexed by the position the AlertView reports.
     */
    private List<String> mTitleList;
    /**
     * Report reasons, report target id and report type, stored by reportDialog so the shared
     * AlertView callback can build the ReportModel.
     */
    private String[] mReportArray;
    private String mReportId;
    private int mReportType;

    /**
     * Set only after the server confirms deletion of the comment, and returned as the "delete"
     * extra.
     */
    private boolean isDelete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarTools.StatusBarLightMode(this, StatusBarTools.StatusBarLightMode(this));
        setContentView(R.layout.comment_activity_reply_detail);

        setTheme(R.style.ActionSheetStyleiOS7);

        if (VirtualKeyUtils.checkDeviceHasNavigationBar(this))
            hasVirtualKey = true;

        // Must run before initView, because initView returns early without a bean. When only an id
        // is given, the fetch callback runs initView and initData again later.
        initIntent();

        initView();
        initData();
        // Built after initData, so it exists before any click or the auto-open below can call
        // showReplyDialog.
        fixedNiceDialog = new CommentReplyDialog(this);

        // Auto-opens the reply box only when the caller asked for it, a bean came with the intent
        // and the user is not a guest.
        if (showDialog && bean != null && !CommentAppLike.getEntryAdapter().isGuest())
            showReplyDialog(1, bean.getAuthor().getName(), bean.getId(), null);
    }


    /**
     * Does nothing until the comment is known. The comment's enable flag then chooses between the
     * reply list and the deleted notice.
     */
    private void initData() {
        if (bean == null) return;
        showEnableView(commentEnable());
    }

    /**
     * 展示布局
     *
     * @param enable
     */
    private void showEnableView(boolean enable) {
        // The enabled path shows the loading indicator and requests the current page. loadReply's
        // callback dismisses the indicator.
        if (enable) {
            article_delete_layout.setVisibility(View.GONE);
            data_layout.setVisibility(View.VISIBLE);
            showDilog();
            loadReply();
        } else {
            article_delete_layout.setVisibility(View.VISIBLE);
            data_layout.setVisibility(View.GONE);
            tv_content.setText("该评论被删除了 T T");
        }
    }

    private boolean commentEnable() {
        if (bean == null)
            return false;
        // The enable flag is a string, compared to "true" without case. Null or any other value
        // counts as deleted.
        return "true".equalsIgnoreCase(bean.getEnable());
    }

    private void loadReply() {
        // Guests and signed-in users use different list endpoints. The comment id, page and page
        // size of 20 are sent as query values.
        String url = CommentAppLike.getEntryAdapter().isGuest() ? "dap-basepost/guest/reply/list" : "dap-basepost/reply/list";
        QuiclyHttpUtils.createMap()
                .get()
                .put("commentId", bean.getId())
                .put("pageIndex", pageIndex)
                .put("pageSize", pageSize)
                .request(Cts.API_BASE_COMMUNITY_URL + url, ReplyListResponse.class, new QuiclyHttpUtils.Callback<ReplyListResponse>() {
                    @Override
                    public void call(boolean success, ReplyListResponse response, String msg) {
                        // The loading indicator and the pull-to-refresh spinner are stopped before
                        // success is checked, so they also stop on failure.
                        dismissDialog();
                        recyclerView.onRefreshComplete();
                        if (!success) {
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        if (response != null) {
                            ReplyListModel data = response.getData();
                            if (data != null) {
                                // The server's page index replaces the local one. Page 0 replaces
                                // the list, for the first load or a pull-down; any other page is
                                // appended. Example: pull-up from page 0 asks for page 1, the
                                // server answers page 1, and its 20 replies are added below.
                                pageIndex = data.getPageIndex();
                                List<ReplyModel> pageData = data.getPageData();
                                // A null page leaves the list as it was, but the total below is
                                // still updated.
                                if (pageData != null) {
                                    if (0 == pageIndex) {
                                        adapter.replaceData(pageData);
                                    } else {
                                        adapter.addData(pageData);
                                    }
                                }
                                mTotal = data.getTotal();
                            }
                        }

                    }
                });
    }

    private void initView() {
        // Wired before the bean check so the back button works even while the comment is still
        // loading. A later call from the fetch callback builds a new adapter and header view.
        findViewById(R.id.backBtn).setOnClickListener(this);
        if (bean == null) return;

        article_delete_layout = findViewById(R.id.article_delete_layout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        data_layout = findViewById(R.id.data_layout);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recycler_view);
        // BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setOnRefreshListener(this);

        RecyclerView mRecyclerView = recyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new ReplyAdapter(this);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Long press opens the reply sheet: the user's own reply gets delete and copy, any
                // other reply only copy. A reply without an author opens nothing. Returning false
                // does not consume the event.
                final ReplyModel item = (ReplyModel) adapter.getItem(position);
                AuthorModel author = item.getAuthor();
                if (null != author) {
                    if (isAuthor(author)) {
                        deleteReplyDialog(item, true);
                    } else {
                        deleteReplyDialog(item, false);
                    }
                }
                return false;
            }
        });
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guests get the login prompt and nothing else happens.
                if (CommentAppLike.getEntryAdapter().checkGuestLogin(CommentDetailActivity.this)) {
                    return;
                }
                final int viewId = view.getId();
                final ReplyModel item = (ReplyModel) adapter.getItem(position);

                if (viewId == R.id.reply_zan_layout) {
                    //点赞
                    int childCount = adapter.getHeaderLayout().getChildCount();
                    position += childCount;

                    ImageView iv_reply_zan = (ImageView) adapter.getViewByPosition(position, R.id.iv_reply_zan);
                    TextView tv_reply_zan = (TextView) adapter.getViewByPosition(position, R.id.tv_reply_zan);
                    // The like request takes a CommentModel, so a temporary one is built from the
                    // reply's id and statistics, with empty statistics when the reply has none.
                    // Type 3 is used for replies, and the header uses 2 for the comment.
                    CommentModel reply = new CommentModel();
                    reply.setId(item.getId());
                    reply.setStatistics(item.getStatistics() == null ? new CommentModel.StatisticsModel() : item.getStatistics());
                    CommentRequest.zan(CommentDetailActivity.this, iv_reply_zan, tv_reply_zan, 3, reply);
                } else if (viewId == R.id.reply_reply_layout) {
                    // Replying to a reply still passes the comment author's name and the comment
                    // id. The reply itself goes in as the data argument.
                    showReplyDialog(2, bean.getAuthor().getName(), bean.getId(), item);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The comment itself is rendered as the adapter's header, so it scrolls together with the
        // replies.
        View view = getHeaderView();
        adapter.addHeaderView(view);

        tv_reply = (TextView) findViewById(R.id.tv_reply);
        // The bottom reply bar is labelled with the comment author's name and opens the same reply
        // dialog as the comment row.
        tv_reply.setText("回复" + (bean == null ? "" : bean.getAuthor().getName()) + "：");
        tv_reply.setOnClickListener(this);

    }

    private void deleteReplyDialog(final ReplyModel item, boolean isAuthor) {
        // The titles list is kept so the index the sheet reports maps back to its text, which
        // doMoreAction dispatches on.
        final ArrayList<String> titles = getReplyMoreActionItems(isAuthor);
        VaribleActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(new VaribleActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(VaribleActionSheet actionSheet, int index) {
                        String actionString = titles.get(index);
                        doMoreAction(actionString, item);
                    }

                    @Override
                    public void onDismiss(VaribleActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    private void doMoreAction(String action, final ReplyModel item) {
        // Matches on the visible title text, so these strings must stay equal to the ones from
        // getReplyMoreActionItems.
        if ("删除".equals(action)) {
            delDialog(item);
        } else if ("复制".equals(action)) {
            ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the reply's own text to the clipboard. The comment sheet copies the comment
            // text instead.
            ClipData clipData = ClipData.newPlainText("Label", item.getContent());
            cm.setPrimaryClip(clipData);
            ToastUtil.show(this, "复制成功");
        }
    }

    private void delDialog(final ReplyModel item) {
        final MessageDialog messageDialog = new MessageDialog(this, null, getResources().getString(
                R.string.qa_search_cancel), getResources().getString(R.string.common_confirm),
                getResources().getString(R.string.aq_delete_confirm), false);
        // The second button confirms: it closes the dialog, shows loading and sends the delete.
        // The first button only closes it.
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                showDilog();
                loadReplyDelete(item);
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

    private void loadReplyDelete(final ReplyModel item) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("id", item.getId())
                .put("commentId", bean.getId())
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/reply/delete", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        // The server message, or a generic failure text, is shown whatever the
                        // result.
                        dismissDialog();
                        ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                        if (!success) return;
                        // On success the same reply object is removed from the adapter's list, the
                        // total drops by one and the whole list is redrawn.
                        adapter.getData().remove(item);
                        mTotal -= 1;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private ArrayList<String> getShowingActions(List<String> actionsStr) {
        ArrayList<String> actions = new ArrayList<>();
        for (String action : actionsStr) {
            switch (action) {
                case "收藏":
                    actions.add("action_restore_cancel");
                    break;
                case "取消收藏":
                    actions.add("action_restore");
                    break;
                case "删除":
                    actions.add("action_delete");
                    break;
                default:
                    break;
            }
        }
        return actions;
    }

    public ArrayList<String> getReplyMoreActionItems(boolean isAuthor) {
        // Delete is only offered on the user's own reply and comes first. Copy is always offered,
        // so the sheet has one or two items.
        ArrayList<String> actions = new ArrayList<>();
        if (isAuthor)
            actions.add("删除");
        actions.add("复制");
        return actions;
    }

    /**
     * 获取头部View
     *
     * @return
     */
    private View getHeaderView() {
        // Inflated with the list's parent for layout parameters but not attached (false). The
        // adapter attaches it as its header.
        View view = getLayoutInflater().inflate(R.layout.community_item_reply_header, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_author_avatar);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_author_name);
        TextView tv_job = (TextView) view.findViewById(R.id.tv_author_job);
        TextView tv_reply_content = (TextView) view.findViewById(R.id.tv_author_content);
        NoScrollerGridView grid_view = (NoScrollerGridView) view.findViewById(R.id.grid_view);
        ImageView mTopIv = (ImageView) view.findViewById(R.id.post_top_iv);

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the author's user page with the comment's user type,
                // author id and head picture.
                CommentAppLike.getEntryAdapter().jumpUserPageActivity(CommentDetailActivity.this, bean.getUserType(), bean.getAuthor().getId(),
                        bean.getAuthor().getHeadPic(), "");
            }
        });

        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        tv_reward = (TextView) view.findViewById(R.id.tv_reward);
        iv_reward = (ImageView) view.findViewById(R.id.iv_reward);

        iv_zan = (ImageView) view.findViewById(R.id.iv_zan);
        iv_collect = (ImageView) view.findViewById(R.id.iv_collect);
        // The collected flag is a string compared to "true". It sets the pressed or normal collect
        // icon.
        if ("true".equalsIgnoreCase(bean.getIsCollected())) {
            iv_collect.setBackgroundResource(R.drawable.community_coleect_press);
        } else {
            iv_collect.setBackgroundResource(R.drawable.community_coleect_normal);
        }

        tv_zan = (TextView) view.findViewById(R.id.tv_zan);

        // The like and comment rows go to onClick. The reward row is only shown, and only wired,
        // when the entry adapter says rewards are needed.
        view.findViewById(R.id.zan_layout).setOnClickListener(this);
        view.findViewById(R.id.comment_layout).setOnClickListener(this);


        View rewardLayout = view.findViewById(R.id.reward_layout);
        boolean needReward = CommentAppLike.getEntryAdapter().isNeedReward();
        if (needReward) {
            rewardLayout.setVisibility(View.VISIBLE);
            rewardLayout.setOnClickListener(this);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }

        view.findViewById(R.id.community_detail_header_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Guests get the login prompt and the long press is not consumed. Others get the
                // comment action sheet.
                if (CommentAppLike.getEntryAdapter().checkGuestLogin(CommentDetailActivity.this)) {
                    return false;
                }
                operateCommentDialog(bean);
                return true;
            }
        });

        view.findViewById(R.id.collect_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the bean's current flag. The success callbacks update that
                // flag, so the next tap does the opposite.
                if ("true".equalsIgnoreCase(bean.getIsCollected())) {
                    deleteCommentCollect(bean);
                } else {
                    addCommentCollection(bean);
                }
            }
        });

        //////////////////数据填充////////////////////
        if (bean == null) return view;

        final AuthorModel author = bean.getAuthor();
        if (null != author) {
            GlideUtils.loadCircle(this, author.getHeadPic(), iv_avatar);
            tv_name.setText(author.getName());
            // The job line is shown only when both title and department pass the server-null
            // check, and reads as "title / dept".
            if (!StringUtils.checkServerTextNull(author.getTitle()) && !StringUtils.checkServerTextNull(author.getDept())) {
                tv_job.setVisibility(View.VISIBLE);
                tv_job.setText(author.getTitle() + " / " + author.getDept());
            } else {
                tv_job.setVisibility(View.GONE);
            }
        }

        tv_reply_content.setText(bean.getText());
        final List<String> pics = bean.getPics();
        GridPicAdapter gridPicAdapter = new GridPicAdapter(mContext);
        grid_view.setAdapter(gridPicAdapter);
        grid_view.setFocusable(false);
        // The picture grid is hidden when the picture list is null or empty.
        if (ObjectUtils.isEmpty(pics)) {
            grid_view.setVisibility(View.GONE);
        } else {
            gridPicAdapter.setDataSet(pics);
            gridPicAdapter.notifyDataSetChanged();
            grid_view.setVisibility(View.VISIBLE);
        }
        tv_time.setText(TimelineUtils.formatTimeCommon(bean.getCreateTime()));
        CommentModel.StatisticsModel statistics = bean.getStatistics();
        // The like count defaults to 0 when statistics are missing, and the count text is hidden
        // at 0.
        int zanNum = 0;
        if (null != statistics) {
            zanNum = statistics.getThumbUpCount();
        }
        tv_zan.setText(ConvertComments.convertNum(zanNum));
        if (zanNum > 0) {
            tv_zan.setVisibility(View.VISIBLE);
        } else {
            tv_zan.setVisibility(View.GONE);
        }

        // The enabled state of the reward views records whether this user already rewarded.
        // onClick reads tv_reward.isEnabled() and only offers a reward while it is false.
        if ("true".equalsIgnoreCase(bean.getIsReward())) {
            tv_reward.setEnabled(true);
            iv_reward.setEnabled(true);
        } else {
            tv_reward.setEnabled(false);
            iv_reward.setEnabled(false);
        }

        // In the same way, enabled like views mark a comment the user has already liked.
        if ("true".equalsIgnoreCase(bean.getIsThumbUp())) {
            tv_zan.setEnabled(true);
            iv_zan.setEnabled(true);
        } else {
            tv_zan.setEnabled(false);
            iv_zan.setEnabled(false);
        }
        int upComment = bean.getUpComment();
        // The top marker is shown only when upComment equals 1.
        mTopIv.setVisibility(upComment == 1 ? View.VISIBLE : View.GONE);
        return view;
    }

    private void initIntent() {
        Intent it = getIntent();
        // A non-blank EXTRA_ID starts a fetch even when a bean was also passed. The fetched
        // comment then replaces that bean and rebuilds the views.
        mCommentId = it.getStringExtra("EXTRA_ID");

        bean = (CommentModel) it.getSerializableExtra("EXTRA_BEAN");
        showDialog = it.getBooleanExtra("EXTRA_SHOW_COMMENT_DIALOG", false);
        if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mCommentId)) {
            loadCommentGetById(mCommentId);
        }
    }

    /**
     * @param id 帖子评论ID
     */
    private void loadCommentGetById(final String id) {
        // The guest or member endpoint gets the id appended as the last path segment.
        String url = Cts.API_COMMON_BASE_URL +
                (CommentAppLike.getEntryAdapter().isGuest() ? "dap-basepost/guest/comment/getById/" : "dap-basepost/comment/getById/");
        QuiclyHttpUtils.createMap()
                .get()
                .request(url + id, CommentResponse.class, new QuiclyHttpUtils.Callback<CommentResponse>() {
                    @Override
                    public void call(boolean success, CommentResponse response, String msg) {
                        dismissDialog();
                        if (!success) {
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }
                        if (null != response) {
                            CommentModel bean = response.getData();
                            // The local variable shadows the field, hence the qualified names. A
                            // non-empty result replaces the field, then initView and initData
                            // rebuild the adapter and header and load the replies again.
                            if (ObjectUtils.isNotEmpty(bean)) {
                                CommentDetailActivity.this.bean = bean;
                                CommentDetailActivity.this.initView();
                                CommentDetailActivity.this.initData();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down goes back to the first page, which replaces the list.
        pageIndex = 0;
        loadReply();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up asks for the next page, which is appended when the server returns it.
        pageIndex++;
        loadReply();
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // Back and the article link work for guests. Every other click first goes through the
        // guest login check.
        if (i1 == R.id.backBtn) {
            onBackPressed();
        } else if (i1 == R.id.article_layout) {
            PatientCommunityPaths.ArticleActivity.create().setId(bean.getPostId()).start(mContext);
        } else {
            if (CommentAppLike.getEntryAdapter().checkGuestLogin(CommentDetailActivity.this)) {
                return;
            }
            if (i1 == R.id.tv_reply) {
                showReplyDialog(1, bean.getAuthor().getName(), bean.getId(), null);

            } else if (i1 == R.id.reward_layout) {
                // A reward is offered only while the comment is not yet rewarded. Success marks
                // the views as rewarded, plays the paid animation and posts a RefreshCommentItem
                // with the comment id, 1 and true on the default EventBus. Failure changes
                // nothing.
                if (!tv_reward.isEnabled()) {
                    PatientLibraryPaths.SERVICE_PATIENT_LIBRARY.navigation().showHealthyBeanRewardDialog(this, 2, bean.getId(), bean.getAuthor().getId(), bean.getAuthor().getHeadPic(), bean.getAuthor().getName(), new PatientLibraryService.CallBack() {
                        @Override
                        public void onSuccessful() {
                            tv_reward.setEnabled(true);
                            iv_reward.setEnabled(true);
                            showPaidAnim();
                            EventBus.getDefault().post(new RefreshCommentItem(bean.getId(), 1, true));
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }

            } else if (i1 == R.id.zan_layout) {
                // Like request for the comment itself, with type 2 and the header's like views.
                CommentRequest.zan(CommentDetailActivity.this, iv_zan, tv_zan, 2, bean);
            } else if (i1 == R.id.comment_layout) {
                showReplyDialog(1, bean.getAuthor().getName(), bean.getId(), null);
            }
        }
    }

    private void showPaidAnim() {
        // Shows a dialog that plays the frame animation made from getRes and dismisses itself when
        // the animation ends. A touch outside does not close it.
        NiceDialog.init()
                .setLayoutId(R.layout.comment_dialog_paid)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convertView(ViewHolder holder, final BaseNiceDialog baseNiceDialog) {
                        ImageView iv_anim = (ImageView) holder.getView(R.id.iv_anim);
                        FrameAnimation frameAnimation = new FrameAnimation(iv_anim, getRes(), 50, false);
                        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                            @Override
                            public void onAnimationEnd() {
                                baseNiceDialog.dismiss();
                            }

                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationRepeat() {
                            }
                        });
                    }
                }).setMargin(0).setOutCancel(false).show(getSupportFragmentManager());
    }

    private int[] getRes() {
        // Reads every drawable id from the "paid" array in order, giving -1 for any entry that is
        // not a resource. The TypedArray is recycled once the ids are copied.
        TypedArray ar = getResources().obtainTypedArray(R.array.paid);
        int len = ar.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = ar.getResourceId(i, -1);
        }
        ar.recycle();
        return resId;
    }

    //长按评论内容-----------------------------------------------------------------------------------------------------------

    /**
     * 长按评论更多弹框
     *
     * @param data
     */
    public void operateCommentDialog(final CommentModel data) {

        // Type, titles and comment are stored in fields before the sheet opens, because the shared
        // AlertView callback reads them to dispatch the pick.
        ArrayList<String> titlesList = getCommentMoreActionItems(data);
        mDialogType = COMMENT_TYPE;
        mTitleList = titlesList;
        mCommentData = data;
        alertShow(titlesList.toArray(new String[titlesList.size()]));
    }

    private void doCommentMoreAction(String action, final CommentModel data) {
        // Dispatch is by title text. Report uses the comment's id, or an empty id when data is
        // null, with REPORT_TYPE as the report type.
        if ("删除".equals(action)) {
            delDialog(data);
        } else if ("收藏".equals(action)) {
            addCommentCollection(data);
        } else if ("取消收藏".equals(action)) {
            deleteCommentCollect(data);
        } else if ("举报".equals(action)) {
            String commentId = data == null ? "" : data.getId();
            reportDialog(commentId, REPORT_TYPE);
        }
    }

    /**
     * 举报弹框
     *
     * @param commentId
     * @param type
     */
    public void reportDialog(String commentId, int type) {
        // Four fixed reasons. The picked text is sent as the report reason.
        mReportArray = new String[]{"广告或垃圾信息", "色情低俗内容", "违法信息", "其他"};
        mDialogType = REPORT_TYPE;
        mReportId = commentId;
        mReportType = type;
        alertShow(mReportArray);
    }


    private void loadCheckReport(ReportModel item) {

        // The ReportModel is sent as the JSON request body, and the server's message is shown
        // whatever the result.
        QuiclyHttpUtils.createMap()
                .setRequestJson(item)
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/check/report", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        dismissDialog();
                        ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                    }
                });
    }

    public void deleteCommentCollect(final CommentModel data) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("targetId", data.getId())
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        // On success the bean is marked not collected and the icon reset. On
                        // failure the state stays and only the message is shown.
                        if (!success) {
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }
                        data.setIsCollected("false");
                        iv_collect.setBackgroundResource(R.drawable.community_coleect_normal);
                        ToastUtil.showToast(mContext, "取消收藏成功");
                    }
                });
    }

    public void addCommentCollection(final CommentModel data) {
        // Adding requires a signed-in user. Guests get the login prompt and no request is sent.
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(CommentDetailActivity.this)) {
            return;
        }
        CommentRequest.addCommentCollection(CommentDetailActivity.this, data, 2, new QuiclyHttpUtils.Callback<CommonResponse>() {
            @Override
            public void call(boolean success, CommonResponse response, String msg) {
                if (!success) {
                    ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                    return;
                }
                // On success the bean is marked collected, so the next toggle removes it.
                data.setIsCollected("true");
                iv_collect.setBackgroundResource(R.drawable.community_coleect_press);
                ToastUtil.showToast(mContext, "收藏成功");
            }
        });
    }

    public void delDialog(final CommentModel data) {
        final MessageDialog messageDialog = new MessageDialog(this, null,
                getResources().getString(R.string.qa_search_cancel),
                getResources().getString(R.string.common_confirm),
                getResources().getString(R.string.aq_delete_confirm),
                false);
        // The second button confirms deletion of the whole comment. The first only closes the
        // dialog.
        messageDialog.setBtn2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
                showDilog();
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

    private void loadCommentDelete(final CommentModel data) {
        // Sends the post id, the comment id and the routing key "community" as query values.
        QuiclyHttpUtils.createMap()
                .get()
                .put("postId", data.getPostId())
                .put("id", data.getId())
                .put("routingKey", "community")
                .request(Cts.API_COMMON_BASE_URL + "dap-basepost/comment/delete", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse response, String msg) {
                        dismissDialog();
                        ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                        if (!success) return;
                        // A successful delete sets the flag and leaves at once through
                        // onBackPressed, so the caller gets delete=true. On failure the page stays
                        // open.
                        isDelete = true;
                        onBackPressed();
                    }
                });
    }

    public ArrayList<String> getCommentMoreActionItems(CommentModel data) {
        // Copy is always first. The author then gets delete, anyone else gets report, so the sheet
        // always has two items.
        ArrayList<String> actions = new ArrayList<>();
        actions.add("复制");
        if (isAuthor(data.getAuthor())) {
            actions.add("删除");
        } else {
            actions.add("举报");
        }
        return actions;
    }

    /**
     * 判断是否是自己的评论
     *
     * @param comment
     * @return
     */
    private boolean isAuthor(AuthorModel comment) {
        // Compares the author id with the signed-in user's id. A null author or a blank author id
        // never matches.
        String userId = DcUserDB.getUserId();
        if (null != comment) {
            String authorId = comment.getId();
            return !com.blankj.utilcode.util.StringUtils.isTrimEmpty(authorId) && authorId.equals(userId);
        } else {
            return false;
        }
    }


    private void showReplyDialog(int type, String userName, String id, ReplyModel data) {
        // The after-reply callback is attached only on the first call. After a reply is posted it
        // goes back to page 0, fetches the comment again when it was opened by id, and reloads the
        // replies so the list is replaced.
        if (null == fixedNiceDialog.getReplyAddCallback()) {
            fixedNiceDialog.setReplyAddCallback(new CommentReplyDialog.ReplyAddCallback() {
                @Override
                public void replyAddCall(BaseResponse response) {
                    pageIndex = 0;
                    if (!com.blankj.utilcode.util.StringUtils.isTrimEmpty(mCommentId)) {
                        loadCommentGetById(mCommentId);
                    }
                    loadReply();
                }
            });
        }
        // Does not reopen the dialog while it is already showing.
        if (fixedNiceDialog.getDialog() == null || !fixedNiceDialog.getDialog().isShowing()) {
            fixedNiceDialog.showReplyDialog(type, userName, id, data);
        }
    }

    /**
     * 显示底部操作弹窗
     *
     * @param data
     */
    public void alertShow(final String[] data) {
        // The one AlertView field is reused. A sheet that is still showing is dismissed before the
        // new one replaces it.
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        }
        mAlertView = new AlertView(null, null,
                "取消", data, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position -1 is ignored. A "复制" pick copies the comment's text for either sheet
                // type; other picks go by mDialogType to the comment actions or to a report.
                if (position != -1) {
                    if (data[position].equals("复制")) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", bean.getText());
                        cm.setPrimaryClip(clipData);
                        ToastUtil.show(CommentDetailActivity.this, "复制成功");
                        return;
                    }
                    if (mDialogType == COMMENT_TYPE) {
                        String actionString = mTitleList.get(position);
                        doCommentMoreAction(actionString, mCommentData);
                    } else {
                        // The picked reason, together with the id and type stored by reportDialog,
                        // forms the report that loadCheckReport sends.
                        String content = mReportArray[position];
                        ReportModel reportModel = new ReportModel();
                        reportModel.setDataId(mReportId);
                        reportModel.setReason(content);
                        reportModel.setType(mReportType);
                        loadCheckReport(reportModel);
                    }
                }
            }
        });
        if (hasVirtualKey) {
            mAlertView.setMargin(0, 0, 0, 25);
        }

        mAlertView.setCancelable(true).show();
    }

    private AlertView mAlertView;

    /**
     * 点击回复弹窗消失
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal this activity listens to also closes the reply dialog and its keyboard.
        dismissNiceDialog();
    }

    /**
     * 页面暂停弹窗消失
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground closes the reply dialog so it and its keyboard do not stay up.
        dismissNiceDialog();
    }

    private void dismissNiceDialog() {
        if (null != fixedNiceDialog) {
            Dialog mDialog = fixedNiceDialog.getDialog();
            if (mDialog != null && mDialog.isShowing()) {
                // The dialog's keyboard is closed before the dialog itself. Without a dialog
                // instance, the activity's soft input is hidden instead.
                CommentOperate.keyBoardCancel(mDialog);
                fixedNiceDialog.dismiss();
            }
        } else {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent();

        List<ReplyModel> list = new ArrayList<>();
        // The result holds at most the first two loaded replies as JSON, or an empty list without
        // an adapter. Example: with 5 replies loaded only the first 2 are sent. The comment id
        // falls back to mCommentId when bean is null, and the result code is RESULT_OK in every
        // case.
        it.putExtra("replyList", JsonMananger.beanToJson(adapter == null || adapter.getData() == null ? list : adapter.getData().size() > 2 ? adapter.getData().subList(0, 2) : adapter.getData()));
        it.putExtra("commentId", bean == null ? mCommentId : bean.getId());
        it.putExtra("total", mTotal);
        it.putExtra("delete", isDelete);
        setResult(RESULT_OK, it);
        finish();
    }
}
