/*
 * Adds one activity route, for UnionDoctorListActivity, to the map for group
 * uniondoctorlistactivity_1719849573.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.UnionDoctorListActivity;

import java.util.Map;

public class ARouter$$Group$$uniondoctorlistactivity_1719849573 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name has an underscore before its number, and that exact string appears both as
    // the key's first segment and as the group argument, so the two must be kept identical.
    atlas.put("/uniondoctorlistactivity_1719849573/activity/UnionDoctorListActivity", RouteMeta.build(RouteType.ACTIVITY, UnionDoctorListActivity.class, "/uniondoctorlistactivity_1719849573/activity/uniondoctorlistactivity", "uniondoctorlistactivity_1719849573", null, -1, -2147483648));
  }
}
