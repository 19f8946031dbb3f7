/*
 * Set of share-channel switches; all default to true except applyActivity, which defaults to
 * false.
 */
package com.bellalia.agoravideo.entity;

public class DetailShareConfig {
    public boolean contact = true;
    public boolean wx = true;
    public boolean sms = true;
    public boolean copyUrl = true;
    public boolean imGroup = true;
    public boolean applyActivity = false;
}
