package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;

/**
 * Unset fields stay at their defaults: imageList is null and recordTime is 0.
 */
public class SubmitMaterialParamBody {
   public String todoId;
   public String id;
   public String remark;
   public List<String> imageList;
   public long recordTime;
}
