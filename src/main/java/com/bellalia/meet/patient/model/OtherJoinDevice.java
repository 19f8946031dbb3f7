/*
 * Device join entry adding an id and its creator's account fields.
 */
package com.bellalia.meet.patient.model;

public class OtherJoinDevice extends OtherJoinBean {
    public String id;
    public String accountHeadImgUrl; // 设备创建人
    public String accountName;
    public String accountUserId;

}
