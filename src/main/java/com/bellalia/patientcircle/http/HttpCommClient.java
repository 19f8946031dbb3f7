package com.bellalia.patientcircle.http;

/**
 * The one HttpComm of the app.
 */
public class HttpCommClient {

    private static final HttpCommImpl INSTANCE = new HttpCommImpl();

    public static HttpCommImpl getInstance() {
        return INSTANCE;
    }
}
