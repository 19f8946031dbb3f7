package com.bellalia.net.util;

import java.util.UUID;

/**
 * Makes the XRequestID header value: a fresh random id for every request.
 */
public class XRequestIDGenerator {

    private static final XRequestIDGenerator INSTANCE = new XRequestIDGenerator();

    public static XRequestIDGenerator get() {
        return INSTANCE;
    }

    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
