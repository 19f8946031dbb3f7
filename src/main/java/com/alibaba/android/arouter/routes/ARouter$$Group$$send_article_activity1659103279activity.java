/*
 * Adds one activity route, for SendArticleActivity, to the map ARouter fills for group
 * send_article_activity1659103279activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.activity.article.SendArticleActivity;

import java.util.Map;

public class ARouter$$Group$$send_article_activity1659103279activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This key has only two segments, the group and then "SendArticleActivity", which RouteMeta
    // stores lowercased; unlike the other group names here, this one ends in "activity".
    atlas.put("/send_article_activity1659103279activity/SendArticleActivity", RouteMeta.build(RouteType.ACTIVITY, SendArticleActivity.class, "/send_article_activity1659103279activity/sendarticleactivity", "send_article_activity1659103279activity", null, -1, -2147483648));
  }
}
