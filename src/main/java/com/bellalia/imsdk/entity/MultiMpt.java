package com.bellalia.imsdk.entity;

import java.util.List;

/**
 * Several picture-and-text cards in one message.
 */
public class MultiMpt {
    public List<ImgTextMsgV2> list;
}
