/*
 * Adds one activity route, for MainActivity, to the map ARouter fills for group
 * mainactivity1136912392.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.ui.MainActivity;

import java.util.Map;

public class ARouter$$Group$$mainactivity1136912392 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's last segment "main" is already lower case, so the key and the stored path are
    // identical strings.
    atlas.put("/mainactivity1136912392/activity/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/mainactivity1136912392/activity/main", "mainactivity1136912392", null, -1, -2147483648));
  }
}
