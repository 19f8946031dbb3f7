/*
 * String ids that mark notification and request session groups, plus one id prefix.
 */
package com.bellalia.imsdk.consts;

/**
 * Codes differ in width ("GROUP_002" against "GROUP_0001"), so ids must be matched exactly, not by
 * number.
 */
public class SessionGroupId {
    /**
     * 系统通知
     */
    public static final String system_notification = "GROUP_002";
    /**
     * 医生
     */
    public static final String auth_request_doctor = "GROUP_0001";
    /**
     * 患者
     */
    public static final String auth_request_patient = "GROUP_0003";
    /**
     * 社区消息通知
     */
    public static final String community_notification = "GROUP_004";
    /**
     * 问答消息通知
     */
    public static final String qa_notification = "GROUP_005";
    /**
     * 提问互助消息通知
     */
    public static final String mutual_notification = "GROUP_007";
    /**
     * 康豆消息通知
     */
    public static final String health_beans = "GROUP_008";
    /**
     * 申请入群组提示
     */
    public static final String APPLY_TO_GROUP = "GROUP_009";
    
    /**
     * Unlike the other members, this is a prefix rather than a complete group id.
     */
    public static final String PUBLIC_REPORT = "pub_";
    

}
