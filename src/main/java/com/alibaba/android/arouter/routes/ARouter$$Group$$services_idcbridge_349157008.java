package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.PatientBridge;

import java.util.Map;

public class ARouter$$Group$$services_idcbridge_349157008 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The lowercase key equals the stored path. The providers map registers this class under
    // com.bellalia.patientcircle.IPatientBridge.
    atlas.put("/services_idcbridge_349157008/service/idcbridge", RouteMeta.build(RouteType.PROVIDER, PatientBridge.class, "/services_idcbridge_349157008/service/idcbridge", "services_idcbridge_349157008", null, -1, -2147483648));
  }
}
