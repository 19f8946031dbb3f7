package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

/**
 * The answer of the system notices request.
 */
public class SystemNotificationBean {
    public int resultCode;
    public data data;

    public static class data {
        public MessagePL[] msgList;
    }
}
