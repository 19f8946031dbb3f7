/*
 * Plain pair of a user id and token with public fields.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

public class TempUser {
    public String userId;
    public String token;
}
