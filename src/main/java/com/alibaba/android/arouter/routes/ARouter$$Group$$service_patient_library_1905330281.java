/*
 * Adds one provider route, for PatientLibraryProvider, to the map for group
 * service_patient_library_1905330281.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientlibrary.provider.PatientLibraryProvider;

import java.util.Map;

public class ARouter$$Group$$service_patient_library_1905330281 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$PatientCircle lists five provider classes but not this one, so no
    // interface name maps to this route there.
    atlas.put("/service_patient_library_1905330281/service/patientLibrary", RouteMeta.build(RouteType.PROVIDER, PatientLibraryProvider.class, "/service_patient_library_1905330281/service/patientlibrary", "service_patient_library_1905330281", null, -1, -2147483648));
  }
}
