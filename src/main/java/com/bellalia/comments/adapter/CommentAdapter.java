/*
 * Binds each CommentModel into a comment list row showing the author, text, picture grid, up to
 * two reply previews and the like, reward and collect states. Interactive child views are tagged
 * with the row's CommentModel, and this adapter serves as their click and long-click listener.
 * onClick picks a branch by view id and usually records a tracking event with the page name and
 * article id from setPointParam. It then hands off to the ICommentCallback, the like request
 * helper or the reward dialog. Collect, reply and user taps do nothing further when
 * setCommonCallback was never called.
 */
package com.bellalia.comments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ObjectUtils;
import com.bellalia.comments.CommentAppLike;
import com.bellalia.comments.R;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.model.CommentModel;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.comments.utils.CommentRequest;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimelineUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.router.patientlibrary.proxy.PatientLibraryPaths;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter<CommentModel> implements View.OnClickListener, View.OnLongClickListener{

    /**
     * Created once in the constructor from the base adapter's context and reused for every row
     * inflation.
     */
    protected LayoutInflater mInflater;
    /**
     * Kept as an activity because the guest-login check and the reward dialog both take the
     * activity itself.
     */
    private BellaLiaBaseActivity mActivity;

    /**
     * The page name and article id stay null until setPointParam is called and are copied into
     * each tracking event sent from onClick.
     */
    private String mPointPageName;
    private String mPointEventName;
    private String mPointArticleId;

    public CommentAdapter(BellaLiaBaseActivity context) {
        super(context);
        mActivity = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Call this before rows can be clicked, or the tracking events will carry null page and post
     * values.
     */
    public void setPointParam(String pageName, String eventName, String articleId) {
        mPointPageName = pageName;
        mPointEventName = eventName;
        mPointArticleId = articleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Binding uses the model from getItem, so the row shows whatever the base adapter holds at
        // this position.
        return getCommentView(position, getItem(position), convertView);
    }

    /**
     * Rows are recycled, so every branch below sets both states of each visibility, enabled flag,
     * text and tag; skipping one would leak values from the comment the view last showed.
     */
    public View getCommentView(int position, CommentModel commentModel, View convertView){
        ViewHolder holder;
        // A view without a holder tag is treated like a missing one and gets a fresh inflation, so
        // the cast in the else branch only runs on views this method built.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the list attaches it; the holder caches every lookup so
            // recycled rows skip getViewById.
            convertView = mInflater.inflate(R.layout.patient_community_item_comment, null);
            holder.iv_avatar = (ImageView) getViewById(convertView, R.id.iv_reply_avatar);
            holder.tv_name = (TextView) getViewById(convertView, R.id.tv_author_name);
            holder.tv_job = (TextView) getViewById(convertView, R.id.tv_author_job);
            holder.tv_content = (TextView) getViewById(convertView, R.id.tv_content);
            holder.grid_view = (NoScrollerGridView) getViewById(convertView, R.id.grid_view);
            holder.tv_time = (TextView) getViewById(convertView, R.id.tv_time);
            holder.tv_reward = (TextView) getViewById(convertView, R.id.tv_reward);
            holder.iv_reward = (ImageView) getViewById(convertView, R.id.iv_reward);
            holder.iv_zan = (ImageView) getViewById(convertView, R.id.iv_zan);
            holder.tv_zan = (TextView) getViewById(convertView, R.id.tv_zan);
            holder.reward_layout = getViewById(convertView, R.id.reward_layout);
            holder.zan_layout = getViewById(convertView, R.id.zan_layout);
            holder.comment_layout = getViewById(convertView, R.id.comment_layout);
            holder.iv_collect = (ImageView) getViewById(convertView, R.id.iv_collect);
            holder.collect_layout = (LinearLayout) getViewById(convertView, R.id.collect_layout);
            holder.ll_item_reply = (LinearLayout) getViewById(convertView, R.id.ll_item_reply);
            holder.patient_community_item_layout = (LinearLayout) getViewById(convertView, R.id.patient_community_item_layout);
            holder.item_reply_list = (NoScrollerListView) getViewById(convertView, R.id.item_reply_list);
            holder.item_load_more = (TextView) getViewById(convertView, R.id.item_load_more);
            holder.winPrizeIv = (ImageView) getViewById(convertView, R.id.win_price_iv);
            holder.tv_up = (ImageView) getViewById(convertView, R.id.tv_up);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no author, the avatar, name and job line are cleared rather than left from the
        // previous comment.
        AuthorModel authorModel = commentModel.getAuthor();
        if (null != authorModel){
            GlideUtils.loadCircle(mContext, authorModel.getHeadPic(), holder.iv_avatar);
            holder.tv_name.setText(authorModel.getName());

            // The job line needs both parts: a title without a department, or the reverse, hides
            // it, and otherwise it reads "title / dept".
            if (StringUtils.checkServerTextNull(authorModel.getTitle()) || StringUtils.checkServerTextNull(authorModel.getDept())){
                holder.tv_job.setVisibility(View.GONE);
            }else{
                holder.tv_job.setVisibility(View.VISIBLE);
                holder.tv_job.setText(authorModel.getTitle() + " / " + authorModel.getDept());
            }
        } else {
            holder.iv_avatar.setImageDrawable(null);
            holder.tv_name.setText("");
            holder.tv_job.setVisibility(View.GONE);
        }

        holder.tv_content.setText(commentModel.getText());

        List<String> dataList = commentModel.getPics();
        // A new picture adapter is created on every bind, and the grid is made non-focusable and
        // disabled so it takes no focus or clicks itself.
        GridPicAdapter adapter = new GridPicAdapter(mContext);
        holder.grid_view.setAdapter(adapter);
        holder.grid_view.setFocusable(false);
        holder.grid_view.setEnabled(false);
        holder.grid_view.setClickable(false);
        holder.grid_view.setPressed(false);
        // A null or empty picture list hides the grid; the grid keeps its new empty adapter.
        if (ObjectUtils.isEmpty(dataList)) {
            holder.grid_view.setVisibility(View.GONE);
        } else {
            adapter.setDataSet(dataList);
            adapter.notifyDataSetChanged();
            holder.grid_view.setVisibility(View.VISIBLE);
        }

        holder.tv_time.setText(TimelineUtils.formatTimeCommon(commentModel.getCreateTime()));

        // Stays 0 when statistics are missing, which hides the like count further down.
        int zanCount = 0;
        CommentModel.StatisticsModel statisticsModel = commentModel.getStatistics();
        if (null != statisticsModel) {

            // The preview block depends on the statistics reply count, not on the loaded list, so
            // a nonzero count with a null reply list shows the block with no rows.
            if (statisticsModel.getReplyCount() == 0){
                holder.ll_item_reply.setVisibility(View.GONE);
            } else {
                holder.ll_item_reply.setVisibility(View.VISIBLE);

                ArticleReplyAdapter adapterReply = new ArticleReplyAdapter(mContext);
                holder.item_reply_list.setAdapter(adapterReply);

                holder.item_reply_list.setFocusable(false);
                holder.item_reply_list.setEnabled(false);
                holder.item_reply_list.setClickable(false);
                holder.item_reply_list.setPressed(false);

                List<ReplyModel> data = new ArrayList<>();
                if (commentModel.getReplyList() != null) {
                    // Shows at most the first two loaded replies; subList is a view over the
                    // model's list, not a copy.
                    data = commentModel.getReplyList().size() > 2 ? commentModel.getReplyList().subList(0,2) : commentModel.getReplyList();
                }

                adapterReply.setDataSet(data);
                adapterReply.notifyDataSetChanged();

                if (commentModel.getStatistics() != null) {
                    // Example: a reply count of 5 shows two previews and a load-more line with the
                    // total 5, while a count of 2 shows both replies and hides the line.
                    if (commentModel.getStatistics().getReplyCount() > 2) {
                        holder.item_load_more.setVisibility(View.VISIBLE);
                        holder.item_load_more.setText(String.format("查看全部%d回复", commentModel.getStatistics().getReplyCount()));

                    } else {
                        holder.item_load_more.setVisibility(View.GONE);

                    }
                    
                } else {
                    holder.item_load_more.setVisibility(View.GONE);
                }
            }

            zanCount = statisticsModel.getThumbUpCount();
        } else {
            holder.ll_item_reply.setVisibility(View.GONE);
            holder.item_load_more.setVisibility(View.GONE);
        }

        // The count text is always set but only shown when positive, so zero likes show just the
        // icon.
        holder.tv_zan.setText(ConvertComments.convertNum(zanCount));
        if (zanCount > 0) {
            holder.tv_zan.setVisibility(View.VISIBLE);

        } else {
            holder.tv_zan.setVisibility(View.GONE);

        }

        // Flags arrive as strings and only a case-insensitive "true" counts; the enabled state set
        // here is read back by onRewardClick to tell whether this comment was already rewarded.
        if ("true".equalsIgnoreCase(commentModel.getIsReward())) {
            holder.tv_reward.setEnabled(true);
            holder.iv_reward.setEnabled(true);

        } else {
            holder.tv_reward.setEnabled(false);
            holder.iv_reward.setEnabled(false);

        }

        // The like icon and count are enabled only when the current user has already liked this
        // comment.
        if ("true".equalsIgnoreCase(commentModel.getIsThumbUp())) {
            holder.tv_zan.setEnabled(true);
            holder.iv_zan.setEnabled(true);

        } else {
            holder.tv_zan.setEnabled(false);
            holder.iv_zan.setEnabled(false);

        }
        //是否收藏
        if ("true".equalsIgnoreCase(commentModel.getIsCollected())) {
            holder.iv_collect.setBackgroundResource(R.drawable.community_coleect_press);
        } else {
            holder.iv_collect.setBackgroundResource(R.drawable.community_coleect_normal);
        }
        // The like and reward layouts carry the model as their plain tag, read in onClick as bean;
        // the other views use a tag keyed by their own id, read back with getTag(v.getId()).
        holder.zan_layout.setTag(commentModel);
        holder.zan_layout.setOnClickListener(this);

        holder.comment_layout.setTag(commentModel);
        // Reward controls appear only when the entry adapter asks for rewards; otherwise the
        // layout is just hidden.
        if (CommentAppLike.getEntryAdapter().isNeedReward()){
            holder.reward_layout.setVisibility(View.VISIBLE);
            holder.reward_layout.setTag(commentModel);
            holder.reward_layout.setOnClickListener(this);
        }else {
            holder.reward_layout.setVisibility(View.GONE);
        }

        holder.comment_layout.setTag(R.id.comment_layout, commentModel);
        holder.comment_layout.setOnClickListener(this);

        holder.iv_avatar.setTag(R.id.iv_reply_avatar, commentModel);
        holder.iv_avatar.setOnClickListener(this);

        holder.tv_name.setTag(R.id.tv_author_name, commentModel);
        holder.tv_name.setOnClickListener(this);

        holder.tv_job.setTag(R.id.tv_author_job, commentModel);
        holder.tv_job.setOnClickListener(this);

        holder.collect_layout.setTag(R.id.collect_layout, commentModel);
        holder.collect_layout.setOnClickListener(this);

        holder.ll_item_reply.setTag(R.id.ll_item_reply, commentModel);
        holder.ll_item_reply.setOnClickListener(this);

        holder.patient_community_item_layout.setTag(R.id.patient_community_item_layout, commentModel);
        // The whole row takes both long clicks, for the more-actions menu, and plain clicks, which
        // open the reply detail.
        holder.patient_community_item_layout.setOnLongClickListener(this);
        holder.patient_community_item_layout.setOnClickListener(this);
        // Only the value 1 shows the tv_up marker; any other value hides it.
        if(commentModel.getUpComment()==1){
            holder.tv_up.setVisibility(View.VISIBLE);
        }else {
            holder.tv_up.setVisibility(View.GONE);
        }
        // The prize icon shows when either the charge amount or the bean count is positive.
        holder.winPrizeIv.setVisibility(commentModel.getChargeAmount()>0||commentModel.getBeanCount()>0?View.VISIBLE:View.GONE);
        return convertView;
    }



    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only views given a plain model tag (the like and reward layouts) yield a bean here;
        // every other branch reads its keyed tag.
        CommentModel bean = v.getTag() instanceof CommentModel ? (CommentModel)v.getTag() : null;
        if (i == R.id.collect_layout) {
            // When the guest-login check returns true the tap stops here, before any tracking or
            // callback.
            if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)){
                return;
            }
            CommentModel commentModel = (CommentModel)v.getTag(R.id.collect_layout);
            ArrayMap<String,String> params=new ArrayMap<>();
            params.put("postId",mPointArticleId);
            params.put("commentId",commentModel.getId());
            TrackProcessKt.trackInfo(v,mPointPageName,"收藏评论",params);
            if (null != mCommonCallback){
                // Collecting toggles on the model's current flag: an already collected comment is
                // removed, and any other is added.
                if ("true".equalsIgnoreCase(commentModel.getIsCollected())) {

                    mCommonCallback.deleteCommentCollect(commentModel);
                }else{
                    mCommonCallback.addCommentCollection(commentModel);
                }
            }

        } else if (i == R.id.reward_layout) {
            // Tracking runs before the login check, which happens inside onRewardClick, so guests
            // are still tracked.
            ArrayMap<String,String> params=new ArrayMap<>();
            params.put("postId",mPointArticleId);
            params.put("commentId",bean.getId());
            TrackProcessKt.trackInfo(v,mPointPageName,"评论送心意",params);
            onRewardClick(v, bean);

        }else if(i == R.id.zan_layout){
            if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)){
                return;
            }
            ArrayMap<String,String> params=new ArrayMap<>();
            params.put("postId",mPointArticleId);
            params.put("commentId",bean.getId());
            TrackProcessKt.trackInfo(v,mPointPageName,"点赞评论",params);
            // v is the like layout itself, so the icon and count are looked up among its children
            // and passed to the like request along with the model.
            ImageView iv_zan = (ImageView) v.findViewById(R.id.iv_zan);
            TextView tv_zan = (TextView) v.findViewById(R.id.tv_zan);
            CommentRequest.zan(mActivity,iv_zan,tv_zan,2,bean);
        }else if(i == R.id.comment_layout ||
                i == R.id.patient_community_item_layout){
            // The comment button and a plain row tap both open the reply detail with the keyboard
            // open; tracking still runs when the tag is missing, just without a comment id.
            CommentModel commentModel = (CommentModel)v.getTag(v.getId());
            ArrayMap<String,String> params=new ArrayMap<>();
            params.put("postId",mPointArticleId);
            if (null!=commentModel) {
                params.put("commentId", commentModel.getId());
            }
            TrackProcessKt.trackInfo(v,mPointPageName,"回复评论",params);

            if (null != mCommonCallback && null != commentModel) {
                mCommonCallback.toReplyDetail(commentModel,true);
            }

        }else if(i == R.id.iv_reply_avatar
                || i == R.id.tv_author_job
                || i == R.id.tv_author_name){
            // Author clicks send no tracking event, unlike the other branches.
            CommentModel commentModel = (CommentModel)v.getTag(v.getId());
            if (null != commentModel && null != commentModel.getAuthor() && null != mCommonCallback){
                // A comment without an author is ignored; otherwise its id and head picture go to
                // the callback.
                mCommonCallback.clickUserListener(commentModel.getUserType(), commentModel.getAuthor().getId(), commentModel.getAuthor().getHeadPic());
            }

        }else if(i == R.id.ll_item_reply){
            // Tapping the reply preview block opens the same detail screen, but without the
            // keyboard.
            CommentModel commentModel = (CommentModel)v.getTag(v.getId());
            if (null != commentModel && null != mCommonCallback){
                ArrayMap<String,String> params=new ArrayMap<>();
                params.put("postId",mPointArticleId);
                params.put("commentId",commentModel.getId());
                TrackProcessKt.trackInfo(v,mPointPageName,"查看全部评论",params);
                mCommonCallback.toReplyDetail(commentModel,false);
            }
        }
    }

    /**
     * The reward dialog opens only for a logged-in user, a comment not yet rewarded and a known
     * author; this relies on the enabled state set in getCommentView.
     */
    private void onRewardClick(View view, CommentModel bean){
        if (CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)){
            return;
        }
        TextView tv_reward = (TextView) view.findViewById(R.id.tv_reward);
        ImageView iv_reward = (ImageView) view.findViewById(R.id.iv_reward);
        if (tv_reward.isEnabled() || bean.getAuthor() == null){
            return;
        }
        PatientLibraryPaths.SERVICE_PATIENT_LIBRARY.navigation().showHealthyBeanRewardDialog(mActivity,
                                                                                             2,
                                                                                             bean.getId(),
                                                                                             bean.getAuthor().getId(),
                                                                                             bean.getAuthor().getHeadPic(),
                                                                                             bean.getAuthor().getName(),
                new PatientLibraryService.CallBack(){

                    // On success the model and both views are marked rewarded, so a second tap
                    // returns early and a later rebind keeps the state; a failure changes nothing.
                    @Override
                    public void onSuccessful() {
                        bean.setIsReward("true");
                        tv_reward.setEnabled(true);
                        iv_reward.setEnabled(true);

                        if (null != mCommonCallback) {
                            mCommonCallback.showPaidAnim();
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the row layout registers for long clicks, and its tag is keyed by its own id.
        Object object = v.getTag(v.getId());
        CommentModel bean = object instanceof CommentModel ? (CommentModel)object : null;
        if (!CommentAppLike.getEntryAdapter().checkGuestLogin(mActivity)) {
            if (mCommonCallback != null) {
                mCommonCallback.operateCommentMore(bean);
            }
        }
        // Returns true even for guests, so the long press is always consumed and no plain click
        // follows it.
        return true;
    }

    /**
     * Holds the child views found at inflation; it is stored as the row's tag and checked for in
     * getCommentView.
     */
    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_job;
        TextView tv_content;
        NoScrollerGridView grid_view;
        TextView tv_time;
        TextView tv_reward;
        ImageView iv_reward;
        ImageView iv_zan;
        TextView tv_zan;
        View reward_layout;
        View zan_layout;
        View comment_layout;
        ImageView iv_collect;
        LinearLayout collect_layout;
        LinearLayout ll_item_reply;
        LinearLayout patient_community_item_layout;
        NoScrollerListView item_reply_list;
        TextView item_load_more;

        ImageView winPrizeIv;
        ImageView tv_up;

    }

    /**
     * Stays null until setCommonCallback is called; every use in onClick and onRewardClick checks
     * for null first.
     */
    private ICommentCallback mCommonCallback;
    public void setCommonCallback(ICommentCallback callback) {
        mCommonCallback = callback;
    }
    /**
     * Receives the actions that need the host screen: detail navigation, user profile clicks,
     * collect changes, the more-actions menu and the reward animation.
     */
    public interface ICommentCallback {
        void operateCommentMore(CommentModel model);
        void toReplyDetail(CommentModel model, boolean openKeyBoard);
        void showPaidAnim();
        void clickUserListener(int userType, String id, String avatorPath);
        void deleteCommentCollect(CommentModel model);
        void addCommentCollection(CommentModel model);
    }
}
