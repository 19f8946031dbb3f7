package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.ui.ShareToChatGroupActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activitysharetoimgroup_1097894704 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activitysharetoimgroup_1097894704/activity/ShareToChatGroupActivity", RouteMeta.build(RouteType.ACTIVITY, ShareToChatGroupActivity.class, "/activitysharetoimgroup_1097894704/activity/sharetochatgroupactivity", "activitysharetoimgroup_1097894704", null, -1, -2147483648));
  }
}
