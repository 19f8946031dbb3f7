/*
 * Group join entry adding id, number, introduction, business type and an owner with its own id,
 * name and picture.
 */
package com.bellalia.meet.patient.model;

public class OtherJoinGroup extends OtherJoinBean {
    /**
     * imGroup
     */
    public String id;
    public String number;
    public String introduce;
    public String bizType;
    public OwnerBean owner;

    public static class OwnerBean {
        public String id;
        public String name;
        public String gpic;
    }
}
