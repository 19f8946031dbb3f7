/*
 * Adds one provider route, for BusinessLiveServiceImp, to the map for group
 * service_business_live1642464737.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.live.services.BusinessLiveServiceImp;

import java.util.Map;

public class ARouter$$Group$$service_business_live1642464737 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$BusinessLive registers the same class under an interface name, using
    // this key's mixed-case path rather than the lowercased one stored here.
    atlas.put("/service_business_live1642464737/services/businessLive/provider", RouteMeta.build(RouteType.PROVIDER, BusinessLiveServiceImp.class, "/service_business_live1642464737/services/businesslive/provider", "service_business_live1642464737", null, -1, -2147483648));
  }
}
