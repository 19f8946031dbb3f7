/*
 * Event carrying a group id, a message id and a message record, each stored as given without
 * checks.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.db.po.ChatMessagePo;

public class MsgUpdateParamEvent {
 public  String  gid;
    public  String  msgId;
    public  ChatMessagePo  msg;
    public MsgUpdateParamEvent( String  groupId,String msgId,ChatMessagePo param) {
        this.gid = groupId;
        this.msgId = msgId;
        msg = param;
    }
}
