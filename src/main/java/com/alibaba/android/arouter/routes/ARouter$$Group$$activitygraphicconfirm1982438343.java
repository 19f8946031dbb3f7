package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcircle.ui.GraphicConfirmActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activitygraphicconfirm1982438343 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activitygraphicconfirm1982438343/activity/GraphicConfirmActivity", RouteMeta.build(RouteType.ACTIVITY, GraphicConfirmActivity.class, "/activitygraphicconfirm1982438343/activity/graphicconfirmactivity", "activitygraphicconfirm1982438343", null, -1, -2147483648));
  }
}
