package com.bellalia.openbridges.entity;

import java.io.Serializable;

/**
 * A member of a meeting a light app starts.
 */
public class MeetingUserInfo implements Serializable {
    public String openId;
    public int userType;
}
