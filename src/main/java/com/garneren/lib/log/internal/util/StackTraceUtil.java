package com.garneren.lib.log.internal.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

    /** The throwable's stack trace with its causes; "" for null. */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
