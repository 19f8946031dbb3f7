package com.bellalia.imsdk.views;

public class DialogGetPhote {
}
