/*
 * Renders each reply under a comment as one text line made of author, reply marker, target name,
 * content and time. ExpressionParser styles that line, using boundary indexes computed from the
 * part lengths, and a delete icon sits beside it. The adapter serves both ArticleDetailActivity
 * and ReplyListActivity, and its click handlers check which one it holds before calling replyUser
 * or deleteReply. Delete shows only to a logged-in user who wrote the topic or the reply.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.ReplyListActivity;
import com.bellalia.community.model.ReplyData;
import com.bellalia.community.utils.ExpressionParser;

public class ArticleReplyAdapter extends BaseAdapter<ReplyData> {

	private Context mContext;
	private ReplyData mBean;
	private ViewHolder holder;
	private Activity mActivity;
	private String mTopicId;
	/**
	 * Topic author id used in the delete check; the empty default keeps equals from being called
	 * on null when the one-argument constructor is used.
	 */
	private String mTopicUserId = "";
	private String mUserId;
	private String mReplyId;

	public ArticleReplyAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	public ArticleReplyAdapter(Context context, Activity activity,
			String topId, String userId, int discussType) {
		super(context);
		this.mContext = context;
		this.mActivity = activity;
		this.mTopicId = topId;
		this.mTopicUserId = userId;
	}

	/**
	 * Used by ArticleCommentAdapter: commentId is kept as mReplyId, the parent comment that
	 * replies sent from the article page refer to.
	 */
	public ArticleReplyAdapter(Context context, Activity activity,
			String topId, String commentId, String userId) {
		super(context);
		this.mContext = context;
		this.mTopicId = topId;
		this.mReplyId = commentId;
		this.mActivity = activity;
		this.mTopicUserId = userId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
		     convertView = LayoutInflater.from(mContext).inflate(
					R.layout.article_reply_item, null);
		     holder.reply_content = (TextView)getViewById(convertView, R.id.reply_content);
		     holder.reply_delete = (ImageView)getViewById(convertView, R.id.reply_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mBean = dataSet.get(position);
		String mUName = mBean.getUserName();
		String mReplyUName = mBean.getToUsername();
		String content = mBean.getContent();
		String time = TimeUtils.getMsgTimeStr(mBean.getReplyTime());
		
		// The reply marker plus its trailing space is 3 characters and ": " is 2, which the index
		// arithmetic below relies on.
		String text = mUName+"回复 "+mReplyUName+": "+content+" "+time;
		int mUNameLength = mUName.length();
		int mReplyUNameLength = mReplyUName.length();
		
		// end index of the content part, before the time text
		int dataEnd = 0;
		// A time string with a space would make lastIndexOf land inside the time, so dataEnd is
		// summed from part lengths instead; for example, author "Ann", target "Bo" and content
		// "hi" give 3+3+2+2+2 = 12, the index of the space before the time.
		if(time.contains(" ")){
			dataEnd = mUNameLength+3+mReplyUNameLength+2+content.length();
		}else{
			dataEnd = text.lastIndexOf(" ");
		}
		// The two name lengths and dataEnd tell the parser where the names end and where the
		// content stops.
		holder.reply_content.setText(ExpressionParser.getInstance(mContext).addSmileySpans(text, mUNameLength, mReplyUNameLength, dataEnd));
		if (!JumpHelper.method.isLogin()) {
			holder.reply_delete.setVisibility(View.GONE);
		}else {
			if (mTopicUserId.equals(JumpHelper.method.getUserId())) {
				holder.reply_delete.setVisibility(View.VISIBLE);
			}else if (mBean.getUserId().equals(JumpHelper.method.getUserId())) {
				holder.reply_delete.setVisibility(View.VISIBLE);
			} else {
				holder.reply_delete.setVisibility(View.GONE);
			}
		}
		holder.reply_content.setTag(mBean);
		holder.reply_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReplyData data=(ReplyData)v.getTag();
				// On the article page the reply targets the parent comment passed at construction;
				// in the reply list it uses the reply's own replyId.
				if (mActivity instanceof ArticleDetailActivity) {
					((ArticleDetailActivity)mActivity).replyUser("Reply", mTopicId, mReplyId, data.getId(),data.getUserId(),data.getUserName());
				}else if (mActivity instanceof ReplyListActivity) {
					((ReplyListActivity)mActivity).replyUser("Reply", mTopicId, data.getReplyId(), data.getId(),data.getUserId(),data.getUserName());
				}
			}
		});
		holder.reply_delete.setTag(mBean);
		holder.reply_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReplyData data=(ReplyData)v.getTag();
				// The article page receives a confirmation prompt with the reply id, while the
				// reply list receives the id alone.
				if (mActivity instanceof ArticleDetailActivity) {
					((ArticleDetailActivity)mActivity).deleteReply(data.getId(),"您确定要删除该回复吗？");
				}else if (mActivity instanceof ReplyListActivity) {
					((ReplyListActivity)mActivity).deleteReply(data.getId());
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView reply_content;
		ImageView reply_delete;
	}
	
	/**
	 * Treats the id as an integer drawable resource id, so a non-numeric id throws
	 * NumberFormatException; the drawable is scaled to two thirds of its size, for example 48×48
	 * to 32×32.
	 */
	public final class ProImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String id) {
			int resId = Integer.parseInt(id);
			Drawable drawable = mContext.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, (int)(drawable.getIntrinsicWidth()/1.5), (int)(drawable.getIntrinsicHeight()/1.5));
			return drawable;
		}
	}
}
