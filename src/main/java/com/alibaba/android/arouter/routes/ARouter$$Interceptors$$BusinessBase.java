/*
 * Registers LoginInterceptor with the router at priority 7. The map key is that priority, and the
 * router orders interceptors by this key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.garneren.lib.router.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$BusinessBase implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(7, LoginInterceptor.class);
  }
}
