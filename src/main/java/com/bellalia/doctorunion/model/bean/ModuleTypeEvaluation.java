/*
 * Has the same text fields as ModuleTypeDP plus a categories list, declared as a concrete
 * ArrayList rather than a List.
 */
package com.bellalia.doctorunion.model.bean;

import java.util.ArrayList;

public class ModuleTypeEvaluation {
    public String moduleTitle;
    public String moduleType;

    public String itemType;
    public String itemTitle;
    public String showMsg;
    public ArrayList<BodyManageCategory> categories;
}
