/*
 * One family member record from the server. Every field is a String except createTime, which is a
 * long, so values such as birthday and modifyTime must be parsed before any numeric use. Sex,
 * idtype and relatedType also arrive as strings.
 */
package com.bellalia.patient.login.response;

import java.io.Serializable;

public class MyFamilyMemberItem implements Serializable {
    private static final long serialVersionUID = -1756017372086811260L;
    public String id;
    public String applyId;
    public String bindFamilyUserId;
    public String bindStatus;

    public String birthday;
    public String city;

    public long createTime;
    public String delFlag;
    public String headPicFileName;
    public String idnum;
    public String idtype;
    public String modifyTime;
    public String name;
    public String province;

    public String relatedType;
    public String sex;
    public String telephone;
    public String userId;
}
