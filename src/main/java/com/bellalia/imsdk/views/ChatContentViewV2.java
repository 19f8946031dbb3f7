/*
 * A PullDownListView whose rows come from a single ChatAdapterV2 made in the constructor. The
 * setters pass messages, the message handler, and group and member data on to that adapter, and
 * the setters for messages and members also refresh the list. Scrolling to the bottom and stopping
 * voice playback act directly on the list and the adapter.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.bellalia.imsdk.adapter.ChatAdapterV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.db.po.ChatMessagePo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;
import com.bellalia.imsdk.out.ImMsgHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message list of a chat, loading older messages when pulled at its top.
 */
public class ChatContentViewV2 extends PullDownListView {

    public ChatAdapterV2 mChatContentAdapter;
    private int mChatType;
    private boolean mShowByRole;

    public ChatContentViewV2(Context context) {
        this(context, null);
    }

    public ChatContentViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows only when the last row is already in view, so
        // reading older messages is not interrupted.
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        // The adapter starts with an empty list, so the view can be shown before setData.
        mChatContentAdapter = new ChatAdapterV2(context, new ArrayList<ChatMessagePo>());
        setAdapter(mChatContentAdapter);
    }

    public void setData(List<ChatMessagePo> data) {
        mChatContentAdapter.setData(data);
        mChatContentAdapter.notifyDataSetChanged();
    }

    public void setMsgHandler(ImMsgHandler msgHandler) {
        mChatContentAdapter.setMsgHandler(msgHandler);
    }

    public void setGroupInfo(ChatGroupPo groupPo) {
        mChatContentAdapter.setGroupInfo(groupPo);
    }

    public void setUserInfo(Map<String, GroupInfo2Bean.Data.UserInfo> userMap) {
        mChatContentAdapter.setUserInfo(userMap);
        mChatContentAdapter.notifyDataSetChanged();
    }

    /** 1 single, 2 group, 3 public, 8 group chat */
    public void setChatType(int chatType) {
        mChatType = chatType;
    }

    /** Whether members show by their role in the group. */
    public void setShowByRole(boolean showByRole) {
        mShowByRole = showByRole;
    }

    public void notifyDataSetChanged() {
        mChatContentAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean scrollToBottom) {
        mChatContentAdapter.notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    public void scrollToBottom() {
        // getCount includes the loading header row from PullDownListView, so the last index is
        // still the newest message. With no messages it selects the header.
        setSelection(getCount() - 1);
    }

    /** The chat went behind: its voice stops. */
    public void onPause() {
        mChatContentAdapter.mVoicePlayer.stop();
    }
}
