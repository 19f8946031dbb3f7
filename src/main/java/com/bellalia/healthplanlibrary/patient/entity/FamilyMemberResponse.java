/*
 * Response whose data is a list of family members. Each member is a flat record of profile,
 * identity and contact strings, plus a long createTime and a boolean isCheck flag.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FamilyMemberResponse extends BaseResponse{
    
    public List<FamilyMember> data;
    
    public static class FamilyMember{
        
        public String name;
        
        public String birthday;
        
        public String modifyTime;
        
        public String province;

        public String headPicFileName;
        
        public String userId;
        
        public boolean isCheck;
        
        public String city;
        
        public String relatedType;
        
        public String idnum;
        
        public long createTime;
        
        public String sex;
        
        public String idtype;
        
        public String id;
        
        public String telephone;
    }
}
