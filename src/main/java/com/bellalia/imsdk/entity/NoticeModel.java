package com.bellalia.imsdk.entity;

import java.io.Serializable;

/**
 * 群公告
 */
public class NoticeModel implements Serializable {
    public String id;
    public String gid;
    public String content;
    public long sendTime;
    public GroupInfo2Bean.Data.UserInfo user;
}
