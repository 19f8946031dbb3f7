/*
 * Adds the login service's provider route to the given map, keyed by the interface's fully
 * qualified name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bellalia.patient.login.services.LoginServicesImpl;

import java.util.Map;

public class ARouter$$Providers$$PatientLogin implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // A second put under this same interface name would replace this entry; the group matches the
    // only key in the PatientLogin root table.
    providers.put("com.bellalia.router.services.LoginServices", RouteMeta.build(RouteType.PROVIDER, LoginServicesImpl.class, "/services_login1366884424/services/common/Login", "services_login1366884424", null, -1, -2147483648));
  }
}
