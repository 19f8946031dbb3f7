package com.bellalia.healthplanlibrary.doctor.entity;

// 更新标准关怀计划 方案列表页面
public class UpdateCarePlanEvent {
}
