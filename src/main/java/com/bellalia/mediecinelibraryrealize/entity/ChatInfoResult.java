/*
 * Carries the chat group that a response returns, nested as data and then group, each reached
 * through plain getters and setters. A caller gets the id through getData().getGroup().getGid(),
 * which throws NullPointerException if data or group is null.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import com.bellalia.common.media.entity.Result;

/**
 * The chat group of the user with a drug shop.
 */
public class ChatInfoResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Group group;

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }
    }

    /** The group's id and name. */
    public static class Group {
        /**
         * The group id is kept as a string, not a number.
         */
        private String gid;
        private String gname;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }
    }
}
