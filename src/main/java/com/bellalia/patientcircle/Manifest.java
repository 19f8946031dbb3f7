package com.bellalia.patientcircle;

/**
 * These permission strings carry the com.bellalia.yhzj prefix, not this package's name. A check
 * against one only matches a permission declared with exactly that string.
 */
public final class Manifest {
    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.bellalia.yhzj.permission.JPUSH_MESSAGE";
        public static final String PROCESS_PUSH_MSG = "com.bellalia.yhzj.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.bellalia.yhzj.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.bellalia.yhzj.permission.PUSH_WRITE_PROVIDER";
        public static final String MIPUSH_RECEIVE = "com.bellalia.yhzj.permission.MIPUSH_RECEIVE";

    }
}
