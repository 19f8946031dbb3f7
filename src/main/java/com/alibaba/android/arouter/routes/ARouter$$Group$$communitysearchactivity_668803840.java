/*
 * Adds one activity route, for CommunitySearchActivity, to the map ARouter fills for group
 * communitysearchactivity_668803840.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.CommunitySearchActivity;

import java.util.Map;

public class ARouter$$Group$$communitysearchactivity_668803840 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name equals the key's first segment; the key is mixed case, while the RouteMeta
    // path is lowercased, so "CommunitySearchActivity" is stored as "communitysearchactivity".
    atlas.put("/communitysearchactivity_668803840/activity/CommunitySearchActivity", RouteMeta.build(RouteType.ACTIVITY, CommunitySearchActivity.class, "/communitysearchactivity_668803840/activity/communitysearchactivity", "communitysearchactivity_668803840", null, -1, -2147483648));
  }
}
