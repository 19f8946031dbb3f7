package com.bellalia.imsdk.views;

public class ChatContentViewV2 {
}
