package com.garneren.lib.log.formatter.stack;

import com.garneren.lib.log.formatter.Formatter;

public interface IStackTraceFormatter extends Formatter {
}
