/*
 * Adds one activity route, for CustomGalleryActivity, to the route map for group
 * customgalleryactivity1055942832.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.gallery.CustomGalleryActivity;

import java.util.Map;

public class ARouter$$Group$$customgalleryactivity1055942832 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's last segment is "customGallery", not the class name; RouteMeta stores it
    // lowercased as "customgallery", with no parameter types.
    atlas.put("/customgalleryactivity1055942832/activity/customGallery", RouteMeta.build(RouteType.ACTIVITY, CustomGalleryActivity.class, "/customgalleryactivity1055942832/activity/customgallery", "customgalleryactivity1055942832", null, -1, -2147483648));
  }
}
