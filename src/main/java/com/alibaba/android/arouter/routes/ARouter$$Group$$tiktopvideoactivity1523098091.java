/*
 * Adds one activity route, for TikTopVideoActivity, to the map ARouter fills for group
 * tiktopvideoactivity1523098091.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;

import java.util.Map;

public class ARouter$$Group$$tiktopvideoactivity1523098091 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's middle segment, "activity", matches RouteType.ACTIVITY; the final segment is
    // stored lowercased as "tiktopvideoactivity".
    atlas.put("/tiktopvideoactivity1523098091/activity/TikTopVideoActivity", RouteMeta.build(RouteType.ACTIVITY, TikTopVideoActivity.class, "/tiktopvideoactivity1523098091/activity/tiktopvideoactivity", "tiktopvideoactivity1523098091", null, -1, -2147483648));
  }
}
