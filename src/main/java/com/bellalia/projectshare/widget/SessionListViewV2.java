package com.bellalia.projectshare.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.Logger;
import com.bellalia.im.activities.FolderChatListActivity;
import com.bellalia.im.activities.SystemNotificationUI;
import com.bellalia.im.db.dao.SystemNotificationDBDao;
import com.bellalia.im.httppolling.activities.FeedbackChatActivity;
import com.bellalia.im.httppolling.activities.HealthNoticeAcivity;
import com.bellalia.im.model.ObserverManager;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.live.R;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity;
import com.bellalia.projectshare.adapter.SessionListAdapterV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SessionListViewV2 extends ListView implements ObserverManager.LatestChatMsgObserver {
    public static final String VIRTUAL_BIZ_TYPE_FOLDER = "~folder";
    private static final String TAG = SessionListViewV2.class.getSimpleName();
    protected Context context;
    protected Activity ui = null;
    protected ChatGroupDao mDao;
    private boolean loadDataOnInit = true;
    protected ArrayList<ChatGroupPo> mList = new ArrayList<>();
    protected BaseAdapter mAdapter;
    public int currentSize = 0;
    private String userId = "";
    public boolean noUseFolder;

    public SessionListViewV2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SessionListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SessionListViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        if (context instanceof Activity) {
            ui = (Activity) context;
        }
        // In the layout editor no login or database is available, so setup stops here.
        if (isInEditMode()) {
            return;
        }
        userId = ImUtils.getLoginUserId();
        mDao = new ChatGroupDao(context, userId);
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated quick taps are dropped so one session is not opened twice.
                if (CommonUtils.isFastClick())
                    return;
                // Only rows whose tag is a ViewHolder holding a ChatGroupPo react. Other rows are
                // ignored.
                if (view != null && (view.getTag() instanceof ViewHolder)) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder.getObject() instanceof ChatGroupPo) {
                        ChatGroupPo po = (ChatGroupPo) holder.getObject();
                        __onItemClick(po);
                    }
                }
            }
        });
        this.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null && (view.getTag() instanceof ViewHolder)) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if (holder.getObject() instanceof ChatGroupPo) {
                        ChatGroupPo po = (ChatGroupPo) holder.getObject();
                        __onLongClick(po);
                    }
                }
                // Returning true consumes the long press, even for rows without a session.
                return true;
            }
        });
        // Registered here and again in onAttachedToWindow, removed in onDetachedFromWindow.
        ObserverManager.getInstance().addLatestChatMsgListener(this);
        if (loadDataOnInit) {
            updateView();
        }
        initData();
    }

    /**
     * Runs before the background load finishes, so it reflects mList as it is at that moment.
     */
    protected void initData() {
        currentSize = mList.size();
        setEmptyView(currentSize);
    }

    public void setLoadDataOnInit(boolean loadDataOnInit) {
        this.loadDataOnInit = loadDataOnInit;
    }

    public void setUI(Activity ui) {
        this.ui = ui;
    }

    protected void setEmptyView(int size) {
        Log.w(TAG, "setEmptyView():size:" + size);
        final View emptyView = getEmptyView();
        if (emptyView != null) {
            Log.w(TAG, "setEmptyView():emptyView != null");
            if (size > 0) {
                Log.w(TAG, "setEmptyView() == View.GONE");
                emptyView.setVisibility(View.GONE);
            } else {
                Log.w(TAG, "setEmptyView() == View.VISIBLE");
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.w(TAG, "setEmptyView():emptyView == null");
        }
    }

    protected void showDeleteDialog(final ChatGroupPo group) {
        if (group == null)
            return;
        Log.w(TAG, "showDeleteDialog():sessionMessage:" + group.toString());
        new AlertDialog.Builder(ui)
                .setMessage("删除?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting, observers are notified so session lists, this one
                        // included, reload from the database.
                        new ChatGroupDao().deleteById(group.groupId);
                        ObserverManager.getInstance().notifyNewMsg(null, true);
                        EventBus.getDefault().post(new UnreadEvent(88002, 0));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    protected void __onLongClick(ChatGroupPo po) {
        // Sessions with bizType "1_3" and virtual folder rows offer no delete dialog.
        if ("1_3".equals(po.bizType) || VIRTUAL_BIZ_TYPE_FOLDER.equals(po.bizType)) {
            return;
        }
        showDeleteDialog(po);
    }

    protected void __onItemClick(ChatGroupPo item) {
        if (item == null)
            return;
        Log.w(TAG, "__onItemClick():item:" + item.toString());
        // Unread is cleared in the database and on the row before the total is recounted, so the
        // count sent to MainActivity already leaves this session out.
        mDao.setUnreadZero(item.groupId);
        if (item.groupId.equalsIgnoreCase("GROUP_002")) {
            SystemNotificationDBDao.setUnReadMessageZero();
            int currentUserType = Constants.currentUserType;
        }
        item.unreadCount = 0;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        int count = mDao.unreadCountExceptOr(null, null, null);
        BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 1111, count, 0, null);
        Log.w(TAG, "item.groupId:" + item.groupId);
        Log.w(TAG, "item.toString:" + item.toString());
        // Order matters: the folder check comes first, and "pub_patient_live" must be tested
        // before the general "pub_" prefix, which would otherwise catch it.
        if (VIRTUAL_BIZ_TYPE_FOLDER.equals(item.bizType)) {
            FolderChatListActivity.openUI(context, item);
        } else if ("GROUP_0001".equals(item.groupId) || "GROUP_0003".equals(item.groupId)) {
            SystemNotificationUI.openUI(context, item.groupId);
        } else if ("GROUP_002".equals(item.groupId)) {
            HomeNotificationActivity.openUI(context, item.groupId);
        } else if ("GROUP_008".equals(item.groupId)) {
            HealthNoticeAcivity.openUI(context, item.groupId, item.name);
        } else if ("pub_002".equals(item.bizType)) {
            FeedbackChatActivity.openUI(context, item.name, item.groupId, null);
            BaseActivity.mObserverUtil.sendObserver(MainActivity.class, 4444, 0, 0, null);
        } else if ("pub_patient_live".equals(item.groupId)) {
            HomeNotificationActivity.openUI(context, item.groupId, "直播");
        } else if (!TextUtils.isEmpty(item.groupId) && item.groupId.startsWith("pub_")) {
            HomeNotificationActivity.openUI(context, item.groupId);
        } else {
            ChatActivityUtilsV2.openUI(context, item);
        }
    }

    protected List<ChatGroupPo> getData() {
        // Runs off the UI thread. If the logged-in user changed since the DAO was built, a new DAO
        // is made so the list shows the current user's sessions.
        if (!ImUtils.getLoginUserId().equals(userId)) {
            userId = ImUtils.getLoginUserId();
            mDao = new ChatGroupDao(context, userId);
        }
        return mDao.queryInBizTypeExcept(null, null);
    }

    protected BaseAdapter __getAdapter(List<ChatGroupPo> datas) {
        return new SessionListAdapterV2(context, R.layout.im_session_message_listview, datas);
    }

    public void updateView() {
        // The adapter is made once over mList. Later calls only start another background load.
        if (mAdapter == null) {
            mAdapter = __getAdapter(mList);
            setAdapter(mAdapter);
        }
        new GetSessionData().execute();
        Log.w(TAG, "updateView()");
    }

    /**
     * Builds the virtual row from the first member seen, so its updateStamp, bizSubType, last
     * message and pin state come from that member only.
     */
    private ChatGroupPo initFolderPo(ChatGroupPo po) {
        ChatGroupPo folderPo = new ChatGroupPo();
        ChatGroupPo.ChatGroupFolderParam param = JSON.parseObject(po.folderParam, ChatGroupPo.ChatGroupFolderParam.class);
        folderPo.name = param.name;
        folderPo.gpic = param.pic;
        // Folder "7" gives groupId "~folder_7". The bizType below is what sends a click to
        // FolderChatListActivity.
        folderPo.groupId = "~folder" + "_" + po.folder;
        folderPo.updateStamp = po.updateStamp;
        folderPo.bizType = VIRTUAL_BIZ_TYPE_FOLDER;
        folderPo.bizSubType = po.bizSubType;
        folderPo.folder = po.folder;
        folderPo.lastMsgContent = po.lastMsgContent;

        // The row is pinned only if its first member is pinned. Later pinned members do not change
        // it.
        if (po.top == 1) {
            folderPo.top = 1;
        }
        return folderPo;
    }


    @Override
    public void onNewMsgReceived(Object o, boolean refreshSessionListOnly) {
        Log.e(TAG, "ObserverManager.LatestChatMsgObserver onNewMsgReceived()");
        Logger.d("sessionlist", "onNewMsgReceived");
        updateView();
    }

    private class GetSessionData extends AsyncTask<Void, Void, List<ChatGroupPo>> {

        @Override
        protected List<ChatGroupPo> doInBackground(Void... params) {
            List<ChatGroupPo> list = getData();
            // With noUseFolder set, every session is listed as its own row and no folder rows are
            // built.
            if (noUseFolder) {
                return list;
            }
            // Group sessions into one virtual row per folder, keeping the query order. The folder
            // row sits where its first member was and later members only add their unread counts.
            // Example: A(folder "f", 2 unread), B(no folder), C(folder "f", 3 unread) gives
            // [folder "f" with 5 unread, B].
            Map<String, ChatGroupPo> folderMap = new HashMap<>();
            List<ChatGroupPo> newData = new ArrayList<>();
            ChatGroupPo po;
            for (int i = 0, len = list.size(); i < len; i++) {
                po = list.get(i);
                // A session is folded only when both folder and folderParam are non-empty, because
                // initFolderPo parses folderParam for the row's name and picture.
                if (!TextUtils.isEmpty(po.folder) && !TextUtils.isEmpty(po.folderParam)) {
                    ChatGroupPo folderPo = folderMap.get(po.folder);
                    if (folderPo == null) {
                        folderPo = initFolderPo(po);
                        newData.add(folderPo);
                        folderMap.put(po.folder, folderPo);
                    }
                    folderPo.unreadCount += po.unreadCount;
                } else {
                    newData.add(po);
                }
            }
            return newData;
        }

        @Override
        protected void onPostExecute(List<ChatGroupPo> result) {
            Logger.d("sessionlist", "onPostExecute");
            // Runs on the UI thread. mList is the list given to the adapter, so it is refilled in
            // place rather than replaced.
            int size = result.size();
            currentSize = size;
            mList.clear();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
            setEmptyView(size);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            ObserverManager.getInstance().removeLatestChatMsgListener(this);
            ObserverManager.getInstance().addLatestChatMsgListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverManager.getInstance().removeLatestChatMsgListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds the DAO for the stored userId, not the current login.
     */
    public void updateDao() {
        mDao = new ChatGroupDao(context, userId);
    }
}
