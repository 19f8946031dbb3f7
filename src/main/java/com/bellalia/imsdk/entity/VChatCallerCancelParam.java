package com.bellalia.imsdk.entity;

public class VChatCallerCancelParam {
}
