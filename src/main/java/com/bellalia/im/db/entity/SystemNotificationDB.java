package com.bellalia.im.db.entity;

public class SystemNotificationDB {
}
