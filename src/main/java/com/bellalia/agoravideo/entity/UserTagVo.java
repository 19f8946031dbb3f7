/*
 * Serializable user tag whose identifier can arrive in either id or tagId, with getId choosing
 * between them. It also carries counts, timestamps, a name and a member list.
 */
package com.bellalia.agoravideo.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTagVo implements Serializable {

    private String id;//该字段是专业版在开线上会议时口述的数据

    public long updateTime;
    public long memberCount;
    public long createTime;
    public String tagName;
    /**
     * 该字段是其他平台提出的接口数据
     */
    private String tagId;
    public ArrayList<TagMember> tagMembers;

    /**
     * Falls back to tagId when id is null or empty. If both are absent it returns tagId as it is,
     * which may be null.
     */
    public String getId() {
        if (TextUtils.isEmpty(id)) {
            return tagId;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * One tag member, carrying its tag id, user identity and type, telephone, name and head
     * picture file name.
     */
    public static class TagMember implements Serializable {
        public long updateTime;
        public String tagId;
        public String headPicFileName;
        public String userId;
        public int userType;
        public long createTime;
        public String telephone;
        public String name;
    }
}
