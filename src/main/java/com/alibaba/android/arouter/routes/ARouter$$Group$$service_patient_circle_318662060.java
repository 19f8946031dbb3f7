/*
 * Adds one provider route, for PatientCircleProvider, to the map for group
 * service_patient_circle_318662060.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.provider.PatientCircleProvider;

import java.util.Map;

public class ARouter$$Group$$service_patient_circle_318662060 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This path uses the singular "service", where the pack and business-live routes use
    // "services"; the stored path lowercases "patientCircle".
    atlas.put("/service_patient_circle_318662060/service/patientCircle", RouteMeta.build(RouteType.PROVIDER, PatientCircleProvider.class, "/service_patient_circle_318662060/service/patientcircle", "service_patient_circle_318662060", null, -1, -2147483648));
  }
}
