package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.doctorunion.activity.medicine.DrugRecommendActivity;

import java.util.Map;

/**
 * ARouter's table for a Kotlin screen, as arouter-compiler writes it; the build runs that processor
 * on the Java sources only.
 */
public class ARouter$$Group$$activitydrugrecommend_1808084467 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activitydrugrecommend_1808084467/activity/DrugRecommendActivity", RouteMeta.build(RouteType.ACTIVITY, DrugRecommendActivity.class, "/activitydrugrecommend_1808084467/activity/drugrecommendactivity", "activitydrugrecommend_1808084467", null, -1, -2147483648));
  }
}
