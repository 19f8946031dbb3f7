package com.bellalia.imsdk.archive.entity;

public class BusinessDiskInfo {
}
