package com.bellalia.im.entity;

public class LatestMsgEntity {
}
