/*
 * Holds a profile page's data: a myUserId string, a nested UserInfo record for the profile owner,
 * a hasFollow flag, an app type and four long counters. The outer class and UserInfo are both
 * plain mutable beans with one getter and setter per field and no logic. UserInfo implements
 * Serializable as well, because Java serialization of a PersonModel needs each non-transient
 * field's object to be serializable.
 */
package com.bellalia.community.model;

import com.bellalia.common.utils.JumpHelper;
import java.io.Serializable;

/** Fields of a PersonModel as exchanged with the server (JSON). */
public class PersonModel implements Serializable {

    private String myUserId;
    private UserInfo userInfo;
    /**
     * An int flag rather than a boolean; nothing here limits its values, so any int passed to
     * setHasFollow is kept as is.
     */
    private int hasFollow;
    /**
     * Typed by JumpHelper's nested AppType, which ties this model to that helper class; the field
     * stays null until setAppType is called.
     */
    private JumpHelper.AppType appType;
    /**
     * The four counters are primitive longs, so they read 0 when never set, and an unset count
     * cannot be told apart from a real zero.
     */
    private long myFollowCount;
    private long followMeCount;
    private long myCollectCount;
    private long myReplyCount;

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(int hasFollow) {
        this.hasFollow = hasFollow;
    }

    public JumpHelper.AppType getAppType() {
        return appType;
    }

    public void setAppType(JumpHelper.AppType appType) {
        this.appType = appType;
    }

    public long getMyFollowCount() {
        return myFollowCount;
    }

    public void setMyFollowCount(long myFollowCount) {
        this.myFollowCount = myFollowCount;
    }

    public long getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(long followMeCount) {
        this.followMeCount = followMeCount;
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

    public void setMyReplyCount(long myReplyCount) {
        this.myReplyCount = myReplyCount;
    }

    /**
     * Static, so it can be instantiated on its own without an enclosing PersonModel.
     */
    public static class UserInfo implements Serializable {

        private String groupId;
        private String groupName;
        private String headPic;
        /**
         * certStatus is a String and is not checked here, so any value passed to the setter is
         * returned unchanged.
         */
        private String certStatus;
        private String name;
        private String doctorTitle;
        /**
         * An int here, while FirstReplyModel keeps userType as a String, so the same attribute
         * arrives in different types across these models.
         */
        private int userType;
        private String id;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public void setCertStatus(String certStatus) {
            this.certStatus = certStatus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public void setDoctorTitle(String doctorTitle) {
            this.doctorTitle = doctorTitle;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
