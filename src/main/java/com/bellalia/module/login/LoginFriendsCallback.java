/*
 * Single-method callback that receives a success flag once the contact fetch has finished.
 */
package com.bellalia.module.login;

public interface LoginFriendsCallback {
    void getFriendsCallback(boolean isScuess);//联系人获取后续操作
}
