// Part of the stand-in for the app's backend: the account jobs (A3-A9): register, passwords, profile, family, settings, addresses, about.
package com.bellalia.server;

public class AccountHandlers {

    void register(Routes r) {
    }
}
