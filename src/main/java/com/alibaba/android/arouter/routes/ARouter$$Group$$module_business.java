/*
 * Fills the module_business route group with four activity routes and one fragment route. Each
 * route is stored under its mixed-case path with a RouteMeta giving its type, target class,
 * lowercased path and group. ARouter$$Root$$module_business maps the group name module_business to
 * this class, so the router can reach these entries through that name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.frame.module_business.activity.ContainerActivity;
import com.frame.module_business.activity.DebugPanelActivity;
import com.frame.module_business.activity.captcha.CaptchaActivity;
import com.frame.module_business.web.WebActivity;
import com.frame.module_business.web.WebFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$module_business implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_business/activity/CaptchaActivity", RouteMeta.build(RouteType.ACTIVITY, CaptchaActivity.class, "/module_business/activity/captchaactivity", "module_business", null, -1, Integer.MIN_VALUE));
    // Only this entry and the WebActivity entry pass a parameter map; the others pass null. The
    // map links the field names arouter_path and bundle to integer type codes, which the RouteMeta
    // keeps as its parameter types for the router.
    atlas.put("/module_business/activity/ContainerActivity", RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class, "/module_business/activity/containeractivity", "module_business", new HashMap<String, Integer>() {{put("arouter_path", 8); put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_business/activity/DebugPanelActivity", RouteMeta.build(RouteType.ACTIVITY, DebugPanelActivity.class, "/module_business/activity/debugpanelactivity", "module_business", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_business/activity/WebActivity", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/module_business/activity/webactivity", "module_business", new HashMap<String, Integer>() {{put("bundle", 10); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_business/fragment/WebFragment", RouteMeta.build(RouteType.FRAGMENT, WebFragment.class, "/module_business/fragment/webfragment", "module_business", null, -1, Integer.MIN_VALUE));
  }
}
