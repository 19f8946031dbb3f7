/*
 * Keeps one process-wide push handler in a static field: getPushReceiverListener returns whatever
 * setPushReceiverListener last stored, or null until something is set.
 */
package com.bellalia.push;

import com.bellalia.push.inter.IPushReceiver;

/**
 * Holds the app's handler of push messages.
 */
public class PushAppLike {

    private static IPushReceiver pushReceiver;

    private PushAppLike() {
    }

    public static void setPushReceiverListener(IPushReceiver receiver) {
        pushReceiver = receiver;
    }

    public static IPushReceiver getPushReceiverListener() {
        return pushReceiver;
    }
}
