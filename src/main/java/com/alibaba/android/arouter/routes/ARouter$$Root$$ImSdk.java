/*
 * Maps one group name to its group class, so the router can resolve paths in that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$ImSdk implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("customgalleryactivity1055942832", ARouter$$Group$$customgalleryactivity1055942832.class);
  }
}
