package com.bellalia.imsdk.entity;

public class ImgTextMsgV2 {
}
