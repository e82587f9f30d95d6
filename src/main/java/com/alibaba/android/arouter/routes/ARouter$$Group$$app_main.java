/*
 * Registers the two app_main activity routes in the map it is given. Each route is keyed by its
 * mixed-case path and holds a RouteMeta with the target class, the lowercase path and the group
 * app_main.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bribefen.beiduofen.MainActivity;
import com.bribefen.beiduofen.start.Age18Activity;

import java.util.Map;

public class ARouter$$Group$$app_main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals while the stored path is lowercased. The group string app_main is
    // the key's first segment.
    atlas.put("/app_main/activity/Age18Activity", RouteMeta.build(RouteType.ACTIVITY, Age18Activity.class, "/app_main/activity/age18activity", "app_main", null, -1, Integer.MIN_VALUE));
    atlas.put("/app_main/activity/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app_main/activity/mainactivity", "app_main", null, -1, Integer.MIN_VALUE));
  }
}
