// Part of the stand-in for the app's backend: the medicine jobs (G1-G8).
package com.bellalia.server;

public class MedicineHandlers {

    void register(Routes r) {
    }
}
