// Part of the stand-in for the app's backend: the health plan jobs (F1-F9).
package com.bellalia.server;

public class PlanHandlers {

    void register(Routes r) {
    }
}
