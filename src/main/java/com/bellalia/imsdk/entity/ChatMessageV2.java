package com.bellalia.imsdk.entity;

public class ChatMessageV2 {
}
