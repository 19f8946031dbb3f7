/*
 * Adds one activity route, for LiveDetailActivity, to the map ARouter fills for group
 * livedetailactivity1034861228.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.live.ui.LiveDetailActivity;

import java.util.Map;

public class ARouter$$Group$$livedetailactivity1034861228 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Because the atlas is a Map, a second put with this same key would replace this RouteMeta
    // rather than add another.
    atlas.put("/livedetailactivity1034861228/activity/LiveDetailActivity", RouteMeta.build(RouteType.ACTIVITY, LiveDetailActivity.class, "/livedetailactivity1034861228/activity/livedetailactivity", "livedetailactivity1034861228", null, -1, -2147483648));
  }
}
