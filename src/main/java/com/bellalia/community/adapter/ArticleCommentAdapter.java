/*
 * Binds each comment to a recycled article_comment_item row showing author, time, emoji-parsed
 * text, like state, attached pictures and a nested list of its replies. Every clickable child
 * stores the comment in its view tag. Its listener reads the comment back from that tag and either
 * calls the ArticleDetailActivity (like, reply, delete) or starts ReplyListActivity or
 * PersonalHomepageActivity. The nested replies get a fresh ArticleReplyAdapter on each bind, built
 * from the comment's topic id, its own id and the topic owner's id. Delete controls appear only
 * for a logged-in user who owns the topic or the comment.
 */
package com.bellalia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.model.CommentPageData;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Comments come from the base class's dataSet, indexed by list position; getView does all of the
 * per-row binding.
 */
public class ArticleCommentAdapter extends BaseAdapter<CommentPageData> {

	private Context mContext;
	/**
	 * Comment for the row currently being bound, overwritten on every getView call; listeners must
	 * read the comment from the view tag, because this field will hold whichever row was bound
	 * last.
	 */
	private CommentPageData mBean;
	/**
	 * Holder of the row being bound; like mBean it is only meaningful during a single getView
	 * call.
	 */
	private ViewHolder holder;
	private ArticleDetailActivity mActivity;
	/**
	 * Author id of the topic, compared with the logged-in user to grant delete on every comment,
	 * and handed to each nested reply adapter for the same check.
	 */
	private String mTopicUserId;

	public ArticleCommentAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Constructor that supplies the activity the row actions call and the topic owner's id; the
	 * one-argument constructor leaves both unset.
	 */
	public ArticleCommentAdapter(Context context,
			ArticleDetailActivity activity, String topicUserId) {
		super(context);
		this.mContext = context;
		this.mActivity = activity;
		this.mTopicUserId = topicUserId;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a new row is inflated; a recycled row takes the
		// holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
		     convertView = LayoutInflater.from(mContext).inflate(
					R.layout.article_comment_item, null);
		     holder.avater_img = (CircleImageView)getViewById(convertView, R.id.avater_img);
		     holder.name_txt = (TextView)getViewById(convertView, R.id.name_txt);
		     holder.position_img = getViewById(convertView, R.id.position_img);
		     holder.group_txt = (TextView)getViewById(convertView, R.id.group_txt);
		     holder.comment_txt = (TextView)getViewById(convertView, R.id.comment_txt);
		     holder.position_txt = (TextView)getViewById(convertView, R.id.position_txt);
		     holder.time_txt = (TextView)getViewById(convertView, R.id.time_txt);
		     holder.zan_img = (ImageView)getViewById(convertView, R.id.zan_img);
		     holder.zan_count = (TextView)getViewById(convertView, R.id.zan_count);
		     holder.content_txt = (TextView)getViewById(convertView, R.id.content_txt);
			 holder.gridView = (NoScrollerGridView)getViewById(convertView, R.id.gridView);
		     holder.delete = (ImageView)getViewById(convertView, R.id.delete);
		     holder.reply_list = (NoScrollerListView)getViewById(convertView, R.id.reply_list);
		     holder.load_more = (TextView)getViewById(convertView, R.id.load_more);
		     holder.doctor_lay = (LinearLayout)getViewById(convertView, R.id.doctor_lay);
		     holder.reply_line_view = getViewById(convertView, R.id.reply_line_view);
			 holder.title_lay = (LinearLayout)getViewById(convertView, R.id.title_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mBean = dataSet.get(position);
		ImageLoader.getInstance().displayImage(mBean.getUserHeadUrl(), holder.avater_img);
		// User type 3 shows the position badge; doctor_lay stays hidden for every type.
		if (mBean.getUserType() == 3) { //3:医生
			holder.position_img.setVisibility(View.VISIBLE);
			holder.doctor_lay.setVisibility(View.GONE);
		}else {
			holder.doctor_lay.setVisibility(View.GONE);
			holder.position_img.setVisibility(View.GONE);
		}
		holder.time_txt.setText(TimeUtils.getMsgTimeStr(mBean.getCreateTime()));
		holder.name_txt.setText(mBean.getUserName());
		holder.content_txt.setText(ExpressionParser.getInstance(mContext).addSmileySpans(mBean.getContent(), false));
		// Concatenating with an empty string turns the count into text; passing the int alone to
		// setText would be read as a resource id.
		holder.zan_count.setText("" +mBean.getLikeCount());
		// A new picture adapter is attached on every bind, so a recycled row never keeps the
		// previous comment's images; the grid is visible only for a non-null, non-empty list.
		if (mBean.getImgUrls() != null) {
			GridPictureAdapter mAdapter = new GridPictureAdapter(mContext);
			holder.gridView.setAdapter(mAdapter);
			mAdapter.setDataSet(mBean.getImgUrls());
			mAdapter.notifyDataSetChanged();
			if (mBean.getImgUrls().size() > 0) {
				holder.gridView.setVisibility(View.VISIBLE);
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
		}else {
			holder.gridView.setVisibility(View.GONE);
		}
		// The reply list gets a new adapter on each bind for the same recycling reason; it
		// receives the comment id so replies sent from it target this comment.
		ArticleReplyAdapter mAdapter = new ArticleReplyAdapter(mContext,mActivity,mBean.getTopicId(),mBean.getId(),mTopicUserId);
		holder.reply_list.setAdapter(mAdapter);
		// Delete is shown when the logged-in user wrote the topic or wrote this comment, and
		// hidden when nobody is logged in.
		if (!JumpHelper.method.isLogin()) {
			holder.delete.setVisibility(View.GONE);
		} else {
			if (mTopicUserId.equals(JumpHelper.method.getUserId())) {
				holder.delete.setVisibility(View.VISIBLE);
			}else if (mBean.getUserId().equals(JumpHelper.method.getUserId())) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
		}

		// More replies can exist than are embedded: with replies present and a reply count of 5,
		// load_more shows; with a count of 3 it stays hidden.
		if (mBean.getReplys() != null && mBean.getReplys().size() > 0) {
			if (mBean.getReplyCount() > 3) {
				holder.load_more.setVisibility(View.VISIBLE);
			} else {
				holder.load_more.setVisibility(View.GONE);
			}
			mAdapter.addData(mBean.getReplys());
			holder.reply_line_view.setVisibility(View.VISIBLE);
		} else {
			holder.load_more.setVisibility(View.GONE);
			holder.reply_line_view.setVisibility(View.GONE);
		}
		// Runs in both branches, so an empty adapter also refreshes and the nested list shows
		// nothing for a comment without replies.
		mAdapter.notifyDataSetChanged();
		if ("0".equals(mBean.getLike())) {//0:未点赞，1.已点赞
			holder.zan_img.setImageResource(R.drawable.zan_line_icon);
			holder.zan_img.setTag(mBean);
		} else {
			holder.zan_img.setImageResource(R.drawable.zan_face_icon);
		}
		holder.zan_img.setTag(mBean);
		// A tap only sends a like while the comment is still marked "0"; tapping an already-liked
		// comment does nothing.
		holder.zan_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				if ("0".equals(bean.getLike())) {
					mActivity.commentLike(bean);
				}
			}
		});
		holder.content_txt.setTag(mBean);
		// Tapping the text, like tapping the reply count below, starts a reply to the comment's
		// author with an empty string in the slot that ArticleReplyAdapter fills with a reply's
		// id.
		holder.content_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				mActivity.replyUser("Reply", bean.getTopicId(), bean.getId(),"", bean.getUserId(),bean.getUserName());
			}
		});
		holder.comment_txt.setText(""+mBean.getReplyCount());
		holder.comment_txt.setTag(mBean);
		holder.comment_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				mActivity.replyUser("Reply", bean.getTopicId(), bean.getId(),"", bean.getUserId(),bean.getUserName());
			}
		});
		holder.load_more.setTag(mBean);
		// Opens the full reply list, passing the comment's id under the "replyId" key.
		holder.load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				Intent intent = new Intent(mContext,ReplyListActivity.class);
				intent.putExtra("replyId", bean.getId());
				mContext.startActivity(intent);
			}
		});
		holder.avater_img.setTag(mBean);
		// The avatar always opens the author's homepage, while the title area below skips authors
		// of user type 4.
		holder.avater_img.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				Intent intent = new Intent(mContext,PersonalHomepageActivity.class);
				intent.putExtra("friendId", bean.getUserId());
				mContext.startActivity(intent);
			}
		});
		holder.title_lay.setTag(mBean);
		holder.title_lay.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				if (bean.getUserType() != 4) {
					Intent intent = new Intent(mContext,PersonalHomepageActivity.class);
					intent.putExtra("friendId", bean.getUserId());
					mContext.startActivity(intent);
				}
			}
		});
		holder.delete.setTag(mBean);
		// The comment id and a confirmation prompt go to the activity, which performs the
		// deletion.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentPageData bean = (CommentPageData)v.getTag();
				mActivity.deleteReply(bean.getId(),"您确定要删除该评论吗？");
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so getView does not search the layout again on every bind.
	 */
	private class ViewHolder {
		CircleImageView avater_img;
		TextView name_txt;
		View position_img;
		TextView group_txt;
		TextView comment_txt;
		TextView position_txt;
		TextView time_txt;
		ImageView zan_img;
		TextView zan_count;
		TextView content_txt;
		NoScrollerGridView gridView;
		ImageView delete;
		NoScrollerListView reply_list;
		TextView load_more;
		LinearLayout doctor_lay;
		View reply_line_view;
		LinearLayout title_lay;
	}
}
