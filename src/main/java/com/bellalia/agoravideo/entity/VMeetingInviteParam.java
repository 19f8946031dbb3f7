/*
 * Serializable invitation payload pairing a call id and a meeting id with the invited
 * VMeetingUser.
 */
package com.bellalia.agoravideo.entity;

import java.io.Serializable;

public class VMeetingInviteParam implements Serializable {
    public String callId;
    public String meetingId;
    public VMeetingUser user;
}
