package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.UnionPatientSearchActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityunionpatientsearch_850588659 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityunionpatientsearch_850588659/activity/UnionPatientSearch", RouteMeta.build(RouteType.ACTIVITY, UnionPatientSearchActivity.class, "/activityunionpatientsearch_850588659/activity/unionpatientsearch", "activityunionpatientsearch_850588659", null, -1, -2147483648));
  }
}
