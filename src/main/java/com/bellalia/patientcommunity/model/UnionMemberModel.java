/*
 * Union membership data: a list of unions behind a getter and setter, plus public topPosts and
 * position fields that are set directly.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class UnionMemberModel extends BaseModel {

    private List<UnionInfo> unions;
    public List<HomePageVo> topPosts;
    public int position;

    public List<UnionInfo> getUnions() {
        return unions;
    }

    public void setUnions(List<UnionInfo> unions) {
        this.unions = unions;
    }
}
