/*
 * Adds one activity route, for CommunityHotActivity, to the map ARouter fills for group
 * communityhotactivity_2126569741.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.CommunityHotActivity;

import java.util.Map;

public class ARouter$$Group$$communityhotactivity_2126569741 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case, but the path stored in RouteMeta is its lowercased form; no
    // parameter types are given and priority is -1.
    atlas.put("/communityhotactivity_2126569741/activity/CommunityHotActivity", RouteMeta.build(RouteType.ACTIVITY, CommunityHotActivity.class, "/communityhotactivity_2126569741/activity/communityhotactivity", "communityhotactivity_2126569741", null, -1, -2147483648));
  }
}
