/*
 * Holds route paths that any module can open. Each annotation lists the typed extras a route
 * takes, or the interface that a service path is bound to.
 */
package com.bellalia.router;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.services.LoginServices;

/**
 * Routes and services shared by every module.
 */
final class CommonPaths {

    /** 轻应用网页: url 必填, name 标题 */
    @DcPath(params = {@Key(key = "url", type = Type.STRING), @Key(key = "name", type = Type.STRING)})
    public static final String ActivityLightApp = "/activity/LightApp";

    /** 扫一扫 */
    @DcPath(params = {})
    public static final String ActivityQRCodeScannerUI = "/activity/QRCodeScannerUI";

    /**
     * The login service is looked up by this path and is typed as LoginServices.
     */
    @DcServices(targetType = LoginServices.class)
    public static final String Services_Login = "/services/common/Login";
}
