package com.bellalia.im.httppolling.http.bean;

public class SystemNotificationBean {
}
