/*
 * Event that carries an unread count. The field what holds one of the six TYPE_ constants to say
 * which category the count belongs to, and unreadCount holds the new value.
 */
package com.bellalia.patientcircle.entity;

public class UnreadEvent {

    public static final int TYPE_ME = 88001;
    public static final int TYPE_DOCTOR = 88002;
    public static final int TYPE_DOC_DONGTAI = 88003;
    public static final int TYPE_ME_TAB = 88004;
    public static final int TYPE_HEALTH_CARE_TODO = 88005;
    public static final int TYPE_DYNAMIC_MSG = 88006;

    public int what;

    public int unreadCount;

    public UnreadEvent(int what, int unreadCount) {
        this.what = what;
        this.unreadCount = unreadCount;
    }

}
