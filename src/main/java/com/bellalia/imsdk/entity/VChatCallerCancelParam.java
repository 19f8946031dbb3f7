package com.bellalia.imsdk.entity;

/**
 * A video call the caller cancelled.
 */
public class VChatCallerCancelParam {
    public int roomId;
    public String gid;
    public String fromUSerId;
}
