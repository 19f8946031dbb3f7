/*
 * Event naming a message by group id, message id and select key, with an optional message record
 * attached.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.db.po.ChatMessagePo;

public class MsgStatusChangeEvent {
    public  String  gid;
    public  String  msgId;
    public  ChatMessagePo  msg;
    public  String selectKey;
    /**
     * Leaves msg null; use the four-argument constructor to carry the record as well.
     */
    public MsgStatusChangeEvent( String  groupId,String msgId,String selectKey) {
        this.gid = groupId;
        this.msgId = msgId;
        this.selectKey = selectKey;
    }
    public MsgStatusChangeEvent(String  groupId,String msgId,String selectKey,ChatMessagePo po) {
        this.gid = groupId;
        this.msgId = msgId;
        this.selectKey = selectKey;
        msg = po;
    }
}
