// Part of the stand-in for the app's backend: the home feed and community jobs (B1-B11).
package com.bellalia.server;

public class CommunityHandlers {

    void register(Routes r) {
    }
}
