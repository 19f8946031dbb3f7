/*
 * Adds the common services provider route to the given map, keyed by its interface's fully
 * qualified name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bellalia.common.CommonServicesProvider;

import java.util.Map;

public class ARouter$$Providers$$dCommonLibrary implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Null records no parameter types, -1 is the priority, and -2147483648 (Integer.MIN_VALUE)
    // fills the extra flags field.
    providers.put("com.bellalia.router.services.CommonServices", RouteMeta.build(RouteType.PROVIDER, CommonServicesProvider.class, "/services_common531993836/services/common/provider", "services_common531993836", null, -1, -2147483648));
  }
}
