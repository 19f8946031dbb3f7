/*
 * Inherits gpic and name from OtherJoinBean besides its account fields.
 */
package com.bellalia.live.model;

/**
 * 绑定的设备
 */
public class OtherJoinDevice extends OtherJoinBean {
    public String accountName;
    public String accountUserId;
    public String accountHeadImgUrl;
    public String id;
}
