/*
 * Shows one group notice passed in the Intent under "data" and lets the current user delete it or
 * open AddNoticeActivity to edit it. initData fills the header and body from the NoticeModel, then
 * loads the group from ChatGroupDao and parses its member JSON to find the current user's role,
 * which decides whether the delete action and bottom bar are visible. Deleting goes through a
 * confirmation dialog, then SessionGroup.delete; on success the screen returns RESULT_OK and
 * closes. The activity stays registered with EventBus from onCreate to onDestroy and closes itself
 * when a NoticePublishEvent arrives.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.NoticeModel;
import com.bellalia.imsdk.entity.event.NoticePublishEvent;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImNoticeDetailActivity extends BellaLiaBaseActivity implements View.OnClickListener {
	private TextView tv_content;
	private LinearLayout bottom_lay;
	private String groupId;
	private String mNoticeId;// 公告id
	private Button back_btn;
	private TextView tv_name;
	private TextView tv_time;
	private ImageView iv_avatar;
	private TextView tv_complete;
	private ChatGroupPo chatGroupPo;
	private TextView edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_manager_notice_detail_activity);
		// Paired with unregister in onDestroy; without that the bus would keep delivering events
		// to, and holding, a destroyed activity.
		EventBus.getDefault().register(this);
		initView();
		// Must run after initView, because it writes into the views and toggles tv_complete and
		// bottom_lay.
		initData();
	}

	private void initView() {

		back_btn = (Button) getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_complete = (TextView) getViewById(R.id.tv_complete);
		tv_complete.setOnClickListener(this);

		iv_avatar = (ImageView) getViewById(R.id.iv_avatar);
		tv_name = (TextView) getViewById(R.id.tv_name);
		tv_time = (TextView) getViewById(R.id.tv_time);
		tv_content = (TextView) getViewById(R.id.tv_content);

		edit = (TextView) getViewById(R.id.edit);
		edit.setOnClickListener(this);

		bottom_lay = (LinearLayout) getViewById(R.id.bottom_lay);
	}

	private void initData() {
		NoticeModel data = (NoticeModel) getIntent().getSerializableExtra("data");

		GlideUtils.loadCircle(ImNoticeDetailActivity.this, data.user.headPic, iv_avatar);
		tv_name.setText(data.user.name);// 姓名
		tv_time.setText(TimeUtils.mutual_wechat_comment_str(data.sendTime));// 时间
		tv_content.setText(data.content);// 内容

		groupId = data.gid;
		// Kept in fields because the edit and delete paths read them later, after the NoticeModel
		// is gone.
		mNoticeId = data.id;

		ChatGroupDao chatGroupDao = new ChatGroupDao();
		// The group row is read by id from the local database; its groupUsers column holds the
		// member list as a JSON array.
		chatGroupPo = chatGroupDao.queryForId(groupId);

		List<GroupInfo2Bean.Data.UserInfo> parseArray = JSON.parseArray(chatGroupPo.groupUsers,
				GroupInfo2Bean.Data.UserInfo.class);
		// Every member is scanned and compared by id with the logged-in user; if no member
		// matches, both views keep the visibility set in the layout.
		for (int i = 0; i < parseArray.size(); i++) {
			if (parseArray.get(i).id.equals(JumpHelper.method.getUserId())) {
				// 仅 role 为 1 或 2 的成员显示删除按钮和底部操作栏
				int role = parseArray.get(i).role;
				if (role == 1 || role == 2) {
					tv_complete.setVisibility(View.VISIBLE);
					bottom_lay.setVisibility(View.VISIBLE);
				} else {
					bottom_lay.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.tv_complete) {
			deleteDialog();
		} else if (id == R.id.edit) { //	编辑
			// The edit screen gets the group id, the notice id and the text currently shown, so it
			// can start from the existing content.
			Intent intent = new Intent(ImNoticeDetailActivity.this,
					AddNoticeActivity.class);
			intent.putExtra("intent_extra_group_id", groupId);
			intent.putExtra("intent_extra_notice_id", mNoticeId);
			intent.putExtra("intent_extra_content", tv_content.getText().toString());
			startActivity(intent);
		}
	}

	public void deleteDialog() {
		// Only btn1 is given a listener, and it is the one that runs the deletion.
		MessageDialog dialog = new MessageDialog(this, getString(R.string.im_search_delete), getString(R.string.im_btn_cancel),
				getString(R.string.im_notice_sure_delete));
		dialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delNotice();
			}
		});
		dialog.show();
	}

	public void delNotice() {
		SessionGroup action = new SessionGroup(this);
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String result) {
				ToastUtil.showToast(mThis, getString(R.string.im_delete_success));
				// Lets a caller that used startActivityForResult know the notice was removed.
				setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onError(String error) {
				// The server's error text is shown as is, and the screen stays open so the user
				// can try again.
				ToastUtil.showToast(mThis, error);
			}
		};
		action.delete(mNoticeId, listener);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NoticePublishEvent event) {
		// Any NoticePublishEvent closes this screen, whatever group it concerns.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
