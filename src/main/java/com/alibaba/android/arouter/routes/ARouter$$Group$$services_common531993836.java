/*
 * Adds one provider route, for CommonServicesProvider, to the map for group
 * services_common531993836.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.common.CommonServicesProvider;

import java.util.Map;

public class ARouter$$Group$$services_common531993836 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path are the same string because every segment is already lower case; the
    // login route in another group reuses the "services/common" segments.
    atlas.put("/services_common531993836/services/common/provider", RouteMeta.build(RouteType.PROVIDER, CommonServicesProvider.class, "/services_common531993836/services/common/provider", "services_common531993836", null, -1, -2147483648));
  }
}
