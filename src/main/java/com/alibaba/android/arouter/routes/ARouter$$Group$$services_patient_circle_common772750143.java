/*
 * Adds one provider route, for PatientCircleCommonService, to the map for group
 * services_patient_circle_common772750143.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.common.PatientCircleCommonService;

import java.util.Map;

public class ARouter$$Group$$services_patient_circle_common772750143 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$PatientCircle registers this class under IPatientCircleCommonService
    // with the mixed-case path, whereas here RouteMeta's path has "patientCircle" lowercased.
    atlas.put("/services_patient_circle_common772750143/service/patientCircle/common", RouteMeta.build(RouteType.PROVIDER, PatientCircleCommonService.class, "/services_patient_circle_common772750143/service/patientcircle/common", "services_patient_circle_common772750143", null, -1, -2147483648));
  }
}
