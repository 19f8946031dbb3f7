package com.bellalia.patientcircle.entity;

import java.util.Set;

/**
 * -1 in the three int fields marks them as not yet set.
 */
public class ObserverUserTagBean {
    /**
     * 用户类别，固定  1--群成员类别，2--好友类别 3--患者类别
     */
    public int srcUserType = -1;
    /**
     * 用户类别，固定 1--群成员分组类别，共6种群类型;2--好友类别 3--患者关联状态类别
     */
    public int destUserType = -1;
    /**
     * null-未指定用户  0--未分组用户，1--医生好友，2--管理员好友
     * 当destUserType = 2时，表示好友类别  -1--未分组用户，0--医生好友，1--管理员好友 3-- 精神科管理工作组
     * 当destUserType = 3时，表示患者关联状态类别 1-待绑定 2-已绑定
     */
    public int destUserId = -1;

    /**
     * A Set, so repeated tag names collapse to one.
     */
    public Set<String> tagNames;
}
