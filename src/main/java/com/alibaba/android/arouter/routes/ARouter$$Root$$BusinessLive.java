/*
 * Maps three group names to the classes that fill in each group's routes; the router checks this
 * table to find a group's class the first time a path in that group is used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$BusinessLive implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activityliverecord_1601377044", ARouter$$Group$$activityliverecord_1601377044.class);
    routes.put("livedetailactivity1034861228", ARouter$$Group$$livedetailactivity1034861228.class);
    routes.put("service_business_live1642464737", ARouter$$Group$$service_business_live1642464737.class);
  }
}
