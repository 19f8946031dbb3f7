/*
 * Binds a list of community topics to rows that show the author header, title, text with smiley
 * spans, a video cover or photo grid, and counters for views, replies, likes and collects. getView
 * reuses rows through a ViewHolder stored as a view tag, and writes each row's topic id into tags
 * so that async results and image loads only touch a row still showing that topic. Like and
 * collect clicks pass through a topic-existence check and a login check, then run a network
 * request whose success updates the bean's counters in place. invoke() receives string commands
 * from the host, and onDelete() is the callback from the per-row edit dialog.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.BaseDataAdapter;
import com.bellalia.common.widget.JCVideoPlayerActivity;
import com.bellalia.community.R;
import com.bellalia.community.activity.ArticleDetailActivity;
import com.bellalia.community.activity.PersonalHomepageActivity;
import com.bellalia.community.activity.SendCommentActivity;
import com.bellalia.community.http.action.CommunityAction;
import com.bellalia.community.model.results.TopicResult;
import com.bellalia.community.model.results.TopicResult.PageDataBean;
import com.bellalia.community.utils.CommunityUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.community.views.TopicEditDialog;
import com.bellalia.community.views.TopicPhotoView;
import com.bellalia.community.utils.ExpressionParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Subclasses can hook in through afterGetView, onCollectChange and onDataDelete, whose default
 * bodies are empty.
 */
public class ProgramAdapter extends BaseAdapter implements BaseDataAdapter<TopicResult.PageDataBean>, TopicEditDialog.OnEditListener {
	protected Activity context;
	/**
	 * Holds the list passed to setData itself, so removals in onDelete also change the caller's
	 * list.
	 */
	private List<PageDataBean> datas;
	/**
	 * When true and the list is empty, one placeholder row is reported and rendered instead of
	 * nothing; set through invoke("setEmptyView", Boolean).
	 */
	private boolean addEmptyView = false;
	/**
	 * Topic id of the last comment screen opened, kept so that a later invoke("notifyComment")
	 * knows which reply count to raise.
	 */
	private String tempTopicId;
	
	public ProgramAdapter(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// With the placeholder enabled, 0 topics gives a count of 1 and 3 topics gives 3; without
		// it the count is the real size.
		return addEmptyView ? Math.max(getRealCount(), 1) : getRealCount();
	}
	
	public int getRealCount() {
		return datas == null ? 0 : datas.size();
	}
	
	@Override
	public PageDataBean getItem(int position) {
		// Returns null for positions past the end, which includes the placeholder position 0 on an
		// empty list.
		return datas != null && datas.size() > position ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The placeholder row is built fresh each time and is never given a ViewHolder.
		if(addEmptyView && position == 0 && getRealCount() == 0) {
			return emptyView(parent);
		}
		// A recycled view may be the placeholder layout, so it is only reused when its id shows it
		// is a topic row.
		if(convertView == null || R.id.ll_topic != convertView.getId()){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_topic, parent, false);
		}
		ViewHolder hodler = getHodler(convertView);
		final PageDataBean data = getItem(position);
		final String topicId = data.getTopicId();
		
		// User type "4" selects the alternate avatar, the badge icon and the official marker
		// below. Details stay hidden for other users who have no doctor title.
		final boolean isOffical = "4".equalsIgnoreCase(data.getUserType());
		boolean hideDetails = !isOffical && TextUtils.isEmpty(data.getDoctorTitle());
		int defaultHead = R.drawable.ic_default_head;
		// The default avatar is only reset when the row switches to a different topic, so
		// rebinding the same topic does not flash the placeholder over a loaded image.
		if(!topicId.equals(hodler.ciPersionHead.getTag(R.id.image))){
			hodler.ciPersionHead.setImageResource(isOffical? R.drawable.icon_commonity_avater : defaultHead);
		}
		hodler.ciPersionHead.setTag(R.id.image, topicId);
		// Only non-"4" users get a network avatar; an empty or failing URL falls back to the
		// default head.
		if(!isOffical)
		ImageLoaderHelper.getInstance().displayImage(data.getHeadPicUrl(), hodler.ciPersionHead, new DisplayImageOptions.Builder().showImageForEmptyUri(defaultHead).showImageOnFail(defaultHead).build(), true);
		hodler.tvPersionTitle.setText(data.getUserName());
		hodler.ivPersionIcon.setImageResource(isOffical? R.drawable.icon_community_v : R.drawable.icon_tag_doctor);
		
		hodler.ivPersionIcon.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
		hodler.tvPersionIntroduce.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
		hodler.tvPersionIntroduce.setText(isOffical? "   " : data.getDoctorTitle()+"     "+ StringUtils.unNullString(data.getDoctorGroup()));
		hodler.ivOffical.setVisibility(isOffical ? View.VISIBLE : View.GONE);
		
		hodler.rlPersionContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header opens the author's home page, except for user type "4".
				if(!isOffical)
					jumpToHomePage(data.getUserId()+"");
			}
		});
		
		hodler.ivPersionMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dialog reports deletion back through onDelete on this adapter.
				TopicEditDialog.create(context).setData(data.getTopicId(), data.getUserId()+"", data.getUserName(), data.getTitle()).setListener(ProgramAdapter.this).show();
			}
		});
		
		hodler.tvBodyTitle.setText(data.getTitle());
		hodler.tvBodyContent.setText(TextUtils.isEmpty(data.getContent())?"" : ExpressionParser.getInstance(context).addSmileySpans(data.getContent(), false));
		hodler.tvBodyContent.setVisibility(TextUtils.isEmpty(data.getContent()) ? View.GONE : View.VISIBLE);
		
		// A non-empty play URL switches the row to the video cover and hides the photo grid;
		// otherwise the attachments fill the grid.
		if(!TextUtils.isEmpty(data.getPlay_url())){//需要显示视频
			hodler.rlVedioContent.setVisibility(View.VISIBLE);
			hodler.llPhotoContent.setVisibility(View.GONE);
			// The cover size is set once per recycled view and marked with the "init" tag. Width
			// is screen width minus both side paddings, and height is three quarters of that. A
			// 1080 px screen with 30 px padding gives 1020 x 765.
			if(!"init".equals(hodler.ivVedioFirst.getTag(R.id.rl_vedio))){
				int padding = (int) context.getResources().getDimension(R.dimen.program_item_horizontal_padding);
				int width = context.getResources().getDisplayMetrics().widthPixels;
				ViewGroup.LayoutParams params = hodler.ivVedioFirst.getLayoutParams();
	        	params.width = width - padding * 2;
	        	params.height = (int) (params.width * 0.75f);
	        	hodler.ivVedioFirst.setLayoutParams(params);
	        	hodler.ivVedioFirst.setTag(R.id.rl_vedio, "init");
			}
        	
			// Black fill first, so a recycled row does not show the previous topic's frame while
			// the new one loads.
			hodler.ivVedioFirst.setImageDrawable(new ColorDrawable(Color.BLACK));
			
        	ImageLoaderHelper.getInstance().displayImage(data.getPlay_first(),
        			hodler.ivVedioFirst,
        			new DisplayImageOptions.Builder().build());
        	
        	hodler.rlVedioContent.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(context, JCVideoPlayerActivity.class);
        			intent.putExtra("videoUrl", data.getPlay_url());
        			intent.putExtra("play_first", data.getPlay_first());
        			// The player always starts from position 0.
        			intent.putExtra("position", 0);
        			context.startActivity(intent);
        		}
        	});
		} else {
			hodler.rlVedioContent.setVisibility(View.GONE);
			hodler.llPhotoContent.setVisibility(View.VISIBLE);
			hodler.llPhotoContent.setData(data.getAttachments());
		}
		
		hodler.tvBodyFrom.setText(TimeUtils.getMsgTimeStr(data.getCreateTime()) +"     "+StringUtils.unNullString(data.getColumnName()));
		hodler.tvButtomBrowse.setText(" "+data.getPageView());
		hodler.tvButtomCommit.setText(" "+data.getReplyCount());
		
		hodler.tvButtomAgree.setText(" "+data.getLikeCount());
		hodler.tvButtomAgree.setSelected("1".equalsIgnoreCase(data.getLike()));
		hodler.tvButtomCollect.setText(" "+data.getCollectCount());
		hodler.tvButtomCollect.setSelected("1".equalsIgnoreCase(data.getCollect()) );
		
		hodler.tvButtomCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the comment screen waits until the topic is confirmed to exist.
				CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {
					@Override
					public void run() {
						jumpToComment(topicId);
					}
				});
			}
		});
		
		// The tag lets the async like callback check that this view still belongs to the same
		// topic before it writes the new count.
		hodler.tvButtomAgree.setTag(topicId);
		hodler.tvButtomAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Already-liked topics ignore the tap, so this button only ever adds a like and
				// never removes one.
				if(data == null || "1".equalsIgnoreCase(data.getLike()))return;
				CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {
					@Override
					public void run() {
						dealAgreeClick((TextView) v, data, topicId);
					}
				});
			}
		});
		hodler.tvButtomCollect.setTag(topicId);
		hodler.tvButtomCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Un-collecting skips the existence check and goes straight to the request; only a
				// new collect first confirms the topic exists.
				if("1".equalsIgnoreCase(data.getCollect())) {
					dealCollectClick((TextView) v, data, topicId);
					return;
				}
				CommunityUtils.runIfTopicExist(0, topicId, context, new Runnable() {
					@Override
					public void run() {
						dealCollectClick((TextView) v, data, topicId);
					}
				});
			}
		});
		
		hodler.llBodyContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToTopicDetail(data.getTopicId());
			}
		});
		// The divider is hidden on the last real row.
		hodler.v.setVisibility(position == datas.size()-1 ? View.GONE : View.VISIBLE);
		afterGetView(position, convertView, hodler, data);	
		return convertView;
	}
	
	
	/**
	 * Called at the end of every topic-row bind with the same holder and bean, so subclasses can
	 * adjust the row; the placeholder row never reaches it.
	 */
	protected void afterGetView(int position, View convertView, ViewHolder hodler,
			PageDataBean data) {
		
	}
	
	/**
	 * Not logged in means the user is sent to login and no request is made. Otherwise the current
	 * state is captured in isCollect before the request, so a second tap during the request still
	 * decides against the old state.
	 */
	private void dealCollectClick(final TextView view, final PageDataBean data, final String topicId) {
		if(!JumpHelper.method.isLogin()) {
			JumpHelper.jump(context, null, "LoginActivity", 0);
			return;
		}
		if(data == null) return;
		final boolean isCollect = "1".equalsIgnoreCase(data.getCollect());
		AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {

			@Override
			public Object doInBackground(int what) throws HttpException {
				CommunityAction action = new CommunityAction(Cts.getContext());
				if(isCollect) {
					return action.cancelCollect(topicId, JumpHelper.method.getUserId());
				}
				return action.collect(topicId, JumpHelper.method.getUserId());
			}

			@Override
			public void onSuccess(int what, Object result) {
	        	// Only a non-null response whose isSuccess() is true counts; anything else is
	        	// routed to onFailure, so both failure paths show the same toast.
	        	if(result != null && ((BaseResponse)result).isSuccess()) {
	        		ToastUtil.showToast(context, isCollect ? "取消收藏成功" : "收藏成功");
	        		data.setCollect(isCollect ? "0" : "1");
	        		// The count moves by one in the direction of the toggle: 5 collected becomes 4
	        		// after cancelling, or 6 after collecting.
	        		data.setCollectCount(data.getCollectCount() + (isCollect ? - 1: 1));
	        		// The bean is updated even if the row was recycled; the view is only touched
	        		// when its tag still holds this topic id.
	        		if(topicId.equals(view.getTag())) {
	        			view.setText(" "+data.getCollectCount());
	        			view.setSelected("1".equalsIgnoreCase(data.getCollect()));
	        		}
	        		// The second argument is the state before the toggle (1 means it was
	        		// collected), not the new state.
	        		onCollectChange(topicId, isCollect ? 1 : 0, true);
					return;
				}
			    onFailure(what, 0, result);
			}

			@Override
			public void onFailure(int what, int status, Object result) {
				ToastUtil.showToast(context, isCollect ? "取消收藏失败" : "收藏失败");
				onCollectChange(topicId, isCollect ? 1 : 0, false );
			}

			@Override
			public boolean onIntercept(int what, Object result) {
				return false;
			}
			
		});
	}
	
	/**
	 * Empty hook called after every collect attempt with the prior state and whether the request
	 * succeeded.
	 */
	public void onCollectChange(String topicId, int isCollect, boolean success) {
		
	}

	//点赞点击事件
	private void dealAgreeClick(final TextView view, final PageDataBean data, final String topicId) {
		if(!JumpHelper.method.isLogin()) {
			JumpHelper.jump(context, null, "LoginActivity", 0);
			return;
		}
		AsyncTaskManager.getInstance(Cts.getContext()).request(0, new OnDataListener() {
 
			@Override
			public Object doInBackground(int what) throws HttpException {
				CommunityAction action = new CommunityAction(Cts.getContext());
				// Always sends "0" as the third argument; no unlike request exists in this
				// adapter.
				return action.like(topicId, JumpHelper.method.getUserId(), "0");
			}

			@Override
			public void onSuccess(int what, Object result) {
	        	if(result != null && ((BaseResponse)result).isSuccess()) {
	        		ToastUtil.showToast(context, "点赞成功");
	        		// On success the bean is marked liked, so later taps on this row return early
	        		// in the click listener.
	        		if(data != null) {
	        			data.setLike("1");
	        			data.setLikeCount(data.getLikeCount() + 1);
	        			// the view may have been recycled for another topic meanwhile
	        			if(topicId.equals(view.getTag())) {
	        				view.setText(" "+data.getLikeCount());
	        				view.setSelected("1".equalsIgnoreCase(data.getLike()));
	        			}
	        		}
					return;
				}
			    onFailure(what, 0, result);
			}

			@Override
			public void onFailure(int what, int status, Object result) {
				// Failure only shows a toast; the bean and view keep their previous state.
				ToastUtil.showToast(context, "点赞失败");
			}

			@Override
			public boolean onIntercept(int what, Object result) {
				return false;
			}
			
		});
		
	}
	
	private void jumpToComment(String tempTopicId) {
		// In the doctor app type the user must pass the identification check before commenting; if
		// it fails, nothing is stored or started.
		if(JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
			if(!JumpHelper.method.isIdentification(true, context)) {
				return;
			}
		}
		// Stored before launching so that invoke("notifyComment") can find the topic when the host
		// reports the result.
		this.tempTopicId = tempTopicId;
		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("from", "Comment");
		intent.putExtra("topicId", tempTopicId);
		// Request code 2 makes the host activity receive the comment screen's result.
		innerStartActivity(intent, 2);
	}
	

	protected View emptyView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_empty, parent, false);
		// Width -1 matches the parent, and height is two thirds of the screen height using integer
		// math: 1920 px gives 1920 / 3 * 2 = 1280.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, context.getResources().getDisplayMetrics().heightPixels /3 *2));
		return view;
	}

	/**
	 * A request code of 0 means a plain start with no result expected; any other value starts the
	 * activity for a result.
	 */
	protected void innerStartActivity(Intent intent,  int requestCode) {
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(requestCode != 0) {
			context.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	public void jumpToTopicDetail(String id) {
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("topicId", id);
		context.startActivity(intent);
	}

	public void jumpToHomePage(String friendId) {
		Intent intent = new Intent(context, PersonalHomepageActivity.class);
		intent.putExtra("friendId", friendId);
		innerStartActivity(intent, 0);
	}

	@Override
	public void setData(List<PageDataBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	@Override
	public List<PageDataBean> getData() {
		return datas;
	}
	
	@Override
	public Object invoke(Object... args) {
		if(args != null && args.length != 0)
		if("setEmptyView".equals(args[0])){
			addEmptyView = (Boolean)args[1];
		} else if("notifyComment".equals(args[0])) {
			TopicResult.PageDataBean data = findDataByTopicId(tempTopicId);
			if(data != null) {
				data.setReplyCount(data.getReplyCount() + 1);
				notifyDataSetChanged();
			}
		}
		return null;
	}


	/**
	 * Caches the row's child views so that rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		protected View v;
		protected CircleImageView ciPersionHead;
		protected TextView tvPersionIntroduce;
		protected TextView tvPersionTitle;
		protected ImageView ivPersionIcon;
		protected ImageView ivPersionMenu;
		protected ImageView ivOffical;
		protected RelativeLayout rlPersionContent;
		protected TextView tvBodyTitle;
		protected TextView tvBodyContent;
		protected TopicPhotoView llPhotoContent;
		protected TextView tvBodyFrom;
		protected TextView tvButtomBrowse;
		protected TextView tvButtomCommit;
		protected TextView tvButtomAgree;
		protected TextView tvButtomCollect;
		protected LinearLayout  llBodyContent;
		protected RelativeLayout rlVedioContent;
		protected ImageView ivVedioFirst;
		
		ViewHolder(View layout) {
			initView(layout);
			// Stores itself under the layout resource id as the tag key, which is where getHodler
			// looks for it.
			layout.setTag(R.layout.item_listview_topic, this);
		}
		
		private void initView(View layout) {
			ciPersionHead = (CircleImageView) layout.findViewById(R.id.ci_persion_head);
			tvPersionIntroduce = (TextView) layout.findViewById(R.id.tv_persion_introduce);
			tvPersionTitle = (TextView) layout.findViewById(R.id.tv_persion_title);
			ivPersionIcon = (ImageView) layout.findViewById(R.id.iv_persion_icon);
			ivPersionMenu = (ImageView) layout.findViewById(R.id.iv_persion_menu);
			ivOffical = (ImageView) layout.findViewById(R.id.iv_offical);
			rlPersionContent = (RelativeLayout) layout.findViewById(R.id.rl_persion_content);
			tvBodyTitle = (TextView) layout.findViewById(R.id.tv_body_title);
			tvBodyContent = (TextView) layout.findViewById(R.id.tv_body_content);
			llPhotoContent = (TopicPhotoView) layout.findViewById(R.id.ll_photo_content);
			tvBodyFrom = (TextView) layout.findViewById(R.id.tv_body_from);
			tvButtomBrowse = (TextView) layout.findViewById(R.id.tv_buttom_browse);
			tvButtomCommit = (TextView) layout.findViewById(R.id.tv_buttom_commit);
			tvButtomAgree = (TextView) layout.findViewById(R.id.tv_buttom_agree);
			tvButtomCollect = (TextView) layout.findViewById(R.id.tv_buttom_collect);
			llBodyContent = (LinearLayout) layout.findViewById(R.id.ll_body_content);
			rlVedioContent = (RelativeLayout)layout.findViewById(R.id.rl_vedio);
			ivVedioFirst = (ImageView) layout.findViewById(R.id.iv_article_vedio_first);
			v = layout.findViewById(R.id.v);
		}
		
	}
	
	/**
	 * Creates a holder the first time a row view is bound; afterwards the cached one is returned
	 * from the tag.
	 */
	private ViewHolder getHodler(View layout) {
		ViewHolder holder = (ViewHolder) layout.getTag(R.layout.item_listview_topic);
		return holder == null ? new ViewHolder(layout) : holder;
	}

	@Override
	public void onDelete(boolean result, String topicId) {
		ToastUtil.showToast(context, result ? "删除成功" : "删除失败");
		if(result) {
			TopicResult.PageDataBean data = findDataByTopicId(topicId);
			if(datas != null && data != null) {
				datas.remove(data);
				notifyDataSetChanged();
				// Runs after the list has already been refreshed, so the hook sees the updated
				// data.
				onDataDelete(data);
			}
		}
	}
	
	public void onDataDelete(TopicResult.PageDataBean data) {
		
	}
	
	/**
	 * Linear scan by topic id. An empty id returns null at once. On an empty list with the
	 * placeholder on, the single position yields a null item, which is skipped.
	 */
	private TopicResult.PageDataBean findDataByTopicId(String topicId) {
		if(TextUtils.isEmpty(topicId))
			return null;
		for (int i = 0; i < getCount(); i++) {
			TopicResult.PageDataBean data = getItem(i);
			if(data != null && TextUtils.equals(topicId, data.getTopicId())) {
				return data;
			}
		}
		return null;
	}
	
	/**
	 * Empty hook that subclasses may override; the default does nothing.
	 */
	protected void initItemView(int position, ViewHolder hodler, PageDataBean data) {
		
	}

}
