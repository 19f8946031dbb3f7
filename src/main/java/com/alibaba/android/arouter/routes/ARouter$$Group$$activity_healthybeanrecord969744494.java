package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientlibrary.activity.HealthyBeanRecordActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activity_healthybeanrecord969744494 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity_healthybeanrecord969744494/activity/HealthyBeanRecord", RouteMeta.build(RouteType.ACTIVITY, HealthyBeanRecordActivity.class, "/activity_healthybeanrecord969744494/activity/healthybeanrecord", "activity_healthybeanrecord969744494", null, -1, -2147483648));
  }
}
