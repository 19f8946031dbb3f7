/*
 * Wraps the group-info answer: resultCode, resultMsg and a Data with the group's fields and
 * userList. ChatGroupDao.saveOldGroupInfo copies gname, status, bizStatus and param from Data into
 * the cache. GroupUserPo.toUserInfo builds UserInfo objects from cached member rows.
 */
package com.bellalia.imsdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 群信息接口的返回
 */
public class GroupInfo2Bean implements Serializable {

    public int resultCode;
    public String resultMsg;
    public Data data;

    public static class Data implements Serializable {
        public String gid;
        public String gname;
        public String gpic;
        public int type;
        public String bizType;
        public String bizSubType;
        public int status;
        public int bizStatus;
        /**
         * A raw String stored as is into ChatGroupPo.param when non-null.
         */
        public String param;
        public List<UserInfo> userList;

        public static class UserInfo implements Serializable {
            public String id;
            public String name;
            public String userName;
            public String pic;
            public int userType;
            /** 1 群主，2 管理员 */
            public int role;
            public long joinTime;
            /**
             * Filled from GroupUserPo.groupId by toUserInfo.
             */
            public String gid;
            public String realUserId;
            public int canStatus;
            public int managerStatusType;

            /** 以下只在本地列表里用 */
            public boolean selected;
            public boolean localFake;
            public String sortLetters;
            public char letter;
            public int count;

            public UserInfo() {
            }

            /**
             * Every other field stays at its default.
             */
            public UserInfo(String id) {
                this.id = id;
            }

            public UserInfo(String id, String name, String pic) {
                this.id = id;
                this.name = name;
                this.pic = pic;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
