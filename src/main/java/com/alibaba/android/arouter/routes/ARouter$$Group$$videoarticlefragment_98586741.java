/*
 * Adds one fragment route, for VideoArticleFragment, to the map for group
 * videoarticlefragment_98586741.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.fragment.VideoArticleFragment;

import java.util.Map;

public class ARouter$$Group$$videoarticlefragment_98586741 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT and the "fragment" path segment both mark a fragment destination; the
    // stored path lowercases "VideoArticleFragment".
    atlas.put("/videoarticlefragment_98586741/fragment/VideoArticleFragment", RouteMeta.build(RouteType.FRAGMENT, VideoArticleFragment.class, "/videoarticlefragment_98586741/fragment/videoarticlefragment", "videoarticlefragment_98586741", null, -1, -2147483648));
  }
}
