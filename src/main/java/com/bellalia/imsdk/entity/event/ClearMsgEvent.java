/*
 * Event carrying a group id, which the constructor stores as an empty string when given null.
 */
package com.bellalia.imsdk.entity.event;

public class ClearMsgEvent {
     public  String  groupId;

    public ClearMsgEvent(String  groupId) {
        if(groupId==null){
            groupId = "";
        }
        this.groupId = groupId;
    }
}
