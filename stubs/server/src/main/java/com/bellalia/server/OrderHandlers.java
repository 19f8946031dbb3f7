// Part of the stand-in for the app's backend: the order and payment jobs (E1-E11).
package com.bellalia.server;

public class OrderHandlers {

    void register(Routes r) {
    }
}
