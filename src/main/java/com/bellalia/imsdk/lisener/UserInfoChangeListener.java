package com.bellalia.imsdk.lisener;

/**
 * Told when cached group member info changed; may be called off the main thread.
 */
public interface UserInfoChangeListener {
    void onUserChange();
}
