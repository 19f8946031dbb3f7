package com.bellalia.imsdk.out;

import com.bellalia.imsdk.db.po.ChatGroupPo;

/**
 * What the message views ask of the screen that shows them.
 */
public interface MsgUiModel {
    String getGroupId();

    ChatGroupPo getGroupPo();

    boolean isObserveMode();

    boolean isRemovedFromGroup();

    boolean shouldSendSecret();

    /** 1 single, 2 group, 3 public, 8 group chat */
    int chatType();
}
