package com.bellalia.community.model;

import com.bellalia.common.utils.JumpHelper;
import java.io.Serializable;

/** PersonModel as read from the server reply. */
public class PersonModel implements Serializable {

    private String myUserId;
    private UserInfo userInfo;
    private int hasFollow;
    private JumpHelper.AppType appType;
    private long myFollowCount;
    private long followMeCount;
    private long myCollectCount;
    private long myReplyCount;

    public String getMyUserId() {
        return myUserId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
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

    public static class UserInfo implements Serializable {

        private String groupId;
        private String groupName;
        private String headPic;
        private String certStatus;
        private String name;
        private String doctorTitle;
        private int userType;
        private String id;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getCertStatus() {
            return certStatus;
        }

        public String getName() {
            return name;
        }

        public String getDoctorTitle() {
            return doctorTitle;
        }

        public int getUserType() {
            return userType;
        }

        public String getId() {
            return id;
        }
    }
}
