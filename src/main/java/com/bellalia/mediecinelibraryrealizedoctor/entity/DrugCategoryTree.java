/*
 * The answer's data holds the top nodes of the category tree. Each DrugCategory holds its children
 * the same way, down to any depth, and carries its own deptId and its parentId.
 */
package com.bellalia.mediecinelibraryrealizedoctor.entity;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The drug library's category tree (drug/goodsDept/getEnabledGoodsDept).
 */
public class DrugCategoryTree extends BaseResponse {
    public List<DrugCategory> data;

    public static class DrugCategory {
        public String deptId;
        public String name;
        public String parentId;
        public List<DrugCategory> children;
    }
}
