/*
 * Fills the providers map with five entries, each mapping an interface name to a provider class
 * and to the RouteMeta that the class's own group file registers by path. The path used here is
 * the group file's mixed-case map key, not the lowercased path stored there, and the group and
 * class match that file.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bellalia.common.PatientCircleCommonService;
import com.bellalia.patientcircle.PatientBridge;
import com.bellalia.patientcircle.PatientProviderImpl;
import com.bellalia.patientcircle.provider.PatientCircleProvider;
import com.bellalia.patientcircle.utils.ServicePackageProvider;

import java.util.Map;

public class ARouter$$Providers$$PatientCircle implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The ServicePackServices interface name resolves to ServicePackageProvider in group
    // service_pack_service_1793795111.
    providers.put("com.bellalia.router.servicepack.services.ServicePackServices", RouteMeta.build(RouteType.PROVIDER, ServicePackageProvider.class, "/service_pack_service_1793795111/services/packService/provider", "service_pack_service_1793795111", null, -1, -2147483648));
    // This key sits under com.bellalia.patientcircle, while the other keys here start with
    // com.bellalia.router.
    providers.put("com.bellalia.patientcircle.IPatientBridge", RouteMeta.build(RouteType.PROVIDER, PatientBridge.class, "/services_idcbridge_349157008/service/idcbridge", "services_idcbridge_349157008", null, -1, -2147483648));
    // Keys are full interface names, so two puts with the same name would leave only the later
    // entry.
    providers.put("com.bellalia.router.patientCircle.services.IPatientCircleCommonService", RouteMeta.build(RouteType.PROVIDER, PatientCircleCommonService.class, "/services_patient_circle_common772750143/service/patientCircle/common", "services_patient_circle_common772750143", null, -1, -2147483648));
    // This entry's path uses a "provider" segment, where the other entries in this map use
    // "service" or "services".
    providers.put("com.bellalia.router.patientCircle.IPatientProvider", RouteMeta.build(RouteType.PROVIDER, PatientProviderImpl.class, "/patient_provider956009003/provider/PatientCircle/base", "patient_provider956009003", null, -1, -2147483648));
    // PatientCircleProvider and PatientCircleCommonService sit in separate groups despite their
    // similar names; changing either path means updating the matching group file too.
    providers.put("com.bellalia.router.patientCircle.services.PatientCircleService", RouteMeta.build(RouteType.PROVIDER, PatientCircleProvider.class, "/service_patient_circle_318662060/service/patientCircle", "service_patient_circle_318662060", null, -1, -2147483648));
  }
}
