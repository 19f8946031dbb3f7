// Part of the stand-in for the app's backend: IM (C1-C8): the polling transport (poll, send, events, groups) and the chats' calls.
package com.bellalia.server;

public class ImHandlers {

    void register(Routes r) {
    }
}
