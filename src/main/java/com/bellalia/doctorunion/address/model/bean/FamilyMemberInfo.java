/*
 * Plain data holder for one family member record from the family member list request, with public
 * fields and no logic; createTime is numeric while modifyTime is kept as text.
 */
package com.bellalia.doctorunion.address.model.bean;

import com.bellalia.common.http.BaseModel;

/**<p>Title:FamilyMemberInfo.java<／p>
 * <p>Description:家庭成员数据<／p>
 */
public class FamilyMemberInfo extends BaseModel {

    public String birthday;
    public String city;
    public long createTime;
    public String headPicFileName;
    public String id;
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
