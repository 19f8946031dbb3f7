/*
 * Searches a member list by name and returns the choice to the caller through the activity result.
 * Members come from JSON stored in shared preferences under "member_list". The "singleType" extra,
 * default true, picks the mode: in single mode a click returns selectId and selectName at once and
 * finishes. In multi mode clicks toggle entries of mSelectList, which is seeded from the
 * "selectList" extra, and the list goes back as "data" on back press. Each text change rebuilds
 * the shown list from search, and an empty box shows nothing.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.MultiManagerAdapter;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.im.utils.KeySearchComparator;
import com.bellalia.patientcircle.utils.KeyWordComparator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ManagerSearchActivity extends BellaLiaBaseActivity implements View.OnClickListener {

	private ListView member_list;
	private MultiManagerAdapter mAdapter;
	private ChatGroupPo chatGroupPo;
	private List<GroupInfo2Bean.Data.UserInfo> memberList;
	private ClearEditText search_edit;
	/**
	 * Latest search result shown by the adapter; it is rebuilt on every non-empty text change.
	 */
	private ArrayList<GroupInfo2Bean.Data.UserInfo> fileterList;
	private RelativeLayout no_search_result_layout;
	private TextView no_search_result_txt;
	private TextView cancel_text;
	private String groupId;

	private String mSelectId = "";
	private boolean mSingleType;
	/**
	 * Members picked in multi mode, returned as JSON when the screen is left with back.
	 */
	private List<GroupInfo2Bean.Data.UserInfo> mSelectList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_manager_search_activity);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		search_edit = getViewById(R.id.search_edit);
		cancel_text = getViewById(R.id.cancel_text);
		cancel_text.setOnClickListener(this);
		no_search_result_layout = getViewById(R.id.no_search_result_layout);
		no_search_result_txt = getViewById(R.id.no_search_result_txt);
		member_list = getViewById(R.id.lv_contacts);
		mAdapter = new MultiManagerAdapter(this, this);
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
	 * In single mode the click toggles the item, clears every other one and ends the screen at
	 * once with RESULT_OK. If the toggle leaves the item unselected, selectId and selectName are
	 * both empty, which ManagerChangeActivity treats as clearing its selection. In multi mode only
	 * the clicked item flips, and mSelectList gains it when it is newly selected and List.contains
	 * does not find it. When the item ends up unselected, the last entry with the same id is
	 * removed.
	 */
	public void memberListClick(GroupInfo2Bean.Data.UserInfo userInfo) {
		if (mSingleType) {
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
			String name = "";
			if (userInfo.selected) {
				mSelectId = userInfo.id;
				name = userInfo.name;
			} else {
				mSelectId = "";
			}
			Intent intent = new Intent();
			intent.putExtra("selectId", mSelectId);
			intent.putExtra("selectName", name);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			userInfo.selected = !userInfo.selected;
			mAdapter.notifyDataSetChanged();
			if (userInfo.selected && !mSelectList.contains(userInfo)) {
				mSelectList.add(userInfo);
			} else {
				if (mSelectList != null && mSelectList.size() > 0) {
					for (int i = mSelectList.size() - 1; i >= 0; i--) {
						GroupInfo2Bean.Data.UserInfo selected = mSelectList.get(i);
						if (selected != null && selected.id.equals(userInfo.id)) {
							mSelectList.remove(i);
							break;
						}
					}
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel_text) {
			onBackPressed();
		}
	}

	private void initData() {
		// An empty or missing stored value gives an empty list, so every search then finds
		// nothing.
		String member = SharedPreferenceUtil.getString(this, "member_list", "");
		if (!TextUtils.isEmpty(member)) {
			memberList = JsonMananger.jsonToList(member, GroupInfo2Bean.Data.UserInfo.class);
		} else {
			memberList = new ArrayList<GroupInfo2Bean.Data.UserInfo>();
		}
		// Without this extra the screen behaves as single-choice.
		mSingleType = getIntent().getBooleanExtra("singleType", true);
		if (getIntent().hasExtra("selectList")) {
			mSelectList = JsonMananger.jsonToList(getIntent().getStringExtra("selectList"), GroupInfo2Bean.Data.UserInfo.class);
		} else {
			mSelectList = new ArrayList<>();
		}
	}

	private void initListener() {
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String key = s.toString();
				// A non-empty key swaps the adapter to the filtered list and passes the key to it.
				// Zero matches hide the list and show the no-result text containing the key.
				if (key.length() > 0) {
					fileterList = (ArrayList<GroupInfo2Bean.Data.UserInfo>) search(key);
					mAdapter.updateListView(fileterList);
					mAdapter.setKeyWord(key);
					mAdapter.notifyDataSetChanged();
					if (fileterList.size() == 0) {
						no_search_result_layout.setVisibility(View.VISIBLE);
						member_list.setVisibility(View.GONE);
						no_search_result_txt.setText(String.format(getResources().getString(R.string.no_search_data), key));
					} else {
						no_search_result_layout.setVisibility(View.GONE);
						member_list.setVisibility(View.VISIBLE);
					}

				} else {
					// Clearing the box empties the adapter instead of showing all members, and
					// hides the no-result view.
					no_search_result_layout.setVisibility(View.GONE);
					member_list.setVisibility(View.VISIBLE);
					mAdapter.removeAll();
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}


	/**
	 * Keys starting with a digit, '/' or '+' lose hyphens and whitespace and are matched
	 * case-sensitively against name; for example "138-0 12" becomes "138012". Any other key is
	 * matched case-insensitively by lower-casing both sides in Locale.CHINESE. Members with a null
	 * name never match, and duplicates by equals are dropped. The matches are then reordered by
	 * KeyWordComparator wrapped around KeySearchComparator, using the possibly stripped key.
	 */
	private List<GroupInfo2Bean.Data.UserInfo> search(String key) {

		List<GroupInfo2Bean.Data.UserInfo> result = new ArrayList<GroupInfo2Bean.Data.UserInfo>();

		if (key.matches("^([0-9]|[/+]).*")) {
			key = key.replaceAll("\\-|\\s", "");
			for (GroupInfo2Bean.Data.UserInfo item : memberList) {
				if (item.name != null && item.name.contains(key)) {
					if (!result.contains(item)) result.add(item);
				}
			}
		} else {
			for (GroupInfo2Bean.Data.UserInfo item : memberList) {
				if (item.name != null && (item.name.toLowerCase(Locale.CHINESE).contains(key.toLowerCase(Locale.CHINESE)))) {
					if (!result.contains(item)) result.add(item);
				}
			}
		}

		KeyWordComparator cmp = new KeyWordComparator(new KeySearchComparator());
		return cmp.compare(result, key, 0);
	}

	private void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard first. In multi mode the selection goes back as JSON under "data" with
	 * RESULT_OK. In single mode no result is set here, so the caller receives Android's default
	 * RESULT_CANCELED and keeps its current selection.
	 */
	@Override
	public void onBackPressed() {
		hideKeyBoard();
		if (!mSingleType) {
			Intent intent = new Intent();
			intent.putExtra("data", JsonMananger.beanToJson(mSelectList));
			setResult(Activity.RESULT_OK, intent);
		}
		super.onBackPressed();
	}
}
