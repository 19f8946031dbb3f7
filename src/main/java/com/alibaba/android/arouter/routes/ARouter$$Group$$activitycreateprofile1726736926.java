package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.profile.patient.activity.CreateProfileActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activitycreateprofile1726736926 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activitycreateprofile1726736926/activity/CreateProfileActivity", RouteMeta.build(RouteType.ACTIVITY, CreateProfileActivity.class, "/activitycreateprofile1726736926/activity/createprofileactivity", "activitycreateprofile1726736926", null, -1, -2147483648));
  }
}
