package com.garneren.lib.widget.takephoto.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A call on a TakePhoto bound by TakePhotoFactory, held until its permissions are settled.
 */
public class TakePhotoInvocation {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public TakePhotoInvocation(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Method getMethod() {
        return method;
    }

    /** Runs the call on the TakePhoto itself. */
    public Object proceed() throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
