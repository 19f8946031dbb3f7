/*
 * Adds one provider route, for ServicePackageProvider, to the map for group
 * service_pack_service_1793795111.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.utils.ServicePackageProvider;

import java.util.Map;

public class ARouter$$Group$$service_pack_service_1793795111 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "packService" becomes "packservice" in the stored path; ARouter$$Providers$$PatientCircle
    // builds the same class with the mixed-case path under the ServicePackServices name.
    atlas.put("/service_pack_service_1793795111/services/packService/provider", RouteMeta.build(RouteType.PROVIDER, ServicePackageProvider.class, "/service_pack_service_1793795111/services/packservice/provider", "service_pack_service_1793795111", null, -1, -2147483648));
  }
}
