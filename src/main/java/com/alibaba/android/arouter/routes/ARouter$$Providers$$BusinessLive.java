/*
 * Maps the BusinessLiveServices interface name to its implementing class, BusinessLiveServiceImp,
 * in the providers map that ARouter passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.bellalia.live.services.BusinessLiveServiceImp;

import java.util.Map;

public class ARouter$$Providers$$BusinessLive implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path here keeps "businessLive" in mixed case, matching the group file's map key rather
    // than its lowercased stored path.
    providers.put("com.bellalia.router.businessLive.services.BusinessLiveServices", RouteMeta.build(RouteType.PROVIDER, BusinessLiveServiceImp.class, "/service_business_live1642464737/services/businessLive/provider", "service_business_live1642464737", null, -1, -2147483648));
  }
}
