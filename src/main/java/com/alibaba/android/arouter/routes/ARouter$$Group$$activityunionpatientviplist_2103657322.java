package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.UnionPatientVipListActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityunionpatientviplist_2103657322 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityunionpatientviplist_2103657322/activity/UnionPatientVipList", RouteMeta.build(RouteType.ACTIVITY, UnionPatientVipListActivity.class, "/activityunionpatientviplist_2103657322/activity/unionpatientviplist", "activityunionpatientviplist_2103657322", null, -1, -2147483648));
  }
}
