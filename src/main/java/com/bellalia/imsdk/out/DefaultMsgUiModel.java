package com.bellalia.imsdk.out;

import com.bellalia.imsdk.db.po.ChatGroupPo;

/**
 * The model for message views shown outside a chat: no group, no observe mode, no secrets.
 */
public class DefaultMsgUiModel implements MsgUiModel {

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

    @Override
    public int chatType() {
        return 3;
    }
}
