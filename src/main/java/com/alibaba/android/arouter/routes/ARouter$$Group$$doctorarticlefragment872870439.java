/*
 * Adds one fragment route, for DoctorArticleFragment, to the map ARouter fills for group
 * doctorarticlefragment872870439.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bellalia.patientcommunity.fragment.DoctorArticleFragment;

import java.util.Map;

public class ARouter$$Group$$doctorarticlefragment872870439 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the only entry put into the map; the key keeps "DoctorArticleFragment" in mixed
    // case, while RouteMeta's path holds the lowercased copy.
    atlas.put("/doctorarticlefragment872870439/fragment/DoctorArticleFragment", RouteMeta.build(RouteType.FRAGMENT, DoctorArticleFragment.class, "/doctorarticlefragment872870439/fragment/doctorarticlefragment", "doctorarticlefragment872870439", null, -1, -2147483648));
  }
}
