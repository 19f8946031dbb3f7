/*
 * Adds one fragment route, for DetailColumnFragment, to the map ARouter fills for group
 * detailcolumnfragment_393274729.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.fragment.DetailColumnFragment;

import java.util.Map;

public class ARouter$$Group$$detailcolumnfragment_393274729 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT marks a fragment destination rather than an activity; the stored path
    // repeats the key in lower case, and the group argument repeats its first segment.
    atlas.put("/detailcolumnfragment_393274729/fragment/DetailColumnFragment", RouteMeta.build(RouteType.FRAGMENT, DetailColumnFragment.class, "/detailcolumnfragment_393274729/fragment/detailcolumnfragment", "detailcolumnfragment_393274729", null, -1, -2147483648));
  }
}
