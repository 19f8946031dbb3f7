/*
 * Bound circle entry. Its OwnerBean holds the owner's own gpic, name and id, separate from the
 * circle's inherited gpic and name.
 */
package com.bellalia.live.model;

/**
 * 绑定的im圈子
 */
public class OtherJoinGroup extends OtherJoinBean {
    public String number;
    public String bizType;
    public String id;
    public OwnerBean owner;
    public String introduce;

    public static class OwnerBean {
        public String gpic;
        public String name;
        public String id;
    }
}
