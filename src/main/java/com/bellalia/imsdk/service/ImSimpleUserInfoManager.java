package com.bellalia.imsdk.service;

public class ImSimpleUserInfoManager {
}
