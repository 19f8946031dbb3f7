/*
 * The response shape of the notice poll: a result code, and data wrapping the polled message list.
 */
package com.bellalia.im.httppolling.http.bean;

import com.bellalia.im.httppolling.entity.MessagePL;

import java.util.List;

/**
 * The answer of the notice polling.
 */
public class NotificationPollingBean {
    public int resultCode;
    public Data data;

    public static class Data {
        public List<MessagePL> msgList;
    }
}
