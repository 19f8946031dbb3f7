package com.bellalia.imsdk.entity;

/**
 * A refused video call: who refused, and why (0 refused, 1 busy).
 */
public class VChatRejectParam {
    public int roomId;
    public String gid;
    public String rejectId;
    public int reason;
}
