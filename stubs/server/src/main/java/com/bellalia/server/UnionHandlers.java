// Part of the stand-in for the app's backend: the union and doctor jobs (D1-D6).
package com.bellalia.server;

public class UnionHandlers {

    void register(Routes r) {
    }
}
