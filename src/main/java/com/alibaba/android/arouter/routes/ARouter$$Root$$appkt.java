/*
 * Maps the name of each of twelve route groups to the IRouteGroup class whose loadInto fills in
 * that group's routes. ARouter reads this map to find a group's table from the group named in a
 * path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index of the Kotlin screens' groups (arouter-compiler's ARouter$$Root$$app holds the Java ones).
 */
public class ARouter$$Root$$appkt implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Each key must equal the group string that the group's class passes to RouteMeta.build, and
    // the first segment of its paths. A key that differs would not lead to that table. Map.put
    // keeps only the last class given for a repeated key.
    routes.put("activity_healthy_bean_recharge1715823076", ARouter$$Group$$activity_healthy_bean_recharge1715823076.class);
    routes.put("activity_healthybeanrecord969744494", ARouter$$Group$$activity_healthybeanrecord969744494.class);
    routes.put("activitycreateprofile1726736926", ARouter$$Group$$activitycreateprofile1726736926.class);
    routes.put("activitydrugrecommend_1808084467", ARouter$$Group$$activitydrugrecommend_1808084467.class);
    routes.put("activitygraphicconfirm1982438343", ARouter$$Group$$activitygraphicconfirm1982438343.class);
    routes.put("activityhealthbean_1521991493", ARouter$$Group$$activityhealthbean_1521991493.class);
    routes.put("activitysharetoimgroup_1097894704", ARouter$$Group$$activitysharetoimgroup_1097894704.class);
    routes.put("activityunionpatientfanslist_1436238429", ARouter$$Group$$activityunionpatientfanslist_1436238429.class);
    routes.put("activityunionpatientlist_2141868989", ARouter$$Group$$activityunionpatientlist_2141868989.class);
    routes.put("activityunionpatientsearch_850588659", ARouter$$Group$$activityunionpatientsearch_850588659.class);
    routes.put("activityunionpatientviplist_2103657322", ARouter$$Group$$activityunionpatientviplist_2103657322.class);
    routes.put("activityunionscancode_981918966", ARouter$$Group$$activityunionscancode_981918966.class);
  }
}
