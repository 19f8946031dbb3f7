/*
 * Adds one activity route, for LiveRecordActivity from the meet.patient.ui package, to the map for
 * group liverecordactivity771165868.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.meet.patient.ui.LiveRecordActivity;

import java.util.Map;

public class ARouter$$Group$$liverecordactivity771165868 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path differs from the key only in its last segment, since the leading segments
    // are already lower case.
    atlas.put("/liverecordactivity771165868/activity/LiveRecordActivity", RouteMeta.build(RouteType.ACTIVITY, LiveRecordActivity.class, "/liverecordactivity771165868/activity/liverecordactivity", "liverecordactivity771165868", null, -1, -2147483648));
  }
}
