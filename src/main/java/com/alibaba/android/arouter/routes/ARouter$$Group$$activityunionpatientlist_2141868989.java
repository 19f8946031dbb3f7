package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.UnionPatientListActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityunionpatientlist_2141868989 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityunionpatientlist_2141868989/activity/UnionPatientList", RouteMeta.build(RouteType.ACTIVITY, UnionPatientListActivity.class, "/activityunionpatientlist_2141868989/activity/unionpatientlist", "activityunionpatientlist_2141868989", null, -1, -2147483648));
  }
}
