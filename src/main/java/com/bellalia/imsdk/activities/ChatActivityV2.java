package com.bellalia.imsdk.activities;

public class ChatActivityV2 {
}
