package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.ui.me.HealthBeanActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityhealthbean_1521991493 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityhealthbean_1521991493/activity/HealthBeanActivity", RouteMeta.build(RouteType.ACTIVITY, HealthBeanActivity.class, "/activityhealthbean_1521991493/activity/healthbeanactivity", "activityhealthbean_1521991493", null, -1, -2147483648));
  }
}
