/*
 * Formats a Throwable by casting the data and returning the full stack trace text from
 * StackTraceUtil.getStackTraceString.
 */
package com.garneren.lib.log.formatter.throwable;

import com.garneren.lib.log.internal.util.StackTraceUtil;

/**
 * @desc: 可抛异常格式器
 */

public class ThrowableFormatter implements IThrowableFormatter {
    @Override
    public String format(Object data) {
        return formatThrowable((Throwable) data);
    }

    public String formatThrowable(Throwable throwable) {
        return StackTraceUtil.getStackTraceString(throwable);
    }
}
