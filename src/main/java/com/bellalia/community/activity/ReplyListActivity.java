/*
 * Shows one first-level reply (author, role, likes, pictures, text, time) above a paged list of
 * the replies under it, and lets the user like it, delete it or a listed reply, and open a reply
 * editor. onCreate shows the progress dialog and requests the reply detail; a successful detail
 * fills the header, builds the list adapter from the topic ids it carries, and only then chains
 * the list request. Each request code is turned into a call in doInBackground and handled in
 * onSuccess or onFailure. pageIndex, replyModel, zanId, deleteId and deleteType carry state
 * between those steps, because doInBackground only receives the code.
 */
package com.bellalia.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.adapter.ArticleReplyAdapter;
import com.bellalia.community.adapter.GridPictureAdapter;
import com.bellalia.community.model.CommentListResponse;
import com.bellalia.community.model.FirstReplyModel;
import com.bellalia.community.model.FirstReplyResponse;
import com.bellalia.community.model.ReplyData;
import com.bellalia.community.utils.ExpressionParser;
import com.bellalia.common.widget.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReplyListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private Context mContext;

	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Inflated once in initView; set as the list's empty view at start and again when page 0 comes
	 * back with no rows.
	 */
	private View view;//默认没有数据时的显示
	private NoScrollerListView reply_list;//回复列表
	private CircleImageView avater_img;//头像
	private TextView name_txt;//姓名
	private ImageView position_img;//医生角色标签
	private LinearLayout doctor_lay;//医生标签父布局
	private TextView position_txt;//详细职称
	private TextView group_txt;//科室
	private ImageView zan_img;//点赞
	private TextView zan_count;//赞的人数
	private TextView content_txt;//内容
	private NoScrollerGridView gridView;//图集
	private TextView time_txt;//时间
	private ImageView delete;
	private GridPictureAdapter mGridAdapter;
	
	/**
	 * Null until the first detail request succeeds, so like and avatar taps before then do
	 * nothing.
	 */
	private FirstReplyModel replyModel;//回复第一层的信息
	
	/**
	 * Request codes shared by request, doInBackground, onSuccess and onFailure to tell the four
	 * calls apart.
	 */
	private final int GET_FIRST_REPLY_DETAIL = 7001;//回复第一层
	private final int GET_COMMENT_LIST = 7002;//回复列表
	private final int REQ_ZAN= 7003;//点赞
	private final int REQ_DELETE= 7004;//删除
	/**
	 * pageIndex is zero-based and is raised before a pull-up request; the list handlers lower it
	 * again on an empty page or a failure, so the next pull-up asks for the same page.
	 */
	private int pageIndex = 0, pageSize = 40;//每页大小
	private ArticleReplyAdapter mAdapter;//回复列表
	
	private String replyId;
	private String mUserId = "";
	/**
	 * zanId and deleteId are set just before their request is issued and read back in
	 * doInBackground.
	 */
	private String zanId ;
	private String deleteId ; 
	/**
	 * Read in onSuccess after a delete: 0 closes this screen, 1 reloads the list from page 0.
	 */
	private int deleteType = 0;//0--删除当前回复；1--删除列表中的回复
	
	private String mTopicId;//话题id
	/**
	 * Keeps "-1" when the detail has no topic author id; compared with the logged-in user id to
	 * decide whether delete is shown.
	 */
	private String topicUserId = "-1";//话题发布人ID
	private String mToUserId;//被回复人ID
	private String mUserName;//回复人姓名

	private static final int REQUEST_JUMP_COMMENT= 8804;//回复
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_list);
		mContext = this;
		initView();
		// Every request below is keyed by this id.
		replyId = getIntent().getStringExtra("replyId");
		// Stays "" when nobody is logged in, and is sent as is with a like request.
		if (JumpHelper.method.isLogin()) {
			mUserId = JumpHelper.method.getUserId();
		}
		mDialog.show();
		request(GET_FIRST_REPLY_DETAIL);
	}
	
	private void initView(){
		refreshScrollView = getViewById(R.id.refreshScrollView);
		// Only pull-down at first; pull-up is turned on once a list response reports a total above
		// zero.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setOnRefreshListener(this);
		
		view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
		
		reply_list = getViewById(R.id.reply_list);
		reply_list.setEmptyView(view);
		
		avater_img = getViewById(R.id.avater_img);
		avater_img.setOnClickListener(this);
		name_txt = getViewById(R.id.name_txt);
		position_img = getViewById(R.id.position_img);
		doctor_lay = getViewById(R.id.doctor_lay);
		position_txt = getViewById(R.id.position_txt);
		group_txt = getViewById(R.id.group_txt);
		zan_img = getViewById(R.id.zan_img);
		zan_img.setOnClickListener(this);
		zan_count = getViewById(R.id.zan_count);
		content_txt = getViewById(R.id.content_txt);
		content_txt.setOnClickListener(this);
		gridView = getViewById(R.id.gridView);
		time_txt = getViewById(R.id.time_txt);
		delete = getViewById(R.id.delete);
        delete.setOnClickListener(this);
		
		mGridAdapter = new GridPictureAdapter(this);
		gridView.setAdapter(mGridAdapter);
	
	}
	
	@Override
	public void onClick(View view) {
		 // A like is sent only when the loaded reply's like flag is "0"; a flag of "1", empty or
		 // null does nothing.
		 if(view.getId() == R.id.zan_img){
				zanId = replyId;
				if (replyModel != null) {
					if ("0".equals(replyModel.getLike())) {
						mDialog.show();
						request(REQ_ZAN);
					}
				}
			} else if (view.getId() == R.id.delete) {

                // Type 0 means the header reply itself; on success the screen finishes instead of
                // reloading.
                deleteId = replyId;
                deleteType = 0;

                final MessageDialog deleteDialog = new MessageDialog(ReplyListActivity.this, null,
                        "取消", "删除", "是否确认删除");
                deleteDialog.setBtn2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        mDialog.show();
                        request(REQ_DELETE);
                    }
                });
                deleteDialog.setBtn1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            } else if(view.getId() == R.id.avater_img){
				if (replyModel != null) {
					// Authors with user type "4" do not open a personal homepage.
					if (!replyModel.getUserType().equals("4")) {
						Intent intent = new Intent(ReplyListActivity.this, PersonalHomepageActivity.class);
						intent.putExtra("friendId", replyModel.getUserId());
						startActivity(intent);
					}
				}
			} else if (view.getId() == R.id.content_txt) {
				// Replying to the header reply passes an empty toReplyId; the topic, user id and
				// name stay null until the detail has loaded.
				replyUser("Reply", mTopicId, replyId, "", mToUserId, mUserName);
				
			}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down resets to page 0 and reloads the header; its success chains a page-0 list
		// request that clears the old rows.
		pageIndex = 0;
		request(GET_FIRST_REPLY_DETAIL);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The list handler undoes this increment if the page is empty or the request fails.
		pageIndex++;
		request(GET_COMMENT_LIST);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		switch (requestCode) {
		case GET_FIRST_REPLY_DETAIL://获取回复第一层
			return mAction.getFirstReplyDetail(replyId);
		case GET_COMMENT_LIST://获取回复列表
			return mAction.getCommentList(replyId, pageIndex, pageSize);
		case REQ_ZAN://点赞
			return mAction.like(zanId, mUserId, "1");
		case REQ_DELETE://删除
			return mAction.deleteReply(deleteId);
		default:
			return super.doInBackground(requestCode);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object ret) {
		BaseResponse response;
		switch (requestCode) {
		case GET_FIRST_REPLY_DETAIL://获取回复第一层
			if (mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (ret != null) {
				// The cast relies on this request code always being paired with the detail call in
				// doInBackground.
				FirstReplyResponse daResponse = (FirstReplyResponse) ret;
		    	if (daResponse.isSuccess()) {
		    		replyModel = daResponse.getData();
			    	ImageLoader.getInstance().displayImage(replyModel.getUserHeadUrl(), avater_img);
			    	if (replyModel.getTopicUserId() != null) {
			    		 topicUserId = replyModel.getTopicUserId();
			    	}
			    	mTopicId = replyModel.getTopicId();
			    	mUserName = replyModel.getUserName();
			    	mToUserId = replyModel.getUserId();
			    	// A new adapter is built on every detail load, with the topic id and topic
			    	// author id just read; the list handler uses mAdapter, so a list response
			    	// needs a prior successful detail load.
			    	mAdapter = new ArticleReplyAdapter(mContext, this, mTopicId, topicUserId, 1);
			    	reply_list.setAdapter(mAdapter);
			    	
			    	// Type "3" shows the role image, job title and group; doctor_lay is hidden in
			    	// both branches.
			    	if (replyModel.getUserType().equals("3")) {
						doctor_lay.setVisibility(View.GONE);
						position_img.setVisibility(View.VISIBLE);
						position_txt.setText(replyModel.getJobTitle());
						group_txt.setText(replyModel.getGroupName());
					} else {
						doctor_lay.setVisibility(View.GONE);
						position_img.setVisibility(View.GONE);
					}
		    		name_txt.setText(mUserName);
		    		zan_count.setText(replyModel.getLikeCount() + "");
		    		// Only "1" gets the filled icon; any other value, including empty, gets the
		    		// outline.
		    		if (!TextUtils.isEmpty(replyModel.getLike())) {
		    			if (replyModel.getLike().equals("1")) {
		    				zan_img.setImageResource(R.drawable.zan_face_icon);
		    			} else {
		    				zan_img.setImageResource(R.drawable.zan_line_icon);
		    			}
		    		} else {
		    			zan_img.setImageResource(R.drawable.zan_line_icon);
		    		}
		    		// Delete shows for a logged-in user who wrote the topic or wrote this reply.
		    		if(JumpHelper.method.isLogin()){
		    			if (topicUserId.equals(JumpHelper.method.getUserId())) {
		                    delete.setVisibility(View.VISIBLE);
		                } else if(mToUserId.equals(JumpHelper.method.getUserId())){
		                    delete.setVisibility(View.VISIBLE);
		                } else{
		                	delete.setVisibility(View.GONE);
		                }
		    		}else{
		    			delete.setVisibility(View.GONE);
		    		}
		    		// A null picture list hides the grid; otherwise the grid's contents are
		    		// replaced, not appended.
		    		if (replyModel.getImgUrls() != null) {
		    			mGridAdapter.removeAll();
						mGridAdapter.addData(replyModel.getImgUrls());
						mGridAdapter.notifyDataSetChanged();
						gridView.setVisibility(View.VISIBLE);
					} else {
						gridView.setVisibility(View.GONE);
					}
		    		content_txt.setText(ExpressionParser.getInstance(this).addSmileySpans(replyModel.getContent(), false));
		            time_txt.setText(TimeUtils.getMsgTimeStr(replyModel.getCreateTime()));
		            // The list is fetched only after the header is filled, using the current
		            // pageIndex, which is 0 on first load and after pull-down.
		            request(GET_COMMENT_LIST);
				} else {
					Toast.makeText(this, daResponse.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
		    }
			refreshScrollView.onRefreshComplete();
			break;
		case GET_COMMENT_LIST://获取回复列表
			if (mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (ret != null) {
				CommentListResponse listResponse = (CommentListResponse) ret;
		    	if (listResponse.isSuccess()) {
					// Clearing at page 0 makes a refresh replace the rows rather than add to them.
					if (pageIndex == 0) {
						mAdapter.removeAll();
					}
					mAdapter.addData(listResponse.getData().getPageData());
					mAdapter.notifyDataSetChanged();
					List<ReplyData> lists = listResponse.getData().getPageData();
					if (listResponse.getData().getTotal() > 0) {
						refreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					// An empty page at 0 with no rows falls back to pull-down only and shows the
					// empty view; beyond page 0 it steps back, e.g. pageIndex 2 empty becomes 1,
					// so the next pull-up asks for 2 again.
					if (lists.isEmpty()) {
						if (pageIndex == 0) {
							if (mAdapter.getDataSet().size() == 0) {
								refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								reply_list.setEmptyView(view);
							}
						} else {
							pageIndex--;
							ToastUtil.showToast(this, getResources().getString(R.string.no_more_data));
						}
					}
				} else {
					Toast.makeText(this, listResponse.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
		    }
			refreshScrollView.onRefreshComplete();
			break;
		case REQ_ZAN://点赞
			if (mDialog != null
    				&& mDialog.isShowing()) {
    			mDialog.dismiss();
    		}
			if (ret != null) {
				response = (BaseResponse) ret;
				if (response.isSuccess()) {
					ToastUtil.showToast(this, "点赞成功");
					// The shown count is the loaded count plus one; the model's count is left as
					// is, while its like flag becomes "1", which blocks further like taps.
					int count = replyModel.getLikeCount() + 1;
					zan_count.setText(count + "");
					zan_img.setImageResource(R.drawable.zan_face_icon);
					replyModel.setLike("1");
				} else {
					ToastUtil.showToast(this, "点赞失败");
				}
			}
			break;
		case REQ_DELETE://删除
			if (mDialog != null
    				&& mDialog.isShowing()) {
    			mDialog.dismiss();
    		}
			if (ret != null) {
				response = (BaseResponse) ret;
				if (response.isSuccess()) {
					ToastUtil.showToast(this, "删除成功");
					// deleteType 0 was set by the header's delete button, 1 by deleteReply for a
					// listed reply.
					if (deleteType == 0) {
						finish();
					} else {
						pageIndex = 0;
						request(GET_COMMENT_LIST);
					}
				} else {
					ToastUtil.showToast(this, "删除失败");
					if (mDialog != null
		    				&& mDialog.isShowing()) {
		    			mDialog.dismiss();
		    		}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int errno, Object ret) {
		super.onFailure(requestCode, errno, ret);
		switch (requestCode) {
		case GET_FIRST_REPLY_DETAIL:
			if (mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}
			refreshScrollView.onRefreshComplete();
			break;
		case GET_COMMENT_LIST:
			if (mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Rolls back the pull-up increment; a failed page 0 stays at 0.
			if (pageIndex > 0)
				pageIndex--;
			refreshScrollView.onRefreshComplete();
			break;
		case REQ_ZAN://点赞
			if (mDialog != null
    				&& mDialog.isShowing()) {
    			mDialog.dismiss();
    		}
			break;
		case REQ_DELETE://删除
			if (mDialog != null
    				&& mDialog.isShowing()) {
    			mDialog.dismiss();
    		}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Confirms deletion of a listed reply by id; deleteId and deleteType are set only on confirm,
	 * so cancelling leaves the earlier values untouched.
	 */
	public void deleteReply(final String id) {
		final MessageDialog messageDialog = new MessageDialog(ReplyListActivity.this, null,
				"取消", "删除", "是否确认删除");
		messageDialog.setBtn2ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageDialog.dismiss();
				deleteId = id;
				deleteType = 1;
				mDialog.show();
				request(REQ_DELETE);
			}
		});
		messageDialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				messageDialog.dismiss();
			}
		});
		messageDialog.show();
	}
	
	/**
	 * In the doctor app the editor opens only when isIdentification(true, this) returns true;
	 * other app types open it directly with the same extras, and the result returns to
	 * onActivityResult under REQUEST_JUMP_COMMENT.
	 */
	public void replyUser(String fromStr, String topicId, String replyId, String toReplyId, final String toUserId, String userName) {
		if (JumpHelper.method.getAppType().equals(JumpHelper.AppType.DOCTOR)) {
    		if (JumpHelper.method.isIdentification(true, this)) {
    			Intent intent = new Intent(this, SendCommentActivity.class);
        		intent.putExtra("from", fromStr);
        		intent.putExtra("topicId", topicId);
        		intent.putExtra("replyId", replyId);
        		intent.putExtra("toReplyId", toReplyId);
        		intent.putExtra("toUserId", toUserId);
        		intent.putExtra("userName", userName);
        		startActivityForResult(intent, REQUEST_JUMP_COMMENT);
    		}
    	} else {
    		Intent intent = new Intent(this, SendCommentActivity.class);
    		intent.putExtra("from", fromStr);
    		intent.putExtra("topicId", topicId);
    		intent.putExtra("replyId", replyId);
    		intent.putExtra("toReplyId", toReplyId);
    		intent.putExtra("toUserId", toUserId);
    		intent.putExtra("userName", userName);
    		startActivityForResult(intent, REQUEST_JUMP_COMMENT);
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the editor reloads the list, from page 0.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Page 0 makes the list handler clear the adapter, so the new reply appears in a fresh
			// first page; the header is not reloaded.
			case REQUEST_JUMP_COMMENT://回复
				pageIndex = 0;
				mDialog.show();
				request(GET_COMMENT_LIST);
				break;

			default:
				break;
			}
		}
	}
}
