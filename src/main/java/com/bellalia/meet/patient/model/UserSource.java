/*
 * Records where a user came from, such as app, activity, inviter, group and terminal, each kept as
 * a plain string.
 */
package com.bellalia.meet.patient.model;

public class UserSource {
    public String activityName;
    public String appId;
    public String deptInvitation;
    public String groupId;
    public String invateWay;
    public String inviteActivityId;
    public String inviterId;
    public String registerActivityId;
    public String sourceType;
    public String terminal;
}
