/*
 * Routes SDK output to one static, replaceable listener, which starts as the no-op
 * OnImSdkListener. notifyEvent hands each event to ImEventManager before the listener;
 * handleChatGroup only passes the list on.
 */
package com.bellalia.imsdk.out;

import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.imsdk.entity.EventPL;
import com.bellalia.imsdk.service.ImEventManager;

import java.util.List;

public class ImObserverManager {
    public static OnImSdkListener imSdkListener = new OnImSdkListener();

    public static void setImSdkListener(OnImSdkListener imSdkListener) {
        ImObserverManager.imSdkListener = imSdkListener;
    }

    public static void handleChatGroup(List<ChatGroupPo> data) {
        OnImSdkListener listener = imSdkListener;
        if(listener == null) {
            return;
        }
        listener.onGroupList(data);
    }


    public static void notifyEvent(EventPL eventPL){
        ImEventManager.handleEvent(eventPL);
        // The field is read once into a local, so a concurrent set to null between the check and
        // the call cannot cause a NullPointerException.
        OnImSdkListener listener = imSdkListener;
        if(listener == null) {
            return;
        }
        listener.onEvent(eventPL);
    }


}
