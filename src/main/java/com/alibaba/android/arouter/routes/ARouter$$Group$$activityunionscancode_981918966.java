package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.UnionScanCodeActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activityunionscancode_981918966 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activityunionscancode_981918966/activity/UnionScanCode", RouteMeta.build(RouteType.ACTIVITY, UnionScanCodeActivity.class, "/activityunionscancode_981918966/activity/unionscancode", "activityunionscancode_981918966", null, -1, -2147483648));
  }
}
