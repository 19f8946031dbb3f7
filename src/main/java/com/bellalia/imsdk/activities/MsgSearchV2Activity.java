/*
 * Shows one chat group's message history from the local database as a searchable, filterable list,
 * with tabs for all messages, pictures, files and links. The group id comes from the intent, and
 * init resolves the group record. From then on, every tab click, search-box edit or completed
 * filter choice re-runs dao.searchHistoryMsg with the keyword, the FilterUtils user and start-time
 * filters, and the tab index. Results are written into mChatMessages, the same list instance the
 * ChatContentViewV2 adapter renders. Pulling down prepends older matches, and per-message actions
 * (secret reading, delete, voice-to-text, translation) change list entries in place and redraw.
 */
package com.bellalia.imsdk.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.toolbox.DCommonRequest;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.widget.filter.interfaces.OnFilterDoneListener;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.DropMenuAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.SecretDetail;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.out.DefaultMsgUiModel;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.MsgUiModel;
import com.bellalia.imsdk.service.SecretManager;
import com.bellalia.imsdk.utils.FilterUtils;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.audio.VoicePlayer;
import com.bellalia.imsdk.views.ChatContentViewV2;
import com.bellalia.imsdk.views.DropDownMenu;
import com.bellalia.imsdk.views.PullDownListView;

import bellalia.aspectjx.track.TrackProcessKt;
import bellalia.aspectjx.track.ViewTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the tab buttons, as the filter menu's completion listener,
 * and as a MsgUiModel with fixed answers.
 */
public class MsgSearchV2Activity extends ImBaseActivity implements View.OnClickListener, OnFilterDoneListener, MsgUiModel {

    private final String TAG = MsgSearchV2Activity.class.getSimpleName();
    protected ChatContentViewV2 mChatContentView;
    /**
     * This exact list object is handed to the content view in initView, so loads clear and refill
     * it in place rather than replacing it. The pull-down paging treats index 0 as the oldest
     * shown message and uses its sendTime as the upper bound for the next query.
     */
    protected List<ChatMessagePo> mChatMessages = new ArrayList<>();
    public static final int PAGE_SIZE = 200;
    protected String mUserId;
    private AudioManager mAudioManager = null;
    /**
     * MSG_LOCAL_OK repositions the list only when mSearchTargetIndex is zero or more; -1 leaves
     * the position alone.
     */
    protected int mSearchTarget, mSearchTargetIndex = -1;
    /**
     * What codes for baseHandler; the refresh, scroll-to-bottom and local-load-done codes have
     * cases in its switch.
     */
    private static final int MSG_REFRESH_LIST = 102;
    private static final int MSG_UPDATE_BUSINESS = 101;
    private static final int MSG_CHECK_SEE_OLD = 103;
    private static final int MSG_SCROLL_BTM = 104;
    private static final int MSG_LOCAL_OK = 105;
    private static final int TIMEOUT = 20 * 1000;

    /**
     * Intent extra keys; openUi writes the group id and a "key_index" tab, init reads the group
     * record, observe flag and user id, and initLocalMsg reads the search target.
     */
    public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_GROUP_PARAM = "intent_extra_group_param";
    public static final String INTENT_EXTRA_USER_ID = "intent_extra_user_id";
    public static final String INTENT_EXTRA_IS_OBSERVE = "isObserveMode";
    public static final String INTENT_EXTRA_SEARCH_TARGET = "intent_extra_search_target";
    public static final String INTENT_EXTRA_SHARE_PARAM = "intent_extra_share_param";
    public static final String INTENT_EXTRA_ORDER_ID = "intent_extra_order_id";
    public static final String INTENT_EXTRA_NEED_SEND_MESSAGE = "intent_extra_need_send_message";
    protected List<GroupInfo2Bean.Data.UserInfo> mUserList;
    /**
     * Values returned by chatType, chosen from groupPo.type.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int CHAT_TYPE_PUB = 3;
    public static final int TYPE_GROUP_CHAT = 8;
    /**
     * Filled from the isObserveMode extra in init.
     */
    public boolean observeMode;
    public ChatMessageDao dao;
    public ChatGroupDao groupDao;
    public ChatGroupPo groupPo;
    private String loginUserId;
    /**
     * Holds the group's unread count on entry, but only when it is below 1000; larger counts clear
     * the group's messages instead.
     */
    private int enterUnread;
    public DropDownMenu dropDownMenu;

    // Join points reported to the tracking aspects
    private static final JoinPoint.StaticPart ajc$tjp_0;
    private static final JoinPoint.StaticPart ajc$tjp_1;
    private static final JoinPoint.StaticPart ajc$tjp_2;

    static {
        // Each static part records the modifiers, name, declaring type and parameters of a tracked
        // method; tjp_2 describes the anonymous editor-action listener created in initView.
        Factory factory = new Factory("MsgSearchV2Activity.java", MsgSearchV2Activity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.imsdk.activities.MsgSearchV2Activity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 140);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.imsdk.activities.MsgSearchV2Activity",
                        "android.view.View", "v", "", "void"), 224);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onEditorAction",
                        "com.bellalia.imsdk.activities.MsgSearchV2Activity$1",
                        "android.widget.TextView:int:android.view.KeyEvent", "v:actionId:event", "", "boolean"), 172);
    }

    /**
     * The MsgUiModel answers are fixed here: no group id or group record is exposed, and observe
     * mode, removal and secret sending all report false, whatever this activity has loaded.
     */
    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public ChatGroupPo getGroupPo() {
        return null;
    }

    @Override
    public boolean isObserveMode() {
        return false;
    }

    @Override
    public boolean isRemovedFromGroup() {
        return false;
    }

    @Override
    public boolean shouldSendSecret() {
        return false;
    }

    public boolean canChangeVoiceType() {
        return true;
    }

    /**
     * Passed to the content view in initView; protected so a subclass can change role-based
     * display.
     */
    protected boolean showByRole() {
        return false;
    }

    /**
     * Set true whenever a load or search returns at least one message.
     */
    private boolean needHistoryNotice;
    /**
     * Holds the latest query result until the runnable posted to the UI thread copies it into
     * mChatMessages.
     */
    private List<ChatMessagePo> list;
    private FrameLayout layout_empty;
    private String mGroupId;
    /**
     * Tab selector: 1 all, 2 pictures, 3 files, 4 links; also passed to searchHistoryMsg as the
     * type filter, and tab 2 discards the search keyword.
     */
    private int mTabIndex = 1;
    private TextView tv_top_title, tv_all, tv_pic, tv_file, tv_link, tvEmpty;
    private EditText et;
    public LinearLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the creation join point to the start-time aspect before any setup runs.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_search_v2);
        // Resets the shared FilterUtils singleton so user and start-time filters left from an
        // earlier search do not narrow this screen's first query.
        FilterUtils.instance().startTime = 0L;
        FilterUtils.instance().userIds = "";
        loginUserId = ImSdk.getInstance().userId;
        // Message DAO scoped to the logged-in user; it must exist before initView, because the
        // text watcher and the loads query through it.
        dao = new ChatMessageDao(mThis, loginUserId);
        // Order matters: initView binds the views and reads mGroupId, init then uses both to
        // resolve the group and run the first tabSelect load, and the local load and filter menu
        // also need mGroupId.
        initView();
        init();
        initLocalMsg();
        initFilterDropDownView();
    }

    private void initView() {
        layout_empty = findViewById(R.id.layout_empty);
        mRootLayout = findViewById(R.id.main);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_pic = findViewById(R.id.tv_pic);
        tv_pic.setOnClickListener(this);
        tv_file = findViewById(R.id.tv_file);
        tv_file.setOnClickListener(this);
        tv_link = findViewById(R.id.tv_link);
        tv_link.setOnClickListener(this);
        et = findViewById(R.id.et_search);
        mChatContentView = findViewById(R.id.contentView);
        tvEmpty = findViewById(R.id.tv_empty);
        dropDownMenu = findViewById(R.id.dropDownMenu);
        // The search key only hides the keyboard and consumes the action; the query itself already
        // runs from the text watcher on every edit.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The join point is built before the logic, so the finally block reports it to
                // ViewTrack on both return paths.
                JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this,
                        new Object[]{textView, Conversions.intObject(i), keyEvent});
                try {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        CommonUtils.hideKeyboard(mThis);
                        return true;
                    }
                    return false;
                } finally {
                    ViewTrack.aspectOf().onClick(point);
                }
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs the search synchronously on the UI thread after each edit, so a keystroke
                // immediately replaces the list.
                performSearch();
                // Tracking is sent only when a group record is known.
                if (groupPo != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("groupId", groupPo.groupId);
                    params.put("groupType", String.valueOf(groupPo.type));
                    TrackProcessKt.trackInfo("聊天记录页", "搜索框", getClass().getName(), JSON.toJSONString(params));
                }
            }
        });

        // Read here rather than in init, because init's group lookup and the refresh listener
        // depend on it.
        mGroupId = getIntent().getStringExtra(INTENT_EXTRA_GROUP_ID);
        mChatContentView.setData(mChatMessages);
        mChatContentView.setRefreshListener(refreshListener);
        mChatContentView.setShowByRole(showByRole());
        mChatContentView.setMsgHandler(makeMsgHandler());
    }

    private void initFilterDropDownView() {
        String[] headers = new String[]{getString(R.string.im_filter_condition)};
        // One header only; this activity is passed as the completion listener, so closing a choice
        // lands in onFilterDone.
        DropMenuAdapter adapter = new DropMenuAdapter(this, headers, mGroupId, this);
        dropDownMenu.setMenuAdapter(adapter);
    }

    @Override
    public void onFilterDone(int position, String titleText, String selectedCondition) {
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.close();
        }
        performSearch();
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            int id = view.getId();
            // The cancel button closes the screen, after tracking when the group is known; every
            // other id is handled as a tab.
            if (id == R.id.btn_cancel) {
                if (groupPo != null) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("groupId", groupPo.groupId);
                    map.put("groupType", String.valueOf(groupPo.type));
                    TrackProcessKt.trackInfo(view, "聊天记录页", "取消", map);
                }
                finish();
            } else {
                if (id == R.id.tv_all) {
                    mTabIndex = 1;
                } else if (id == R.id.tv_pic) {
                    mTabIndex = 2;
                } else if (id == R.id.tv_file) {
                    mTabIndex = 3;
                } else if (id == R.id.tv_link) {
                    mTabIndex = 4;
                }
                // Runs even when the id matched no tab, which reloads with the unchanged index.
                tabSelect();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pull-down paging: loads matches older than the oldest shown message and prepends them.
     */
    private PullDownListView.RefreshingListener refreshListener = new PullDownListView.RefreshingListener() {
        @Override
        public void onHeaderRefreshing() {
            // With nothing shown there is no sendTime to page from, so refreshing stops and is
            // disabled.
            if (mChatMessages.size() == 0) {
                mChatContentView.headerRefreshingCompleted();
                mChatContentView.setNeedRefresh(false);
                return;
            }

            // The stored first message id of the group marks the start of history; if it is
            // already at the top, nothing older exists.
            String firstMsgIid = ImSpUtils.getFirstMsgId(mGroupId);
            if (!TextUtils.isEmpty(firstMsgIid) && firstMsgIid.equals(mChatMessages.get(0).msgId)) {
                mChatContentView.headerRefreshingCompleted();
                mChatContentView.setNeedRefresh(false);
                return;
            }

            List<ChatMessagePo> pos = new ArrayList<>();
            // Same keyword, filters and tab as the current search, bounded above by the oldest
            // shown sendTime.
            pos = dao.searchHistoryMsg(mGroupId, et.getText().toString(), FilterUtils.instance().userIds, FilterUtils.instance().startTime, mChatMessages.get(0).sendTime, mTabIndex, false);
            if (pos.size() > 0) {
                mChatContentView.setNeedRefresh(true);
                int size = pos.size();
                // Reversed before prepending, so the new page follows the same order as the list.
                // Selecting `size` keeps the previously top row in view: after 5 older messages
                // are added, the old first row sits at index 5.
                Collections.reverse(pos);
                mChatMessages.addAll(0, pos);
                mChatContentView.notifyDataSetChanged(false);
                mChatContentView.setSelection(size);
            } else {
                mChatContentView.setNeedRefresh(false);
            }
            mChatContentView.headerRefreshingCompleted();
        }

    };


    /**
     * Created during construction on the main thread, so its messages are handled on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_LIST:
                    // msg.obj must be a Long timestamp; a refresh happens only for requests posted
                    // after the last refresh. Example: with refreshTs 1000, a message carrying 900
                    // is dropped.
                    if ((long) msg.obj > refreshTs) {
                        refreshTs = System.currentTimeMillis();
                        mChatContentView.notifyDataSetChanged(false);
                    }
                    break;
                case MSG_SCROLL_BTM:
                    mChatContentView.scrollToBottom();
                    break;
                // Sent after a background load; repositions to mSearchTargetIndex when one is set
                // and marks local loading done.
                case MSG_LOCAL_OK:
                    mChatContentView.notifyDataSetChanged();
                    if (mSearchTargetIndex >= 0) {
                        mChatContentView.setAdapter(mChatContentView.mChatContentAdapter);
                        mChatContentView.setSelection(mSearchTargetIndex);
                    }
                    localOk = true;
                    break;
            }
        }
    };

    /**
     * Becomes true once the first local load has been shown.
     */
    private boolean localOk;

    /**
     * Time of the last MSG_REFRESH_LIST redraw, used to drop stale refresh requests.
     */
    private long refreshTs;

    /**
     * Opens the screen on the default "all" tab.
     */
    public static void openUi(Activity activity, String groupId) {
        Intent intent = new Intent(activity,
                MsgSearchV2Activity.class);
        intent.putExtra(INTENT_EXTRA_GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    /**
     * `index` becomes the initial tab read by init (1 all, 2 pictures, 3 files, 4 links).
     */
    public static void openUi(Activity activity, String groupId, int index) {
        Intent intent = new Intent(activity,
                MsgSearchV2Activity.class);
        intent.putExtra(INTENT_EXTRA_GROUP_ID, groupId);
        intent.putExtra("key_index", index);
        activity.startActivity(intent);
    }

    protected ImMsgHandler makeMsgHandler() {
        // The SDK listener gets a fresh DefaultMsgUiModel, not this activity, so the handler sees
        // the default model's answers; each call builds a new handler.
        return ImSdk.getInstance().getImSdkListener().makeMsgHandler(mThis, new DefaultMsgUiModel());
    }

    /**
     * 初始化
     */
    private void init() {
        // A serialized group record from the intent wins; the database is queried only when none
        // was passed.
        groupPo = (ChatGroupPo) getIntent().getSerializableExtra(INTENT_EXTRA_GROUP_PARAM);
        mTabIndex = getIntent().getIntExtra("key_index", 1);
        groupDao = new ChatGroupDao(mThis, loginUserId);
        observeMode = getIntent().getBooleanExtra(INTENT_EXTRA_IS_OBSERVE, false);

        if (mGroupId != null && groupPo == null) {
            groupPo = groupDao.queryForId(mGroupId);
        }

        if (groupPo != null) {
            // Example: 1200 unread clears the group's local messages through the DAO, while 999 is
            // kept as enterUnread.
            if (groupPo.unreadCount >= 1000) {
                dao.clearMsgInGroup(mGroupId);
            } else {
                enterUnread = groupPo.unreadCount;
            }
            // Does nothing unless a subclass makes needBizParam return true.
            fetchBizStatus();
        }

        mUserId = getIntent().getStringExtra(INTENT_EXTRA_USER_ID);
        mChatContentView.setGroupInfo(groupPo);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Downloads go under the app directory, the user id, then the standard music directory
        // name.
        Downloader.getInstance().init(ImSdk.getInstance().mAppDir + File.separator + ImSdk.getInstance().userId + File.separator
                + Environment.DIRECTORY_MUSIC);
        mChatContentView.setChatType(chatType());

        // Performs the first load for the tab chosen from "key_index".
        tabSelect();

    }

    /**
     * Posting defers the scroll to a later message-loop pass, after pending layout; the
     * no-argument Handler binds to the calling thread's looper, so this must run on a looper
     * thread.
     */
    private void scrollToBottom() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mChatContentView.scrollToBottom();
            }
        });
    }


    private Response.Listener<String> bizStatusSucListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String result) {
            Logger.d(TAG, "param result:" + result);

            // The response is ignored when no group record was resolved.
            if (groupPo == null) {
                return;
            }
            ResultTemplate<ChatGroupPo> ret = JSON.parseObject(result, new TypeReference<ResultTemplate<ChatGroupPo>>() {
            });
            // Only resultCode 1 with data counts as success; bizStatus and param are copied into
            // the in-memory record and the database before the business update is triggered.
            if (ret.resultCode == 1 && ret.data != null) {
                ChatGroupPo group = ret.data;
                groupPo.bizStatus = group.bizStatus;
                groupPo.param = group.param;
                groupDao.updateGroupParam(mGroupId, group.bizStatus, group.param);
                updateBusinessNow();
            }
        }

    };

    /**
     * POST carrying the access token and group id; success goes to bizStatusSucListener.
     */
    private class BizStatusRequest extends DCommonRequest {

        public BizStatusRequest() {
            super(MsgSearchV2Activity.this, Request.Method.POST, PollingURLs.getGroupBiz(), bizStatusSucListener, null);
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", ImSdk.getInstance().accessToken);
            params.put("groupId", mGroupId);
            Logger.d(TAG, "param request:" + params);
            return params;
        }
    }

    protected void fetchBizStatus() {
        if (!needBizParam()) {
            return;
        }
        VolleyUtil.getQueue(this).add(new BizStatusRequest());
    }

    protected boolean needBizParam() {
        return false;
    }

    /**
     * Skipped when isCurrentShow is false; removing first collapses repeated requests into one
     * pending message.
     */
    protected void updateBusinessNow() {
        if (!isCurrentShow) {
            return;
        }
        baseHandler.removeMessages(MSG_UPDATE_BUSINESS);
        baseHandler.sendEmptyMessage(MSG_UPDATE_BUSINESS);
    }

    /**
     * Restarts a 10-second delay, dropping any update still pending.
     */
    protected void updateBusinessDelay() {
        baseHandler.removeMessages(MSG_UPDATE_BUSINESS);
        baseHandler.sendEmptyMessageDelayed(MSG_UPDATE_BUSINESS, 10 * 1000);
    }

    /**
     * 聊天类型
     */
    @Override
    public int chatType() {
        // Example: type 2 gives CHAT_TYPE_GROUP, 1 gives CHAT_TYPE_SINGLE, 8 gives
        // TYPE_GROUP_CHAT; any other type, or no group, gives CHAT_TYPE_PUB.
        if (groupPo != null) {
            if (groupPo.type == 2) {
                return CHAT_TYPE_GROUP;
            } else if (groupPo.type == 1) {
                return CHAT_TYPE_SINGLE;
            } else if (groupPo.type == TYPE_GROUP_CHAT) {
                return TYPE_GROUP_CHAT;
            }
        }
        return CHAT_TYPE_PUB;
    }

    private void initLocalMsg() {
        // Without a group id there is nothing to query, and no MSG_LOCAL_OK is sent.
        if (mGroupId == null) {
            return;
        }
        mSearchTarget = getIntent().getIntExtra(INTENT_EXTRA_SEARCH_TARGET, 0);
        Thread thread = new Thread() {

            @Override
            public void run() {
                // loadMessageFromDB posts its list update to the UI thread before this message is
                // sent, so the handler runs after mChatMessages is refilled.
                loadMessageFromDB(0);
                baseHandler.sendEmptyMessage(MSG_LOCAL_OK);
            }

        };
        thread.start();
    }

    private void refreshLocal() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                // Starts from 0 when the list is empty, otherwise from the newest shown message's
                // sendTime.
                long bottomTs = 0;
                if (mChatMessages.size() > 0) {
                    bottomTs = mChatMessages.get(mChatMessages.size() - 1).sendTime;
                }
                dao.queryAfter(bottomTs, mGroupId, true, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The last row is visible when the first visible position plus the visible
                        // child count reaches the item count. Example: first 10, 5 children, count
                        // 15 means at bottom, so the list follows new messages down.
                        boolean bottom = mChatContentView.getFirstVisiblePosition() + mChatContentView.getChildCount() >= mChatContentView.getCount();
                        baseHandler.sendEmptyMessage(MSG_LOCAL_OK);
                        if (bottom) {
                            baseHandler.sendEmptyMessage(MSG_SCROLL_BTM);
                        }
                    }
                });
            }

        };
        thread.start();
    }

    private void loadMessageFromDB(long sendTime) {
        list = new ArrayList<>();
        // Queries on the calling thread (a background thread from initLocalMsg, the UI thread from
        // tabSelect), but mChatMessages is changed only in the UI-thread runnable.
        String key = et.getText().toString();
        // The pictures tab hides the search box, so its keyword is ignored.
        if (mTabIndex == 2) {
            key = "";
        }
        // Long.MAX_VALUE as the upper time bound means no upper limit, so the newest matches are
        // included.
        list = dao.searchHistoryMsg(mGroupId, key, FilterUtils.instance().userIds, FilterUtils.instance().startTime, Long.MAX_VALUE, mTabIndex, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mChatMessages.clear();
                // Each result is inserted at index 0, so the list holds the query result in
                // reverse order.
                for (ChatMessagePo po : list) {
                    mChatMessages.add(0, po);
                }
                if (mChatMessages.size() > 0) {
                    needHistoryNotice = true;
                }

                // Resetting the adapter restarts the list from its first row before the redraw.
                mChatContentView.setAdapter(mChatContentView.mChatContentAdapter);
                mChatContentView.notifyDataSetChanged(true);

                // The empty view follows the adapter's count, not the raw query size.
                if (mChatContentView.mChatContentAdapter.getCount() == 0) {
                    layout_empty.setVisibility(View.VISIBLE);
                } else {
                    layout_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Marks exactly one of the four tabs selected and sends its tracking event. Only the pictures
     * tab swaps the search box for the title and hides the keyboard. The list is then reloaded; an
     * index outside 1-4 skips the UI changes but still reloads.
     */
    public void tabSelect() {
        if (mTabIndex == 1) {
            tv_top_title.setVisibility(View.GONE);
            et.setVisibility(View.VISIBLE);
            tv_all.setSelected(true);
            tv_pic.setSelected(false);
            tv_file.setSelected(false);
            tv_link.setSelected(false);

            if (groupPo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId", groupPo.groupId);
                map.put("groupType", String.valueOf(groupPo.type));
                TrackProcessKt.trackInfo(tv_all, "聊天记录页", "全部", map);
            }
        } else if (mTabIndex == 2) {
            tv_all.setSelected(false);
            tv_pic.setSelected(true);
            tv_file.setSelected(false);
            tv_link.setSelected(false);
            tv_top_title.setVisibility(View.VISIBLE);
            et.setVisibility(View.GONE);
            CommonUtils.hideKeyboard(mThis);
            if (groupPo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId", groupPo.groupId);
                map.put("groupType", String.valueOf(groupPo.type));
                TrackProcessKt.trackInfo(tv_pic, "聊天记录页", "图片与视频", map);
            }
        } else if (mTabIndex == 3) {
            tv_top_title.setVisibility(View.GONE);
            et.setVisibility(View.VISIBLE);
            tv_all.setSelected(false);
            tv_pic.setSelected(false);
            tv_file.setSelected(true);
            tv_link.setSelected(false);

            if (groupPo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId", groupPo.groupId);
                map.put("groupType", String.valueOf(groupPo.type));
                TrackProcessKt.trackInfo(tv_file, "聊天记录页", "文件", map);
            }
        } else if (mTabIndex == 4) {
            tv_top_title.setVisibility(View.GONE);
            et.setVisibility(View.VISIBLE);
            tv_all.setSelected(false);
            tv_pic.setSelected(false);
            tv_file.setSelected(false);
            tv_link.setSelected(true);

            if (groupPo != null) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("groupId", groupPo.groupId);
                map.put("groupType", String.valueOf(groupPo.type));
                TrackProcessKt.trackInfo(tv_link, "聊天记录页", "链接", map);
            }
        }
        loadMessageFromDB(0);
    }

    /**
     * Same query as loadMessageFromDB, but the list is cleared before querying. Callers are on the
     * UI thread, where runOnUiThread runs the runnable at once.
     */
    private void performSearch() {

        list = new ArrayList<>();
        mChatMessages.clear();
        String key = et.getText().toString();
        if (mTabIndex == 2) {
            key = "";
        }
        list = dao.searchHistoryMsg(mGroupId, key, FilterUtils.instance().userIds, FilterUtils.instance().startTime, Long.MAX_VALUE, mTabIndex, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ChatMessagePo po : list) {
                    mChatMessages.add(0, po);
                }
                if (mChatMessages.size() > 0) {
                    needHistoryNotice = true;
                }

                mChatContentView.setAdapter(mChatContentView.mChatContentAdapter);
                mChatContentView.notifyDataSetChanged(true);

                if (mChatContentView.mChatContentAdapter.getCount() == 0) {
                    layout_empty.setVisibility(View.VISIBLE);
                } else {
                    layout_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    //定位
    public void backToTarget(String msgId) {
        // If the message is already shown, the list jumps to selection i + 1.
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        for (int i = 0; i < mChatMessages.size(); i++) {
            ChatMessagePo po = mChatMessages.get(i);
            if (msgId.equals(po.msgId)) {
                mChatContentView.setSelection(i + 1);
                return;
            }
        }
        // Otherwise the message is looked up in the database; unknown ids end here.
        ChatMessagePo po = dao.findForId(msgId);
        if (po == null) {
            return;
        }
        long top;
        // With an empty list there is no upper bound, so everything from the target's time onward
        // is loaded.
        if (mChatMessages.size() == 0) {
            top = Long.MAX_VALUE;
        } else {
            top = mChatMessages.get(0).sendTime;
        }
        // Prepends every message from the target's sendTime up to the oldest shown one, then jumps
        // to the top, where the target now sits.
        List<ChatMessagePo> list = dao.queryBetween(po.sendTime, top, mGroupId, true);
        mChatMessages.addAll(0, list);
        mChatContentView.notifyDataSetChanged(false);
        mChatContentView.setSelection(0);
    }

    public void fetchSecret(ChatMessagePo po) {
        final ChatMessagePo msg = po;
        // Messages without an id cannot be requested, so nothing happens.
        if (msg.msgId == null) {
            return;
        }
        final SecretManager cdManager = SecretManager.getManager(ImUtils.getLoginUserId());
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", msg.msgId);
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResultTemplate<SecretDetail> data = JSON.parseObject(response, new TypeReference<ResultTemplate<SecretDetail>>() {
                });
                // resultCode 1 is success; other codes show the server's detailMsg.
                if (data.resultCode == 1) {
                    // Only received secrets register their expiry with the per-user SecretManager;
                    // the sender's own secrets are just shown.
                    if (!msg.isMySend()) {
                        cdManager.addTask(msg.msgId, mGroupId, data.data.expire);
                    }
                    // The detail is stamped with the message and group ids before it is passed to
                    // ReadSecretActivity.
                    data.data.msgId = msg.msgId;
                    data.data.groupId = mGroupId;

                    startActivity(new Intent(mThis, ReadSecretActivity.class)
                            .putExtra("secretDetail", data.data));
                } else {
                    ToastUtil.showToast(mThis, data.detailMsg);
                }
            }

        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(mThis, R.string.im_network_exception);

            }
        };
        Request<?> request = new ImCommonRequest(PollingURLs.readSecret(), params, successListener, errorListener);
        VolleyUtil.getQueue(this).add(request);
    }

    public void deleteMsg(ChatMessagePo po) {
        // Flags the message as deleted in the database, then removes it from the shown list.
        dao.setDeleteFlag(po);
        // Must be computed before removal, because it decides whether the group's preview text
        // needs replacing.
        boolean last = mChatMessages.indexOf(po) == mChatMessages.size() - 1;
        mChatMessages.remove(po);
        if (last) {
            String text = "";
            // The new last message supplies the preview: retract text when isRetract is 1,
            // otherwise its usual description; an emptied list leaves "".
            if (mChatMessages.size() > 0) {
                ChatMessagePo last2 = mChatMessages.get(mChatMessages.size() - 1);
                if (last2.isRetract == 1) {
                    text = makeMsgHandler().getRetractText(last2, mChatContentView.mChatContentAdapter);
                } else {
                    text = ImUtils.getMsgDesc(last2);
                }
            }
            groupDao.changeContent(mGroupId, text);
        }
        mChatContentView.notifyDataSetChanged(false);
        // The deleted message is posted on the default EventBus so other subscribers can react.
        EventBus.getDefault().post(po);
    }

    /**
     * Final, so the mode is always read from ImSpUtils and applied before the subclass hook runs.
     */
    public final void reSetHeadphoneMode() {
        boolean headphone = ImSpUtils.isHeadphoneMode();
        changeAudioType(headphone);
        onHeadphoneModeChange();
    }

    private void changeAudioType(boolean headphone) {
        VoicePlayer voicePlayer = mChatContentView.mChatContentAdapter.mVoicePlayer;
        // Headphone mode routes playback to the voice-call stream with the speaker off; otherwise
        // normal mode and the music stream are used, and the speaker setting is left as it was.
        if (headphone) {
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            voicePlayer.setStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            voicePlayer.setStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    protected void onHeadphoneModeChange() {

    }

    public void voiceToTextMsg(ChatMessagePo po) {
        // isFold 1 expands the text area. Missing text is marked incomplete and downloaded through
        // the adapter; existing text is shown at once.
        po.isFold = 1;
        if (TextUtils.isEmpty(po.voiceToText)) {
            po.voiceToTextComplete = false;
            mChatContentView.notifyDataSetChanged(false);
            mChatContentView.mChatContentAdapter.downloadVoiceToText(po);
        } else {
            po.voiceToTextComplete = true;
            mChatContentView.notifyDataSetChanged(false);
        }
    }

    public void voiceToTextFold(ChatMessagePo po) {
        // Collapses the voice text without clearing it, so a later expand reuses it.
        po.isFold = 0;
        mChatContentView.notifyDataSetChanged(false);
    }

    public void refreshMsgList(ChatMessagePo msg, String text) {
        // Empty text collapses the message; otherwise the text is stored and the matching row is
        // redrawn.
        if (TextUtils.isEmpty(text)) {
            msg.isFold = 0;
            mChatContentView.notifyDataSetChanged(false);
        } else {
            msg.voiceToText = text;
            msg.voiceToTextComplete = true;
            // Searches from the newest end. The last row gets notifyDataSetChanged(true); any
            // other row is redrawn and smooth-scrolled to i + 1.
            for (int i = mChatMessages.size() - 1; i >= 0; i--) {
                // An exception, such as from a null msgId, is printed and the scan moves on to the
                // next row.
                try {
                    if (mChatMessages.get(i).msgId.equals(msg.msgId)) {
                        if (i == mChatMessages.size() - 1) {
                            mChatContentView.notifyDataSetChanged(true);
                        } else {
                            mChatContentView.notifyDataSetChanged();
                            mChatContentView.smoothScrollToPosition(i + 1);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void translateText(ChatMessagePo msg) {
        // translateIsShow 1 shows the translation. Missing text is requested through the adapter;
        // existing text redraws the matching row.
        msg.translateIsShow = 1;
        if (TextUtils.isEmpty(msg.translateText)) {
            msg.translateTextComplete = false;
            mChatContentView.notifyDataSetChanged(false);
            mChatContentView.mChatContentAdapter.translateText(msg);
        } else {
            msg.translateTextComplete = true;
            for (int i = mChatMessages.size() - 1; i >= 0; i--) {
                try {
                    if (mChatMessages.get(i).msgId.equals(msg.msgId)) {
                        if (i == mChatMessages.size() - 1) {
                            mChatContentView.notifyDataSetChanged(true);
                        } else {
                            mChatContentView.notifyDataSetChanged();
                            mChatContentView.smoothScrollToPosition(i + 1);
                        }
                        // Returns before saveMessage, so the message is saved only when a
                        // translation is requested or when no row matches.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        saveMessage(msg);
    }

    public void refreshMsgListForTranslate(ChatMessagePo msg, String text) {
        // Empty text hides the translation; otherwise it is stored and marked complete.
        if (TextUtils.isEmpty(text)) {
            msg.translateIsShow = 0;
            mChatContentView.notifyDataSetChanged(false);
        } else {
            msg.translateText = text;
            msg.translateTextComplete = true;
            for (int i = mChatMessages.size() - 1; i >= 0; i--) {
                try {
                    if (mChatMessages.get(i).msgId.equals(msg.msgId)) {
                        if (i == mChatMessages.size() - 1) {
                            mChatContentView.notifyDataSetChanged(true);
                        } else {
                            mChatContentView.notifyDataSetChanged();
                            mChatContentView.smoothScrollToPosition(i + 1);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void translateToTextFold(ChatMessagePo po) {
        po.translateIsShow = 0;
        mChatContentView.notifyDataSetChanged(false);
        // Saved so the hidden state persists in the database.
        saveMessage(po);
    }

    private void saveMessage(ChatMessagePo msg) {
        if (msg == null) {
            return;
        }
        // Messages sent by the logged-in user that carry a group id go through saveClientMessage;
        // all others go through saveOtherMessage.
        if (ImUtils.getLoginUserId().equals(msg.fromUserId) && !TextUtils.isEmpty(msg.groupId)) {
            dao.saveClientMessage(msg, true);
        } else {
            dao.saveOtherMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the content view after the framework's own handling.
        mChatContentView.onPause();
    }

}
