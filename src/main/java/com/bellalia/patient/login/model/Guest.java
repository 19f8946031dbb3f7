/*
 * Guest login payload; only a non-empty token is saved as the access token.
 */
package com.bellalia.patient.login.model;

/**
 * 游客登录
 */
public class Guest {
    public String token;
}
