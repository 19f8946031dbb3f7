/*
 * Adds one provider route to the given map, keyed by the fully qualified name of the service
 * interface it implements.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bellalia.patientlibrary.provider.PatientLibraryProvider;

import java.util.Map;

public class ARouter$$Providers$$PatientLibrary implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group repeats the path's first segment and matches a key in the PatientLibrary root
    // table, which lets a lookup of this service by type load its group.
    providers.put("com.bellalia.router.patientlibrary.services.PatientLibraryService", RouteMeta.build(RouteType.PROVIDER, PatientLibraryProvider.class, "/service_patient_library_1905330281/service/patientLibrary", "service_patient_library_1905330281", null, -1, -2147483648));
  }
}
