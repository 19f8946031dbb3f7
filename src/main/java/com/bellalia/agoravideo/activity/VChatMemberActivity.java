/*
 * Lists the members of a chat group, read from the local database by the group id extra, so they
 * can be invited into the current video call. onCreate parses the group's stored member JSON and
 * collects the ids of users already in AgoraVChatManager.allUserList. It passes both to
 * VChatMemberAdapter, which is also registered with the SDK's memberHandler. The confirm button
 * runs onRightClick, which adds the picked users to the manager's invite list, sends the invite
 * request for the current room, notifies memberHandler and closes.
 */
package com.bellalia.agoravideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.adapter.VChatMemberAdapter;
import com.bellalia.agoravideo.util.VChatRequestManager;
import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of the call's group to invite into the running video chat: members already in
 * the chat are shown but can't be picked; the confirm button invites the picked ones.
 */
public class VChatMemberActivity extends ImBaseActivity {

    private VChatMemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vchat_member_activity);
        AgoraVChatManager manager = AgoraVChatManager.getInstance();

        List<GroupInfo2Bean.Data.UserInfo> members = new ArrayList<>();
        // A missing group, or null member JSON, leaves the list empty.
        ChatGroupPo group = new ChatGroupDao().queryForId(getIntent().getStringExtra("intent_extra_group_id"));
        if (group != null && group.groupUsers != null) {
            members.addAll(JSON.parseArray(group.groupUsers, GroupInfo2Bean.Data.UserInfo.class));
        }
        List<String> inChat = new ArrayList<>();
        // These ids of users already in the call are passed to the adapter along with the group
        // members.
        for (GroupInfo2Bean.Data.UserInfo user : manager.allUserList) {
            inChat.add(user.id);
        }
        mAdapter = new VChatMemberAdapter(this, members, inChat);
        AgoraVideoSdk.getInstance().memberHandler.initInvite(mAdapter);
        ((ListView) findViewById(R.id.lv_member)).setAdapter(mAdapter);
        findViewById(R.id.btn_confirm).setOnClickListener(this::onRightClick);
    }

    /** Invites the picked members into the current room and closes. */
    @Override
    public void onRightClick(View v) {
        // With nothing picked, the screen closes without sending a request.
        if (!mAdapter.getInviteList().isEmpty()) {
            AgoraVChatManager manager = AgoraVChatManager.getInstance();
            manager.addInviteList(mAdapter.getInviteList(), true);
            List<String> ids = new ArrayList<>();
            for (GroupInfo2Bean.Data.UserInfo user : mAdapter.getInviteList()) {
                ids.add(user.id);
            }
            // The request carries only user ids, taken from the same picked list.
            VChatRequestManager.invite(manager.curRoomId, ids);
            AgoraVideoSdk.getInstance().memberHandler.onVChatInvited();
        }
        finish();
    }
}
