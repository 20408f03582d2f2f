package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands route tables to ARouter 1.4.0's package-private Warehouse by class name, as LogisticsCenter
 * does with the tables it finds in the APK's dex. Loading a table twice changes nothing.
 */
public final class RouteTables {

    private RouteTables() {
    }

    /**
     * Whether ARouter holds its own "arouter" group, which its start needs to find the interceptor
     * service.
     */
    public static boolean hasArouterGroup() {
        return Warehouse.groupsIndex.containsKey("arouter");
    }

    /**
     * Loads a Root, Providers or Interceptors table. An interceptor priority that is already held
     * stays as it is. Returns false when the class is not in the build.
     */
    public static boolean register(String className) throws ReflectiveOperationException {
        Class<?> tableClass;
        try {
            tableClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        Object table = tableClass.getConstructor().newInstance();
        if (table instanceof IRouteRoot) {
            ((IRouteRoot) table).loadInto(Warehouse.groupsIndex);
        } else if (table instanceof IProviderGroup) {
            ((IProviderGroup) table).loadInto(Warehouse.providersIndex);
        } else if (table instanceof IInterceptorGroup) {
            Map<Integer, Class<? extends IInterceptor>> interceptors = new HashMap<>();
            ((IInterceptorGroup) table).loadInto(interceptors);
            for (Map.Entry<Integer, Class<? extends IInterceptor>> entry : interceptors.entrySet()) {
                if (!Warehouse.interceptorsIndex.containsKey(entry.getKey())) {
                    Warehouse.interceptorsIndex.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return true;
    }

    /**
     * Runs ARouter's after-start step again: it looks up the interceptor service, which a start that
     * found no tables could not.
     */
    public static void afterInit() throws ReflectiveOperationException {
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }
}
