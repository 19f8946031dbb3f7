package com.bellalia.imsdk.entity;

public class TimeModel {
}
