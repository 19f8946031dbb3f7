package com.bellalia.imsdk.activities;

public class ChatImgActivity {
}
