// Part of the stand-in for the app's backend: a call that fails, answered as
// {resultCode: code, resultMsg: message, detailMsg: message}.
package com.bellalia.server;

public class Fail extends RuntimeException {

    /** The code the app's NetCheckIntercept takes as "token invalid: sign in again". */
    public static final String TOKEN = "1030102";

    public final String code;

    public Fail(String code, String message) {
        super(message);
        this.code = code;
    }

    /** A mistake of the user's (a wrong code, a taken phone number): code 0 and the message the screen shows. */
    public Fail(String message) {
        this("0", message);
    }
}
