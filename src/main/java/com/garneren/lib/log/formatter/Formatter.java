package com.garneren.lib.log.formatter;

/**
 * Turns a value into the text that is logged.
 */
public interface Formatter<T> {
    String format(T data);
}
