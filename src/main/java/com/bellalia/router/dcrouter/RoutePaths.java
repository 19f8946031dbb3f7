package com.bellalia.router.dcrouter;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

/**
 * Routes of the app shell.
 */
final class RoutePaths {

    /** 首页: to_page_tag 打开的页签 */
    @DcPath(params = {@Key(key = "to_page_tag", type = Type.STRING)})
    public static final String MainActivity = "/activity/main";

    /** 多图查看: 图片地址由调用方以 imageUrls 放入 bundle, position 当前位置 */
    @DcPath(params = {@Key(key = "position", type = Type.INT)})
    public static final String ActivityMultiImageViewer = "/activity/MultiImageViewerActivity";

    /** 开通团队图文 */
    @DcPath(params = {})
    public static final String ActivityOpenTeamGraphic = "/activity/OpenTeamGraphicActivity";
}
