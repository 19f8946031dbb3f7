/*
 * Searches the stored messages of one group for the typed text and lists the matches with sender
 * name, avatar and time. Each text change calls performSearch, which stores the key in mKey and
 * starts a SearchTask that queries ChatMessageDao off the main thread. onPostExecute drops results
 * whose key is no longer current. MsgAdapter draws each row and shortens long content with
 * makeKeyShowing, which relies on the width figures computed once by calculateTextCount. Sender
 * info comes from the group's member JSON, with ImGroupUserInfoManager as a fallback. While the
 * activity is resumed, that manager's change callback redraws the list through mHandler.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;
import com.bellalia.imsdk.lisener.UserInfoChangeListener;
import com.bellalia.imsdk.out.ImObserverManager;
import com.bellalia.imsdk.service.ImGroupUserInfoManager;
import com.bellalia.imsdk.utils.ImUtils;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 消息搜索
 * 
 */
public class MsgSearchActivity extends ImBaseActivity implements View.OnClickListener {
	private EditText et;
	private ListView lv;
	private TextView tvEmpty;
	private ChatMessageDao mMsgDao;

	private MsgAdapter mAdapter;

	// 需要拿群ID,然后就可以拿到群成员
	private String mGroupId;
	/** 群组信息 **/
	private ChatGroupPo groupPo;

	/** key是userId **/
	private Map<String, UserInfo> mUserMap;
	/**
	 * The latest search text. performSearch writes it, SearchTask compares against it to drop
	 * stale results, and makeKeyShowing uses it to find where to cut.
	 */
	private String mKey;

	/**
	 * maxTextCount, mPaint and areaLength are set only by calculateTextCount and are read for
	 * every row in makeKeyShowing.
	 */
	private int maxTextCount;
	private Paint mPaint;
	private int areaLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_search);

		et = (EditText) findViewById(R.id.et_search);
		lv = (ListView) findViewById(R.id.list_view);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);

		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 隐藏软键盘
					CommonUtils.hideKeyboard(mThis);
					return true;
				}
				return false;
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit starts a new search, and earlier tasks are not cancelled. Only the
				// task whose key matches the current text fills the list.
				performSearch();
                // Tracking is sent only when the group was found, because it reads the group's id
                // and type.
                if(groupPo!=null){
                    Map<String,String>map=new HashMap<String, String>();
                    map.put("groupId",groupPo.groupId);
                    map.put("groupType",String.valueOf(groupPo.type));
                    TrackProcessKt.trackInfo("聊天记录页","搜索框",this.getClass().getName(),JSON.toJSONString(map));
                }
			}
		});

		mGroupId = getIntent().getStringExtra("intent_extra_group_id");
		groupPo = new ChatGroupDao().queryForId(mGroupId);
		if (groupPo != null) {
			// If the group is missing, mUserMap stays null and findUserInfo returns null for every
			// message, so rows show an empty sender.
			mUserMap = ImUtils.userList2UserInfoMap(JSON.parseArray(groupPo.groupUsers, UserInfo.class));
		}

		mAdapter = new MsgAdapter(mThis);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(itemClick);
		// mMsgDao and the width figures are set before onCreate returns, so they are ready before
		// the first text change can start a search.
		lv.setEmptyView(findViewById(R.id.layout_empty));

		mMsgDao = new ChatMessageDao();
		
		calculateTextCount();
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The static SDK listener may be unset; in that case a tap does nothing.
			if(ImObserverManager.imSdkListener != null){
				ImObserverManager.imSdkListener.goTargetMsg(mThis, mAdapter.getItem(position));
			}
		}
	};
	
	/**
	 * 根据屏幕宽度，字体宽度和要搜宽大致字数
	 */
	private void calculateTextCount() {
		// 为计算控件能显示的字数
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Point p = new Point();
		d.getSize(p);
		int min = this.getResources().getDimensionPixelSize(R.dimen.im_msg_search_minus);
		// The usable text width is the screen width minus a fixed margin; for example, 1080 - 80 =
		// 1000 px.
		this.areaLength = p.x - min;
		float textSpace = this.getResources().getDimension(R.dimen.im_msg_search_text_space);
		// This is a rough count of characters per line, truncated to an int: 1000 / 40 gives 25.
		maxTextCount = (int) (this.areaLength / textSpace);
		mPaint = new Paint();
		float textsize = this.getResources().getDimension(R.dimen.im_msg_search_text_size);
		mPaint.setTextSize(textsize);
	}

	private void performSearch() {
		String key = et.getText().toString();
		mKey = key;
		// Empty input clears the list and the empty-state text without querying the database.
		if (TextUtils.isEmpty(key)) {
			mAdapter.update(null);
			tvEmpty.setText(null);
			return;
		}
		new SearchTask(key).execute();
	}

	private class SearchTask extends AsyncTask<Object, Object, List<ChatMessagePo>> {

		String key;

		public SearchTask(String key) {
			this.key = key;
		}

		@Override
		protected List<ChatMessagePo> doInBackground(Object... args) {
			// Runs on a background thread and uses the key captured at construction, not mKey,
			// which may change while the query runs.
			return mMsgDao.searchMsg(mGroupId, key, true);
		}

		@Override
		protected void onPostExecute(List<ChatMessagePo> result) {
			// A result is kept only if its key still equals the current text; for example, the
			// result for "ab" is dropped once the user has typed "abc".
			if (!key.equals(mKey)) {
				return;
			}
			// The DAO's list is reversed in place before display.
			Collections.reverse(result);
			mAdapter.update(result);

			if (result.size() == 0) {
				tvEmpty.setText(Html.fromHtml(getString(R.string.im_not_found_word,mKey)));
			}
		}
	}

	private class MsgAdapter extends CommonAdapterV2<ChatMessagePo> {

		public MsgAdapter(Context pContext) {
			super(pContext);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
			ViewHolder viewHolder = ViewHolder.get(mContext, pConvertView, pParent, R.layout.im_item_msg_search, pPosition);
			ChatMessagePo po = getItem(pPosition);
			String content = makeKeyShowing(po.content);
			viewHolder.setText(R.id.session_message_content, content);

			UserInfo info = findUserInfo(po);
			if (info == null) {
				// An unknown sender gets an empty UserInfo so that name and pic can be read
				// without null checks.
				info = new UserInfo();
			}
			viewHolder.setText(R.id.session_message_nick_name, info.name);
			viewHolder.setText(R.id.session_message_time, TimeUtils.s_long_2_str(po.sendTime));
			GlideUtils.loadCircle(mContext, ImageUtil.checkUrlForLoader(info.pic, R.drawable.avatar_normal), (ImageView) viewHolder.getView(R.id.session_message_avatar_image), R.drawable.ic_default_circle_head);
			return viewHolder.getConvertView();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
		    if(groupPo!=null){
                ArrayMap<String,String> map = new ArrayMap<>();
                map.put("groupId", groupPo.groupId);
                map.put("groupType", String.valueOf(groupPo.type));
                TrackProcessKt.trackInfo(v,"聊天记录页", "取消", map);
            }
		    finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user-change callback is set only while the activity is resumed, and onPause clears
		// it.
		ImGroupUserInfoManager.getInstance().setListener(listener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImGroupUserInfoManager.getInstance().setListener(null);
	}

	private UserInfoChangeListener listener = new UserInfoChangeListener() {

		@Override
		public void onUserChange() {
			if (mAdapter != null) {
				// The callback posts message 17 instead of touching the adapter directly, so
				// notifyDataSetChanged runs on mHandler's thread, which is the thread that created
				// the activity.
				Message msg = Message.obtain();
				msg.what = 17;
				mHandler.sendMessage(msg);
			}
		}
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 17) {
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Lookup first tries the group's member map and falls back to ImGroupUserInfoManager on a
	 * miss; it returns null only when the group itself was not found.
	 */
	private UserInfo findUserInfo(ChatMessagePo po) {
		if (mUserMap != null) {
			UserInfo info = mUserMap.get(po.fromUserId);
			if (info == null) {
				return ImGroupUserInfoManager.getInstance().getUserInfoForId(po.groupId, po.fromUserId);
			}
			return info;
		} else {
			return null;
		}
	}
	
	/**
	 * 判断是否要截断
	 */
	private String makeKeyShowing(String content) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mKey)) {
			return content;
		}
		// The cheap length check runs first, and the pixel measure is taken only for long content.
		// Content whose width still fits within areaLength is kept whole.
		if (content.length() > maxTextCount) {
			float totalLength = mPaint.measureText(content, 0, content.length());
			if (totalLength < this.areaLength) {
				return content;
			}
			int keyIndex = content.indexOf(mKey);
			// keyIndex -1 (key not found) or 0 (key already at the start) leaves the content
			// unchanged.
			if (keyIndex <= 0) {
				return content;
			}
			// With maxTextCount 25, a 60-char content with the key at 50 gives 50 + 25 > 60, so
			// the last 25 chars (from 35) are kept. With the key at 10, the text is cut from 10.
			// Either way "..." is prepended.
			if (keyIndex + maxTextCount > content.length()) {
				content = content.substring(content.length() - maxTextCount);
			} else {
				content = content.substring(keyIndex);
			}
			return "..." + content;
		}
		return content;
	}
	/**
	 * Starts the search for one group, passing the id under the same extra key that onCreate
	 * reads.
	 */
	public static void openUi(Activity pActivity, String mGroupId) {
		Intent intent = new Intent(pActivity, MsgSearchActivity.class);
		intent.putExtra("intent_extra_group_id", mGroupId);
		pActivity.startActivity(intent);
	}

}
