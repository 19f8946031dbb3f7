/*
 * Shows a bottom sheet of actions on one topic: report it when it belongs to someone else, or
 * delete it when it belongs to the current user. Callers obtain it through create, pass the topic
 * with setData, optionally set a listener, and then call show, which sizes the window and inflates
 * the buttons. Choosing delete asks for confirmation in a MessageDialog. It then runs the deletion
 * through AsyncTaskManager with this dialog as the callback, and the outcome reaches the listener
 * through onDelete.
 */
package com.bellalia.community.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bellalia.common.Cts;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.community.R;
import com.bellalia.community.activity.ReportActivity;
import com.bellalia.community.http.action.CommunityAction;

public class TopicEditDialog extends AlertDialog implements View.OnClickListener, OnDataListener {
	private String topicId;
	private String topicOwnerId;
	private String topicOwnerName;
	private String topicTitle;
	private String userId;

	/**
	 * Throws a RuntimeException unless the context is an Activity; the constructor is private, so
	 * this check cannot be bypassed.
	 */
	static public TopicEditDialog create(Context context) {
		if (!(context instanceof Activity)){
			throw new RuntimeException("TopicEditDialog Context is not Activity");
		}

		return new TopicEditDialog(context);
	}

	private TopicEditDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

	}

	public TopicEditDialog setData(String topicId,String topicOwnerId,String topicOwnerName,String topicTitle){
		this.topicId = topicId;
		this.topicOwnerId = topicOwnerId;
		this.topicOwnerName = topicOwnerName;
		this.topicTitle = topicTitle;
		// The current user id is captured here, so setData must run before show for the report and
		// delete buttons to be chosen correctly.
		userId = JumpHelper.method.getUserId();
		return this;
	}

	@Override
	public void show() {
		super.show();
		// Layout is adjusted and content inflated only after super.show(), so both happen on every
		// show.
		setUpAttribute();
		initView();
	}

	private void setUpAttribute() {
		// Stretches the window to full width at the bottom of the screen and removes the decor
		// padding so the sheet reaches the edges.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		this.getWindow().setAttributes(lp);
		this.getWindow().getDecorView().setPadding(0, 0, 0,0);
	}



	private void initView() {
		View layout = View.inflate(getContext(), R.layout.dialog_topic, null);

		View sub_tv = layout.findViewById(R.id.tv_report);
		// TextUtils.equals treats two nulls as equal, so with neither an owner id nor a user id,
		// delete is shown and report is hidden. Exactly one of the two buttons is visible.
		sub_tv.setVisibility(TextUtils.equals(topicOwnerId,userId)?View.GONE:View.VISIBLE);
		sub_tv.setOnClickListener(this);

		View delete_tv = layout.findViewById(R.id.tv_delete);
		delete_tv.setOnClickListener(this);
		delete_tv.setVisibility(TextUtils.equals(topicOwnerId, userId)?View.VISIBLE:View.GONE);

		layout.findViewById(R.id.tv_cancel).setOnClickListener(this);

		setContentView(layout);
	}

	private OnEditListener listener;

	public OnEditListener getListener() {
		return listener;
	}

	public TopicEditDialog setListener(OnEditListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Every button, cancel included, closes this sheet first; the confirmation is a separate
		// dialog.
		dismiss();
		if (v.getId() == R.id.tv_report) {
			Intent intent = new Intent(getContext(), ReportActivity.class);
			intent.putExtra("userName", topicOwnerName);
			intent.putExtra("topicTitle", topicTitle);
			intent.putExtra("topicId", topicId);
			intent.putExtra("userId", topicOwnerId);
			getContext().startActivity(intent);
		}else if(v.getId() == R.id.tv_delete){
			final MessageDialog messageDialog = new MessageDialog(getContext(),null,"取消","删除","您确定要删除该帖子吗？");
			messageDialog.setBtn2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
					// Request id 0 is the only one issued, so the callbacks below ignore the id.
					AsyncTaskManager.getInstance(Cts.getContext()).request(0,TopicEditDialog.this);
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
	}

	@Override
	public Object doInBackground(int id) throws HttpException {
		// Runs off the main thread through AsyncTaskManager; an HttpException thrown here is left
		// to the manager to handle.
		return new CommunityAction(Cts.getContext()).delete(topicId);
	}

	@Override
	public boolean onIntercept(int id, Object result) {
		return false;
	}

	@Override
	public void onSuccess(int id, Object result) {
		if(listener==null)
			return;
		// Counts as a success only when the result is a BaseResponse whose isSuccess is true; a
		// null or other result reports failure. Without a listener the result is dropped.
		boolean success = result!=null && (result instanceof BaseResponse) && ((BaseResponse)result).isSuccess();
		listener.onDelete(success,topicId);
	}

	@Override
	public void onFailure(int id, int status, Object result) {
		// A failed request is reported to the listener as an unsuccessful delete of the same topic
		// id.
		if(listener!=null)
			listener.onDelete(false,topicId);
	}

	public interface OnEditListener{
		void onDelete(boolean success,String topicId);
	}
}
