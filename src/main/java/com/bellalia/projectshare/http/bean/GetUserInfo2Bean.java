package com.bellalia.projectshare.http.bean;

import com.bellalia.im.entity.Friend;

/**
 * A user's address-book entry as the server returns it; resultCode 1 is success.
 */
public class GetUserInfo2Bean {
    public int resultCode;
    public Friend data;
}
