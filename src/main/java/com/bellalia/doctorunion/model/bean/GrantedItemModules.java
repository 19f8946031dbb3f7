/*
 * Groups one granted item's title, times and three module payloads, each null unless set.
 * BodyManageType lists int codes 1 to 3, and itemType is a plain int that the class never checks
 * against them.
 */
package com.bellalia.doctorunion.model.bean;

public class GrantedItemModules {

    public static class BodyManageType {
        public static final int TYPE_BLOOD = 1; // 血压
        public static final int TYPE_CROHN = 2; // 克罗恩病
        public static final int TYPE_COLITIS = 3; // 溃疡性结肠炎
    }

    public int itemType;
    public String itemTitle;
    public long createTime;
    public long updateTime;
    public ModuleTypeBP moduleTypeBP;
    public ModuleTypeEvaluation moduleTypeEvaluation;
    public ModuleTypeDP moduleTypeDP;

}
