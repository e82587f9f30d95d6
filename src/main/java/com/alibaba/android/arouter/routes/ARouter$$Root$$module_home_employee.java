/*
 * Maps the group name module_home_employee to ARouter$$Group$$module_home_employee, through which
 * the router reaches that group's routes. A put under an existing name replaces its class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_home_employee implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_home_employee", ARouter$$Group$$module_home_employee.class);
  }
}
