/*
 * Tree node for a department filter: children holds sub-departments and parentDept points back up.
 * weight and enableStatus are plain ints.
 */
package com.bellalia.agoravideo.entity;

import java.util.List;

public class FilterDepartment {

    /**
     * id : 6e2346856478bbbeeeb27bd475d511e6
     * name : 西洋医学
     * parentId : ROOT
     * weight : 6382
     * enableStatus : 1
     */

    public String id;
    public String name;
    public String parentId;
    public int weight;
    public int enableStatus;
    public List<FilterDepartment> children;
    public FilterDepartment parentDept;
}
