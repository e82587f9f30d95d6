/*
 * Fills the module_login route group with four activity routes and one fragment route. Each put
 * keys a RouteMeta by the path callers request. The RouteMeta holds that path in lowercase, the
 * group module_login, no parameter map, priority -1 and Integer.MIN_VALUE as its extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.bribefen.module_login.login.LoginActivity;
import com.bribefen.module_login.loginsms.LoginSmsActivity;
import com.bribefen.module_login.register.RegisterActivity;
import com.bribefen.module_login.reset.ChangeLoginPwdFragment;
import com.bribefen.module_login.reset.ResetLoginPwdActivity;

import java.util.Map;

public class ARouter$$Group$$module_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys must stay distinct: a second put with the same path would replace the earlier
    // RouteMeta. As written, each path names exactly one class.
    atlas.put("/module_login/activity/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/module_login/activity/loginactivity", "module_login", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_login/activity/LoginSmsActivity", RouteMeta.build(RouteType.ACTIVITY, LoginSmsActivity.class, "/module_login/activity/loginsmsactivity", "module_login", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_login/activity/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/module_login/activity/registeractivity", "module_login", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_login/activity/ResetLoginPwdActivity", RouteMeta.build(RouteType.ACTIVITY, ResetLoginPwdActivity.class, "/module_login/activity/resetloginpwdactivity", "module_login", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT route in this group, so the router treats it differently from the
    // ACTIVITY routes above.
    atlas.put("/module_login/fragment/ChangeLoginPwdFragment", RouteMeta.build(RouteType.FRAGMENT, ChangeLoginPwdFragment.class, "/module_login/fragment/changeloginpwdfragment", "module_login", null, -1, Integer.MIN_VALUE));
  }
}
