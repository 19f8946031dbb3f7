/*
 * onCreate reads the group and user ids, builds the view tree in code, lets the subclass add a
 * header, and fills the list from the local cache. The cached group is applied on a later
 * main-loop turn and again when the server's group info arrives, each time through onGroupLoaded.
 * onGroupLoaded calls the hooks in a fixed order: removedFromGroup, onGroupData, the expand row,
 * then either fetchBizStatus, which ends in onBusinessData, or onBusinessData directly.
 * mChatMessages is the very list the content view shows; loading, paging, polling events and
 * sending all edit it in place and then notify. The screen is MessageSenderV2's callback while
 * resumed and an EventBus subscriber until destroyed.
 */
package com.bellalia.imsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.async.SimpleResultListener;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.adapter.GroupExpandAdapter;
import com.bellalia.imsdk.adapter.XBaseRecyclerViewAdapter;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.ChatMessageV2;
import com.bellalia.imsdk.entity.ForwardMsgInfo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.entity.GroupLiveMeetModel;
import com.bellalia.imsdk.entity.MoreItem;
import com.bellalia.imsdk.entity.event.NewMsgEvent;
import com.bellalia.imsdk.entity.event.VoiceInputSendEvent;
import com.bellalia.imsdk.lisener.ChatVoiceInputListener;
import com.bellalia.imsdk.net.ImCommonRequest;
import com.bellalia.imsdk.net.ImPolling;
import com.bellalia.imsdk.net.MessageSenderV2;
import com.bellalia.imsdk.net.PollingURLs;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.out.ImMsgHandler;
import com.bellalia.imsdk.out.MsgUiModel;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.imsdk.utils.ImSpUtils;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.imsdk.utils.audio.RecordManager;
import com.bellalia.imsdk.views.ChatContentViewV2;
import com.bellalia.imsdk.views.PullDownListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chat screen of one group (extra "intent_extra_group_id"): title bar, an optional header,
 * the messages, the input bar with its "more" panel, and a container under it for the
 * subclasses. Messages come from the cache, refreshed when polling brings new ones; sent ones go
 * through MessageSenderV2. Subclasses fill the header, the more panel and the business parts.
 */
public abstract class ChatActivityV2 extends ImBaseActivity implements MsgUiModel, ChatVoiceInputListener,
        View.OnClickListener, MessageSenderV2.MessageSendCallbackV2 {

    /**
     * Key of the group id extra; onCreate reads it into mGroupId.
     */
    public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";
    public static final String INTENT_EXTRA_USER_ID = "intent_extra_user_id";

    /**
     * Request codes that tell the gallery pick from the camera capture in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 9001;
    private static final int REQUEST_CAMERA = 9002;
    /**
     * A page this full is taken to mean older messages may remain, which turns pull-to-refresh on.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * The group from the cache or the server; null until either arrives. It is replaced by fresh
     * server info or by a cached copy whose bizStatus changed.
     */
    public ChatGroupPo groupPo;
    protected String mGroupId;
    protected String mUserId;
    protected List<GroupInfo2Bean.Data.UserInfo> mUserList;
    /** the group as the group-info answer gives it (name changes land here) */
    protected GroupInfo2Bean.Data mGroupInfo = new GroupInfo2Bean.Data();
    protected ChatGroupDao groupDao;
    /** the group's meeting room and meeting, from its video params */
    protected String mMeetRoom;
    protected String mMeetId;
    /**
     * Kept oldest first. The content view shows this same list, so every change must be followed
     * by a notify.
     */
    protected List<ChatMessagePo> mChatMessages = new ArrayList<ChatMessagePo>();
    protected ChatMessageDao mMessageDao;
    protected ImMsgHandler mMsgHandler;
    protected boolean isLiveFunction;
    protected String mPostId;

    protected TextView mTitleView;
    protected View mRightMenu;
    protected FrameLayout mHeaderContainer;
    protected ChatContentViewV2 mChatContentView;
    protected ChatBottomView mChatBottomView;
    protected FrameLayout mBtmExtraCotainer;
    protected FrameLayout mEmptyCotainer;
    /** a layer over the messages, for the subclasses' covers */
    protected FrameLayout mContentCover;
    /** the row of the group's buttons under the input bar */
    protected View layout_bottom_group_expand;
    private RecyclerView mGroupExpandView;
    private GroupExpandAdapter mGroupExpandAdapter;
    private View mDecorView;
    /**
     * Path the camera app writes to; onActivityResult reads it back.
     */
    private String mCameraPath;

    /**
     * The input bar: text, send, and the "more" panel of getMorePanelData.
     */
    public class ChatBottomView extends LinearLayout {
        final EditText input;
        final GridView morePanel;
        /**
         * The panel's current items; onPanelItemClick looks them up by position.
         */
        List<MoreItem> moreItems;

        /**
         * A horizontal bar (input, "+", send) above a hidden four-column grid that serves as the
         * more panel.
         */
        ChatBottomView() {
            super(ChatActivityV2.this);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(ChatActivityV2.this);
            bar.setOrientation(HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            input = new EditText(ChatActivityV2.this);
            input.setId(R.id.chat_edit);
            bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button more = new Button(ChatActivityV2.this);
            more.setText("+");
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "+" toggles the panel between shown and gone.
                    morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            });
            bar.addView(more);
            Button send = new Button(ChatActivityV2.this);
            send.setText(R.string.im_send);
            send.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = input.getText().toString();
                    // Text that is only whitespace is not sent; otherwise the text goes out
                    // untrimmed and the field is emptied.
                    if (!TextUtils.isEmpty(text.trim())) {
                        sendText(text);
                        input.setText("");
                    }
                }
            });
            bar.addView(send);
            addView(bar);
            morePanel = new GridView(ChatActivityV2.this);
            morePanel.setNumColumns(4);
            morePanel.setVisibility(GONE);
            addView(morePanel);
        }

        void setMoreItems(List<MoreItem> list) {
            // Null becomes an empty list, so neither the adapter nor onPanelItemClick ever sees
            // null; the final copy ties this adapter to this list.
            final List<MoreItem> items = moreItems = list == null ? new ArrayList<MoreItem>() : list;
            morePanel.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A new TextView for every row, with the icon drawn above the name.
                    TextView item = new TextView(ChatActivityV2.this);
                    item.setGravity(Gravity.CENTER);
                    item.setText(items.get(position).name);
                    item.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).icon, 0, 0);
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The panel closes before the item's action runs.
                            morePanel.setVisibility(GONE);
                            onPanelItemClick(position);
                        }
                    });
                    return item;
                }
            });
        }

        /** Drops a voice recording going on. */
        public void recordCancel() {
            RecordManager.getInstance().cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupId = getIntent().getStringExtra(INTENT_EXTRA_GROUP_ID);
        mUserId = getIntent().getStringExtra(INTENT_EXTRA_USER_ID);
        mMessageDao = new ChatMessageDao();
        groupDao = new ChatGroupDao();
        // The id is set first, so mGroupInfo carries it before any group data arrives.
        mGroupInfo.gid = mGroupId;
        // the cached group is there for the header; its data is shown once the subclass has made its parts
        groupPo = groupDao.queryForId(mGroupId);
        // Views are built before the header hook, because onLoadHeaderLayout gets mHeaderContainer
        // as its parent.
        buildViews();
        View header = onLoadHeaderLayout(mHeaderContainer);
        if (header != null) {
            mHeaderContainer.addView(header);
            onHeaderLayoutLoaded(header);
            // a header with its own back button is the screen's title bar
            if (header.findViewById(R.id.back_btn) != null || header.findViewById(R.id.privateChat_back_btn) != null) {
                ((View) mTitleView.getParent()).setVisibility(View.GONE);
            }
        }
        // The handler is made after the header is in place; by default it comes from the app's
        // listener.
        mMsgHandler = makeMsgHandler();
        mChatContentView.setMsgHandler(mMsgHandler);
        // The view gets the same list object, so later edits in place plus a notify are enough.
        mChatContentView.setData(mChatMessages);
        mChatContentView.setRefreshListener(new PullDownListView.RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {
                loadOlder();
            }
        });
        // Set again in onResume and cleared in onPause.
        MessageSenderV2.getInstance(this).setMessageSendCallbackListener(this);
        EventBus.getDefault().register(this);
        if (groupPo != null) {
            // Posting runs onGroupLoaded only after this onCreate and the subclass's onCreate body
            // have returned; it is skipped if the screen is already finishing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        onGroupLoaded();
                    }
                }
            });
        }
        // Server info is requested even when a cached group exists, and it replaces groupPo when
        // it comes.
        fetchGroupInfo();
        // Fills the list from the local cache at once.
        loadLatest();
    }

    /**
     * Builds the layout in code, top to bottom: title bar, header container, content frame
     * (messages, empty container, cover), the hidden group-expand row, the input bar and the
     * bottom extra container. Only the content frame takes the leftover height.
     */
    private void buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        titleBar.addView(back);
        mTitleView = new TextView(this);
        mTitleView.setGravity(Gravity.CENTER);
        titleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button right = new Button(this);
        right.setText("...");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightMenuClick(v);
            }
        });
        mRightMenu = right;
        titleBar.addView(right);
        root.addView(titleBar);
        mHeaderContainer = new FrameLayout(this);
        root.addView(mHeaderContainer);
        FrameLayout content = new FrameLayout(this);
        mChatContentView = new ChatContentViewV2(this);
        content.addView(mChatContentView);
        mEmptyCotainer = new FrameLayout(this);
        content.addView(mEmptyCotainer);
        mContentCover = new FrameLayout(this);
        content.addView(mContentCover);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mGroupExpandView = new RecyclerView(this);
        layout_bottom_group_expand = mGroupExpandView;
        mGroupExpandView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupExpandView.setVisibility(View.GONE);
        root.addView(mGroupExpandView);
        mChatBottomView = new ChatBottomView();
        // chatType here sees the cached groupPo, or returns 3 when nothing was cached, since
        // server data cannot have arrived yet.
        mChatBottomView.setMoreItems(getMorePanelData(chatType()));
        root.addView(mChatBottomView);
        mBtmExtraCotainer = new FrameLayout(this);
        root.addView(mBtmExtraCotainer);
        setContentView(root);
    }

    // ---- hooks for the subclasses ----

    protected ImMsgHandler makeMsgHandler() {
        // Requires the app to have set an OnImSdkListener in ImObserverManager first.
        return ImSdk.getInstance().getImSdkListener().makeMsgHandler(this, this);
    }

    /**
     * Null means no header; a view returned here is added and passed to onHeaderLayoutLoaded.
     */
    protected View onLoadHeaderLayout(ViewGroup parent) {
        return null;
    }

    protected void onHeaderLayoutLoaded(View headerView) {
    }

    /** Whether the group's business params must be fetched before onBusinessData. */
    protected boolean needBizParam() {
        return false;
    }

    /** groupPo is there (from the cache or the server). */
    protected void onGroupData() {
    }

    /** groupPo's business params (param, bizStatus) are there. */
    protected void onBusinessData() {
    }

    /** A message arrived by polling. */
    protected void receivedMessage(ChatMessagePo msg) {
    }

    /** The user is no longer a member: sending is off. */
    protected void removedFromGroup(boolean removed) {
        // Only hides the input bar; false does not show it again.
        if (removed) {
            mChatBottomView.setVisibility(View.GONE);
        }
    }

    /** How many pages the "more" panel has (getMorePanelData is asked for each). */
    protected int getMorePanelCount() {
        return 1;
    }

    /**
     * The default panel holds album and camera; subclasses may add the live and voice-input items
     * that onPanelItemClick also handles.
     */
    protected List<MoreItem> getMorePanelData(int chatType) {
        List<MoreItem> items = new ArrayList<MoreItem>();
        items.add(new MoreItem(getString(R.string.chat_poto), R.drawable.im_tool_photo_button_bg));
        items.add(new MoreItem(getString(R.string.chat_camera), R.drawable.im_tool_camera_button_bg));
        return items;
    }

    /** A "more" item, told by its icon (getMorePanelData's list): album, camera, group live, voice input. */
    public void onPanelItemClick(int index) {
        // Items are told apart by icon resource, so an item whose icon is none of these four does
        // nothing.
        int icon = mChatBottomView.moreItems.get(index).icon;
        if (icon == R.drawable.im_tool_photo_button_bg) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
        } else if (icon == R.drawable.im_tool_camera_button_bg) {
            // The photo gets a random UUID name in the SDK's pictures folder, and its path is kept
            // for onActivityResult.
            File dir = new File(ImSdk.getInstance().mPicturesDir);
            dir.mkdirs();
            mCameraPath = new File(dir, UUID.randomUUID() + ".jpg").getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (icon == R.drawable.im_tool_live_button_bg) {
            jumpLiveRecordListActivity();
        } else if (icon == R.drawable.im_tool_voice_input_button_bg) {
            startActivity(new Intent(this, VoiceInputActivity.class));
        }
    }

    protected void onRightMenuClick(View v) {
        // Opens the group settings screen for this group.
        startActivity(new Intent(this, IMGroupChatSettingUI.class).putExtra(IMGroupChatSettingUI.Key_groupId, mGroupId));
    }

    /** The title bar's back button. */
    protected void onBackClick(View v) {
        // Goes through onLeftClick, so a subclass can override either method.
        onLeftClick(v);
    }

    public void onLeftClick(View v) {
        finish();
    }

    protected void setEmptyView(View emptyView) {
        // Added to the frame over the messages and also registered with the content view.
        mEmptyCotainer.addView(emptyView);
        mChatContentView.setEmptyView(emptyView);
    }

    protected void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setRightMenuVisibility(int visibility) {
        mRightMenu.setVisibility(visibility);
    }

    /** The title bar's right button shows this picture instead of its text. */
    public void setRightMenuImageResource(int resId) {
        ((Button) mRightMenu).setText(null);
        mRightMenu.setBackgroundResource(resId);
    }

    /** The list ends right above the input bar again (after the bottom parts changed). */
    public void resetBottomPadding() {
        setBottomPadding(0);
    }

    /** Room under the last message, e.g. for a popup over the bottom of the list. */
    public void setBottomPadding(int padding) {
        // The other three paddings are kept as they are.
        mChatContentView.setPadding(mChatContentView.getPaddingLeft(), mChatContentView.getPaddingTop(),
                mChatContentView.getPaddingRight(), padding);
    }

    /** Polls now for new messages (e.g. after a payment changed the chat). */
    public void pollImmediately() {
        ImPolling.getInstance().pollNow();
    }

    /** Fetches the business params again a little later (the server updates them after a change). */
    public void updateBusinessDelay() {
        // Posted on the content view with a 3000 ms delay, and skipped if the screen is finishing
        // by then.
        mChatContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    fetchBizStatus();
                }
            }
        }, 3000);
    }

    /** Whether the group has buttons under its input bar (see updateGroupBottomExpand). */
    public boolean hasGroupExpand() {
        return false;
    }

    public void showGroupExpand() {
        mGroupExpandView.setVisibility(View.VISIBLE);
    }

    public void updateGroupBottomExpand(final List<ChatGroupPo.ImButtonParam> buttons) {
        // The adapter is made once and reused; later calls only swap its data.
        if (mGroupExpandAdapter == null) {
            mGroupExpandAdapter = new GroupExpandAdapter(this, mGroupId);
            mGroupExpandView.setAdapter(mGroupExpandAdapter);
        }
        mGroupExpandAdapter.setData(buttons);
        // The listener closes over this buttons list, so it is replaced on every call to match the
        // new data.
        mGroupExpandAdapter.setOnItemClickListener(new XBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                groupExpandItemClick(view, buttons.get(position).buttonUrl);
            }
        });
        // The row shows only when there is at least one button.
        mGroupExpandView.setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void groupExpandItemClick(View view, String url) {
        // A button's url is handled like a link tapped in a message.
        mMsgHandler.handleTextLink(url);
    }

    /** Called by a screen that follows the menu's link itself (CommunityGroupChatActivity): nothing more to do here. */
    public void groupExpandItemClick(String url) {
    }

    protected void liveMeetClick(GroupLiveMeetModel model) {
        mMsgHandler.handleTextLink(model.getUrl());
    }

    /** A live or meeting notice of the group: hand_up opens it, beginning joins it. */
    public void communityLiveClick(String action, String classId) {
    }

    public void onTopTagClick(String groupType) {
    }

    public void toLivePreView() {
    }

    public void toLivePreView(String id) {
    }

    public void joinRoomV3ForIm() {
    }

    public void joinRoomV3ForIm(String id) {
    }

    public void jumpLiveCreateActivity() {
    }

    public void jumpLiveRecordListActivity() {
    }

    public void forwardMsg(String gid, ForwardMsgInfo forwardMsgInfo) {
        // On success the list is reloaded from the cache, so a message forwarded into this group
        // shows up.
        ImRequestManager.forwardMsg(forwardMsgInfo, gid, 0, new SimpleResultListener() {
            @Override
            public void onSuccess() {
                loadLatest();
            }
        });
    }

    /** A dim cover over the whole window while the voice panel records. */
    public void addDecorView() {
        // Added only once; further calls keep the single cover until removeDecorView.
        if (mDecorView == null) {
            mDecorView = new View(this);
            // Translucent black: alpha 0x66 over black.
            mDecorView.setBackgroundColor(0x66000000);
            ((ViewGroup) getWindow().getDecorView()).addView(mDecorView);
        }
    }

    public void removeDecorView() {
        if (mDecorView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(mDecorView);
            mDecorView = null;
        }
    }

    // ---- group ----

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Applies groupPo to the screen and runs the hooks. It is called from the posted cached load,
     * from the server answer and when polling brings a new bizStatus, so subclasses may see it
     * several times.
     */
    private void onGroupLoaded() {
        setTitle(groupPo.name);
        mGroupInfo.gname = groupPo.name;
        if (!TextUtils.isEmpty(groupPo.videoParams)) {
            // videoParams is JSON. meetRoom and meetingId go to the meeting fields, which keep
            // their old values when videoParams is empty.
            JSONObject video = JSON.parseObject(groupPo.videoParams);
            mMeetRoom = video.getString("meetRoom");
            mMeetId = video.getString("meetingId");
        }
        if (!TextUtils.isEmpty(groupPo.groupUsers)) {
            mUserList = JSON.parseArray(groupPo.groupUsers, GroupInfo2Bean.Data.UserInfo.class);
            mChatContentView.setUserInfo(ImUtils.userList2UserInfoMap(mUserList));
        }
        mChatContentView.setGroupInfo(groupPo);
        mChatContentView.setChatType(chatType());
        // Any existState other than 0 counts as removed.
        removedFromGroup(groupPo.existState != 0);
        onGroupData();
        if (hasGroupExpand()) {
            showGroupExpand();
        }
        // The business hooks run last, so onBusinessData can rely on the group data already
        // applied above.
        if (needBizParam()) {
            fetchBizStatus();
        } else {
            onBusinessData();
        }
    }

    private void fetchGroupInfo() {
        SessionGroup sessionGroup = new SessionGroup(this);
        sessionGroup.setCallbackNew(new SessionGroup.SessionGroupCallbackNew() {
            @Override
            public void onGroupInfo(ChatGroupPo group, int userCount) {
                // A null group or a closing screen drops the answer; a failure is ignored and the
                // cached group stays.
                if (group == null || isFinishing()) {
                    return;
                }
                // Saved to the cache first, so later queryForId calls, such as the one in the
                // new-message handler, compare against it.
                new ChatGroupDao().saveGroup(group);
                groupPo = group;
                onGroupLoaded();
            }

            @Override
            public void onGroupInfoFailed(String error) {
            }
        });
        sessionGroup.getGroupInfoNew(mGroupId);
    }

    /** Fetches the group's business params (param, bizStatus), then onBusinessData. */
    public void fetchBizStatus() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String data) {
                List<ChatGroupPo> list = JSON.parseArray(data, ChatGroupPo.class);
                // Only the first entry is used. An empty answer, a missing group or a closing
                // screen leaves everything as it was, and onBusinessData is not called.
                if (list != null && !list.isEmpty() && groupPo != null && !isFinishing()) {
                    groupPo.param = list.get(0).param;
                    groupPo.bizStatus = list.get(0).bizStatus;
                    // Also written to the cache, so the bizStatus check in the new-message handler
                    // does not take this update as a change.
                    new ChatGroupDao().updateGroupParam(mGroupId, groupPo.bizStatus, groupPo.param);
                    onBusinessData();
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("groupId", mGroupId);
        VolleyUtil.getQueue(this).add(new ImCommonRequest(PollingURLs.getGroupBiz(), params,
                ImRequestManager.makeSucListener(listener), ImRequestManager.makeErrListener(listener)));
    }

    // ---- MsgUiModel ----

    @Override
    public ChatGroupPo getGroupPo() {
        return groupPo;
    }

    @Override
    public boolean isObserveMode() {
        return false;
    }

    @Override
    public boolean isRemovedFromGroup() {
        return groupPo != null && groupPo.existState != 0;
    }

    @Override
    public boolean shouldSendSecret() {
        return false;
    }

    /** 1 single, 2 group, 8 group chat, 3 public */
    @Override
    public int chatType() {
        if (groupPo == null) {
            return 3;
        }
        // Other types map to 3: e.g. type 5 gives 3, while type 8 stays 8.
        return groupPo.type == 1 || groupPo.type == 2 || groupPo.type == 8 ? groupPo.type : 3;
    }

    // ---- messages ----

    private void loadLatest() {
        // The list is kept oldest first, so the page is reversed before it replaces the list.
        List<ChatMessagePo> latest = mMessageDao.searchHistoryMsg(mGroupId, "", "", 0L, Long.MAX_VALUE, 1, false);
        Collections.reverse(latest);
        mChatMessages.clear();
        mChatMessages.addAll(latest);
        // Pull-to-refresh stays on only for a full page: 30 messages means older ones may exist,
        // 12 means the cache holds no more.
        mChatContentView.setNeedRefresh(latest.size() >= PAGE_SIZE);
        mChatContentView.notifyDataSetChanged(true);
        // Opening the chat clears its unread count.
        new ChatGroupDao().setUnreadZero(mGroupId);
    }

    private void loadOlder() {
        // The oldest shown sendTime bounds the search; with an empty list, Long.MAX_VALUE lets
        // every message in.
        long before = mChatMessages.isEmpty() ? Long.MAX_VALUE : mChatMessages.get(0).sendTime;
        List<ChatMessagePo> older = mMessageDao.searchHistoryMsg(mGroupId, "", "", 0L, before, 1, false);
        Collections.reverse(older);
        // Prepended at index 0, which keeps the list oldest first.
        mChatMessages.addAll(0, older);
        if (older.size() < PAGE_SIZE && !mChatMessages.isEmpty()) {
            // nothing older is kept: the search screens stop here too
            ImSpUtils.setFirstMsgId(mGroupId, mChatMessages.get(0).msgId);
        }
        mChatContentView.headerRefreshingCompleted();
        mChatContentView.setNeedRefresh(older.size() >= PAGE_SIZE);
        mChatContentView.notifyDataSetChanged(false);
        // Keeps the previously first message in place: e.g. 30 older rows put the selection at
        // position 30.
        mChatContentView.setSelection(older.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMsgEvent event) {
        // a message sent here gets its server time when answered, which may be after others came in
        long first = mChatMessages.isEmpty() ? 0L : mChatMessages.get(0).sendTime;
        // contains drops rows already in the list, so only messages not yet shown are added and
        // reach receivedMessage.
        List<ChatMessagePo> newer = mMessageDao.queryAfter(first, mGroupId, true, true);
        for (ChatMessagePo po : newer) {
            if (!contains(po)) {
                mChatMessages.add(po);
                receivedMessage(po);
            }
        }
        // Sorted again, because appended rows can be older than messages sent locally that sit at
        // the end.
        Collections.sort(mChatMessages, new Comparator<ChatMessagePo>() {
            @Override
            public int compare(ChatMessagePo a, ChatMessagePo b) {
                return Long.compare(a.sendTime, b.sendTime);
            }
        });
        mChatContentView.notifyDataSetChanged(true);
        new ChatGroupDao().setUnreadZero(mGroupId);
        // the poll brought the group in a new business state (e.g. the consultation ended)
        ChatGroupPo fresh = groupDao.queryForId(mGroupId);
        // Only a bizStatus change runs onGroupLoaded again; other group changes in the cache are
        // not picked up here.
        if (fresh != null && groupPo != null && fresh.bizStatus != groupPo.bizStatus) {
            groupPo = fresh;
            onGroupLoaded();
        }
    }

    /** The group got a new name. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String gname) {
        setTitle(gname);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceInputSendEvent event) {
        if (!TextUtils.isEmpty(event.content)) {
            sendText(event.content);
        }
    }

    private boolean contains(ChatMessagePo po) {
        for (ChatMessagePo m : mChatMessages) {
            // Matches on either the server msgId or the clientMsgId, so a message sent from here
            // is not added twice when its stored copy comes back. A null id on the incoming
            // message never matches.
            if ((po.msgId != null && po.msgId.equals(m.msgId))
                    || (po.clientMsgId != null && po.clientMsgId.equals(m.clientMsgId))) {
                return true;
            }
        }
        return false;
    }

    private ChatMessagePo newMessage(int type) {
        ChatMessagePo po = new ChatMessagePo();
        po.type = type;
        po.groupId = mGroupId;
        po.fromUserId = ImSdk.getInstance().userId;
        po.userName = ImSdk.getInstance().userName;
        po.userPic = ImSdk.getInstance().userAvatar;
        // The random clientMsgId is the message's only id until the server gives it a msgId;
        // contains and the file-path store key on it.
        po.clientMsgId = UUID.randomUUID().toString();
        // Local clock, so the message sorts at the bottom when it is sent.
        po.sendTime = System.currentTimeMillis();
        return po;
    }

    public void sendText(String text) {
        // Type 1 is text; sendImage uses 2 and sendVoiceInputFile uses 3.
        ChatMessagePo po = newMessage(1);
        po.content = text;
        send(po);
    }

    private void sendFile(ChatMessagePo po, String path) {
        // The local path is stored under clientMsgId, the only id the message has at this point.
        ImSpUtils.setMsgFilePath(po.clientMsgId, path);
        mChatMessages.add(po);
        mChatContentView.notifyDataSetChanged(true);
        // The message shows at once, but sending waits for the upload; a failed upload only
        // redraws, and the message stays in the list.
        UploadEngine7Niu.uploadFile(po, new UploadEngine7Niu.FileUploadObserver7Niu() {
            @Override
            public void onFileUploadSuccess(ChatMessagePo msg) {
                MessageSenderV2.getInstance(ChatActivityV2.this).sendMessage(msg);
            }

            @Override
            public void onFileUploadFailure(ChatMessagePo msg) {
                mChatContentView.notifyDataSetChanged();
            }
        }, null);
    }

    public void sendImage(String path) {
        ChatMessagePo po = newMessage(2);
        ChatMessageV2.ImageMsgParam param = new ChatMessageV2.ImageMsgParam();
        param.name = new File(path).getName();
        // Byte count as a string; File.length gives 0 for a missing file.
        param.size = String.valueOf(new File(path).length());
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads width and height without loading the pixels.
        android.graphics.BitmapFactory.decodeFile(path, options);
        param.width = options.outWidth;
        param.height = options.outHeight;
        po.param = JSON.toJSONString(param);
        sendFile(po, path);
    }

    private void send(ChatMessagePo po) {
        // Added before sending so it shows at once; both send callbacks only redraw the list.
        mChatMessages.add(po);
        mChatContentView.notifyDataSetChanged(true);
        MessageSenderV2.getInstance(this).sendMessage(po);
    }

    @Override
    public void sendSuccessed(ChatMessagePo po, String tag, String msgId, long sendTime) {
        mChatContentView.notifyDataSetChanged();
    }

    @Override
    public void sendFailed(ChatMessagePo po, int resultCode, String resultMsg) {
        mChatContentView.notifyDataSetChanged();
        // A failure that comes with no message only redraws.
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtil.showToast(this, resultMsg);
        }
    }

    // ---- voice input ----

    @Override
    public void hidePanel() {
        mChatBottomView.morePanel.setVisibility(View.GONE);
    }

    @Override
    public void sendVoiceInputText(String text) {
        if (!TextUtils.isEmpty(text)) {
            sendText(text);
        }
    }

    @Override
    public void sendVoiceInputFile(String file, int timeLen) {
        ChatMessagePo po = newMessage(3);
        JSONObject param = new JSONObject();
        // The voice length travels in param under "time".
        param.put("time", timeLen);
        po.param = param.toJSONString();
        sendFile(po, file);
    }

    @Override
    public void onClick(View v) {
        // a header of the subclass's may hold the title bar's back and right buttons
        if (v.getId() == R.id.back_btn) {
            onBackClick(v);
        } else if (v.getId() == R.id.right_menu) {
            onRightMenuClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and mCameraPath keeps its value.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            // Resolves the picked content URI to a file path through the DATA column; a null path
            // sends nothing.
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    sendImage(cursor.getString(0));
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        } else if (requestCode == REQUEST_CAMERA && mCameraPath != null && new File(mCameraPath).exists()) {
            sendImage(mCameraPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again because onPause clears it.
        MessageSenderV2.getInstance(this).setMessageSendCallbackListener(this);
        mChatContentView.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChatContentView.onPause();
        // Cleared so the sender holds no callback to a paused screen.
        MessageSenderV2.getInstance(this).setMessageSendCallbackListener(null);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, pairing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
