/*
 * Declares the route path constants for the live module: two page routes, whose @DcPath lists the
 * parameter keys and their types, and one service route.
 */
package com.bellalia.router.businessLive;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.DcServices;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;
import com.bellalia.router.businessLive.services.BusinessLiveServices;

final class BusinessLivePaths {
    //新直播首页
    @DcPath(params = {@Key(key = "key_live_id", type = Type.STRING), @Key(key = "key_tab_index", type = Type.INT)})
    public static final String LiveDetailActivity = "/activity/LiveDetailActivity";

    @DcServices(targetType = BusinessLiveServices.class)
    public static final String SERVICE_BUSINESS_LIVE = "/services/businessLive/provider";


    /**
     * 诊间直播录屏直播   gid   role   meetroom
     */
    @DcPath(params = {@Key(key = "gid", type = Type.STRING), @Key(key = "meetRoom", type = Type.STRING), @Key(key = "myRole", type = Type.STRING)})
    public static final String ActivityLiveRecord = "/activity/LiveRecordActivity";


}
