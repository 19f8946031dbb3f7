/*
 * Declares one route, the cast-screen page, whose five STRING keys carry network details: ssid,
 * password, device name, ip and network type.
 */
package com.bellalia.router.castscreen;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Final and package-private; it only hosts the annotated constant.
 */
final class CastScreenPaths {
    // 扫描热点
    @DcPath(params = {@Key(key = "ssid", type = Type.STRING),@Key(key = "password", type = Type.STRING),@Key(key = "deviceName", type = Type.STRING),@Key(key = "ip", type = Type.STRING),@Key(key = "networkType", type = Type.STRING)})
    public static final String ActivityCastScreenActivity = "/activity/CastScreenActivity";

}
