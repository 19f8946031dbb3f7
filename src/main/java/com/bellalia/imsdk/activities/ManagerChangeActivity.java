/*
 * Lets the user pick one group member and, after confirming in a dialog, hand group ownership to
 * that member through SessionGroup.transferOwner. The candidate list starts from the group's
 * cached members in ChatGroupPo, minus those with role 1. It is then topped up page by page from
 * getUsersByPage, and the adapter receives it only once paging ends or fails, while load_view
 * shows progress. Selection is single: a list click or a result from ManagerSearchActivity sets
 * mSelectId and mSelectName, which the edit_txt button reads to open the confirmation. On success
 * a GroupTransferEvent is posted and the screen closes.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.DoubleUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.RadioManagerAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.event.GroupTransferEvent;
import com.bellalia.imsdk.net.SessionGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagerChangeActivity extends BellaLiaBaseActivity implements View.OnClickListener {
	/**
	 * Ties the startActivityForResult call for the search screen to its result in
	 * onActivityResult; results carrying any other request code are ignored there.
	 */
	protected static final int REQUEST_CODE_SEARCH = 9002;

	private Button back_btn;

	private ListView member_list;
	private RelativeLayout search_ray;
	private RadioManagerAdapter mAdapter;
	/**
	 * Members collected so far: cached ones first, then fetched ones whose id is not yet present.
	 * The list is handed to the adapter only when loading stops.
	 */
	private List<GroupInfo2Bean.Data.UserInfo> memberList;

	/**
	 * Id and name of the single chosen member; an empty id means nothing is selected, and then the
	 * edit_txt click does nothing.
	 */
	private String mSelectId = "";
	private String mSelectName = "";

	private TextView load_txt;
	private ProgressBar progressbar;
	private LinearLayout load_view;
	private ChatGroupPo chatGroupPo;
	private TextView edit_txt;
	/**
	 * Page size sent with every getUsersByPage call; a page shorter than this ends paging.
	 */
	private int limit = 250;
	private String groupId;
	/**
	 * Sent unchanged with every page request.
	 */
	private String role = "3";
	/**
	 * Paging cursor: joinTime and lastUserId hold the join time and id of the last member of the
	 * previous full page, and both are empty for the first request.
	 */
	private String joinTime = "";
	private String lastUserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_manager_change_activity);
		groupId = getIntent().getStringExtra("intent_extra_group_id");
		// The group must be cached locally, since its groupUsers JSON and userCount are used
		// below; without it the screen closes before any view is set up.
		chatGroupPo = new ChatGroupDao().queryForId(groupId);
		if (chatGroupPo == null) {
			finish();
			return;
		}
		initView();
		initData();
		// Starts the first page request; it must run after initData because the page callback
		// appends to memberList.
		getAllUserList();
	}

	private void initView() {
		load_view = getViewById(R.id.load_view);
		load_view.setVisibility(View.VISIBLE);
		load_txt = getViewById(R.id.load_txt);
		progressbar = getViewById(R.id.progressbar);

		back_btn = getViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		edit_txt = getViewById(R.id.edit_txt);
		edit_txt.setOnClickListener(this);
		search_ray = getViewById(R.id.search_ray);
		search_ray.setOnClickListener(this);

		member_list = getViewById(R.id.member_list);
		mAdapter = new RadioManagerAdapter(this, this);
		member_list.setAdapter(mAdapter);
		member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				GroupInfo2Bean.Data.UserInfo item = mAdapter.getItem(i);
				memberListClick(item);
			}
		});
	}

	/**
	 * memberList starts from the cached group members with role 1 left out; fetched members not
	 * already in it are then appended to it.
	 */
	private void initData() {
		List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(chatGroupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
		memberList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {

			if (list.get(i).role != 1) {
				memberList.add(list.get(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.search_ray) {
			// Passes the whole collected list as JSON and asks for single selection, so a click on
			// the search screen returns at most one id.
			Intent intent = new Intent(ManagerChangeActivity.this, ManagerSearchActivity.class);
			intent.putExtra("data", JsonMananger.beanToJson(memberList));
			intent.putExtra("singleType", true);
			startActivityForResult(intent, REQUEST_CODE_SEARCH);
		} else if (id == R.id.edit_txt) {
			// With nothing selected no dialog is shown.
			if (TextUtils.isEmpty(mSelectId)) return;
			changeManagerDialog(mSelectId, mSelectName);
		}
	}

	/**
	 * Toggles the clicked member and clears every other item. For example, clicking A selects A
	 * and sets mSelectId to A's id, and clicking A again clears it and resets mSelectId and
	 * mSelectName to empty.
	 */
	public void memberListClick(GroupInfo2Bean.Data.UserInfo userInfo) {
		userInfo.selected = !userInfo.selected;
		for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
			// only the clicked item keeps a selection
			if (!mAdapter.getDataSet().get(i).id.equals(userInfo.id)) {
				mAdapter.getDataSet().get(i).selected = false;
			} else {
				mAdapter.getDataSet().get(i).selected = userInfo.selected;
			}
		}
		mAdapter.notifyDataSetChanged();
		if (userInfo.selected) {
			mSelectId = userInfo.id;
			mSelectName = userInfo.name;
		} else {
			mSelectId = "";
			mSelectName = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SEARCH) {
		} else {
			switch (resultCode) {
				case Activity.RESULT_OK:
					// The search screen sends selectId only in single mode. An empty id clears
					// every selection; otherwise only the item with that id is marked, which
					// mirrors the list-click rule.
					if (data.hasExtra("selectId")) {
						mSelectId = data.getStringExtra("selectId");
						mSelectName = data.getStringExtra("selectName");
						for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
							if (TextUtils.isEmpty(mSelectId)) {

								mAdapter.getDataSet().get(i).selected = false;
								continue;
							}
							if (mSelectId.equals(mAdapter.getDataSet().get(i).id)) {
								mAdapter.getDataSet().get(i).selected = true;
							} else {
								mAdapter.getDataSet().get(i).selected = false;
							}
						}
						mAdapter.notifyDataSetChanged();
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Shows a confirmation naming the chosen member; only the positive callback starts
	 * transferOwner with the id captured at call time, while the other callback just dismisses.
	 */
	public void changeManagerDialog(final String id, final String name) {
		new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {

			@Override
			public void onDismiss(CustomDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog dialog) {
				dialog.dismiss();

				transferOwner(id);
			}
		}).setMessage(getString(R.string.im_transfer_of_group_owners, name)).setPositive(getString(R.string.button_sure_default))
				.setNegative(getString(R.string.im_btn_cancel)).create()
				.show();
	}

	/**
	 * Asks the server to make the member with this id owner of groupId. On success it toasts,
	 * posts a GroupTransferEvent on the default EventBus and closes. On error it shows the message
	 * and keeps the screen open, so the choice can be retried.
	 */
	public void transferOwner(String id) {
		SessionGroup service = new SessionGroup(this);
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String body) {
				ToastUtil.showToast(mThis, R.string.im_successful_transfer_of_group_owners);
				EventBus.getDefault().post(new GroupTransferEvent());
				ManagerChangeActivity.this.finish();
			}

			@Override
			public void onError(String msg) {
				ToastUtil.showToast(mThis, msg);
			}
		};
		service.transferOwner(id, groupId, listener);
	}

	private void updateGroupManagerUserList(String id) {
		List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(chatGroupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).role == 1) {
				list.remove(i);
				break;
			}
		}
		GroupInfo2Bean.Data.UserInfo userInfo = new GroupInfo2Bean.Data.UserInfo();
		for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
			if (id.equals(mAdapter.getItem(i).id)) {
				userInfo = mAdapter.getItem(i);
				userInfo.role = 1;
				break;
			}
		}

		list.add(0, userInfo);
		chatGroupPo.groupUsers = JsonMananger.beanToJson(list);
		new ChatGroupDao().saveGroup(chatGroupPo);
	}

	/**
	 * Fetches one page of members after the current cursor; from its callback it either calls
	 * itself for the next page or finishes loading.
	 */
	private void getAllUserList() {
		SessionGroup service = new SessionGroup(this);
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String body) {
				if (!TextUtils.isEmpty(body)) {
					List<GroupInfo2Bean.Data.UserInfo> list = JSON.parseArray(body, GroupInfo2Bean.Data.UserInfo.class);
					// A null parse result is treated as an empty page.
					if (list == null) {
						list = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
					}
					for (GroupInfo2Bean.Data.UserInfo item : list) {
						// Members already present, whether from the cache or an earlier page, are
						// skipped by id.
						if (!containsMember(item.id)) {
							memberList.add(item);
						}
					}
					// A page shorter than limit is the last one. With limit 250, a page of 120
					// ends paging and hands memberList to the adapter.
					if (list.size() == 0 || list.size() < limit) {
						load_txt.setText(getString(R.string.im_load_success));
						progressbar.setProgress(100);
						mAdapter.addData(memberList);
						mAdapter.notifyDataSetChanged();
						load_view.setVisibility(View.GONE);
						return;
					} else {
						// A full page moves the cursor to its last member, so the next request
						// continues after it.
						joinTime = String.valueOf(list.get(list.size() - 1).joinTime);
						lastUserId = list.get(list.size() - 1).id;

						load_txt.setText(getString(R.string.im_loading, memberList.size(), chatGroupPo.userCount));
						// Progress uses the collected count, cached members included, times 100
						// against chatGroupPo.userCount; the result is cut to an int for the bar.
						double prog = DoubleUtil.div(memberList.size() * 100.0, chatGroupPo.userCount, 1);
						progressbar.setProgress((int) prog);

						// The next request is made from inside the callback, so pages are
						// requested one after another rather than all at once.
						getAllUserList();
						return;
					}
				}
				// An empty body also ends loading and shows what has been collected.
				mAdapter.addData(memberList);
				mAdapter.notifyDataSetChanged();
				load_view.setVisibility(View.GONE);
			}

			@Override
			public void onError(String msg) {
				// On failure paging stops and the members collected so far are shown.
				mDialog.dismiss();
				ToastUtil.showToast(mThis, msg);
				mAdapter.addData(memberList);
				mAdapter.notifyDataSetChanged();
				load_view.setVisibility(View.GONE);
			}
		};
		service.getUsersByPage(groupId, joinTime, role, lastUserId, limit, listener);
	}

	/**
	 * Linear scan by id; TextUtils.equals also lets a null id match another null id.
	 */
	private boolean containsMember(String id) {
		for (GroupInfo2Bean.Data.UserInfo info : memberList) {
			if (TextUtils.equals(info.id, id)) {
				return true;
			}
		}
		return false;
	}

}
