// Part of the stand-in for the app's backend: the video and live jobs (H1-H11).
package com.bellalia.server;

public class LiveHandlers {

    void register(Routes r) {
    }
}
