/*
 * Response whose data is a list of level trees.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class LevelVoResponse extends BaseResponse {
    public List<LevelVo> data;


    /**
     * Node with id, deptId and parentId, an integer weight and isLeaf, and nested children of the
     * same type.
     */
    public static class LevelVo {
        public String id;
        public String name;
        public String deptId;
        public String parentId;
        public int weight;
        public int isLeaf;
        public List<LevelVo> children;

    }

}
