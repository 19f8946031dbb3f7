package com.bellalia.healthplanlibrary.doctor.http;

/**
 * Hands out the one HttpComm the screens send their requests through.
 */
public class HttpCommClient {

    private static HttpComm instance;

    public static synchronized HttpComm getInstance() {
        if (instance == null) {
            instance = new HttpCommImpl();
        }
        return instance;
    }
}
