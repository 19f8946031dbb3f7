/*
 * A text-only module payload that does not extend BaseModel; every field, itemType and moduleType
 * included, is a String.
 */
package com.bellalia.doctorunion.model.bean;

public class ModuleTypeDP {

    public String moduleTitle;
    public String moduleType;
    public String itemType;
    public String itemTitle;
    public String showMsg;
}
