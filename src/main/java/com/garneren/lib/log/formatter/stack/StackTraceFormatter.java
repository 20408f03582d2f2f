/*
 * Renders stack trace elements as an indented tree, one element per line, for inclusion in log
 * output.
 */
package com.garneren.lib.log.formatter.stack;

import com.garneren.lib.log.internal.SystemCompat;

/**
 * @desc: 堆栈轨迹格式器
 */

public class StackTraceFormatter implements IStackTraceFormatter {
    @Override
    public String format(Object data) {
        StackTraceElement[] stackTraceElements = (StackTraceElement[]) data;
        return formatStack(stackTraceElements);
    }

    /**
     * Null or empty input returns null rather than an empty string, so callers must check the
     * result.
     */
    public String formatStack(StackTraceElement[] stackTraceElements) {
        StringBuilder message = new StringBuilder(256);
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return null;
        } else if (stackTraceElements.length == 1) {
            // A lone element gets its own single-line prefix instead of the branch and closing
            // connectors.
            return "\t\u2500 " + stackTraceElements[0].toString();
        } else {
            final int N = stackTraceElements.length;
            // With three elements: two lines with the branch prefix, each followed by the line
            // separator, then the last element with the closing prefix and no trailing separator.
            for (int i = 0; i < N; i++) {
                if (i != N - 1) {
                    message.append("\t\u251c ")
                            .append(stackTraceElements[i].toString())
                            .append(SystemCompat.lineSeparator);
                } else {
                    message.append("\t\u2514 ")
                            .append(stackTraceElements[i].toString());
                }
            }
            return message.toString();
        }
    }
}
