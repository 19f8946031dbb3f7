/*
 * Adds one provider route, for PatientProviderImpl, to the map for group
 * patient_provider956009003.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.PatientProviderImpl;

import java.util.Map;

public class ARouter$$Group$$patient_provider956009003 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path lowercases "PatientCircle"; ARouter$$Providers$$PatientCircle builds this
    // same class with the mixed-case path instead.
    atlas.put("/patient_provider956009003/provider/PatientCircle/base", RouteMeta.build(RouteType.PROVIDER, PatientProviderImpl.class, "/patient_provider956009003/provider/patientcircle/base", "patient_provider956009003", null, -1, -2147483648));
  }
}
