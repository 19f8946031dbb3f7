package com.bellalia.openbridges.entity;

/**
 * A user as a light app knows them.
 */
public class JsUserInfo {
    public String openId;
}
