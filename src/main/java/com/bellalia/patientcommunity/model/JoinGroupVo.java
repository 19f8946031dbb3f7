/*
 * Result of a join request: the IM group id, a resultCode compared against the three constants
 * below, and a text message.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class JoinGroupVo extends BaseModel {

    public String imGroupId;
    public int resultCode; //0待审核(需要等待群管理员同意), 1通过直接进群, 2不需要审核条件不通过（跳转群所在的病种主页）
    public String resultMsg;

    public static final int AUDITING = 0;
    public static final int SUCCESS = 1;
    public static final int UN_REPORT = 2;
}
