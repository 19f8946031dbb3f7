/*
 * Event holding the one user whose info changed, as the reference given to the constructor.
 */
package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

/**
 * A user's cached info changed.
 */
public class CommonUserUpdate {
    public GroupInfo2Bean.Data.UserInfo user;

    public CommonUserUpdate(GroupInfo2Bean.Data.UserInfo user) {
        this.user = user;
    }
}
