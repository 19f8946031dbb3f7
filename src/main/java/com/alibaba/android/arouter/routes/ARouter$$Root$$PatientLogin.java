/*
 * Maps the single login services group to its class; this is the group the PatientLogin provider's
 * RouteMeta points to.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$PatientLogin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("services_login1366884424", ARouter$$Group$$services_login1366884424.class);
  }
}
