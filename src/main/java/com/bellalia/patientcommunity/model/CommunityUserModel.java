/*
 * A user summary with id, name, head picture, telephone and a numeric user type.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class CommunityUserModel extends BaseModel {
    public String id;
    public String name;
    public String headPic;
    public String telephone;
    public int userType;
}
