/*
 * Flat record of a person attached to a meeting result, used for both the creator and the speaker
 * in SearchMeetBean.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

public class SearchMeetUserBean  extends BaseModel{
    public String departments;
    public String headPicFileName;
    public String hospital;
    public int hospitalIs3A;
    public String name;
    public String telephone;
    public String title;
    public int userId;

    public int userType;
}
