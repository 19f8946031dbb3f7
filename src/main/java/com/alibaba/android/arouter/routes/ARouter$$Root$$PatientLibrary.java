/*
 * Maps three group names to their group classes; the last is the group named in the PatientLibrary
 * provider's RouteMeta, so a lookup of that service by type resolves through it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$PatientLibrary implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activity_healthy_bean_recharge1715823076", ARouter$$Group$$activity_healthy_bean_recharge1715823076.class);
    routes.put("activity_healthybeanrecord969744494", ARouter$$Group$$activity_healthybeanrecord969744494.class);
    routes.put("service_patient_library_1905330281", ARouter$$Group$$service_patient_library_1905330281.class);
  }
}
