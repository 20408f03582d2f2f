package com.garneren.lib.widget.takephoto.permission;

import com.garneren.lib.widget.takephoto.model.TakePhotoInvocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a TakePhoto so that each call first asks the PermissionListener; a call that must wait
 * for permissions (or is refused) is not run and returns null.
 */
public class TakePhotoFactory {

    private final PermissionListener listener;

    private TakePhotoFactory(PermissionListener listener) {
        this.listener = listener;
    }

    public static TakePhotoFactory with(PermissionListener listener) {
        return new TakePhotoFactory(listener);
    }

    /** Returns an object with all of target's interfaces, to be cast to the one wanted. */
    public Object bind(final Object target) {
        return Proxy.newProxyInstance(target.getClass().getClassLoader(),
                target.getClass().getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        TakePhotoInvocation invocation = new TakePhotoInvocation(target, method, args);
                        if (listener != null) {
                            PermissionManager.TPermissionType type = listener.invoke(invocation);
                            if (type == PermissionManager.TPermissionType.WAIT
                                    || type == PermissionManager.TPermissionType.DENIED) {
                                return null;
                            }
                        }
                        return invocation.proceed();
                    }
                });
    }
}
