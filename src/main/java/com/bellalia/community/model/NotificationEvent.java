package com.bellalia.community.model;

/**
 * About the notification badge: flag 1 asks for the badge to be refreshed, 0 says it was opened.
 */
public class NotificationEvent {

    public int flag;

    public NotificationEvent(int flag) {
        this.flag = flag;
    }
}
