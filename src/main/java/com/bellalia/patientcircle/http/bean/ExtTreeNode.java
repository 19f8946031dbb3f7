/*
 * Tree node that links both upward by parentId and downward through a children list.
 */
package com.bellalia.patientcircle.http.bean;

import java.util.List;

public class ExtTreeNode {
    public String id;
    public String name;
    public String parentId;
    public int weight;
    /**
     * Stored apart from children, so nothing here makes leaf agree with whether children is empty
     * or null.
     */
    public boolean leaf;
    public List<ExtTreeNode> children;
}
