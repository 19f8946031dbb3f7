/*
 * Deprecated holder of XMPP settings: host and domain both come from Constants.IP on port 5222,
 * plus mutable static user credentials shared process-wide.
 */
package com.bellalia.im;

import com.bellalia.patientcircle.Constants;

@Deprecated
public class XMPPConfig {
    public static final String XMPP_HOST = Constants.IP;
    public static final int XMPP_PORT = 5222;
    public static final String XMPP_DOMAIN = Constants.IP;

    /* 所属用户 */
    public static String nickName;
    public static String userId;
    public static String password;
    public static String IM_BROADCAST_LOGOUT = "";
}
