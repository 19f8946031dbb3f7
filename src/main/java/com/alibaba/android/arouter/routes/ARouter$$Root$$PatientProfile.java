/*
 * Maps three profile group names to their group classes; a navigation to a path in any of these
 * groups finds its routes through this exact key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$PatientProfile implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activitycreateprofile1726736926", ARouter$$Group$$activitycreateprofile1726736926.class);
    routes.put("activityprofileimgviewer1417763163", ARouter$$Group$$activityprofileimgviewer1417763163.class);
    routes.put("activityprofileinformation_1490918062", ARouter$$Group$$activityprofileinformation_1490918062.class);
  }
}
