package com.bellalia.imsdk.adapter;

public class AtChatMemberAdapter {
}
