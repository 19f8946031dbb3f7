/*
 * Lists the members of a locally stored chat group whose role is 2, and lets the user add or
 * remove them. onCreate loads the group row by the id in the intent. initView then parses its
 * groupUsers JSON into mGroupManagerList and copies the role-2 entries into managerList for the
 * adapter. A long press saves the row position in index and opens a confirm dialog; on confirm,
 * delManager calls the server, and its success callback runs refreshList. Both adding and removing
 * end by posting a GroupTransferEvent and finishing, and any GroupTransferEvent received also
 * finishes this screen.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.MessageDialog;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.ManagerAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.entity.event.GroupTransferEvent;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理员设置页面
 *
 */
public class ManagerSetActivity extends BellaLiaBaseActivity implements View.OnClickListener {
    /** 添加成员页面的request_code **/
	protected static final int REQUEST_CODE_SEARCH = 9001;
	/** 返回按钮 **/
	private Button back_btn;
	/** 添加管理员 **/
	private TextView add_manager;
	/** 成员列表 **/
	private ListView member_list;
	/** 适配器 **/
	private ManagerAdapter mAdapter;
	/** 讨论组ID **/
	private String groupId;
    /** 下边的管理员列表 **/
	private List<UserInfo> managerList;
	/** 讨论组信息 **/
	private ChatGroupPo chatGroupPo;
	private List<UserInfo> mGroupManagerList;
	private int index = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.im_manager_set_activity);
		// Registered here and unregistered in onDestroy; because this activity is itself a
		// subscriber, every GroupTransferEvent it posts also reaches its own onEventMainThread.
		EventBus.getDefault().register(this);
		groupId = getIntent().getStringExtra("intent_extra_group_id");
		chatGroupPo = new ChatGroupDao().queryForId(groupId);
		// Without a stored group there is nothing to list, so the activity closes before initView
		// reads chatGroupPo.
		if (chatGroupPo == null) {
			finish();
			return;
		}
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);

		member_list = getViewById(R.id.member_list);
		mAdapter = new ManagerAdapter(this);
		member_list.setAdapter(mAdapter);
		member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The tapped member is passed to the handler built by the SDK listener, which
				// decides what a click does.
				UserInfo o = mAdapter.getItem(i);
				ImMsgHandler handler = ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, null);
				ChatMessagePo msgPo = new ChatMessagePo();
				msgPo.userType = o.userType;
				msgPo.fromUserId = o.id;
				msgPo.groupId = groupId;
				handler.clickUserItem(o);
			}
		});
		member_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			    // 弹出取消
				index  = i;
				deleteDialog(mAdapter.getDataSet().get(i).id, mAdapter.getDataSet().get(i).name);
				return true;
			}
		});
		EmptyView.setViewData(this, member_list);

		add_manager = getViewById(R.id.add_manager);
		add_manager.setOnClickListener(this);

		mGroupManagerList = JSON.parseArray(chatGroupPo.groupUsers, UserInfo.class);
		// A null parse result becomes an empty list, so the filter loop below and the loop in
		// refreshList can iterate without null checks.
		if (mGroupManagerList == null) {
			mGroupManagerList = new ArrayList<UserInfo>();
		}
		// 需要显示出来的成员列表
		managerList = new ArrayList<UserInfo>();
		for (int i = 0; i < mGroupManagerList.size(); i++) {
			UserInfo info = mGroupManagerList.get(i);
			// Only role-2 entries are shown; for example, three users with roles 1, 2 and 3 give a
			// one-row list.
			if (info.role == 2) {
				managerList.add(info);
			}
		}
		mAdapter.addData(managerList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.add_manager) {
			Intent intent = new Intent(this, AddMemberActivity.class);
			intent.putExtra("intent_extra_group_id", groupId);
			startActivityForResult(intent, REQUEST_CODE_SEARCH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SEARCH:
			// A cancelled or failed add-member screen leaves the list unchanged and keeps this
			// screen open.
			if (resultCode != RESULT_OK) {
				return;
			}
			// Selected users come back as a JSON string under "selectList" and are appended to
			// managerList before the adapter is notified.
			if (data.hasExtra("selectList")) {
				List<UserInfo> list = JsonMananger.jsonToList(data.getStringExtra("selectList"), UserInfo.class);
				managerList.addAll(list);
			}
			mAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new GroupTransferEvent());
			finish();
			break;
		}
	}

	/**
	 * ids is the single user id passed to delManager, and personName fills in the confirmation
	 * text.
	 */
	public void deleteDialog(String ids, String personName) {
		MessageDialog dialog = new MessageDialog(this, getString(R.string.im_sure_delete_manager, personName));
		dialog.setBtn1ClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				delManager(ids);
			}
		});
		dialog.show();
	}

	/**
	 * 删除管理员
	 */
	public void delManager(final String userId) {
		// The server call takes a list, so the one id is wrapped in a one-element list; the result
		// is shown as a toast.
		final SessionGroup group = new SessionGroup(this);
		List<String> list = new ArrayList<String>();
		list.add(userId);
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String user) {
				ToastUtil.showToast(mThis, R.string.im_cancel_success);
				// This runs only on success, so after a failed request the list, index and stored
				// roles stay as they were.
				refreshList(userId);
			}

			@Override
			public void onError(String error) {
			    ToastUtil.showToast(mThis, error);
			}
		};
		group.delManager(list, groupId, listener);
	}

    private void refreshList(String id) {
        // The row is removed by the position saved at long press, while the id is used to find the
        // first matching entry in mGroupManagerList and set its role to 3.
        mAdapter.remove(index);
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mGroupManagerList.size(); i++) {
            if (id.equals(mGroupManagerList.get(i).id)) {
                mGroupManagerList.get(i).role = 3;
                break;
            }
        }
        EventBus.getDefault().post(new GroupTransferEvent());
        finish();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GroupTransferEvent e) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
