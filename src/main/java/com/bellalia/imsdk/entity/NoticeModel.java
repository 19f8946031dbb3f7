package com.bellalia.imsdk.entity;

public class NoticeModel {
}
