/*
 * Adds one activity route, for LargeCommunityActivity, to the map ARouter fills for group
 * largecommunityactivity1244609597.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.LargeCommunityActivity;

import java.util.Map;

public class ARouter$$Group$$largecommunityactivity1244609597 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Renaming the group means changing it in three places on this line: the key's first segment,
    // the stored path and the group argument.
    atlas.put("/largecommunityactivity1244609597/activity/LargeCommunityActivity", RouteMeta.build(RouteType.ACTIVITY, LargeCommunityActivity.class, "/largecommunityactivity1244609597/activity/largecommunityactivity", "largecommunityactivity1244609597", null, -1, -2147483648));
  }
}
