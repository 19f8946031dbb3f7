/*
 * Binds a comment list with two row types. Type 1 rows show one comment: author, text, an image
 * grid, time, a preview of up to two replies, the like count and the reward, like and collect
 * state. Type 2 rows use a footer layout and get no binding here. Each bind gives the nested
 * non-scrolling grid and list their own new adapters. It also registers child click listeners, so
 * the hosting screen receives taps through the base adapter's item-child-click callback.
 */
package com.bellalia.patientcommunity.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.comments.adapter.ArticleReplyAdapter;
import com.bellalia.comments.adapter.GridPicAdapter;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.MultiCommentItem;
import com.bellalia.patientcommunity.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class TikTopCommentAdapter extends BaseMultiItemQuickAdapter<MultiCommentItem, BaseViewHolder> {


    /**
     * Maps view type 1 to the comment row layout and type 2 to the footer layout. The base adapter
     * picks a layout from the type each MultiCommentItem reports, so items are expected to report
     * 1 or 2.
     */
    public TikTopCommentAdapter(List<MultiCommentItem> data) {
        super(data);
        addItemType(1, R.layout.patient_community_item_comment);
        addItemType(2, R.layout.activity_layout_footer_listview);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiCommentItem item) {
        // Only type 1 rows are filled in; footer rows keep their layout as inflated.
        if (helper.getItemViewType() == 1) {
            CommentModel mList = item.commentModel;


            // The avatar, name and job views are only updated when the comment has an author.
            AuthorModel model = mList.getAuthor();
            if (model != null) {
                GlideUtils.loadCircle(mContext, model.getHeadPic(), (ImageView) helper.getView(R.id.iv_reply_avatar));
                helper.setText(R.id.tv_author_name, model.getName());
                // The job line needs both title and dept to pass the server-null check. With title
                // "A" and dept "B" it shows "A / B"; if either is missing, setGone(..., false)
                // hides the whole line.
                if (StringUtils.checkServerTextNull(model.getTitle()) || StringUtils.checkServerTextNull(model.getDept())) {
                    helper.setGone(R.id.tv_author_job, false);
                } else {
                    helper.setVisible(R.id.tv_author_job, true);
                    helper.setText(R.id.tv_author_job, model.getTitle() + " / " + model.getDept());
                }

            }
            helper.setText(R.id.tv_content, mList.getText());
            NoScrollerGridView mGridView = (NoScrollerGridView) helper.getView(R.id.grid_view);
            List<String> pics = mList.getPics();

            // A fresh picture adapter is created on every bind. The grid is made non-focusable,
            // disabled and non-clickable, so it does not take focus or handle touches itself.
            GridPicAdapter picAdapter = new GridPicAdapter(mContext);
            mGridView.setAdapter(picAdapter);
            mGridView.setFocusable(false);
            mGridView.setEnabled(false);
            mGridView.setClickable(false);
            mGridView.setPressed(false);
            // A null or empty picture list hides the grid; otherwise the adapter gets the list and
            // the grid is shown.
            if (ObjectUtils.isEmpty(pics)) {
                mGridView.setVisibility(View.GONE);
            } else {
                picAdapter.setDataSet(pics);
                picAdapter.notifyDataSetChanged();
                mGridView.setVisibility(View.VISIBLE);
            }

            helper.setText(R.id.tv_time, TimelineUtils.formatTimeCommon(mList.getCreateTime()));
            //评论回复布局
            NoScrollerListView item_reply = (NoScrollerListView) helper.getView(R.id.item_reply_list);
            // Holds the like total for the counter below. It stays 0 when statistics is null,
            // which also hides that counter.
            int count = 0;
            CommentModel.StatisticsModel statistics = mList.getStatistics();
            if (statistics != null) {
                // The reply block is hidden when the server reports zero replies. Otherwise it is
                // filled from the comment's reply list.
                if (statistics.getReplyCount() == 0) {
                    helper.setGone(R.id.ll_item_reply, false);
                } else {
                    helper.setVisible(R.id.ll_item_reply, true);
                    ArticleReplyAdapter mReplyAdapter = new ArticleReplyAdapter(mContext);
                    item_reply.setAdapter(mReplyAdapter);
                    item_reply.setFocusable(false);
                    item_reply.setEnabled(false);
                    item_reply.setClickable(false);
                    item_reply.setPressed(false);
                    // At most the first two replies are previewed. A list of 5 becomes subList(0,
                    // 2), a list of 2 is used as is, and a null list leaves the preview empty.
                    List replies = new ArrayList<>();
                    if (mList.getReplyList() != null) {
                        replies = mList.getReplyList().size() > 2 ? mList.getReplyList().subList(0, 2) : mList.getReplyList();
                    }
                    mReplyAdapter.setDataSet(replies);
                    mReplyAdapter.notifyDataSetChanged();
                    if (mList.getStatistics() != null) {
                        // The "view all" link depends on the statistics reply count, not on the
                        // list size. A count of 7 shows the link with 7 in the formatted text; a
                        // count of 2 or fewer hides it.
                        if (mList.getStatistics().getReplyCount() > 2) {
                            helper.setVisible(R.id.item_load_more, true);
                            helper.setText(R.id.item_load_more, String.format("查看全部%d回复", mList.getStatistics().getReplyCount()));
                        } else {
                            helper.setGone(R.id.item_load_more, false);
                        }
                    } else {
                        helper.setGone(R.id.item_load_more, false);
                    }
                }

                int praiseCount = statistics.getThumbUpCount();
                count = praiseCount;
            }


            // The like total is formatted by ConvertComments.convertNum and hidden when it is 0 or
            // less.
            helper.setText(R.id.tv_zan, ConvertComments.convertNum(count));

            if (count > 0) {
                helper.getView(R.id.tv_zan).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_zan).setVisibility(View.GONE);
            }


            // The server sends these flags as strings, which ToolUtils.strToBool turns into
            // booleans. The text view and icon of each pair are always enabled or disabled
            // together.
            if (ToolUtils.strToBool(mList.getIsReward())) {
                helper.getView(R.id.tv_reward).setEnabled(true);
                helper.getView(R.id.iv_reward).setEnabled(true);
            } else {
                helper.getView(R.id.tv_reward).setEnabled(false);
                helper.getView(R.id.iv_reward).setEnabled(false);
            }

            if (ToolUtils.strToBool(mList.getIsThumbUp())) {
                helper.getView(R.id.tv_zan).setEnabled(true);
                helper.getView(R.id.iv_zan).setEnabled(true);
            } else {
                helper.getView(R.id.tv_zan).setEnabled(false);
                helper.getView(R.id.iv_zan).setEnabled(false);
            }
            // The collected state swaps the icon's background drawable instead of toggling the
            // enabled state.
            if (ToolUtils.strToBool(mList.getIsCollected())) {
                helper.setBackgroundRes(R.id.iv_collect, R.drawable.community_coleect_press);
            } else {
                helper.setBackgroundRes(R.id.iv_collect, R.drawable.community_coleect_normal);
            }


            //评论金额
            helper.setGone(R.id.win_price_iv, false);


            // Listeners are registered again on every bind; the hosting listener tells the buttons
            // apart by view id.
            helper.addOnClickListener(R.id.reward_layout);
            helper.addOnClickListener(R.id.zan_layout);
            helper.addOnClickListener(R.id.comment_layout);
            helper.addOnClickListener(R.id.iv_reply_avatar);
            helper.addOnClickListener(R.id.tv_author_name);
            helper.addOnClickListener(R.id.tv_author_job);
            helper.addOnClickListener(R.id.collect_layout);
            helper.addOnClickListener(R.id.ll_item_reply);
        }
    }

}
