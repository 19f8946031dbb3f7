package com.bellalia.community.model;

import java.io.Serializable;

/** NotificationEvent as read from the server reply. */
public class NotificationEvent implements Serializable {

    public String flag;
}
