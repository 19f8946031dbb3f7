/*
 * Adds one provider route, for LoginServicesImpl, to the map for group services_login1366884424.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patient.login.services.LoginServicesImpl;

import java.util.Map;

public class ARouter$$Group$$services_login1366884424 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The "services/common" segments repeat those of the services_common531993836 route, so only
    // the group segment tells the two apart; "Login" is lowercased in the stored path.
    atlas.put("/services_login1366884424/services/common/Login", RouteMeta.build(RouteType.PROVIDER, LoginServicesImpl.class, "/services_login1366884424/services/common/login", "services_login1366884424", null, -1, -2147483648));
  }
}
