package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.UnionPatientFansListActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityunionpatientfanslist_1436238429 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityunionpatientfanslist_1436238429/activity/UnionPatientFansList", RouteMeta.build(RouteType.ACTIVITY, UnionPatientFansListActivity.class, "/activityunionpatientfanslist_1436238429/activity/unionpatientfanslist", "activityunionpatientfanslist_1436238429", null, -1, -2147483648));
  }
}
