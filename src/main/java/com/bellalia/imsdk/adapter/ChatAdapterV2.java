package com.bellalia.imsdk.adapter;

public class ChatAdapterV2 {
}
