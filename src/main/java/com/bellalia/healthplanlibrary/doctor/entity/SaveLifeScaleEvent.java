package com.bellalia.healthplanlibrary.doctor.entity;

// 生命量表保存结果
public class SaveLifeScaleEvent {
}
