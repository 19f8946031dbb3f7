/*
 * Holds one group notice with its content, sendTime and the publishing user's name and picture; it
 * is Serializable together with User.
 */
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
    public User user;

    /** who published it */
    public static class User implements Serializable {
        public String name;
        public String headPic;
    }
}
