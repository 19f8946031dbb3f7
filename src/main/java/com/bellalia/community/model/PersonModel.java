package com.bellalia.community.model;

import java.io.Serializable;

/** PersonModel as read from the server reply. */
public class PersonModel implements Serializable {

    private String myUserId;
    private String userInfo;
    private int hasFollow;
    private String appType;
    private long myFollowCount;
    private long followMeCount;
    private long myCollectCount;
    private long myReplyCount;

    public String getMyUserId() {
        return myUserId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public String getAppType() {
        return appType;
    }

    public long getMyFollowCount() {
        return myFollowCount;
    }

    public long getFollowMeCount() {
        return followMeCount;
    }

    public long getMyCollectCount() {
        return myCollectCount;
    }

    public void setMyCollectCount(long myCollectCount) {
        this.myCollectCount = myCollectCount;
    }

    public long getMyReplyCount() {
        return myReplyCount;
    }
}
