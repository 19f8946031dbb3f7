package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientlibrary.activity.HealthyBeanRechargeActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activity_healthy_bean_recharge1715823076 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity_healthy_bean_recharge1715823076/activity/HealthyBeanRecharge", RouteMeta.build(RouteType.ACTIVITY, HealthyBeanRechargeActivity.class, "/activity_healthy_bean_recharge1715823076/activity/healthybeanrecharge", "activity_healthy_bean_recharge1715823076", null, -1, -2147483648));
  }
}
