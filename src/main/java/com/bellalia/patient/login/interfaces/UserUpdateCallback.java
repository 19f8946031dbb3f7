/*
 * Reports a profile update's outcome, with the network error message on failure.
 */
package com.bellalia.patient.login.interfaces;

public interface UserUpdateCallback {
    void updateSuccessfully();
    void updateFailure(String msg);
}
