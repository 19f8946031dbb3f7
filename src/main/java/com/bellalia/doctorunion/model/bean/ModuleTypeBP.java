/*
 * Holds a module's items and reminders. itemType here is an int, while ModuleTypeDP and
 * ModuleTypeEvaluation keep itemType as a String.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ModuleTypeBP extends BaseModel {
    public int itemType;
    public String itemTitle;
    public List<BloodPressureItem> items;
    public List<BloodPressureRemind> reminds;
}
