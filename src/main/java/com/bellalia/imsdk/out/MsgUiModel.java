package com.bellalia.imsdk.out;

public class MsgUiModel {
}
