/*
 * Plain event whose only payload is the int num, set by the constructor.
 */
package com.bellalia.patientcircle.event;

/**
 * 首页服务消息未读数变更事件
 *
 */
public class HomeServiceUnreadNumEvent {

    public int num;

    public HomeServiceUnreadNumEvent(int num) {
        this.num = num;
    }
}
